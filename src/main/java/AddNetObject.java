/*
 * Edits one network object whose type is one of the NetObject type bits: domain, network, email,
 * relay list or port map. A caller sets m_NetObjectTypeMask, m_bNew and, for edits, m_str1, m_str2
 * and m_iType, then calls run. run hides radio buttons outside the mask and picks the title and
 * type label. It then fills the controls and lets Changed show the fields and captions for the
 * selected type. Radio clicks reach Changed through mouseReleased. OK validates the fields for the
 * selected type before DoDataExchange copies them back, and run returns m_bOKPressed, which every
 * closing path sets.
 */
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AddNetObject extends JDialog
implements MouseListener, KeyListener
{
	// Construction

	public boolean m_bOKPressed;

	public AddNetObject(XMLDXAppletBase papplet, boolean bModal) 	{

		// call base class constructor
		super(AppletUtils.getAppletFrame(papplet), bModal);

		m_Applet = papplet;

		// Init stuff
		getContentPane().setLayout(null);
		// With no layout manager, every control relies on the SetBounds and SetDimensions calls
		// for its position and size.
		setResizable(false);

		// setbounds the dialog itself
		m_Applet.SetDimensions(null, this, "AddNetObject");


		// create child controls
		m_Edit1 = new JTextField();
		m_Applet.SetBounds(null,"AddNetObject",m_Edit1,"txtAddress");
		m_Edit1.addKeyListener(this);
		getContentPane().add(m_Edit1);

		m_Edit2 = new JTextField();
		// Edit2 holds the second value, which only the network, relay list and port map types use;
		// Changed hides it otherwise.
		m_Applet.SetBounds(null,"AddNetObject",m_Edit2,"Edit2");
		m_Edit2.addKeyListener(this);
		getContentPane().add(m_Edit2);


		m_ButtonOK = m_Applet.GetJButton("AddNetObject",null,"butOK");
		m_ButtonOK.addMouseListener(this);
		m_ButtonOK.addKeyListener(this);
		getContentPane().add(m_ButtonOK);

		m_ButtonCancel = m_Applet.GetJButton("AddNetObject",null,"butCancel");
		m_ButtonCancel.addMouseListener(this);
		m_ButtonCancel.addKeyListener(this);
		getContentPane().add(m_ButtonCancel);

		// The group keeps at most one type selected. Domain starts selected, which matches the
		// default of m_iType.
		Type = new ButtonGroup();


		m_RadioDomain = m_Applet.GetJRadioButton(Type,true,"AddNetObject",null,"radioDomain");
		m_RadioDomain.addMouseListener(this);
		m_RadioDomain.addKeyListener(this);
		// The radio buttons are not opaque, so the content pane shows through behind each one.
		m_RadioDomain.setOpaque(false);
		getContentPane().add(m_RadioDomain);

		m_RadioNetwork =m_Applet.GetJRadioButton(Type,false,"AddNetObject",null,"radioNetwork");
		m_RadioNetwork.addMouseListener(this);
		m_RadioNetwork.addKeyListener(this);
		m_RadioNetwork.setOpaque(false);
		getContentPane().add(m_RadioNetwork);

		m_RadioEmail =m_Applet.GetJRadioButton(Type,false,"AddNetObject",null,"radioEmail");
		m_RadioEmail.addMouseListener(this);
		m_RadioEmail.addKeyListener(this);
		m_RadioEmail.setOpaque(false);
		getContentPane().add(m_RadioEmail);


		m_RadioRelayList =m_Applet.GetJRadioButton(Type,false,"AddNetObject",null,"radioRelayList");
		m_RadioRelayList.addMouseListener(this);
		m_RadioRelayList.addKeyListener(this);
		m_RadioRelayList.setOpaque(false);
		getContentPane().add(m_RadioRelayList);

		m_RadioPortMap =m_Applet.GetJRadioButton(Type,false,"AddNetObject",null,"radioPortMap");
		m_RadioPortMap.addMouseListener(this);
		m_RadioPortMap.addKeyListener(this);
		m_RadioPortMap.setOpaque(false);
		getContentPane().add(m_RadioPortMap);

		// text labels
		m_LabelText = m_Applet.GetJLabel("AddNetObject", null, "lblType"); 
		getContentPane().add(m_LabelText);
		m_Label2 = m_Applet.GetJLabel("AddNetObject", null, "lbl2"); 
		getContentPane().add(m_Label2);
		m_Label1 = m_Applet.GetJLabel("AddNetObject", null, "lbl1"); 
		getContentPane().add(m_Label1);


		// These two descriptive labels are visible only while the domain type is selected.
		m_Label1DomainText = m_Applet.GetJLabel("AddNetObject", null, "lbl1DescRadioDomain"); 
		m_Label2DomainText = m_Applet.GetJLabel("AddNetObject", null, "lbl2DescRadioDomain"); 

		getContentPane().add(m_Label1DomainText);
		getContentPane().add(m_Label2DomainText);
		// run replaces this initial title with the add or modify title.
		setTitle(m_Applet.LoadString("AddNetObject", "strInitialTitle"));

		addWindowListener(new Listener(this));

		//set appearance
		AppletUtils.SetDefaultAppearance(getContentPane());
	}

	// Dialog Data
	ButtonGroup Type;
	JTextField m_Edit1;
	JTextField m_Edit2;
	JButton m_ButtonOK;
	JButton m_ButtonCancel;
	JRadioButton m_RadioDomain;
	JRadioButton m_RadioNetwork;
	JRadioButton m_RadioEmail;
	JRadioButton m_RadioRelayList;
	JRadioButton m_RadioPortMap;

	JLabel m_LabelText; 
	JLabel m_Label1DomainText;
	JLabel m_Label2DomainText;
	JLabel m_Label2;
	JLabel m_Label1;

	/**
	 * false pushes m_str1, m_str2 and m_iType into the controls; true reads them back. The save
	 * branch never fails, so all validation happens in handleOK before this is called.
	 */
	private boolean DoDataExchange(boolean bSaveAndValidate)
	{
		if (false == bSaveAndValidate)
		{
			// initializing the display
			m_Edit1.setText(m_str1);
			m_Edit2.setText(m_str2);
			// The type codes are the same bits used in m_NetObjectTypeMask. Inside a ButtonGroup,
			// setSelected(false) never clears a selection. So if m_iType matches no code, whichever
			// button was selected before stays selected.
			m_RadioDomain.setSelected(m_iType == NetObject.NETOBJECT_TYPE_DOMAIN);
			m_RadioEmail.setSelected(m_iType == NetObject.NETOBJECT_TYPE_EMAIL);
			m_RadioNetwork.setSelected(m_iType == NetObject.NETOBJECT_TYPE_NETWORK);
			m_RadioRelayList.setSelected(m_iType == NetObject.NETOBJECT_TYPE_RELAYLIST);
			m_RadioPortMap.setSelected(m_iType == NetObject.NETOBJECT_TYPE_PORTMAP);
			return true;
		}
		else
		{
			// collect data
			m_str1 = m_Edit1.getText();
			m_str2 = m_Edit2.getText();

			// If no button is selected, m_iType keeps its previous value.
			if (m_RadioDomain.isSelected())
				m_iType = NetObject.NETOBJECT_TYPE_DOMAIN;
			if (m_RadioEmail.isSelected())
				m_iType = NetObject.NETOBJECT_TYPE_EMAIL;
			if (m_RadioNetwork.isSelected())
				m_iType = NetObject.NETOBJECT_TYPE_NETWORK;
			if (m_RadioRelayList.isSelected())
				m_iType = NetObject.NETOBJECT_TYPE_RELAYLIST;
			if (m_RadioPortMap.isSelected())
				m_iType = NetObject.NETOBJECT_TYPE_PORTMAP;


			return true;
		}
	}



	/////////////////////////////////////////////////////////////////////////////
	// AddNetObject message handlers



	public AddNetObject(XMLDXAppletBase papplet, String strTitle, boolean bModal) {
		this(papplet, bModal);
		setTitle(strTitle);
	}

	public synchronized boolean run() {

		// place the dialog relative to the screen size
		Dimension ScreenDim = getToolkit().getScreenSize();
		// The top-left corner goes to a third of the screen size, e.g. (640, 360) on a 1920x1080
		// screen.
		setLocation(ScreenDim.width/3, ScreenDim.height/3);

		// hide the radio buttons whose types are not enabled in the mask
		if (0 == (m_NetObjectTypeMask & NetObject.NETOBJECT_TYPE_DOMAIN))
			m_RadioDomain.setVisible(false);
		// Buttons are only hidden here and never shown again, so a reused instance keeps buttons
		// hidden by an earlier mask. Example: a mask with only the domain and network bits hides
		// the email, relay list and port map buttons.
		if (0 == (m_NetObjectTypeMask & NetObject.NETOBJECT_TYPE_EMAIL))
			m_RadioEmail.setVisible(false);
		if (0 == (m_NetObjectTypeMask & NetObject.NETOBJECT_TYPE_NETWORK))
			m_RadioNetwork.setVisible(false);
		if (0 == (m_NetObjectTypeMask & NetObject.NETOBJECT_TYPE_RELAYLIST))
			m_RadioRelayList.setVisible(false);
		if (0 == (m_NetObjectTypeMask & NetObject.NETOBJECT_TYPE_PORTMAP))
			m_RadioPortMap.setVisible(false);

		// set the title
		if (m_bNew)
		{
			// For a new object, m_iType is replaced by the type NetObject.GetDefaultNewType
			// derives from the mask; edits keep the caller's m_iType.
			setTitle(m_Applet.LoadString("AddNetObject", "NewAddTitle"));
			// set the default type - one that's currently valid
			m_iType = NetObject.GetDefaultNewType(m_NetObjectTypeMask);
		}
		else
			setTitle(m_Applet.LoadString("AddNetObject", "ModifyTitle"));

		// different type label when email is disabled but network and domain are enabled
		if ((0 == (m_NetObjectTypeMask & NetObject.NETOBJECT_TYPE_EMAIL)) &&
			(0 != (m_NetObjectTypeMask & NetObject.NETOBJECT_TYPE_NETWORK)) &&
			(0 != (m_NetObjectTypeMask & NetObject.NETOBJECT_TYPE_DOMAIN)) )
			m_Applet.SetJLabelText("AddNetObject",m_LabelText,"lblDomainOrNetwork");


		// different type label when relay lists are enabled
		if (0 != (m_NetObjectTypeMask & NetObject.NETOBJECT_TYPE_RELAYLIST))
		{
			// The label checks run in order, and each later match overwrites the earlier text. A
			// mask with both the relay list and port map bits therefore ends with the port map
			// label.
			m_Applet.SetJLabelText("AddNetObject",m_LabelText,"lblInBoundDomain");
			// Together with the mask check above, this hides the relay list button whatever the
			// mask holds; the type then comes from m_iType rather than from a visible choice.
			m_RadioRelayList.setVisible(false);
		}

		// different type label when port maps are enabled
		if (0 != (m_NetObjectTypeMask & NetObject.NETOBJECT_TYPE_PORTMAP))
		{
			m_Applet.SetJLabelText("AddNetObject",m_LabelText,"lblInBoundPortOutBoundHost");
			// As with the relay list, the port map button ends up hidden both with and without its
			// bit.
			m_RadioPortMap.setVisible(false);
		}

		// fill the controls
		DoDataExchange(false);

		// set the controls and labels up appropriately
		Changed();

		// For a modal dialog, show blocks until a handler hides it, so the returned flag is the OK
		// or Cancel outcome.
		super.show();

		return m_bOKPressed;
	}

	/**
	 * Derives visibility and captions from the selected button. Example: with network selected,
	 * Edit2 and Label2 appear with the network captions and the domain labels are hidden; with
	 * email selected, only Edit1 shows, with the email caption.
	 */
	private void Changed()
	{
		// Puts the cursor in the first field each time the type changes.
		m_Edit1.requestFocus();

		if (m_RadioDomain.isSelected())
		{
			m_Label1DomainText.setVisible(true);
			m_Label2DomainText.setVisible(true);
		}
		else
		{
			m_Label1DomainText.setVisible(false);
			m_Label2DomainText.setVisible(false);
		}

		// this one shows for network, relay list and port map
		if (m_RadioNetwork.isSelected() || m_RadioRelayList.isSelected() || m_RadioPortMap.isSelected())
		{
			m_Edit2.setVisible(true);
			m_Label2.setVisible(true);
		}
		else
		{ 
			m_Edit2.setVisible(false);
			m_Label2.setVisible(false);
		}


		// Each type writes Label1, and the two-field types also write Label2. Only one branch can
		// match, because the group allows a single selection.
		if (m_RadioNetwork.isSelected()) 
		{
			m_Applet.SetJLabelText("AddNetObject",m_Label1,"lbl1RadioNetwork");
			m_Applet.SetJLabelText("AddNetObject",m_Label2,"lbl2RadioNetwork");
		}

		if (m_RadioRelayList.isSelected())
		{
			m_Applet.SetJLabelText("AddNetObject",m_Label1,"lbl1RadioRelay");
			m_Applet.SetJLabelText("AddNetObject",m_Label2,"lbl2RadioRelay");
		}

		if (m_RadioPortMap.isSelected())
		{
			m_Applet.SetJLabelText("AddNetObject",m_Label1,"lbl1RadioPortMap");
			m_Applet.SetJLabelText("AddNetObject",m_Label2,"lbl2RadioPortMap");
		}

		if (m_RadioDomain.isSelected())
		{
			m_Applet.SetJLabelText("AddNetObject",m_Label1,"lbl1RadioDomain");
		}	

		if (m_RadioEmail.isSelected())
		{
			m_Applet.SetJLabelText("AddNetObject",m_Label1,"lbl1RadioEmail");
		}
	}



	// data members

	XMLDXAppletBase m_Applet = null;
	// bit mask of the enabled net object types
	int m_NetObjectTypeMask;

	/**
	 * Chooses the title and decides whether run replaces m_iType with a default for the mask.
	 */
	public boolean m_bNew = true;
	/**
	 * m_str1 and m_str2 carry the first and second field values in and out, and are overwritten
	 * only after handleOK validates.
	 */
	String m_str1 = "";
	String m_str2 = "";
	/**
	 * Starts at domain, matching the initially selected button.
	 */
	int m_iType = NetObject.NETOBJECT_TYPE_DOMAIN;
	int m_iNetObjectTypeMask = 0;






	/////////////////////////////////////////////////////////////////////////////
	// Listener

	static class Listener extends WindowAdapter
	{
		Listener(AddNetObject adaptee) {this.adaptee = adaptee;}
		private final AddNetObject adaptee;


		// window events:
		public void windowClosing(WindowEvent e)
		{
			if (e.getSource() == adaptee)
				adaptee.AddNetObject_WindowClosing(e);
		}

		public void windowDeactivated(WindowEvent e)
		{
			if (e.getSource() == adaptee)
				adaptee.AddNetObject_WindowDeactivated(e);
		}

	}

	void AddNetObject_WindowClosing(WindowEvent e)
	{
		// Closing cancels, as the Cancel button does.
		m_bOKPressed = false;
		hide();
	}

	void AddNetObject_WindowDeactivated(WindowEvent e)
	{
	}


	/////////////////////////////////////////////////////////////////////////////

	private boolean checkRelayList(String MultipleRelaysStr)
	{
		// Validates the space-separated list from Edit2. Example: "  a  b " trims to "a  b", which
		// yields the tokens "a" and "b", because repeated spaces produce no empty tokens. An empty
		// list shows its own message and fails. Otherwise, a token that CheckEntryType types as 1
		// is checked as an IP address and any other as a domain, stopping at the first failure.
		boolean bIsValid = true;
		String RelayStr =  MultipleRelaysStr.trim();
		// Only the space character splits. Other whitespace stays inside a token, except at its
		// ends, where trim removes it.
		StringTokenizer st = new StringTokenizer(RelayStr," ");

		if (RelayStr.length() == 0)
		{
			WSMsgBox.MessageBox(m_Applet,m_Applet.LoadString("AddNetObject", "strEmptyRelay"), WSMsgBox.WSMSGBOX_TYPE_OK);
			bIsValid = false;
		}
		else
		{
			// Loop through all possible domains and IP's and check their validity
			// Indicate as soon as an invalid parameter is found
			while(st.hasMoreTokens())
			{
				String token = st.nextToken();
				token = token.trim();
				int nEntryType = AppletUtils.CheckEntryType(token);
				if (nEntryType == 1)
					bIsValid = AppletUtils.ValidateIPAddress(m_Applet,token,"*n") ;
				else
					bIsValid = AppletUtils.ValidateDomain(m_Applet,token,"*n") ;

				if (bIsValid == false)
					break;
			}
		}
		return bIsValid;
	}

	private void handleOK() 
	{
		// Starts false, so if no type is selected the dialog stays open.
		boolean bIsValid = false;


		if (m_RadioDomain.isSelected())
			bIsValid = AppletUtils.ValidateDomain(m_Applet,m_Edit1.getText(),"*y");

		if (m_RadioNetwork.isSelected())
		{
			// A network needs both fields to pass as IP addresses; the second is checked only if
			// the first passes.
			bIsValid = AppletUtils.ValidateIPAddress(m_Applet,m_Edit1.getText(),"*y");
			if (bIsValid == true)
				bIsValid = AppletUtils.ValidateIPAddress(m_Applet,m_Edit2.getText(),"*y");
		}

		if (m_RadioEmail.isSelected())
			bIsValid = AppletUtils.ValidateEmailAddress(m_Applet,m_Edit1.getText(),"*y");

		// multiple relay domains allowed
		if (m_RadioRelayList.isSelected())
		{
			// The relay source in Edit1 is checked as an IP address for type 1, an email address
			// for type 2 and a domain otherwise; the list in Edit2 is checked only if the source
			// passes.
			int nEntryType = AppletUtils.CheckEntryType(m_Edit1.getText());
			if (nEntryType == 1)
				bIsValid = AppletUtils.ValidateIPAddress(m_Applet,m_Edit1.getText(),"*y") ;
			else
				if (nEntryType == 2)
					bIsValid = AppletUtils.ValidateEmailAddress(m_Applet,m_Edit1.getText(),"*y");
				else
					bIsValid = AppletUtils.ValidateDomain(m_Applet,m_Edit1.getText(),"*y") ; 

			if (bIsValid == true)
				bIsValid = checkRelayList(m_Edit2.getText());
		}
		// port mapping
		if (m_RadioPortMap.isSelected())
		{
			// For a port map, Edit1 must be a port number; Edit2 must then be a host with a port,
			// checked as an IP for type 1 and as a domain otherwise.
			bIsValid = AppletUtils.ValidatePortNo(m_Applet,m_Edit1.getText(),"*n");
			if (bIsValid)
			{
				int nEntryType = AppletUtils.CheckEntryType(m_Edit2.getText());
				if (nEntryType == 1)
					bIsValid = AppletUtils.ValidateIPAddressPort(m_Applet,m_Edit2.getText(),"*n") ;
				else
					bIsValid = AppletUtils.ValidateDomainPort(m_Applet,m_Edit2.getText(),"*n") ;
			}
		}

		if (bIsValid)
		{
			// The save exchange here always returns true. After a failed check, the dialog is
			// brought forward and stays open.
			if (DoDataExchange(true)) 
			{
				m_bOKPressed = true;
				hide();
			}
		} else
			toFront();

	}

	private void handleCancel() 
	{
		m_bOKPressed = false;
		hide();
	}

	public void mouseReleased(MouseEvent e)
	{
		// The buttons close the dialog. Any other source is a radio button, which is selected
		// explicitly before Changed updates the fields and captions.
		if (m_ButtonOK == e.getComponent())
			handleOK();
		else if (m_ButtonCancel == e.getComponent())
			handleCancel();
		else 
		{
			if (m_RadioDomain == e.getComponent()) m_RadioDomain.setSelected(true);
			if (m_RadioEmail == e.getComponent()) m_RadioEmail.setSelected(true);
			if (m_RadioNetwork == e.getComponent()) m_RadioNetwork.setSelected(true);
			if (m_RadioPortMap == e.getComponent()) m_RadioPortMap.setSelected(true);
			if (m_RadioRelayList == e.getComponent()) m_RadioRelayList.setSelected(true);
			Changed();
		}

	}


	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {}


	public void mouseEntered(MouseEvent e) {}


	public void mouseExited(MouseEvent e) {}





	/**
	 * Enter accepts and Escape cancels from either field, either button or any radio button, since
	 * only the key code is checked.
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
