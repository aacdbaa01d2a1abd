import javax.swing.table.AbstractTableModel;

/**
 * Table model whose data store can hold more rows than the table shows. getRowCount reports only
 * the visible count, and the store grows in steps as AddItem commits rows.
 */
class WSTableModel extends AbstractTableModel {

    private int m_iRowSize = 0 ;
    private int m_iColSize = 0 ;
    private int m_iVisibleRowSize = 0 ;
    /**
     * AddItem grows the store by this many rows whenever the visible count reaches the store size.
     */
    private int m_iRowIncSize = 20 ;		// how much to increment the row data store by
    private String[] m_ColNames = null ;
    private Object[][] m_Data = null;

    /////////////////////////////////////////////////////////////////////////////////////
    // The size of the row/column data should not change except through this interface //
    // Removing rows is implemented here. Adding rows to the table is handled by adding //
    // rows to the data array up to the data size specified by the view. Set AddItem() //
    // "bInc" flag to "false" to fill in the data store and set the bInc flag when the //
    // data is valid. This will increment the view size and the data array used to     //
    // fill this view.                                                                 //
    /////////////////////////////////////////////////////////////////////////////////////
    public WSTableModel ( int iRowHeight, int iColWidth ) {
    	// iRowHeight should be the size of the data store
    	// iColWidth should be the number of columns in the view
        m_iRowSize = iRowHeight ;
        m_iColSize = iColWidth ;
        m_ColNames = new String[iColWidth];
        // The store is a String[][], so storing any non-String value through setValueAt or AddItem
        // throws ArrayStoreException.
        m_Data = new String[iRowHeight][iColWidth];
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Increment the size of the data array                                            //
    /////////////////////////////////////////////////////////////////////////////////////
    public int incRowSize ( int iRowCount ) {
    	// A zero or negative count leaves the store as it is and just returns the current size.
    	if ( iRowCount > 0 ) {
	        // Example: a 20-row store grown by 20 becomes 40 rows. Rows 0..19 are copied and rows
	        // 20..39 start null.
	        Object[][] objData = new String[m_iRowSize + iRowCount][m_iColSize];
	
	        for ( int c = 0 ; c < m_iColSize ; c++ ) {
	            for ( int r = 0 ; r < m_iRowSize ; r++ ) {
	                objData[r][c] = m_Data[r][c];
	            } // fill new array just up to current rows
	        }
	        m_Data = objData;
	        m_iRowSize += iRowCount;
    	}
        return m_iRowSize;
    }

    /**
     * Resizes the store to exactly iRowCount rows. Shrinking drops the trailing rows and growing
     * adds null rows. The visible row count is not changed here.
     */
    public int setRowSize ( int iRowCount ) {
        // When shrinking, the copy limit is cut first so the loop never reads past the new array.
        if ( iRowCount < m_iRowSize ) m_iRowSize = iRowCount ;
        Object[][] objData = new String[iRowCount][m_iColSize];

        for ( int c = 0 ; c < m_iColSize ; c++ ) {
            for ( int r = 0 ; r < m_iRowSize ; r++ ) {
                objData[r][c] = m_Data[r][c];
            } // fill new array just up to current rows
        }
        m_Data = objData;
        m_iRowSize = iRowCount;

        return m_iRowSize;
    }

    public int getRowSize () {
        return m_iRowSize ;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Data may be manipulated if view size <= data array size                         //
    /////////////////////////////////////////////////////////////////////////////////////
    public void setVisibleRowCount ( int iRowCount ) {
        // No bounds check. Rows past the store size read as null through getValueAt.
        m_iVisibleRowSize = iRowCount ;
    }

    public int getVisibleRowCount () {
        return m_iVisibleRowSize ;
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    //  The following methods are implemented to override default functionality           //
    ////////////////////////////////////////////////////////////////////////////////////////

    public int getColumnCount () {
        return m_iColSize ;
    }

    public int getRowCount () {
        // JTable sees only the committed rows, not the spare capacity of the store.
        return m_iVisibleRowSize ;
    }

    public String getColumnName ( int col ) {
        return m_ColNames[col] ;
    }
    public void setColumnName ( int col, String strColName ) {
        if ( col >= 0 && col < m_iColSize ) m_ColNames[col] = strColName ;
    }

    public Object getValueAt ( int row, int col ) {
        Object rObject = null ;
        // Bounds are checked against the store size rather than the visible count. Filled but
        // uncommitted rows can still be read, and out-of-range cells give null instead of
        // throwing.
        if ( row >= 0 && row < m_iRowSize && col >= 0 && col < m_iColSize ) {
            rObject = m_Data[row][col] ;
        }
        return rObject ;
    }

    public void setValueAt ( Object obj, int row, int col ) {
        // Out-of-range writes are dropped silently.
        if ( row >= 0 && row < m_iRowSize && col >= 0 && col < m_iColSize ) {
            m_Data[row][col] = obj ;
        }
    }

    /**
     * Every column reports String, matching the String[][] store.
     */
    public Class getColumnClass(int columnIndex) {
        return "".getClass() ;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false ;
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    //  Methods to add/remove/clear items in the view                                     //
    ////////////////////////////////////////////////////////////////////////////////////////
    public int AddItem ( int col, Object obj, boolean bInc ) {
        // Writes into the first row not yet shown, at index = visible count. Call with bInc false
        // for each column but the last, then true to commit the row. Returns -1 only for a bad
        // column. The store must hold at least one row when the first item is added.
        int iRowInserted = -1 ; // not added
        if ( col >= 0 && col < m_iColSize ) {
        	iRowInserted = m_iVisibleRowSize ;
            m_Data[iRowInserted][col] = obj;
            // one row completed
            if ( bInc ) {
                m_iVisibleRowSize++ ;
                // Keeps the next write index inside the store. Example: with a 20-row store and 19
                // visible, row 19 is written, the visible count becomes 20, and the store grows to
                // 40.
                if ( m_iVisibleRowSize >= m_iRowSize ) {
                    incRowSize ( m_iRowIncSize );
                }
            }
        }
        return iRowInserted ;
    }

    /**
     * No bounds check: an index outside the store throws ArrayIndexOutOfBoundsException. All
     * columns are swapped.
     */
    public void SwapItems ( int iRow1, int iRow2 ) {
        Object obj = null ;
        for ( int c = 0 ; c < m_iColSize ; c++ ) {
            obj = m_Data[iRow1][c] ;
            m_Data[iRow1][c] = m_Data[iRow2][c] ;
            m_Data[iRow2][c] = obj ;
        }
    }

    public void RemoveRow ( int iRow ) {
        // Rows below iRow shift up by one. The last visible row needs no shift, so it is excluded
        // here but still dropped by the decrement. The old last row's values stay in the store
        // just past the new count.
        if ( iRow >= 0 && iRow < m_iVisibleRowSize - 1 ) {
            for ( int c = 0 ; c < m_iColSize ; c++ ) {
                for ( int r = iRow ; r < m_iVisibleRowSize - 1 ; r++ ) {
                    m_Data[r][c] = m_Data[r + 1][c];
                }
            }
        }
        // The visible count drops by one whatever iRow is.
        m_iVisibleRowSize-- ;
    }

    public void RemoveSelectedRows ( int[] arRows ) {
        // Each removal shifts later rows up, so the ascending indexes (as JTable.getSelectedRows
        // gives them) are removed from the last one down. Example: {2,3} on rows 0..5 removes
        // rows 2 and 3.
        for ( int r = arRows.length - 1 ; r >= 0 ; r-- ) {
            RemoveRow ( arRows[r] );
        }
    }
}
