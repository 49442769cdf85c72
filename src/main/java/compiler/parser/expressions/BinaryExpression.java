/*
 * Compiles a two-operand operator into postfix code: the left operand's code, then the right
 * operand's, then a single tag picked from the operator token. Arithmetic, bitwise, shift and
 * roll, comparison and logical operators each map to their own tag. Example: a - b becomes the
 * code for a, the code for b, then the minus tag.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;
import compiler.parser.tokens.SymbolTokens;
import compiler.parser.tokens.Token;

public final class BinaryExpression implements Expression {

    private final SymbolTokens type;

    private final Expression left;

    private final Expression right;

    public BinaryExpression(final Token token, final Expression left, final Expression right) {
        // The cast requires the parser to pass a SymbolTokens value; any other Token kind throws
        // ClassCastException here, when the node is built.
        this.type = (SymbolTokens) token;
        this.left = left;
        this.right = right;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        // Left is written before right, so for order-sensitive operators such as MINUS, DIVIDE and
        // POWER the operands appear in source order.
        this.left.writePCode(builder);
        this.right.writePCode(builder);
        // A null type throws NullPointerException at the switch; a symbol not listed appends
        // nothing after the operands.
        switch (type) {
            case MULTIPLY:
                builder.append(CalcCommandsTag.CALC_MULTIPLY.getPCode());
                break;
            case DIVIDE:
                builder.append(CalcCommandsTag.CALC_DIVIDE.getPCode());
                break;
            case MODULUS:
                builder.append(CalcCommandsTag.CALC_MODULUS.getPCode());
                break;
            case POWER:
                builder.append(CalcCommandsTag.CALC_POWER.getPCode());
                break;
            case PLUS:
                builder.append(CalcCommandsTag.CALC_PLUS.getPCode());
                break;
            case MINUS:
                builder.append(CalcCommandsTag.CALC_MINUS.getPCode());
                break;
            case BIT_AND:
                builder.append(CalcCommandsTag.CALC_BITAND.getPCode());
                break;
            case BIT_OR:
                builder.append(CalcCommandsTag.CALC_BITOR.getPCode());
                break;
            case BIT_ROLL_LEFT:
                builder.append(CalcCommandsTag.CALC_BRL.getPCode());
                break;
            case BIT_ROLL_RIGHT:
                builder.append(CalcCommandsTag.CALC_BRR.getPCode());
                break;
            case BIT_SHIFT_LEFT:
                builder.append(CalcCommandsTag.CALC_BSL.getPCode());
                break;
            case BIT_SHIFT_RIGHT:
                builder.append(CalcCommandsTag.CALC_BSR.getPCode());
                break;
            case BIT_XOR:
                builder.append(CalcCommandsTag.CALC_BITXOR.getPCode());
                break;
            // Comparisons keep the same operand order, so a < b emits a, then b, then the
            // less-than tag.
            case LESS_THAN:
                builder.append(CalcCommandsTag.CALC_LTHAN.getPCode());
                break;
            case GREATER_THAN:
                builder.append(CalcCommandsTag.CALC_GTHAN.getPCode());
                break;
            case LESS_THAN_OR_EQUALS:
                builder.append(CalcCommandsTag.CALC_LTETO.getPCode());
                break;
            case GREATER_THAN_OR_EQUALS:
                builder.append(CalcCommandsTag.CALC_GTETO.getPCode());
                break;
            case EQUALS:
                builder.append(CalcCommandsTag.CALC_EQUALTO.getPCode());
                break;
            case NOT_EQUALS:
                builder.append(CalcCommandsTag.CALC_NEQUALTO.getPCode());
                break;
            case LOGICAL_AND:
                builder.append(CalcCommandsTag.CALC_AND.getPCode());
                break;
            case LOGICAL_OR:
                builder.append(CalcCommandsTag.CALC_OR.getPCode());
                break;
            case LOGICAL_XOR:
                builder.append(CalcCommandsTag.CALC_XOR.getPCode());
                break;
        }
    }
}
