/*
 * Writes the cell expression's code, then the retrieve-plan-start tag, the same layout
 * ApplyPlanStart uses with a different tag.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;

public final class RetreivePlanStart implements Expression {

    private final Expression cellExpression;

    public RetreivePlanStart(final Expression cellExpression) {
        this.cellExpression = cellExpression;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        this.cellExpression.writePCode(builder);
        builder.append(CalcCommandsTag.RETRIEVE_PLAN_START.getPCode());
    }
}
