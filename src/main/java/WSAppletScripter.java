import netscape.javascript.JSObject;

/**
 * Acts only during init(), driven by its ACTION parameter; the layout is null and the size 0x0, so
 * it shows nothing itself.
 */
public class WSAppletScripter extends XMLDXAppletBase {

	public WSAppletScripter() {
	}

	// APPLET COMMANDS
	public void init() {
		String strValue = "";

		// Release constructor lock
		ReleaseConstructorLock(this);

		getContentPane().setLayout(null);
		setSize(0, 0);
		
		// ACTION is matched by substring, so one value can carry several commands; "NAVBARCLICK
		// JSACTION" runs both blocks in the order tested below.
		strValue = getParameter("ACTION");

		// Process navigation bar command
		if(-1 != strValue.indexOf("NAVBARCLICK")){
			System.err.println("WSAppletScripter.init() - NAVBARCLICK");

			// Save XML DX applet data
			SaveApplets();					

			// Save form data
			SaveForms("UpdateDone.html");
		}
		
		if(-1 != strValue.indexOf("APPLYCHANGES")){
			System.err.println("WSAppletScripter.init() - APPLYCHANGES");

			// Save XML DX applet data
			SaveApplets();					

			// Save form data
			SaveForms("ApplyChanges.html");
		}
		
		if(-1 != strValue.indexOf("CANCELCHANGES")){
		}

		// Process command from HTML page
		if(-1 != strValue.indexOf("JSACTION")){
			String gAction = "";
			String gTarget = "";

			try{
				// gAction and gTarget must already be string globals in the Content frame when
				// this applet initialises.
				gAction = (String) JSObject.getWindow(this).eval("parent.frames['Content'].gAction;");
				gTarget = (String) JSObject.getWindow(this).eval("parent.frames['Content'].gTarget;");
				
				// ENABLE and MESSAGE can both match one gAction, and both then use the same
				// gTarget.
				if(-1 != gAction.indexOf("ENABLE")){
					System.err.println("WSAppletScripter.ENABLE = " + getParameter("TARGET"));
					EnableApplet(gTarget);
				}
				
				if(-1 != gAction.indexOf("MESSAGE")){
					System.err.println("WSAppletScripter.MESSAGE = " + getParameter("TARGET"));
					DisplayMessage(gTarget);
				}
				
			} catch (netscape.javascript.JSException eJS) {
				System.err.println("WSAppletScripter.Init() - Caught JSObject:" + eJS.getMessage());
			}
		}
	}

	// Display a message box with stuff from the Content frame gTarget
	private void DisplayMessage(String strText){
		String strTitle = "";
		// Text before the first newline becomes the title: "Error\nDisk full" gives title "Error",
		// body "Disk full". A leading newline (index 0) keeps the whole text and an empty title.
		int iIndex = strText.indexOf("\n");

		// Parse string for title and description
		if(iIndex > 0){
			strTitle = strText.substring(0, iIndex);
			strText = strText.substring(iIndex + 1);
		}

		WSMsgBox.MessageBox(this, strTitle, strText, WSMsgBox.WSMSGBOX_TYPE_OK);
	}
	
	// Enable/Disable applets based on strEnableList
	// EX: "Applet1:enable,Appet2:disable,Applet3:enable"	
	private void EnableApplet(String strEnableList){
		int iPos = 0;
		int i = 0;
		String strCommand = "";
		String strName = "";
		String strInstance = "";
		boolean bValue = false;
		XMLDXAppletBase applet = null;
		
		// While iPos is not -1
		//   Get the length of name, instance and command strings.
		// 	 Process the next entry
		iPos = 0;
		while(iPos != -1){
			// Steps past the comma found on the previous pass.
			if(iPos > 0)
				iPos++;
			
			i = strEnableList.indexOf(".", iPos);
			// A dot marks an instance only if it comes before this entry's colon.
			if(i == -1 || i > strEnableList.indexOf(":", iPos))
				i = strEnableList.indexOf(":", iPos);
			
			strName = strEnableList.substring(iPos, i);
			strInstance = "";
			if(i < strEnableList.indexOf(":", iPos))
				strInstance = strEnableList.substring(i + 1, strEnableList.indexOf(":", iPos));
			int loc = iPos;
			// The next comma is searched after this entry's colon; -1 makes this entry the last.
			iPos = strEnableList.indexOf(",", strEnableList.indexOf(":", iPos));
			
			if(iPos == -1){
				bValue = strEnableList.substring(strEnableList.indexOf(":",loc) + 1).indexOf("enable") != -1;
			} else{
				strCommand = strEnableList.substring(strEnableList.indexOf(":",loc) + 1, iPos);
				// Any command containing "enable" enables; every other command disables.
				bValue = strCommand.indexOf("enable") == -1 ? false : true ;
			}
	
			// Find the applet
			applet = FindApplet(strName, strInstance);
			
			// Process the data from the stack
			if(applet != null)
				applet.enable(bValue);
		} // Process next entry
	}
	
	// Save form data through the page's fnSaveForms script
	private void SaveForms(String strPage){
		System.err.println("WSAppletScripter.init() - Saving form data ");
		
		try{
			JSObject.getWindow(this).eval("fnSaveForms('" + strPage + "');");
		} catch (netscape.javascript.JSException eJS) {
			System.err.println("WSAppletScripter.SaveForms() - Caught JSObject:" + eJS.getMessage());
		}
	}

	public void start() {
	}

	public void DoDataExchange(boolean bSaveAndValidate) {		
	};
}
