/*
 * Loads a properties bundle from a URL built from a working directory, locale and file prefix, and
 * looks up string keys in it. The constructor opens the URL, reads the stream into a
 * PropertyResourceBundle and sets a success flag only once the bundle exists; any failure leaves
 * the flag false and keeps the exception message as the last error. getString checks that flag
 * before each lookup, and the static helper builds a fresh instance for every call.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

public class LocalisedResources
{
	/**
	 * Re-reads the resource on each call, and returns null both when loading fails and when the
	 * key is absent; the error text is lost with the temporary instance.
	 */
	static String getResString(String strPath,String strBundleName, String strLang, String strKey){
		LocalisedResources localRes = new LocalisedResources(strPath, strBundleName, strLang);
		if ( localRes.isResourceOk()) {
			return  localRes.getString(strKey);
		}
		return null;
	}
	/**
	 * Any Exception from building, opening or reading the URL is caught and its message stored, so
	 * the object is still constructed with the flag left false.
	 */
	LocalisedResources(String strWorkingDir, String strResFilePrefix, String strLocale)
	{
		m_bResourceOk = false;
		CON = null;
		PRB = null;

		m_strLastError = "";

		m_strResFilePath = ws_common.getResUrlPath(strWorkingDir, strLocale, strResFilePrefix);

		try 
		{
			URLConnection connection = (new URL(m_strResFilePath)).openConnection();

			if ( connection != null ) 
			{
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				InputStream stream = connection.getInputStream();
				try {
					PRB = new PropertyResourceBundle(stream);
				} finally {
					// The stream is closed even when parsing the bundle throws; that exception
					// then reaches the catch blocks below.
					stream.close();
				}

				if ( PRB != null )
					m_bResourceOk = true;
			}
		} 

		catch (MalformedURLException e) {
			m_strLastError = e.getMessage();
		} 

		catch (FileNotFoundException e) {
			m_strLastError = e.getMessage();
		} 

		catch (IOException e) {
			m_strLastError = e.getMessage();
		}

		catch (Exception e) {
			m_strLastError = e.getMessage();
		}

	}

	boolean isResourceOk() 
	{
		return m_bResourceOk;
	}

	String getString(String strKey) 
	{
		try {
			// The error text names the path built in the constructor.
			if ( m_bResourceOk && PRB != null ) 
				return PRB.getString(strKey);
			else
				m_strLastError = "Resource file "+m_strResFilePath+" is not accessible.";
		}

		catch (MissingResourceException e) {
			// A key missing from the bundle makes getString throw; its message becomes the last
			// error and null is returned.
			m_strLastError = e.getMessage();
		}

		catch (Exception e) {
			m_strLastError = e.getMessage();
		}

		return null;
	}

	String getLastErrorString() 
	{
		return m_strLastError;
	}


	boolean                   m_bResourceOk;
	URLConnection 		      CON;
	PropertyResourceBundle    PRB;
	String                    m_strLastError;
	String 			          m_strResFilePath;

}
