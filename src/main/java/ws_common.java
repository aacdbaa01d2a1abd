import java.util.Locale;

/** Common stuff
*/
class ws_common
{
	/** OS name*/
	public static String m_strOsName = System.getProperty("os.name");


	/** Find out if we're running on NT
	@return true if running on NT or false if platform
		is anything else*/
	static boolean isRunningNT()
	{
		// Only an exact, case-insensitive "Windows NT" counts; every other Windows name returns
		// false.
		if (m_strOsName.equalsIgnoreCase("Windows NT") )
		{
			return(true);
		}
		else
			return(false);
	}



// .............................................................................
//   W E B S H I E L D  R U L E S  S U P P O R T
// .............................................................................

	// ==============  XML parm names ==============
     static final String paramNodeID = "NodeID";
 	 /**
 	  * These names are query keys read by the servlet; BuildGetURL and BuildPutURL build their
 	  * URLs from paramXML, paramXSL, paramNodeID, paramType and paramLang.
 	  */
 	 static final String paramXML = "XMLFile";
	 static final String paramXSL = "XSLFile";
 	 static final String paramHTML = "HTMLFile";

	 static final String paramCGIFile = "CGIFile";
	 static final String paramCGILetParam = "CGIletParam";
	 static final String paramCodebase = "CODEBASE";

	 static final String paramRAWXML = "RAWXML";

	 static final String paramType = "Type";
	 static final String paramLang = "Lang";
	 static final String paramAction = "Action";
  	 static final String paramApply = "Apply";
  	 static final String paramApplyRestart = "ApplyRestart";
  	 static final String paramApplyRestore = "ApplyRestore";
  	 static final String paramCancel = "Cancel";
  	 static final String paramLogoff = "Logoff";
  	 static final String paramDir = "Dir";
  	 static final String paramFile = "File";
  	 static final String paramDate = "Date";
  	 static final String paramTime = "Time";
  	 static final String paramTimeZone = "TimeZone";
  	 static final String paramUser = "User";
  	 static final String paramPswd = "Pswd";
  	 static final String paramSrc = "Src";
  	 static final String paramDat = "Dat";
  	 static final String paramEng = "Eng";
  	 static final String paramProxy = "Proxy";
  	 static final String paramPPort = "ProxyPort";
  	 static final String paramPUser = "ProxyUser";
  	 static final String paramPPswd = "ProxyPswd";
     static final String paramChkLogin = "CheckLogin";

  	// Default lang, XML and XSL files to load
  	static final String defaultLang = "en";
  	static final String defaultXML = "WebShield.xml";
  	/**
  	 * The same file name as XMLDataExchange.strRawXmlXsl.
  	 */
  	static final String defaultXSL = "RawXML.xsl";



  	// View log CGi parameters

  	static final String paramServletLog = "ServletLog";

  	static final String paramStartDate = "startdate";
  	static final String paramStartMonth = "startmonth";
  	static final String paramStartYear = "startyear";

  	static final String paramEndDate = "enddate";
  	static final String paramEndMonth = "endmonth";
  	static final String paramEndYear = "endyear";

  	static final String paramFreq = "freq";

  	// Parameter to indicate to servlet where to start in log
  	static final String paramLogPosition = "position";

  	// Parameter to tell servlet how many records to return
  	static final String paramLogNoRecords = "records";

  	// Parameter to tell servlet what type of log to return
  	static final String paramLogType = "log";

    // ==============  Config files ==============
    // Name of config file
  	static final String strWSConfigFile = "WSConfig.html";

  	// Name of initial config file
  	static final String strInitialWSConfigFile = "InitialWSConfig.html";

    // Name of initial config flag file
    static final String strInitialConfigFlagFile = "InitialConfigFlag";

    // Name of status file
    static final String strWebShieldStatusFile = "WebShieldStatus.xml";

    // Name of file to be displayed while the status file is being updated
    static final String strWebShieldStatusLoadingFile = "WebShieldStatusLoading.html";


    /**
	    Make a resource URL path given a base path, language subdir and file name

		@param 	 sBase - base path
		@param 	 sSubDir - language subdir
		@param   sFileName - target resource name
		@return  resource URL path*/
    static String getResUrlPath(String sBase,
                                String sSubDir,
                                String sFileName)
    {
        // Trim the input
        sBase = sBase.trim();

        // Makes sure there is exactly one slash before "res". For example, " docs " with "en" and
        // "Main" gives "docs/res/en/Main.res". Only the base is trimmed, and a null base throws.
        if ( ! sBase.endsWith("/") )
        {
		    // Add a slash
		    sBase += "/";
        }

        // Build URL path res/subdir/filename.res
        StringBuffer buff = new StringBuffer();
        buff.append(sBase);
        buff.append("res");
        buff.append("/");
        buff.append(sSubDir);
        buff.append("/");
        buff.append(sFileName);
        buff.append(".res");

        return(buff.toString());
    } // getResUrlPath





    /**
	    Make a new locale given a RC lang id.

		@param 	 sLang - lang id strongly inspired by ISO 2 way code to identify language
		@return  Locale corresponding to language id*/
    static Locale mapLangToLocale(String sLang)
    {
        Locale locRC = null;

       	// The code is compared without regard to case, and a null code throws. "EN" maps to the UK
       	// locale and "US" to the US one.
       	if (sLang.equalsIgnoreCase("EN") )
       	{
	       	// English
	       	locRC = Locale.UK;
       	}
       	else
	       	if(sLang.equalsIgnoreCase("US") )
       		{
		       	//  US English
		       	locRC = Locale.US;
	       	}
	       	else
		       	if(sLang.equalsIgnoreCase("ES") )
		       	{
			       	// Spanish
			       	locRC = new Locale("ES", "ES");
		       	}
		    	else
			    	if (sLang.equalsIgnoreCase("FR") )
			    	{
				    	// French
				    	locRC = Locale.FRANCE;
					}
			    	else
				    	if (sLang.equalsIgnoreCase("DE") )
				    	{
					    	// German
					    	locRC = Locale.GERMAN;
						}
				    	else
				    	{
					    	// Japanese
					    	if (sLang.equalsIgnoreCase("JA") )
					    	{
						    	locRC = Locale.JAPAN;
							}
						}

        // Null for any code not listed above.
        return(locRC);
    } // mapLangToLocale





}
