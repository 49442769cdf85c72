/*
 * Brackets the sub-expression's code between debug-on and debug-off tags, so everything it emits,
 * nested expressions included, sits inside that pair.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;

public final class DebugExpression implements Expression {

    private final Expression subExpression;

    public DebugExpression(final Expression subExpression) {
        this.subExpression = subExpression;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        builder.append(CalcCommandsTag.DEBUG_ON.getPCode());
        this.subExpression.writePCode(builder);
        builder.append(CalcCommandsTag.DEBUG_OFF.getPCode());
    }
}
