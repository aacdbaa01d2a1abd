import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Static helpers shared by the applets: DOM lookups and text access, AWT styling, and calls into
 * the page's JavaScript through JSObject.
 */
class AppletUtils
{
    // Column Types
    static final String NO_WILDCARDS    = "*n";
    static final String WITH_WILDCARDS  = "*y";
    static final String START_WILDCARD  = "*s";
    static final String VALIDATE_NONE       = "";
    static final String VALIDATE_DOMAIN     = "domain";
    static final String VALIDATE_IPADDR     = "ipaddress";
    static final String VALIDATE_EMAILADDR  = "emailaddress";
    static final String VALIDATE_PORT       = "port";
    static final String VALIDATE_URL_CHARS  = "urlchars";
    static final String VALIDATE_DOMAINPORT = "domainport";
    static final String VALIDATE_IPADDRPORT = "ipaddressport";

    // Common colors and fonts.
    static final Color clrBackGround      = new Color(0xffefbd);
    static final Color clrButtonBackGround= new Color(0xffefbd);
    static final Color clrWhite         = new Color(0xffffff);
    static final Font fntDefProportionalFont = new Font("Courier", Font.PLAIN, 15);
    static final Font fntDefProportionalFontBold = new Font("Courier", Font.BOLD, 15);

    static final Font fntDefTitleFont = new Font("Verdana", Font.PLAIN, 18); // For Screen Titles
    static final Font fntDefTitleFontJAP = new Font("Courier", Font.PLAIN, 18); // For Screen Titles

    // Set while a validation message box is shown.
    static boolean isValidating = false;

    /**
     * Removes all children from a node.
     * 
     * <pre>
     *   [in] domNode = The node from which children are removed.
     * </pre>
     */
    static void RemoveChildren(Element domNode)
    {
        // Delete all children.
        Node cldFirstChild = domNode.getFirstChild();
        while (null != cldFirstChild) {
            domNode.removeChild(cldFirstChild);
            cldFirstChild = domNode.getFirstChild();
        }
    }

    /**
    * Retrieves the text value contained within an Element.
    *
    * <pre>
    *   [in] domElement = The Element whose text is to be retrieved.
    *   [ret String]    = The Text contained within the Element.
    * </pre>
    */
    static String GetElementText(Element domElement)
    {
        // Get the text contained within a node.
        Node cldFirstChild = domElement.getFirstChild();
        String strVal = "";
        // Only the last text child wins, not the joined text. For children "ab", <x/>, "cd" the
        // result is "cd". With no text child, or no children at all, the result is the empty
        // string.
        while (null != cldFirstChild)
        {
           if (Node.TEXT_NODE == cldFirstChild.getNodeType()) {
              strVal = cldFirstChild.getNodeValue();
           }
           cldFirstChild = cldFirstChild.getNextSibling();
        }
        return strVal;
    }

    /**
     * Sets the text value within an Element.
     *
     * <pre>
     *   [in] domDocument  = The Document.
     *   [in] domElement   = The Element whose text is to be set.
     *   [in] strValue     = The real value.
     * </pre>
     */
    static void SetElementText(Document domDocument, Element domElement, String strValue)
    {
        boolean bValueFound = false;
        Node cldFirstChild = domElement.getFirstChild();
        // Every direct text child is overwritten with the same value. A new text node is appended
        // only when the element had none.
        while (null != cldFirstChild) {
           if (Node.TEXT_NODE == cldFirstChild.getNodeType()) {
              bValueFound = true;
              cldFirstChild.setNodeValue(strValue);
           }
           cldFirstChild = cldFirstChild.getNextSibling();
        }

        // If the node is still empty, append a text node with the value.
        if (false == bValueFound) {
            Text domText;
            domText = domDocument.createTextNode(strValue);
            domElement.appendChild(domText);
        }
    }

    /**
    * Removes all selected items from the list.
    * 
    * <pre>
    *   [in] lstTarget =The list.
    * </pre>
    */
    static void RemoveSelectedItems(List lstTarget)
    {
        int iIndex = 0;
        // After each deletion the scan restarts at index 0, because delItem shifts the later items
        // down one place. For example, with items 0..4 and items 1 and 2 selected, deleting 1
        // moves the old item 2 to index 1, and a plain increment would skip it.
        while (iIndex < lstTarget.getItemCount()) {
           if (true == lstTarget.isIndexSelected(iIndex)) {
              lstTarget.delItem(iIndex);
              iIndex = 0;
           }
           else {
              ++iIndex;
           }
        }
    }

