/*
 * An applet that shows a day, month and year picker set to today's date in the default time zone.
 * It copies the chosen day, month number and year into three fields of the page's first HTML form
 * through JavaScript `eval`. It does this once during `init` and again on each action event, but
 * only while the picker reports a valid date. The field names are `m_InternalName` followed by
 * "date", "month" or "year". `encodeParameter` builds a URL query string one name and value pair
 * at a time.
 */
import java.awt.Event;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLEncoder;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import netscape.javascript.JSObject;

public class DateField extends XMLDXAppletBase implements ActionListener
{
	Label m_LabelDate;

	SetDateField m_DateField;
	
	String strPrefix;
	
	void DoDataExchange(boolean bSaveAndValidate)
	{
	}

	static String g_strAppletParamTypesAllowed = "DateType";

	public DateField()
	{
	}

	public void init()
	{
		super.init();

		getContentPane().setLayout(null);
	
		SetDimensions();
		
		// The picker starts from this calendar, so it opens on the current date.
		GregorianCalendar temp = new GregorianCalendar(TimeZone.getDefault());
		temp.setTime(new Date());
				
		m_DateField = new SetDateField(getContentPane(), this, this, "FldDate", temp);
	
		// The case-sensitive test matches any internal name that contains "end". This call must
		// come after `m_DateField` is built, because `enable` touches its three combos.
		if(-1 !=m_InternalName.indexOf("end")) enable(false);
		
		AppletUtils.SetDefaultAppearance(getContentPane());

		SetModified(false);
		
		// pull values to their destinations
		
		JSObject.getWindow(this).eval("document.forms[0]."+m_InternalName+"date.value='"+m_DateField.getDay()+"';");
		// With an internal name of "start", this writes `document.forms[0].startmonth.value`.
		JSObject.getWindow(this).eval("document.forms[0]."+m_InternalName+"month.value='"+m_DateField.getMonthNumber()+"';");
		JSObject.getWindow(this).eval("document.forms[0]."+m_InternalName+"year.value='"+m_DateField.getYear()+"';");
	}
	
	/**
	 * A null `strURL` starts a new query on the servlet path under the code base, and any other
	 * value has "&" appended. For example, `(null, "a", "x y")` yields the code base plus
	 * "servlet/WSMISClet?a=x+y", since the encoder turns spaces into "+".
	 */
	public String encodeParameter(String strURL, String strName,String strValue)
	{
		String strParameter;
		
		if (strURL == null)
			{
			strParameter = getCodeBase().toString() + "servlet/WSMISClet?";
			}
		else
			{
			strParameter = strURL + "&";
			}
		
		strParameter += strName + "=" + URLEncoder.encode(strValue);
		
		return strParameter;
	}

	public void actionPerformed(ActionEvent e)
	{
		// While the date is not valid, the form fields keep the values they were last given.
		if (m_DateField.isValid())
		{
			JSObject.getWindow(this).eval("document.forms[0]."+m_InternalName+"date.value='"+m_DateField.getDay()+"';");
			JSObject.getWindow(this).eval("document.forms[0]."+m_InternalName+"month.value='"+m_DateField.getMonthNumber()+"';");
			JSObject.getWindow(this).eval("document.forms[0]."+m_InternalName+"year.value='"+m_DateField.getYear()+"';");
		}
	}
	
	public void enable(boolean enable)
	{
		if(enable)
		{
			m_DateField.m_ComboDay.enable();
			m_DateField.m_ComboMonth.enable();
			m_DateField.m_ComboYear.enable();
		}
		else
		{
			m_DateField.m_ComboDay.disable();
			m_DateField.m_ComboMonth.disable();
			m_DateField.m_ComboYear.disable();
		}
		
		// Invalidating and repainting makes the combos show their new enabled state at once.
		getContentPane().invalidate();
		getContentPane().repaint();
	}
	public boolean handleEvent(Event e)
	{
		// Every old-style AWT event is reported as not handled.
		return(false);
	}
}
