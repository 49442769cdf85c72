/*
 * Writes a fixed declaration command with a constant eight-character literal operand, using
 * nothing from the tree or compiler state.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;

public final class AutovarDeclaration implements Expression {

    public void writePCode(final StringBuilder builder) {
        builder.append(CalcCommandsTag.CALC_AUTOVARDECLARE.getPCode()).append("00000000");
    }
}
