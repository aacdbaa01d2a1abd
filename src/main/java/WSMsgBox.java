/*
 * Wraps JOptionPane to show message and choice dialogs parented on the applet, with button
 * captions loaded through applet.LoadString. The five-argument MessageBox does the display and
 * returns the raw index of the chosen option; the three- and four-argument forms call it with a
 * warning icon and reduce that index to a boolean, and MessageBoxEx remaps it to another integer
 * scheme. The type constants 1 to 4 pick the button set.
 */
import javax.swing.JOptionPane;

class WSMsgBox {
	static final int WSMSGBOX_TYPE_OK = 1;
	static final int WSMSGBOX_TYPE_YESNO = 2;
	static final int WSMSGBOX_TYPE_YESNOCANCEL = 3;
	static final int WSMSGBOX_TYPE_ALLSOMECANCEL = 4;
			
	/**
	 * Returns 0 for the OK type; for the others it returns the index of the clicked caption in
	 * options, or JOptionPane.CLOSED_OPTION (-1) when the dialog is closed. An nType outside 1 to
	 * 4 shows nothing and returns 0.
	 */
	static int MessageBox(XMLDXAppletBase applet, String strTitle, String strMessage, int nType, int nMessageType){
		Object[] options = null;
		int iChoice = 0;
				
		// Process different message box types
		switch(nType){
			// Ok
			case WSMSGBOX_TYPE_OK:
				JOptionPane.showMessageDialog(applet, strMessage, strTitle, nMessageType);
				return 0;
			
			// Yes/No
			case WSMSGBOX_TYPE_YESNO:
				options = new Object[2];
				options[0] = applet.LoadString("WSMsgBox", "Yes_str");
				options[1] = applet.LoadString("WSMsgBox", "No_str");
				// The No caption is the initially selected button.
				iChoice = JOptionPane.showOptionDialog(applet, strMessage, strTitle,
															JOptionPane.YES_NO_OPTION,
															nMessageType,
															null,
															options,
															options[1]);
				return iChoice;
			
			// Yes/No/Cancel
			case WSMSGBOX_TYPE_YESNOCANCEL:				
				options = new Object[3];
				options[0] = applet.LoadString("WSMsgBox", "Yes_str");
				options[1] = applet.LoadString("WSMsgBox", "No_str");
				options[2] = applet.LoadString("WSMsgBox", "Can_str");
				
				iChoice = JOptionPane.showOptionDialog(applet, strMessage, strTitle,
						 									JOptionPane.YES_NO_CANCEL_OPTION,
						 									nMessageType,
						 									null,
						 									options,
						 									options[2]);
				break;

			// All, Some, Cancel
			case WSMSGBOX_TYPE_ALLSOMECANCEL:				
				options = new Object[3];
				options[0] = applet.LoadString("WSMsgBox", "All_str");
				options[1] = applet.LoadString("WSMsgBox", "Some_str");
				options[2] = applet.LoadString("WSMsgBox", "Can_str");
				
				// With custom options, the returned index 0, 1 or 2 stands for All, Some or
				// Cancel.
				iChoice = JOptionPane.showOptionDialog(applet, strMessage, strTitle,
						 									JOptionPane.YES_NO_CANCEL_OPTION,
						 									nMessageType,
						 									null,
						 									options,
						 									options[2]);
				break;
		}
		return iChoice;
	}
		
	// Specialized calls
	static boolean MessageBox(XMLDXAppletBase applet, String strMessage, int nType){
		int iChoice = 0;
		boolean bResult = true;
		
		// Process different message box types
		iChoice = MessageBox(applet, "", strMessage, nType, JOptionPane.WARNING_MESSAGE);
		
		// Process button
		switch(nType){
			// Ok
			case WSMSGBOX_TYPE_OK:
				bResult = true;
				break;
			
			// Yes/No
			case WSMSGBOX_TYPE_YESNO:
				// Only index 0 gives true, so No, Cancel, Some and a closed dialog (-1) all give
				// false; an nType outside 1 to 4 keeps the initial true.
				bResult = iChoice == 0 ? true : false; 
				break;
			
			// Yes/No/Cancel
			case WSMSGBOX_TYPE_YESNOCANCEL:
				bResult = iChoice == 0 ? true : false;
				break;
			case WSMSGBOX_TYPE_ALLSOMECANCEL:
				bResult = iChoice == 0 ? true : false;
				break;
		}
		return bResult;
	}

	static boolean MessageBox(XMLDXAppletBase applet, String strTitle, String strMessage, int nType){
		int iChoice = 0;
		boolean bResult = true;
		
		// Process different message box types
		iChoice = MessageBox(applet, strTitle, strMessage, nType, JOptionPane.WARNING_MESSAGE);
		
		// Process button
		switch(nType){
			// Ok
			case WSMSGBOX_TYPE_OK:
				bResult = true;
				break;
			
			// Yes/No
			case WSMSGBOX_TYPE_YESNO:
				bResult = iChoice == 0 ? true : false; 
				break;
			
			// Yes/No/Cancel
			case WSMSGBOX_TYPE_YESNOCANCEL:
				bResult = iChoice == 0 ? true : false;
				break;
			case WSMSGBOX_TYPE_ALLSOMECANCEL:
				bResult = iChoice == 0 ? true : false;
				break;
		}
		return bResult;
	}
	
	static int MessageBoxEx(XMLDXAppletBase applet, String strTitle, String strMessage, int nType){
		// Maps index 0 to 1, index 1 to 0, and both 2 and -1 to 2; any other value keeps the
		// default 2. For WSMSGBOX_TYPE_YESNOCANCEL, Yes gives 1, No gives 0, and Cancel or closing
		// gives 2.
		int iIn = MessageBox(applet, strTitle, strMessage, nType, JOptionPane.WARNING_MESSAGE);
		int iOut = 2;
		
		switch(iIn){
			case 0:
				iOut = 1;
				break;
			
			case 1:
				iOut = 0;
				break;
				
			case 2:
				iOut = 2;
				break;
				
			case -1:
				iOut = 2;
				break;
		}	
		return iOut;
	}
}
