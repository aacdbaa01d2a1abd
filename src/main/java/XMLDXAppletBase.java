/*
 * Serves as the abstract base for the page's applets. Each constructor takes a class-wide lock
 * that only start() releases, so applets are built one at a time. Between start() and stop(), each
 * applet sits in a static list, which SaveApplets walks, calling DoDataExchange(false) on those
 * marked as modified. The class also sends calls to the hosting page through JavaScript. It builds
 * localised, absolutely positioned widgets from one static ResourceBundle keyed as section_key. A
 * failed lookup gives the key itself for text, or -1 for numbers.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

//
// Small extension to implement some of the features required
// for the embedded Web Services client.
//
public abstract class XMLDXAppletBase extends JApplet {

    /**
     * Logs progress to stderr and applies the look and feel only after the lock is held. The lock
     * stays held after the constructor returns until start() releases it.
     */
    XMLDXAppletBase () {
        System.err.println("XMLDXAppletBase.XMLDXAppletBase() - " + getClass().getName());
        // Blocks here while another applet has been constructed but has not yet reached start().
        WaitForConstructorLock(this);
        setLookAndFeel();
        System.err.println("XMLDXAppletBase.XMLDXAppletBase() - Done " + getClass().getName());
    }

    /**
     * Both background colours match the pale yellow that initSystemColorDefaults puts into the
     * Swing defaults.
     */
    static final Color clrBackGround = new Color ( 0xffefbd ) ;
    static final Color clrButtonBackGround = new Color ( 0xffefbd ) ;
    static final Color clrWhite = new Color ( 0xffffff ) ;
    static final Font fntDefProportionalFont = new Font ( "Courier", Font.PLAIN, 15 );
    static final Font fntDefProportionalFontBold = new Font ( "Courier", Font.BOLD, 15 );
    static final Font fntDefTitleFont = new Font ( "Verdana", Font.PLAIN, 18 );

    // boolean flag to indicate whether the applet has been modified.
    boolean m_bModifiedFlag = true;

    /**
     * init() replaces this with the InternalName parameter, or with an empty string when that
     * parameter is absent, so FindApplet can call indexOf on it without a null check.
     */
    public String m_InternalName = new String();

    ////////////////////////////////////////////////////////////////////////////////////
    // Lock/unlock routines so that applet constructors run one at a time.            //
    // A single static lock is shared by all applet instances; the caller is passed   //
    // in for logging.                                                                //
    ////////////////////////////////////////////////////////////////////////////////////
    static synchronized void WaitForConstructorLock ( XMLDXAppletBase lastCaller ) {
        // The test runs in a loop because notifyAll wakes every waiter, and only the first of them
        // to get the monitor back finds m_bLocked false.
        while ( m_bLocked ) {
            // wait() gives up the class monitor until ReleaseConstructorLock notifies, so the
            // other synchronized methods run meanwhile.
            try {
                XMLDXAppletBase.class.wait () ;
            } catch ( InterruptedException e ) {}
        }
        // The flag is set while still inside the synchronized method, so no other caller can take
        // the lock between the test and this assignment.
        m_bLocked = true ;
        System.err.println("XMLDXAppletBase.WaitForConstructorLock() - Lock obtained by " + lastCaller.getClass().getName());
    }

    /**
     * Wakes every constructor blocked in WaitForConstructorLock, and one of them then takes the
     * lock.
     */
    public static synchronized void ReleaseConstructorLock ( XMLDXAppletBase lastCaller ) {
        m_bLocked = false ;
        XMLDXAppletBase.class.notifyAll () ;
        System.err.println("XMLDXAppletBase.ReleaseConstructorLock() - Lock released by " + lastCaller.getClass().getName());
    }
    /**
     * Reads the CODEBASE parameter that GetCodeBase later returns. If no such parameter exists,
     * getParameter gives null, which replaces the empty default.
     */
    public void init () {
        m_strCodeBase = getParameter ( "CODEBASE" );
        m_InternalName = getParameter("InternalName");
        // Null internalname.....
        if(m_InternalName == null)
        {
		m_InternalName = "";
        }
    }

    /**
     * The order matters here. The page is told about a pending modification, then the constructor
     * lock is freed for the next applet, and then this applet becomes visible and joins the
     * running list. Only after that does DoDataExchange(true) load its data.
     */
    public void start () {
        // syncronise the modified status of the applet with the form after this point
        if ( m_bModifiedFlag ) {
            SetModified ( true );
        }
        ReleaseConstructorLock ( this ) ;
        show () ;
        AddToList ( this ) ;
        DoDataExchange ( true );
    }
    /**
     * Leaving the list on stop() means SaveApplets and FindApplet no longer see this applet.
     * start() adds it back if it is started again.
     */
    public void stop()      { RemoveFromList(this);}
    public void destroy()     {}
    public void disable(boolean disable)  {}
    public void enable(boolean enable)    { super.enable(enable); }
    /**
     * Swing text fields feed no AWT 1.0 events; added to one, this hands its key releases on to
     * handleEvent as KEY_RELEASE events.
     */
    final KeyAdapter m_KeyReleaseToHandleEvent = new KeyAdapter () {
        // The synthetic event carries the original source component, so handleEvent can tell which
        // field changed. It carries no key code or character.
        public void keyReleased ( KeyEvent e ) {
            handleEvent ( new Event ( e.getSource (), Event.KEY_RELEASE, null ) ) ;
        }
    };

    /**
     * Subclasses move data between the applet and the data exchange. start() calls this with true,
     * and SaveApplets calls it with false for modified applets.
     */
    abstract void DoDataExchange ( boolean bInit );

    ////////////////////////////////////////////////////////////////////////////
    // static storage for currently running applets on this page.             //
    ////////////////////////////////////////////////////////////////////////////
    private static LinkedList m_RunningList = new LinkedList();

    static synchronized void AddToList ( XMLDXAppletBase lastapplet ) {
        System.err.println("XMLDXAppletBase.AddToList() - " + lastapplet.getClass().getName());
        // Removing before adding keeps each applet in the list only once and moves a restarted
        // applet to the end.
        m_RunningList.remove(lastapplet);
        m_RunningList.add ( lastapplet ); // Insert Applet Instance in List
    }

    static synchronized void RemoveFromList ( XMLDXAppletBase lastapplet ) {
        System.err.println("XMLDXAppletBase.RemoveFromList() - " + lastapplet.getClass().getName());
        m_RunningList.remove ( lastapplet );  // Remove Applet Instance from List
    }

    /**
     * Synchronized on the class, so the list cannot change while it is walked. Each modified
     * applet's DoDataExchange(false) runs in list order on the calling thread.
     */
    public static synchronized void SaveApplets () {
        System.err.println("XMLDXAppletBase.SaveApplets() - running applets = " + m_RunningList.size());
        int iSize = m_RunningList.size () ;
        for ( int i = 0 ; i < iSize ; i++ ) {
            XMLDXAppletBase testApplet = ( XMLDXAppletBase ) m_RunningList.get ( i );
            if ( testApplet.m_bModifiedFlag ) {
                System.err.println("XMLDXAppletBase.SaveApplets() - saving applet = " + testApplet.getClass().getName());
                testApplet.DoDataExchange ( false ) ;
            } else {
                System.err.println("XMLDXAppletBase.SaveApplets() - No changes to applet = " + testApplet.getClass().getName());
            }
        }
    }

    /**
     * Returns the first applet in list order whose class name contains strClassName and whose
     * internal name contains strInternalName, matching substrings rather than whole names; it
     * returns null when no applet matches.
     */
    public static synchronized XMLDXAppletBase FindApplet ( String strClassName, String strInternalName ) {
        int iSize = m_RunningList.size () ;
        for ( int i = 0 ; i < iSize ; i++ ) {
            XMLDXAppletBase testApplet = ( XMLDXAppletBase ) m_RunningList.get ( i );
            if ( testApplet.getClass().getName().indexOf(strClassName) >= 0 &&
            		testApplet.m_InternalName.indexOf(strInternalName) >= 0) return testApplet;
        }
        return null;
    }
    /**
     * Created lazily on first request and then reused, so every call on one applet returns the
     * same exchange object.
     */
    private XMLDataExchange m_XMLDX = null;
    public XMLDataExchange GetXMLDX () {
        if ( m_XMLDX == null ) {
            m_XMLDX = new XMLDataExchange ( this ) ;
        }
        return m_XMLDX ;
    }
    ////////////////////////////////////////////////////////////////////////////
    // code base passed in as an applet parameter                             //
    ////////////////////////////////////////////////////////////////////////////
    private String m_strCodeBase = "" ;
    public String GetCodeBase () {
        return m_strCodeBase ;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String EscapeJS ( String strValue ) {
        // Doubles backslashes and escapes single quotes, CR and LF, so the value cannot end the
        // quoted literal early. For example, it's becomes it\'s. A null value comes back as the
        // bare text null, which PreValidate then places inside quotes.
        if ( strValue == null ) return "null" ;
        StringBuffer sBuff = new StringBuffer () ;
        for ( int i = 0 ; i < strValue.length () ; i++ ) {
            char c = strValue.charAt ( i ) ;
            switch ( c ) {
            case '\\': sBuff.append ( "\\\\" ) ; break ;
            case '\'': sBuff.append ( "\\'" ) ; break ;
            case '\n': sBuff.append ( "\\n" ) ; break ;
            case '\r': sBuff.append ( "\\r" ) ; break ;
            default: sBuff.append ( c ) ;
            }
        }
        return sBuff.toString () ;
    }

    /**
     * Builds one call such as preValidate('a','b',...,'h'); with all eight arguments escaped and
     * quoted in order, then runs it in the page's window. A JavaScript failure is only logged.
     */
    public void PreValidate ( String strMasterTable, String strTableCode, String strField, String strValue, String strDate, String strBinEffDate, String strLangCode, String strStateCode ) {
        StringBuffer sBuff = new StringBuffer () ;
        sBuff.append ( "preValidate('" ) ;
        sBuff.append ( EscapeJS ( strMasterTable ) ).append ( "','" ) ;
        sBuff.append ( EscapeJS ( strTableCode ) ).append ( "','" ) ;
        sBuff.append ( EscapeJS ( strField ) ).append ( "','" ) ;
        sBuff.append ( EscapeJS ( strValue ) ).append ( "','" ) ;
        sBuff.append ( EscapeJS ( strDate ) ).append ( "','" ) ;
        sBuff.append ( EscapeJS ( strBinEffDate ) ).append ( "','" ) ;
        sBuff.append ( EscapeJS ( strLangCode ) ).append ( "','" ) ;
        sBuff.append ( EscapeJS ( strStateCode ) ).append ( "');" ) ;
        try {
            JSObject.getWindow ( this ).eval ( sBuff.toString () ) ;
        } catch ( JSException e ) {
            System.err.println("Caught JSObject:" + e.getMessage());
        }
    }

    /**
     * Tells the page that this applet's data has changed. If the JavaScript bridge fails, the
     * error is logged and nothing else happens.
     */
    void CallSetModifiedJS () {
        try {
            System.err.println("XMLDXAppletBase.CallSetModifiedJS()");
            JSObject.getWindow ( this ).eval ( "fnSetModified();" ) ;
        } catch ( JSException e ) {
            System.err.println("XMLDXAppletBase.SetModified() - Caught JSObject:" + e.getMessage());
        }
    }

	/**
	 * The flag itself changes at once. The page is notified later, on the Swing event thread,
	 * through invokeLater. Setting the flag to false sends nothing to the page.
	 */
	public void SetModified(boolean bValue) {
		this.m_bModifiedFlag = bValue;
		if (bValue) {
			System.err.println ( "XMLDXAppletBase.SetModified() - set to true for " + getClass ().getName () ) ;
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						CallSetModifiedJS () ;
					}
				}
			);
		} else {
			System.err.println ( "XMLDXAppletBase.SetModified() - set to false for " + getClass ().getName () ) ;
		}
	}
    
    
    //
    // Loads an applet parameter from the associated resource
    // bundle. If the "Lang" parameter is supplied, it is used
    // as the bundle name, otherwise "en" is used.
    //
    static Locale MapLang2Locale(String strLang) {
    	Locale locale = null;
    	
        // Only ja and uk are recognised. Any other value, including the default en, maps to
        // Locale.US.
        if(0 == strLang.compareTo("ja")) {
        	System.err.println("XMLDXAppletBase.MapLang2Locale() - Default Locale set to Locale.JAPAN");
        	locale = Locale.JAPAN; // Japanese default country = "JP", default variant = ""
        } else if(0 == strLang.compareTo("uk")) {
        	System.err.println("XMLDXAppletBase.MapLang2Locale() - Default Locale set to Locale.UK");
        	locale = Locale.UK;
        } else  { // US English - this is the default Locale
        	System.err.println("XMLDXAppletBase.MapLang2Locale() - Default Locale set to Locale.US");
        	locale = Locale.US;
        }
        	
        return locale;
    	
    }
    /**
     * The Lang parameter, or en when it is absent, is mapped through MapLang2Locale.
     */
    Locale GetLocaleFromAppletParam() {
		String strLang = "en"; // default locale
		
		if (getParameter("Lang") == null) { // If a Lang parameter was not supplied for applet, use default.
			System.err.println("XMLDXAppletBase.GetLocaleFromAppletParam() - Lang param not found, defaulting to " + strLang);
		} else { // Use the parameter to change locale
			strLang = getParameter("Lang");
			System.err.println("XMLDXAppletBase.GetLocaleFromAppletParam() - Lang param found = " + strLang);
		}

		return MapLang2Locale(strLang);
    }

    /**
     * This field is static, so the first applet to load text fixes the bundle that every later
     * applet uses, whatever Lang those applets pass.
     */
    private static ResourceBundle m_bundle = null;

    /**
     * The Lang value is used directly as the bundle base name. Any failure is printed, and
     * m_bundle stays null, so LoadString then falls back to returning keys.
     */
    private synchronized void LoadBundle(String lang) {
        try {
            if(null == m_bundle) {
            	System.err.println("XMLDXAppletBase.LoadBundle() lang is " + lang);
            	m_bundle = ResourceBundle.getBundle(lang);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up section_key in the shared bundle. For example, section WSViewerBox and key butSave
     * give WSViewerBox_butSave. When the bundle or the entry is missing, the bare key is returned,
     * so the interface shows key names instead of failing.
     */
    public final String LoadString(String strSection, String strKey)
    {
        String lang = "en";         // default locale
        
    	if (this.getParameter("Lang") == null)
		{ // If a Lang parameter was not supplied for applet, use default.
			System.err.println("XMLDXAppletBase.LoadString() - Lang param not found, defaulting to " + lang);
		}
		else
		{ // Use the parameter to change locale
			lang = this.getParameter("Lang");
		}

        // This check avoids taking the lock in LoadBundle once a bundle is present. LoadBundle
        // checks again inside its lock.
        if(null == m_bundle) {
            LoadBundle(lang);
        }

        if(null != m_bundle) {
            String strResID = strSection + "_" + strKey;
            String strData = null;
            
            try {
                strData = m_bundle.getString(strResID);
            } catch( java.lang.Exception e ) {
            }   

            // If the strResID is not found then strData will remain null and we will return the strKey
            if ( null != strData ) {
                return (strData);
            } else {
                return (strKey);
            }
        } else {
            return strKey ;
        }
    }

    /**
     * The runtime class name serves as the section, so a subclass's keys are prefixed with its own
     * name and not with XMLDXAppletBase.
     */
    public final String LoadString ( String strKey ) {
        return LoadString ( getClass().getName(), strKey ) ;
    }

    /**
     * Any value that is missing or not numeric becomes -1. The missing case arises because the
     * lookup returns the key text, which does not parse as a number.
     */
    public final int LoadInteger ( String strKey ) {
        // may throw number format exception
        try {
            return Integer.parseInt ( LoadString ( strKey ) ) ;
        } catch ( Exception e ) {}
        return -1 ;
    }

    public final int LoadInteger ( String strSection, String strKey ) {
        // may throw number format exception
        try {
            return Integer.parseInt ( LoadString (strSection, strKey));
        } catch ( Exception e ) {}
        return -1 ;
    }
    // Reads the _X,_Y,_W and _H values from the resource bundle
    // and sets them as the component's bounds

    public final void SetBounds(Component comp, String buttonID) {

                // Uses the keys buttonID_X, buttonID_Y, buttonID_W and buttonID_H within the
                // subclass's own section.
                comp.setBounds(LoadInteger(buttonID + "_X"), LoadInteger(buttonID + "_Y"),
                                         LoadInteger(buttonID + "_W"), LoadInteger(buttonID + "_H"));
    }

    /**
     * The insets shift the position only, never the size. For example, an _X of 10 with a left
     * inset of 4 places the component at x 14.
     */
    public final void SetBounds(Insets insets, String strSection, Component comp, String buttonID) {
        if ( null != insets ) {
            comp.setBounds(
            	insets.left + LoadInteger(strSection, buttonID + "_X"),
            	insets.top + LoadInteger(strSection, buttonID + "_Y"),
            	LoadInteger(strSection, buttonID + "_W"),
            	LoadInteger(strSection, buttonID + "_H")
            ) ;
        } else {
            comp.setBounds(LoadInteger(strSection, buttonID + "_X"),
                           LoadInteger(strSection, buttonID + "_Y"),
                           LoadInteger(strSection, buttonID + "_W"),
                           LoadInteger(strSection, buttonID + "_H"));
        }
    }

    /**
     * This method needs non-null insets, because unlike SetBounds it does not handle the null
     * case. It sets the bounds and also the text stored under buttonID_str.
     */
    public final void SetLabelText(Insets insets, String strSection, Label comp, String buttonID) {
        comp.setBounds(
            insets.left + LoadInteger(strSection, buttonID + "_X"),
            insets.top + LoadInteger(strSection, buttonID + "_Y"),
            LoadInteger(strSection, buttonID + "_W"),
            LoadInteger(strSection, buttonID + "_H")
        );
        comp.setText(LoadString(strSection, buttonID + "_str"));
    }

    /**
     * Works like SetLabelText but applies no insets at all, so the loaded coordinates are used as
     * they are.
     */
    public final void SetJLabelText(String strSection, JLabel comp, String buttonID) {
        comp.setBounds(
            LoadInteger(strSection, buttonID + "_X"),
            LoadInteger(strSection, buttonID + "_Y"),
            LoadInteger(strSection, buttonID + "_W"),
            LoadInteger(strSection, buttonID + "_H")
        );
        comp.setText(LoadString(strSection, buttonID + "_str"));
    }

    /**
     * Each Get... factory takes its text from keyName_str and its bounds from the
     * keyName_X/_Y/_W/_H keys. The one-argument forms use the subclass's section.
     */
    Label GetLabel(String keyName) {
        Label comp =  new Label(LoadString(keyName + "_str"));
        SetBounds(comp, keyName);
        return comp;
    }

    JLabel GetJLabel(String keyName) {
        JLabel comp =  new JLabel(LoadString(keyName + "_str"));
        SetBounds(comp, keyName);
        return comp;
    }

    Label GetLabel(String strSection, Insets insets, String keyName) {
        Label comp =  new Label(LoadString(strSection, keyName + "_str"));
        SetBounds(insets, strSection, comp, keyName);
        return comp;
    }

    JLabel GetJLabel(String strSection, Insets insets, String keyName) {
        JLabel comp =  new JLabel(LoadString(strSection, keyName + "_str"));
        SetBounds(insets, strSection, comp, keyName);
        return comp;
    }

    Button GetButton(String keyName) {
        Button comp =  new Button(LoadString(keyName + "_str"));
        SetBounds(comp, keyName);
        return comp;
    }

    /**
     * A WSJButton is created, but the return type lets callers treat it as a plain JButton.
     */
    JButton GetJButton(String keyName) {
        WSJButton button = new WSJButton(LoadString(keyName + "_str"));
        SetBounds(button, keyName);
        return button;
    }

    Button GetButton(String strSection, Insets insets, String keyName) {
        Button comp =  new Button(LoadString(strSection, keyName + "_str"));
        SetBounds(insets, strSection, comp, keyName);
        return comp;
    }

    JButton GetJButton(String strSection, Insets insets, String keyName) {
        WSJButton button = new WSJButton(LoadString(strSection, keyName + "_str"));
        SetBounds(insets, strSection, button, keyName);
        return button;
    }

    /**
     * Passing a CheckboxGroup makes the boxes that share it behave as radio choices, and bSet
     * gives the starting state.
     */
    Checkbox GetCheckbox( CheckboxGroup group, boolean bSet, String strSection, Insets insets, String keyName ) {
        Checkbox comp = new Checkbox(LoadString(strSection, keyName + "_str"), group, bSet);
        SetBounds(insets, strSection, comp, keyName );
        return comp;
    }

    Checkbox GetCheckbox(String keyName) {
        Checkbox comp =  new Checkbox(LoadString(keyName + "_str"));
        SetBounds(comp, keyName);
        return comp;
    }

    JCheckBox GetJCheckbox(String keyName) {
        JCheckBox comp = new JCheckBox(LoadString(keyName + "_str"));
        SetBounds(comp, keyName);
        return comp;
    }

    /**
     * The button joins the ButtonGroup before it is placed, so only one button in the group can
     * stay selected.
     */
    JRadioButton GetJRadioButton( ButtonGroup group, boolean bSet, String strSection, Insets insets, String keyName ) {
        JRadioButton comp = new JRadioButton(LoadString(strSection, keyName + "_str"), bSet );
        group.add ( comp ) ;
        SetBounds(insets, strSection, comp, keyName );
        return comp;
    }

    JRadioButton GetJRadioButton(String keyName) {
        JRadioButton comp =  new JRadioButton(LoadString(keyName + "_str"));
        SetBounds(comp, keyName);
        return comp;
    }

	/**
	 * The applet's size comes from the Width and Height keys in the subclass's section.
	 */
	public final void SetDimensions () {
		setSize ( LoadInteger ( "Width" ), LoadInteger ( "Height" ) ) ;
	}

	/**
	 * When insets are given, they enlarge the loaded size. For example, a Width of 400 with left
	 * and right insets of 4 each gives 408.
	 */
	public final void SetDimensions ( Insets insets, Dialog dlg, String strSection ) {
		int iWidth = LoadInteger ( strSection,"Width" ) ;
		int iHeight = LoadInteger ( strSection,"Height" ) ;
		
		if ( null != insets ) {
			dlg.setSize ( insets.left + insets.right + iWidth, insets.top + insets.bottom + iHeight ) ;
		} else {
			dlg.setSize ( iWidth, iHeight ) ;
		}
	}

    /**
     * Writes the pale yellow backgrounds, white text-area backgrounds, black label text and a
     * shared font into the given defaults table. Components created afterwards take these values.
     */
    private void initSystemColorDefaults(UIDefaults table) {

        // Setting up the default colors for Swing components
        // 0x00000000 = black 0x00ffffff = white
        ColorUIResource paleYellow = new ColorUIResource(0xffefbd);
        ColorUIResource white = new ColorUIResource(Color.white);
        ColorUIResource black = new ColorUIResource(Color.black);
        ColorUIResource yellow = new ColorUIResource(Color.yellow);
        ColorUIResource orange = new ColorUIResource(Color.orange);

        table.put("Label.foreground", black);

        // Background application colors
        table.put("desktop", paleYellow);
        table.put("background", paleYellow);
        table.put("Panel.background", paleYellow);
        table.put("CheckBox.background", paleYellow);
        table.put("Menu.background", paleYellow);
        table.put("Label.background", paleYellow);
        table.put("OptionPane.background", paleYellow);
        table.put("ToolTip.background", yellow);

        // White
        table.put("text", white);
        table.put("Table.background", white);
        table.put("Tree.background", white);
        table.put("List.background", white);
        table.put("TextArea.background", white);
        table.put("TextField.background", white);
        table.put("ComboBox.background", white);
        table.put("ComboBox.listBackground", white);

		// The font is 10 point when the os.name property equals Linux, ignoring case, and 12 point
		// otherwise.
		Font f = null;

		// smaller default font on Linux
		if(System.getProperty("os.name").equalsIgnoreCase("Linux")) {
			f = new FontUIResource("dialog.plain", Font.PLAIN, 10);
		} else {
			f = new FontUIResource("dialog.plain", Font.PLAIN, 12);
		}

        table.put("Label.font", f);
        table.put("Button.font", f);
        table.put("RadioButton.font", f);
        table.put("CheckBox.font", f);
        table.put("ComboBox.font", f);
        table.put("TextArea.font", f);
        table.put("TextField.font", f);
    }

    ///////////////////////////////////////////////////////////////
    // Activation: Try to set the default Swing Look & Feel      //
    ///////////////////////////////////////////////////////////////
    private void setLookAndFeel () {
        // Any exception in this method is printed to stdout, and the current look and feel stays
        // in place.
        try {
            UIManager.setLookAndFeel ( UIManager.getCrossPlatformLookAndFeelClassName() );
            initSystemColorDefaults ( UIManager.getDefaults() ) ;
            // The colours go into both the UIManager defaults and the look and feel's own table.
            // updateComponentTreeUI then reapplies them to components that already exist under
            // this applet.
            initSystemColorDefaults ( UIManager.getLookAndFeel().getDefaults() ) ;
            SwingUtilities.updateComponentTreeUI ( this ) ;
        } catch ( Exception exception ) {
            System.out.println ( "setLookAndFeel Exception: " + exception.getMessage() );
        }
    }

    /**
     * True from the time a constructor takes the lock until that applet's start() releases it. All
     * access to this field happens in methods synchronized on the class.
     */
    private static boolean m_bLocked = false;
}
