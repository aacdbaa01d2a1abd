// Stand-in for the browser's Java Plug-in, which loaded the appliance's configuration pages and
// ran their applets (no browser with a Java plug-in exists here). For each page URL, given as an
// argument or typed as a line of standard input: it runs the statements of the page's <script>
// blocks through the page stand-in (netscape.javascript.JSObject), puts the page's <applet>
// tags into one window, and creates, init()s and start()s each applet in page order with its
// AppletStub and AppletContext. Closing a window stops and destroys its applets. The host exits
// once its input has ended and no window is open.
//   java --limit-modules java.se,jdk.httpserver -cp <classes>:<xerces jar> AppletHost <page URL>
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netscape.javascript.JSObject;

public class AppletHost implements AppletContext
{
    static final Pattern SCRIPT = Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    final URL m_Page;
    final List<Applet> m_Applets = new ArrayList<Applet>();

    AppletHost(URL page)
    {
        m_Page = page;
    }

    public static void main(String[] args) throws Exception
    {
        for (String strPage : args)
        {
            OpenLogged(strPage);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String strLine = in.readLine(); strLine != null; strLine = in.readLine())
        {
            if (strLine.trim().length() > 0) OpenLogged(strLine.trim());
        }
        while (true)
        {
            boolean bOpen = false;
            for (Frame frame : Frame.getFrames()) bOpen |= frame.isDisplayable();
            if (!bOpen) System.exit(0);
            Thread.sleep(200);
        }
    }

    static void OpenLogged(String strPage)
    {
        try
        {
            System.out.println("[host] opened " + strPage + ": " + Open(strPage).size() + " applet(s)");
        }
        catch (Exception e)
        {
            System.out.println("[host] cannot open " + strPage + ": " + e);
        }
    }

    // Opens a page as the plug-in does and returns its started applets, in page order.
    static List<Applet> Open(String strPage) throws Exception
    {
        URL page = new URL(strPage);
        String strHtml = Fetch(page);
        Matcher script = SCRIPT.matcher(strHtml);
        while (script.find())
        {
            // A statement ends at a line end, or at a ; that is not inside quotes.
            for (String strStatement : script.group(1).split(";(?=(?:[^'\"]*['\"][^'\"]*['\"])*[^'\"]*$)|\n"))
            {
                if (strStatement.trim().length() > 0) JSObject.getWindow(null).eval(strStatement.trim());
            }
        }
        AppletHost host = new AppletHost(page);
        List<Map<String, String>> tags = new ArrayList<Map<String, String>>();
        Matcher applet = APPLET.matcher(strHtml);
        int iWidth = 0;
        int iHeight = 0;
        while (applet.find())
        {
            Map<String, String> tag = Attributes(applet.group(1));
            Matcher param = PARAM.matcher(applet.group(2));
            while (param.find())
            {
                Map<String, String> attributes = Attributes(param.group(1));
                tag.put(attributes.get("name"), attributes.get("value"));
            }
            tags.add(tag);
            iWidth = Math.max(iWidth, Integer.parseInt(tag.getOrDefault("width", "0")));
            iHeight += Integer.parseInt(tag.getOrDefault("height", "0"));
        }
        if (tags.isEmpty()) return host.m_Applets;

        Frame frame = new Frame(strPage);
        Panel panel = new Panel(null);
        panel.setPreferredSize(new Dimension(iWidth, iHeight));
        frame.add(panel);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                for (Applet started : host.m_Applets)
                {
                    started.stop();
                    started.destroy();
                }
                frame.dispose();
            }
        });
        frame.setVisible(true);
        int iTop = 0;
        for (Map<String, String> tag : tags)
        {
            String strCode = tag.get("code").replaceAll("\\.class$", "");
            Applet started = (Applet) Class.forName(strCode).getDeclaredConstructor().newInstance();
            URL codeBase = new URL(page, tag.containsKey("codebase") ? tag.get("codebase") : ".");
            if (!codeBase.toString().endsWith("/")) codeBase = new URL(codeBase + "/");
            started.setStub(host.new Stub(started, tag, codeBase));
            started.setBounds(0, iTop, Integer.parseInt(tag.getOrDefault("width", "0")), Integer.parseInt(tag.getOrDefault("height", "0")));
            iTop += started.getHeight();
            // Like the plug-in, shown and laid out once it has started.
            started.setVisible(false);
            panel.add(started);
            started.init();
            started.start();
            started.setVisible(true);
            panel.validate();
            host.m_Applets.add(started);
        }
        return host.m_Applets;
    }

    // The attributes of a tag, names matched ignoring case.
    static Map<String, String> Attributes(String strTag)
    {
        Map<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        Matcher attribute = ATTRIBUTE.matcher(strTag);
        while (attribute.find())
        {
            String strValue = attribute.group(3) != null ? attribute.group(3)
                : attribute.group(4) != null ? attribute.group(4) : attribute.group(5);
            attributes.put(attribute.group(1), strValue);
        }
        return attributes;
    }

    static String Fetch(URL url) throws IOException
    {
        try (InputStream in = url.openStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    class Stub implements AppletStub
    {
        final Applet m_Applet;
        final Map<String, String> m_Params;
        final URL m_CodeBase;

        Stub(Applet applet, Map<String, String> params, URL codeBase)
        {
            m_Applet = applet;
            m_Params = params;
            m_CodeBase = codeBase;
        }

        public boolean isActive() { return true; }
        public URL getDocumentBase() { return m_Page; }
        public URL getCodeBase() { return m_CodeBase; }
        public String getParameter(String strName) { return m_Params.get(strName); }
        public AppletContext getAppletContext() { return AppletHost.this; }
        public void appletResize(int iWidth, int iHeight) { m_Applet.setSize(iWidth, iHeight); }
    }

    // Prints where the browser would show the document, then the document as it shows there.
    public void showDocument(URL url, String strTarget)
    {
        System.out.println("[show " + strTarget + "] " + url);
        try
        {
            System.out.println(Fetch(url));
        }
        catch (IOException e)
        {
            System.out.println("[show " + strTarget + "] cannot load: " + e);
        }
    }

    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showStatus(String strStatus) { System.out.println("[status] " + strStatus); }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(m_Applets); }
    public Applet getApplet(String strName) { return null; }
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public void setStream(String strKey, InputStream stream) { }
    public InputStream getStream(String strKey) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
