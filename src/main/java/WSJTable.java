import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * WSJTable
 * Uses the cell value as the tooltip for the table cell
 * <p>
 * @see JTable
 */
public class WSJTable extends JTable {
	private int		m_iLastRow = -1;
	private int		m_iLastCol = -1;
	private Date	m_lastTime = null;
	private boolean bEnableToolTips = true;
	
	public WSJTable(){
		this(null, null, null);
	}

	public WSJTable(TableModel tm) {
		this(tm, null, null);
	}

	public WSJTable(TableModel tm, TableColumnModel cm) {
		this(tm, cm, null);
	}

	public WSJTable(TableModel tm, TableColumnModel cm, ListSelectionModel sm) {
		super(tm, cm, sm);
	}

	public WSJTable(int numRows, int numColumns) {
		this(new DefaultTableModel(numRows, numColumns));
	}

	public WSJTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
	}

	public WSJTable(final Object[][] rowData, final Object[] columnNames) {
		super(rowData, columnNames);
	}

	/**
	 * Overridden only to make JTable's protected method public.
	 */
	public void resizeAndRepaint(){
		super.resizeAndRepaint();
	}
	
	public void enableToolTips(boolean bEnable){
		bEnableToolTips = bEnable;
	}
	
	/**
	 * No tooltip while the mouse stays in the same cell within 250 ms of the last tooltip. With
	 * the last tooltip at t=1000, the same cell gives null at t=1200 and text at t=1300.
	 */
	public String getToolTipText(MouseEvent e) {
		if(bEnableToolTips == false)
			return null;
		
		// Find the row and column
		int iRow = rowAtPoint(e.getPoint());
		int iCol = columnAtPoint(e.getPoint());

		// No cell under the pointer, e.g. below the last row
		if(iRow == -1 || iCol == -1)
			return null;

		// See if the mouse hasn't moved
		if(m_lastTime == null){
			m_iLastRow = iRow;
			m_iLastCol = iCol;
			m_lastTime = new Date();
		} else{
			// Store current time
			Date dtNow = new Date();
			
			// Verify that it has already been 1/4 second
			if(m_iLastRow == iRow && m_iLastCol == iCol){
				if(m_lastTime.getTime() + 250 > dtNow.getTime()){
					return null;
				}
			}
		}

		// Get the text
		Object itemValue = getValueAt(iRow, iCol);

		// Return null if text is null
		if(itemValue == null){
			return null;
		}

		// Verify that text has data
		if(itemValue.toString().equals("")){
			return null;
		}
				
		// Cache the mouse position and time stamp
		m_lastTime = new Date();
		m_iLastRow = iRow;
		m_iLastCol = iCol;

		// Set the text
		return itemValue.toString();
	}

	public Point getToolTipLocation(MouseEvent e) {
		if(bEnableToolTips == false)
			return null;
		
		// Find the row and column
		int iRow = rowAtPoint(e.getPoint());
		int iCol = columnAtPoint(e.getPoint());

		// No cell under the pointer, e.g. below the last row
		if(iRow == -1 || iCol == -1)
			return null;

		// Get the text
		Object itemValue = getValueAt(iRow, iCol);

		// Return null if text is null
		if(itemValue == null){
			return null;
		}

		// Verify that text has data
		if(itemValue.toString().equals("")){
			return null;
		}

		// Place the tooltip over the cell's top-left corner
		Point point = getCellRect(iRow, iCol, true).getLocation();
		// Shifted 1 px left and 2 px up from the cell corner; the rectangle includes intercell
		// spacing.
		point.translate(-1,-2);
		return point;
	}
}
