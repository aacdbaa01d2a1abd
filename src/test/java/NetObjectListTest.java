/*
 * Drives the NetObjectList screen on the mixed trusted-hosts, local-domains, relay-list and
 * port-map pages, and also drives the NetConfigure screen. It checks the rows, the AddNetObject
 * dialog's validation through the isValidEntry and preValidate calls written to the output, and
 * the nodes read back after opening Save.html. Several tests reopen the list page to see the saved
 * rows return. Rows joins the model's two columns, Ok fills and confirms the dialog and waits for
 * it to close, and RemoveFirstRow removes row 0. One test without screens round-trips each
 * NetObject type through its row text and its XML element.
 */
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.xerces.dom.DocumentImpl;
import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NetObjectListTest
{
    @Rule
    public Screens m_Screens = new Screens();

    @Test
    public void mixedListAddsEditsMovesRemovesAndSavesItsObjects() throws Exception
    {
        NetObjectList list = m_Screens.Open("NetObjectList.html", NetObjectList.class);
        // Each row joins a type label and the object's address, as Rows builds it.
        assertEquals(Arrays.asList("Domain example.com", "Network 192.0.2.0:255.255.255.0", "eMail postmaster@example.com"), Rows(list));

        // Validation calls written after this point are searched for below.
        int iFrom = Screens.Output().length();
        Screens.Release(list.m_AddButton);
        AddNetObject dialog = Screens.WaitFor(AddNetObject.class);
        // The mixed page offers the domain, network and e-mail choices but not relay list or port
        // map.
        assertTrue(dialog.m_RadioDomain.isVisible() && dialog.m_RadioNetwork.isVisible() && dialog.m_RadioEmail.isVisible());
        assertFalse(dialog.m_RadioRelayList.isVisible() || dialog.m_RadioPortMap.isVisible());
        Screens.Release(dialog.m_RadioNetwork);
        Screens.Type(dialog.m_Edit1, "198.51.100.0");
        // A mask part over 255 is refused: a message appears, is dismissed with answer 0, and the
        // dialog stays open for correction.
        Screens.Type(dialog.m_Edit2, "255.255.255.300");
        Screens.Release(dialog.m_ButtonOK);
        Screens.Answer(Screens.WaitForMessage(), 0);
        assertTrue(dialog.isShowing());
        Ok(dialog, "198.51.100.0", "255.255.255.0");
        assertTrue(Screens.Output().indexOf("isValidEntry('ipaddress','255.255.255.0','*y','ipaddress')", iFrom) > 0);

        // Row 2 is still the e-mail entry; double clicking opens it for editing with its address
        // filled in.
        Screens.DoubleClick(list.m_Table, 2);
        dialog = Screens.WaitFor(AddNetObject.class);
        assertEquals("postmaster@example.com", dialog.m_Edit1.getText());
        Ok(dialog, "hostmaster@example.com", "");
        // Row 3 is the network just added; moving it up puts it before the e-mail, and removing
        // row 0 drops the domain.
        Screens.Select(list.m_Table, 3);
        Screens.Release(list.m_UpButton);
        Screens.Idle();
        RemoveFirstRow(list);
        List<String> rows = Arrays.asList("Network 192.0.2.0:255.255.255.0", "Network 198.51.100.0:255.255.255.0", "eMail hostmaster@example.com");
        assertEquals(rows, Rows(list));

        m_Screens.Open("Save.html");
        // The saved trusted hosts keep the list's order, with the e-mail entry last and holding
        // its edited address.
        NodeList objects = m_Screens.Node("TrustedHosts").getElementsByTagName("NetObject");
        assertEquals(3, objects.getLength());
        assertEquals("EMAIL", ((Element) objects.item(2)).getAttribute("NetObjectType"));
        assertEquals("hostmaster@example.com", objects.item(2).getTextContent());
        // Reopening the page reads the saved rows back unchanged.
        assertEquals(rows, Rows(m_Screens.Open("NetObjectList.html", NetObjectList.class)));
    }

    @Test
    public void localDomainsListEditsAndSavesItsUnlabelledDomains() throws Exception
    {
        NetObjectList list = m_Screens.Open("LocalDomains.html", NetObjectList.class);
        // The local domains page has an empty label column, so each row starts with a space.
        assertEquals(Arrays.asList(" example.com", " example.org"), Rows(list));
        Screens.Release(list.m_AddButton);
        AddNetObject dialog = Screens.WaitFor(AddNetObject.class);
        // Neither the network nor the e-mail choice is offered here.
        assertFalse(dialog.m_RadioNetwork.isVisible() || dialog.m_RadioEmail.isVisible());
        Ok(dialog, "example.net", "");
        // Row 0 is opened with the Edit button rather than a double click; the domain added just
        // before is appended last.
        Screens.Select(list.m_Table, 0);
        Screens.Release(list.m_EditButton);
        dialog = Screens.WaitFor(AddNetObject.class);
        assertEquals("example.com", dialog.m_Edit1.getText());
        Ok(dialog, "mail.example.com", "");

        m_Screens.Open("Save.html");
        List<String> rows = Arrays.asList(" mail.example.com", " example.org", " example.net");
        assertEquals(rows, Rows(m_Screens.Open("LocalDomains.html", NetObjectList.class)));
    }

    @Test
    public void relayListChecksTheDomainThenEachRelayHost() throws Exception
    {
        NetObjectList list = m_Screens.Open("RelayList.html", NetObjectList.class);
        assertEquals(Arrays.asList("example.com mail.example.net 192.0.2.25"), Rows(list));
        int iFrom = Screens.Output().length();
        Screens.Release(list.m_AddButton);
        AddNetObject dialog = Screens.WaitFor(AddNetObject.class);
        Screens.Type(dialog.m_Edit1, "example.org");
        // The second relay host is malformed, so OK raises a message and the dialog stays open
        // until it is corrected.
        Screens.Type(dialog.m_Edit2, "relay.example.org bad_host");
        Screens.Release(dialog.m_ButtonOK);
        Screens.Answer(Screens.WaitForMessage(), 0);
        Ok(dialog, "example.org", "relay.example.org 192.0.2.26");
        String strOutput = Screens.Output().substring(iFrom);
        // The domain is checked first, then each relay host by its form: a name as a domain, a
        // dotted address as an IP address.
        assertTrue(strOutput.contains("isValidEntry('domain','example.org','*y','domain')"));
        assertTrue(strOutput.contains("isValidEntry('domain','bad_host','*n','domain')"));
        assertTrue(strOutput.contains("isValidEntry('ipaddress','192.0.2.26','*n','ipaddress')"));

        m_Screens.Open("Save.html");
        // The saved relay entry keeps the domain and its hosts in one space-separated address,
        // with the new entry second.
        assertEquals("example.org relay.example.org 192.0.2.26",
            m_Screens.Node("RelayList").getElementsByTagName("ObjectAddress").item(1).getTextContent());
    }

    @Test
    public void portMapChecksThePortThenTheHostAndSavesThePorts() throws Exception
    {
        NetObjectList list = m_Screens.Open("PortMap.html", NetObjectList.class);
        assertEquals(Arrays.asList("25 mail.example.com:25", "110 198.51.100.7:110"), Rows(list));
        int iFrom = Screens.Output().length();
        Screens.Release(list.m_AddButton);
        Ok(Screens.WaitFor(AddNetObject.class), "143", "imap.example.com:143");
        // The port is checked as a port and the destination as a host with port.
        assertTrue(Screens.Output().indexOf("isValidEntry('port','143','*n','port')", iFrom) > 0);
        assertTrue(Screens.Output().indexOf("isValidEntry('domainport','imap.example.com:143','*n','domainport')", iFrom) > 0);

        m_Screens.Open("Save.html");
        // The saved address prefixes the port with "*:", while PortMapPorts lists each row's port
        // as its own Property, the new one third.
        assertEquals("*:143 imap.example.com:143",
            m_Screens.Node("PortMap").getElementsByTagName("ObjectAddress").item(2).getTextContent());
        NodeList ports = m_Screens.Node("PortMapPorts").getElementsByTagName("Property");
        assertEquals(3, ports.getLength());
        assertEquals("143", ports.item(2).getTextContent());
    }

    @Test
    public void netConfigureShowsEth0AndSavesWhatIsTyped() throws Exception
    {
        NetConfigure screen = m_Screens.Open("NetConfigure.html", NetConfigure.class);
        assertEquals("192.0.2.10", screen.m_IPAddress.getText());
        assertEquals("255.255.255.0", screen.m_SubnetMask.getText());
        assertFalse(screen.m_RemoveDefaultIP.getState());
        int iFrom = Screens.Output().length();
        Screens.Type(screen.m_IPAddress, "192.0.2.20");
        // Typing calls the page's preValidate with the new and the old address, then marks the
        // page modified.
        Screens.WaitForOutput(iFrom, "preValidate('m_IPAddress','192.0.2.20','192.0.2.10','IP Address','ipaddress','','','yes');");
        Screens.WaitForOutput(iFrom, "fnSetModified();");
        // With this box ticked, the second interface is saved as off.
        Screens.Edt(() -> { screen.m_RemoveDefaultIP.setState(true); return null; });

        m_Screens.Open("Save.html");
        NodeList nics = m_Screens.Node("NICs").getElementsByTagName("NetObject");
        // The first interface keeps the type eth0, with the typed address and the state on.
        assertEquals("eth0", ((Element) nics.item(0)).getAttribute("type"));
        assertEquals("192.0.2.20", ((Element) nics.item(0)).getElementsByTagName("ObjectAddress").item(0).getTextContent());
        assertEquals("on", ((Element) nics.item(0)).getElementsByTagName("ObjectState").item(0).getTextContent());
        assertEquals("eth0-1", ((Element) nics.item(1)).getAttribute("type"));
        assertEquals("off", ((Element) nics.item(1)).getElementsByTagName("ObjectState").item(0).getTextContent());
    }

    @Test
    public void netConfigureWithoutASecondInterfaceKeepsTheStoredOneOnSave() throws Exception
    {
        // The stored second interface is renamed so the screen finds no eth0-1 entry.
        m_Screens.Rewrite("type=\"eth0-1\"", "type=\"eth9\"");
        NetConfigure screen = m_Screens.Open("NetConfigure.html", NetConfigure.class);
        Screens.Type(screen.m_IPAddress, "192.0.2.20");
        m_Screens.Open("Save.html");
        NodeList nics = m_Screens.Node("NICs").getElementsByTagName("NetObject");
        assertEquals(2, nics.getLength());
        // Both stored interfaces survive the save, and the first keeps its stored address rather
        // than the one typed.
        assertEquals("192.0.2.10", ((Element) nics.item(0)).getElementsByTagName("ObjectAddress").item(0).getTextContent());
    }

    @Test
    public void everyTypeComesBackFromItsRowAndFromItsElement()
    {
        // The mixed page's mask comes from the pipe-separated type names; the relay and port map
        // lists use their own type constant as the mask.
        int iMixed = NetObject.GetTypesAllowed("DOMAIN|NETWORK|EMAIL");
        NetObject[] objects = { NetObject.MakeDomainObject("example.com"), NetObject.MakeNetworkObject("192.0.2.0:255.255.255.0"),
            NetObject.MakeEmailObject("a@example.com"), NetObject.MakeRelayListObject("example.com a.example.net 192.0.2.1"),
            NetObject.MakePortMapObject("25 mail.example.com:25") };
        int[] masks = { iMixed, iMixed, iMixed, NetObject.NETOBJECT_TYPE_RELAYLIST, NetObject.NETOBJECT_TYPE_PORTMAP };
        DocumentImpl doc = new DocumentImpl();
        for (int i = 0; i < objects.length; i++)
        {
            // Rebuilds a list row: the type label for that mask, a space, then the display string,
            // each trimmed.
            String strRow = objects[i].GetDisplayStringFromType(objects[i].m_iType, masks[i]).trim() + " " + objects[i].GetDisplayString().trim();
            NetObject fromRow = NetObject.FromDisplayString(strRow, masks[i]);
            // Each object must come back with the same type and the same row, both from its row
            // text and from its XML element.
            NetObject fromElement = NetObject.FromElement(objects[i].MakeElement(doc));
            for (NetObject back : new NetObject[] { fromRow, fromElement })
            {
                assertEquals(objects[i].m_iType, back.m_iType);
                assertEquals(strRow, back.GetDisplayStringFromType(back.m_iType, masks[i]).trim() + " " + back.GetDisplayString().trim());
            }
        }
        // A relay row's first word is the domain and the rest is the host list; a port map keeps
        // the rest as its outbound connection.
        assertEquals("a.example.net 192.0.2.1", objects[3].m_strRelayHostList);
        assertEquals("example.com", objects[3].m_strRelayDomain);
        assertEquals("mail.example.com:25", objects[4].m_strPortMapOutBoundConnection);
        // A row with a blank label under the domain mask still parses as a domain.
        NetObject domain = NetObject.FromDisplayString(" example.org", NetObject.NETOBJECT_TYPE_DOMAIN);
        assertEquals("example.org", domain.m_strDomainAddress);
    }

    @Test
    public void removingTheLastRowAsksFirstWhenThePageSaysSo() throws Exception
    {
        NetObjectList list = m_Screens.Open("NetObjectList.html", NetObjectList.class);
        RemoveFirstRow(list);
        RemoveFirstRow(list);
        // After two removals one row is left, and removing it asks first: answer 1 keeps it, so
        // the count equals the answer, and answer 0 removes it.
        for (int iAnswer = 1; iAnswer >= 0; iAnswer--)
        {
            Screens.Select(list.m_Table, 0);
            Screens.Release(list.m_RemoveButton);
            JOptionPane prompt = Screens.WaitForMessage();
            assertEquals(list.LoadString("strDeleteLastPrompt"), prompt.getMessage());
            Screens.Answer(prompt, iAnswer);
            assertEquals(iAnswer, list.m_Model.getRowCount());
        }
        // The local domains page removes its last row without a prompt, leaving a count of zero.
        list = m_Screens.Open("LocalDomains.html", NetObjectList.class);
        RemoveFirstRow(list);
        RemoveFirstRow(list);
        assertEquals(0, list.m_Model.getRowCount());
    }

    @Test
    public void upAndDownStopAtTheEndsOfTheList() throws Exception
    {
        NetObjectList list = m_Screens.Open("NetObjectList.html", NetObjectList.class);
        Screens.Select(list.m_Table, 0);
        // Up is disabled on the first row, and Down moves the domain to row 1.
        assertFalse(list.m_UpButton.isEnabled());
        Screens.Release(list.m_DownButton);
        Screens.Idle();
        assertEquals("Domain example.com", Rows(list).get(1));
        Screens.Select(list.m_Table, 2);
        // Down is disabled on the last row, and pressing it anyway leaves the order and the
        // selection as they were.
        assertFalse(list.m_DownButton.isEnabled());
        Screens.Release(list.m_DownButton);
        Screens.Idle();
        assertEquals("eMail postmaster@example.com", Rows(list).get(2));
        assertEquals(2, list.m_Table.getSelectedRow());
    }

    static void RemoveFirstRow(NetObjectList list) throws Exception
    {
        // Always removes row 0, whatever was selected before.
        Screens.Select(list.m_Table, 0);
        Screens.Release(list.m_RemoveButton);
        Screens.Idle();
    }

    // Fills the dialog's fields and presses OK; the dialog closes.
    static void Ok(AddNetObject dialog, String str1, String str2) throws Exception
    {
        Screens.Type(dialog.m_Edit1, str1);
        Screens.Type(dialog.m_Edit2, str2);
        Screens.Release(dialog.m_ButtonOK);
        Screens.WaitClosed(dialog);
        Screens.Idle();
    }

    static List<String> Rows(NetObjectList list)
    {
        // Joins columns 0 and 1 with one space, so rows with an empty label start with a space.
        String[] rows = new String[list.m_Model.getRowCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = list.m_Model.getValueAt(i, 0) + " " + list.m_Model.getValueAt(i, 1);
        return Arrays.asList(rows);
    }
}
