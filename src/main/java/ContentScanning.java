import com.nai.eservices.xml.policyeditor.MultiRulePolicyPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Applet that edits the content-scan policy: a policy panel and GruntScan flag from the main
 * fragment, and the ContentScan switch from a separate smap fragment.
 */
public class ContentScanning  extends XMLDXAppletBase implements WindowListener, ActionListener
{
  /**
   * Static, so every instance of this class shares it.
   */
  private static boolean m_bGruntScan = false;

  private Node m_CFGruntScanNode    = null;           // GruntScan value attribute node
  private Node m_CFContentScanNode  = null;           // ContentScan property node

  private static int m_iHeight                    = 800;            // applet dimensions
  private static int m_iWidth                     = 700;


  private static String m_strTitle = "";
 // Tag constants used for XML data exchange with the XMLDX applet tag.
   static String g_SmapNodeId     = "SmapNodeID";    // XMLDX node containing all properties.
   static String g_SmapXMLFile    = "SmapXMLFile";     // XMLDX xml file

  String m_strSmapNodeID                = "";   // Node of the properties for this reporting subject.
  String m_strSmapXMLFile               = "";   // bean objectlist xml to retrieve

  Document m_document                      = null; // current document
  Document m_SmapFragment                  = null; // current document
  MultiRulePolicyPanel  m_PolicyPanel      = null; // policy editor panel

  JCheckBox        m_ContentScan           = null; // ContentScan check box
  JCheckBox        m_GruntScan             = null; // GruntScan check box
  JLabel           m_TitleLabel            = null;
  JLabel           m_BetaLabel             = null;
 
   private void AppletLog ( String strLog )
   {
     System.out.println( strLog );
   }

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

    // Load the initial policy panel
    m_PolicyPanel = new MultiRulePolicyPanel();
    m_PolicyPanel.setLocale( locale );

    // Missing smap parameters become empty strings.
    m_strSmapNodeID  =  this.getParameter( g_SmapNodeId );
    if ( m_strSmapNodeID == null )
    {
      m_strSmapNodeID = "";
    }
    m_strSmapXMLFile =  this.getParameter( g_SmapXMLFile );
    if ( m_strSmapXMLFile == null )
    {
      m_strSmapXMLFile = "";
    }

    // A missing or non-numeric HEIGHT or WIDTH throws NumberFormatException here.
    m_iHeight = Integer.parseInt( this.getParameter( "HEIGHT" ) );
    m_iWidth  = Integer.parseInt( this.getParameter( "WIDTH" ) );
    m_strTitle = this.getParameter( "TITLE" );

    // Only "inbound", in any case, gives the inbound title. Every other value gives the outbound
    // title.
    if ( m_strTitle.equalsIgnoreCase("inbound") )
    {
      m_strTitle = this.LoadString( "strInbound" );
    }
    else
    {
      m_strTitle = this.LoadString( "strOutbound" );
    }
  
    this.setSize( m_iWidth,  m_iHeight );

    // Create a container
    Container contentPane = getContentPane();
    contentPane.setLayout( null );
    contentPane.setBackground( AppletUtils.clrBackGround );
    this.SetModified( false );

    // Add the title
    m_TitleLabel = new JLabel ( m_strTitle );
    if ( locale.equals ( Locale.JAPAN ))
      m_TitleLabel.setFont ( AppletUtils.fntDefTitleFontJAP );
    else
      m_TitleLabel.setFont ( AppletUtils.fntDefTitleFont );
    
    SetBounds( m_TitleLabel,  "lblTitle" );
    contentPane.add( m_TitleLabel );

    // Load the ContentScan check box
    m_ContentScan = GetJCheckbox( "chkContentScan" );
    contentPane.add( m_ContentScan );

    // Load the GruntScan check box
    m_GruntScan = GetJCheckbox( "chkGruntScan" );
    contentPane.add( m_GruntScan );

    // Set the bounds of the policy panel
    m_PolicyPanel.setBounds ( LoadInteger( "PolicyPanel_X"  ),
      LoadInteger( "PolicyPanel_Y"  ),
      m_iWidth + LoadInteger( "PolicyPanel_W" ),
      m_iHeight + LoadInteger( "PolicyPanel_H"));
    contentPane.add( m_PolicyPanel );

