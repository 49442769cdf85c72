/*
 * Walks a rectangular block of cells from a table whose model is a CellAreaTableModel, column by
 * column and top to bottom within each column. The object is its own iterator, so iterator() hands
 * back the same cursor and the block can be traversed only once. Static factories build blocks
 * from the current selection, from one row, or from a row together with the next.
 */
package odt;

import java.util.Iterator;

import javax.swing.JTable;

import tree.model.Cell;

public final class CellAreaIterable implements Iterable<Cell>, Iterator<Cell> {

    /**
     * All four bounds are inclusive.
     */
    private final int rowStart;
    private final int rowEnd;
    private final int colStart;
    private final int colEnd;
    private final CellAreaTableModel model;
    
    /**
     * Position of the next cell to be returned.
     */
    private int currentRow;
    private int currentColumn;

    /**
     * An out-of-order, negative or oversized range is replaced by an empty one (end -1), so the
     * iteration yields no cells.
     */
    public CellAreaIterable(int rowStart, int rowEnd, int colStart, int colEnd, JTable table) {
        // Fails with a ClassCastException unless the table's model is a CellAreaTableModel.
        model = (CellAreaTableModel)table.getModel();
        final int rowCount = model.getRowCount();
        if(0<=rowStart && rowEnd<rowCount && rowStart<=rowEnd){
            this.rowStart = rowStart;
            this.rowEnd = rowEnd;
        }else{
            System.err.println("Error: problem with row");
            this.rowStart = 0;
            this.rowEnd = -1;
        }
        final int columnCount = model.getColumnCount();
        if(0<=colStart && colEnd<columnCount && colStart<=colEnd){
            this.colStart = colStart;
            this.colEnd = colEnd;
        }else{
            System.err.println("Error: problem with column");
            this.colStart = 0;
            this.colEnd = -1;
        }
        currentRow = this.rowStart;
        currentColumn = this.colStart;
    }

    @Override
    public Iterator<Cell> iterator() {
        return this;
    }

    @Override
    public boolean hasNext() {
        // For an empty range the end is -1, so this is false from the start.
        return currentColumn <= colEnd && currentRow <= rowEnd;
    }

    @Override
    public Cell next() {
        // Does not check hasNext; calling it after the end reads outside the block.
        final Cell valueAt = model.getValueAt(currentRow, currentColumn);
        currentRow++;
        // For rows 2..3 and columns 0..1 the order is (2,0), (3,0), (2,1), (3,1).
        if (rowEnd < currentRow) {
            currentRow = rowStart;
            currentColumn++;
        }
        return valueAt;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public static Iterable<Cell> getSelectionIterable(final JTable table){
        // With nothing selected, getSelectedRow returns -1 and the block is empty; a
        // non-contiguous selection yields its whole bounding rectangle.
        return new CellAreaIterable(table.getSelectedRow(), table.getSelectionModel().getMaxSelectionIndex(),
                table.getSelectedColumn(), table.getColumnModel().getSelectionModel().getMaxSelectionIndex(),
                table);
    }
    
    public static Iterable<Cell> getTwoRowIterable(final JTable table, final int row){
        // On the last row, row+1 fails the range check, so the whole iterable is empty.
        return new CellAreaIterable(row, row+1, 0, table.getModel().getColumnCount()-1, table);
    }
    
    public static Iterable<Cell> getRowIterable(final JTable table, int row){
        return new CellAreaIterable(row, row, 0, table.getModel().getColumnCount()-1, table);
    }
}
