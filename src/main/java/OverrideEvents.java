/*
 * Shows a dialog with a three-column table and buttons that write one of three localized prefix
 * strings into column 0 of the selected rows. Callers fill the public m_Model and call Run, which
 * saves column 0 and shows the dialog. OK, Enter or closing the window hides it and keeps the
 * changes; Cancel or Escape goes through Cancel, which puts the saved values back first. Changed
 * enables the prefix buttons only while rows are selected, and runs on window activation and on
 * mouse releases over the table.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class OverrideEvents extends JDialog implements WindowListener, 
														MouseListener, KeyListener   
{

	/**
	 * Reads its size, the column widths and the button positions from the "OverrideEvents"
	 * settings through par. The insets are read before the buttons are placed, and GetJButton uses
	 * them.
	 */
	public OverrideEvents(XMLDXAppletBase par,boolean modal)
    {
		// The dialog's owner is the frame that AppletUtils finds for the applet.
		super(AppletUtils.getAppletFrame(par),modal);
		
		// We need the insets to calc some dims
		Insets insets = getInsets();

		getContentPane().setLayout(null);
	   	par.SetDimensions(null,this,"OverrideEvents");

		setResizable(false);

		strPrefixAlways = par.LoadString("OverrideEvents","strAlways");
		strPrefixNever = par.LoadString("OverrideEvents","strNever");
		strPrefixDefault = par.LoadString("OverrideEvents","strDefault");
		
        // The model starts with m_iPageSize rows (100) and m_iColumnSize columns (3).
        m_Model = new WSTableModel(m_iPageSize,m_iColumnSize);
		m_Model.setColumnName(0,par.LoadString("OverrideEvents","tableList_Col_1_Name"));
		m_Model.setColumnName(1,par.LoadString("OverrideEvents","tableList_Col_2_Name"));
		m_Model.setColumnName(2,par.LoadString("OverrideEvents","tableList_Col_3_Name"));

		m_Table = new WSJTable(m_Model);
     
        m_Table.addMouseListener(this);
        m_Table.addKeyListener(this);
        
        m_Table.enableToolTips(false);

        m_Table.getColumnModel().getColumn(0).setPreferredWidth(
        	par.LoadInteger("OverrideEvents","tableList_Col_1_Size"));
        m_Table.getColumnModel().getColumn(1).setPreferredWidth(
        	par.LoadInteger("OverrideEvents","tableList_Col_2_Size"));
        m_Table.getColumnModel().getColumn(2).setPreferredWidth(
        	par.LoadInteger("OverrideEvents","tableList_Col_3_Size"));

        m_Table.setShowHorizontalLines(false);
        m_Table.setShowVerticalLines(false);

        m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		m_scrollPane = new JScrollPane(m_Table);
		par.SetBounds(null,"OverrideEvents",m_scrollPane,"tableList");
		
	    m_scrollPane.getViewport().setBackground(Color.white);
		getContentPane().add(m_scrollPane);

		// Each button also listens for keys, so Enter and Escape work while a button has focus as
		// well as the table.
		m_ButtonAlways = par.GetJButton("OverrideEvents",insets,"butAlways");		
		m_ButtonAlways.addMouseListener(this);	
		m_ButtonAlways.addKeyListener(this);
		getContentPane().add(m_ButtonAlways);
               
		m_ButtonNever = par.GetJButton("OverrideEvents",insets,"butNever");		
		m_ButtonNever.addMouseListener(this);
		m_ButtonNever.addKeyListener(this);
		getContentPane().add(m_ButtonNever);

		m_ButtonDefault = par.GetJButton("OverrideEvents",insets,"butDefault");		
		m_ButtonDefault.addMouseListener(this);
		m_ButtonDefault.addKeyListener(this);
		getContentPane().add(m_ButtonDefault);

		m_ButtonOK = par.GetJButton("OverrideEvents",insets,"butOK");		
		m_ButtonOK.addMouseListener(this);
		m_ButtonOK.addKeyListener(this);
		getContentPane().add(m_ButtonOK);

		m_ButtonCancel = par.GetJButton("OverrideEvents",insets,"butCancel");		
		m_ButtonCancel.addMouseListener(this);
		m_ButtonCancel.addKeyListener(this);
		getContentPane().add(m_ButtonCancel);

       	m_LabelEventList = par.GetJLabel("OverrideEvents",insets,"lblEventList");
       	getContentPane().add(m_LabelEventList );
 
        setTitle("");
 		addWindowListener(this);

        AppletUtils.SetDefaultAppearance(getContentPane());
    }

	/**
	 * Does nothing and always returns true.
	 */
	private boolean DoDataExchange(boolean bToList)
	{
		return true;
	}

	public OverrideEvents(XMLDXAppletBase par,String title,boolean modal)
    {
    	this(par,modal);
    	setTitle(title);
    }

    // Shows the dialog; always returns true
    public synchronized boolean Run()
    {
    	m_Table.clearSelection();
    	// Position the dlg at a third of the screen size
		Dimension screenSize = getToolkit().getScreenSize();
		setLocation(screenSize.width/3,screenSize.height/3);

    	// Save the data in case of a CANCEL
		int iRows = m_Model.getRowCount();
		if(iRows > 0)
		{
			// Saves only when rows exist; the array is sized to the row count at the time of this
			// call.
			m_DataStore = new String[iRows];
			for(int n = 0; n < iRows; n++)
			{
				// The cast expects column 0 to hold Strings.
				m_DataStore[n] = (String)m_Model.getValueAt(n,0);
			}
		}
				
		super.show();
		return true;
    }

	/*
		Restore the saved column data and hide the dialog
	*/
	public synchronized void Cancel()
   	{
		// If CANCEL, restore the column data
		int iRows = m_Model.getRowCount();
		if(iRows > 0)
		{
			for(int n = 0; n < iRows; n++)
			{
				// Restores from the copy taken by the latest Run, matched by row index.
				m_Model.setValueAt(m_DataStore[n],n,0);
			}
		}
	    hide();
   	}


	public void windowOpened(WindowEvent e) 
	{
	}
 
 	public void windowClosed(WindowEvent e) 
	{
	}
	
   	public void windowIconified(WindowEvent e) 
	{
	}
      
   	public void windowDeiconified(WindowEvent e) 
	{
	}
        
   	/**
   	 * Refreshing here keeps the prefix buttons in step with the selection; after Run clears the
   	 * selection, they start disabled.
   	 */
   	public void windowActivated(WindowEvent e) 
	{
		Changed();
	}
 
	public void windowClosing(WindowEvent event) 
	{
		if(event.getSource() == this)
			OverrideEvents_WindowClosing(event);
	}
	
    public void windowDeactivated(WindowEvent event) 
	{
		if(event.getSource() == this)
			OverrideEvents_WindowDeactivated(event);
	}

	/**
	 * Closing from the title bar only hides the dialog, so the changes are kept, as with OK.
	 */
	void OverrideEvents_WindowClosing(WindowEvent event)
    {
		hide();
    }
    
	void OverrideEvents_WindowDeactivated(WindowEvent event)
    {
    }
	
	
	private void Changed()
	{
		if(m_Table.getSelectedRowCount() > 0)
		{
			m_ButtonAlways.setEnabled(true);
			m_ButtonNever.setEnabled(true);
			m_ButtonDefault.setEnabled(true);
		}
		else
		{
			m_ButtonAlways.setEnabled(false);
			m_ButtonNever.setEnabled(false);
			m_ButtonDefault.setEnabled(false);
		}
	}

	public void mouseReleased(MouseEvent e)
	{

	    if(e.getComponent() == m_ButtonOK)
		{
			hide();	
		}
		
	    if(e.getComponent() == m_ButtonCancel)
		{
			Cancel();	
		}
		
	    // One branch serves all three buttons: it picks the prefix, then writes it into column 0
	    // of each selected row. For example, with rows 1 and 4 selected, Never sets both to
	    // strPrefixNever.
	    if(e.getComponent() == m_ButtonAlways || e.getComponent() == m_ButtonNever || 
	    	e.getComponent() == m_ButtonDefault)
		{
			String strPrefix="";
			
			if(e.getComponent() == m_ButtonAlways)
				strPrefix = strPrefixAlways;
			if(e.getComponent() == m_ButtonNever)
				strPrefix = strPrefixNever;
			if(e.getComponent() == m_ButtonDefault)
				strPrefix = strPrefixDefault;
		
			int[] iRows = m_Table.getSelectedRows();
			// Insert the appropriate text into each row
			for(int n = 0; n < iRows.length; n++)
			{
				m_Model.setValueAt(strPrefix,iRows[n],0);
			}
			m_Table.resizeAndRepaint();
		}

		
		// A release over the table may have changed the selection, so the button state is
		// recomputed.
		if(e.getComponent() == m_Table)
		{
			Changed();
		}
	}
	public void mouseClicked(MouseEvent e)
	{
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
	 * Enter acts like OK and Escape like Cancel; the table and every button send their keys here.
	 */
	public void keyPressed(KeyEvent e) 
	{
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
		{
		   	hide();
		}
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)	
		{
			Cancel();
		}
	}
	
	public void keyReleased(KeyEvent e) 
	{
	}
	
	public void keyTyped(KeyEvent e) 
	{
	}    

	private final int m_iPageSize = 100;
	private final int m_iColumnSize = 3;

	/**
	 * Column 0 as it was when Run was last called, used by Cancel.
	 */
	private String []m_DataStore=null;
           
    public WSJTable m_Table;
    public WSTableModel m_Model;
    private JScrollPane m_scrollPane;

	JLabel m_LabelEventList;
    JButton m_ButtonOK;
    JButton m_ButtonCancel;    
    JButton m_ButtonAlways;
    JButton m_ButtonNever;
    JButton m_ButtonDefault;
	
	String strPrefixAlways = null;
	String strPrefixNever = null;
	String strPrefixDefault = null;
	static String strEventIDSep = "*";
}
