import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Applet that edits one channel's event filter: audience and severity boxes, an enable flag, and
 * always or never include overrides, exchanged as XML fragments.
 */
public class ChannelFilter  extends XMLDXAppletBase implements MouseListener, ItemListener
{

	// Member Variables
	    JCheckBox m_CheckSevInformational;  // Checkbox for display of Informational events.
        JCheckBox m_CheckSevDetection;      // Checkbox for display of Detection events.
        JCheckBox m_CheckSevWarning;        // Checkbox for display of Warning events.
        JCheckBox m_CheckSevCritical;       // Checkbox for display of Critical events.
        JCheckBox m_CheckSevAttention;      // Checkbox for display of Attention events.
        JCheckBox m_CheckAudAdministrator;  // Checkbox for display of Administrator audience events.
        JCheckBox m_CheckAudMaintainer;     // Checkbox for display of Maintainer audience events.
        JCheckBox m_CheckAudUser;           // Checkbox for display of User audience events.
        JCheckBox m_CheckEnable;            // Checkbox for enabling filter

        JLabel m_LabelSeverity;             // Subject severity selection rows for font tracking
        JLabel m_LabelAudience;             // Subject audience selection rows for font tracking
        JLabel m_LabelChannelTitle;         // Displays the channel title


        JButton m_ButtonOverride;    // Button which activates the event Filter dialog with the override events

	OverrideEvents m_EventListDialog          = null;    // Dialog listing the override events.
    Document m_EventListDoc                   = null;    // Contains complete found event list, Indexed by event ID.
    Document m_FilterDoc                      = null;    // Contains node of reporting settings for this subject
    boolean  m_bPopulated                     = false;   // true if all of the fields have been populated

    // Xml Tag and value constants.
    static String m_strTagReportingXMLFile    = "ReportingXMLFile"; // XML file for reading / writing data
    static String m_strTagReportingNodeID     = "ReportingNodeID";  // Node containing the filter rules
    static String m_strTagEventsXMLFile       = "EventsXMLFile"; // XML file for reading event list
    static String m_strTagEventsNodeID        = "EventsNodeID";  // Node which contains the event list
    static String m_strTagChannelTitle        = "ChannelTitle";
    static String m_strTagDisableCheck        = "DisableCheck";  // property which is used to decide which checkboxes are disabled
    static String strAttrIndex                = "Index";         // Index attribute
    static String strTagString                = "String";        // Tag for event ID string
    static String strTagAudience              = "Audience";   // Event audiences
    static String strTagSeverity              = "Severity";   // Event severities
    static String strAttrValue                = "value"; // Value attribute
    static String strTagAlwaysInclude         = "AlwaysInclude"; // AlwaysInclude tag
    static String strTagNeverInclude          = "NeverInclude";  // NeverInclude tag.

    // Audiences
    static String strAudAdministrator         = "administrators";
    static String strAudMaintainer            = "maintainers";
    static String strAudUser                  = "users";
    static String strAudInternal              = "internal";
    // Severities
    static String strSevDebug                 = "debug";
    static String strSevTrace                 = "trace";
    static String strSevStats                 = "statistics";
    static String strSevInformational         = "informational";
    static String strSevDetection             = "detection";
    static String strSevWarning               = "warning";
    static String strSevAttention             = "attention";
    static String strSevCritical              = "critical";


    // Active / inactive attribute of the filter root element.
    static String strAttrActive               = "active";
    static String strTrue                     = "true";
    static String strFalse                    = "false";

