/*
 * Edits the Rule children of one DOM element as rows of a three-column table (name attribute,
 * joined text, action attribute) and writes them back when OK is pressed. setPolicyNode must come
 * first: it stores the element and refills the table, and OK does nothing while no element is set.
 * Add and Remove change only the table model, and the DOM changes only in SaveRules. On OK,
 * SaveRules runs first, and then each registered OK listener gets a new ActionEvent from this
 * panel, in the order the listeners were added.
 */
package com.nai.eservices.xml.policyeditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Policy editor: one editable row per Rule child of the policy node (name, match text, action).
 * OK writes the rows back as the node's Rule children and tells the OK listeners.
 */
public class MultiRulePolicyPanel extends JPanel implements ActionListener
{
    /**
     * setPolicyNode reads this tag and these two attribute names, and SaveRules writes them, so
     * changing one side alone would keep saved rules from loading back.
     */
    static final String g_strRule = "Rule";
    static final String g_strName = "name";
    static final String g_strAction = "action";

    /**
     * Stays null until setPolicyNode runs, and while it is null the OK branch in actionPerformed
     * is skipped.
     */
    Element m_PolicyNode = null;
    /**
     * Holds ActionListener objects with no check for duplicates, so a listener added twice is
     * called twice on each OK.
     */
    Vector m_OkListeners = new Vector();

    /**
     * Column indexes 0, 1 and 2 are what SaveRules maps to the name attribute, the text child and
     * the action attribute.
     */
    DefaultTableModel m_Model = new DefaultTableModel(new Object[] { "Name", "Match", "Action" }, 0);
    JTable m_Table = new JTable(m_Model);
    JButton m_AddButton = new JButton("Add");
    JButton m_RemoveButton = new JButton("Remove");
    JButton m_OkButton = new JButton("OK");

    public MultiRulePolicyPanel()
    {
        super(new BorderLayout());
        add(new JScrollPane(m_Table), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_AddButton);
        buttons.add(m_RemoveButton);
        buttons.add(m_OkButton);
        add(buttons, BorderLayout.SOUTH);
        // The panel listens to its own three buttons, and actionPerformed tells them apart by the
        // event source.
        m_AddButton.addActionListener(this);
        m_RemoveButton.addActionListener(this);
        m_OkButton.addActionListener(this);
    }

    /**
     * policyNode must not be null, since its first child is read straight away. Rows are cleared
     * first so that a second call replaces the table instead of appending to it.
     */
    public void setPolicyNode(Element policyNode)
    {
        m_PolicyNode = policyNode;
        m_Model.setRowCount(0);
        for (Node child = policyNode.getFirstChild(); child != null; child = child.getNextSibling())
        {
            // Only direct children count, so a Rule nested deeper is neither shown nor replaced by
            // SaveRules.
            if (Node.ELEMENT_NODE == child.getNodeType() && g_strRule.equals(child.getNodeName()))
            {
                Element rule = (Element) child;
                // A missing attribute reads as an empty string under DOM getAttribute. For
                // example, a Rule with name "Chain letters", action "delete" and text "forward
                // this to everyone" becomes that three-cell row.
                m_Model.addRow(new Object[] { rule.getAttribute(g_strName), GetText(rule), rule.getAttribute(g_strAction) });
            }
        }
    }

    public void addOkActionListener(ActionListener listener)
    {
        m_OkListeners.addElement(listener);
    }

    /**
     * Disabling a JPanel does not disable its children, so the state is passed on to the table and
     * to each button.
     */
    public void setEnabled(boolean bEnabled)
    {
        super.setEnabled(bEnabled);
        m_Table.setEnabled(bEnabled);
        m_AddButton.setEnabled(bEnabled);
        m_RemoveButton.setEnabled(bEnabled);
        m_OkButton.setEnabled(bEnabled);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_AddButton)
        {
            // A new row holds three empty strings, so if it is saved unedited it becomes a Rule
            // with empty attributes and an empty text node.
            m_Model.addRow(new Object[] { "", "", "" });
        }
        if (e.getSource() == m_RemoveButton)
        {
            // These are view indexes used as model indexes, which match because the table has no
            // sorter or filter.
            int[] iRows = m_Table.getSelectedRows();
            // Removes from the highest index down so that earlier removals do not shift later
            // ones: with {1, 2} selected, row 2 goes first, then row 1.
            for (int i = iRows.length - 1; i >= 0; i--)
            {
                m_Model.removeRow(iRows[i]);
            }
        }
        if (e.getSource() == m_OkButton && m_PolicyNode != null)
        {
            SaveRules();
            // Listeners get a new event with this panel as the source and "OK" as the command, not
            // the button's own event.
            ActionEvent ok = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK");
            for (int i = 0; i < m_OkListeners.size(); i++)
            {
                ((ActionListener) m_OkListeners.elementAt(i)).actionPerformed(ok);
            }
        }
    }

    // Replaces the node's Rule children with the rows, in table order; other children stay.
    void SaveRules()
    {
        // Ends an open cell edit so the text being typed reaches the model; otherwise the last
        // edited cell would be saved with its old value.
        if (m_Table.isEditing())
        {
            m_Table.getCellEditor().stopCellEditing();
        }
        Node child = m_PolicyNode.getFirstChild();
        while (child != null)
        {
            // The next sibling is read before removal, because a detached child has no next
            // sibling and the loop would stop early.
            Node next = child.getNextSibling();
            if (Node.ELEMENT_NODE == child.getNodeType() && g_strRule.equals(child.getNodeName()))
            {
                // Text, comments and other elements stay in place, and the new Rules are appended
                // after them, so a Rule that stood before a GruntScan element ends up after it.
                m_PolicyNode.removeChild(child);
            }
            child = next;
        }
        // New elements are created by the node's own document, since DOM nodes can be appended
        // only within the document that made them.
        Document doc = m_PolicyNode.getOwnerDocument();
        for (int i = 0; i < m_Model.getRowCount(); i++)
        {
            Element rule = doc.createElement(g_strRule);
            // String.valueOf writes each cell by its toString, and a null cell becomes the text
            // "null".
            rule.setAttribute(g_strName, String.valueOf(m_Model.getValueAt(i, 0)));
            rule.setAttribute(g_strAction, String.valueOf(m_Model.getValueAt(i, 2)));
            rule.appendChild(doc.createTextNode(String.valueOf(m_Model.getValueAt(i, 1))));
            m_PolicyNode.appendChild(rule);
        }
    }

    // The text children of an element, joined (the Xerces 1 DOM has no getTextContent).
    static String GetText(Element element)
    {
        // Only direct TEXT_NODE children are joined, with no trimming. CDATA sections and text
        // inside nested elements are skipped, and an element with no text gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (Node.TEXT_NODE == child.getNodeType())
            {
                sb.append(child.getNodeValue());
            }
        }
        return sb.toString();
    }
}
