/*
 * Applet page that edits a one-column table of host entries stored in an XML fragment as Item
 * elements whose text is "deny " plus the host. DoDataExchange(true) loads the fragment and
 * PopulateList shows each item with the prefix stripped; DoDataExchange(false) rebuilds the items
 * from the table through SaveList and sends the document back. The Add, Edit and Remove buttons
 * and double-clicks on the table arrive as mouse events, open the AddURL dialog where needed, and
 * call Changed. Changed enables the buttons from the table selection, the m_bInEdit flag and
 * whether a document was loaded.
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
import org.w3c.dom.Text;

public class URLList 
extends XMLDXAppletBase
implements MouseListener
{


    public void init()
    {
        super.init();

        getContentPane().setLayout( null );

        SetDimensions();
                              
		m_Model = new WSTableModel( 1, 1 );
        m_Model.setColumnName( 0, LoadString( "tableList_Col_1_Name" ) );
        
		m_Table = new WSJTable( m_Model );

        // The table and all three buttons report to this one listener, which tells them apart by
        // source component.
        m_Table.addMouseListener( this );

        // The width comes from a resource; autosize is turned off below so this width holds.
        m_Table.getColumnModel().getColumn(0).setPreferredWidth( LoadInteger( "tableList_Col_1_Size" ) );
        m_Table.setShowHorizontalLines( false );
        m_Table.setShowVerticalLines( false );

       // Force the autosize off.
       m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        m_scrollPane = new JScrollPane( m_Table );
        SetBounds( m_scrollPane, "tableList" );

        m_scrollPane.getViewport().setBackground(Color.white);

        getContentPane().add( m_scrollPane );

        m_AddButton  = GetJButton( "butAdd" );
        m_AddButton.addMouseListener( this );
        getContentPane().add( m_AddButton );

        m_RemoveButton  = GetJButton( "butRemove" );
        m_RemoveButton.addMouseListener( this );
        getContentPane().add( m_RemoveButton );
        
        m_EditButton  = GetJButton( "butEdit" );
        m_EditButton.addMouseListener( this );
        getContentPane().add( m_EditButton );

        AppletUtils.SetDefaultAppearance( getContentPane() );

        SetModified( false );

    }

   private void AppletLog( String str )
   {
      System.out.println( str );
   }
    
    private void PopulateList( Document document )
    {

        if ( null == document )
            return;

        m_Model.setVisibleRowCount( 0 );   
        
        try
        {
            // Get the top element and from this we can extract children
            Element docElement = document.getDocumentElement();

            Node childNode = docElement.getFirstChild();

            while (childNode != null) 
            {
                // Only element children count, so whitespace text between items is skipped.
                if ( Node.ELEMENT_NODE == childNode.getNodeType())
                {
                    Node childItem = childNode.getFirstChild();

                    // If an item has several text children the last one wins; an item with none
                    // adds an empty row.
                    String strData = "";
                    // Get the next level down
                    while (childItem != null) 
                    {
                       if ( Node.TEXT_NODE == childItem.getNodeType() )
                          strData = childItem.getNodeValue();

                       childItem = childItem.getNextSibling();
                    }

                    // "deny example.com" is shown as "example.com".
                    String strCol = StripDenyPrefix( strData );
                    m_Model.AddItem( 0, strCol, true );
                }

                childNode = childNode.getNextSibling();
            }

            m_Table.resizeAndRepaint();
        }
        catch ( DOMException dome )
        {
            AppletLog( LoadString( "dom_exception" ) + dome.getMessage() );
        }
        catch ( Exception e)
        {
            AppletLog( LoadString( "exception" ) + e.getMessage() );
        }

        // Runs even after an exception, so the buttons reflect the loaded document.
        Changed();

    }

 /**
  * Rebuilds the fragment from the table: all children of the root are removed, then each row
  * becomes an Item element whose text is the prefixed value. Row "a.com" gives an Item with text
  * "deny a.com"; with no rows the root is left empty.
  */
 private void SaveList( Document document )
    {
        if ( null == document )
            return;

        Element topnode = document.getDocumentElement();

        // First remove all the children from the document       
        AppletUtils.RemoveChildren( topnode );



        String name;
        int numRows = m_Model.getRowCount();
        for ( int i = 0; i < numRows; i++ )
        {
            name = (String)m_Model.getValueAt( i, 0 );
            name = AddDenyPrefix( name );
            // Trimming after prefixing removes trailing spaces only; the leading "deny " stays
            // intact.
            name = name.trim();
            Text      text     = document.createTextNode( name );
            Element   item     = document.createElement( g_strItem );

            item.appendChild( text );
            topnode.appendChild( item );
        }         
    }

    void DoDataExchange( boolean fLoad )
    {
        if ( fLoad )
        {   
            // Get the DOM document for the applet
            m_document = GetXMLDX().GetFragment( null, null, null );

            // With no document, Changed disables every button, so nothing can be added to or saved
            // into a null document.
            if ( m_document == null )
            {
                Changed();            
                AppletLog( GetXMLDX().GetErrorText() );
            }
            else
            {
            
            PopulateList( m_document );                   
        }
         } 
        else
        {
            SaveList( m_document );
                
            // A false result from PutFragment is only logged; the table keeps its content.
            if ( !GetXMLDX().PutFragment( m_document, null, null, null ) )
                AppletLog( GetXMLDX().GetErrorText() );
        }
    }

    
   public void mouseReleased( MouseEvent event )
   {
        String url;

        if ( event.getComponent() == m_AddButton )
        {
            // Acts only while the button is enabled, which Changed decides from the selection and
            // the edit flag.
            if ( m_AddButton.isEnabled() )
            {
                // Setting m_bInEdit and calling Changed disables all buttons while the dialog is
                // open; the flag is cleared after the dialog returns, accepted or not.
                m_bInEdit = true;
                Changed();
                AddURL addurl = new AddURL( this, true );
                // m_strURL carries the text into and out of the dialog; m_bNew marks this as an
                // addition.
                addurl.m_strURL = "";
                addurl.m_bNew   = true;
                // Only an accepted dialog changes the table; an added entry is stored untrimmed,
                // whereas edits below are trimmed.
                if ( addurl.Run() )
                {
                    url = addurl.m_strURL;
                    m_Model.AddItem( 0, url, true );
                    m_Table.resizeAndRepaint();
                }
                m_bInEdit = false;
            }
        }
        
        if ( event.getComponent() == m_EditButton )
        {
            if ( m_EditButton.isEnabled() )
            {
                int rows[] = m_Table.getSelectedRows();
                if ( null != rows )
                {
                    // Edit is enabled only with exactly one selected row, so rows[0] is that row.
                    int row = rows[0];           
                    m_bInEdit = true;
                    Changed();
                    AddURL addurl = new AddURL( this, true );
                    addurl.m_strURL = (String)m_Model.getValueAt( row, 0 );
                    addurl.m_bNew   = false;

                    if ( addurl.Run() )
                    {
                        m_Model.setValueAt( addurl.m_strURL.trim(), row, 0 );
                        m_Table.resizeAndRepaint();
                    }              
                    m_bInEdit = false;
                }
            }
        }

        if ( event.getComponent() == m_RemoveButton )
        {
            if ( m_RemoveButton.isEnabled() )
            {
                int rows[] = m_Table.getSelectedRows();
                // Removes every selected row; clearing the selection then lets Changed below
                // disable Remove and Edit.
                m_Model.RemoveSelectedRows( rows );
                m_Table.resizeAndRepaint();
                m_Table.clearSelection();
            }

        }

        // Reached after every release on the table or a button, so the button states follow the
        // selection just made.
        SetModified( true );
        Changed();

    }
    
   public void mouseClicked( MouseEvent event )
   {
      if ( event.getComponent() == m_Table )
      {
              // A double click edits the row under the pointer in the same way as the Edit button.
              if ( event.getClickCount() == 2 )
              {
                 // Pop up the edit window
                 int row = m_Table.rowAtPoint( event.getPoint() );

                 m_bInEdit = true;
                      Changed();
                 AddURL addurl = new AddURL( this, true );
                  addurl.m_strURL = (String)m_Model.getValueAt( row, 0 );
                      addurl.m_bNew   = false;

                 if ( addurl.Run() )
                 {
                       m_Model.setValueAt( addurl.m_strURL.trim(), row, 0 );
                       m_Table.resizeAndRepaint();
                 }                 
                 m_bInEdit = false;
                 SetModified( true );
                  Changed();
         }
      }
   }

   public void mouseExited( MouseEvent event ) {};

   public void mouseEntered( MouseEvent event ) {};
   
   public void mousePressed( MouseEvent event ) {};


   /**
    * Add needs a document and no open dialog; Remove also needs at least one selected row, and
    * Edit exactly one. Two selected rows with no dialog open enable Add and Remove but not Edit.
    */
   private void Changed()
   {
      if ( null == m_document )
        {
            m_AddButton.setEnabled( false );
            m_RemoveButton.setEnabled( false );
            m_EditButton.setEnabled( false );
          return;
        }
      
        int count = m_Table.getSelectedRowCount();
        
        m_AddButton.setEnabled( !m_bInEdit );


        if ( 0 < count )
            m_RemoveButton.setEnabled( !m_bInEdit );
        else
            m_RemoveButton.setEnabled( false );

        if ( 1 == count )
            // Edit only if one string is selected
            m_EditButton.setEnabled( !m_bInEdit );
        else
            m_EditButton.setEnabled( false );

    }
    

   
    /**
     * "deny example.com " becomes "example.com", and so does "  deny example.com". Strings without
     * the prefix are only trimmed.
     */
    String StripDenyPrefix( String host )
    {
        
        // The prefix is found anywhere, not only at the start: "mydeny site" becomes "site". Text
        // before and including the first match is dropped.
        if ( -1 != host.indexOf( g_strDeny ) )
           host = host.substring( host.indexOf( g_strDeny ) + g_strDeny.length() );
        
        host = host.trim();
        
        return host;
    }

    /**
     * Always prepends, even when host already starts with the prefix; "a.com" becomes "deny
     * a.com".
     */
    String AddDenyPrefix( String host )
    {
        StringBuffer  sb = new StringBuffer();

        sb.append( g_strDeny );
        sb.append( host );

        return sb.toString();
    }

    
   // Member variables
   WSJTable         m_Table;
   WSTableModel     m_Model;

   JScrollPane      m_scrollPane;

   JButton          m_AddButton;
   JButton          m_RemoveButton;
    JButton          m_EditButton;


    Document         m_document          = null;

    /**
     * Prefix written by AddDenyPrefix and removed by StripDenyPrefix; the trailing space is part
     * of it.
     */
    static String g_strDeny              = "deny ";
    /**
     * Element name of each saved entry.
     */
    static String g_strItem              = "Item";
    static String g_strCounter           = "counter";
    static String g_strCyberURLCount     = "cyberurlcount";
    static String g_strItemName          = "itemname";
    static String g_strUrl               = "url";


    /**
     * True while an AddURL dialog is open; Changed then disables every button.
     */
    boolean          m_bInEdit = false;
}