	String m_strChannelTitle;
 	//---------------------------------------------------------------------------
	//
	// init applet
	//
	// Instatiate Applet panels and read parameters passed by the html file.
	//
	public void init ( )
	  {
	    super.init();

         // Initialize localized text.
         Locale locale = GetLocaleFromAppletParam();
         setLocale( locale );

   		getContentPane().setLayout ( null );

		this.SetDimensions();


   	    m_CheckSevInformational  = SetupCheckBox( "chkInformational" );
   		m_CheckSevDetection      = SetupCheckBox( "chkDetection" );
   		m_CheckSevWarning        = SetupCheckBox( "chkWarning" );
   		m_CheckSevCritical       = SetupCheckBox( "chkCritical" );
   		m_CheckSevAttention      = SetupCheckBox( "chkAttention" );
   		m_CheckAudAdministrator  = SetupCheckBox( "chkAdministrator" );
   		m_CheckAudMaintainer     = SetupCheckBox( "chkMaintainer" );
   		m_CheckAudUser           = SetupCheckBox( "chkUser" );
		m_CheckEnable            = SetupCheckBox( "chkEnable"  );

        m_LabelSeverity          = this.GetJLabel( "lblSeverity"  );
        getContentPane().add( m_LabelSeverity );

        m_LabelAudience          = this.GetJLabel( "lblAudience"  );
        getContentPane().add( m_LabelAudience );

        m_LabelChannelTitle      = this.GetJLabel( "lblChannelTitle"  );
        getContentPane().add( m_LabelChannelTitle );

        m_ButtonOverride     = this.GetJButton( "butOverride" );
        m_ButtonOverride.setActionCommand ( "button" );
        m_ButtonOverride.addMouseListener ( this );
        getContentPane().add( m_ButtonOverride );

        m_EventListDialog = new OverrideEvents ( this, true );

		AppletUtils.SetDefaultAppearance ( this.getContentPane() );

		// Based on the ChannelTitle parameter, set the channel title which is used for display
        // and used as the override dialog title.
        String strChannelID = this.getParameter(m_strTagChannelTitle); // Title is channel ID from the html tag.
        // If none is selected, channel title is set to empty string.
        m_strChannelTitle = "";
        // Matching ignores case. Only email, epo, snmp and log map to a title; any other value
        // leaves the title empty.
        if ( strChannelID.equalsIgnoreCase( "email" ) )
        {
        	m_strChannelTitle = this.LoadString( "strEmail" );
        }
        if ( strChannelID.equalsIgnoreCase( "epo" ) )
        {
        	m_strChannelTitle = this.LoadString( "strEPO" );
        }
        if ( strChannelID.equalsIgnoreCase( "snmp" ) )
        {
        	m_strChannelTitle = this.LoadString( "strSNMP" );
        }
        if ( strChannelID.equalsIgnoreCase( "log" ) )
        {
        	m_strChannelTitle = this.LoadString( "strLogging" );
        }
        m_LabelChannelTitle.setText( m_strChannelTitle );
        if ( locale.equals ( Locale.JAPAN ))
             m_LabelChannelTitle.setFont ( AppletUtils.fntDefTitleFontJAP );
        else m_LabelChannelTitle.setFont ( AppletUtils.fntDefTitleFont );
        this.SetModified( false );

        // Until Populate finishes, itemStateChanged ignores checkbox events, so the setSelected
        // calls made while loading neither mark the page modified nor run Changed.
        m_bPopulated  = false;
  }

   /**
    * Adds both listeners: mouse releases mark the page modified, and item changes are handled once
    * the page is populated.
    */
   private JCheckBox SetupCheckBox(String strID )
   {
   		JCheckBox checkbox = this.GetJCheckbox( strID );

        checkbox.setOpaque ( false );
        checkbox.addMouseListener ( this );
        checkbox.addItemListener( this );
        getContentPane().add ( checkbox );

        return checkbox;
   }

    private void AppletLog ( String strLog )
    {
    	System.out.println( strLog );
    }


    //---------------------------------------------------------------------------
	//
	// Datadisplay
	//
	// Read the XML data provided in the HTML file and put it on a display
	// window.
	//

  void DoDataExchange ( boolean bFlag )
  {
    // True loads both fragments into the controls. False saves, writing back only the filter
    // fragment; the event list is read but never saved.
    if ( bFlag == true ) // setup window
    {
	  String strFilterXML = this.getParameter( m_strTagReportingXMLFile );
	  String strSubjectNodeID  = this.getParameter( m_strTagReportingNodeID );

	  String strEventListXML  = this.getParameter( m_strTagEventsXMLFile );
	  String strEventListNodeID   = this.getParameter( m_strTagEventsNodeID );


      m_EventListDoc = GetXMLDX().GetFragment( strEventListXML, strEventListNodeID, null );

	  m_FilterDoc = GetXMLDX().GetFragment( strFilterXML, strSubjectNodeID, null );

      Populate ( );
    }
    else
    {
   	  // Put the settings back into a document.
   	  SaveDoc();

   	  String strFilterXML = this.getParameter( m_strTagReportingXMLFile );
	  String strSubjectNodeID  = this.getParameter( m_strTagReportingNodeID );

   	  // put filter node.
   	  if ( false == GetXMLDX().PutFragment( m_FilterDoc, strFilterXML, strSubjectNodeID, null ) )
   	  {
	    return;
   	  }
    }
  }

