/*
 * Commits one compiled cell: its expression is rendered as p-code text and sent as an update for
 * that cell's position on the sheet, with the cell's code as its name.
 */
package compiler.results;

import compiler.parser.expressions.Expression;

import odt.OutputDisplayer;

import tree.model.Cell;

import utils.SQLAccessor;
import utils.SQLRuntimeException;

/**
 * Result pair for storing cells.
 */
public final class CellResult implements Result {

    private final Cell cell;
    
    private final int sheetIndex;
    
    private final Expression expression;
    
    public CellResult(final Expression expression,final Cell cell, final int sheetIndex) {
        this.cell = cell;
        this.sheetIndex = sheetIndex;
        this.expression = expression;
    }
    
    @Override
    public void commit(final SQLAccessor accessor, final OutputDisplayer out) {
        // Both indices are checked before any p-code is built, so a negative sheet or cell index
        // throws and nothing is sent.
        if (sheetIndex < 0) {
            throw new SQLRuntimeException ("INTERNAL ERROR: Invalid sheetID :" + sheetIndex);
        }
        final int cellIndex = cell.getIndex ();
        if (cellIndex < 0) {
            throw new SQLRuntimeException ("INTERNAL ERROR: Cell index is negative. Value: " + cellIndex);
        }
        
        final String cellName = cell.getCode();
        final StringBuilder pCode = new StringBuilder();
        // Each Expression appends its own encoding; an integer literal, for example, writes its
        // number tag and then a hex value.
        expression.writePCode(pCode);
        
        // Send a cell update request for the sheet and index.
        accessor.sendSheetCellUpdate(sheetIndex, cellIndex, pCode.toString(), cellName);
    }
}