    // Setup for action listeners
    m_ContentScan.addActionListener( this );
    m_GruntScan.addActionListener( this );
    m_PolicyPanel.addOkActionListener( this );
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
    if ( bFlag == true ) // setup window
    {
	  // Get the current fragment
	  m_document = GetXMLDX().GetFragment( null, null, null );

	  // The controls are disabled here, and the smap load below leaves them so.
	  if ( m_document == null ) // Error abort and disable applet
    	{
    		m_ContentScan.setEnabled( false );
    		m_GruntScan.setEnabled( false );
    		m_PolicyPanel.setEnabled( false );
        String strErrorText = GetXMLDX().GetErrorText();
        AppletLog( "ContentScanning Get Error: " + strErrorText );
    	}
    	else // Get data from the list of objects.
    	{
    	  Element documentElement = m_document.getDocumentElement();

    	  // Load the data into the panel
    		if ( documentElement != null )
    		{
          m_PolicyPanel.setPolicyNode ( documentElement );

    		  // Search for the content settings node
    		  Element ContentSettings = (Element)AppletUtils.SearchForNamedElement ( "ContentSettings", documentElement );
    		  if ( ContentSettings != null )
    		  {
    			// Setup the Grunt scan check box
    			Element GruntScan = (Element)AppletUtils.SearchForNamedElement ( "GruntScan", ContentSettings );
  				if ( GruntScan != null )
  				{
  					NamedNodeMap GSAttributes = GruntScan.getAttributes();
  					// The attribute node itself is kept so that saving writes straight into it.
  					// Only the value 1 checks the box; a missing value reads as 0.
  					m_CFGruntScanNode = GSAttributes.getNamedItem( "value" );
  					String strValue = "0";
  					if ( m_CFGruntScanNode != null )
  						strValue =  m_CFGruntScanNode.getNodeValue();
  					int iState   = Integer.parseInt( strValue );
  					m_bGruntScan  = iState == 1;
  					m_GruntScan.setSelected ( m_bGruntScan );
  				}
  			}
    	  }
    	}

	  // Get the current fragment for the smap data
	  m_SmapFragment = GetXMLDX().GetFragment( m_strSmapXMLFile, m_strSmapNodeID, null );

	  if ( m_SmapFragment == null ) // Error abort and disable applet
    	{
    		m_ContentScan.setEnabled( false );
    		m_GruntScan.setEnabled( false );
    		m_PolicyPanel.setEnabled( false );
        String strErrorText = GetXMLDX().GetErrorText();
        AppletLog( "ContentScanning Get Error: " + strErrorText );
    	}
    	else // Get data from the list of objects.
    	{
    	  Element documentElement = m_SmapFragment.getDocumentElement();

    	  // Load the data into the panel
    		if ( documentElement != null )
    		{
    		  String strValue = "";
    			// The ContentScan state comes from a Property element whose cname is ContentScan,
    			// in the smap fragment, not the main one.
    			m_CFContentScanNode =  AppletUtils.SearchForNamedElementAndAttrib ( "Property", "cname", "ContentScan", documentElement );
    			if ( m_CFContentScanNode != null )
    			{
    				String strContentScan = AppletUtils.GetElementText( (Element)m_CFContentScanNode );
    				// Text "on" in any case checks the box and enables the other controls, once the
    				// main fragment has loaded. If the property is missing, the enablement is left as
    				// it is.
    				if ( strContentScan.equalsIgnoreCase( "on" ) )
    				{
    	  		     	m_ContentScan.setSelected( true );
    	  		     	m_GruntScan.setEnabled( m_document != null );
        				m_PolicyPanel.setEnabled( m_document != null );
    		    	}
    		    	else
    		    	{
    	  		     	m_ContentScan.setSelected( false );
    	  		     	m_GruntScan.setEnabled( false );
        				m_PolicyPanel.setEnabled( false );
  		    		}
    		    	m_GruntScan.invalidate();
    			}

    	  }
    	}
    }
    else
    { // Save the param
       // Nothing is saved unless both fragments were loaded.
       if ( null != m_document && null != m_SmapFragment )
        {
            // Save ContentScan property
            if ( m_CFContentScanNode != null )
            {
                if ( m_ContentScan.isSelected() )
                   AppletUtils.SetElementText( m_SmapFragment, (Element)m_CFContentScanNode, "on" );
                else
                   AppletUtils.SetElementText( m_SmapFragment, (Element)m_CFContentScanNode, "off" );
            }

            // Save GruntScan property
            if ( m_CFGruntScanNode != null )
            {
                m_bGruntScan = m_GruntScan.isSelected();
                if ( m_bGruntScan )
                    m_CFGruntScanNode.setNodeValue( "1" );
                else
                    m_CFGruntScanNode.setNodeValue( "0" );
            }

   		    // Each fragment is put separately. A failure is logged, and the second put still runs.
   		    if ( !GetXMLDX().PutFragment( m_document, null, null, null ) )
          {
            String strErrorText = GetXMLDX().GetErrorText();
            AppletLog( "ContentScanning Put Error: " + strErrorText );
          }
          if ( !GetXMLDX().PutFragment( m_SmapFragment, m_strSmapXMLFile, m_strSmapNodeID, null ) )
          {
            String strErrorText = GetXMLDX().GetErrorText();
            AppletLog( "ContentScanning Put Error: " + strErrorText );
          }
        }
    }
  }
  
	//---------------------------------------------------------------------------
	//
	// Implementation
	//
	// Section in which the virtual functions of various listener classes
	// are declared.  Many functions require implementation but are not needed
	// in this application.
	//

	public void windowOpened ( WindowEvent e ) {}
	public void windowClosing ( WindowEvent e ) {}
	public void windowClosed ( WindowEvent e ) {}
	public void windowIconified ( WindowEvent e ) {}
	public void windowDeiconified ( WindowEvent e ) {}
	public void windowActivated ( WindowEvent e ) {}
	public void windowDeactivated ( WindowEvent e ) {}
    public void actionPerformed( ActionEvent eventSource )
    {
      // Any action, including the policy panel's OK, marks the page modified.
      SetModified( true );
      if (eventSource.getSource() == m_ContentScan)
      {
          // Applies the same enable rule as the load in DoDataExchange.
          if (m_ContentScan.isSelected())
          {
            m_GruntScan.setEnabled( true );
			      m_PolicyPanel.setEnabled( true );
          }
          else
          {
            m_GruntScan.setEnabled( false );
            m_PolicyPanel.setEnabled( false );
          }
          m_GruntScan.invalidate();
      }
    }
}
