/*
 * Edits a single domain entry in a dialog whose layout, captions and buttons come from the
 * applet's resource lookups under the "AddBlackHole" section. A caller sets m_strBlackHole and
 * m_bNew, then calls Run, which titles the dialog, copies the string into the text field and shows
 * it. OK, by mouse release or Enter, checks the text with AppletUtils.ValidateDomain, and only on
 * success copies it back and hides the dialog with m_bOKPressed true. Cancel, Escape or closing
 * the window hides it with the flag false, and Run returns that flag.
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
// AddBlackHole dialog

public class AddBlackHole extends JDialog
implements MouseListener, KeyListener
{
// Construction

	public boolean m_bOKPressed;

	public AddBlackHole(XMLDXAppletBase papplet, boolean bModal)
	{
		// call base class constructor
		super(AppletUtils.getAppletFrame(papplet), bModal);
		
		m_Applet = papplet;
		
		// Init stuff
		getContentPane().setLayout(null);
		// With no layout manager, each control is placed only by explicit bounds, and a control
		// added without bounds has zero size.
		setResizable(false);
		
		// setbounds the dialog itself
		m_Applet.SetDimensions(null, this, "AddBlackHole");

		// create child controls
		m_EditBlackHole = new JTextField();
		m_Applet.SetBounds(null,"AddBlackHole",m_EditBlackHole,"txtBlackHole");
		// Key listeners on the field and both buttons let Enter and Escape act wherever focus sits
		// inside the dialog.
		m_EditBlackHole.addKeyListener(this);
		getContentPane().add(m_EditBlackHole);

		m_ButtonOK = m_Applet.GetJButton("AddBlackHole",null,"butOK");
		m_ButtonOK.addMouseListener(this);
		m_ButtonOK.addKeyListener(this);
		getContentPane().add(m_ButtonOK);

		m_ButtonCancel = m_Applet.GetJButton("AddBlackHole",null,"butCancel");
		m_ButtonCancel.addMouseListener(this);
		m_ButtonCancel.addKeyListener(this);
		getContentPane().add(m_ButtonCancel);

		m_LabelText = m_Applet.GetJLabel("AddBlackHole", null, "lblHstIP"); 
		getContentPane().add(m_LabelText);


        	
		//set appearance
		AppletUtils.SetDefaultAppearance(getContentPane());

		// The Listener forwards only events whose source is this dialog.
		addWindowListener(new Listener(this));
	}



// Dialog Data

	private boolean DoDataExchange(boolean bSaveAndValidate)
	{
		// false copies the stored string into the field; true validates the field and stores it
		// only on success. A failed check leaves m_strBlackHole unchanged and returns false, so
		// the dialog stays open.
		if (false == bSaveAndValidate)
		{
			// initializing the display
			m_EditBlackHole.setText(m_strBlackHole);

			return true;
		}
		
		else
		{
			// collect data
			if (false == AppletUtils.ValidateDomain(m_Applet,m_EditBlackHole.getText(),"*n"))
			{
				// Brings the dialog back in front after the validation step so the entry can be
				// corrected.
				toFront();
				return false;
			}

			m_strBlackHole = m_EditBlackHole.getText();
			return true;
		}
	}

	
	
	/////////////////////////////////////////////////////////////////////////////
	// AddBlackHole message handlers




	public AddBlackHole(XMLDXAppletBase papplet, String strTitle, boolean bModal)
	{
		this(papplet, bModal);
		setTitle(strTitle);
	}

	/**
	 * The caller sets m_bNew and m_strBlackHole before this call. m_bOKPressed is not reset here,
	 * but every closing path sets it.
	 */
	public synchronized boolean Run()
	{
		// set the title
		if (m_bNew)
			setTitle(m_Applet.LoadString("AddBlackHole", "strTitleAdd"));
		else
			setTitle(m_Applet.LoadString("AddBlackHole", "strTitleMod"));

		// fill the controls
		DoDataExchange(false);

		// The top-left corner goes to a third of the screen size, e.g. (640, 360) on a 1920x1080
		// screen.
		Dimension ScreenDim = getToolkit().getScreenSize();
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

	// data members

	XMLDXAppletBase m_Applet = null;

	JTextField m_EditBlackHole;
	JButton m_ButtonOK;
	JButton m_ButtonCancel;
	JLabel m_LabelText;
	
    /**
     * Only chooses between the add and modify titles in Run.
     */
    public boolean m_bNew = true;
    /**
     * Read by Run to fill the field and replaced only after validation passes.
     */
    String m_strBlackHole = "";

    
    

	/////////////////////////////////////////////////////////////////////////////
	// Listener

	static class Listener extends WindowAdapter
	{
		Listener(AddBlackHole adaptee) {this.adaptee = adaptee;}
		
		private final AddBlackHole adaptee;

		// window events:
		public void windowClosing(WindowEvent e)
		{
			if (e.getSource() == adaptee)
				adaptee.AddBlackHole_WindowClosing(e);
		}

		public void windowDeactivated(WindowEvent e)
		{
			if (e.getSource() == adaptee)
				adaptee.AddBlackHole_WindowDeactivated(e);
		}

	}

	void AddBlackHole_WindowClosing(WindowEvent e)
	{
		// Closing from the title bar cancels, as the Cancel button does.
		m_bOKPressed = false;
		hide();
	}

	void AddBlackHole_WindowDeactivated(WindowEvent e)
	{
	}


	/////////////////////////////////////////////////////////////////////////////


	private void handleOK() {
		// The flag is set only after validation passes; on failure the dialog stays shown.
		if (DoDataExchange(true)) {
			m_bOKPressed = true;
			hide();
		}
	}

	private void handleCancel() {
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
		toFront();
	}


	/**
	 * Only the key code is checked, so Enter accepts and Escape cancels whether focus is in the
	 * text field or on either button.
	 */
	public void keyPressed(KeyEvent event) 
	{

		// Enter
		if(event.getKeyCode()==KeyEvent.VK_ENTER)
			handleOK();
		
		//Escape
		if(event.getKeyCode() == KeyEvent.VK_ESCAPE)
			handleCancel();
	}
	
	public void keyReleased(KeyEvent e) 
	{
	}
	
	public void keyTyped(KeyEvent e) 
	{
	}


}



/////////////////////////////////////////////////////////////////////////////
