// Stand-in for the appliance's servlet servlet/WSMISClet, which reads and sets the appliance's
// date, time and time zone. The stand-in keeps the appliance's clock as an offset from this
// machine's clock plus a zone; it never sets this machine's clock.
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class WSMISClet implements HttpHandler
{
    long m_lOffset = 0;
    TimeZone m_Zone = TimeZone.getDefault();

    public synchronized void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = WSServer.Query(exchange);
        if ("READ_DATE_TIME".equals(query.get("Type")))
        {
            GregorianCalendar cal = new GregorianCalendar(m_Zone);
            cal.setTimeInMillis(System.currentTimeMillis() + m_lOffset);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes))
            {
                out.writeObject(cal);
            }
            WSServer.Reply(exchange, 200, "application/octet-stream", bytes.toByteArray());
            return;
        }
        if (!"SAVE_DATE_TIME".equals(query.get("Type")))
        {
            WSServer.Reply(exchange, 200, "text/html", "<p>Unknown Type: " + query.get("Type") + "</p>\n");
            return;
        }
        String strZone = String.valueOf(query.get("TimeZone"));
        if (!Arrays.asList(TimeZone.getAvailableIDs()).contains(strZone))
        {
            WSServer.Reply(exchange, 200, "text/html", "<p>Bad or missing value: TimeZone</p>\n");
            return;
        }
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone(strZone));
        cal.clear();
        cal.setLenient(false);
        String[] names = { "Year", "Month", "Day", "Hour", "Minute" };
        int[] fields = { GregorianCalendar.YEAR, GregorianCalendar.MONTH, GregorianCalendar.DATE,
                         GregorianCalendar.HOUR_OF_DAY, GregorianCalendar.MINUTE };
        for (int i = 0; i < names.length; i++)
        {
            try
            {
                cal.set(fields[i], Integer.parseInt(query.get(names[i])) - (i == 1 ? 1 : 0));
                cal.getTimeInMillis();
            }
            catch (RuntimeException e)
            {
                WSServer.Reply(exchange, 200, "text/html", "<p>Bad or missing value: " + names[i] + "</p>\n");
                return;
            }
        }
        m_lOffset = cal.getTimeInMillis() - System.currentTimeMillis();
        m_Zone = cal.getTimeZone();
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm zzzz");
        format.setTimeZone(m_Zone);
        WSServer.Reply(exchange, 200, "text/html", "<html><body>\n<p>The appliance's clock is set to</p>\n<p>"
            + format.format(cal.getTime()) + " (" + strZone + ")</p>\n</body></html>\n");
    }
}
