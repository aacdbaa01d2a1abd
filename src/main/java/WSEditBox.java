/*
 * Shows a dialog with an editable text area seeded with the given text and OK and Cancel buttons,
 * placed from the applet's stored WSEditBox layout values. The constructor builds and shows it; OK
 * copies the edited text into strContents and sets bTextUpdated, while Cancel or closing the
 * window leaves both fields as they were. Callers read those public fields after the dialog
 * closes, which for a modal dialog is when the constructor returns.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class WSEditBox extends Dialog implements WindowListener, ActionListener{

	// Controls
	private Frame	frame = null;
	private Button	buttonOk = null;
	private Button	buttonCancel = null;
	private Label	labelSize = null;
	private TextArea txtContents = null;
	
	// Public variables
	public String	strContents = null;
	public boolean	bTextUpdated = false;

	// Construction
	public WSEditBox(XMLDXAppletBase applet, String strTitle, String strText, int nHeight, int nWidth, boolean modal) {
		super(AppletUtils.getAppletFrame(applet), strTitle, modal);

		// Create controls
		strContents = strText;

		setLayout(null);
		// The constructor takes height before width, but setSize takes width first.
		setSize(nWidth, nHeight);
		setResizable(false);

		addWindowListener(this);

		buttonOk = applet.GetButton("WSEditBox", null, "butOK");
		buttonOk.addActionListener(this);

		buttonCancel = applet.GetButton("WSEditBox", null, "butCancel");
		buttonCancel.addActionListener(this);

		// The 100 rows and columns only set a preferred size; with the null layout, setBounds
		// below fixes the real size as the dialog size plus the stored txtText_W and txtText_H
		// offsets, e.g. a 300 high dialog with a txtText_H of -60 gives a 240 high area.
		txtContents = new TextArea(strContents, 100, 100);
		txtContents.setBounds(applet.LoadInteger("WSEditBox", "txtText_X"), 
							applet.LoadInteger("WSEditBox", "txtText_Y"), 
							nWidth + applet.LoadInteger("WSEditBox", "txtText_W"), 
							nHeight + applet.LoadInteger("WSEditBox", "txtText_H"));

		// Add controls to the dialog
		add(buttonOk);
		add(buttonCancel);
		add(txtContents);

		// Set the location
		Dimension size = getToolkit().getScreenSize();
		this.setLocation(size.width / 3, size.height / 3);

		// Set the background color
		setBackground(new Color(0xffefb8));
		
		requestFocus();
		
		bTextUpdated = false;
		show();
	}

	// Callbacks	
	// IMPLEMENT ActionListener
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == buttonOk) {
			strContents = txtContents.getText();
			bTextUpdated = true;
			setVisible(false);
			dispose();
		}

		if (e.getSource() == buttonCancel) {
			setVisible(false);
			dispose();
		}		
	}

	// implement WindowListener
	public void windowActivated(WindowEvent e) {		
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Closing the window behaves like Cancel, leaving strContents and bTextUpdated unchanged.
	 */
	public void windowClosing(WindowEvent e) {
		setVisible(false);
		dispose();
	}

	public void windowDeactivated(WindowEvent e) {		
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
