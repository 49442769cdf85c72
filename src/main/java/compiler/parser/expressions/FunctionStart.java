/*
 * Marks the start of a function by pushing its sheet index as an integer token, then the
 * function-start tag, so the index precedes the tag.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;
import compiler.parser.tokens.IntegerToken;

public final class FunctionStart implements Expression {

    private final IntegerToken functionSheetIndex;

    public FunctionStart(final IntegerToken functionSheetIndex) {
        this.functionSheetIndex = functionSheetIndex;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        this.functionSheetIndex.writePCode(builder);
        builder.append(CalcCommandsTag.FUNCTION_START.getPCode());
    }
}
