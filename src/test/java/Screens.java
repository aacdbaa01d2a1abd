import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.rules.ExternalResource;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.Assert.fail;

/**
 * Runs the screens as a user does: a fresh appliance stand-in per test, pages opened through the
 * plug-in stand-in, events dispatched to the screens' own controls, and what the page was told
 * read back from standard output.
 */
class Screens extends ExternalResource
{
    static final ByteArrayOutputStream m_Output = new ByteArrayOutputStream();

    static
    {
        System.setOut(Tee(System.out));
        System.setErr(Tee(System.err));
    }

    static PrintStream Tee(final PrintStream console)
    {
        return new PrintStream(new OutputStream() {
            public void write(int b)
            {
                console.write(b);
                synchronized (m_Output) { m_Output.write(b); }
            }
        }, true);
    }

    WSServer m_Server;

    protected void before() throws Exception
    {
        m_Server = new WSServer(0, new File("stubs/site"));
    }

    protected void after()
    {
        try { Close(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    String Url(String strPage)
    {
        return m_Server.GetBase() + strPage;
    }

    List<Applet> Open(String strPage) throws Exception
    {
        return AppletHost.Open(Url(strPage));
    }

    <T> T Open(String strPage, Class<T> type) throws Exception
    {
        return type.cast(Open(strPage).get(0));
    }

    // Opens a page whose applet blocks in init() (a message box), as a second browser frame does.
    Thread OpenLater(final String strPage)
    {
        Thread thread = new Thread(() -> {
            try { Open(strPage); } catch (Exception e) { e.printStackTrace(); }
        });
        thread.start();
        return thread;
    }

    // Closes every window as the user would, which stops the applets, then stops the server.
    void Close() throws Exception
    {
        Edt(() -> {
            for (Window window : Window.getWindows())
            {
                if (window.isDisplayable()) window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            }
            for (Window window : Window.getWindows()) window.dispose();
            return null;
        });
        m_Server.Stop();
    }

    // The element with that id in a file of the server's folder.
    Element Node(String strFile, String strId) throws Exception
    {
        NodeList elements = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
            .parse(File(strFile)).getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++)
        {
            if (strId.equals(((Element) elements.item(i)).getAttribute("id"))) return (Element) elements.item(i);
        }
        return null;
    }

    Element Node(String strId) throws Exception
    {
        return Node("WebShield.xml", strId);
    }

    File File(String strName)
    {
        return new File(m_Server.m_Root, strName);
    }

    // Replaces text in the server's copy of the configuration.
    void Rewrite(String strOld, String strNew) throws Exception
    {
        Path file = File("WebShield.xml").toPath();
        Files.writeString(file, Files.readString(file).replace(strOld, strNew));
    }

    // Standard output and error so far: what the page was told, what the screens logged.
    static String Output()
    {
        synchronized (m_Output) { return new String(m_Output.toByteArray(), StandardCharsets.UTF_8); }
    }

    // Waits until standard output shows the text after the given length.
    static void WaitForOutput(int iFrom, String strText) throws Exception
    {
        for (int i = 0; i < 200 && Output().indexOf(strText, iFrom) < 0; i++) Thread.sleep(50);
        if (Output().indexOf(strText, iFrom) < 0) fail("not printed: " + strText);
    }

    static <T> T Edt(Callable<T> call) throws Exception
    {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        EventQueue.invokeAndWait(() -> {
            try { result.set(call.call()); } catch (Exception e) { error.set(e); }
        });
        if (error.get() != null) throw error.get();
        return result.get();
    }

    // Lets the events posted so far run.
    static void Idle() throws Exception
    {
        Thread.sleep(100);
        Edt(() -> null);
        Edt(() -> null);
    }

    // A mouse button released over the component; posted, since it may open a modal dialog.
    static void Release(Component component)
    {
        EventQueue.invokeLater(() -> component.dispatchEvent(
            new MouseEvent(component, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
    }

    static void DoubleClick(JTable table, int iRow)
    {
        EventQueue.invokeLater(() -> {
            java.awt.Rectangle cell = table.getCellRect(iRow, 0, false);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                cell.x + 2, cell.y + 2, 2, false));
        });
    }

    // Selects rows as clicks do: the selection changes, then the button is released over the table.
    static void Select(JTable table, int... rows) throws Exception
    {
        Edt(() -> {
            table.clearSelection();
            for (int iRow : rows) table.addRowSelectionInterval(iRow, iRow);
            return null;
        });
        Release(table);
        Idle();
    }

    // Types into a text field: its text changes and the field gets the key events.
    static void Type(Component field, String strText) throws Exception
    {
        Edt(() -> {
            if (field instanceof JTextComponent) ((JTextComponent) field).setText(strText);
            else ((TextComponent) field).setText(strText);
            char c = strText.isEmpty() ? ' ' : strText.charAt(strText.length() - 1);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.getExtendedKeyCodeForChar(c), c));
            return null;
        });
    }

    static void Key(Component component, int iKeyCode)
    {
        EventQueue.invokeLater(() -> component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED,
            System.currentTimeMillis(), 0, iKeyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    static <T extends Window> T WaitFor(Class<T> type) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window window : Window.getWindows())
            {
                if (type.isInstance(window) && window.isShowing())
                {
                    Idle();
                    return type.cast(window);
                }
            }
            Thread.sleep(50);
        }
        fail("no " + type.getName() + " shown");
        return null;
    }

    static void WaitClosed(Window window) throws Exception
    {
        for (int i = 0; i < 200 && window.isShowing(); i++) Thread.sleep(50);
        if (window.isShowing()) fail(window + " still shown");
    }

    // The option pane of the message box shown now.
    static JOptionPane WaitForMessage() throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window window : Window.getWindows())
            {
                JOptionPane pane = window.isShowing() ? Find(window, JOptionPane.class) : null;
                if (pane != null)
                {
                    Idle();
                    return pane;
                }
            }
            Thread.sleep(50);
        }
        fail("no message box shown");
        return null;
    }

    // Presses the message box's button with that index.
    static void Answer(JOptionPane pane, int iButton) throws Exception
    {
        Edt(() -> {
            pane.setValue(pane.getOptions() == null ? Integer.valueOf(JOptionPane.OK_OPTION) : pane.getOptions()[iButton]);
            return null;
        });
        Idle();
    }

    // The button with that text inside the container.
    static AbstractButton Button(Container container, String strText)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof AbstractButton && strText.equals(((AbstractButton) component).getText()))
                return (AbstractButton) component;
            AbstractButton found = component instanceof Container ? Button((Container) component, strText) : null;
            if (found != null) return found;
        }
        return null;
    }

    static <T> T Find(Container container, Class<T> type)
    {
        for (Component component : container.getComponents())
        {
            if (type.isInstance(component)) return type.cast(component);
            T found = component instanceof Container ? Find((Container) component, type) : null;
            if (found != null) return found;
        }
        return null;
    }
}
