/*
 * Stores the sheet as a list of rows, each a list of cells, reached as cells.get(row).get(column),
 * and builds the two default layouts. Lookups accept either indexes or a letter-plus-number
 * address, and iteration yields cells row by row through CellIMatrixIterator.
 */
package tree.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds data for 99x26
 */
public class CellMatrix implements Iterable<Cell> {

    private final List<List<Cell>> cells;
    private static final int NUMBER_OF_ROWS = 99;
    public static final int NUMBER_OF_COLUMNS = 26;

    public CellMatrix(List<List<Cell>> cells) {
        this.cells = cells;
    }

    // Builders

    private static void fillMatrix(List<List<Cell>> matrix) {
        // Appends rows until there are 99, numbering each new row by the current size, so rows
        // already present keep their place and new cells get row numbers matching their index.
        while (matrix.size() < NUMBER_OF_ROWS) {
            int currentRow = matrix.size();
            List<Cell> cells = new ArrayList<>();
            for (int column = 0; column < NUMBER_OF_COLUMNS; column++) {
                cells.add(new Cell(column, currentRow));
            }
            matrix.add(cells);
        }
    }

    private static void addFunctionCells(List<List<Cell>> matrix) {

        // Row 0: Labelled "Input parameters" with some uneditable param cells

        List<Cell> paramRow = new ArrayList<>();

        Cell firstInput = new Cell(";Input parameters...", 0, 0);
        firstInput.setFunction(true);
        firstInput.setEditable(false);
        paramRow.add(firstInput);

        for (int input = 1; input < NUMBER_OF_COLUMNS; input++) {
            Cell paramSlot = new Cell("0 ;Param " + input, input, 0);
            paramSlot.setFunction(true);
            paramSlot.setEditable(false);
            paramRow.add(paramSlot);
        }
        matrix.add(paramRow);

        // Row 1: Output parameters

        List<Cell> outputCells = new ArrayList<>();
        for (int output = 0; output < NUMBER_OF_COLUMNS; output++) {
            Cell cell = new Cell(output, 1);
            cell.setFunction(true);
            outputCells.add(cell);
        }
        matrix.add(outputCells);
    }

    public static CellMatrix getDefaultSheetMatrix() {
        ArrayList<List<Cell>> cells = new ArrayList<>();
        fillMatrix(cells);
        return new CellMatrix(cells);
    }

    public static CellMatrix getDefaultFunctionMatrix() {
        ArrayList<List<Cell>> cells = new ArrayList<>();
        // The two function rows must be added first; fillMatrix then stops at 99 rows, so the
        // result has rows 0 and 1 for parameters and rows 2 to 98 blank.
        addFunctionCells(cells);
        fillMatrix(cells);
        return new CellMatrix(cells);
    }

    // Getters

    public int numberOfRows() {
        return cells.size();
    }

    public int numberOfColumns() {
        // Measured on the first row, so a matrix with no rows throws IndexOutOfBoundsException.
        return cells.get(0).size();
    }

    public Cell getCell(String address) {
        // A single letter followed by a number: "C5" gives column 2 and row 4. Lowercase letters
        // fall outside A to Z and are rejected.
        char col = address.charAt(0);
        String rowStr = address.substring(1);
        int column = col - 65; // 'A' (65) -> 0, 'B' (66) -> 1, ...
        if (column < 0 || column >= NUMBER_OF_COLUMNS) {
            throw new IllegalArgumentException("Invalid column letter");
        }
        try {
            int row = Integer.parseInt(rowStr) - 1;
            // This exception is not a NumberFormatException, so it passes the catch below
            // unchanged; only unparsable text such as "C" or "Cx" gets the row-number message.
            if (row < 0 || row >= NUMBER_OF_ROWS) {
                throw new IllegalArgumentException("Row out of range");
            }
            return getCell(column, row);
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("Cannot identify valid row number");
        }
    }

    public Cell getCell(int column, int row) {
        return cells.get(row).get(column);
    }

    @Override
    public Iterator<Cell> iterator() {
        return new CellIMatrixIterator(cells);
    }
}
