/*
 * Edits a single URL string in a dialog laid out from the applet's "AddURL" resource entries. A
 * caller sets m_strURL and m_bNew, then calls Run, which titles the dialog, fills the text field
 * and shows it. OK, by mouse release or Enter, passes the text through
 * AppletUtils.ValidateURLChars. Only on success does it copy the text to m_strURL and hide the
 * dialog with m_bOKPressed true. Cancel, Escape or closing the window hides it with the flag
 * false, and Run returns that flag.
 */
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/////////////////////////////////////////////////////////////////////////////
// AddURL dialog

public class AddURL extends JDialog
implements MouseListener, KeyListener
{
// Construction

	public boolean m_bOKPressed;

	public AddURL(XMLDXAppletBase papplet, boolean bModal)
	{
		// call base class constructor
		super(AppletUtils.getAppletFrame(papplet), bModal);

		m_Applet = papplet;
		// Init stuff
		getContentPane().setLayout(null);
		// With no layout manager, a control is placed only by the bounds that SetBounds gives it.
		setResizable(false);

		// setbounds the dialog itself
		m_Applet.SetDimensions(null, this, "AddURL");

		// create child controls
		m_EditURL = new JTextField();
		m_Applet.SetBounds(null,"AddURL",m_EditURL,"txtEditURL");
		// Key listeners on the field and both buttons let Enter and Escape act wherever focus sits
		// inside the dialog.
		m_EditURL.addKeyListener(this);
		getContentPane().add(m_EditURL);

		m_ButtonOK = m_Applet.GetJButton("AddURL",null,"butOK");
		m_ButtonOK.addMouseListener(this);
		m_ButtonOK.addKeyListener(this);
		getContentPane().add(m_ButtonOK);

		m_ButtonCancel = m_Applet.GetJButton("AddURL",null,"butCancel");
		m_ButtonCancel.addMouseListener(this);
		m_ButtonCancel.addKeyListener(this);
		getContentPane().add(m_ButtonCancel);

		m_LabelText = m_Applet.GetJLabel("AddURL", null, "lblText"); 
		getContentPane().add(m_LabelText);

		//set appearance
		AppletUtils.SetDefaultAppearance(getContentPane());

		// The Listener forwards only events whose source is this dialog.
		addWindowListener(new Listener(this));
	}



// Dialog Data

	private boolean DoDataExchange(boolean bSaveAndValidate)
	{
		// false copies the stored URL into the field; true checks the field's characters and
		// stores the text only on success, returning false so the dialog stays open.
		if (false == bSaveAndValidate)
		{
			// initializing the display
			m_EditURL.setText(m_strURL);

			return true;
		}
		
		else
		{
		// collect data
		
		if (!AppletUtils.ValidateURLChars(m_Applet,m_EditURL.getText(),"*n"))
        {
            // Brings the dialog back in front after the validation step so the URL can be
            // corrected.
            toFront();
			return false;
        }
    	
			m_strURL = m_EditURL.getText();
			return true;
		}
	}

	
	


	// data members

	XMLDXAppletBase m_Applet = null;

	JTextField m_EditURL;
	JButton m_ButtonOK;
	JButton m_ButtonCancel;
	JLabel m_LabelText;
	
    public boolean m_bNew = true;
    /**
     * Read by Run to fill the field and replaced only after validation passes.
     */
    String m_strURL = "";

    
    

	/////////////////////////////////////////////////////////////////////////////
	// AddURL message handlers





	public AddURL(XMLDXAppletBase papplet, String strTitle, boolean bModal)
	{
		this(papplet, bModal);
		setTitle(strTitle);
	}


	/**
	 * The caller sets m_bNew and m_strURL first; m_bNew only picks the add or modify title.
	 */
	public synchronized boolean Run()
	{
		// set the title
		if (m_bNew)
			setTitle(m_Applet.LoadString("AddURL", "strAddTitle"));
		else
			setTitle(m_Applet.LoadString("AddURL", "strModTitle"));

		// fill the controls
		DoDataExchange(false);

		Dimension ScreenDim = getToolkit().getScreenSize();
		// The top-left corner goes to a third of the screen size, e.g. (640, 360) on a 1920x1080
		// screen.
		setLocation(ScreenDim.width/3, ScreenDim.height/3);
		// For a modal dialog, show blocks until a handler hides it, so the returned flag is the OK
		// or Cancel outcome.
		super.show();

		return m_bOKPressed;
	}


	/**
	 * Lets other code dismiss the dialog with the same result as Cancel.
	 */
	public synchronized void Cancel()
	{
		m_bOKPressed = false;
		hide();
	}




	/////////////////////////////////////////////////////////////////////////////
	// Listener

	static class Listener extends WindowAdapter
	{
		Listener(AddURL adaptee) {this.adaptee = adaptee;}
		private final AddURL adaptee;

		// window events:
		public void windowClosing(WindowEvent e)
		{
			if (e.getSource() == adaptee)
				adaptee.AddURL_WindowClosing(e);
		}

		public void windowDeactivated(WindowEvent e)
		{
			if (e.getSource() == adaptee)
				adaptee.AddURL_WindowDeactivated(e);
		}

	}

	void AddURL_WindowClosing(WindowEvent e)
	{
		// Closing from the title bar cancels, as the Cancel button does.
		m_bOKPressed = false;
		hide();
	}

	void AddURL_WindowDeactivated(WindowEvent e)
	{
	}


	/////////////////////////////////////////////////////////////////////////////


	private void handleOK()
	{
		// The flag is set only after validation passes; on failure the dialog stays shown.
		if (DoDataExchange(true))
		{
			m_bOKPressed = true;
			hide();
		}
		

	}

	private void handleCancel()
	{
		m_bOKPressed = false;
		hide();
	}
	/**
	 * Acts on release, which Swing reports to the component that received the press.
	 */
	public void mouseReleased(MouseEvent e) {

		if (m_ButtonOK == e.getComponent())
			handleOK();
		if (m_ButtonCancel == e.getComponent())
			handleCancel();
	}


	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {}


	public void mouseEntered(MouseEvent e) {}


	public void mouseExited(MouseEvent e) {}




	public void windowDeactivated(WindowEvent e) {
	}

	/**
	 * Only the key code is checked, so Enter accepts and Escape cancels from the field or either
	 * button.
	 */
	public void keyPressed(KeyEvent event) {

		// Enter
		if(event.getKeyCode()==KeyEvent.VK_ENTER)
			handleOK();

		//Escape
		if(event.getKeyCode() == KeyEvent.VK_ESCAPE)
			handleCancel();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

}



/////////////////////////////////////////////////////////////////////////////
