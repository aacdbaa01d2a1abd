/*
 * Checks that MultiRulePolicyPanel shows a policy element's Rule children as table rows of name,
 * text and action. On OK it must write the edited rows back as Rule elements, keep ContentSettings
 * as the first child, and tell its OK listeners once, with the panel as source.
 */
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.apache.xerces.parsers.DOMParser;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.nai.eservices.xml.policyeditor.MultiRulePolicyPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class MultiRulePolicyPanelTest
{
    @Test
    public void okWritesTheRowsBackAsRulesAndTellsTheListeners() throws Exception
    {
        DOMParser parser = new DOMParser();
        // Two rules, a then b, follow a settings node that must stay first.
        parser.parse(new InputSource(new StringReader("<Policy><ContentSettings><GruntScan value=\"1\"/></ContentSettings>"
            + "<Rule name=\"a\" action=\"delete\">x</Rule><Rule name=\"b\" action=\"log\">y</Rule></Policy>")));
        Element policy = parser.getDocument().getDocumentElement();
        MultiRulePolicyPanel panel = new MultiRulePolicyPanel();
        List<ActionEvent> events = new ArrayList<ActionEvent>();
        panel.addOkActionListener(events::add);
        panel.setPolicyNode(policy);

        JTable table = Screens.Find(panel, JTable.class);
        assertEquals(2, table.getRowCount());
        assertEquals("b", table.getValueAt(1, 0));
        assertEquals("y", table.getValueAt(1, 1));
        assertEquals("log", table.getValueAt(1, 2));

        // Adds rule c as a third row, then removes row 1, which is rule b, leaving a and c.
        Screens.Button(panel, "Add").doClick();
        table.setValueAt("c", 2, 0);
        table.setValueAt("z", 2, 1);
        table.setValueAt("quarantine", 2, 2);
        table.setRowSelectionInterval(1, 1);
        Screens.Button(panel, "Remove").doClick();
        // Left in the cell editor without stopping the edit, so OK must take the pending value as
        // rule a's text.
        table.editCellAt(0, 1);
        ((JTextComponent) table.getEditorComponent()).setText("secret");
        Screens.Button(panel, "OK").doClick();

        assertEquals("ContentSettings", policy.getFirstChild().getNodeName());
        NodeList rules = policy.getElementsByTagName("Rule");
        assertEquals(2, rules.getLength());
        assertEquals("secret", rules.item(0).getFirstChild().getNodeValue());
        // Editing the text keeps rule a's action.
        assertEquals("delete", ((Element) rules.item(0)).getAttribute("action"));
        assertEquals("c", ((Element) rules.item(1)).getAttribute("name"));
        assertEquals("z", rules.item(1).getFirstChild().getNodeValue());
        assertEquals(1, events.size());
        assertSame(panel, events.get(0).getSource());
    }
}
