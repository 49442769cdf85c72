/*
 * Wraps a complete calculation: the sub-expression's code is followed by an end tag marking where
 * that calculation finishes.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;

public final class CalcExpression implements Expression {

    private final Expression subExpression;

    public CalcExpression(final Expression subExpression) {
        this.subExpression = subExpression;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        this.subExpression.writePCode(builder);
        builder.append(CalcCommandsTag.CALC_END.getPCode());
    }
}
