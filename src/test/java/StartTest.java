import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest
{
    /**
     * As a JUnit rule, before() starts a new server on a free port serving stubs/site for each
     * test, and after() closes every window and stops it.
     */
    @Rule
    public Screens m_Screens = new Screens();

    @Test
    public void logOnPageEnablesItsButtonOnceTheAppletsArePreloaded() throws Exception
    {
        JSObject page = JSObject.getWindow(null);
        // Disabling the button first lets the next assertion show that opening the page turned it
        // back on.
        page.eval("document.LogOn.submit1.disabled=true");
        m_Screens.Open("index.html");
        assertEquals("false", page.eval("document.LogOn.submit1.disabled"));
        assertEquals("Log on", page.eval("document.LogOn.submit1.value"));
    }

    @Test
    public void messagePageShowsTheTitleAndTheText() throws Exception
    {
        // The applet blocks in init() while its message box is up, so opening the page on this
        // thread would never return.
        Thread page = m_Screens.OpenLater("Message.html");
        JOptionPane message = Screens.WaitForMessage();
        assertEquals("Settings saved", ((JDialog) SwingUtilities.getWindowAncestor(message)).getTitle());
        assertEquals("The appliance has stored your changes.", message.getMessage());
        // Answering lets init() return, so the opening thread ends; join is capped at ten seconds.
        Screens.Answer(message, 0);
        page.join(10000);
        assertFalse(page.isAlive());
    }

    @Test
    public void applyPutsBackTheModifiedAppletsThenAsksThePageToSave() throws Exception
    {
        m_Screens.Open("LogChannel.html");
        BlackHoleList list = m_Screens.Open("BlackHoleList.html", BlackHoleList.class);
        Screens.Select(list.m_Table, 0);
        // The release is posted, so Idle lets it run before the output position is taken.
        Screens.Release(list.m_RemoveButton);
        Screens.Idle();
        // Only output printed after this point, that is by the Apply page, is checked.
        int iFrom = Screens.Output().length();
        m_Screens.Open("Apply.html");
        assertEquals("relay.example.net", m_Screens.Node("BlackHoles").getTextContent());
        String strOutput = Screens.Output().substring(iFrom);
        assertTrue(strOutput.contains("No changes to applet = LogChannel"));
        assertTrue(strOutput.contains("[page] fnSaveForms('ApplyChanges.html');"));
    }

    @Test
    public void fragmentsComeFromAndGoBackToWSUIlet() throws Exception
    {
        LogChannel applet = m_Screens.Open("LogChannel.html", LogChannel.class);
        XMLDataExchange xmldx = applet.GetXMLDX();
        Document doc = xmldx.GetFragment("WebShield.xml", "SNMPChannel", null);
        Element community = (Element) AppletUtils.SearchForNamedElement("Community", doc.getDocumentElement());
        assertEquals("public", AppletUtils.GetElementText(community));
        AppletUtils.SetElementText(doc, community, "private");
        assertTrue(xmldx.PutFragment(doc, "WebShield.xml", "SNMPChannel", null));
        assertEquals("private", m_Screens.Node("SNMPChannel").getElementsByTagName("Community").item(0).getTextContent());

        // Asking for an unknown node gives null, and the error text is the unexpected_root_node
        // message with html appended.
        assertNull(xmldx.GetFragment("WebShield.xml", "NoSuchNode", null));
        assertEquals(applet.LoadString("XMLDataExchange", "unexpected_root_node") + "html", xmldx.GetErrorText());
        assertFalse(xmldx.PutFragment(doc, "WebShield.xml", "NoSuchNode", null));
        assertTrue(xmldx.GetErrorText().startsWith(applet.LoadString("XMLDataExchange", "put_doc_failed")));
    }
}
