// Stand-in for the appliance's web server and its servlet WSUIlet (the appliance is not here).
// It copies the site folder into a new temporary folder, so runs never change the repository,
// and serves the copy on 127.0.0.1: files for any path that is no servlet, and the servlets
// WSUIlet (below), WSDIRlet, WSMISClet and LOGParser. Sign-in is not rebuilt: CheckLogin always
// answers LOGGED_IN.
//   java --limit-modules java.se,jdk.httpserver -cp <classes>:<xerces jar> WSServer [port] [folder]
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WSServer
{
    final File m_Root;
    final HttpServer m_Server;

    public static void main(String[] args) throws IOException
    {
        int iPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        WSServer server = new WSServer(iPort, new File(args.length > 1 ? args[1] : "stubs/site"));
        System.out.println(server.m_Root);
        System.out.println("Serving on " + server.GetBase());
    }

    WSServer(int iPort, File site) throws IOException
    {
        m_Root = Files.createTempDirectory("wsserver").toFile();
        try (Stream<Path> paths = Files.walk(site.toPath()))
        {
            for (Path path : (Iterable<Path>) paths::iterator)
            {
                Path target = m_Root.toPath().resolve(site.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        m_Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), iPort), 0);
        m_Server.createContext("/", this::ServeFile);
        m_Server.createContext("/servlet/WSUIlet", this::WSUIlet);
        m_Server.createContext("/servlet/WSDIRlet", new WSDIRlet(m_Root));
        m_Server.createContext("/servlet/WSMISClet", new WSMISClet());
        m_Server.createContext("/servlet/LOGParser", new LOGParser(m_Root));
        m_Server.start();
    }

    String GetBase()
    {
        return "http://127.0.0.1:" + m_Server.getAddress().getPort() + "/";
    }

    void Stop()
    {
        m_Server.stop(0);
    }

    void ServeFile(HttpExchange exchange) throws IOException
    {
        File file = new File(m_Root, exchange.getRequestURI().getPath());
        if (!file.isFile())
        {
            Reply(exchange, 404, "text/plain", "Not found: " + exchange.getRequestURI().getPath());
            return;
        }
        String strName = file.getName();
        String strType = strName.endsWith(".html") ? "text/html" : strName.endsWith(".xml") ? "text/xml"
            : strName.endsWith(".gif") ? "image/gif" : "text/plain";
        Reply(exchange, 200, strType, Files.readAllBytes(file.toPath()));
    }

    // XMLDataExchange's servlet: CheckLogin, and GET or POST of the element whose id is NodeID.
    synchronized void WSUIlet(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = Query(exchange);
        if ("CheckLogin".equals(query.get("Action")))
        {
            Reply(exchange, 200, "text/plain", "LOGGED_IN\n");
            return;
        }
        boolean bPost = "POST".equals(exchange.getRequestMethod());
        String strFile = query.get("XMLFile");
        String strNodeID = query.get("NodeID");
        try
        {
            File file = new File(m_Root, String.valueOf(strFile));
            Document doc = file.isFile() ? Parse(Files.newInputStream(file.toPath())) : null;
            Element node = null;
            NodeList elements = doc == null ? null : doc.getElementsByTagName("*");
            for (int i = 0; elements != null && i < elements.getLength() && node == null; i++)
            {
                Element element = (Element) elements.item(i);
                if (element.hasAttribute("id") && element.getAttribute("id").equals(strNodeID)) node = element;
            }
            if (node == null)
            {
                String strReason = doc == null ? "No file " + strFile : "No node " + strNodeID + " in " + strFile;
                if (bPost) Reply(exchange, 200, "text/plain", "ERROR: " + strReason + "\n");
                else Reply(exchange, 200, "text/html", "<html><body>" + strReason + "</body></html>");
                return;
            }
            if (bPost)
            {
                Element newNode = Parse(exchange.getRequestBody()).getDocumentElement();
                node.getParentNode().replaceChild(doc.importNode(newNode, true), node);
                try (OutputStream out = Files.newOutputStream(file.toPath()))
                {
                    Write(doc, out);
                }
                Reply(exchange, 200, "text/plain", "OK\n");
                return;
            }
            Document fragment = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
            fragment.appendChild(fragment.importNode(node, true));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Write(fragment, bytes);
            Reply(exchange, 200, "text/xml", bytes.toByteArray());
        }
        catch (Exception e)
        {
            if (bPost) Reply(exchange, 200, "text/plain", "ERROR: " + e + "\n");
            else Reply(exchange, 200, "text/html", "<html><body>" + e + "</body></html>");
        }
    }

    static Document Parse(InputStream in) throws Exception
    {
        try (InputStream stream = in)
        {
            return DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(stream);
        }
    }

    static void Write(Document doc, OutputStream out) throws Exception
    {
        TransformerFactory.newDefaultInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
    }

    static Map<String, String> Query(HttpExchange exchange)
    {
        Map<String, String> query = new HashMap<String, String>();
        String strQuery = exchange.getRequestURI().getRawQuery();
        for (String strPair : strQuery == null ? new String[0] : strQuery.split("&"))
        {
            int iEquals = strPair.indexOf('=');
            if (iEquals > 0)
            {
                query.put(URLDecoder.decode(strPair.substring(0, iEquals), StandardCharsets.UTF_8),
                          URLDecoder.decode(strPair.substring(iEquals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static void Reply(HttpExchange exchange, int iStatus, String strType, String strBody) throws IOException
    {
        Reply(exchange, iStatus, strType + "; charset=UTF-8", strBody.getBytes(StandardCharsets.UTF_8));
    }

    static void Reply(HttpExchange exchange, int iStatus, String strType, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", strType);
        exchange.sendResponseHeaders(iStatus, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
