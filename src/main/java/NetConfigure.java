/*
 * AWT-control applet page that edits one interface's address and mask and whether a second
 * interface stays on, stored as NetObject elements in an XML fragment. On load, PopulateApplet
 * walks the root's children through ExtractNodeInfo to pick out the eth0 and eth1 objects, fills
 * two text areas and a checkbox from them, keeps the loaded values and validates both fields. On
 * save, Save copies the controls back into those same objects and rewrites the root with them
 * before the fragment is put back. The two NetObject fields carry state from load to save, so a
 * save before a load that found both interfaces leaves the document as loaded. handleEvent
 * revalidates a field on focus loss or key release and marks the page modified.
 */
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.Font;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.KeyEvent;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NetConfigure extends XMLDXAppletBase
{
    public void init()
    {
        super.init();

        getContentPane().setLayout(null);
        SetDimensions();

        Font font = new Font("Verdana", Font.PLAIN, 12);

        m_Label1 = GetLabel("lblIPAddress");
        m_Label1.setFont(font);
        getContentPane().add(m_Label1);

        m_Label2 = GetLabel("lblSubnetMask");
        m_Label2.setFont(font);
        getContentPane().add(m_Label2);

        m_Label3 = GetLabel("lblRemoveDefaultIP");
        m_Label3.setFont(font);
        getContentPane().add(m_Label3);
    
        m_Label4 = GetLabel("lblAddress");
        m_Label4.setFont(font);
        // This label alone gets fixed bounds here instead of looked-up ones.
        m_Label4.setBounds(0, 80, 120, 20);
        getContentPane().add(m_Label4);
    
        // One-row, 16-column text areas without scrollbars serve as single-line entry fields.
        m_IPAddress = new TextArea("", 1, 16, TextArea.SCROLLBARS_NONE);
        SetBounds(m_IPAddress, "txtAddress");
        m_IPAddress.setFont(font);
        getContentPane().add(m_IPAddress);
    
        m_SubnetMask = new TextArea("", 1, 16, TextArea.SCROLLBARS_NONE);
        SetBounds(m_SubnetMask, "txtSubnet");
        m_SubnetMask.setFont(font);
        getContentPane().add(m_SubnetMask);
        
        m_RemoveDefaultIP = new Checkbox();
        SetBounds(m_RemoveDefaultIP, "chkRemoveDefaultIP");
        m_RemoveDefaultIP.setFont(font);
        getContentPane().add(m_RemoveDefaultIP);

		AppletUtils.SetDefaultAppearance(getContentPane());
		SetModified(false);
    }

    private void Save(Document doc)
    {
        // Without both interfaces from the load, the document is left as it was loaded.
        if (null == doc || null == m_Eth0Object || null == m_Eth1Object)
            return;

        try
        {
            Element elRoot = doc.getDocumentElement();
			AppletUtils.RemoveChildren(elRoot);

            // eth0 is always switched on and its broadcast cleared; only address and mask come
            // from the fields.
            m_Eth0Object.m_bOnState = true;
            m_Eth0Object.m_strNICAddress = m_IPAddress.getText();
            m_Eth0Object.m_strNICMask = m_SubnetMask.getText();
            m_Eth0Object.m_strNetworkBroadcast = "";
        
            // A ticked checkbox turns eth1 off; this is the inverse of the mapping in
            // PopulateApplet, so load and save agree.
            m_Eth1Object.m_bOnState = !m_RemoveDefaultIP.getState();

            Element elEth0 = m_Eth0Object.MakeElement(doc);
            Element elEth1 = m_Eth1Object.MakeElement(doc);

            // After RemoveChildren these two are the root's only children, eth0 first, so any
            // other elements in the loaded fragment are dropped.
            elRoot.appendChild(elEth0);
            elRoot.appendChild(elEth1);
        }
        catch(DOMException e)
        {
			System.out.println("DOM Exception "+e.getMessage() );
        }
        catch(Exception e)
        {
			System.out.println("Exception "+e.getMessage() );
        }
    }

    private void ExtractNodeInfo(Node node)
    {
        if ( node == null ) return;

        if(Node.ELEMENT_NODE == node.getNodeType())
		{
			// A null result means the element is skipped.
			NetObject no = NetObject.FromElement(node);
            
			if (no != null)
			{
			   // The eth0 subtype fills eth0 and the eth0-1 subtype fills eth1; other subtypes are
			   // ignored, and a later element with the same subtype replaces an earlier one.
			   if (no.m_iSubType == NetObject.NETOBJECT_SUBTYPE_ETH0)
			      m_Eth0Object = no;

			   if (no.m_iSubType == NetObject.NETOBJECT_SUBTYPE_ETH0_1)
			      m_Eth1Object = no;
			}
        }
    }

    private void PopulateApplet(Document doc)
    {
        try
        {
            Node nodeRoot = doc.getDocumentElement();
            if( null != nodeRoot )
			{
	            for (Node node = nodeRoot.getFirstChild(); node != null; node = node.getNextSibling() ) 
				{
					ExtractNodeInfo(node);
				}
	        
				// The controls are filled only when both interfaces were found; otherwise they
				// keep their earlier text and Save later declines to rewrite.
				if(m_Eth0Object != null && m_Eth1Object != null )
				{
					m_RemoveDefaultIP.setState(!m_Eth1Object.m_bOnState);
					m_IPAddress.setText(m_Eth0Object.m_strNICAddress);
					m_SubnetMask.setText(m_Eth0Object.m_strNICMask);
					// The loaded values are read back from the text areas and later passed to
					// PreValidate as the initial values during edits.
					m_strInitNICAddress = m_IPAddress.getText();
					m_strInitNICMask = m_SubnetMask.getText();
					// Both fields are validated at once on load, with the loaded value as both
					// current and initial value and the same arguments handleEvent passes later.
					PreValidate("m_IPAddress", m_strInitNICAddress, m_strInitNICAddress, "IP Address", "ipaddress", "", "", "yes");
					PreValidate("m_SubnetMask", m_strInitNICMask, m_strInitNICMask, "Subnet mask", "ipaddress", "", "", "no");
				}
			}
 	    }
        catch(DOMException e)
        {
			System.out.println("DOM Exception "+e.getMessage() );
        }
        catch(Exception e)
        {
			System.out.println("Exception "+e.getMessage() );
        }

        // Runs whether or not population threw.
        Changed();
    }


    void DoDataExchange(boolean bLoad)
    {
        if (bLoad)
        {
            m_document = GetXMLDX().GetFragment(null, null, null);

            // When fetching fails the error is only printed; the document stays null and the
            // controls keep their previous content.
            if (null == m_document)
            {
                String err = GetXMLDX().GetErrorText();
				System.out.println("Error: "+err );
            }
            else
            {
                PopulateApplet(m_document);
            }
        }
        else
        {
            Save(m_document);
            if (!GetXMLDX().PutFragment(m_document, null, null, null))
            {
                String err = GetXMLDX().GetErrorText();
				System.out.println("Error: "+err );
            }
        }
    }

    private void Changed()
    {
    }

    /**
     * Returns true to kill the key unless it is a digit, period, backspace or delete; e.g. VK_5
     * gives false, VK_A gives true.
     */
    private boolean FilterKey(int key)
    {
        boolean bKillEvent = true;

        // all digits, period, and some control keys
        if ((key >= KeyEvent.VK_0 && key <= KeyEvent.VK_9)
            || key == KeyEvent.VK_PERIOD
            || key == KeyEvent.VK_BACK_SPACE
            || key == KeyEvent.VK_DELETE)

            bKillEvent = false;

        return bKillEvent;
    }

    public boolean handleEvent(Event e)
    {
		boolean retVal = false;
	    // Validation targets only the source field, but any focus loss or key release reaching
	    // here marks the page modified, whatever its target.
	    if (e.id == Event.LOST_FOCUS || e.id == Event.KEY_RELEASE)
	    {
    		if (e.target == m_IPAddress)
    		{
    			PreValidate("m_IPAddress", m_IPAddress.getText(), m_strInitNICAddress, "IP Address", "ipaddress", "", "", "yes");
    		}
	    	if (e.target == m_SubnetMask)
    		{
    			PreValidate("m_SubnetMask", m_SubnetMask.getText(), m_strInitNICMask, "Subnet mask", "ipaddress", "", "", "no");
    		}
            SetModified(true);
	    }
	    if( e.id == Event.ACTION_EVENT )
        {
        	SetModified(true);
        }
		// Always false, so no event is consumed here.
		return retVal;	
    }

    static final boolean m_bDumpNodes = false;

    Label m_Label1;
    Label m_Label2;
    Label m_Label3;
    Label m_Label4;

    TextArea m_IPAddress;
    TextArea m_SubnetMask;
    Checkbox m_RemoveDefaultIP;
    
    /**
     * Empty until a load finds both interfaces.
     */
    String m_strInitNICAddress = new String();
    String m_strInitNICMask = new String();
    
    Document m_document = null;

    boolean m_bInitOnState;

    /**
     * Filled by ExtractNodeInfo during load and changed in place by Save; both must be non-null
     * for Save to rewrite the document.
     */
    NetObject m_Eth0Object = null;
    NetObject m_Eth1Object = null;
}