  //------------------------------------------------------------------------
  //
  // SaveDoc
  //
  // Write the XML filter settings to the filter doc.  The always and never include
  // events are taken from the override events dialog table.
  //
  private void SaveDoc(  )
  {
  	if ( null == m_FilterDoc )
      return;

    // Remove all of the current children.
    Element node = m_FilterDoc.getDocumentElement();
    // The old children are removed first so repeated saves leave exactly the current screen state.
    // Any other child elements of the root are dropped as well.
    AppletUtils.RemoveChildren ( node );

    AddCheckBoxElement ( m_FilterDoc, node, m_CheckAudAdministrator, strTagAudience, strAudAdministrator );
    AddCheckBoxElement ( m_FilterDoc, node, m_CheckAudMaintainer, strTagAudience, strAudMaintainer );
    AddCheckBoxElement ( m_FilterDoc, node, m_CheckAudUser, strTagAudience, strAudUser );
    AddCheckBoxElement ( m_FilterDoc, node, m_CheckSevInformational, strTagSeverity, strSevInformational );
    AddCheckBoxElement ( m_FilterDoc, node, m_CheckSevDetection, strTagSeverity, strSevDetection );
    AddCheckBoxElement ( m_FilterDoc, node, m_CheckSevWarning, strTagSeverity, strSevWarning );
    AddCheckBoxElement ( m_FilterDoc, node, m_CheckSevAttention, strTagSeverity, strSevAttention );
    AddCheckBoxElement ( m_FilterDoc, node, m_CheckSevCritical, strTagSeverity, strSevCritical );

    // Column 0 holds the override prefix and column 1 the event ID, as written by
    // SetEventDisplayString.
    int i, iRows = m_EventListDialog.m_Model.getRowCount();

    for ( i = 0; i < iRows; i++ )
    {
       // Continue if this is not an always include event.
       String strValue = (String)m_EventListDialog.m_Model.getValueAt( i, 0 );

       if ( false == strValue.startsWith( m_EventListDialog.strPrefixAlways ))
        	  continue;

       // Add the always include event.
       String strEventID = (String)m_EventListDialog.m_Model.getValueAt( i, 1 );

       AddEventElement ( m_FilterDoc, node, strTagAlwaysInclude, strEventID );
    }
    // All AlwaysInclude elements are written before any NeverInclude element.
    for ( i = 0; i < iRows; i++ )
    {
       // Continue if this is not an never include event.
       String strValue = (String)m_EventListDialog.m_Model.getValueAt( i, 0 );

       if ( false == strValue.startsWith( m_EventListDialog.strPrefixNever ))
    	 	continue;

       // Add the never include event.
       String strEventID = (String)m_EventListDialog.m_Model.getValueAt( i, 1 );

       AddEventElement ( m_FilterDoc, node, strTagNeverInclude, strEventID );
    }

    if ( m_CheckEnable.isSelected() )
       node.setAttribute( strAttrActive, strTrue );
    else
       node.setAttribute( strAttrActive, strFalse );

  }

    //-------------------------------------------------------------------
	//
	// AddCheckBoxElement
    //
    // Creates an element and adds it to parentElement if the checkbox is selected.
    //
    private void AddCheckBoxElement( Document dom, Element parentElement, JCheckBox checkbox, String strTag, String strValue )
    {
    	// An unchecked box writes no element. Populate only ever selects boxes, so a missing
    	// element reads back as unchecked.
    	if ( false == checkbox.isSelected() )
    		return;

    	Element NewElement = dom.createElement( strTag );

        NewElement.setAttribute(  strAttrValue, strValue );

        parentElement.appendChild( NewElement );
    }

    //-------------------------------------------------------------------
	//
	// AddEventElement
    //
    // Creates an element holding the event ID as text and adds it to parentElement.
    //
    private void AddEventElement( Document dom, Element parentElement, String strNeverOrAlways, String strEventID )
    {
       // Produces the form <AlwaysInclude>ID</AlwaysInclude>, which Populate reads back with
       // GetElementText.
       Node NewElement = dom.createElement( strNeverOrAlways );
       Text NewText  = dom.createTextNode( strEventID );

       NewElement.appendChild( NewText );

       parentElement.appendChild( NewElement );
    }

