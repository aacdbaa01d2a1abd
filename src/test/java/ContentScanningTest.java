/*
 * Checks the content scanning screen: a ContentScan box, a GruntScan box and a rule panel, whose
 * table is looked up again on each Open. The ContentScan box enables or disables the GruntScan box
 * and the whole panel, both when clicked and when a saved state loads. Rule edits reach the
 * InboundPolicy node only through the panel's OK, while the ContentScan state is saved as an on or
 * off Property of the InboundScan node.
 */
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ContentScanningTest
{
    @Rule
    public Screens m_Screens = new Screens();
    ContentScanning m_Screen;
    JTable m_Rules;

    /**
     * Tests call this again after saving, and it refreshes both fields so later asserts do not
     * read the table of a previous screen.
     */
    @Before
    public void Open() throws Exception
    {
        m_Screen = m_Screens.Open("ContentScanning.html", ContentScanning.class);
        m_Rules = Screens.Find(m_Screen.m_PolicyPanel, JTable.class);
    }

    @Test
    public void screenShowsTheTitleTheSwitchesAndTheRules() throws Exception
    {
        assertEquals("Inbound content scanning", m_Screen.m_TitleLabel.getText());
        assertTrue(m_Screen.m_ContentScan.isSelected());
        assertTrue(m_Screen.m_GruntScan.isSelected());
        // The page starts with two rules; row 1 is the chain letters rule.
        assertEquals(2, m_Rules.getRowCount());
        assertEquals("Chain letters", m_Rules.getValueAt(1, 0));
        assertEquals("forward this to everyone", m_Rules.getValueAt(1, 1));
        assertEquals("delete", m_Rules.getValueAt(1, 2));
    }

    @Test
    public void contentScanSwitchesGruntScanAndThePanelAlsoAtLoad() throws Exception
    {
        // Three clicks toggle off, on and off, so the state saved below is off.
        Screens.Edt(() -> { m_Screen.m_ContentScan.doClick(); return null; });
        assertFalse(m_Screen.m_GruntScan.isEnabled() || m_Screen.m_PolicyPanel.isEnabled() || m_Rules.isEnabled());
        Screens.Edt(() -> { m_Screen.m_ContentScan.doClick(); return null; });
        assertTrue(m_Screen.m_GruntScan.isEnabled() && m_Screen.m_PolicyPanel.isEnabled() && m_Rules.isEnabled());
        Screens.Edt(() -> { m_Screen.m_ContentScan.doClick(); return null; });

        m_Screens.Open("Save.html");
        assertEquals("off", Property("ContentScan"));
        Open();
        assertFalse(m_Screen.m_ContentScan.isSelected());
        // After loading with ContentScan off, the dependent controls start disabled without any
        // click.
        assertFalse(m_Screen.m_GruntScan.isEnabled() || m_Rules.isEnabled());
    }

    @Test
    public void rulesConfirmedInThePanelAreSavedWithTheSwitches() throws Exception
    {
        // Everything runs in one task on the event thread, so the table edits and clicks happen in
        // order with no other events in between.
        Screens.Edt(() -> {
            Screens.Button(m_Screen.m_PolicyPanel, "Add").doClick();
            // Add appended row 2, and removing row 1 then leaves the first starting rule at 0 and
            // Invoices at 1.
            m_Rules.setValueAt("Invoices", 2, 0);
            m_Rules.setValueAt("invoice", 2, 1);
            m_Rules.setValueAt("log", 2, 2);
            m_Rules.setRowSelectionInterval(1, 1);
            Screens.Button(m_Screen.m_PolicyPanel, "Remove").doClick();
            // The editor is left open with the text "delete", so the saved action depends on the
            // panel's OK ending the edit first.
            m_Rules.editCellAt(0, 2);
            ((JTextComponent) m_Rules.getEditorComponent()).setText("delete");
            Screens.Button(m_Screen.m_PolicyPanel, "OK").doClick();
            // Unchecking GruntScan is saved as value "0" on the policy's GruntScan element.
            m_Screen.m_GruntScan.doClick();
            return null;
        });

        m_Screens.Open("Save.html");
        Element policy = m_Screens.Node("InboundPolicy");
        NodeList rules = policy.getElementsByTagName("Rule");
        assertEquals(2, rules.getLength());
        assertEquals("delete", ((Element) rules.item(0)).getAttribute("action"));
        assertEquals("Invoices", ((Element) rules.item(1)).getAttribute("name"));
        assertEquals("invoice", rules.item(1).getTextContent());
        assertEquals("0", ((Element) policy.getElementsByTagName("GruntScan").item(0)).getAttribute("value"));
        assertEquals("on", Property("ContentScan"));
        Open();
        assertEquals(2, m_Rules.getRowCount());
        assertFalse(m_Screen.m_GruntScan.isSelected());
    }

    @Test
    public void aGruntScanWithoutValueOrAMissingPolicyStillLoadsTheSwitchButKeepsThePolicyOff() throws Exception
    {
        // A GruntScan element without a value loads unchecked, while ContentScan still loads as
        // checked.
        m_Screens.Rewrite("<GruntScan value=\"1\"/>", "<GruntScan/>");
        Open();
        assertTrue(m_Screen.m_ContentScan.isSelected());
        assertFalse(m_Screen.m_GruntScan.isSelected());
        // Changing the policy's id leaves no InboundPolicy node; the switch is still loaded as
        // checked, but all three controls must be disabled.
        m_Screens.Rewrite("id=\"InboundPolicy\"", "id=\"Elsewhere\"");
        Open();
        assertTrue(m_Screen.m_ContentScan.isSelected());
        assertFalse(m_Screen.m_ContentScan.isEnabled() || m_Screen.m_GruntScan.isEnabled() || m_Screen.m_PolicyPanel.isEnabled());
    }

    String Property(String strName) throws Exception
    {
        NodeList properties = m_Screens.Node("InboundScan").getElementsByTagName("Property");
        for (int i = 0; i < properties.getLength(); i++)
        {
            // Returns the text of the first Property whose cname matches, or null when there is
            // none.
            if (strName.equals(((Element) properties.item(i)).getAttribute("cname"))) return properties.item(i).getTextContent();
        }
        return null;
    }
}
