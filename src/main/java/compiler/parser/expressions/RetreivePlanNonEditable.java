/*
 * Writes the retrieve-plan tag alone, with no operands and no state.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;

public final class RetreivePlanNonEditable implements Expression {

    @Override
    public void writePCode(final StringBuilder builder) {
        builder.append(CalcCommandsTag.RETRIEVE_PLAN.getPCode());
    }
}
