import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/** Class to load XML data from servlet*/
public class XMLDataExchange
{
	/** Servlet to use to parse XML doc*/
	static final String strXMLParser = "servlet/WSUIlet" ;

	/** Servlet to use to update XML doc*/
	static final String strXMLUpdater = "servlet/WSUIlet" ;

	static final String strRawXmlXsl = "RawXML.xsl";

	/** Type to use for raw XML from servlet*/
	static final String strRawXML = "RAWXML";

	static final String strQuestionMark = "?";
	static final String strAndSymbol = "&";
	static final String strEqualsSymbol = "=";
	static final String strPutCount = "PutCount";

    /** DOM Parser*/
    DOMParser m_Parser;

    /** Error handler*/
    Errors m_Errors = null;

    XMLDXAppletBase m_Applet = null;

    /** Error description*/
    String m_strErrorDesc ;
    /** Language*/
    String m_strLang;

    /** Codebase*/
    String m_strCodebase;

    ws_common m_Common;

    /**
     * Static, so the count is shared by every instance and never reset. Each put attempt raises
     * it, so a GET sent after a put has a different URL from one sent before it.
     */
    static int m_iPutCount = 0;



/** Constructor.*/
    XMLDataExchange(XMLDXAppletBase applet)
    {
		m_Applet = applet;

		// The Lang parameter defaults to "en" when absent. BuildGetURL and BuildPutURL put this
		// value in the URL when their lang argument is null.
		if(m_Applet.getParameter("Lang") == null)
        {
           // default to EN
           m_strLang = "en";
        }
         else
        {
           m_strLang = m_Applet.getParameter("Lang");
        }

	    m_strCodebase = m_Applet.getCodeBase().toString();

	    m_Errors = new Errors(m_strLang);
    }


	/** load specified string from resource bundle
        *@param   sKey - target string
        *@return  String from resource bundle or error message*/
    String loadString(String sKey)
    {
		return m_Applet.LoadString("XMLDataExchange", sKey);
    }

    /** Log event to Java Console
        @param   strMsg Message to log*/
    public void AppletLog(String strMsg)
    {
      System.out.println(strMsg);
    } // AppletLog


	/** Clear errors*/
    private void ClearErrors()
    {
		m_Errors = new Errors(m_strLang);

		// Clear error description
		m_strErrorDesc = new String();
    }

    /** Build URL to get data*/
    private String BuildGetURL(String xmlName, String nodeID, String lang)
    {
		String sendStr = null;

		//Don't have parameters set yet. get them from applet if parent class was
		// loaded with null
		if(null == xmlName)
		{
			// Null arguments fall back to applet parameters. A parameter that is also missing ends
			// up in the URL as the text "null".
			xmlName = m_Applet.getParameter(ws_common.paramXML);
		}
        if(null == nodeID)
        {
            nodeID = m_Applet.getParameter(ws_common.paramNodeID);
        }
        if(null == lang)
        {
            lang = m_strLang;
        }

        // Build URL;
        sendStr =m_strCodebase + strXMLParser +
				   strQuestionMark +
				   ws_common.paramXML + strEqualsSymbol + xmlName +
				   strAndSymbol +
				   ws_common.paramXSL + strEqualsSymbol + strRawXmlXsl +
				   strAndSymbol +
				   ws_common.paramNodeID + strEqualsSymbol + nodeID +
				   strAndSymbol +
				   ws_common.paramType + strEqualsSymbol + strRawXML +
   				   strAndSymbol +
				   ws_common.paramLang + strEqualsSymbol + lang +
				   strAndSymbol +
				   strPutCount + strEqualsSymbol + m_iPutCount;

		// End build URL
		System.err.println("XMLDataExchange.BuildGetURL() URL is " + sendStr);
		// Values go into the query as they are, without URL encoding, so they must not contain
		// '&', '=' or spaces.
		return(sendStr);
    }
    /** Build URL to put data*/
    String BuildPutURL(String xmlName, String nodeID, String lang)
    {
		String sendStr = null;

		//Don't have parameters set yet. get them from applet if parent class was
		// loaded with null
		if(null == xmlName)
		{
			xmlName = m_Applet.getParameter(ws_common.paramXML);
		}
        if(null == nodeID)
        {
            nodeID = m_Applet.getParameter(ws_common.paramNodeID);
        }
        if(null == lang)
        {
            lang = m_strLang;
        }

        // Build URL;
        sendStr = m_strCodebase + strXMLUpdater +
   				   strQuestionMark +
				   ws_common.paramXML + strEqualsSymbol + xmlName +
				   strAndSymbol +
				   ws_common.paramNodeID + strEqualsSymbol + nodeID +
				   strAndSymbol +
				   ws_common.paramType + strEqualsSymbol + strRawXML +
				   strAndSymbol +
				   ws_common.paramLang + strEqualsSymbol + lang;


		System.err.println("XMLDataExchange.BuildPutURL() URL is " + sendStr);

		// End build URL
		return(sendStr);
    }


