// Stand-in for the appliance's servlet servlet/LOGParser, which answers one page of the
// appliance's event log as XML. The log is event.log in the server's folder, one event a line:
// "yyyy-MM-dd HH:mm:ss<TAB>severity number<TAB>text".
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class LOGParser implements HttpHandler
{
    static final int RECORDS_PER_PAGE = 20;

    final File m_Root;

    LOGParser(File root)
    {
        m_Root = root;
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = WSServer.Query(exchange);
        List<String> events = Files.readAllLines(new File(m_Root, "event.log").toPath());
        events.removeIf(strLine -> strLine.trim().length() == 0);
        int iRecords = query.containsKey("records") ? Integer.parseInt(query.get("records")) : RECORDS_PER_PAGE;
        int iPages = Math.max(1, (events.size() + iRecords - 1) / iRecords);
        int iPage = query.containsKey("position") ? Integer.parseInt(query.get("position")) : 1;
        iPage = Math.max(1, Math.min(iPage, iPages));

        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<RECORDINFO><URL>LOGParser?Type=LOGFILE</URL><RECORDTYPE>DEFAULT</RECORDTYPE>");
        xml.append("<NORECORDS>").append(iRecords).append("</NORECORDS><RECORDS>");
        xml.append("<CURRENTPAGE>").append(iPage).append("</CURRENTPAGE>");
        xml.append("<NOPAGES>").append(iPages).append("</NOPAGES><LOGRECORDS>");
        for (int i = (iPage - 1) * iRecords; i < Math.min(events.size(), iPage * iRecords); i++)
        {
            String[] fields = events.get(i).split("\t", 3);
            String[] date = fields[0].split("[- :]");
            xml.append("<RECORD><DATE><YEAR>").append(date[0]).append("</YEAR><MONTH>")
               .append(Integer.parseInt(date[1])).append("</MONTH><DAY>").append(date[2])
               .append("</DAY><HOUR>").append(date[3]).append("</HOUR><MIN>").append(date[4])
               .append("</MIN><SEC>").append(date[5]).append("</SEC></DATE><SEVERITY>")
               .append(fields[1]).append("</SEVERITY><TEXT>")
               .append(fields[2].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
               .append("</TEXT></RECORD>");
        }
        xml.append("</LOGRECORDS></RECORDS></RECORDINFO>");
        WSServer.Reply(exchange, 200, "text/xml", xml.toString());
    }
}