    /**
     * Searches for the given element name.
     * 
     * <pre>
     *   [in] strName         = The name of the Element.
     *   [in] cldParent       = The Node from which to search from.
     *   [ret Node]           = The matching Node.
     * </pre>
     */
    static Node SearchForNamedElement(String strName, Node cldParent)
    {
        if (null==cldParent) {
            return null;
        }
        // The search is depth first and in document order, and the first match is returned. The
        // start node itself can match, and element names are compared ignoring case.
        if (Node.ELEMENT_NODE == cldParent.getNodeType()) {
            if (true == (cldParent.getNodeName()).equalsIgnoreCase(strName))
            { return cldParent; }
        }
        NodeList objectList = cldParent.getChildNodes();
        for (int i = 0; i < objectList.getLength(); i++) {
            Node cldFind = SearchForNamedElement(strName, objectList.item(i));
            if (null != cldFind)
                return cldFind;
        }
        return null;
    }

    /**
     * Searches for a given element with a matching element name and
     * attribute.
     * 
     * <pre>
     *   [in] strElementName  = The Element name to match.
     *   [in] strAttribute    = The Element&apos;s attribute to match.
     *   [in] strAttrValue    = The matching value of the attribute.
     *   [in] cldParent       = The Node from which to search from.
     *   [ret Node]           = The matching Node.
     * </pre>
     */
    static Node SearchForNamedElementAndAttrib(String   strElementName, String strAttribute,
                                               String   strAttrValue, Node     cldParent)
    {
        if (null==cldParent) {
            return null;
        }
        // Both the element name and the attribute value are compared ignoring case. An element
        // that lacks the attribute is skipped, but its children are still searched.
        if (Node.ELEMENT_NODE == cldParent.getNodeType()) {
            if (true == (cldParent.getNodeName()).equalsIgnoreCase(strElementName)) {
                NamedNodeMap objectsAttribs = cldParent.getAttributes();
                Node cldAttrib = objectsAttribs.getNamedItem(strAttribute);
                if (null != cldAttrib) {
                    String strValue = cldAttrib.getNodeValue();
                    if (true == strValue.equalsIgnoreCase(strAttrValue))
                    { return cldParent; }
                }
            }
        }
        NodeList objectList = cldParent.getChildNodes();
        for (int i = 0; i < objectList.getLength(); i++) {
            Node cldFind = SearchForNamedElementAndAttrib(strElementName,
                    strAttribute, strAttrValue, objectList.item(i));
            if (null != cldFind)
                return cldFind;
        }
        return null;
    }

    /**
    * The methods below are really for debugging purposes.
    */

    /**
     * Sends Node information to the console.
     * 
     * <pre>
     *   [in] cldParent   = The Node to describe.
     * </pre>
     */
   static void SendNodeInfoToConsole(Node cldParent)
   {
      String strText = "";
      if (null == cldParent) {
         strText += "NODE: null";
         System.out.println(strText);
         return;
      }
      switch(cldParent.getNodeType()){
         case Node.TEXT_NODE:
            strText += "NODE: Text ="+ "\"" + cldParent.getNodeValue() + "\"";
            break;
         case Node.ELEMENT_NODE:
            strText += "NODE: Element " + cldParent.getNodeName() + " -";
            NamedNodeMap domAttributes = cldParent.getAttributes();
            int lTotalAttrs = domAttributes.getLength();
            for( int i=0; i<lTotalAttrs; i++ ) {
               Node nodeAttr = domAttributes.item(i);
               strText += " " + nodeAttr.getNodeName() + "=" + nodeAttr.getNodeValue();
            }
            break;
         default:
            strText += "NODE: Unknown Type";
      }
      System.out.println(strText);
   }

   static void SendTreeToConsole(String strPrefix, Node cldParent, int iLevel, int iMaxLevels)
   {
      // Once iMaxLevels is reached, only the path marked with "!" is printed. Only text nodes
      // print their values. Other nodes just extend the slash-separated prefix with each child's
      // name and recurse.
      if (iLevel >= iMaxLevels) { System.out.println("!"+ strPrefix); return; }

      switch(cldParent.getNodeType()){
         case Node.TEXT_NODE:
            System.out.println(strPrefix + "=" + cldParent.getNodeValue());
            break;

         default:
            // Send the children of this element.
            NodeList objectList = cldParent.getChildNodes();
            for (int i = 0; i < objectList.getLength(); i++) {
               Node cldFind = objectList.item(i);
               SendTreeToConsole((strPrefix + cldFind.getNodeName() + "/"),cldFind,iLevel+1,iMaxLevels);
            }
      }
   }

