/*
 * Supplies a one-column, read-only row header that shows 1-based row numbers up to a stored count.
 * Writes and listener registration are ignored, so no view is notified when the count changes.
 */
package odt;

import javax.swing.event.TableModelListener;

import net.tseu.gui.table.RowHeaderModel;

public class CellAreaRowHeaderModel implements RowHeaderModel {

    private static final long serialVersionUID = 1L;
    private int numberOrRows;

    public CellAreaRowHeaderModel(int numberOrRows) {
        this.numberOrRows = numberOrRows;
    }

    /**
     * Fires no event, because no listeners are kept.
     */
    public void setRowsCount(int numberOrRows) {
        this.numberOrRows = numberOrRows;
    }

    public void updateRows() {
        
    }

    public int getRowCount() {
        return numberOrRows;
    }

    public int getColumnCount() {
        return 1;
    }

    public String getColumnName(int column) {
        return "";
    }

    public Class<?> getColumnClass(int column) {
        return String.class;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public Object getValueAt(int row, int column) {
        // Row 0 is shown as "1".
        return Integer.toString(row + 1);
    }

    public void setValueAt(Object value, int row, int column) {
    }
    
    public void addTableModelListener(TableModelListener l) {
    }
    
    public void removeTableModelListener(TableModelListener l) {
    }
}
