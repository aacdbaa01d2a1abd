/*
 * Exercises library pieces that other pages use: the edit and go-to boxes, the constructor lock of
 * XMLDXAppletBase, LocalisedResources lookups and the error paths of XMLDataExchange. A box's
 * constructor returns only once the box is dismissed. Each dialog test therefore builds the box on
 * its own thread, works it through the event queue, and joins that thread before reading the
 * result fields. Tests that need a server start one on loopback through Appliance and open the
 * page through AppletHost. They stop the server in finally, so a failed assertion still frees the
 * port.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextField;

import org.apache.xerces.dom.DocumentImpl;
import org.junit.Rule;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Pieces that pages outside this project call: WSEditBox, LocalisedResources, XMLDataExchange's error paths. */
public class LibraryTest
{
    @Rule
    public Screens m_Screens = new Screens();

    @Test
    public void editBoxReturnsTheEditedTextOnlyOnOk() throws Exception
    {
        LogChannel applet = m_Screens.Open("LogChannel.html", LogChannel.class);
        // Each pass ends the box a different way. Only the OK button may carry the edited text
        // back; Cancel and closing the window must keep the text the box started with.
        for (String strEnd : new String[] { "OK", "Cancel", "close" })
        {
            AtomicReference<WSEditBox> result = new AtomicReference<WSEditBox>();
            // Built off the test thread because the constructor does not return until the box goes
            // away; result hands the finished box to the test after the join.
            Thread caller = new Thread(() -> result.set(new WSEditBox(applet, "Notes", "first line", 300, 420, true)));
            caller.start();
            WSEditBox box = Screens.WaitFor(WSEditBox.class);
            TextArea text = Screens.Find(box, TextArea.class);
            assertEquals("Notes", box.getTitle());
            assertEquals("first line", text.getText());
            assertTrue(new Rectangle(box.getSize()).contains(text.getBounds()));
            Screens.Edt(() -> { text.setText("second line"); return null; });
            // For "close" no button carries that label, so the loop matches nothing and a
            // WINDOW_CLOSING event ends the box instead.
            EventQueue.invokeLater(() -> {
                for (Component component : box.getComponents())
                {
                    if (component instanceof Button && ((Button) component).getLabel().equals(strEnd))
                        component.dispatchEvent(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, strEnd));
                }
                if (strEnd.equals("close")) box.dispatchEvent(new WindowEvent(box, WindowEvent.WINDOW_CLOSING));
            });
            // If the box never closes, the join gives up after ten seconds and result stays empty,
            // so the next line fails rather than the test hanging.
            caller.join(10000);
            assertEquals(strEnd.equals("OK") ? "second line" : "first line", result.get().strContents);
            assertEquals(strEnd.equals("OK"), result.get().bTextUpdated);
        }
    }

    @Test
    public void gotoBoxGivesZeroWhenClosedAfterANumberOutOfRange() throws Exception
    {
        LogChannel applet = m_Screens.Open("LogChannel.html", LogChannel.class);
        AtomicReference<WSGotoItemBox> result = new AtomicReference<WSGotoItemBox>();
        Thread caller = new Thread(() -> result.set(new WSGotoItemBox(applet, "Go to", 4)));
        caller.start();
        WSGotoItemBox box = Screens.WaitFor(WSGotoItemBox.class);
        // With 4 passed to the constructor, 9 is out of range, so OK must leave the box open;
        // closing it then yields 0.
        Screens.Type(Screens.Find(box, JTextField.class), "9");
        Screens.Edt(() -> { Screens.Button(box, "OK").doClick(); return null; });
        assertTrue(box.isShowing());
        EventQueue.invokeLater(() -> box.dispatchEvent(new WindowEvent(box, WindowEvent.WINDOW_CLOSING)));
        caller.join(10000);
        assertEquals(0, result.get().getGotoItem());
    }

    @Test
    public void aConstructorWaitingForTheLockLeavesTheRunningAppletsFree() throws Exception
    {
        // The first applet keeps the constructor lock until ReleaseConstructorLock, so the second
        // constructor blocks on it.
        LogChannel first = new LogChannel();
        AtomicReference<LogChannel> second = new AtomicReference<LogChannel>();
        Thread waiting = new Thread(() -> second.set(new LogChannel()));
        waiting.start();
        // Gives the second constructor time to start waiting before the lookup runs.
        Thread.sleep(300);
        Thread finding = new Thread(() -> XMLDXAppletBase.FindApplet("NoSuchApplet", ""));
        finding.start();
        finding.join(3000);
        // Read before the locks are released, so the lookup must have finished while the second
        // constructor was still waiting; releasing afterwards frees both locks even when it did
        // not.
        boolean bFound = !finding.isAlive();
        XMLDXAppletBase.ReleaseConstructorLock(first);
        waiting.join(10000);
        XMLDXAppletBase.ReleaseConstructorLock(second.get());
        assertTrue(bFound);
    }

    @Test
    public void resourceStringsComeFromTheCodeBasesResFiles() throws Exception
    {
        // The resource file for a name and language sits at the base URL plus
        // res/<language>/<name>.res, as the error text checked below shows.
        String strBase = m_Screens.Url("");
        assertEquals("The changes have been applied.", LocalisedResources.getResString(strBase, "Messages", "en", "ApplyDone"));
        LocalisedResources messages = new LocalisedResources(strBase, "Messages", "en");
        // An unknown key in a file that did load gives null and names the key in the last error.
        assertNull(messages.getString("NoSuchKey"));
        assertTrue(messages.getLastErrorString().contains("NoSuchKey"));
        // A missing file also gives null from the static lookup; an instance reports isResourceOk
        // false and puts the full file URL in its error.
        assertNull(LocalisedResources.getResString(strBase, "Missing", "en", "ApplyDone"));
        LocalisedResources missing = new LocalisedResources(strBase, "Missing", "en");
        assertFalse(missing.isResourceOk());
        assertNull(missing.getString("ApplyDone"));
        assertTrue(missing.getLastErrorString().contains(strBase + "res/en/Missing.res"));
    }

    @Test
    public void refusedLogOnShowsTheLogOnPageAndFailsGetAndPut() throws Exception
    {
        // The appliance answers CheckLogin with NOT_LOGGED_IN, so the page's load is refused.
        HttpServer appliance = Appliance("NOT_LOGGED_IN", "");
        try
        {
            String strBase = "http://127.0.0.1:" + appliance.getAddress().getPort() + "/";
            // The output waits below only look past this point, so text written by earlier tests
            // cannot satisfy them.
            int iFrom = Screens.Output().length();
            LogChannel applet = (LogChannel) AppletHost.Open(strBase + "LogChannel.html").get(0);
            String strDenied = applet.LoadString("XMLDataExchange", "access_denied");
            assertEquals(strDenied, applet.GetXMLDX().GetErrorText());
            // A refused log-on sends the page to index.html in the same window and writes the
            // log-on form.
            Screens.WaitForOutput(iFrom, "[show _self] " + strBase + "index.html");
            Screens.WaitForOutput(iFrom, "<form name=\"LogOn\"");

            // A minimal settings document; the put must still be refused with the same
            // access-denied text.
            DocumentImpl doc = new DocumentImpl();
            doc.appendChild(doc.createElement("LogChannel"));
            assertFalse(applet.GetXMLDX().PutFragment(doc, null, null, null));
            assertEquals(strDenied, applet.GetXMLDX().GetErrorText());
        }
        finally
        {
            appliance.stop(0);
        }
    }

    @Test
    public void answersThatAreNoSettingsGiveNullWithTheReason() throws Exception
    {
        // Each case pairs an answer body with the resource key that must open the error text:
        // plain text gives gen_ex and an HTML page gives unexpected_root_node.
        String[][] cases = { { "not xml at all", "gen_ex" }, { "<html><body>Sign in</body></html>", "unexpected_root_node" } };
        for (String[] answer : cases)
        {
            String strBody = answer[0];
            HttpServer appliance = Appliance("LOGGED_IN", strBody);
            try
            {
                String strBase = "http://127.0.0.1:" + appliance.getAddress().getPort() + "/";
                LogChannel applet = (LogChannel) AppletHost.Open(strBase + "LogChannel.html").get(0);
                // The loaded document stays null, and a fresh GetFragment also gives null with the
                // same reason.
                assertNull(applet.m_Document);
                assertNull(applet.GetXMLDX().GetFragment(null, null, null));
                assertTrue(applet.GetXMLDX().GetErrorText().startsWith(applet.LoadString("XMLDataExchange", answer[1])));
            }
            finally
            {
                appliance.stop(0);
            }
        }
    }

    // An appliance of the test's own: the site's files, and a WSUIlet that answers CheckLogin with
    // strLogOn and anything else with strBody.
    static HttpServer Appliance(String strLogOn, String strBody) throws Exception
    {
        // Port 0 lets the system pick a free port, which the tests read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Any other path is read from the stubs/site folder, relative to the working directory.
        server.createContext("/", exchange -> WSServer.Reply(exchange, 200, "text/html",
            Files.readAllBytes(new java.io.File("stubs/site" + exchange.getRequestURI().getPath()).toPath())));
        // HttpServer picks the longest matching context, so servlet requests come here and never
        // reach the file handler above.
        server.createContext("/servlet/WSUIlet", exchange -> WSServer.Reply(exchange, 200, "text/plain",
            exchange.getRequestURI().getQuery().contains("CheckLogin") ? strLogOn : strBody));
        server.start();
        return server;
    }
}