   /**
   * Returns the Node found at the given path below the start Node.
   *
   * <pre>
   *   [in] cldStart          = The src cldParent Node.
   *   [in] strNodePath    = The slash separated path of node names.
   *   [ret Node]          = The matching Node, or null.
   * </pre>
   */
   static Node FindSubNode(Node cldStart, String strNodePath)
   {
      String strNodeName;
      Node cldNextStart = cldStart;
      Node cldViableNode = null;
      NodeList objectList;
      int iPathIndex;

      // Each pass takes one segment off the front of the path. For "Config/Item", the first pass
      // looks for a child named "Config" and the second looks for "Item" under it. Names match
      // exactly, including case, and the first matching child is taken.
      while(null != cldNextStart) {
         // Grab the next subnode name.
         iPathIndex = strNodePath.indexOf("/");
         if (iPathIndex >= 0) {
            strNodeName = strNodePath.substring(0,iPathIndex);
            strNodePath = strNodePath.substring(iPathIndex+1);
         }
         else {
            strNodeName = strNodePath;
            strNodePath = null;
         }
         objectList = cldNextStart.getChildNodes();

         // Initialize the viable node.
         cldViableNode = null;

         for (int i=0; i<objectList.getLength(); i++) {
              Node cldItem = objectList.item(i);
              if (true==((cldItem.getNodeName()).equals(strNodeName))) {
                  cldViableNode = cldItem;
                  break;
              }
         }

         // Couldn't find the next node, quit.
         if (null == cldViableNode) {
             // A missing segment ends the search at once, so a partial path never returns an
             // intermediate node.
             return null;
         }

          // Found xml. Exit the loop.
          if (null == strNodePath) {
             return cldViableNode;
          }

          // Found the next node, continue on.
           cldNextStart = cldViableNode;
       }

       // Couldn't find the given node.
       return cldViableNode;
   }

   /**
   * Set Default Applet Appearance
   */
   static void SetDefaultAppearance(Container pControl)
   {
     // Control background color.
     pControl.setBackground(clrBackGround);

     // All Components
     Component compControl;
     int iTotalComponents = pControl.getComponentCount();
     // Only direct children are styled. Components inside nested containers keep their own colors.
     for(int iCurComp = 0; iCurComp<iTotalComponents; ++iCurComp) {
         compControl = pControl.getComponent(iCurComp);

         // List Box
         // isAssignableFrom is tested on the component's class, so this matches a plain List (or a
         // superclass of it) but not a subclass of List. The same holds for the checks below.
         if (compControl.getClass().isAssignableFrom(List.class)) {
             compControl.setFont(AppletUtils.fntDefProportionalFont);
             compControl.setBackground(AppletUtils.clrWhite);
             ((List) compControl).setMultipleMode(true);
         }

         // Label
         if (compControl.getClass().isAssignableFrom(Label.class)) {
             compControl.setBackground(AppletUtils.clrBackGround);
         }

         // Checkbox
         if (compControl.getClass().isAssignableFrom(Checkbox.class)) {
             compControl.setBackground(AppletUtils.clrBackGround);
         }

         // TextField
         if (compControl.getClass().isAssignableFrom(TextField.class)) {
             compControl.setBackground(AppletUtils.clrWhite);
         }

         // TextArea
         if (compControl.getClass().isAssignableFrom(TextArea.class)) {
             compControl.setBackground(AppletUtils.clrWhite);
         }
     }
   }

    /**
    * JavaScript Validation Routine.
    *
    * <pre>
    *    [in] pApplet    = The applet.
    *    [in] strType    = The validation type.
    *    [in] strValue   = The entry value.
    *    [in] strHint    = The field hint.
    * </pre>
    */
    static boolean JSValidate(XMLDXAppletBase pApplet, String strType,
                              String strValue, String strHint)
    {
        boolean bValidated = false;
        String strMsgInfo = new String();
        try {
            // The entry value and hint are escaped so they stay inside their JavaScript string literals.
            String strCall = "isValidEntry('"+
                             strType.trim()+"','"+
                             strValue.trim().replace("\\", "\\\\").replace("'", "\\'")+"','"+
                             strHint.trim().replace("\\", "\\\\").replace("'", "\\'")+"','"+
                             strType.trim()+"');";
            strMsgInfo = (String)JSObject.getWindow(pApplet).eval(strCall);
            System.out.println("JSValidate: Type "+strType+ " Value "+strValue+ " Hint: "+strHint+ " Status: "+strMsgInfo);
            // Only the reply "true", in any case, counts as valid. Any other reply is shown to the
            // user as the message. After a JSException the message stays empty and the box is
            // still shown.
            if (true==strMsgInfo.equalsIgnoreCase("true")) {
                bValidated = true;
            }
        }
        catch (JSException e) {
            System.err.println("JSObject Exception: "+e.getMessage());
        }
        if (false==bValidated) {
            // The flag is set only while the message box is open.
            isValidating = true;
            String strTitle="";
            // A reply whose first line ends in a newline is split into a title and a body. For
            // example, "Bad entry\nUse digits" gives the title "Bad entry" and the body "Use
            // digits". A newline at index 0 leaves the whole reply as the body with an empty
            // title.
            int iDivider = strMsgInfo.indexOf("\n");
            if (iDivider>0) {
               strTitle = strMsgInfo.substring(0,iDivider);
               strMsgInfo = strMsgInfo.substring(iDivider+1);
            }
            WSMsgBox.MessageBox(pApplet,strTitle,strMsgInfo,WSMsgBox.WSMSGBOX_TYPE_OK);
            isValidating = false;
        }
        return bValidated;    
    }

