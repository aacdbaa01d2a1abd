/*
 * Shows a two-column table of network objects, one column for the type and one for the object
 * text, read from an XML fragment, and lets the user add, remove, edit and reorder rows before
 * writing the table back as XML. DoDataExchange(true) fetches the fragment through GetXMLDX and
 * PopulateList fills the model; DoDataExchange(false) has Save rebuild one element per row. When
 * the type mask includes the port-map type, a second fragment of Property elements is also loaded
 * and saved. Rows hold only display strings, so each save or edit re-parses the "type object" text
 * with NetObject.FromDisplayString. Changed recomputes which buttons are enabled from m_document,
 * the selection and m_bInEdit, and runs after each of these changes.
 */
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NetObjectList extends XMLDXAppletBase implements MouseListener
{
    public NetObjectList()
    {

    }
	
    /**
     * Reads the applet parameters and builds the controls. The buttons and the table all share
     * this object as their mouse listener, so mouseReleased tells them apart by component.
     * m_iNetObjectTypeMask must be set before the column titles are fetched, because the titles
     * depend on it.
     */
    public void init() 
	{
		super.init();
	
		// With a null layout, every component is placed explicitly by SetDimensions, SetBounds or
		// GetJButton from named settings.
		getContentPane().setLayout(null);
		SetDimensions();

		m_AddButton = GetJButton(m_InternalName+"butAdd");
		m_AddButton.addMouseListener(this);
		getContentPane().add(m_AddButton);

		m_RemoveButton = GetJButton(m_InternalName+"butRemove");
		m_RemoveButton.addMouseListener(this);
		getContentPane().add(m_RemoveButton);
		
		m_EditButton = GetJButton(m_InternalName+"butEdit");
		m_EditButton.addMouseListener(this);
		getContentPane().add(m_EditButton);
	
		m_UpButton = GetJButton(m_InternalName+"butUp");
		m_UpButton.addMouseListener(this);
		getContentPane().add(m_UpButton);
		
		m_DownButton = GetJButton(m_InternalName+"butDown");
		m_DownButton.addMouseListener(this);
		getContentPane().add(m_DownButton);

		String strTypes = getParameter(NetObjectList.g_strAppletParamTypesAllowed);
    	// A missing parameter becomes an empty string, so GetTypesAllowed always receives a
    	// non-null value.
    	if(null == strTypes)
    	{
    	    strTypes = "";
    	}
    	m_iNetObjectTypeMask = NetObject.GetTypesAllowed(strTypes);

        AppletUtils.SetDefaultAppearance(getContentPane());

		/*
			WSTable stuff
		*/
        m_Model = new WSTableModel(1,2);

        // Add the column titles
		m_Model.setColumnName(0,NetObject.GetColumnTitles(this,0,m_iNetObjectTypeMask));
		m_Model.setColumnName(1,NetObject.GetColumnTitles(this,1,m_iNetObjectTypeMask));

		m_Table = new WSJTable(m_Model);
     
        m_Table.addMouseListener(this);
        // Each column width comes from an integer setting named for its column.
        m_Table.getColumnModel().getColumn(0).setPreferredWidth(
        	LoadInteger("tableList_Col_1_Size"));
        m_Table.getColumnModel().getColumn(1).setPreferredWidth(
        	LoadInteger("tableList_Col_2_Size"));

        m_Table.setShowHorizontalLines(false);
        m_Table.setShowVerticalLines(false);

        // Turning auto-resize off keeps the loaded preferred widths; wider content scrolls
        // horizontally inside the scroll pane instead.
        m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		m_scrollPane = new JScrollPane(m_Table);
		SetBounds(m_scrollPane,m_InternalName+"tableList");
		
	    m_scrollPane.getViewport().setBackground(Color.white);
		getContentPane().add(m_scrollPane);

		// determine is we're displaying the up/down buttons
    	String strShow = getParameter(NetObjectList.g_strAppletParamShowUpDownButtons);
    	if(null == strShow)
    	{
    	    strShow = "";
    	}
    	// startsWith is case-sensitive, so "TRUE" or "TRUE1" shows the buttons, but "true" or a
    	// missing parameter hides them.
    	m_bShowUpDownButtons = strShow.startsWith(g_strTRUE);
    	m_UpButton.show(m_bShowUpDownButtons);
    	m_DownButton.show(m_bShowUpDownButtons);
    	
    	// determine whether we're prompting the user when removing
    	// the last item in the list
    	String strPromptDelLast = getParameter(NetObjectList.g_strAppletParamPromptDeleteLast);
    	if(null == strPromptDelLast)
    	{
    	    strPromptDelLast = "";
    	}
    	// Uses the same rule as ShowUpDownButtons: only a value beginning with "TRUE" turns the
    	// prompt on.
    	m_bAppletParamPromptDeleteLast = strPromptDelLast.startsWith(g_strTRUE);
    	
    	// Get the PortMap nodeid
    	if(0 != (m_iNetObjectTypeMask & NetObject.NETOBJECT_TYPE_PORTMAP))
    	{
    		// The node ID is read only when the mask includes the port-map type; otherwise it
    		// stays "".
    		m_strPortMapNodeID = getParameter(NetObjectList.g_PortMapNodeID);
    		if(null == m_strPortMapNodeID)
    		{
    			m_strPortMapNodeID = "";
    		}
    	}
    	// until user change
		SetModified(false);
	}

	/**
	 * Writes the message to standard output.
	 */
	private void AppletLog(String sMessage)
	{
		System.out.println(sMessage);
	}
	/*
		Populate the list of net objects
    */
	private void PopulateList(Document document)
	{
		if(null == document)
			return;
		
		m_Model.setVisibleRowCount(0);
		String strType,strObj;
		try
		{
			// Walks only the direct children of the root element. Children for which FromElement
			// returns null add no row.
			Node node = document.getDocumentElement().getFirstChild();
		
			while(null != node)
			{
				AppletUtils.SendNodeInfoToConsole(node);
				NetObject netobject = NetObject.FromElement(node);
				if(null != netobject)
				{
					strType = 
						netobject.GetDisplayStringFromType(
							netobject.m_iType, 
							m_iNetObjectTypeMask).trim();
					strObj = netobject.GetDisplayString().trim();

					m_Model.AddItem(0,strType,false);
					m_Model.AddItem(1,strObj,true);
				}
				node = node.getNextSibling();
			}
			m_Table.resizeAndRepaint();
		}
		catch(DOMException e)
		{
			// An exception stops the walk; rows added before it stay, and Changed still runs
			// below.
			AppletLog(LoadString("dom_exception")+e.getMessage());
		}
		catch(Exception e)
		{
			AppletLog(LoadString("exception")+e.getMessage());
		}
		Changed();
	}
	/*
		Iterate over the list, appending to the dom tree passed in
    */
	private void Save(Document document)
	{
		if(null == document)
			return;
			
		// Clearing the root first makes the document reflect only the current rows; without this,
		// each save would append duplicates.
		Element root = document.getDocumentElement();
		AppletUtils.RemoveChildren(root);
		String strObj;
		int iRows = m_Model.getRowCount();
		for(int n = 0; n < iRows; n++)
		{
			// Rebuilds the text as "type object" joined by one space, the same form the edit
			// handlers pass to FromDisplayString.
			strObj = m_Model.getValueAt(n,0) + " " + 
								m_Model.getValueAt(n,1);
			NetObject netobject = NetObject.FromDisplayString(strObj,m_iNetObjectTypeMask);
			Element elem = netobject.MakeElement(document);
			root.appendChild(elem);
		}
		// Care about PortMap nodeid?
    	if(0 != (m_iNetObjectTypeMask & NetObject.NETOBJECT_TYPE_PORTMAP))
    	{   
			SavePortMapElement();
    	}
	}
	
	/**
	 * Needs m_PortmapFragment from DoDataExchange(true). It adds one Property element per row, in
	 * row order, holding that row's port-map port; for example, three rows give three Property
	 * children.
	 */
	private void SavePortMapElement()
	{
		Element root = m_PortmapFragment.getDocumentElement();
		AppletUtils.RemoveChildren(root);
		String strObj,strPort;
		int iRows = m_Model.getRowCount();
		Element elem;
		for(int n = 0; n < iRows; n++)
		{
			strObj = m_Model.getValueAt(n,0) + " " + 
								m_Model.getValueAt(n,1);
			NetObject netobject = NetObject.FromDisplayString(strObj,m_iNetObjectTypeMask);

			strPort = netobject.m_strPortMapPort;
			// Create a new property element for each item in the list
        	elem = m_PortmapFragment.createElement(g_strProperty);
			elem.appendChild(m_PortmapFragment.createTextNode(strPort));
	
			// Append the new property element to the port map
			root.appendChild(elem);
		}
	}

	/**
	 * When bToList is true, it loads the fragments into the table; when false, it writes the table
	 * back and sends the fragments through PutFragment.
	 */
	void DoDataExchange(boolean bToList)
	{
		if(bToList)
		{
			m_document = GetXMLDX().GetFragment(null,null,null);
			if(m_document == null)
			{
				// With m_document null, Changed disables Add, Remove and Edit, so a failed load
				// leaves the list read-only.
				Changed();
				AppletLog(GetXMLDX().GetErrorText());
			}		
			else
			{
				PopulateList(m_document);
			}
			
			if(0 != (m_iNetObjectTypeMask & NetObject.NETOBJECT_TYPE_PORTMAP))
			{
			    m_PortmapFragment = GetXMLDX().GetFragment(null,m_strPortMapNodeID,null);
				if(m_PortmapFragment == null)
				{
					// A missing port-map fragment also nulls m_document, so the list is shown but
					// cannot be edited.
					m_document = null;
					Changed();
					AppletLog(GetXMLDX().GetErrorText());
				}		
			}	
		}
		else
		{
			// Save must fill m_document before PutFragment sends it.
			Save(m_document);
			boolean bStatus = GetXMLDX().PutFragment(m_document,null,null,null);
			if(!bStatus)
				AppletLog(GetXMLDX().GetErrorText());

			if(0 != (m_iNetObjectTypeMask & NetObject.NETOBJECT_TYPE_PORTMAP))
			{
				bStatus = GetXMLDX().PutFragment(m_PortmapFragment,null,m_strPortMapNodeID,null);
				if(!bStatus)
				{
					AppletLog(GetXMLDX().GetErrorText());
				}
			}
		}
	}

	private void Changed()
	{
		boolean bFirstRowSelected = false;
		boolean bLastRowSelected = false;
	    // Without a document, only Add, Remove and Edit are disabled; Up and Down keep whatever
	    // state they had before.
	    if(null == m_document)
	    {
	    	m_AddButton.setEnabled(false);
	    	m_RemoveButton.setEnabled(false);
	    	m_EditButton.setEnabled(false);
	    	return;
	    }
	    // If the first item in the list is selected, we cannot move up
	    int[] iRows = m_Table.getSelectedRows();
	    int iN;
	    // On an empty table, iLast is -1, so no selected index matches it.
	    int iLast = m_Table.getRowCount() - 1;
	    for(iN = 0; iN < iRows.length; iN++)
	    {
	    	if(0 == iRows[iN])
	    	{
	    		bFirstRowSelected = true;
	    	}
	    	if(iLast == iRows[iN])
	    	{
	    		bLastRowSelected = true;
	    	}
	    }
	    // m_bInEdit is true while an edit dialog is open, which disables every action.
	    m_AddButton.setEnabled(!m_bInEdit);
	    /*
	    	If cannot remove or edit, disable the up and down buttons also
	    */
	    if(0 < iRows.length)
	    {
	    	m_RemoveButton.setEnabled(!m_bInEdit);
	    }
	    else
	    {
	    	m_RemoveButton.setEnabled(false);
	    }
	    // Edit, Up and Down need exactly one selected row. For example, with row 0 of 3 selected,
	    // Up is disabled and Down is enabled.
	    if(1 == iRows.length)
	    {
	    	m_EditButton.setEnabled(!m_bInEdit);
    		m_UpButton.setEnabled(!m_bInEdit && !bFirstRowSelected);  
    		m_DownButton.setEnabled(!m_bInEdit && !bLastRowSelected);
	    }
	    else
	    {
	    	m_EditButton.setEnabled(false);
    		m_UpButton.setEnabled(false);  
    		m_DownButton.setEnabled(false);
	    }
    	/*
    		Determine whether the option for up/down buttons is
    		to be available
    	*/
    	m_UpButton.show(m_bShowUpDownButtons);
    	m_DownButton.show(m_bShowUpDownButtons);
	}

	/**
	 * Each branch checks isEnabled, so a release on a disabled button changes nothing.
	 * SetModified(true) and Changed run after every release, including releases on the table.
	 */
	public void mouseReleased(MouseEvent e)
	{
		int iSel;
		/*
			Check if we're to move an entry "up"
		*/
		if(e.getComponent() == m_UpButton)
		{
			if(m_UpButton.isEnabled())
			{
				iSel = m_Table.getSelectedRow();
				// The selection moves only when SwapListItems actually swapped. For example, with
				// row 2 selected, rows 2 and 1 swap and row 1 becomes selected.
				if(SwapListItems(iSel,iSel - 1))
				{
					m_Table.setRowSelectionInterval(iSel - 1,iSel - 1);
				}
			}
		}
		/*
			Possible to move entry "down"?
		*/
		if(e.getComponent() == m_DownButton)
		{
			if(m_DownButton.isEnabled())
			{
				iSel = m_Table.getSelectedRow();
				if(SwapListItems(iSel,iSel + 1))
				{
					m_Table.setRowSelectionInterval(iSel + 1,iSel + 1);
				}
			}
		}
		/*
	    	Add a NetObject
	    */ 
		if(e.getComponent() == m_AddButton)
		{
			if(m_AddButton.isEnabled())
			{
				// Setting the flag and calling Changed before the dialog opens disables the
				// buttons while it is open. The flag is cleared afterwards whatever Edit returns.
				m_bInEdit = true;
				Changed();
				NetObject netobject = new NetObject();
				// The new row is appended only when Edit returns true.
				if(netobject.Edit(this,m_iNetObjectTypeMask,true))
				{
					String strType = 
						netobject.GetDisplayStringFromType(
							netobject.m_iType, 
							m_iNetObjectTypeMask).trim();
					String strObj = 
						netobject.GetDisplayString().trim();
					m_Model.AddItem(0,strType,false);
					m_Model.AddItem(1,strObj,true);
					m_Table.resizeAndRepaint();
				}
				m_bInEdit = false;
			}
		}
		/*
	    	Remove a NetObject
	    */
		if(e.getComponent() == m_RemoveButton)
		{
			if(m_RemoveButton.isEnabled())
			{
				boolean bOk = true;	// Default, no prompt
				// Prompt this deletion? It would empty the list.
				if(m_Table.getSelectedRowCount() == m_Table.getRowCount())
				{
					if(m_bAppletParamPromptDeleteLast)
					{
						bOk = WSMsgBox.MessageBox(
							this,
							LoadString("NetObjectList","strDeleteLastPromptTitle"),
							LoadString("NetObjectList","strDeleteLastPrompt"),
							WSMsgBox.WSMSGBOX_TYPE_YESNO);
					}
				}
				if(bOk)
				{
					m_Model.RemoveSelectedRows(m_Table.getSelectedRows());
					m_Table.resizeAndRepaint();
					// Clearing the selection leaves no stale indices pointing at removed rows.
					m_Table.clearSelection();
				}
			}
		}
		/*
	    	edit a NetObject
	    */
		if(e.getComponent() == m_EditButton)
		{
			if(m_EditButton.isEnabled())
			{
				// Edit is enabled only with exactly one selected row, so iRows[0] is that row.
				int [] iRows = m_Table.getSelectedRows();
				if(null != iRows)
				{
					// Recreate the NetObject from the row's display text
					int iN = iRows[0];
					String strVal = m_Model.getValueAt(iN,0) + " " + 
								m_Model.getValueAt(iN,1);
					NetObject netobject = NetObject.FromDisplayString(strVal,m_iNetObjectTypeMask);
						
					if(null != netobject)
					{
						m_bInEdit = true;
						Changed();
						if(netobject.Edit(this,m_iNetObjectTypeMask,false))
						{
							String strType = 
								netobject.GetDisplayStringFromType(
									netobject.m_iType, 
									m_iNetObjectTypeMask).trim();
							String strObj = 
								netobject.GetDisplayString().trim();
							// The edited values replace the row in place, so its position is kept.
							m_Model.setValueAt(strType,iN,0);
							m_Model.setValueAt(strObj,iN,1);
							m_Table.resizeAndRepaint();
						}
						m_bInEdit = false;
					}
					
				}
			}
		}
		SetModified(true);
		Changed();
	}

	/**
	 * A double-click on the table edits the row under the pointer, found with rowAtPoint. Unlike
	 * the Edit button, this path does not check the button state first.
	 */
	public void mouseClicked(MouseEvent e)
	{
		/*
			Edit the row upon a double click
		*/
		if(e.getComponent() == m_Table)
		{
			if(e.getClickCount() == 2)
			{
				int iRow = m_Table.rowAtPoint(e.getPoint());
				// Recreate the NetObject from the row's display text
				String strVal = m_Model.getValueAt(iRow,0) + " " + 
									m_Model.getValueAt(iRow,1);
				NetObject netobject = NetObject.FromDisplayString(strVal,m_iNetObjectTypeMask);
					
				if(null != netobject)
				{
					m_bInEdit = true;
					Changed();
					if(netobject.Edit(this,m_iNetObjectTypeMask,false))
					{
						String strType = 
							netobject.GetDisplayStringFromType(
									netobject.m_iType, 
									m_iNetObjectTypeMask).trim();
						String strObj = 
								netobject.GetDisplayString().trim();
						m_Model.setValueAt(strType,iRow,0);
						m_Model.setValueAt(strObj,iRow,1);
						m_Table.resizeAndRepaint();
					}
					m_bInEdit = false;
				}
			}
		}

		Changed();
	}

	public void mousePressed(MouseEvent e) 
	{

	}
	
	public void mouseEntered(MouseEvent e) 
	{
	}
	
	public void mouseExited(MouseEvent e) 
	{
	}

	/**
	 * Returns false for a negative index, an index past the last row, or equal indices; otherwise
	 * it swaps the rows in the model. For example, with 4 rows, (3,4) returns false and (3,2)
	 * swaps.
	 */
	private boolean SwapListItems(int iOne, int iTwo)
	{
		int iRows = m_Table.getRowCount();
		if(iOne < 0 || iTwo < 0)
			return false;
		if(iOne >= iRows || iTwo >= iRows)
			return false;
			
		if(iOne == iTwo)
			return false;
				
		m_Model.SwapItems(iOne,iTwo);	
		return true;
	}

	/**
	 * Set while an Edit dialog is open; Changed reads it to disable all actions.
	 */
	boolean m_bInEdit = false;
	/**
	 * The main fragment, null when loading failed; Changed treats null as read-only.
	 */
	Document m_document = null;
	/**
	 * Loaded and saved only when the mask includes NETOBJECT_TYPE_PORTMAP.
	 */
	Document m_PortmapFragment = null;
	/**
	 * A bit mask from GetTypesAllowed, tested against the NetObject type constants and passed on
	 * to parsing and editing.
	 */
	int m_iNetObjectTypeMask;
	boolean m_bShowUpDownButtons = false;
	boolean m_bAppletParamPromptDeleteLast = false;

	static String g_strAppletParamTypesAllowed = "TypesAllowed";
	static String g_strAppletParamShowUpDownButtons = "ShowUpDownButtons";
	static String g_strAppletParamPromptDeleteLast = "PromptDeleteLast";
	static String g_strFALSE = "FALSE";
	static String g_strTRUE = "TRUE";
	static String g_PortMapNodeID = "PortMapNodeID";
	String m_strPortMapNodeID = "";
	
	static String g_strProperty = "Property";	// used when making the node lists
	
	/*
		WSTable stuff
	*/
    WSJTable m_Table;
    WSTableModel m_Model;
    JScrollPane m_scrollPane;

    JButton m_AddButton;
    JButton m_RemoveButton;
    JButton m_EditButton;
    JButton m_UpButton;
    JButton m_DownButton;
}
