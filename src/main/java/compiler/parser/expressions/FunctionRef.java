/*
 * Writes only the function reference tag, with no operands and no state.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;

public final class FunctionRef implements Expression {

    public void writePCode(final StringBuilder builder) {
        builder.append(CalcCommandsTag.FUNCTION_REF.getPCode());
    }
}