    /**
     * Checks the entry type of a value.
     * Returns 2 for an email address, 1 for an IP address, 0 otherwise.
     */
    static int CheckEntryType(String strEntry)
    {
        // Any '@' makes the entry an email address, before the IP test is tried.
        if (strEntry.indexOf('@') >= 0) {
            return 2;
        }
        StringTokenizer tknItems = new StringTokenizer(strEntry, ".");
        // StringTokenizer skips empty tokens, so "1..2.3.4" yields three tokens and is not treated
        // as an IP address.
        if (tknItems.countTokens() == 4) {
            int iTotalDigits = 0;
            int iTotalChars = 0;
            String strDigit;
            while (tknItems.hasMoreTokens()) {
                strDigit = tknItems.nextToken();
                strDigit = strDigit.trim();
                for (int i = 0; i < strDigit.length(); ++i) {
                    char chCurent = strDigit.charAt(i);
                    if (chCurent >= '0' && chCurent <= '9'
                            || chCurent == '*') {
                        ++iTotalDigits;
                    }
                    ++iTotalChars;
                }
            }
            // When all four tokens are blank this is 0/0, which is NaN. NaN > .8 is false, so the
            // result is 0.
            double fDigits = ((double)iTotalDigits) / ((double)iTotalChars);
            System.out.println("Percentage Digits: " + fDigits);
            if (fDigits > .8) {
               return 1;
            }
        }
        return 0;
    }

    /**
     * Validates a domain name.
     */
    static boolean ValidateDomain(XMLDXAppletBase pApplet,
                                  String strValue, String strHint)
    { return JSValidate(pApplet, VALIDATE_DOMAIN, strValue, strHint); }

    /**
     * Validates an IP Address.
     */
    static boolean ValidateIPAddress(XMLDXAppletBase pApplet,
                                     String strValue, String strHint)
    { return JSValidate(pApplet, VALIDATE_IPADDR, strValue, strHint); }

    /**
     * Validates an Email Address.
     */
    static boolean ValidateEmailAddress(XMLDXAppletBase pApplet,
                                        String strValue, String strHint)
    { return JSValidate(pApplet, VALIDATE_EMAILADDR, strValue, strHint); }

    /**
     * Validates a Port Number.
     */
    static boolean ValidatePortNo(XMLDXAppletBase pApplet,
                                  String strValue, String strHint)
    { return JSValidate(pApplet, VALIDATE_PORT, strValue, strHint); }

    /**
     * Validates the use of URL Chars.
     */
    static boolean ValidateURLChars(XMLDXAppletBase pApplet,
                                    String strValue, String strHint)
    { return JSValidate(pApplet, VALIDATE_URL_CHARS, strValue, strHint); }

    /**
     * Validates the use of a domain:port.
     */
    static boolean ValidateDomainPort(XMLDXAppletBase pApplet,
                                      String strValue, String strHint)
    { return JSValidate(pApplet, VALIDATE_DOMAINPORT, strValue, strHint); }

    /**
     * Validates the use of an ipaddress:port.
     */
    static boolean ValidateIPAddressPort(XMLDXAppletBase pApplet,
                                         String strValue, String strHint)
    { return JSValidate(pApplet, VALIDATE_IPADDRPORT, strValue, strHint); }


