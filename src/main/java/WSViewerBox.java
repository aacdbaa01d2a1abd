/*
 * Shows a block of text in a read-only, scrollable dialog, with a label giving the actual size and
 * the viewed size. Save and Close buttons, plus the window's own close, all hide and dispose of
 * the dialog. The text, sizes and positions of every widget come from the applet's "WSViewerBox"
 * resource section. bSaveFile records whether Save was the button that ended the dialog.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WSViewerBox extends JDialog implements WindowListener, ActionListener{
	JButton buttonSave = null;
	JButton buttonClose = null;
	JLabel labelSize = null;
	JTextArea textContents = null;
	JScrollPane scrollPane = null;
	String strContents = null;
	/**
	 * Only the Save button sets this to true, so a caller reading it after the dialog closes can
	 * tell Save from Close or the window's close box.
	 */
	boolean bSaveFile = false;
	
	public WSViewerBox(XMLDXAppletBase applet, String title, String strIn, int iActualSize, int iViewSize, boolean modal) {
		super(AppletUtils.getAppletFrame(applet), title, modal); 

		this.strContents = strIn;

		// With no layout manager, each child is placed only by the SetBounds calls below; if a
		// bounds entry is missing, that child gets the -1 values LoadInteger returns.
		getContentPane().setLayout(null);

		applet.SetDimensions(null, this, "WSViewerBox");
		setResizable ( false );

		addWindowListener(this);

		buttonSave = applet.GetJButton("WSViewerBox",null,"butSave");
		buttonSave.addActionListener(this);
		buttonClose = applet.GetJButton("WSViewerBox",null,"butClose");
		buttonClose.addActionListener(this);

		// With an actual size of 2048 and a view size of 1024, the label reads ActualSizeText +
		// "2048" + Bytes + " ( " + ViewSizeText + "1024" + Bytes + " )", each text part taken from
		// the resource bundle.
		String str = applet.LoadString("WSViewerBox", "strActualSizeText")
				+ iActualSize
				+ applet.LoadString("WSViewerBox", "strBytes");
		str = str
				+ " ( " + applet.LoadString("WSViewerBox", "strViewSizeText")
				+ iViewSize
				+ applet.LoadString("WSViewerBox", "strBytes")
				+ " )";

		labelSize = new JLabel(str);
		applet.SetBounds(null, "WSViewerBox", labelSize, "lblSizeInfo" ) ;

		textContents = new JTextArea(this.strContents);
		textContents.setEditable ( false ) ;
		// Putting the caret at 0 makes the scroll pane open at the top of the text rather than at
		// its end.
		textContents.setCaretPosition ( 0 ) ;
		scrollPane = new JScrollPane(textContents); 
		applet.SetBounds(null, "WSViewerBox", scrollPane, "txtText" );
		scrollPane.getViewport().setBackground(Color.white);

		getContentPane().add(scrollPane);
		getContentPane().add(buttonSave);
		getContentPane().add(buttonClose);
		getContentPane().add(labelSize);

		Dimension screenSize = getToolkit().getScreenSize();
		setLocation((screenSize.width)/3, (screenSize.height)/3);

	     AppletUtils.SetDefaultAppearance(getContentPane());

		requestFocus();
		// For a modal dialog, show() blocks until the dialog is hidden, so bSaveFile is already
		// settled when the constructor returns.
		show();
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==buttonSave){
			this.bSaveFile = true ;
			setVisible(false);
			dispose();
		}
		if(e.getSource()==buttonClose){
			setVisible(false);
			dispose();
		}
	}

	public void windowActivated(WindowEvent arg0) {}
	
	public void windowClosed(WindowEvent arg0) {
	}

	/**
	 * Closing from the title bar does the same as the Close button and leaves bSaveFile false.
	 */
	public void windowClosing(WindowEvent arg0) {
		setVisible(false);
		dispose();		
	}

	public void windowDeactivated(WindowEvent arg0) {}

	public void windowDeiconified(WindowEvent arg0) {
	}

	public void windowIconified(WindowEvent arg0) {
	}

	public void windowOpened(WindowEvent arg0) {
	} 
}
