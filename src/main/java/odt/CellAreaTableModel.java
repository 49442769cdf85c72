/*
 * Adapts a CellMatrix to a Swing table. The Cell objects themselves are the values, and an edit
 * writes the entered string into the cell's code, then fires an update for that one cell.
 * Editability is decided by each cell.
 */
package odt;

import javax.swing.table.AbstractTableModel;

import tree.model.Cell;
import tree.model.CellMatrix;

public class CellAreaTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * Only 26 titles exist, so getColumnName throws for column 26 or above.
     */
    private final String[] columnTitles = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final CellMatrix matrix;

    /**
     * Stored only; isCellEditable does not consult these, and both start at 0.
     */
    private int firstEditableRow;
    private int firstEditableCol;

    public CellAreaTableModel(final CellMatrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        // The matrix is indexed column first, the reverse of Swing's (row, column) order.
        return matrix.getCell(column, row).isEditable();
    }

    @Override
    public Cell getValueAt(int row, int column) {
        return matrix.getCell(column, row);
    }

    public boolean isValueEmpty(final int row, final int column) {
        return matrix.getCell(column, row).isEmpty();
    }

    @Override
    public void setValueAt(Object value, final int row, final int column) {
        // Assumes the editor supplies a String; any other type throws a ClassCastException.
        matrix.getCell(column, row).setCode((String) value);
        fireTableCellUpdated(row, column);
    }

    @Override
    public int getColumnCount() {
        return matrix.numberOfColumns();
    }

    @Override
    public int getRowCount() {
        return matrix.numberOfRows();
    }

    @Override
    public String getColumnName(final int column) {
        return columnTitles[column];
    }

    public int getFirstEditableRow() {
        return firstEditableRow;
    }

    public void setFirstEditableRow(int firstEditableRow) {
        this.firstEditableRow = firstEditableRow;
    }

    public int getFirstEditableCol() {
        return firstEditableCol;
    }

    public void setFirstEditableCol(int firstEditableCol) {
        this.firstEditableCol = firstEditableCol;
    }
}
