/*
 * Extends the window-backed tree node with a grid of cells and a list of widths, one per column.
 * Cell lookups and iteration go straight to the shared CellMatrix, while widths are read and
 * replaced by column index.
 */
package tree.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractTreeCellModel extends AbstractTreeModel
        implements Iterable<Cell> {

    private final CellMatrix cells;
    private final List<Integer> widths; // null = default
    private static final int NUMBER_COLUMNS = 26; // A-Z number of columns

    public AbstractTreeCellModel(WindowModel base,
            CellMatrix cells,
            List<Integer> widths) {
        super(base);
        this.cells = cells;
        this.widths = widths;
    }

    /**
     * Builds 26 null entries, one per column, in a growable ArrayList so that setColumnWidth can
     * replace them later.
     */
    protected static List<Integer> getDefaultWidths() {
        List<Integer> ret = new ArrayList<>(NUMBER_COLUMNS);
        for (int index = 0; index < NUMBER_COLUMNS; index++) {
            ret.add(null);
        }
        return ret;
    }

    @Override
    public Iterator<Cell> iterator() {
        return cells.iterator();
    }

    public Integer getColumnWidth(int column) {
        return widths.get(column);
    }

    public List<Integer> getColumnWidths() {
        return Collections.unmodifiableList(widths);
    }

    /**
     * remove(int) drops by index, not by value, and add puts the new width back at that same
     * index, so the list keeps its size; for example, column 3 changes only entry 3.
     */
    public void setColumnWidth(int column, int newWidth) {
        widths.remove(column);
        widths.add(column, newWidth);
    }

    public boolean isCellEmpty(int column, int row) {
        return cells.getCell(column, row).getCode().isEmpty();
    }

    public Cell getCell(String address) {
        return cells.getCell(address);
    }

    public CellMatrix getCells() {
        return cells;
    }

    public int getPriorityLayer() {
        return 0;
    }
}
