/*
 * Runs the deferred-mail and quarantine screens through the same scenarios by looping over PAGES,
 * where FOLDERS at the same index names the folder that page lists. The two screen classes share
 * no type, so Get reads their private controls and state by reflection, with Button and Label as
 * typed shortcuts. Each action goes through Screens and is followed by Screens.Idle or a wait
 * before the mail folders and the list model are checked. Retry All, long-folder paging and the
 * long-folder discard prompt run on one page only, after LongFolder replaces that folder's
 * contents.
 */
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Deferred and quarantined mail: both screens do the same jobs, but Retry All. */
public class MailTest
{
    /**
     * Parallel arrays: a test index p pairs a page with the folder its list shows.
     */
    static final String[] PAGES = { "DeferredEmailMan.html", "QuarantineMan.html" };
    static final String[] FOLDERS = { "mail/deferred", "mail/quarantine" };

    @Rule
    public Screens m_Screens = new Screens();

    @Test
    public void listShowsTheMessagesAndTheButtonsFollowTheSelection() throws Exception
    {
        for (String strPage : PAGES)
        {
            Object screen = m_Screens.Open(strPage).get(0);
            WSTableModel model = Get(screen, "m_Model");
            String strDate = strPage.startsWith("Deferred") ? "Tue, 01 Dec 2026 09:15:02 GMT" : "Mon, 07 Dec 2026 10:00:00 GMT";
            // The header is parsed with its own zone and formatted in the JVM's default zone, so
            // the expected cell follows whatever zone the test runs in.
            String strShown = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.UK).format(
                new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.UK).parse(strDate));
            assertEquals(strShown, model.getValueAt(0, 2));
            assertEquals(strPage.startsWith("Deferred") ? "alice@example.com bob@example.net Quarterly report"
                : "promo@example.net staff@example.com You have won a prize",
                model.getValueAt(0, 0) + " " + model.getValueAt(0, 1) + " " + model.getValueAt(0, 3));
            // The deferred folder holds four messages and the quarantine three, all on one page,
            // so the label reads, say, "Messages 1 - 4 of 4".
            int iCount = strPage.startsWith("Deferred") ? 4 : 3;
            assertEquals("Messages 1 - " + iCount + " of " + iCount, Label(screen));
            // Selects no rows, then one row, then two: View needs exactly one selected, while
            // Discard and Forward need at least one.
            for (int[] rows : new int[][] { {}, { 1 }, { 0, 2 } })
            {
                Screens.Select(Get(screen, "m_Table"), rows);
                assertEquals(rows.length == 1, Button(screen, "m_ButtonView").isEnabled());
                assertEquals(rows.length > 0, Button(screen, "m_ButtonDiscard").isEnabled());
                assertEquals(rows.length > 0, Button(screen, "m_ButtonForward").isEnabled());
            }
        }
    }

    @Test
    public void viewShowsTheMessageAndItsSaveOpensTheDownload() throws Exception
    {
        for (int p = 0; p < PAGES.length; p++)
        {
            Object screen = m_Screens.Open(PAGES[p]).get(0);
            Screens.Select(Get(screen, "m_Table"), 1);
            Screens.Release(Button(screen, "m_ButtonView"));
            WSViewerBox viewer = Screens.WaitFor(WSViewerBox.class);
            // The whole file is expected in the viewer, and the label's message size and shown
            // size both equal its length, so nothing was cut.
            String strMessage = new String(Files.readAllBytes(m_Screens.File(FOLDERS[p] + "/msg0002.eml").toPath()));
            assertEquals(strMessage, Screens.Find(viewer, JTextArea.class).getText());
            int iSize = strMessage.length();
            assertEquals("Message size: " + iSize + " bytes ( shown: " + iSize + " bytes )", Screens.Find(viewer, JLabel.class).getText());
            int iFrom = Screens.Output().length();
            // Queued on the event queue so the test thread is not held while Save runs; the viewer
            // must then close.
            java.awt.EventQueue.invokeLater(Screens.Button(viewer, "Save...")::doClick);
            Screens.WaitClosed(viewer);
            // Save sends the UpdateStatus frame to WSDIRlet with the folder's slash encoded as %2F
            // and the file name of the viewed row.
            Screens.WaitForOutput(iFrom, "[show UpdateStatus] " + m_Screens.Url("servlet/WSDIRlet?Lang=en&Dir=" + FOLDERS[p].replace("/", "%2F") + "&File=msg0002.eml"));
            // The downloaded body also reaches the output, checked from the start of its text.
            Screens.WaitForOutput(iFrom, strMessage.substring(strMessage.indexOf("Hello")));

            Screens.Select(Get(screen, "m_Table"), 0);
            // A double click on a row opens a viewer, just as the View button does.
            Screens.DoubleClick(Get(screen, "m_Table"), 0);
            WSViewerBox second = Screens.WaitFor(WSViewerBox.class);
            java.awt.EventQueue.invokeLater(Screens.Button(second, "Close")::doClick);
            Screens.WaitClosed(second);
        }
    }

    @Test
    public void forwardAsksForAnAddressAndHandsTheMessagesToDelivery() throws Exception
    {
        for (int p = 0; p < PAGES.length; p++)
        {
            Object screen = m_Screens.Open(PAGES[p]).get(0);
            Screens.Select(Get(screen, "m_Table"), 0, 1);
            Screens.Release(Button(screen, "m_ButtonForward"));
            WSEmailAddressBox box = Screens.WaitFor(WSEmailAddressBox.class);
            // Cancelling the address box must forward nothing, so no outbox folder appears.
            Screens.Release(Screens.Button(box, "Cancel"));
            Screens.WaitClosed(box);
            assertFalse(m_Screens.File("mail/outbox").exists());

            Screens.Select(Get(screen, "m_Table"), 0, 2);
            Screens.Release(Button(screen, "m_ButtonForward"));
            box = Screens.WaitFor(WSEmailAddressBox.class);
            Screens.Type(Screens.Find(box, JTextField.class), "ops" + p + "@example.com");
            Screens.Release(Screens.Button(box, "OK"));
            Screens.WaitClosed(box);
            Screens.Idle();
            // Rows 0 and 2 are msg0001 and msg0003; each lands in the outbox under the typed
            // address, a dash and the file name.
            assertTrue(m_Screens.File("mail/outbox/ops" + p + "@example.com-msg0001.eml").isFile());
            assertTrue(m_Screens.File("mail/outbox/ops" + p + "@example.com-msg0003.eml").isFile());
            assertEquals(2, m_Screens.File("mail/outbox").list().length);
            // Emptied and removed so the next page's pass starts with no outbox, as its Cancel
            // check needs.
            for (File file : m_Screens.File("mail/outbox").listFiles()) file.delete();
            m_Screens.File("mail/outbox").delete();
        }
    }

    @Test
    public void discardAndDiscardAllRemoveTheMessages() throws Exception
    {
        for (int p = 0; p < PAGES.length; p++)
        {
            Object screen = m_Screens.Open(PAGES[p]).get(0);
            Screens.Select(Get(screen, "m_Table"), 0, 2);
            Screens.Release(Button(screen, "m_ButtonDiscard"));
            Screens.Idle();
            String[] left = m_Screens.File(FOLDERS[p]).list();
            Arrays.sort(left);
            // Discarding rows 0 and 2 removes msg0001 and msg0003, leaving two files in the
            // deferred folder and one in the quarantine.
            assertEquals(p == 0 ? "[msg0002.eml, msg0004.eml]" : "[msg0002.eml]", Arrays.toString(left));
            assertEquals(left.length, ((WSTableModel) Get(screen, "m_Model")).getRowCount());

            // Answer 1 to the prompt must leave every file in place; answer 0 then discards them
            // all.
            for (int iAnswer = 1; iAnswer >= 0; iAnswer--)
            {
                Screens.Release(Button(screen, "m_ButtonDiscardAll"));
                JOptionPane prompt = Screens.WaitForMessage();
                assertEquals(((XMLDXAppletBase) screen).LoadString("strAreYouSure"), prompt.getMessage());
                Screens.Answer(prompt, iAnswer);
                assertEquals(iAnswer == 1 ? left.length : 0, m_Screens.File(FOLDERS[p]).list().length);
            }
            assertEquals("Messages 0 - 0 of 0", Label(screen));
        }
    }

    @Test
    public void refreshReloadsAndGoToItemStartsTheListThere() throws Exception
    {
        for (int p = 0; p < PAGES.length; p++)
        {
            Object screen = m_Screens.Open(PAGES[p]).get(0);
            // GregorianCalendar months count from 0, and the local time is written with its
            // numeric offset so it parses back to the same moment.
            String strDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.UK).format(new GregorianCalendar(2026, 8, 16, 0, 30, 12).getTime());
            Files.write(m_Screens.File(FOLDERS[p] + "/msg0009.eml").toPath(), ("From: a@example.com\nTo: b@example.com\nDate: " + strDate + "\nSubject: s\n\nx\n").getBytes());
            // One more than the fixture holds, counting the message just written.
            int iCount = p == 0 ? 5 : 4;
            Screens.Release(Button(screen, "m_ButtonRefresh"));
            Screens.Idle();
            assertEquals("Messages 1 - " + iCount + " of " + iCount, Label(screen));
            // Sent at half past midnight here: listed at 00:30, not 24:30.
            assertEquals("16 Sep 2026 00:30", ((WSTableModel) Get(screen, "m_Model")).getValueAt(iCount - 1, 2));

            Screens.Release(Button(screen, "m_ButtonGoto"));
            WSGotoItemBox box = Screens.WaitFor(WSGotoItemBox.class);
            // One past the last item is out of range and must keep the box open; 3 closes it.
            Screens.Type(Screens.Find(box, JTextField.class), "" + (iCount + 1));
            Screens.Edt(() -> { Screens.Button(box, "OK").doClick(); return null; });
            assertTrue(box.isShowing());
            Screens.Type(Screens.Find(box, JTextField.class), "3");
            Screens.Edt(() -> { Screens.Button(box, "OK").doClick(); return null; });
            Screens.WaitClosed(box);
            Screens.Idle();
            // The list now starts at item 3, so its first file is msg0003.eml and the label runs
            // from 3 to the count.
            assertEquals("Messages 3 - " + iCount + " of " + iCount, Label(screen));
            assertEquals("msg0003.eml", ((String[]) Get(screen, "m_FileList"))[0]);
        }
    }

    @Test
    public void retryAllHandsEveryDeferredMessageToDeliveryAndEmptiesTheList() throws Exception
    {
        // Only the deferred page has Retry All.
        Object screen = m_Screens.Open(PAGES[0]).get(0);
        Screens.Release(Button(screen, "m_ButtonRetry"));
        Screens.Idle();
        assertEquals(0, ((WSTableModel) Get(screen, "m_Model")).getRowCount());
        assertEquals("Messages 0 - 0 of 0", Label(screen));
        // With nothing left, Retry and Discard All are both disabled.
        assertFalse(Button(screen, "m_ButtonRetry").isEnabled() || Button(screen, "m_ButtonDiscardAll").isEnabled());
        assertEquals(0, m_Screens.File("mail/deferred").list().length);
        String[] delivered = m_Screens.File("mail/outbox").list();
        Arrays.sort(delivered);
        // Each retried message reaches the outbox named by an address, a dash and its own file
        // name.
        assertEquals("[bob@example.net-msg0001.eml, dave@example.net-msg0002.eml, frank@example.org-msg0003.eml, heidi@example.com-msg0004.eml]",
            Arrays.toString(delivered));
    }

    @Test
    public void pagesOfALongFolderFollowTheAnswersPagingFields() throws Exception
    {
        Object screen = m_Screens.Open(PAGES[1]).get(0);
        // Filled after the screen opened, so the refresh below is what loads the long folder.
        LongFolder();
        Screens.Release(Button(screen, "m_ButtonRefresh"));
        Screens.Idle();
        // One page holds 2000 rows; the plus sign marks that the answer reported more beyond this
        // page.
        assertEquals("Messages 1 - 2000 of 2003+", Label(screen));
        assertTrue(Button(screen, "m_ButtonPageDown").isEnabled());
        assertFalse(Button(screen, "m_ButtonPageUp").isEnabled());
        Screens.Release(Button(screen, "m_ButtonPageDown"));
        Screens.Idle();
        // The second page holds the last three, and since nothing lies beyond them the plus sign
        // goes.
        assertEquals("Messages 2001 - 2003 of 2003", Label(screen));
        assertEquals(3, ((WSTableModel) Get(screen, "m_Model")).getRowCount());
        assertFalse(Button(screen, "m_ButtonPageDown").isEnabled());
        assertTrue(Button(screen, "m_ButtonPageUp").isEnabled());
    }

    @Test
    public void discardAllOfALongFolderAsksAllSomeOrCancel() throws Exception
    {
        Object screen = m_Screens.Open(PAGES[1]).get(0);
        LongFolder();
        Screens.Release(Button(screen, "m_ButtonRefresh"));
        Screens.Idle();
        // Answer 2 must leave the folder untouched and answer 1 must discard only the 2000 listed,
        // so just the three past the first page remain.
        for (int iAnswer : new int[] { 2, 1 })
        {
            Screens.Release(Button(screen, "m_ButtonDiscardAll"));
            JOptionPane prompt = Screens.WaitForMessage();
            assertEquals("There are 2003 messages, more than the list shows. Discard all of them, or only those shown?", prompt.getMessage());
            Screens.Answer(prompt, iAnswer);
        }
        String[] left = m_Screens.File(FOLDERS[1]).list();
        Arrays.sort(left);
        assertEquals("[x2000.eml, x2001.eml, x2002.eml]", Arrays.toString(left));
        assertEquals("Messages 1 - 3 of 3", Label(screen));
    }

    // 2003 messages in the quarantine, more than one page of the list.
    void LongFolder() throws Exception
    {
        File folder = m_Screens.File(FOLDERS[1]);
        // Clears the fixture messages so the folder holds exactly the generated ones.
        for (File file : folder.listFiles()) file.delete();
        byte[] message = "From: a@example.com\nTo: b@example.com\nDate: Mon, 07 Dec 2026 10:00:00 GMT\nSubject: s\n\nx\n".getBytes();
        // Zero-padded names run from x0000 to x2002, every file with the same content.
        for (int i = 0; i < 2003; i++) Files.write(new File(folder, String.format("x%04d.eml", i)).toPath(), message);
    }

    static String Label(Object screen) throws Exception
    {
        return ((JLabel) Get(screen, "m_LabelMsg")).getText();
    }

    static JButton Button(Object screen, String strField) throws Exception
    {
        return Get(screen, strField);
    }

    // A field of either screen: they hold the same controls but share no type.
    @SuppressWarnings("unchecked")
    static <T> T Get(Object screen, String strField) throws Exception
    {
        // getDeclaredField sees only the fields the screen's own class declares, not inherited
        // ones; setAccessible opens the private ones.
        java.lang.reflect.Field field = screen.getClass().getDeclaredField(strField);
        field.setAccessible(true);
        // The cast is unchecked, so a field of another type fails with ClassCastException where
        // the caller uses it.
        return (T) field.get(screen);
    }
}
