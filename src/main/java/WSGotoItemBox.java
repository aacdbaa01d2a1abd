import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Modal; after the constructor returns, getGotoItem() gives 1..max on OK, -1 on Cancel, or 0 if
 * the window was closed instead.
 */
public class WSGotoItemBox extends JDialog implements WindowListener, ActionListener{

	// Controls
	private JLabel		m_labelGoto = null;
	private JLabel		m_labelMax = null;
	private JButton		m_buttonOk = null;
	private JButton		m_buttonCan = null;
	private JTextField	m_textItem = null;

	// Members
	private String 		m_strMaxItems = null;
	private String 		m_strItem = "";
	private int 		m_iMaxItems = 0;
	private int			m_iGotoItem = 0;
	
	// Construction
	public WSGotoItemBox(XMLDXAppletBase applet, String strTitle, int iMaxItems) {
		super(AppletUtils.getAppletFrame(applet), strTitle, true);

		// Create controls
		m_iMaxItems = iMaxItems;

		getContentPane().setLayout(null);

		applet.SetDimensions(null, this, "WSGotoItemBox");

		setResizable(false);

		addWindowListener(this);

		// Goto Item label
		m_labelGoto = applet.GetJLabel("WSGotoItemBox", null, "lblGoto");
		
		// Editbox
		m_textItem = new JTextField();
		// m_strItem is "", so the field starts empty.
		m_textItem.setText(m_strItem);		
		applet.SetBounds(null, "WSGotoItemBox", m_textItem, "txtItem");

		// Max Items label
		m_labelMax = applet.GetJLabel("WSGotoItemBox", null, "lblItems");
		String strItems = applet.LoadString("WSGotoItemBox", "lblItems_str") + " " + m_iMaxItems;
		m_labelMax.setText(strItems);
		
		// Ok button
		m_buttonOk = applet.GetJButton("WSGotoItemBox", null, "butOK");
		m_buttonOk.addActionListener(this);

		// Cancel button
		m_buttonCan = applet.GetJButton("WSGotoItemBox", null, "butCan");
		m_buttonCan.addActionListener(this);
		
		// Add controls to the dialog
		getContentPane().add(m_labelGoto);
		getContentPane().add(m_labelMax);
		getContentPane().add(m_textItem);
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

	public int getGotoItem(){	
		return m_iGotoItem;
	}

	// IMPLEMENT ActionListener
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == m_buttonOk) {
			// Get string
			String strNumber = m_textItem.getText().trim();

			// Verify length
			if(strNumber.length() > 0){
				// Convert to item; text that is no number stays in the box
				try {
					m_iGotoItem = new Integer(strNumber).intValue();
				} catch (NumberFormatException ex) {
					m_iGotoItem = 0;
				}
				
				// Verify valid range
				if(m_iGotoItem > 0 && m_iGotoItem <= m_iMaxItems){
					setVisible(false);
					dispose();
				}				
			}
		}

		if (e.getSource() == m_buttonCan) {
			m_iGotoItem = -1;
			setVisible(false);
			dispose();
		}		
	}

	// implement WindowListener
	public void windowActivated(WindowEvent event) {
		m_textItem.requestFocus();
	}

	public void windowClosed(WindowEvent event) {
	}

	public void windowClosing(WindowEvent event) {
		m_iGotoItem = 0;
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
