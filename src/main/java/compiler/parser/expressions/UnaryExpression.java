/*
 * Compiles a one-operand operator: the operand's code, then a tag for logical not, bitwise not or
 * unary minus.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;
import compiler.parser.tokens.SymbolTokens;
import compiler.parser.tokens.Token;

public final class UnaryExpression implements Expression {

    private final SymbolTokens type;

    private final Expression subExpression;

    public UnaryExpression(final Token token, final Expression subExpression) {
        // The cast needs a SymbolTokens token; other Token kinds throw ClassCastException when the
        // node is built.
        this.type = (SymbolTokens) token;
        this.subExpression = subExpression;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        this.subExpression.writePCode(builder);
        switch (this.type) {
            case NOT:
                builder.append(CalcCommandsTag.CALC_NOT.getPCode());
                break;
            case BIT_NOT:
                builder.append(CalcCommandsTag.CALC_BITNOT.getPCode());
                break;
            // MINUS here maps to the unary minus tag, not the subtraction tag BinaryExpression
            // uses for the same token.
            case MINUS:
                builder.append(CalcCommandsTag.CALC_UMINUS.getPCode());
                break;
        }
    }
}