    /**
    * Utility method which will test to see if we have authenticated
    * with the server.
    *
    * <pre>
    *    [ret boolean]                        = TRUE = Logged in.
    * </pre>
    */
    static boolean CheckLoginStatus(String strWSUIlet)
        throws MalformedURLException, IOException, Exception
    {
        boolean bLoggedIn = false;
        // strWSUIlet is used as a prefix without adding a separator, so it must end with "/".
        String strURL = strWSUIlet+"servlet/WSUIlet?Action=CheckLogin";
        URL urlWSUIlet = new URL(strURL);
        URLConnection connWSUIlet = urlWSUIlet.openConnection();
        if (connWSUIlet != null)
        {
            connWSUIlet.setDoInput(true);
            // Caching is turned off and If-Modified-Since is set to 0 so each check reaches the
            // server rather than a cached reply.
            connWSUIlet.setUseCaches(false);
            connWSUIlet.setIfModifiedSince(0);
            connWSUIlet.setRequestProperty("Content-Type","text/plain");
            BufferedReader inURL  = new BufferedReader(new InputStreamReader(connWSUIlet.getInputStream()));
            String strStatus;
            strStatus = inURL.readLine();
            System.out.println("CheckLoginStatus: "+strStatus);
            // Only the first line of the reply is read. Both LOGGED_IN and NO_HEADERS, in any
            // case, count as logged in.
            if ("LOGGED_IN".equalsIgnoreCase(strStatus)) {
                bLoggedIn = true;
            }
            if ("NO_HEADERS".equalsIgnoreCase(strStatus)) {
                bLoggedIn = true;
                System.out.println("IE5.0 SP2");
            }
            inURL.close();
        }
        return bLoggedIn;
    }

    /**
    * Utility method which will initiate a document in a frame.
    *
    * <pre>
    *   [in] pApplet    = The current Applet
    *   [in] strFrame   = The name of the frame
    *   [ret Boolean]   = TRUE
    * </pre>
    */
    static boolean OpenFrame(Applet pApplet, String strFrame)
    {
        try {
            // The frame name sits inside a double-quoted JavaScript string and is not escaped.
            String strCall = "parent.frames[\""+strFrame+"\"].document.open();";
            JSObject win = JSObject.getWindow(pApplet);
            win.eval(strCall);
        }
        catch (JSException e)  {
            System.err.println("OpenFrame() JSObject Exception: "+e.getMessage());
            return false;
        }
        return true;
    }

    /**
    * Utility method which will write a string to an open frame.
    *
    * <pre>
    *   [in] pApplet    = The current Applet
    *   [in] strFrame   = The name of the frame
    *   [in] strMsg     = The string to insert
    *   [ret Boolean]   = TRUE
    * </pre>
    */
    static boolean WriteLnToFrame(Applet pApplet, String strFrame, String strMsg)
    {
        // Backslashes are doubled, line breaks become spaces and double quotes become single
        // quotes, so the text stays inside the double-quoted document.write argument.
        strMsg = strMsg.replace("\\","\\\\");
        strMsg = strMsg.replace('\r',' ');
        strMsg = strMsg.replace('\n',' ');
        strMsg = strMsg.replace('"','\'');

        try {
            // Text is written only between OpenFrame and CloseFrame calls on the same frame.
            String strCall = "parent.frames[\""+strFrame+"\"].document.write(\""+strMsg+"\");";
            JSObject win = JSObject.getWindow(pApplet);
            win.eval(strCall);
        }
        catch (JSException e)  {
            System.err.println("WriteToFrame() JSObject Exception: "+e.getMessage());
            return false;
        }
        return true;
    }


    /**
    * Utility method which will close the document in a frame. 
    *
    * <pre>
    *   [in] pApplet Applet = The current Applet
    *   [in] strFrame String  = The name of the frame
    *   [ret Boolean]         = TRUE
    * </pre>
    */
    static boolean CloseFrame(Applet pApplet, String strFrame)
    {
        try {
            String strCall = "parent.frames[\""+strFrame+"\"].document.close();";
            JSObject win = JSObject.getWindow(pApplet);
            win.eval(strCall);
        }
        catch (JSException e)  {
            System.err.println("CloseFrame() JSObject Exception: "+e.getMessage());
            return false;
        }
        return true;
    }


    /**
    * Retrieve the parent frame reference.
    *
    * <pre>
    *   [in]  pApplet   = The current Applet
    *   [ret] Frame     = The applet frame
    * </pre>
    */
    static Frame getAppletFrame(Applet pApplet)
    {
        Container pParent = pApplet.getParent();
        // This walks up the container chain to the nearest Frame. When there is none, a new
        // unshown Frame is returned, so callers always get a non-null owner.
        while (null != pParent && !(pParent instanceof Frame)) {
            pParent = pParent.getParent();
        }
        if (pParent == null) {
            return new Frame();
        }
        return (Frame)pParent;
    }
}
