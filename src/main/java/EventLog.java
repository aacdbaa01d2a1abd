/*
 * Shows a paged table of log records that it fetches as XML from a servlet under the applet's code
 * base. init registers three cell formatters and sets up the table with previous and next buttons
 * in its scroll corners. getInitialReport then requests the log and sets up the columns from
 * resource keys built from the report's RECORDTYPE, and displayReport turns each child of
 * LOGRECORDS into a row. Paging requests a new report from the URL the first report returned.
 * Selecting a row opens a modal EventDialog whose labels are read from that record, again driven
 * by resource keys.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EventLog extends XMLDXAppletBase
{
    /**
     * Formatter contract: DisplayValue turns a matched node into cell text, and TokenName is the
     * value a TYPE resource must have to select the formatter.
     */
    class DisplayNodeValue
    {
        public String DisplayValue (XMLDXAppletBase app, Node fieldNode, Node fieldValue, String param)
        {
            return "";
        }
        
        public String TokenName ()
        {
            return "";
        }
    };

    class DisplayTextValue extends DisplayNodeValue
    {
        public String DisplayValue (XMLDXAppletBase app, Node fieldNode, Node fieldValue, String param)
        {
            // Shows the matched node's own value. For an element node DOM gives null, which the
            // callers show as empty.
            return (fieldValue.getNodeValue ());
        }

        public String TokenName ()
        {
            return ("TEXT");
        }
    };
   
    class DisplayEnumValue extends DisplayNodeValue
    {
        public String DisplayValue (XMLDXAppletBase app, Node fieldNode, Node fieldValue, String param)
        {
            String value = fieldValue.getNodeValue();

            if (null == value)
                value = "";

            // Builds the key "ENUM_" + param + "_" + value; param "LEVEL" and value "2" give
            // "ENUM_LEVEL_2".
            StringBuffer temp = new StringBuffer ("ENUM");
            temp.append ("_").append (param).append ("_").append (value);

            String result = temp.toString();
            
            String display = app.LoadString (result);
            
            // A lookup that returns the key unchanged is taken as having no entry, so the raw
            // value "2" is shown instead.
            if (display.equals (result))
                display = value;
            
            return (display);
        }
        
                
        public String TokenName ()
        {
            return ("ENUM");
        }
    };


    /* This class displays a date/time value 
    * by building a string from date/time sub-tags using a pattern.
    * Each token of the pattern (case sensitive) names a sub-tag
    * whose text is inserted; the delimiters ' ', '-', '/' and ':'
    * are copied as they are.
    * The token "MMM" is special: the MONTH sub-tag is looked up
    * as a localized month name ("Month_" + value).
    */

    class DisplayDayTimeValue extends DisplayNodeValue
    {
        /**
         * Reaches the text child of the named sub-tag; a missing tag or text gives "" rather than
         * null.
         */
        private String getNodeValue (Node parent, String tag)
        {
            String result = null;

            // Retrieve actual DATA portion of specified tag
            StringBuffer temp = new StringBuffer (tag);
            temp.append ("/#text");
            Node subNode = AppletUtils.FindSubNode (parent, temp.toString ());
            if (null != subNode)
                result = subNode.getNodeValue ();

            if (null == result)
                result = "";

            return (result);
        }

        private String getTokenValue (XMLDXAppletBase app, Node fieldValue, String token)
        {
            String result = "";

            if (token.equals ("MMM"))
            {
                // A missing MONTH gives "", so the lookup key becomes "Month_" on its own.
                result = getNodeValue (fieldValue, "MONTH");
                StringBuffer temp = new StringBuffer ("Month");
                temp.append ("_").append (result);
                result = app.LoadString (temp.toString ());
            }
            else
                result = getNodeValue (fieldValue, token);

            return (result);
        }


        /**
         * Example: param "DAY/MMM/YEAR HOUR:MINUTE" splits into the tokens DAY, MMM, YEAR, HOUR
         * and MINUTE. With DAY 5 and MONTH 3 the output starts "5/" followed by the text for
         * "Month_3" and then "/". Two delimiters in a row are both copied, and a token naming an
         * absent sub-tag adds "".
         */
        public String DisplayValue (XMLDXAppletBase app, Node fieldNode, Node fieldValue, String param)
        {
            String result = "";
            String token = "";

            // take date from node based upon order and form specified by param
            int len = param.length ();
            for (int i = 0; i < len; i++)
            {
                char studyChar = param.charAt (i);
                // All token delimeters needs to be added into this if statement
                if ((studyChar == ' ') || (studyChar == '-') || (studyChar == '/') || (studyChar == ':'))
                {
                    if (!token.equals (""))
                    {
                        result += getTokenValue (app,fieldValue,token);
                        token = "";
                    }
                    result += studyChar;
                }
                else
                    token += studyChar;
            } //for

            // The last token has no delimiter after it, so it is emitted here.
            if (!token.equals (""))
                result += getTokenValue (app,fieldValue,token);

             return (result);
        }

        public String TokenName ()
        {
             return ("DATE");
        }
    }


    /**
     * Modal window with the details of one record. Its title, labels and dismiss button are all
     * set up from resource keys that start with the report type plus "DIALOG".
     */
    class EventDialog extends Dialog implements ActionListener
    {
       EventLog m_app;
       Button m_dismiss;

        public void endDialog ()
        {   
            dispose ();          	
	    }

        public void bringBack ()
        {
        }

       class Listener extends WindowAdapter
       {
          EventDialog dlg;

          Listener (EventDialog in_dlg)
          {

             dlg = in_dlg;
          }

          public void windowClosing (WindowEvent evt)
          {
             dlg.endDialog ();
          }

          public void windowDeactivated (WindowEvent evt)
          {
             dlg.bringBack ();
          }           
       }

    /**
     * When the "_Source" resource is "Node", the text comes from the record through
     * EventLog.GetTextString using this prefix plus "_". Otherwise the fixed "_Text" resource is
     * shown.
     */
    private String GetTextString (EventLog in_app, String prefix, Node fieldNode) 
    {
        String result;
        
        if (in_app.LoadString (prefix + "_Source").equals ("Node"))
        {
            result = in_app.GetTextString (fieldNode,prefix+"_");
        }
        else
        {
            result = in_app.LoadString (prefix + "_Text");
        }
        
        return (result);
    }


    /**
     * Reads "_NoItems" and visits items 1 to that count. Only items of type "TEXT" produce a
     * label, so other types leave gaps in the numbering. The dismiss button is added last.
     */
    private void populateDialog (EventLog in_app, String prefix, Node fieldNode)
    {
        Insets insets = insets();

        int nitems = in_app.LoadInteger (prefix+"_NoItems");

        for (int i = 1; i <= nitems; i++)
        {
            String item_prefix = prefix + "_Item" + i;
            String type = in_app.LoadString (item_prefix+"_Type");
            
            if (type.equals ("TEXT"))
            {
                Label label = new Label ();
                in_app.SetBounds (insets,"EventLog",label,item_prefix);
                label.setText (GetTextString (in_app,item_prefix,fieldNode));
                add (label);
            }
        }

        Button button = in_app.GetButton ("EventLog",insets,prefix+"_Dismiss");
        button.addActionListener (this);
        button.setActionCommand ("Dismiss");
        add (button);
    }

    EventDialog (EventLog in_app, Frame frame, EventLog theapp, String rep_type, Node fieldNode)
    {
        // The true argument makes the dialog modal to its frame.
        super (frame,true);

        m_app = in_app;

        setLayout (null);
        setVisible (false);

        // rep_type is already m_reportType, for example "DEFAULT_REPORT_", so keys look like
        // "DEFAULT_REPORT_DIALOG_Title".
        String dialog = rep_type + "DIALOG";
        String field_prefix = dialog + "_";

        theapp.SetDimensions (this.insets(),this,"EventLog_"+dialog);

        Dimension dimScreen = getToolkit ().getScreenSize ();
	    // Puts the top-left corner one third of the way across and down the screen.
	    setLocation ( dimScreen.width/3, dimScreen.height/3 );

        setTitle (GetTextString (theapp,field_prefix+"Title",fieldNode));

        populateDialog (theapp,dialog,fieldNode);

        AppletUtils.SetDefaultAppearance (this);
        
        addWindowListener (new Listener (this)); 
    }

       /**
        * The dismiss button is the only component that reports actions to this listener, so any
        * action closes the dialog.
        */
       public void actionPerformed (ActionEvent e)
       {
           setVisible(false);

           dispose ();          	
	   }
    } // eventdialog


    /**
     * Parses the document at the request URL. Any parse, URL or other exception gives null, which
     * every caller checks before using the result.
     */
    private Document getReportTree (String request)
    {
        Document result = null;

        try
        {
            DOMParser parser = new DOMParser ();
            parser.setFeature ("http://apache.org/xml/features/dom/defer-node-expansion", false);
            parser.setFeature ("http://apache.org/xml/features/continue-after-fatal-error", true);
            parser.setFeature ("http://apache.org/xml/features/allow-java-encodings", true);
            parser.parse (request);
            result = parser.getDocument ();
        }
        catch (MalformedURLException e)
        {
        }
        catch (DOMException dom)
        {
        }
        catch (SAXException sax)
        {
        }
        catch (Exception x)
        {
        }

        return (result);
    }


    private String getNodeValue (Node parent, String tag)
    {
        String result = null;

        Node subNode = AppletUtils.FindSubNode (parent, tag+"/#text");
        if (null != subNode) result = subNode.getNodeValue ();

        return (result);
    }


    /**
     * Gives -1 when the tag is absent or its text is not a whole number, so "12" gives 12 and
     * "abc" gives -1.
     */
    private long getNodeLong (Node parent, String tag)
    {
        long result = -1;

        String number = getNodeValue (parent,tag);
        if (null != number)
        {
            try
            {
                result = Long.parseLong (number);
            }
            catch (Exception x)
            {}
        }

        return (result);
    }
    
    /**
     * Each successful report refreshes the record count and the paging state from its RECORDINFO
     * block. A missing value becomes -1, which stops nextPage; it also stops prevPage unless
     * getInitialReport resets the current page to 1.
     */
    private Document getReport (String request)
    {
        Document result = getReportTree (request);

        if (null != result)
        {
            m_norecords = getNodeLong (result,"RECORDINFO/NORECORDS"); 
            m_CurrentPage = getNodeLong (result,"RECORDINFO/RECORDS/CURRENTPAGE"); 
            m_TotalPages = getNodeLong (result,"RECORDINFO/RECORDS/NOPAGES"); 
	
            System.out.println ("RECORDS "+m_norecords);
            System.out.println ("PAGE"+m_CurrentPage);
            System.out.println ("TOTALPAGE"+m_TotalPages);
        }

        return (result);
    }


    /**
     * The arrays are parallel by column: column i reads sub-path fieldnames[i] with formatter
     * fields[i] and argument params[i]. A missing sub-node or formatter leaves the cell as "".
     */
    private void displayRecord (int row, Node record, String[] fieldnames, DisplayNodeValue[] fields, String[] params, int nofields)
    {
        // loop over fields and parse format
        for (int i = 0; i < nofields; i++)
        {
            String value = null;

            Node fieldNode = AppletUtils.FindSubNode (record,fieldnames[i]);

            if ((null != fieldNode) && (null != fields[i])) 
                value = fields[i].DisplayValue (this,record,fieldNode,params[i]);
                
            if (null == value) value = "";

            m_Model.setValueAt (value, row, i);
        }
    }


    /**
     * NAME gives the sub-path, PARAM the formatter argument and TYPE the formatter. Without a
     * match the TEXT formatter at index 0 is used, which is why the search starts at 1. A record
     * without that sub-path gives "", as its table cell does.
     */
    public String GetTextString (Node fieldNode, String field_prefix)
    {
        String result;

        result = LoadString (field_prefix + "NAME");
        String param = LoadString (field_prefix + "PARAM");
        String type = LoadString (field_prefix + "TYPE");

        Node subNode = AppletUtils.FindSubNode (fieldNode,result);
            
        DisplayNodeValue func = m_displays[0] ;

        for (int i = 1; i < m_displays.length;i++)
        {
            if (type.equals (m_displays[i].TokenName ()))
            {
                func = m_displays[i];
                break;
            }
        }

        result = (null == subNode) ? "" : func.DisplayValue (this,fieldNode,subNode,param);

        return (result);
    }

    /**
     * Every child node of LOGRECORDS, of any kind, takes one row at the same index.
     * displayRecord(int) relies on this to reach the record for a selected row. Without a report
     * or its LOGRECORDS the table stays empty.
     */
    private void displayReport ()
    {
        Node child = AppletUtils.FindSubNode (m_Doc,"RECORDINFO/RECORDS/LOGRECORDS"); 
        if (null == child) return;
        NodeList recordList = child.getChildNodes ();
            
        int no_records = recordList.getLength ();
        // The selection is cleared first, so the listener sees an empty selection, which it
        // ignores. The old selection then does not carry over to a row of the new page.
        m_eventTable.clearSelection ();
        m_Model.setVisibleRowCount (no_records);

        for (int i = 0; i < no_records; i++)
        {
            Node record = recordList.item (i);
            displayRecord (i,record,m_nodenames,m_dispinfo,m_params,m_no_fields);
        }

        m_eventTable.resizeAndRepaint ();
    }
    
    /**
     * Requests the LOGFILE report and sets up the table from it. RECORDTYPE picks the resource
     * prefix ("DEFAULT" when absent), and NOFIELDS sets the column count. Each column reads
     * HEADER, WIDTH, NAME, PARAM and TYPE under the prefix FIELD1_, FIELD2_ and so on. A null
     * report returns before any of this, so the columns stay unset.
     */
    private Document getInitialReport ()
    {
        String request = this.getCodeBase ()+"servlet/LOGParser";
        request += "?" + "Type" + "=" + "LOGFILE";

        Document report = getReport (request);

        if (null == report)
        {
            return report;
        }

        // This URL is reused by displayPage as the base of every later page request.
        m_baseurl = getNodeValue (report,"RECORDINFO/URL"); 

        String rep_type = getNodeValue (report,"RECORDINFO/RECORDTYPE"); 

        if (null == rep_type)
        {
            rep_type = "DEFAULT";
        }
        m_reportType = rep_type+"_REPORT_";

        m_no_fields = LoadInteger (m_reportType + "NOFIELDS");

        m_Model = new WSTableModel (1000, m_no_fields);

        m_eventTable.setModel (m_Model);

        m_dispinfo = new DisplayNodeValue[m_no_fields];
        m_nodenames = new String[m_no_fields];
        m_params = new String[m_no_fields];

        for (int i = 0; i < m_no_fields; i++)
        {
            String field_prefix = m_reportType + "FIELD" + (i+1) + "_";

            m_eventTable.getColumnModel ().getColumn (i).setHeaderValue (LoadString (field_prefix + "HEADER")); 
            m_eventTable.getColumnModel ().getColumn (i).setPreferredWidth (LoadInteger (field_prefix + "WIDTH")); 
            
            m_nodenames[i] = LoadString (field_prefix + "NAME");
            m_params[i] = LoadString (field_prefix + "PARAM");
            
            String type = LoadString (field_prefix + "TYPE");
            
            // An unknown or missing TYPE falls back to the TEXT formatter at index 0, which is why
            // the search starts at 1.
            m_dispinfo[i] = m_displays[0] ;

            for (int j = 1; j < m_displays.length;j++)
            {
                if (type.equals (m_displays[j].TokenName ()))
                {
                    m_dispinfo[i] = m_displays[j];
                    break;
                }
            }
        }

        // Overrides the page value from the report, so prevPage starts disabled.
        m_CurrentPage = 1;

        return (report);
    }


    /**
     * A lookup that returns the key itself is taken as meaning this report type has no dialog, so
     * selecting a row then does nothing. Otherwise the record at the same child index as the row
     * is shown, which relies on displayReport's one-row-per-child layout. show blocks until the
     * modal dialog is closed.
     */
    public void displayRecord (int the_row)
    {
        String key = m_reportType + "DIALOG" + "_Title_TYPE";

        String type = LoadString (key);

        if (!key.equals (type))
        {
            Node child = AppletUtils.FindSubNode (m_Doc,"RECORDINFO/RECORDS/LOGRECORDS"); 
            NodeList children = child.getChildNodes ();

            EventDialog dialog = new EventDialog (this, AppletUtils.getAppletFrame (this), this,m_reportType,children.item (the_row));
            dialog.show ();
        }
    }

    /**
     * Example: base "LOGParser?Type=LOGFILE", page 2 and 50 records give
     * "servlet/LOGParser?Type=LOGFILE&position=2&records=50" under the code base. The current page
     * is not set here; it comes from the CURRENTPAGE of the reply. A failed request keeps the old
     * page on screen.
     */
    private void displayPage (long pageno)
    {
        String request = this.getCodeBase ()+"servlet/"+m_baseurl+"&position"+"="+pageno;

        request+= "&"+"records"+"="+m_norecords;

        Document report = getReport (request);

        if (null != report)
        {
            m_Doc = report;
            displayReport ();
        }
    }


    /**
     * Moves back only while the current page is above 1.
     */
    public void prevPage ()
    {
        if (m_CurrentPage > 1)  displayPage (m_CurrentPage-1) ;     
    }

    /**
     * Moves forward only while the next page is within NOPAGES.
     */
    public void nextPage ()
    {
        if (m_CurrentPage+1 <= m_TotalPages) displayPage (m_CurrentPage+1) ;
    }

	WSTableModel m_Model;
    Document m_Doc;
    WSJTable m_eventTable;
    String m_strLang;
    /**
     * Formatters in a fixed order; index 0, TEXT, is the fallback for every TYPE lookup.
     */
    DisplayNodeValue m_displays [];
    String m_reportType;    
    int m_no_fields;
    long m_CurrentPage;
    long m_TotalPages;
    long m_norecords;
    /**
     * Per-column formatter, sub-path and argument, each sized to m_no_fields by getInitialReport.
     */
    DisplayNodeValue m_dispinfo[];
    String m_nodenames[];
    String m_params[];
    String m_baseurl;

	public void init ()
	{
        super.init ();

        // TEXT must stay at index 0, because both TYPE lookups start searching at 1 and fall back
        // to index 0.
        m_displays = new DisplayNodeValue[3];
        m_displays[0] = new DisplayTextValue ();
        m_displays[1] = new DisplayDayTimeValue ();
        m_displays[2] = new DisplayEnumValue ();

        if (null == getParameter ("Lang"))
            m_strLang = "en";
        else
            m_strLang = getParameter ("Lang");

        getContentPane ().setLayout (null);
        SetDimensions ();

        m_eventTable = new WSJTable ();

        // Turn off auto sizing. It allows horizontal scrolling and simplifies
        // display 
        m_eventTable.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
        SetBounds (m_eventTable,"tableEventTable");

        JScrollPane scrollpane = new JScrollPane (m_eventTable);
        scrollpane.getViewport ().setBackground (Color.white);
        scrollpane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollpane.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// A bad image URL jumps past getInitialReport, so m_Doc stays null and no report is
		// loaded.
		try
		{
			JButton upArrowButton = new JButton(new ImageIcon(new URL((this.getCodeBase()).toString() + "images/doubleup.gif")));
			upArrowButton.setFocusPainted(false);

			String strUp = LoadString ("PreviousPage");
			
			upArrowButton.setToolTipText(strUp);
			scrollpane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, upArrowButton);
	
			upArrowButton.addActionListener(new ActionListener(){
    	      public void actionPerformed(ActionEvent e){
        	  		prevPage ();
     		  }
			});

			JButton downArrowButton = new JButton(new ImageIcon(new URL((this.getCodeBase()).toString() + "images/doubledown.gif")));
			downArrowButton.setFocusPainted(false);

			String strDown = LoadString ("NextPage");
			downArrowButton.setToolTipText(strDown);			
			scrollpane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, downArrowButton);
	
			downArrowButton.addActionListener(new ActionListener(){
    	      public void actionPerformed(ActionEvent e){
        	  		nextPage ();
     		  }
			});


            m_Doc = getInitialReport ();            
        }
        catch (MalformedURLException e)
        {

        }

        SetBounds (scrollpane,"tableEvent");
        getContentPane ().add (scrollpane);             
		 
        ListSelectionModel rowSM = m_eventTable.getSelectionModel ();
            
        rowSM.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        // Single selection, acted on only once the selection stops adjusting, so one click opens
        // at most one dialog.
        rowSM.addListSelectionListener (new ListSelectionListener () {
            public void valueChanged (ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource ();
				
				if (e.getValueIsAdjusting ())
				{
                    // Mouse is still down- ignore this event.
				}
				else
				{
					if (lsm.isSelectionEmpty ())
						;						
					else
						displayRecord (lsm.getMinSelectionIndex ());
                } //else
            }
		});				

        // Shows the first page from m_Doc; with no report the table stays empty.
        displayReport ();

		AppletUtils.SetDefaultAppearance (getContentPane ());

		SetModified (false);
    }


    /**
     * Loading and saving do nothing here; the table's content comes only from servlet reports.
     */
    void DoDataExchange (boolean bLoad)
    {
	}

	private void SaveDoc ()
	{
    }

}
