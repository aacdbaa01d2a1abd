/*
 * Swing applet page that edits one log history size setting held in an XML fragment. init lays the
 * labels and a text field out absolutely on a null layout, picks the title font by locale and
 * starts unmodified. DoDataExchange(true) fetches the fragment and copies the HistorySize
 * element's text into the field. DoDataExchange(false) rebuilds the root's children from the field
 * and writes the fragment back, printing the error text when that fails. Key releases mark the
 * page modified.
 */
import java.awt.Event;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LogChannel extends XMLDXAppletBase
{
    public void init()
    {
        super.init();

		Locale currLocale = GetLocaleFromAppletParam();
		setLocale(currLocale);

        getContentPane().setLayout(null);
        SetDimensions();

        m_LabelDesc = GetJLabel("lblSettings");
        getContentPane().add(m_LabelDesc);

        m_LabelHistorySize = GetJLabel("lblHistorySize");
        getContentPane().add(m_LabelHistorySize);

        m_EditHistorySize = new JTextField();
        m_EditHistorySize.addKeyListener(m_KeyReleaseToHandleEvent);
        SetBounds(m_EditHistorySize, "txtHistorySize");
        getContentPane().add(m_EditHistorySize);

        m_LabelDays = GetJLabel("lblDays");
        getContentPane().add(m_LabelDays);

		AppletUtils.SetDefaultAppearance(getContentPane());
		// Only Locale.JAPAN, that is ja_JP, matches; plain Japanese without a country falls to the
		// default title font.
		if (currLocale.equals(Locale.JAPAN))
		{
			m_LabelDesc.setFont(AppletUtils.fntDefTitleFontJAP);
		}
		else
		{
			m_LabelDesc.setFont(AppletUtils.fntDefTitleFont);
		}
		// Cleared after the controls are built so a freshly initialised page starts unmodified.
		SetModified(false);
    }

    void DoDataExchange(boolean bLoad)
    {
        if (bLoad)
        {
            m_Document = GetXMLDX().GetFragment(null, null, null);
            Populate();
        }
        else
        {
            SaveDoc();
            if (!GetXMLDX().PutFragment(m_Document, null, null, null))
            {
                System.out.println(GetXMLDX().GetErrorText());
            }
        }
    }

    private void SaveDoc()
    {
        if (null == m_Document)
            return;

            Element elRoot = m_Document.getDocumentElement();

			// Every existing child is removed, so the root ends with exactly one HistorySize
			// element holding the raw field text, e.g. "30"; nothing checks that it is numeric.
			AppletUtils.RemoveChildren(elRoot);

            Element el = m_Document.createElement(strLogHistorySize);
            String strVal = m_EditHistorySize.getText();
            el.appendChild( m_Document.createTextNode(strVal) );
            elRoot.appendChild(el);
    }

    private void Populate()
    {
        if (null == m_Document)
            return;

        try
        {
            // Only direct children of the root are scanned; with several HistorySize elements the
            // last one's text stays in the field. Any exception is swallowed, leaving the field as
            // it was.
            Node node = m_Document.getDocumentElement().getFirstChild();

            while (null != node)
            {
                if (Node.ELEMENT_NODE == node.getNodeType())
                {
                    Element element = (Element) node;
                    if (0 == element.getTagName().compareTo(strLogHistorySize))
                    {
                        String strHistorySize = AppletUtils.GetElementText(element);
 						m_EditHistorySize.setText(strHistorySize);
                   }
                }
                
                node = node.getNextSibling();
            }
        }
        catch(DOMException e)
        {
        }
        catch(Exception e)
        {
        }
    }

    public boolean handleEvent(Event e)
    {
    	// The event is never consumed; any key release delivered here marks the page modified
    	// without checking which control produced it.
    	if (e.id == Event.KEY_RELEASE)
    	{
            SetModified(true);
    	}
        return false;
    }

	JLabel m_LabelHistorySize;
    JLabel  m_LabelDays;

	JTextField m_EditHistorySize;
	
	Document m_Document = null;

    /**
     * The same tag is used for reading and writing, so a saved fragment loads back through
     * Populate.
     */
    static String strLogHistorySize = "HistorySize";
    
	JLabel  m_LabelDesc;
}
