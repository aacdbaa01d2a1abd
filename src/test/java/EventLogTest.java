import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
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
        assertEquals(20, m_Log.m_table.getRowCount());
        assertEquals("01 Dec 2026 08:00 | Informational | Appliance started", Row(0));
        assertEquals("01 Dec 2026 09:51 | Critical | Virus found in a message from sender@example.net", Row(3));
        assertEquals("01 Dec 2026 13:33 | 7 | Debug trace written", Row(9));
        assertEquals("Date", m_Log.m_eventTable.getColumnModel().getColumn(0).getHeaderValue());
    }

    @Test
    public void pageButtonsMoveBetweenPagesButNotPastTheEnds() throws Exception
    {
        JScrollPane pane = Screens.Find(m_Log.getContentPane(), JScrollPane.class);
        JButton up = (JButton) pane.getCorner(JScrollPane.UPPER_RIGHT_CORNER);
        JButton down = (JButton) pane.getCorner(JScrollPane.LOWER_RIGHT_CORNER);
        String[] firstRows = { "01 Dec 2026 08:00", "01 Dec 2026 20:20", "02 Dec 2026 08:40" };
        Object[] clicks = { up, firstRows[0], down, firstRows[1], down, firstRows[2], down, firstRows[2], up, firstRows[1] };
        for (int i = 0; i < clicks.length; i += 2)
        {
            JButton button = (JButton) clicks[i];
            Screens.Edt(() -> { button.doClick(); return null; });
            assertEquals(clicks[i + 1], m_Log.m_table.getValueAt(0, 0));
        }
        assertEquals(2, m_Log.m_CurrentPage);
    }

    @Test
    public void selectingARowOpensItsRecordUntilDismissedOrClosed() throws Exception
    {
        for (int iRow : new int[] { 3, 6 })
        {
            EventQueue.invokeLater(() -> m_Log.m_eventTable.setRowSelectionInterval(iRow, iRow));
            EventLog.EventDialog dialog = Screens.WaitFor(EventLog.EventDialog.class);
            List<String> labels = new ArrayList<String>();
            for (Component component : dialog.getComponents())
            {
                if (component instanceof Label) labels.add(((Label) component).getText());
            }
            if (iRow == 3)
            {
                assertEquals("01 Dec 2026 09:51:03", dialog.getTitle());
                assertEquals(List.of("Date:", "01 Dec 2026 09:51:03", "Severity:", "Critical", "Event:",
                    "Virus found in a message from sender@example.net"), labels);
                Button dismiss = Screens.Find(dialog, Button.class);
                assertEquals("Dismiss", dismiss.getLabel());
                EventQueue.invokeLater(() -> dismiss.dispatchEvent(new ActionEvent(dismiss, ActionEvent.ACTION_PERFORMED, "Dismiss")));
            }
            else
            {
                assertEquals("Attention", labels.get(3));
                EventQueue.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
            }
            Screens.WaitClosed(dialog);
        }
    }

    @Test
    public void datesFollowTheirPatternAndUnnamedValuesShowAsTheyAre() throws Exception
    {
        DocumentImpl doc = new DocumentImpl();
        Element date = doc.createElement("DATE");
        String[][] parts = { { "DAY", "07" }, { "MONTH", "3" }, { "YEAR", "2026" }, { "HOUR", "09" } };
        for (String[] part : parts)
        {
            Element element = doc.createElement(part[0]);
            element.appendChild(doc.createTextNode(part[1]));
            date.appendChild(element);
        }
        assertEquals("07-Mar/2026 09:", m_Log.m_displays[1].DisplayValue(m_Log, date, date, "DAY-MMM/YEAR HOUR:MIN"));
        assertEquals("Warning", m_Log.m_displays[2].DisplayValue(m_Log, date, doc.createTextNode("3"), "SEVERITY"));
        assertEquals("9", m_Log.m_displays[2].DisplayValue(m_Log, date, doc.createTextNode("9"), "SEVERITY"));
    }

    String Row(int iRow)
    {
        return m_Log.m_table.getValueAt(iRow, 0) + " | " + m_Log.m_table.getValueAt(iRow, 1) + " | " + m_Log.m_table.getValueAt(iRow, 2);
    }
}
