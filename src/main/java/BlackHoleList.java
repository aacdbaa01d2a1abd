import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The BlackHoleList applet maintains a list of black hole entries, stored
 * in the XML document as text separated by g_strItemSeperator.
 */
public class BlackHoleList extends XMLDXAppletBase implements MouseListener
{
    /** Initialize the Applet. */
    public void init()
    {
       super.init();

       // Setup the Black Hole List Service Frame
       //
       getContentPane().setLayout( null );
       // The layout is null, so every control is placed only by its SetBounds call.
       SetDimensions();

       m_Model = new WSTableModel(1, 1);
       m_Model.setColumnName(0,LoadString("tableList_Col_1_Name"));
       m_Table = new WSJTable(m_Model);
       m_Table.addMouseListener( this );
       m_Table.getColumnModel().getColumn(0).setPreferredWidth(LoadInteger("tableList_Col_1_Size"));
       m_Table.setShowHorizontalLines(false);
       m_Table.setShowVerticalLines(false);
       // With auto-resize off, the column keeps the width loaded from resources, and the scroll
       // pane scrolls sideways when the column is wider.
       m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       m_scrollPane = new JScrollPane(m_Table);
       SetBounds( m_scrollPane, "tableList" );
       m_scrollPane.getViewport().setBackground(Color.white);
       getContentPane().add( m_scrollPane );
  
       // Label, Text, and Buttons
       m_AddButton = GetJButton("butAdd");
       m_AddButton.addMouseListener(this);
       getContentPane().add(m_AddButton);
       m_RemoveButton = GetJButton("butRemove");
       m_RemoveButton.addMouseListener(this);
       getContentPane().add(m_RemoveButton);
       m_EditButton = GetJButton("butEdit");
       m_EditButton.addMouseListener(this);
       getContentPane().add(m_EditButton);
    
       // This runs after all controls are added, because it only styles components already in the
       // content pane.
       AppletUtils.SetDefaultAppearance(getContentPane());

       // Initialize default settings.
       SetModified( false );
    }

    /**
    * Handles general applet logging.
    *
    * <pre>
    *   [in] strMsg = The message text.
    * </pre>
    */
    private void AppletLog(String strMsg)
    { System.out.println(strMsg); }

    /**
    * Populate the list with the given document.
    * 
    * <pre>
    *   [in] domParse = The XML Document.
    * </pre>
    */
    private void PopulateList(Document domParse)
    {
        if (null == domParse) {
            return;
        }

        // Rows are cleared first so that extracting again does not duplicate entries.
        m_Model.setVisibleRowCount(0);

        try {
            Element domElement = domParse.getDocumentElement();
    
            // Get the text contained within the Black Hole element.
            String strValue = AppletUtils.GetElementText(domElement);
    
            // Get the position of the seperator.
            String strItem;
            // The text is split on every separator. Two separators in a row add an empty item. A
            // trailing separator adds nothing, because only non-empty remaining text is added
            // below.
            int iPosition = strValue.indexOf(g_strItemSeperator);
            while (-1 != iPosition)
            {
                strItem = strValue.substring(0,iPosition);
                m_Model.AddItem(0, strItem, true);
                strValue = strValue.substring(
                            iPosition+g_strItemSeperator.length(),
                            strValue.length());
                iPosition = strValue.indexOf(g_strItemSeperator);
            }
    
            // Do it again for the last occurance.
            if (0 < strValue.length())
            {
                m_Model.AddItem(0, strValue, true);
            }
            m_Table.resizeAndRepaint();
    
        } catch( DOMException doex ) {
            AppletLog(LoadString("dom_exception")+doex.getMessage() );
        }catch( Exception e1 ) {
            AppletLog(LoadString("exception")+e1.getMessage() );
        }
        // This runs even after an exception, so the button states always follow the current
        // document.
        Changed();
    }

    /**
    * Shove the listbox addresses into an XML document seperated by the
    * given g_strItemSeperator.
    * 
    * <pre>
    *   [in] domParse   = The XML Document.
    * </pre>
    */
    private void SaveList(Document domParse)
    {
        if( null == domParse ) {
            return;
        }
    
        // Loop through all items in the list, appending them to the master
        // string.
        String strRealAdds = "";
    
        // Get the Document Element.
        Element domElement = domParse.getDocumentElement();
    
        String strItem;
        int iTotalItems = m_Model.getRowCount();
        for( int i=0; i<iTotalItems; ++i )
        {
            strItem = (String)m_Model.getValueAt(i,0);
            strItem = strItem.trim();
            // The separator goes only between items, so an empty table saves empty text. Items are
            // trimmed here, so untrimmed values added from the dialog are stored trimmed.
            if (0 < strRealAdds.length())
                strRealAdds += g_strItemSeperator;
            strRealAdds += strItem;
        }
    
        // Shove the value into the XML Document.
        AppletUtils.SetElementText(domParse,// Document
                            domElement,      // Document Element
                            strRealAdds);    // Shovel Value
    }
  
