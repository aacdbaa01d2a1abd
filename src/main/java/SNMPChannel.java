/*
 * Edits two SNMP trap settings, a trap target and a community name, held in an XML fragment
 * obtained from the base class's GetXMLDX object. DoDataExchange(true) loads the fragment into
 * m_Document, and Populate copies the text of the matching child elements into the two fields.
 * DoDataExchange(false) has SaveDoc rebuild the root's children from the fields, then writes the
 * fragment back with PutFragment. Both text fields get the base class key listener, and
 * handleEvent marks the applet modified on key releases.
 */
import java.awt.Event;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// -------------------------------------------------------------------------------

public class SNMPChannel extends XMLDXAppletBase
{
    JLabel            m_LabelTarget;
    JTextField        m_EditTarget;
    JTextField        m_EditCommunityName;
    JLabel            m_LabelDesc;
    JLabel            m_LabelCommunityName;

    
    public void init()
    {
        super.init();

        // The locale from the applet parameter also decides the title font below, with Japanese
        // getting its own font.
        Locale aLocale = GetLocaleFromAppletParam();
        setLocale(aLocale);
        
        getContentPane().setLayout(null);

        SetDimensions();

        m_LabelTarget = GetJLabel("lblTrapTarget");
        getContentPane().add(m_LabelTarget);
        
        m_EditTarget = new JTextField();
        m_EditTarget.addKeyListener(m_KeyReleaseToHandleEvent);
        SetBounds(m_EditTarget, "txtTrapTarget");
        getContentPane().add(m_EditTarget);

        m_EditCommunityName = new JTextField();
        m_EditCommunityName.addKeyListener(m_KeyReleaseToHandleEvent);
        SetBounds(m_EditCommunityName, "txtCommunityName");
        getContentPane().add(m_EditCommunityName);

        m_LabelDesc = GetJLabel("lblSettings");
        getContentPane().add(m_LabelDesc);

        m_LabelCommunityName = GetJLabel("lblCommunityName");
        getContentPane().add(m_LabelCommunityName);

        AppletUtils.SetDefaultAppearance(getContentPane());
        // Set after the default appearance, so this title font is the last one applied to the
        // label.
        if (aLocale.equals(Locale.JAPAN) == true)
        {
            m_LabelDesc.setFont(AppletUtils.fntDefTitleFontJAP);
        }
        else
        {
            m_LabelDesc.setFont(AppletUtils.fntDefTitleFont);
        }
    

        SetModified(false);
    }

    // -------------------------------------------------------------------------


    void DoDataExchange(boolean bLoad)
    {
        if(bLoad)
        {
            // Source of data
            m_Document = GetXMLDX().GetFragment(null, null, null);
            // If GetFragment returns null, Populate does nothing.
            Populate();
        }
        else
        {
            // Destination of data
            SaveDoc();
            // SaveDoc writes the fields into m_Document before it is sent. A false result from
            // PutFragment is ignored.
            if(!GetXMLDX().PutFragment(m_Document, null, null, null))
            {
            }
        }
    }
  
    // -------------------------------------------------------------------------
    
    private void SaveDoc()
    {
        // Nothing is saved before a fragment has been loaded.
        if(null == m_Document)
        {
            return;
        }
        Element elRoot = m_Document.getDocumentElement();
        // The root is emptied through RemoveChildren and rebuilt with just the two elements below,
        // TrapManager first, then Community.
        AppletUtils.RemoveChildren(elRoot);

        Node node;
        Node nodeText;
        String strValue;
        node = m_Document.createElement(strTagTrapManager);
        strValue = m_EditTarget.getText();
        nodeText = m_Document.createTextNode(strValue);
        node.appendChild(nodeText);
        elRoot.appendChild(node);
        
        node = m_Document.createElement(strTagCommunity);
        strValue = m_EditCommunityName.getText();
        nodeText = m_Document.createTextNode(strValue);
        node.appendChild(nodeText);
        elRoot.appendChild(node);
        
    }
    private void Populate()
    {
        if(null == m_Document)
        {
            return;
        }

        try
        {
            Element el;
            Node node;
            String strValue;
            String strTag;
            // Scans only the root's direct children. Tag names must match exactly, case included,
            // and a later duplicate overwrites an earlier one.
            node = m_Document.getDocumentElement().getFirstChild();
            while(null != node)
            {
                if(Node.ELEMENT_NODE == node.getNodeType())
                {
                    el = (Element) node;
                    strTag = el.getTagName();
                    if(0 == strTag.compareTo(strTagCommunity))
                    {
                        strValue = AppletUtils.GetElementText(el);
                        m_EditCommunityName.setText(strValue);
                    }
                    if(0 == strTag.compareTo(strTagTrapManager))
                    {
                        strValue = AppletUtils.GetElementText(el);
                        m_EditTarget.setText(strValue);
                    }
                    
                }
                node = node.getNextSibling();
            }
         }
         catch (DOMException e)
         {
             // Any error stops the scan silently, and fields already filled keep their values.
             return;
         }
         catch(Exception eg)
         {
             return;
         }
    }
    


    /**
    * Handle AWT events; a key release marks the data as modified.
    */
    public boolean handleEvent(Event e)
    {
        if(e.id == Event.ACTION_EVENT)
        {
           // nop
        }
        if(e.id == Event.KEY_RELEASE)
        {
            SetModified(true);
        }
        // Returning false leaves the event unhandled, so normal AWT processing continues.
        return false;
    }

    // -------------------------------------------------------------------------------
    
    Document m_Document = null;
    /**
     * These tag names are shared by SaveDoc and Populate, so changing one affects both reading and
     * writing.
     */
    static String strTagTrapManager = "TrapManager";
    static String strTagCommunity = "Community";
    
}
