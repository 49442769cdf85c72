/*
 * Walks a list of cell lists as one flat sequence, finishing each inner list before moving to the
 * next. hasNext is what moves to the next list, so next is only reliable right after a true
 * hasNext.
 */
package tree.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapts List<List<Cell>> into Iterator<Cell>
 */
public class CellIMatrixIterator implements Iterator<Cell> {

    private final Iterator<List<Cell>> cellColumnIterator;
    private Iterator<Cell> cellIterator;

    public CellIMatrixIterator(List<List<Cell>> cellColumns) {
        cellColumnIterator = cellColumns.iterator();
        if (cellColumnIterator.hasNext()) {
            cellIterator = cellColumnIterator.next().iterator();
        } else {
            // An empty outer list gets an empty inner iterator, so hasNext can report false
            // without null checks.
            cellIterator = (new ArrayList<Cell>()).iterator();
        }
    }

    @Override
    public boolean hasNext() {
        if (cellIterator.hasNext()) {
            return true;
        } else if (cellColumnIterator.hasNext()) {
            cellIterator = cellColumnIterator.next().iterator();
            return hasNext(); // Recurs in case of empty column
        }
        return false;
    }

    @Override
    public Cell next() {
        return cellIterator.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