    //---------------------------------------------------------------------------
	//
	// Changed
	//
	// Called upon channel changed to either on or off
	//
	private void Changed ( )
	{
		boolean bActive = m_CheckEnable.isSelected();

		// Check for disable check list.
		String strDisableCheck = this.getParameter( m_strTagDisableCheck );
		// A missing DisableCheck parameter disables no individual box, so only the enable state
		// applies.
		if ( null ==  strDisableCheck )
			strDisableCheck = "";


        // A box stays enabled only while the filter is active and its value name appears nowhere
        // in DisableCheck. The test is by substring: "warning,users" disables Warning and User.
        m_CheckSevInformational.setEnabled(  bActive && ( -1 == strDisableCheck.indexOf( strSevInformational)));
   		m_CheckSevDetection.setEnabled(      bActive && ( -1 == strDisableCheck.indexOf( strSevDetection)));
   		m_CheckSevWarning.setEnabled(        bActive && ( -1 == strDisableCheck.indexOf( strSevWarning)));
   		m_CheckSevCritical.setEnabled(       bActive  && ( -1 == strDisableCheck.indexOf( strSevCritical)));
   		m_CheckSevAttention.setEnabled(      bActive  && ( -1 == strDisableCheck.indexOf( strSevAttention)));
   		m_CheckAudAdministrator.setEnabled(  bActive  && ( -1 == strDisableCheck.indexOf( strAudAdministrator)));
   		m_CheckAudMaintainer.setEnabled(     bActive  && ( -1 == strDisableCheck.indexOf( strAudMaintainer)));
   		m_CheckAudUser.setEnabled(           bActive  && ( -1 == strDisableCheck.indexOf( strAudUser)));
		m_ButtonOverride.setEnabled(         bActive );

        m_LabelSeverity.setEnabled( bActive );
        m_LabelAudience.setEnabled( bActive );
	}



    //---------------------------------------------------------------------------
	//
	// Populate
	//
	// Read the filter settings into the checkboxes and the override event table.
	//
    private void Populate ( )
    {
        // Check for valid document.
	    if ( null == m_EventListDoc  || null == m_FilterDoc )
		  return;

	    // Called before the table is refilled from the event list below.
	    m_EventListDialog.m_Model.setVisibleRowCount( 0 );

		try
		{
           // Create the lists of always and never include events.
           String strAlwaysEventIDList = OverrideEvents.strEventIDSep;
           String strNeverEventIDList  = OverrideEvents.strEventIDSep;

           // Search through the filter elements and pick out audience and severity nodes, and
           // the always and never include list strings.
           Element RootElement = m_FilterDoc.getDocumentElement();

           Node child;
           // Only element children are examined, and tags other than the four handled here are
           // ignored.
           for ( child = RootElement.getFirstChild(); null != child; child = child.getNextSibling() )
           {
           	  if ( Node.ELEMENT_NODE == child.getNodeType() )
           	  {
                Element element = ( Element ) child;
                String strTagName = element.getTagName();

                if ( 0 == strTagName.compareTo( strTagAlwaysInclude ) )
                {
				   String strEventID = AppletUtils.GetElementText( element );

				   strAlwaysEventIDList += ( strEventID + OverrideEvents.strEventIDSep );
                }
                if ( 0 == strTagName.compareTo( strTagNeverInclude ) )
                {
				   String strEventID = AppletUtils.GetElementText( element );

				   strNeverEventIDList += ( strEventID + OverrideEvents.strEventIDSep );
                }
                       if ( 0 == strTagName.compareTo( strTagAudience ) )
                           SetAudienceCheck ( element.getAttribute( strAttrValue ) );

                       if ( 0 == strTagName.compareTo( strTagSeverity ) )
                           SetSeverityCheck ( element.getAttribute( strAttrValue ) );
           	  }
           }

           // Search through the master event list document and fill in the override event table.
           for ( child = m_EventListDoc.getDocumentElement().getFirstChild(); null != child; child = child.getNextSibling() )
           {
           	  if ( Node.ELEMENT_NODE == child.getNodeType() )
           	  {
                Element element = ( Element ) child;

		        SetEventDisplayString( m_EventListDialog.m_Model, element,
		        	                   strAlwaysEventIDList, strNeverEventIDList );

           	  }
           }

		   // Only the exact, case-sensitive value "true" turns the filter on. A missing attribute
		   // or any other value leaves it off.
		   String strActive = RootElement.getAttribute( strAttrActive );
		   if ( 0 == strActive.compareTo( strTrue ) )
		      m_CheckEnable.setSelected ( true );
		   else
              m_CheckEnable.setSelected ( false );
		}
		catch( DOMException e )
		{
		  AppletLog( LoadString("dom_exception") + e.getMessage() );
		}
		catch ( Exception e )
		{
 	      AppletLog( LoadString("exception") + e.getMessage() );
		}

		Changed();

		// Set last, after every setSelected call above, so those calls did not reach the item
		// handler.
		m_bPopulated = true;
     }
     //---------------------------------------------------------------------------
	//
	// SetAudienceCheck
	//
	// Set the audience check associated with the given audience value.
	//