   /**
   * Inserts or extracts data from the applet controls and the XML document.
   *
   * <pre>
   *   [in] bExtract = TRUE to load the document into the controls,
   *                   FALSE to save the controls into the document.
   * </pre>
   */
   void DoDataExchange(boolean bExtract)
   {
      if( bExtract ) { // Extract
          m_document = GetXMLDX().GetFragment(null, null, null );
          // Without a document, Changed disables every button.
          if( null == m_document ) {
             Changed();
             AppletLog(GetXMLDX().GetErrorText());
          } else {
           PopulateList(m_document);
          }
       } else { // Stuff
           // The table is written into m_document before the fragment is sent back.
           SaveList(m_document);
           if (!GetXMLDX().PutFragment(m_document, null, null, null))
               AppletLog(GetXMLDX().GetErrorText());
       }
   }


    //
    // These code lines will take care of pertinent events
    // that occur within the table or the buttons.
    //
    public void  mouseReleased( MouseEvent e )
    {
        // Handle the Add Button
        if( e.getComponent() == m_AddButton && m_AddButton.isEnabled() )
        {
            // m_bInEdit is set and Changed runs before the dialog opens, so Add, Edit and Remove
            // are disabled while it is up. Both are reset once the dialog returns.
            m_bInEdit = true;
            Changed();
            AddBlackHole dlgAdd = new AddBlackHole(this, true);
            dlgAdd.m_strBlackHole = "";
            dlgAdd.m_bNew = true;
            if (dlgAdd.Run()) {
                m_Model.AddItem(0, dlgAdd.m_strBlackHole, true);
                m_Table.resizeAndRepaint();
            }
            m_bInEdit = false;
        }

        // Handle the Edit Button
        if( e.getComponent() == m_EditButton && m_EditButton.isEnabled() )
        {
            // Get Selected Row
            int[] iRows = m_Table.getSelectedRows();
            if (iRows!=null) {
               // Changed enables Edit only when exactly one row is selected, so the first selected
               // index is that row.
               int iCurrentRow = iRows[0];

               m_bInEdit = true;
               Changed();
               AddBlackHole dlgAdd = new AddBlackHole(this, true);
               dlgAdd.m_strBlackHole = (String)m_Model.getValueAt(iCurrentRow,0);
               dlgAdd.m_bNew = false;
               if (dlgAdd.Run()) {
                   m_Model.setValueAt(dlgAdd.m_strBlackHole.trim(),iCurrentRow,0);
                   m_Table.resizeAndRepaint();
               }
               m_bInEdit = false;
            }
        }

        // Handle the Remove Button
        if( e.getComponent() == m_RemoveButton && m_RemoveButton.isEnabled() )
        {
            // Get Selected Rows
            int[] iRows = m_Table.getSelectedRows();
            m_Model.RemoveSelectedRows(iRows);
            m_Table.resizeAndRepaint();
            m_Table.clearSelection();
        }

        // Set button states.
        SetModified(true);
        Changed();
    }

    public void  mouseClicked( MouseEvent e )
    {
        // A double-click on a row opens that row in the edit dialog, the same way the Edit button
        // does.
        if( ( e.getComponent() == m_Table ) && ( e.getClickCount() == 2 ) )
        {
            Point ptClick = e.getPoint();
            int iRow = m_Table.rowAtPoint(ptClick);
            m_bInEdit = true;
            Changed();
            AddBlackHole dlgAdd = new AddBlackHole(this, true);
            dlgAdd.m_strBlackHole = (String)m_Model.getValueAt(iRow,0);
            dlgAdd.m_bNew = false;
            if (dlgAdd.Run()) {
                m_Model.setValueAt(dlgAdd.m_strBlackHole.trim(),iRow,0);
                m_Table.resizeAndRepaint();
            }
            m_bInEdit = false;
            // Set button states.
            SetModified(true);
            Changed();
        }
    }

    public void mousePressed( MouseEvent e ) { }
    public void   mouseEntered( MouseEvent e ) { }
    public void   mouseExited( MouseEvent e ) { }

    /**
    * Checks for changes to the fields on the screen and enables various
    * utility buttons.
    */
    private void Changed()
    {
        // Without a document, disable all the buttons.
        if (null == m_document) {
            m_AddButton.setEnabled(false);
            m_RemoveButton.setEnabled(false);
            m_EditButton.setEnabled(false);
            return;
        }

        int iRowsSelected = m_Table.getSelectedRowCount();

        // Add depends only on whether a dialog is open. Remove needs at least one selected row,
        // and Edit needs exactly one.
        m_AddButton.setEnabled(false==m_bInEdit);

        if (0 < iRowsSelected) {
            m_RemoveButton.setEnabled(false==m_bInEdit);
        } else {
            m_RemoveButton.setEnabled(false);
        }

        if (1 == iRowsSelected){
            m_EditButton.setEnabled(false==m_bInEdit);
        } else {
            m_EditButton.setEnabled(false);
        }
    }
    // Data
    Document      m_document   = null;
    /**
     * The separator is a single space, so an entry that contains a space is split into several
     * entries when it is loaded again. The field is static, so every instance shares it.
     */
    static String g_strItemSeperator = " ";
    boolean       m_bInEdit    = false;
    // Controls
    WSJTable  m_Table;
    WSTableModel m_Model;
    JScrollPane   m_scrollPane;
    JButton       m_AddButton;
    JButton       m_RemoveButton;
    JButton       m_EditButton;
}