    /** Check login status*/
    private boolean CheckLoginStatus()
                       throws MalformedURLException, IOException, Exception
    {
        return(AppletUtils.CheckLoginStatus (m_strCodebase) );
    } // CheckLoginStatus


    /** Load an XML fragment from the servlet by first building a URL
            then loads and parses the results
        @param xmlName     XML doc name
        @param nodeID      Node id to load
        @param lang        language to pass to servlet
        @return            Document Document object, null if error*/
    public Document GetFragment(String xmlName, String nodeID, String lang)
    {
		Document doc = null;

		// Clear any old errors
		ClearErrors();

		// Time to load the fragment - try this a few times in case of problems
		int iRetries = 5;
		// At most five attempts. A break leaves on success. Any other outcome records a message in
		// m_strErrorDesc and tries again, so only the last failure's text remains.
		while (iRetries-- > 0 )
		{
			try
			{
				// Check login
				boolean loginOK = CheckLoginStatus();

				if (!loginOK)
				{
					// Login problems

					// Gather insult
					m_strErrorDesc = loadString("access_denied");

					// Redirect to home page
					URL homeURL = new URL(m_Applet.getCodeBase().toString()+"index.html");
					m_Applet.getAppletContext().showDocument(homeURL);
					// A failed login uses up one attempt and shows the home page again on every
					// such attempt, up to five times.
					continue;
				}

				// Get URL and parse doc
				String sendstr = BuildGetURL(xmlName, nodeID, lang);

				// Init parser
				m_Parser = new DOMParser();
			    m_Parser.setErrorHandler(m_Errors);
                // Nodes are built in full during the parse, and store() asks this parser for the
                // current node whenever an error is reported.
                m_Parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion",
                                       false);
			    // The parse keeps going past fatal errors, and fatalError() does not throw, so
			    // every error reaches m_Errors.
			    m_Parser.setFeature("http://apache.org/xml/features/continue-after-fatal-error",
			    					   true);
			    m_Parser.setFeature("http://apache.org/xml/features/allow-java-encodings",
			    					   true);

		        // Parse selected xml doc URL
			    m_Parser.parse(sendstr);

  				// Try to get document
	    		doc = m_Parser.getDocument();
	    		if (doc == null)
                {
		    		// Unable to get document
		    		m_strErrorDesc = loadString("get_doc_failed") +
		    						     " - [" + sendstr +  "]";
				    // Document not retrieved - retry
                    continue;
                }
                // Doc OK - make sure root node is not HTML (error)
	    		String strName = doc.getDocumentElement().getNodeName();

	    		// An HTML root is treated as a failed load and retried. A document with no root
	    		// element throws on getNodeName(), which the general catch counts as a failed
	    		// attempt.
	    		if ((strName == null) || (strName.equalsIgnoreCase("HTML")))
	    		{
		    		// Unexpected root node
		    		m_strErrorDesc = loadString("unexpected_root_node") + strName;
		    		// Reset so that running out of attempts returns null rather than the HTML
		    		// document.
		    		doc = null;
					// Document not retrieved - retry
                    continue;
				}

				// We have a document!
				break;

			}catch (MalformedURLException myurl)
			{
				m_strErrorDesc = loadString("url_ex") + myurl.getMessage();

			}catch (DOMException dom)
			{
				m_strErrorDesc = loadString("dom_ex") + dom.getMessage();

			}catch (SAXException sax)
			{
				m_strErrorDesc = loadString("sax_ex") + sax.getMessage();

			}catch (Exception ex)
			{
				m_strErrorDesc = loadString("gen_ex") + ex.getMessage();
				// A document with no root element lands here; reset so that running out of
				// attempts returns null rather than that document.
				doc = null;
				ex.printStackTrace();
			}
		}
		// Null when all five attempts failed; GetErrorText() then gives the reason for the last
		// one.
		return(doc);
    }







    /** Store an XML fragment in the servlet
        @param theXmlDoc   XML document
        @param xmlName     XML doc name
        @param nodeID      Node id to load
        @param lang        language to pass to servlet
        @return            true if all OK*/
    public boolean PutFragment(Document theXmlDoc, String xmlName, String nodeID, String lang)
    {
		boolean bRC = false;

		// Clear any old errors
		ClearErrors();

		if (theXmlDoc == null)
		{
    		m_strErrorDesc = loadString("put_doc_failed") + " - null";
            return(false);
		}

		// Time to store the fragment - try this a few times in case of problems
		int iRetries = 5;
		// Stops as soon as the server answers OK, or after five attempts.
		while (iRetries-- > 0 && !bRC)
		{

			// Count the number of PUTs
			++m_iPutCount;

			try
			{
				// Check login
				boolean loginOK = CheckLoginStatus();

				if (!loginOK)
				{
					// Login problems

					// Gather insult
					m_strErrorDesc = loadString("access_denied");

						// Redirect to home page
					URL homeURL = new URL(m_Applet.getCodeBase().toString()+"index.html");
					m_Applet.getAppletContext().showDocument(homeURL);
					continue;
				}

				// Doc OK - pickle the node and put!

	    		// Get URL
	    		URL url = new URL(BuildPutURL(xmlName, nodeID, lang));

		        // Open connection
	    		URLConnection conn = url.openConnection();

				// A null connection records no error text; the loop simply tries again.
				if(conn != null)
			    {
					// Set up for no caching
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					// Together with setUseCaches(false), this asks for a fresh exchange, not a
					// cached one.
					conn.setIfModifiedSince(0);
					conn.setRequestProperty("Content-Type","application/octet-stream");

				    // Pickle the XML
					Element pickleElement = theXmlDoc.getDocumentElement();

					OutputFormat of = new OutputFormat(
						"xml", "UTF-8", true);

					// No reformatting: whitespace is kept, a line width of 0 means no wrapping,
					// and the declaration and DOCTYPE are left out, so only the root element and
					// its content are sent.
					of.setPreserveSpace(true);
					of.setLineWidth(0);
					of.setOmitXMLDeclaration(true);
					of.setOmitDocumentType(true);

					XMLSerializer serial = new XMLSerializer(
					   conn.getOutputStream(),
					   of);

					// As a DOM Serializer
					serial.serialize(pickleElement);

					// Finished writing to stream - close it
					conn.getOutputStream().close();

					// The reply is read only after the request body has been written and closed.
					BufferedReader bra =
					new BufferedReader(new InputStreamReader(conn.getInputStream()));


					// Get server response
					if (bra != null)
					{
						// Only the first line of the reply is read.
						String sReturn = bra.readLine();

						if(sReturn != null)
						{
							if(sReturn.startsWith("OK"))
							{
				                bRC = true ;
							}
							else
							{
			                    // The first six characters of the status line are skipped. A line
			                    // shorter than six characters throws, and the general catch
			                    // records gen_ex and retries.
			                    m_strErrorDesc = loadString("put_doc_failed") + sReturn.substring(6) ;
							}
						}

						else
						{
							m_strErrorDesc = loadString("no_server_status");

						}
						bra.close();
					}
				}

			}catch (MalformedURLException myurl)
			{
				m_strErrorDesc = loadString("url_ex") + myurl.getMessage();
			}catch (IOException oi)
			{
				m_strErrorDesc = loadString("io_ex") + oi.getMessage();
			}
			catch (Exception ex)
			{
				m_strErrorDesc = loadString("gen_ex") + ex.getMessage();
			}
		}


		System.err.println("XMLDataExchange.PutFragment() done.");
		return(bRC);
	}





    /** Return error description*/
    public String GetErrorText()
    {
        return(m_strErrorDesc);
    } // GetErrorText




