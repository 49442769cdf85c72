/*
 * Compiles input, output and status references: all parameters are written in order, then one tag
 * chosen by the token and, for input and output, by the parameter count.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;
import compiler.parser.tokens.SymbolTokens;

import java.util.List;

public final class InOutReference implements Expression {

    private final SymbolTokens function;

    private final List<Expression> parameters;

    /**
     * The list is kept as given, and its size at write time decides between the word and bit tags.
     */
    public InOutReference(final SymbolTokens function, final List<Expression> parameters) {
        this.function = function;
        this.parameters = parameters;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        for (final Expression expression : this.parameters) {
            expression.writePCode(builder);
        }
        switch (this.function) {
            case INREF: {
                // Exactly one parameter selects the word form; any other count, including zero or
                // two, selects the bit form.
                if (1 == this.parameters.size()) {
                    builder.append(CalcCommandsTag.CALC_INWORDREF.getPCode());
                } else {
                    builder.append(CalcCommandsTag.CALC_INBITREF.getPCode());
                }
                break;
            }
            case OUTREF: {
                if (1 == this.parameters.size()) {
                    builder.append(CalcCommandsTag.CALC_OUTWORDREF.getPCode());
                } else {
                    builder.append(CalcCommandsTag.CALC_OUTBITREF.getPCode());
                }
                break;
            }
            // Status uses a single tag whatever the parameter count.
            case SCNSTATUS:
                builder.append(CalcCommandsTag.CALC_NODESTATUS.getPCode());
                break;
        }
    }
}
