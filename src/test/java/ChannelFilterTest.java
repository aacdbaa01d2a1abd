/*
 * Checks the channel filter screen: its audience and severity boxes loaded from the page, the
 * enable box switching the other boxes and the Override button, the override dialog's Always,
 * Never and Default prefixes, and the saved EmailFilter node. A fresh screen is opened before each
 * test, and a save happens by opening Save.html, after which the node is read. Values and Texts
 * collect, in document order, the value attribute or the text of every element with the given tag
 * anywhere below the node.
 */
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChannelFilterTest
{
    @Rule
    public Screens m_Screens = new Screens();
    ChannelFilter m_Filter;

    @Before
    public void Start() throws Exception
    {
        m_Filter = m_Screens.Open("ChannelFilter.html", ChannelFilter.class);
    }

    @Test
    public void filterShowsItsNodeAndTheEnableBoxSwitchesTheOthers() throws Exception
    {
        assertEquals("E-mail alert filter", m_Filter.m_LabelChannelTitle.getText());
        assertTrue(m_Filter.m_CheckEnable.isSelected());
        assertTrue(m_Filter.m_CheckAudAdministrator.isSelected() && m_Filter.m_CheckSevWarning.isSelected() && m_Filter.m_CheckSevCritical.isSelected());
        assertFalse(m_Filter.m_CheckAudUser.isSelected() || m_Filter.m_CheckSevInformational.isSelected());
        assertFalse(m_Filter.m_CheckSevAttention.isEnabled());
        assertTrue(m_Filter.m_CheckSevWarning.isEnabled() && m_Filter.m_ButtonOverride.isEnabled());

        Click(m_Filter.m_CheckEnable);
        for (JCheckBox box : Boxes()) assertFalse(box.isEnabled());
        assertFalse(m_Filter.m_ButtonOverride.isEnabled());
        Click(m_Filter.m_CheckEnable);
        for (JCheckBox box : Boxes()) assertEquals(box != m_Filter.m_CheckSevAttention, box.isEnabled());
        assertTrue(m_Filter.m_ButtonOverride.isEnabled());
    }

    @Test
    public void overridesSetWithOkAreSavedWithTheBoxes() throws Exception
    {
        OverrideEvents dialog = Override();
        // The dialog lists 12 events; on loading, 1003 is Always, 1007 is Never and the rest are
        // Default.
        assertEquals(12, dialog.m_Model.getRowCount());
        assertEquals("Always 1003", Row(dialog, 2));
        assertEquals("Never 1007", Row(dialog, 6));
        assertEquals("Default 1001", Row(dialog, 0));
        // Rows 0 through 1 (1001, 1002) become Never, row 6 (1007) goes back to Default and row 11
        // (1012) becomes Always.
        Screens.Select(dialog.m_Table, 0, 1);
        Screens.Release(dialog.m_ButtonNever);
        Screens.Select(dialog.m_Table, 6);
        Screens.Release(dialog.m_ButtonDefault);
        Screens.Select(dialog.m_Table, 11);
        Screens.Release(dialog.m_ButtonAlways);
        Screens.Release(dialog.m_ButtonOK);
        Screens.WaitClosed(dialog);
        dialog = Override();
        Screens.Select(dialog.m_Table, 10);
        Screens.Release(dialog.m_ButtonAlways);
        // Enter closes the dialog as OK does, since the 1011 set just before it is among the saved
        // AlwaysInclude values.
        Screens.Key(dialog.m_Table, KeyEvent.VK_ENTER);
        Screens.WaitClosed(dialog);

        m_Screens.Open("Save.html");
        Element node = m_Screens.Node("EmailFilter");
        assertEquals("true", node.getAttribute("active"));
        assertEquals(List.of("administrators"), Values(node, "Audience"));
        assertEquals(List.of("warning", "critical"), Values(node, "Severity"));
        // Always and Never lists are saved as element texts in event order, from both dialog
        // sessions together.
        assertEquals(List.of("1003", "1011", "1012"), Texts(node, "AlwaysInclude"));
        assertEquals(List.of("1001", "1002"), Texts(node, "NeverInclude"));
    }

    @Test
    public void cancelAndEscapeRestoreThePrefixesAsTheDialogOpened() throws Exception
    {
        // Cancel and Escape are each tried from the same starting state, and both must undo the
        // Never just set on rows 0 through 2.
        for (boolean bEscape : new boolean[] { false, true })
        {
            OverrideEvents dialog = Override();
            Screens.Select(dialog.m_Table, 0, 2);
            Screens.Release(dialog.m_ButtonNever);
            Screens.Idle();
            assertEquals("Never 1001", Row(dialog, 0));
            if (bEscape) Screens.Key(dialog.m_Table, KeyEvent.VK_ESCAPE);
            else Screens.Release(dialog.m_ButtonCancel);
            Screens.WaitClosed(dialog);
            // The closed dialog's model is read, so the restored prefixes must be put back into
            // the model itself.
            assertEquals("Default 1001", Row(dialog, 0));
            assertEquals("Always 1003", Row(dialog, 2));
        }
    }

    @Test
    public void uncheckedBoxesAndAnInactiveFilterAreSavedAsSuch() throws Exception
    {
        // Warning was checked and User was not, so the clicks drop warning, add users and make the
        // filter inactive; the boxes are still saved while inactive.
        Click(m_Filter.m_CheckSevWarning);
        Click(m_Filter.m_CheckAudUser);
        Click(m_Filter.m_CheckEnable);
        m_Screens.Open("Save.html");
        Element node = m_Screens.Node("EmailFilter");
        assertEquals("false", node.getAttribute("active"));
        assertEquals(List.of("administrators", "users"), Values(node, "Audience"));
        assertEquals(List.of("critical"), Values(node, "Severity"));
    }

    // A click on a check box: its state flips, then the button is released over it.
    static void Click(JCheckBox box) throws Exception
    {
        Screens.Edt(() -> { box.doClick(); return null; });
        Screens.Release(box);
        Screens.Idle();
    }

    OverrideEvents Override() throws Exception
    {
        Screens.Release(m_Filter.m_ButtonOverride);
        return Screens.WaitFor(OverrideEvents.class);
    }

    List<JCheckBox> Boxes()
    {
        // The eight boxes that the enable box turns on and off; only Attention is expected to stay
        // disabled when they are turned back on.
        return List.of(m_Filter.m_CheckSevInformational, m_Filter.m_CheckSevDetection, m_Filter.m_CheckSevWarning,
            m_Filter.m_CheckSevCritical, m_Filter.m_CheckSevAttention, m_Filter.m_CheckAudAdministrator,
            m_Filter.m_CheckAudMaintainer, m_Filter.m_CheckAudUser);
    }

    static String Row(OverrideEvents dialog, int iRow)
    {
        // Joins the prefix and the event id with a space, for example "Always 1003".
        return dialog.m_Model.getValueAt(iRow, 0) + " " + dialog.m_Model.getValueAt(iRow, 1);
    }

    static List<String> Values(Element node, String strTag)
    {
        List<String> values = new ArrayList<String>();
        NodeList elements = node.getElementsByTagName(strTag);
        for (int i = 0; i < elements.getLength(); i++) values.add(((Element) elements.item(i)).getAttribute("value"));
        return values;
    }

    static List<String> Texts(Element node, String strTag)
    {
        List<String> texts = new ArrayList<String>();
        NodeList elements = node.getElementsByTagName(strTag);
        for (int i = 0; i < elements.getLength(); i++) texts.add(elements.item(i).getTextContent());
        return texts;
    }
}
