/*
 * Compiles a reference to a cell, current or historical, with zero, one or two offset expressions.
 * Offsets are written first, then the cell's index as an integer, then a tag chosen by reference
 * kind and by how many offsets were written.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;
import compiler.parser.tokens.IntegerToken;
import compiler.parser.tokens.SymbolTokens;

import java.util.Arrays;
import java.util.List;

import tree.model.Cell;

public final class CellReference implements Expression {

    private final SymbolTokens type;
    private final Cell cell;

    private final Expression xOffset;
    private final Expression yOffset;
    /**
     * Both lists are indexed by offset count 0 to 2, so their order must match the counter set in
     * writePCode.
     */
    private final List<CalcCommandsTag> cellRefs = Arrays.asList(new CalcCommandsTag[]{CalcCommandsTag.CALC_CELLREF0, CalcCommandsTag.CALC_CELLREF1, CalcCommandsTag.CALC_CELLREF2});
    private final List<CalcCommandsTag> histRefs = Arrays.asList(new CalcCommandsTag[]{CalcCommandsTag.CALC_HISTCELLREF0, CalcCommandsTag.CALC_HISTCELLREF1, CalcCommandsTag.CALC_HISTCELLREF2});

    public CellReference(final SymbolTokens type, final Cell cell, final Expression xOffset, final Expression yOffset) {
        this.type = type;
        this.cell = cell;

        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        // The number of offsets written selects the reference command variant.
        int i = 0;
        if (null != this.xOffset) {
            this.xOffset.writePCode(builder);
            i = 1;
            // A y offset is only used when an x offset exists; with x null, y is ignored and the
            // count stays 0.
            if (null != this.yOffset) {
                this.yOffset.writePCode(builder);
                i = 2;
            }
        }
        // Example: x and y both present gives i = 2, so the output is x code, y code, cell index,
        // then CALC_CELLREF2 or CALC_HISTCELLREF2.
        new IntegerToken(this.cell.getIndex()).writePCode(builder);
        switch (this.type) {
            case CELL_REFERENCE:
                builder.append(this.cellRefs.get(i).getPCode());
                break;
            case HISTCELL_REFERENCE:
                builder.append(this.histRefs.get(i).getPCode());
                break;

        }
    }
}
