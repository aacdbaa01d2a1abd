/*
 * Prompts for one email address in a modal dialog seeded with the address passed in, and shows it
 * from the constructor, so getAddress can be read once the constructor returns. OK, by mouse
 * release or the Enter key, accepts the field's text only when AppletUtils.ValidateEmailAddress
 * approves it with the option string "*n", and otherwise leaves the dialog open. Cancel, by mouse
 * or Escape, sets the address to an empty string, while closing the window keeps the address
 * passed in. Sizes, positions and captions come from the applet's stored WSEmailAddress settings.
 */
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class WSEmailAddressBox extends JDialog implements WindowListener, KeyListener, MouseListener{

	// Controls
	private XMLDXAppletBase	m_applet = null;
	private JLabel 			m_labelAddr = null;
	private JButton			m_buttonOk = null;
	private JButton			m_buttonCan = null;
	private JTextField		m_textAddr = null;
	
	// Members
	private String 			m_strEmailAddress = null;

	// Construction
	public WSEmailAddressBox(XMLDXAppletBase applet, String strTitle, String strAddress) {
		super(AppletUtils.getAppletFrame(applet), strTitle, true);

		// Save applet instance
		m_applet = applet;
		
		// Create controls
		m_strEmailAddress = strAddress;

		getContentPane().setLayout(null);

		setResizable(false);

		applet.SetDimensions(null, this, "WSEmailAddress");
		
		addWindowListener(this);

		// Email address:
		m_labelAddr = applet.GetJLabel("WSEmailAddress", null, "lblAddress");
		m_labelAddr.setBackground(AppletUtils.clrBackGround);
		
		// Editbox
		m_textAddr = new JTextField();
		m_textAddr.setText(m_strEmailAddress);
		// keyPressed ignores which component the key came from, so Enter means OK and Escape means
		// Cancel whether focus is on the field or on either button.
		m_textAddr.addKeyListener(this);		
		applet.SetBounds(null, "WSEmailAddress", m_textAddr, "txtEmailAddress");
		
		// OK Button
		m_buttonOk = applet.GetJButton("WSEmailAddress", null, "butOK");
		// Buttons act on mouse release through mouseReleased instead of action events, so keyboard
		// use reaches them only through the Enter and Escape handling.
		m_buttonOk.addMouseListener(this);
		m_buttonOk.addKeyListener(this);
		
		// CAN Button
		m_buttonCan = applet.GetJButton("WSEmailAddress", null, "butCan");
		m_buttonCan.addMouseListener(this);
		m_buttonCan.addKeyListener(this);
		
		// Add controls to the dialog
		getContentPane().add(m_labelAddr);
		getContentPane().add(m_textAddr);
		getContentPane().add(m_buttonOk);
		getContentPane().add(m_buttonCan);

		// Set the location
		Dimension size = getToolkit().getScreenSize();
		this.setLocation(size.width / 3, size.height / 3);

		// Set the background color
		AppletUtils.SetDefaultAppearance(getContentPane());
		
		// Show the dialog
		show();
	}

	public String getAddress(){	
		return m_strEmailAddress;
	}

	private void handleOK(){
		// Validate email address
		if(AppletUtils.ValidateEmailAddress(m_applet, m_textAddr.getText(), "*n")){
			m_strEmailAddress = m_textAddr.getText();
			setVisible(false);
			dispose();		
		}
	}
	
	private void handleCancel(){
		// Cancel yields an empty string, unlike a window close, which leaves the address passed to
		// the constructor.
		m_strEmailAddress = "";
		setVisible(false);
		dispose();
	}
	
	// IMPLEMENT MouseListener interface
	public void mouseReleased(MouseEvent event){
		// Default button bar button processing
		if(event.getComponent() == m_buttonOk){
			handleOK();
			return;
		}
		if(event.getComponent() == m_buttonCan){
			handleCancel();
			return;
		}
	}
	
	public void mouseClicked(MouseEvent event){
	}
	
	public void mousePressed(MouseEvent event){
	}
	
	public void mouseEntered(MouseEvent event){
	}
	
	public void mouseExited(MouseEvent event){
	}
	
	// IMPLEMENT KeyListener interface
	public void keyPressed(KeyEvent event){
		if(event.getKeyCode() == KeyEvent.VK_ENTER)
			handleOK();

		if(event.getKeyCode() == KeyEvent.VK_ESCAPE)
			handleCancel();
	}
	
	public void keyReleased(KeyEvent event){
	}
	
	public void keyTyped(KeyEvent event){
	}
	
	// implement WindowListener
	public void windowActivated(WindowEvent event) {
		// Focus returns to the address field each time the dialog is activated.
		m_textAddr.requestFocus();
	}

	public void windowClosed(WindowEvent event) {
	}

	public void windowClosing(WindowEvent event) {
		setVisible(false);
		dispose();
	}

	public void windowDeactivated(WindowEvent event) {
	}

	public void windowDeiconified(WindowEvent event) {
	}

	public void windowIconified(WindowEvent event) {
	}

	public void windowOpened(WindowEvent event) {
	}

}
