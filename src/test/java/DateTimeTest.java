/*
 * Checks the time zone screen and the log date fields. The TimZone tests set a date, time and zone
 * through SetNow and then read the page output for the writes to the status frame, or a message
 * when the input is refused; a refused Set Now must write nothing to that frame. The DateField
 * tests check the hidden form fields that follow the picked date, the end field kept disabled
 * until Enable.html, day validity against the calendar, and the URL encoding shared by both
 * applets.
 */
import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JOptionPane;

import netscape.javascript.JSObject;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateTimeTest
{
    @Rule
    public Screens m_Screens = new Screens();

    @Test
    public void timZoneShowsTheApplianceClockAndSetsIt() throws Exception
    {
        TimZone screen = m_Screens.Open("TimZone.html", TimZone.class);
        Calendar now = new GregorianCalendar();
        // The shown time is turned into minutes since midnight so it can be compared with the
        // clock.
        int iShown = Integer.parseInt(screen.m_TextTimeHr.getText()) * 60 + Integer.parseInt(screen.m_TextTimeMin.getText());
        // Allows one minute of drift, and % 1439 lets a wrap at midnight pass: shown 23:59 (1439)
        // against now 00:00 (0) gives 1439 % 1439 = 0.
        assertTrue(Math.abs(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - iShown) % 1439 <= 1);
        // Day combo index 0 holds day 1.
        assertEquals(now.get(Calendar.DATE), screen.m_DateField.m_ComboDay.getSelectedIndex() + 1);
        assertEquals(6, screen.m_ComboTimeZone.getItemCount());
        assertEquals("Europe/London", screen.m_ComboTimeZone.getSelectedItem());

        int iFrom = Screens.Output().length();
        // Day 5, month index 2 and year index 27 come out as "05 Mar 2027" in the output below.
        SetNow(screen, 5, 2, 27, "14", "30", "Asia/Tokyo");
        // Waits for the closing write to the status frame, so the whole output is there before the
        // substring is taken.
        Screens.WaitForOutput(iFrom, "parent.frames[\"UpdateStatus\"].document.close();");
        String strOutput = Screens.Output().substring(iFrom);
        assertTrue(strOutput.contains("parent.frames[\"UpdateStatus\"].document.open();"));
        assertTrue(strOutput.contains("05 Mar 2027 14:30"));

        // A Set Now refused for its hour leaves the zone that was last set.
        SetNow(screen, 5, 2, 27, "24", "30", "Europe/Paris");
        // The refused Set Now shows a message that must be answered before the page can be saved.
        Screens.Answer(Screens.WaitForMessage(), 0);
        m_Screens.Open("Save.html");
        assertEquals("Asia/Tokyo", m_Screens.Node("TimeZones").getElementsByTagName("CurrentTimeZone").item(0).getTextContent());
        screen = m_Screens.Open("TimZone.html", TimZone.class);
        assertEquals("14", screen.m_TextTimeHr.getText());
        assertEquals("30", screen.m_TextTimeMin.getText());
        assertEquals("5 Mar 2027", screen.m_DateField.getDay() + " " + screen.m_DateField.m_ComboMonth.getSelectedItem() + " " + screen.m_DateField.getYear());
        assertEquals("Asia/Tokyo", screen.m_ComboTimeZone.getSelectedItem());
    }

    @Test
    public void badDatesAndTimesShowTheirMessageAndSendNothing() throws Exception
    {
        TimZone screen = m_Screens.Open("TimZone.html", TimZone.class);
        // Each case is day, month index, hour, minute and message key: index 1 is February, so day
        // 31 is not a date, "ab" is not a number, 24 is past the last hour and 60 is past the last
        // minute.
        Object[][] cases = { { 31, 1, "10", "00", "InvalidDate" }, { 1, 0, "ab", "00", "InvalidFormat" },
                             { 1, 0, "24", "00", "InvalidHour" }, { 1, 0, "10", "60", "InvalidMinute" } };
        for (Object[] bad : cases)
        {
            int iFrom = Screens.Output().length();
            SetNow(screen, (Integer) bad[0], (Integer) bad[1], 26, (String) bad[2], (String) bad[3], "GMT");
            JOptionPane message = Screens.WaitForMessage();
            // The expected text comes from the screen's own LoadString with the case's key.
            assertEquals(screen.LoadString((String) bad[4]), message.getMessage());
            Screens.Answer(message, 0);
            // Nothing written after the mark may mention UpdateStatus, so a refused date writes
            // nothing to the status frame.
            assertFalse(Screens.Output().substring(iFrom).contains("UpdateStatus"));
        }
    }

    @Test
    public void dateFieldsPushValidDatesIntoTheFormAndEnableHoldsTheEndBack() throws Exception
    {
        JSObject page = JSObject.getWindow(null);
        List<Applet> fields = m_Screens.Open("LogDates.html");
        DateField start = (DateField) fields.get(0);
        DateField end = (DateField) fields.get(1);
        Calendar today = new GregorianCalendar();
        for (String strName : new String[] { "start", "end" })
        {
            // The month field holds 1 to 12, while Calendar.MONTH counts from 0, hence the + 1.
            assertEquals("" + today.get(Calendar.DATE), page.eval("document.forms[0]." + strName + "date.value"));
            assertEquals("" + (today.get(Calendar.MONTH) + 1), page.eval("document.forms[0]." + strName + "month.value"));
            assertEquals("" + today.get(Calendar.YEAR), page.eval("document.forms[0]." + strName + "year.value"));
        }
        assertTrue(start.m_DateField.m_ComboDay.isEnabled());
        assertFalse(end.m_DateField.m_ComboDay.isEnabled() || end.m_DateField.m_ComboYear.isEnabled());

        Screens.Edt(() -> {
            // Index 29 is day 30 and month index 3 is April, which gives the form values "30" and
            // "4".
            start.m_DateField.m_ComboDay.setSelectedIndex(29);
            start.m_DateField.m_ComboMonth.setSelectedIndex(3);
            return null;
        });
        assertEquals("30", page.eval("document.forms[0].startdate.value"));
        assertEquals("4", page.eval("document.forms[0].startmonth.value"));
        // Index 30 is April 31: the day combo turns yellow and the form keeps the last valid day,
        // "30".
        Screens.Edt(() -> { start.m_DateField.m_ComboDay.setSelectedIndex(30); return null; });
        assertEquals(java.awt.Color.yellow, start.m_DateField.m_ComboDay.getBackground());
        assertEquals("30", page.eval("document.forms[0].startdate.value"));

        m_Screens.Open("Enable.html");
        assertTrue(end.m_DateField.m_ComboDay.isEnabled() && end.m_DateField.m_ComboMonth.isEnabled() && end.m_DateField.m_ComboYear.isEnabled());
    }

    @Test
    public void aDateIsValidOnlyWhenTheCalendarHasIt() throws Exception
    {
        SetDateField date = ((DateField) m_Screens.Open("LogDates.html").get(0)).m_DateField;
        // Each case is day, month index, year index and expected validity: 29 February is valid at
        // year index 28 but not 27, 31 April is never valid and 30 April is.
        int[][] cases = { { 29, 1, 28, 1 }, { 29, 1, 27, 0 }, { 31, 3, 26, 0 }, { 30, 3, 26, 1 } };
        for (int[] day : cases)
        {
            Screens.Edt(() -> {
                date.m_ComboYear.setSelectedIndex(day[2]);
                date.m_ComboMonth.setSelectedIndex(day[1]);
                date.m_ComboDay.setSelectedIndex(day[0] - 1);
                return null;
            });
            assertEquals(day[3] == 1, date.isValid());
        }
    }

    @Test
    public void servletAddressesCarryUrlEncodedValues() throws Exception
    {
        TimZone screen = m_Screens.Open("TimZone.html", TimZone.class);
        DateField field = (DateField) m_Screens.Open("LogDates.html").get(0);
        // The slash becomes %2F and the plus %2B, and both applets must build the same address
        // from the same calls.
        String strBase = m_Screens.Url("servlet/WSMISClet?Type=SAVE_DATE_TIME&TimeZone=America%2FNew_York%2B1");
        // Each call adds one parameter, and passing null starts from the servlet base address.
        assertEquals(strBase, screen.encodeParameter(screen.encodeParameter(null, "Type", "SAVE_DATE_TIME"), "TimeZone", "America/New_York+1"));
        assertEquals(strBase, field.encodeParameter(field.encodeParameter(null, "Type", "SAVE_DATE_TIME"), "TimeZone", "America/New_York+1"));
    }

    // Picks the date (day, month index, year index), time and zone, then presses Set Now.
    static void SetNow(TimZone screen, int iDay, int iMonth, int iYear, String strHour, String strMinute, String strZone) throws Exception
    {
        Screens.Edt(() -> {
            screen.m_DateField.m_ComboYear.setSelectedIndex(iYear);
            screen.m_DateField.m_ComboMonth.setSelectedIndex(iMonth);
            screen.m_DateField.m_ComboDay.setSelectedIndex(iDay - 1);
            screen.m_TextTimeHr.setText(strHour);
            screen.m_TextTimeMin.setText(strMinute);
            screen.m_ComboTimeZone.setSelectedItem(strZone);
            return null;
        });
        // Posted without waiting, so a modal message opened by the Set handler cannot block the
        // test thread, which waits for that message or for the output itself.
        java.awt.EventQueue.invokeLater(() -> screen.m_ButtonSet.dispatchEvent(
            new ActionEvent(screen.m_ButtonSet, ActionEvent.ACTION_PERFORMED, screen.m_ButtonSet.getLabel())));
    }
}
