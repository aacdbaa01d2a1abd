/*
 * Checks the e-mail, log and SNMP channel screens. Each screen loads its starting values, takes
 * typed edits and saves them when Save.html is opened, and the test then compares the saved node
 * or a reopened screen. The e-mail test also drives the address box: its OK refuses an address
 * without an at sign, shows a message and keeps the box open, Enter accepts the address and Escape
 * drops it.
 */
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChannelTest
{
    @Rule
    public Screens m_Screens = new Screens();

    @Test
    public void emailChannelEditsItsRecipientsSubjectAndBody() throws Exception
    {
        EmailChannel screen = m_Screens.Open("EmailChannel.html", EmailChannel.class);
        // Compares the last table column, through the shared helper from the list tests.
        assertEquals(Arrays.asList("admin@example.com", "security@example.com"), BlackHoleAndURLListTest.Rows(screen.m_Model));
        assertEquals("Alert from the appliance", screen.m_EditSubject.getText());
        assertEquals("The appliance reported an event.", screen.m_TextAreaMessage.getText());

        Screens.Release(screen.m_ButtonAdd);
        WSEmailAddressBox box = Screens.WaitFor(WSEmailAddressBox.class);
        JTextField address = Screens.Find(box, JTextField.class);
        Screens.Type(address, "no-at-sign");
        Screens.Release(Screens.Button(box, "OK"));
        JOptionPane message = Screens.WaitForMessage();
        assertEquals("'no-at-sign' is not a valid emailaddress.", message.getMessage());
        Screens.Answer(message, 0);
        assertTrue(box.isShowing());
        Screens.Type(address, "ops@example.com");
        Screens.Key(address, KeyEvent.VK_ENTER);
        Screens.WaitClosed(box);
        Screens.Release(screen.m_ButtonAdd);
        box = Screens.WaitFor(WSEmailAddressBox.class);
        Screens.Type(Screens.Find(box, JTextField.class), "nobody@example.com");
        Screens.Key(Screens.Find(box, JTextField.class), KeyEvent.VK_ESCAPE);
        Screens.WaitClosed(box);
        Screens.Select(screen.m_Table, 0);
        Screens.Release(screen.m_ButtonRemove);
        Screens.Type(screen.m_EditSubject, "Appliance alert");
        Screens.Type(screen.m_TextAreaMessage, "Please look at the appliance.");
        Screens.Idle();
        assertEquals(Arrays.asList("security@example.com", "ops@example.com"), BlackHoleAndURLListTest.Rows(screen.m_Model));

        m_Screens.Open("Save.html");
        Element node = m_Screens.Node("EmailChannel");
        NodeList addresses = node.getElementsByTagName("EmailAddress");
        assertEquals(2, addresses.getLength());
        // Addresses are saved in table order, each wrapped in angle brackets.
        assertEquals("<ops@example.com>", addresses.item(1).getTextContent());
        assertEquals("Appliance alert", node.getElementsByTagName("Subject").item(0).getTextContent());
        assertEquals("Please look at the appliance.", node.getElementsByTagName("Body").item(0).getTextContent());
    }

    @Test
    public void logChannelSavesATypedHistorySize() throws Exception
    {
        LogChannel screen = m_Screens.Open("LogChannel.html", LogChannel.class);
        assertEquals("30", screen.m_EditHistorySize.getText());
        // Only typing is done, with no button, so the save must read the field's current text.
        Screens.Type(screen.m_EditHistorySize, "45");
        m_Screens.Open("Save.html");
        // Trimmed because the node's text may carry whitespace around the number.
        assertEquals("45", m_Screens.Node("LogChannel").getTextContent().trim());
        assertEquals("45", m_Screens.Open("LogChannel.html", LogChannel.class).m_EditHistorySize.getText());
    }

    @Test
    public void snmpChannelSavesATypedTrapManagerAndCommunity() throws Exception
    {
        SNMPChannel screen = m_Screens.Open("SNMPChannel.html", SNMPChannel.class);
        assertEquals("192.0.2.50", screen.m_EditTarget.getText());
        assertEquals("public", screen.m_EditCommunityName.getText());
        Screens.Type(screen.m_EditTarget, "192.0.2.51");
        Screens.Type(screen.m_EditCommunityName, "monitor");
        m_Screens.Open("Save.html");
        // The SNMP values are checked through a reopened screen rather than through the saved
        // node.
        screen = m_Screens.Open("SNMPChannel.html", SNMPChannel.class);
        assertEquals("192.0.2.51", screen.m_EditTarget.getText());
        assertEquals("monitor", screen.m_EditCommunityName.getText());
    }
}
