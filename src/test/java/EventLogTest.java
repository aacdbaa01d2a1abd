/*
 * Checks the event log screen: its first page of rows built from event.log, the up and down
 * buttons in the scroll pane's corners that page through it, the record dialog opened by selecting
 * a row, and the display objects that format dates and severities. A fresh screen opens before
 * each test, and tests that change event.log reopen the screen or move to another page so the file
 * is read again. Row joins the three columns with " | " for short comparisons.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;

import org.apache.xerces.dom.DocumentImpl;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EventLogTest
{
    @Rule
    public Screens m_Screens = new Screens();
    EventLog m_Log;

    @Before
    public void Start() throws Exception
    {
        m_Log = m_Screens.Open("EventLog.html", EventLog.class);
    }

    @Test
    public void firstPageShowsDatesSeveritiesAndTexts() throws Exception
    {
        // A page holds 20 rows.
        assertEquals(20, m_Log.m_Model.getRowCount());
        assertEquals("01 Dec 2026 08:00 | Informational | Appliance started", Row(0));
        assertEquals("01 Dec 2026 09:51 | Critical | Virus found in a message from sender@example.net", Row(3));
        // Severity 7 has no name and is shown as its number.
        assertEquals("01 Dec 2026 13:33 | 7 | Debug trace written", Row(9));
        assertEquals("Date", m_Log.m_eventTable.getColumnModel().getColumn(0).getHeaderValue());
    }

    @Test
    public void pageButtonsMoveBetweenPagesButNotPastTheEnds() throws Exception
    {
        JButton up = Corner(JScrollPane.UPPER_RIGHT_CORNER);
        JButton down = Corner(JScrollPane.LOWER_RIGHT_CORNER);
        String[] firstRows = { "01 Dec 2026 08:00", "01 Dec 2026 20:20", "02 Dec 2026 08:40" };
        // Pairs each button with the expected first date: up on the first page stays there, down
        // moves to the second and then the third page, down on the last page stays, and up returns
        // to the second.
        Object[] clicks = { up, firstRows[0], down, firstRows[1], down, firstRows[2], down, firstRows[2], up, firstRows[1] };
        for (int i = 0; i < clicks.length; i += 2)
        {
            JButton button = (JButton) clicks[i];
            Screens.Edt(() -> { button.doClick(); return null; });
            assertEquals(clicks[i + 1], m_Log.m_Model.getValueAt(0, 0));
        }
        // The test ends on the second page and the field holds 2, so pages count from 1.
        assertEquals(2, m_Log.m_CurrentPage);
    }

    @Test
    public void aShortLastPageStillShowsThePageButtons() throws Exception
    {
        Path log = m_Screens.File("event.log").toPath();
        // Keeping 45 lines gives pages of 20, 20 and 5 rows.
        Files.write(log, Files.readAllLines(log).subList(0, 45));
        JButton up = Corner(JScrollPane.UPPER_RIGHT_CORNER);
        JButton down = Corner(JScrollPane.LOWER_RIGHT_CORNER);
        Screens.Edt(() -> { down.doClick(); down.doClick(); return null; });
        Screens.Idle();
        assertEquals(5, m_Log.m_Model.getRowCount());
        // Even on the short last page, both corner buttons stay shown with a nonzero size.
        assertTrue(up.isShowing() && up.getWidth() > 0 && up.getHeight() > 0 && down.getWidth() > 0 && down.getHeight() > 0);
        Screens.Edt(() -> { up.doClick(); return null; });
        assertEquals("01 Dec 2026 20:20", m_Log.m_Model.getValueAt(0, 0));
    }

    @Test
    public void selectingARowOpensItsRecordOnEveryPageUntilDismissedOrClosed() throws Exception
    {
        for (int iPage = 1; iPage <= 2; iPage++)
        {
            // The row at the same index on the next page opens that page's record.
            if (iPage == 2) Screens.Edt(() -> { Corner(JScrollPane.LOWER_RIGHT_CORNER).doClick(); return null; });
            // Posted without waiting, because selecting a row opens the dialog the test then waits
            // for.
            EventQueue.invokeLater(() -> m_Log.m_eventTable.setRowSelectionInterval(3, 3));
            EventLog.EventDialog dialog = Screens.WaitFor(EventLog.EventDialog.class);
            List<String> labels = new ArrayList<String>();
            for (Component component : dialog.getComponents())
            {
                if (component instanceof Label) labels.add(((Label) component).getText());
            }
            if (iPage == 1)
            {
                assertEquals("01 Dec 2026 09:51:03", dialog.getTitle());
                assertEquals(List.of("Date:", "01 Dec 2026 09:51:03", "Severity:", "Critical", "Event:",
                    "Virus found in a message from sender@example.net"), labels);
                // The first dialog is closed through its Dismiss button and the second through a
                // window-closing event, and both must close.
                Button dismiss = Screens.Find(dialog, Button.class);
                assertEquals("Dismiss", dismiss.getLabel());
                EventQueue.invokeLater(() -> dismiss.dispatchEvent(new ActionEvent(dismiss, ActionEvent.ACTION_PERFORMED, "Dismiss")));
            }
            else
            {
                assertEquals("01 Dec 2026 22:11:23", dialog.getTitle());
                EventQueue.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
            }
            Screens.WaitClosed(dialog);
        }
    }

    @Test
    public void anEventWithoutTextOpensWithAnEmptyTextAndAnUnreadableLogLeavesAnEmptyTable() throws Exception
    {
        Path log = m_Screens.File("event.log").toPath();
        // One record with a date, severity 5 and an empty text after the last tab.
        Files.write(log, List.of("2026-12-01 08:00:00\t5\t"));
        EventLog screen = m_Screens.Open("EventLog.html", EventLog.class);
        EventQueue.invokeLater(() -> screen.m_eventTable.setRowSelectionInterval(0, 0));
        EventLog.EventDialog dialog = Screens.WaitFor(EventLog.EventDialog.class);
        // Component 5 is the event text, following the Date:, date, Severity:, severity, Event:
        // order of the labels in the record dialog.
        assertEquals("", ((Label) dialog.getComponent(5)).getText());
        EventQueue.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        Screens.WaitClosed(dialog);

        // With no log file the screen must still open, with an empty table.
        Files.delete(log);
        EventLog empty = m_Screens.Open("EventLog.html", EventLog.class);
        assertEquals(0, empty.m_eventTable.getRowCount());
        // A point below any row must give neither a tooltip text nor a tooltip location.
        MouseEvent below = new MouseEvent(empty.m_eventTable, MouseEvent.MOUSE_MOVED, 0, 0, 20, 200, 0, false);
        assertNull(empty.m_eventTable.getToolTipText(below));
        assertNull(empty.m_eventTable.getToolTipLocation(below));
    }

    @Test
    public void datesFollowTheirPatternAndUnnamedValuesShowAsTheyAre() throws Exception
    {
        // The DATE element has DAY, MONTH, YEAR and HOUR children but no MIN.
        DocumentImpl doc = new DocumentImpl();
        Element date = doc.createElement("DATE");
        String[][] parts = { { "DAY", "07" }, { "MONTH", "3" }, { "YEAR", "2026" }, { "HOUR", "09" } };
        for (String[] part : parts)
        {
            Element element = doc.createElement(part[0]);
            element.appendChild(doc.createTextNode(part[1]));
            date.appendChild(element);
        }
        // MONTH 3 is shown as Mar for MMM, and the missing MIN leaves nothing after the colon.
        assertEquals("07-Mar/2026 09:", m_Log.m_displays[1].DisplayValue(m_Log, date, date, "DAY-MMM/YEAR HOUR:MIN"));
        // Severity 3 is named Warning, while 9 has no name and is shown as it is.
        assertEquals("Warning", m_Log.m_displays[2].DisplayValue(m_Log, date, doc.createTextNode("3"), "SEVERITY"));
        assertEquals("9", m_Log.m_displays[2].DisplayValue(m_Log, date, doc.createTextNode("9"), "SEVERITY"));
    }

    JButton Corner(String strCorner)
    {
        // Takes the corner button from the first JScrollPane in the content pane.
        return (JButton) Screens.Find(m_Log.getContentPane(), JScrollPane.class).getCorner(strCorner);
    }

    String Row(int iRow)
    {
        return m_Log.m_Model.getValueAt(iRow, 0) + " | " + m_Log.m_Model.getValueAt(iRow, 1) + " | " + m_Log.m_Model.getValueAt(iRow, 2);
    }
}