/** Error handling object.*/
class Errors implements ErrorHandler
{

	/** Language*/
	String m_strLang = "";

	/** Nodes where errors were found*/
	Hashtable errorNodes = new Hashtable();

	/** Constructor*/
	Errors(String strLang)
	{
		m_strLang = strLang;
	}

    /** load specified string from resource bundle
        @param   sKey - target string
        @return  String from resource bundle or error message*/
    String getErrorText(String sKey)
    {
		// Reads m_Applet from the enclosing XMLDataExchange.
		String strRC = m_Applet.LoadString(sKey);
		return(strRC);
    }


	/** Warning error handler
		@param    exception - exception describing error*/
    public void warning(SAXParseException exception)
    {
		this.store(exception, getErrorText("warning"));
    } // warning


	/** Normal error handler
		@param    exception - exception describing error*/
    public void error(SAXParseException exception)
    {
		this.store(exception, getErrorText("error"));
    } // error


    /** Fatal error handler
		@param    exception - exception describing error*/
    public void fatalError(SAXParseException exception)
    throws SAXException
    {
		// Stores the error and returns without throwing, so the parse carries on.
		this.store(exception, getErrorText("fatal"));
	}

	public Hashtable getErrorNodes()
	{
		return(errorNodes);
	}

	public Object getError(Node node)
	{
		return(errorNodes.get(node));
	}

	public void clearErrors()
	{
		errorNodes.clear();
	}

	/** Store error
	*/
	void store(SAXParseException exception, String strKey)
    {
		// Display error
		String message = strKey + getErrorText("atline") +
						exception.getLineNumber() + ": "+
						exception.getMessage() + "\n";
		System.out.println(message);

		// Store on any node
		Node node = null;

		try
		{
			// Get node related to error
			node = (Node)m_Parser.getProperty(
			   "http://apache.org/xml/properties/dom-node");
		}
		catch (SAXException e)
		{
			// Shouldn't happen, but bail if we can't find the node
			System.err.println(e.getMessage());
			// The message has already been printed; only its link to a node is lost.
			return;
		}

		if (node == null)
		{
			// No node specified. Bail
			return;
		}
		// Messages for the same node build up, each ending in a newline. ClearErrors() starts a
		// new table for each GetFragment and PutFragment.
		String errList = (String)errorNodes.get(node);

		if (errList != null)
		{
			// Append error message to current list
			errorNodes.put(node, errList + message);
		}
		else
		{
			// Brand new error
			errorNodes.put(node, message);
		}
	}
}

}
