/*
 * Applet page for setting the system date, time and time zone through a servlet under the applet's
 * code base. init fetches the current server time as a serialized calendar, falling back to the
 * client clock, then builds the hour and minute fields, a SetDateField and a time zone combo and
 * fills them from it. DoDataExchange(true) loads the XML fragment, and Populate lists its TimeZone
 * codes and remembers the CurrentTimeZone text node. The Set button validates the inputs, sends
 * them in a SAVE_DATE_TIME request, shows the reply lines in a status frame and writes the chosen
 * zone into that node, so a later DoDataExchange(false) stores it.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class TimZone 
extends XMLDXAppletBase
implements ActionListener
{

   public void init()
   {
      super.init();

      getContentPane().setLayout( null );

      SetDimensions();

      // Remote call to get the time
      String parameters = null;
      // Produces "<codebase>servlet/WSMISClet?Type=READ_DATE_TIME".
      parameters = encodeParameter( null, "Type", "READ_DATE_TIME" );
      URL servlet = null;
      GregorianCalendar cal = null;
      try 
      {
         servlet = new URL( parameters );
         URLConnection conn = servlet.openConnection();         
         if (conn != null)
         {
            //
            // Read only, without caching.
            //
            conn.setDoInput ( true );
            // No caching and a zero If-Modified-Since, so each load asks the server for the
            // current time instead of reusing a stored response.
            conn.setUseCaches ( false );
            conn.setIfModifiedSince( 0L );
           
            //
            // Get data from the server.
            //
            ObjectInputStream stream          = new ObjectInputStream( conn.getInputStream() )
            {
               // Refuses any class in the stream that isCalendarClass rejects;
               // InvalidClassException is an IOException, so the catch below leaves cal null and
               // the client clock is used.
               protected Class resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException
               {
                  Class c = super.resolveClass( desc );
                  if ( isCalendarClass( c ) )
                     return c;
                  throw new InvalidClassException( desc.getName(), "unexpected class in date/time response" );
               }
            };
            cal = (GregorianCalendar)stream.readObject();
            stream.close();
         }
      } 
      catch ( MalformedURLException ex ) 
      {
      } 
      catch ( IOException ioex ) 
      {      
      } 
      catch ( ClassNotFoundException nf ) 
      {
      }

      // If we got a null fall back on the client time
      if ( null == cal )
      {
         System.out.println( "Cannot got E500 time defaulting to client time" );
         // The fallback uses the client JVM's default zone and the current instant.
         cal = new GregorianCalendar( TimeZone.getDefault ());
         cal.setTime( new Date() );
      }

      // Create the controls
      m_LabelTime            = GetJLabel( "lblTime" );
      getContentPane().add( m_LabelTime );

      m_TextTimeHr           = new JTextField();
      SetBounds(m_TextTimeHr, "textHr");
      getContentPane().add( m_TextTimeHr );

      m_TextTimeMin          = new JTextField();
      SetBounds(m_TextTimeMin, "textMin");
      getContentPane().add( m_TextTimeMin );      

      m_LabelTimeColon       = GetJLabel( "lblColon" );
      getContentPane().add( m_LabelTimeColon );

      m_LabelDate            = GetJLabel( "lblDate" );
      getContentPane().add( m_LabelDate );

      // SetDateField adds its own combos to the content pane; with a null parent listener, date
      // changes only tint the day combo, and the date is checked again when Set is pressed.
      m_DateField = new SetDateField( getContentPane(), this, null, "FldDate", cal );

      m_LabelTimeZone     = GetJLabel( "lblTimeZone" );
      getContentPane().add( m_LabelTimeZone );

      m_ComboTimeZone        = new JComboBox();
      SetBounds(m_ComboTimeZone, "comboTimeZone");
      getContentPane().add( m_ComboTimeZone );

      m_ButtonSet            = GetButton( "butSetNow" );
      m_ButtonSet.addActionListener( this );
      getContentPane().add( m_ButtonSet );

      // Set the time
      int hour = cal.get( Calendar.HOUR );
      // Calendar.HOUR runs 0 to 11, so PM adds 12 to give a 24-hour value: 3 PM gives HOUR 3 and
      // hour 15, and midnight gives 0.
      int am_pm = cal.get( Calendar.AM_PM );
      if ( am_pm == Calendar.PM )
         hour += 12;

      // Zero-pads to two digits, so 7 becomes "07"; Integer.parseInt in actionPerformed reads
      // either form.
      if ( hour < 10 )
         m_TextTimeHr.setText( "0" + hour );
      else
         m_TextTimeHr.setText( "" + hour );

      if ( cal.get( Calendar.MINUTE ) < 10 )
         m_TextTimeMin.setText( "0" + cal.get( Calendar.MINUTE ) );
      else
         m_TextTimeMin.setText( "" + cal.get( Calendar.MINUTE ) );

      AppletUtils.SetDefaultAppearance( getContentPane() );

      // The freshly filled controls count as unchanged.
      SetModified( false );

   }


   /**
    * Accepts primitive arrays such as int[] and any Calendar or TimeZone subclass; object arrays
    * such as String[] and every other class are refused.
    */
   private static boolean isCalendarClass( Class c )
   {
      if ( c.isArray() )
         return c.getComponentType().isPrimitive();
      return Calendar.class.isAssignableFrom( c ) || TimeZone.class.isAssignableFrom( c );
   }


   /**
    * With null parameters it starts a new request URL from the code base and servlet path;
    * otherwise it appends "&" to the given string. Only the value is URL-encoded, using the
    * platform default encoding, so encodeParameter(p, "TimeZone", "GMT+1") appends
    * "&TimeZone=GMT%2B1"; the name is appended as is.
    */
   public String encodeParameter( String parameters, String param, String value )
   {
      StringBuffer sb = new StringBuffer();
      URL servlet;
      
      if ( parameters == null ) 
      {
        servlet = getCodeBase();
        sb.append( servlet.toString() );
        sb.append( "servlet/WSMISClet?" );
      } 
      else
        sb.append( parameters ).append( "&" );

      sb.append( param ).append( "=" ).append( URLEncoder.encode( value ) );

      return sb.toString();
   }


   /**
    * msg is a string resource key for the message body; the title always comes from the TimeError
    * resource.
    */
   public void incorrectDateFormat( String msg )
   {
       WSMsgBox.MessageBox( this, LoadString( "TimeError" ), LoadString( msg ) , WSMsgBox.WSMSGBOX_TYPE_OK );
   }

    public void actionPerformed(ActionEvent evt)
    {
       // Locals for making the calls
       URL               url;
       String            parameters = null;
       URLConnection     urlConn = null;

      // Only the Set button is handled; events from any other source do nothing.
      if ( evt.getSource() == m_ButtonSet )
      {
         try
         {
            // Returns without a message when the login check against the code base fails, before
            // any validation.
            if ( !AppletUtils.CheckLoginStatus( getCodeBase().toString() ) )
               return;

            // Check the date field that it is valid!
            if ( !m_DateField.isValid() )
            {
                  incorrectDateFormat( "InvalidDate" );
                  return;
            }

            // First we need the date
            Calendar cal = m_DateField.getDate(); 
            String strTimezone = (String)m_ComboTimeZone.getSelectedItem();
            
            // cal is non-null here only because the isValid call above has just stored it; getDate
            // alone would return null.
            int day = cal.get( Calendar.DATE );
            // Calendar.MONTH is 0-based, so March (2) is sent as 3.
            int month = cal.get( Calendar.MONTH ) + 1;
            int year = cal.get( Calendar.YEAR );
   
            // Build the servlet call
            parameters = encodeParameter( null, "Type", "SAVE_DATE_TIME" );
            parameters = encodeParameter( parameters, "Day", "" + day );
            parameters = encodeParameter( parameters, "Month", "" + month );
            parameters = encodeParameter( parameters, "Year", "" + year );

                                    
            // Now the time
            int hour        = 0;
            int minute      = 0;
            try
            {
                // Any text Integer.parseInt rejects, including an empty field, reports
                // InvalidFormat; "-1" parses and is caught by the range checks below instead.
                hour = Integer.parseInt( m_TextTimeHr.getText() );
                minute  = Integer.parseInt( m_TextTimeMin.getText() );
            }
            catch (Exception ex)
            {
                incorrectDateFormat( "InvalidFormat" );
                return;
            }
            // Same 24-hour range that init writes into the field.
            if (( hour < 0 ) || (hour > 23 ))
            {
                incorrectDateFormat( "InvalidHour" );
                return;

            }
            
            if (( minute < 0 ) || (minute > 59 ))
            {
                incorrectDateFormat( "InvalidMinute" );
                return;            
            }
            
            parameters = encodeParameter( parameters, "Hour",   "" + hour );
            parameters = encodeParameter( parameters, "Minute", "" + minute );

            // Now the timezone....
            parameters = encodeParameter( parameters, "TimeZone", strTimezone );
            
            urlConn = null;
            // Every field travels in the query string of this URL; nothing is written to a request
            // body.
            url = new URL( parameters );
            urlConn = url.openConnection();         
            if (urlConn != null) 
            {
               //
               // Read only, without caching.
               //
               urlConn.setDoInput(true);
               urlConn.setUseCaches(false);
               urlConn.setIfModifiedSince(0L);
          
               urlConn.setRequestProperty( "Content-Type", "text/html" );
              
               // Opening the input stream is what sends the request; the servlet's reply is then
               // read as text lines.
               InputStream in = urlConn.getInputStream();
              
               // Put up a frame for the status
               AppletUtils.OpenFrame( this, "UpdateStatus" );

               // Write it
               String line;
               BufferedReader reader = new BufferedReader(new InputStreamReader(in));
               // Each reply line is echoed into the UpdateStatus frame until the stream ends.
               while((line = reader.readLine()) != null)
                  AppletUtils.WriteLnToFrame( this, "UpdateStatus", line );
                  

               // Tidy up
               reader.close();
               reader = null;
               urlConn = null;
               
               // Hide the frame
               AppletUtils.CloseFrame( this, "UpdateStatus" );
                 
            }

            urlConn = null;
            parameters = null;
            
            // m_cntry is the text node inside m_Document found by Populate, so this change is what
            // DoDataExchange(false) later stores; it is null when no document was loaded or it had
            // no CurrentTimeZone text.
            if ( null != m_cntry )
                m_cntry.setNodeValue( strTimezone );
            // Marks the page changed so the new zone gets saved.
            SetModified( true );

         }
         catch ( Exception sbe )
         {
         }

      }
   }

    void DoDataExchange( boolean fLoad )
    {
       if ( fLoad )
       {   
          // Loading replaces the document and adds its zones to the combo; saving sends back the
          // same document object, including any edit made through m_cntry.
          m_Document = GetXMLDX().GetFragment( null, null, null );
          Populate();
       } 
       else
       {
          GetXMLDX().PutFragment( m_Document, null, null, null );

       }
    }
    
    private void SaveDoc()
    {
    }
    
    
    /**
     * Scans only the direct children of start and returns the first whose node name equals name,
     * or null when start is null or nothing matches. Passing "#text" finds the first text child,
     * since that is the DOM name of every text node, and the null check lets calls be chained as
     * Populate does.
     */
    private Node FindNodeName( Node start, String name )
    {
        if ( null == start )
            return null;

        Node popnode = start.getFirstChild();
        while( null != popnode )
        {
            if ( popnode.getNodeName().equals( name ) )
                break;
            popnode = popnode.getNextSibling();
        }
        return popnode;
    }
    


    private void Populate()
    {
        if ( null == m_Document )
            return;

        // Populate the time zone combo
        String cntitle = null;
        
        Node root = m_Document.getDocumentElement();
        Node child = root.getFirstChild();

        while( null != child )
        {
            String nodeName  = child.getNodeName();

            // Each TimeZone element adds the text of its Code child to the combo.
            if ( 0 == nodeName.compareTo( strTimeZone ) )
            {
                Node   txtnode = FindNodeName( child, "Code" );
                txtnode = FindNodeName( txtnode, "#text" );
                
                if ( null != txtnode )
                {
                    String name = txtnode.getNodeValue();
                    m_ComboTimeZone.addItem( name );

                    // The current zone is selected only if its CurrentTimeZone element comes
                    // earlier in the document; zones listed before it are added while cntitle is
                    // still null.
                    if ( ( null != cntitle ) && ( name.equals( cntitle ) ))
                      m_ComboTimeZone.setSelectedItem( name );

                }
            }
            else
            if ( 0 == nodeName.compareTo( strCurrentTimeZone ) )
            {
                // Kept as a field so actionPerformed can overwrite this text node with the newly
                // chosen zone.
                m_cntry = FindNodeName( child, "#text" );
                if ( null != m_cntry )
                    cntitle = m_cntry.getNodeValue();
            }
            
            child = child.getNextSibling();         
        }
        

    }
    
    
    /**
     * Returning false reports the old-style AWT event as not handled.
     */
    public boolean handleEvent(Event e) 
    {
        
        return false;
    }
    
    
    
    // Member variables
    JLabel                      m_LabelTime;
    JLabel                      m_LabelTimeColon;
    JLabel                      m_LabelDate;
    JLabel                      m_LabelTimeZone;
    
    JComboBox                   m_ComboTimeZone;
    
    JTextField                  m_TextTimeHr;
    JTextField                  m_TextTimeMin;
    
    Button                      m_ButtonSet;
    
    SetDateField                m_DateField;

    Document                    m_Document   = null;
    Node                        m_cntry      = null;

    
    /**
     * Element names that Populate matches among the root's children.
     */
    static String strTimeZone = "TimeZone";
    static String strCurrentTimeZone = "CurrentTimeZone";
    
}