    void SetAudienceCheck( String strAudience )
	{
		if ( 0 == strAudience.compareTo( strAudAdministrator))
		     m_CheckAudAdministrator.setSelected(true);
	    if ( 0 == strAudience.compareTo( strAudMaintainer ))
	          m_CheckAudMaintainer.setSelected(true);
	    // Internal has no checkbox. Because SaveDoc rebuilds the root only from the checkboxes, an
	    // internal audience read here is not written back.
	    if ( 0 == strAudience.compareTo( strAudInternal ))
	         {}
	    if ( 0 == strAudience.compareTo( strAudUser ))
              m_CheckAudUser.setSelected(true);
	}
	//---------------------------------------------------------------------------
	//
	// SetSeverityCheck
	//
	// Set the severity check associated with the given severity value.
	//

    void SetSeverityCheck( String strSeverity )
	{
		// Debug, trace and statistics have no checkbox either, so SaveDoc does not write them
		// back.
		if ( 0 == strSeverity.compareTo( strSevDebug ))
            {}
	    if ( 0 == strSeverity.compareTo( strSevTrace ))
             {}
	    if ( 0 == strSeverity.compareTo( strSevStats ))
         	 {}

	    if ( 0 == strSeverity.compareTo( strSevInformational ))
            m_CheckSevInformational.setSelected( true );
	    if ( 0 == strSeverity.compareTo( strSevDetection ))
            m_CheckSevDetection.setSelected( true );
	    if ( 0 == strSeverity.compareTo( strSevWarning ))
            m_CheckSevWarning.setSelected( true );
	    if ( 0 == strSeverity.compareTo( strSevAttention ))
            m_CheckSevAttention.setSelected( true );
		if ( 0 == strSeverity.compareTo( strSevCritical ))
            m_CheckSevCritical.setSelected( true );
	}

	//---------------------------------------------------------------------------
    //
    // SetEventDisplayString
    //
    // Set the display string for the event based on the existence of preview flags
    void SetEventDisplayString( WSTableModel model, Element element,
    	 String strAlwaysEventIDList, String strNeverEventIDList )
    {
       // The row's event ID comes from the Index attribute, and its description from the element
       // text.
       String strEventID = element.getAttribute( strAttrIndex );
       String strScope   = OverrideEvents.strEventIDSep + strEventID + OverrideEvents.strEventIDSep;
       String strPreview = m_EventListDialog.strPrefixDefault;

       // Check the event ID against the strings with separators.
       if (( -1   != strAlwaysEventIDList.indexOf( strScope )))
          strPreview = m_EventListDialog.strPrefixAlways;
       else if ( -1 != strNeverEventIDList.indexOf( strScope ))
    		strPreview = m_EventListDialog.strPrefixNever;

       model.AddItem( 0, strPreview, false );
       model.AddItem(     1, strEventID, false );
       model.AddItem( 2, AppletUtils.GetElementText( element ),
       	 true );


	}



    //---------------------------------------------------------------------------
	//
	// mouseReleased
	//
	// Handle clicks on the enable checkbox and the override button.
	//
	public void mouseReleased ( MouseEvent event )
	{
		if (  event.getComponent() == this.m_CheckEnable )
		   Changed ( );

		// The enable state is tested again here because mouse listeners still receive releases
		// from a disabled button.
		if (  event.getComponent() == this.m_ButtonOverride &&
			  m_CheckEnable.isSelected() == true )
		   {
		   	  m_EventListDialog.setTitle( m_strChannelTitle );
		   	  m_EventListDialog.hide();
		   	  m_EventListDialog.Run();
		   }

       // Any release on any listened component marks the page modified, even one that changed
       // nothing.
       this.SetModified( true );
	}
	public void mouseClicked 		( MouseEvent e ) {} // must override
	public void mousePressed 		( MouseEvent e ) {} // must override
	public void mouseEntered 		( MouseEvent e ) {} // must override
	public void mouseExited 		( MouseEvent e ) {} // must override


	//---------------------------------------------------------------------------
	//
	// itemStateChanged
	//
	// Properly handle checkbox changes.
	//
    public void itemStateChanged(ItemEvent e)
    {
    	// Enable clicks made before Populate finishes are handled only by mouseReleased.
    	if ( e.getID() == ItemEvent.ITEM_STATE_CHANGED && m_bPopulated == true )
    	{
    		if ( e.getItem() == m_CheckEnable )
    			this.Changed();

      	    this.SetModified( true );
        }
    }

}
