// Stand-in for the appliance's servlet servlet/WSDIRlet, which lists, shows, deletes and
// forwards the messages of a mail folder (deferred or quarantined mail). A POST carries one
// WSDirectoryData; the answer is one WSDirectoryData, followed for a view by the file's first
// bytes. Mail delivery is not rebuilt: a message handed to delivery is written into
// mail/outbox/ of the server's folder, named after its recipient.
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class WSDIRlet implements HttpHandler
{
    static final int VIEW_LIMIT = 65536;

    final File m_Root;

    WSDIRlet(File root)
    {
        m_Root = root;
    }

    public synchronized void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = WSServer.Query(exchange);
        if (query.containsKey("File"))
        {
            File file = new File(new File(m_Root, query.get("Dir")), query.get("File"));
            if (file.isFile()) WSServer.Reply(exchange, 200, "text/plain", Files.readAllBytes(file.toPath()));
            else WSServer.Reply(exchange, 404, "text/plain", "Not found: " + query.get("File"));
            return;
        }
        WSDirectoryData request;
        try
        {
            request = (WSDirectoryData) new ObjectInputStream(exchange.getRequestBody()).readObject();
        }
        catch (ClassNotFoundException e)
        {
            throw new IOException(e);
        }
        WSDirectoryData answer = new WSDirectoryData();
        byte[] view = null;
        File dir = new File(m_Root, String.valueOf(request.getDirPath()));
        try
        {
            List<File> files = Files(dir);
            int iOffset = Math.min(request.getPageOffset(), files.size());
            List<File> page = files.subList(iOffset, Math.min(files.size(), iOffset + request.getPageSize()));
            switch (request.getCommand())
            {
            case WSDirectoryData.CMD_GET_DIRECTORY:
                break;
            case WSDirectoryData.CMD_DEL_FILES:
                for (String strName : request.getFileList()) Files.delete(new File(dir, strName).toPath());
                break;
            case WSDirectoryData.CMD_DEL_ALL_FILES:
                for (File file : files) Files.delete(file.toPath());
                break;
            case WSDirectoryData.CMD_DEL_SOME_FILES:
                for (File file : page) Files.delete(file.toPath());
                break;
            case WSDirectoryData.CMD_VIEW_FILE:
                byte[] contents = Files.readAllBytes(new File(dir, request.getFileList()[0]).toPath());
                view = Arrays.copyOf(contents, Math.min(contents.length, VIEW_LIMIT));
                answer.setFileContentsSize(contents.length);
                answer.setFileViewSize(view.length);
                break;
            case WSDirectoryData.CMD_FORWARD_FILES:
                for (String strName : request.getFileList()) Deliver(new File(dir, strName), request.getEmailAddress());
                break;
            case WSDirectoryData.CMD_RETRY_ALL:
                for (File file : files)
                {
                    Deliver(file, Headers(file)[1]);
                    Files.delete(file.toPath());
                }
                break;
            default:
                throw new IOException("Unknown command " + request.getCommand());
            }
            List(answer, Files(dir), request.getPageOffset(), request.getPageSize());
        }
        catch (IOException | RuntimeException e)
        {
            answer = new WSDirectoryData();
            answer.setStatus(1);
            view = null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(answer);
            if (view != null) out.write(view);
        }
        WSServer.Reply(exchange, 200, "application/octet-stream", bytes.toByteArray());
    }

    // The folder's message files, sorted by name.
    static List<File> Files(File dir) throws IOException
    {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) throw new IOException("No folder " + dir);
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    // One page of the listing: names and headers from iOffset, at most iPageSize of them.
    static void List(WSDirectoryData answer, List<File> files, int iOffset, int iPageSize) throws IOException
    {
        iOffset = Math.min(iOffset, files.size());
        int iCount = Math.min(iPageSize, files.size() - iOffset);
        String[][] lists = new String[5][iCount];
        for (int i = 0; i < iCount; i++)
        {
            File file = files.get(iOffset + i);
            String[] headers = Headers(file);
            lists[0][i] = file.getName();
            for (int h = 0; h < 4; h++) lists[h + 1][i] = headers[h];
        }
        answer.setFileList(lists[0]);
        answer.setEmailFromList(lists[1]);
        answer.setEmailToList(lists[2]);
        answer.setEmailSentList(lists[3]);
        answer.setEmailSubjectList(lists[4]);
        answer.setPageOffset(iOffset);
        answer.setPageSize(iCount);
        answer.setFileCount(files.size());
        answer.setMoreData(iOffset + iCount < files.size());
    }

    // The From, To, Date and Subject headers of a message.
    static String[] Headers(File file) throws IOException
    {
        String[] names = { "from:", "to:", "date:", "subject:" };
        String[] headers = new String[4];
        try (BufferedReader in = new BufferedReader(new FileReader(file)))
        {
            for (String strLine = in.readLine(); strLine != null && strLine.length() > 0; strLine = in.readLine())
            {
                for (int h = 0; h < 4; h++)
                {
                    if (strLine.toLowerCase().startsWith(names[h])) headers[h] = strLine.substring(names[h].length()).trim();
                }
            }
        }
        return headers;
    }

    // Delivery: the message goes into mail/outbox/ under its recipient's name.
    void Deliver(File message, String strRecipient) throws IOException
    {
        File outbox = new File(m_Root, "mail/outbox");
        outbox.mkdirs();
        Files.copy(message.toPath(), new File(outbox, strRecipient + "-" + message.getName()).toPath(),
                   StandardCopyOption.REPLACE_EXISTING);
    }
}
