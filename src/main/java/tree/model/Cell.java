/*
 * One grid cell: a code string, a fixed column and row, and flags that mark its role and whether
 * it may be edited. Its position never changes after construction, so moving content means copying
 * it into another Cell, either wholesale through the copying constructor or code-only through
 * pasteCell.
 */
package tree.model;

public class Cell {

    private String code;
    private final int column;
    private final int row;
    private boolean startPoint;
    private boolean debug;
    private boolean function;
    private boolean editable = true;
    private boolean retrievePlan;
    private boolean storePlan;

    public Cell(String code, int column, int row) {
        this.code = code;
        this.column = column;
        this.row = row;
    }

    public Cell(int column, int row) {
        this.code = "";
        this.column = column;
        this.row = row;
    }

    /**
     * Copies the code and every flag from originalCell but takes the new position, so the copy
     * reports its own address.
     */
    public Cell(int column, int row, Cell originalCell) {
        this.code = originalCell.code;
        startPoint = originalCell.startPoint;
        debug = originalCell.debug;
        function = originalCell.function;
        editable = originalCell.editable;
        retrievePlan = originalCell.retrievePlan;
        storePlan = originalCell.storePlan;
        this.column = column;
        this.row = row;
    }

    // Methods relating to changing data

    public void pasteCell(Cell copyFrom) {
        // Only the code moves; flags such as editable or function stay as they were on this cell.
        code = copyFrom.code;
    }

    public void clear() {
        code = "";
    }

    public void completeClear() {
        // Restores each flag to its field default, including editable back to true, after emptying
        // the code.
        clear();
        startPoint = false;
        debug = false;
        function = false;
        editable = true;
        retrievePlan = false;
        storePlan = false;
    }

    // Getters

    public String getCode() {
        return code;
    }

    public boolean isEmpty() {
        return code.isEmpty();
    }

    public boolean isStartPoint() {
        return startPoint;
    }

    public boolean isDebugState() {
        return debug;
    }

    public boolean isFunction() {
        return function;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isRetrievePlan() {
        return retrievePlan;
    }

    public boolean isStorePlan() {
        return storePlan;
    }

    // Setters

    public void setCode(String newCode) {
        code = newCode;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }
    
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFunction(boolean function) {
        this.function = function;
    }

    public void setRetrievePlan(boolean retrievePlan) {
        this.retrievePlan = retrievePlan;
    }

    public void setStartPoint(boolean startPoint) {
        this.startPoint = startPoint;
    }

    public void setStorePlan(boolean storePlan) {
        this.storePlan = storePlan;
    }

    // Cell address
    
    public int getIndex() {
        if (getRow() < 0 || (getColumn() < 0)) {
            return -1;
        }
        // Row-major number starting at 1: column 1, row 2 gives 2*26+1+1 = 54, and column 0, row 0
        // gives 1.
        return getRow() * CellMatrix.NUMBER_OF_COLUMNS + getColumn() + 1;
    }
    
    public String getAddressString() {
        if (row == -666 && column == -666) {
            return "GUI FIELD";
        } else if (row < 0 || row > 98 || column < 0 || column > 25) {
            // Only rows 0 to 98 and columns 0 to 25 have an address; any other position, apart
            // from the special pair above, reports BAD CELL.
            return "BAD CELL";
        } else {
            // Adding 65 turns column 0..25 into 'A'..'Z', and the row is shown one-based: column
            // 2, row 4 gives C5.
            return Character.toString((char) (column + 65)) + (row + 1);
        }
    }
}
