/*
 * Edits a list of email recipients together with a subject and a body, and stores them as one XML
 * fragment. init lays out Swing components at absolute positions whose bounds and texts come from
 * resource keys. DoDataExchange(true) fetches the fragment and Populate copies its children into
 * the table and text fields. DoDataExchange(false) has SaveDoc rebuild the same document from the
 * widgets and hands it back. Addresses are shown without their angle brackets and stored with
 * them; button releases and key releases mark the panel modified.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EmailChannel extends XMLDXAppletBase implements MouseListener
{
    /**
     * Single-column table of recipient addresses, held as the bare text the user typed, without
     * angle brackets.
     */
    WSJTable m_Table;
    WSTableModel m_Model;

    JScrollPane  m_scrollPaneTbl;
    JScrollPane  m_scrollPaneMsg;
    JLabel       m_LabelRecipients;
    JLabel       m_LabelDesc;
    JButton      m_ButtonAdd;
    JButton      m_ButtonRemove;
    JTextArea    m_TextAreaMessage;
    JLabel	     m_LabelBody;
    JLabel 	     m_LabelSubject;
    JTextField   m_EditSubject;

    public void init()
    {
        super.init ();
        Locale locale = GetLocaleFromAppletParam ();
		setLocale (locale);

    	// No layout manager; components are positioned absolutely
        getContentPane ().setLayout (null);
        SetDimensions ();

		m_Model = new WSTableModel (1,1);
		// The one column takes its header text here and its preferred width below from resource
		// keys, as every bound and label in this panel does.
		m_Model.setColumnName (0, LoadString ("tableList_Col_1_Name"));

        // Create and wrap JTable inside JScrollPane
        m_Table = new WSJTable(m_Model);
		m_Table.addMouseListener(this);
        m_Table.getColumnModel().getColumn(0).setPreferredWidth (LoadInteger("tableList_Col_1_Size"));
        m_Table.setShowHorizontalLines(false);
		m_Table.setShowVerticalLines(false);
        m_Table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );  // Allow Horizontal scroll bars
 	

        m_scrollPaneTbl = new JScrollPane(m_Table);
        SetBounds (m_scrollPaneTbl, "tableList");
        m_scrollPaneTbl.getViewport ().setBackground (Color.white);
	    getContentPane ().add (m_scrollPaneTbl);

        // Static labels
        m_LabelRecipients = GetJLabel ("lblRecipients");
        getContentPane ().add (m_LabelRecipients);

        m_LabelDesc = GetJLabel ("lblSettings");
        getContentPane ().add (m_LabelDesc);

        m_ButtonAdd = GetJButton ("butAdd");
		m_ButtonAdd.addMouseListener(this);
		getContentPane ().add (m_ButtonAdd);

        m_ButtonRemove = GetJButton ("butDelete");
		m_ButtonRemove.addMouseListener(this);
        getContentPane ().add (m_ButtonRemove);

        m_TextAreaMessage = new JTextArea();
        m_TextAreaMessage.addKeyListener (m_KeyReleaseToHandleEvent);
        m_scrollPaneMsg = new JScrollPane(m_TextAreaMessage);
        SetBounds (m_scrollPaneMsg, "txtMessage");
        m_scrollPaneMsg.getViewport ().setBackground (Color.white);
        getContentPane ().add (m_scrollPaneMsg);

        m_LabelBody = GetJLabel ("lblBody");
        getContentPane ().add (m_LabelBody);

        m_LabelSubject = GetJLabel ("lblSubject");
        getContentPane ().add (m_LabelSubject);

        m_EditSubject = new JTextField ();
        m_EditSubject.addKeyListener (m_KeyReleaseToHandleEvent);
        SetBounds (m_EditSubject, "txtSubject");
        getContentPane ().add (m_EditSubject);

		// Set Defaults

		setBackground (AppletUtils.clrBackGround);
		AppletUtils.SetDefaultAppearance (getContentPane ());

		// Locale.equals compares language and country, so only a locale matching JAPAN exactly
		// (ja_JP) gets the Japanese title font.
		if (locale.equals (Locale.JAPAN))		
		    m_LabelDesc.setFont (AppletUtils.fntDefTitleFontJAP);
		else
		    m_LabelDesc.setFont (AppletUtils.fntDefTitleFont);

		// Building the widgets counts as no user edit, so the panel starts unmodified.
		SetModified (false);
    }


    /**
     * bLoad true reads the fragment into m_Document and shows it; false writes the widgets into
     * m_Document and stores it. A failed store only prints the error text, and m_Document keeps
     * the saved content.
     */
    void DoDataExchange (boolean bLoad)
    {
		if (bLoad)
		{
		    m_Document = GetXMLDX ().GetFragment (null,
				            null,
				            null);

		    Populate ();
		}
		else
		{
		    SaveDoc ();

		    if (!GetXMLDX ().PutFragment (m_Document,
							      null, 
							      null, 
							      null))
			    System.out.println (GetXMLDX ().GetErrorText ());
	   	}
	}


    private void SaveDoc ()
	{
        if (null == m_Document)
	    	return;
        
    	Element elem = m_Document.getDocumentElement ();
	
	    // Old children are removed first, so repeated saves do not pile up duplicate addresses.
	    AppletUtils.RemoveChildren (elem);

		int iCount = m_Model.getRowCount ();
		for (int i=0; i <  iCount; i++)
		{
		    Element node = m_Document.createElement (strTagEmailAddress);
			String strAddr = AddEmailAdressPostAndPreFix ((String) m_Model.getValueAt (i, 0));
			node.appendChild (m_Document.createTextNode (strAddr));
			elem.appendChild (node);
		}
		
		Element subject = m_Document.createElement (strTagSubject);
		String strSubject = m_EditSubject.getText ();
		subject.appendChild (m_Document.createTextNode (strSubject));
		elem.appendChild (subject);
	
		Element body = m_Document.createElement (strTagBody);
		String strBody = m_TextAreaMessage.getText ();
		body.appendChild (m_Document.createTextNode (strBody));
		elem.appendChild (body);
    }


	/**
	 * Walks only the direct children of the root element and matches tags exactly. A later Subject
	 * or Body overwrites an earlier one, and each EmailAddress becomes a table row. Any exception
	 * ends the walk, and whatever was filled so far stays.
	 */
	private void Populate ()
	{	
        if (null == m_Document)
	    	return;

        // Empties the visible rows first, so a reload does not add to addresses from an earlier
        // load.
        m_Model.setVisibleRowCount (0);

	try
	{
		Node subnode = m_Document.getDocumentElement ().getFirstChild ();

		while (null != subnode)
		{
			if ((Node.ELEMENT_NODE == subnode.getNodeType ()))
			{
				Element child = (Element) subnode;
				String strTag = child.getTagName ();

				if (0 == strTag.compareTo (strTagSubject))
				{
					String strSubject = AppletUtils.GetElementText (child);
					m_EditSubject.setText (strSubject);
				}

				if (0 == strTag.compareTo (strTagBody))
				{
					String strBody = AppletUtils.GetElementText (child);
					m_TextAreaMessage.setText (strBody);
				}

				if (0 == strTag.compareTo (strTagEmailAddress))
				{
					String strAddress = AppletUtils.GetElementText (child);
					strAddress = StripEmailAdressPostAndPreFix (strAddress);
					
					m_Model.AddItem (0, strAddress, true);
                } //if
            } //if

			subnode = subnode.getNextSibling ();
		} //while
		
		m_Table.resizeAndRepaint ();
	}
	catch (DOMException e)
	{
	}	
	catch (Exception e)
	{
	}
	}

	private String StripEmailAdressPostAndPreFix (String address)
	{
		address = address.trim ();
		
		if (address.startsWith (strEmailAddressPreFix))
			address = address.substring (strEmailAddressPreFix.length (), address.length ());
		
		if (address.endsWith (strEmailAddressPostFix))
			address = address.substring (0, address.length ()-strEmailAddressPostFix.length ());
    
		return (address);
	}

	private String AddEmailAdressPostAndPreFix (String address)
	{
		address = address.trim ();
		
		return (new StringBuffer (strEmailAddressPreFix).append (address).append (strEmailAddressPostFix).toString ());
	}

	public void mouseReleased (MouseEvent evt)
	{
	if (evt.getComponent () == m_ButtonAdd)
	{
		WSEmailAddressBox dlg = new WSEmailAddressBox (this,LoadString ("strAddEmailAddress"),  "");
		String strEmail = dlg.getAddress ();

	    // An empty answer from the dialog adds no row, but the panel is still marked modified
	    // below.
	    if (!strEmail.equals (""))
	    {
	         m_Model.AddItem (0,strEmail, true);
	        m_Table.resizeAndRepaint ();
	    }
		
		SetModified (true);
		return;
	} //if

	if (evt.getComponent () == m_ButtonRemove)
	{
	    // The selected indices are read before the selection is cleared. Clearing afterwards drops
	    // row indices that no longer point at the same addresses.
	    m_Model.RemoveSelectedRows (m_Table.getSelectedRows ());
		m_Table.resizeAndRepaint ();
		m_Table.clearSelection ();
		
		SetModified (true);
		return;
	}
	} //mouseReleased

	public void mouseClicked (MouseEvent evt) 
	{ 
	}
	public void mousePressed (MouseEvent evt) 
	{ 
	}
	public void mouseEntered (MouseEvent evt) 
	{ 
	}
	public void mouseExited (MouseEvent evt) 
	{ 
	}

	/**
	 * Any KEY_RELEASE event marks the panel modified. Returning false leaves the event unconsumed.
	 */
	public boolean handleEvent (Event e)
    {
	if (e.id == Event.KEY_RELEASE) 
	    SetModified (true);

		return(false);
	}

	/**
	 * Stays null until DoDataExchange(true) loads a fragment; SaveDoc and Populate do nothing
	 * while it is null.
	 */
	Document m_Document = null;
	static String strTagSubject		 = "Subject";
	static String strTagBody		 = "Body";
	static String strTagEmailAddress    = "EmailAddress";
	/**
	 * Wrapped around each address when saved and stripped when loaded.
	 */
	static String strEmailAddressPreFix  = "<";
	static String strEmailAddressPostFix = ">";
};
