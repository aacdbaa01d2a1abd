/*
 * Drives the black-hole and URL list screens through their add, edit and remove dialogs, then
 * saves the page and checks both the saved XML and the entries a reopened screen shows; one more
 * test works on the table model alone. All page access goes through the Screens rule field. Rows
 * reads only the last column of a model, so the checks compare the shown entry text.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BlackHoleAndURLListTest
{
    @Rule
    public Screens m_Screens = new Screens();

    @Test
    public void blackHoleListAddsEditsRemovesAndSavesItsEntries() throws Exception
    {
        BlackHoleList list = m_Screens.Open("BlackHoleList.html", BlackHoleList.class);
        // The page's data starts with these two entries, and later asserts count from them.
        assertEquals(Arrays.asList("spam.example.com", "relay.example.net"), Rows(list.m_Model));

        Screens.Release(list.m_AddButton);
        AddBlackHole dialog = Screens.WaitFor(AddBlackHole.class);
        Enter(dialog, dialog.m_EditBlackHole, "bl.example.org", dialog.m_ButtonOK);
        Screens.Release(list.m_AddButton);
        dialog = Screens.WaitFor(AddBlackHole.class);
        Enter(dialog, dialog.m_EditBlackHole, "dnsbl.example.com", dialog.m_ButtonOK);
        // A double click on row 0 opens the dialog filled with that entry, and its OK replaces the
        // entry in place, so index 0 becomes spam2.example.com.
        Screens.DoubleClick(list.m_Table, 0);
        dialog = Screens.WaitFor(AddBlackHole.class);
        assertEquals("spam.example.com", dialog.m_EditBlackHole.getText());
        Enter(dialog, dialog.m_EditBlackHole, "spam2.example.com", dialog.m_ButtonOK);
        // The rows at this point are spam2, relay, bl and dnsbl; selecting indexes 1 through 2
        // removes relay and bl, which leaves the two entries asserted below.
        Screens.Select(list.m_Table, 1, 2);
        Screens.Release(list.m_RemoveButton);
        Screens.Idle();
        assertEquals(Arrays.asList("spam2.example.com", "dnsbl.example.com"), Rows(list.m_Model));

        // Marks where the output ends before the save, so the search below finds only text written
        // by this save.
        int iFrom = Screens.Output().length();
        m_Screens.Open("Save.html");
        // Entries are saved as one text, in table order and separated by single spaces.
        assertEquals("spam2.example.com dnsbl.example.com", m_Screens.Node("BlackHoles").getTextContent());
        assertTrue(Screens.Output().indexOf("[page] fnSaveForms('UpdateDone.html');", iFrom) > 0);
        list = m_Screens.Open("BlackHoleList.html", BlackHoleList.class);
        assertEquals(Arrays.asList("spam2.example.com", "dnsbl.example.com"), Rows(list.m_Model));
    }

    @Test
    public void urlListHidesTheDenyPrefixAndSavesOneItemPerHost() throws Exception
    {
        // Puts a line break and indentation before the first Item's text, so the test also shows
        // that leading whitespace still lets the deny prefix be hidden.
        m_Screens.Rewrite("<Item>deny ads", "<Item>\n      deny ads");
        URLList list = m_Screens.Open("URLList.html", URLList.class);
        assertEquals(Arrays.asList("ads.example.com", "tracker.example.net", "games.example.org"), Rows(list.m_Model));

        int iFrom = Screens.Output().length();
        Screens.Release(list.m_AddButton);
        AddURL dialog = Screens.WaitFor(AddURL.class);
        Enter(dialog, dialog.m_EditURL, "news.example.com", dialog.m_ButtonOK);
        // The typed host is checked through the page's isValidEntry call with this exact argument
        // list.
        assertTrue(Screens.Output().indexOf("isValidEntry('urlchars','news.example.com','*n','urlchars')", iFrom) > 0);
        // With news added, index 2 is games.example.org, which the edit turns into
        // chat.example.org; removing 0 through 1 then drops ads and tracker.
        Screens.Select(list.m_Table, 2);
        Screens.Release(list.m_EditButton);
        dialog = Screens.WaitFor(AddURL.class);
        Enter(dialog, dialog.m_EditURL, "chat.example.org", dialog.m_ButtonOK);
        Screens.Select(list.m_Table, 0, 1);
        Screens.Release(list.m_RemoveButton);
        Screens.Idle();
        assertEquals(Arrays.asList("chat.example.org", "news.example.com"), Rows(list.m_Model));

        m_Screens.Open("Save.html");
        NodeList items = m_Screens.Node("DeniedURLs").getElementsByTagName("Item");
        assertEquals(2, items.getLength());
        // Each host is saved as its own Item, with the hidden "deny " prefix put back.
        assertEquals("deny chat.example.org", items.item(0).getTextContent());
        assertEquals("deny news.example.com", items.item(1).getTextContent());
        list = m_Screens.Open("URLList.html", URLList.class);
        assertEquals(Arrays.asList("chat.example.org", "news.example.com"), Rows(list.m_Model));
    }

    @Test
    public void addDialogShowsThePagesMessageAndStaysOpenOnABadEntry() throws Exception
    {
        BlackHoleList list = m_Screens.Open("BlackHoleList.html", BlackHoleList.class);
        Screens.Release(list.m_AddButton);
        AddBlackHole dialog = Screens.WaitFor(AddBlackHole.class);
        // A malformed host and an empty entry are both refused with the same message pattern, and
        // the dialog stays open after each.
        for (String strBad : new String[] { "bad host!", "" })
        {
            Screens.Type(dialog.m_EditBlackHole, strBad);
            Screens.Release(dialog.m_ButtonOK);
            JOptionPane message = Screens.WaitForMessage();
            assertEquals("'" + strBad + "' is not a valid domain.", message.getMessage());
            Screens.Answer(message, 0);
            assertTrue(dialog.isShowing());
        }
        Screens.Release(dialog.m_ButtonCancel);
        Screens.WaitClosed(dialog);
        // Cancel adds nothing, so the two starting rows remain.
        assertEquals(2, list.m_Model.getRowCount());
    }

    @Test
    public void removeSelectedRowsRemovesExactlyTheSelectedRows()
    {
        WSTableModel model = new WSTableModel(10, 1);
        for (String strRow : new String[] { "a", "b", "c", "d" }) model.AddItem(0, strRow, true);
        // Removing indexes 1 and 2 from a, b, c, d must leave a and d; removing in rising order
        // without adjusting would take b and then d instead.
        model.RemoveSelectedRows(new int[] { 1, 2 });
        assertEquals(Arrays.asList("a", "d"), Rows(model));
    }

    static void Enter(java.awt.Window dialog, JTextField field, String strText, JButton ok) throws Exception
    {
        Screens.Type(field, strText);
        Screens.Release(ok);
        // Waits until the dialog has closed before returning, so the next step does not act on a
        // dialog that is still open.
        Screens.WaitClosed(dialog);
        Screens.Idle();
    }

    static List<String> Rows(WSTableModel model)
    {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < model.getRowCount(); i++) rows.add((String) model.getValueAt(i, model.getColumnCount() - 1));
        return rows;
    }
}
