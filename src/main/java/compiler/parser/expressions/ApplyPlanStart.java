/*
 * Writes the cell expression's code, then the apply-plan-start command tag, so the cell value
 * comes before the command in postfix order.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;

public final class ApplyPlanStart implements Expression {

    private final Expression cellExpression;

    public ApplyPlanStart(final Expression cellExpression) {
        this.cellExpression = cellExpression;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        this.cellExpression.writePCode(builder);
        builder.append(CalcCommandsTag.APPLY_PLAN_START.getPCode());
    }
}
