/*
 * Compiles a conditional: the condition's code, the if tag, the then branch, an optional else tag
 * and branch, and a closing endif tag.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;

public final class IfThenExpression implements Expression {

    private final Expression condition;

    private final Expression thenStatement;

    private final Expression elseStatement;

    public IfThenExpression(final Expression condition, final Expression thenStatement, final Expression elseStatement) {
        this.condition = condition;
        this.thenStatement = thenStatement;
        this.elseStatement = elseStatement;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        this.condition.writePCode(builder);
        builder.append(CalcCommandsTag.CALC_IF.getPCode());
        this.thenStatement.writePCode(builder);
        // The else tag is written only when an else branch exists, so "if a then b" emits a, IF,
        // b, ENDIF.
        if (null != elseStatement) {
            builder.append(CalcCommandsTag.CALC_ELSE.getPCode());
            this.elseStatement.writePCode(builder);
        }
        builder.append(CalcCommandsTag.CALC_ENDIF.getPCode());
    }
}
