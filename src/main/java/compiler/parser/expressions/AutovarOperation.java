/*
 * Compiles an operation on an auto variable into postfix code: three numeric pushes locate the
 * variable, the parameter expressions follow, and one operation tag closes the sequence. The
 * location numbers are read from the shared compiler state's auto variable store when writePCode
 * runs, not when the node is built, so the store must already know the identifier by then.
 */
package compiler.parser.expressions;

import compiler.AutoVarIdentifier;
import compiler.AutoVarStore;
import compiler.CompilerState;
import compiler.parser.CalcCommandsTag;
import compiler.parser.tokens.SymbolTokens;

import java.util.List;

import utils.Utils;

public final class AutovarOperation implements Expression {

    private final SymbolTokens function;

    private final List<Expression> parameters;

    private final AutoVarIdentifier avidentifier;

    private final CompilerState state;

    public AutovarOperation(final AutoVarIdentifier avidentifier, final SymbolTokens function, final List<Expression> parameters, final CompilerState state) {
        this.function = function;
        this.parameters = parameters;
        this.avidentifier = avidentifier;
        this.state = state;
    }

    public void writePCode(final StringBuilder builder) {
        final AutoVarStore autoVarStore = this.state.getAutoVarStore();
        // The pushes go in the order priority layer, sheet index, cell index, the same order
        // AutovarReference uses for the same three values.
        builder.append(CalcCommandsTag.CALC_NUM.getPCode()).append(Utils.convertToHexString(autoVarStore.getPriorityLayer(this.avidentifier)));
        builder.append(CalcCommandsTag.CALC_NUM.getPCode()).append(Utils.convertToHexString(autoVarStore.getSheetIndex(this.avidentifier)));
        builder.append(CalcCommandsTag.CALC_NUM.getPCode()).append(Utils.convertToHexString(autoVarStore.getCellIndex(this.avidentifier)));
        for (final Expression expression : this.parameters) {
            expression.writePCode(builder);
        }
        // A function token that is not listed here appends no tag, leaving only the pushes and
        // parameters; a null token throws NullPointerException.
        switch (this.function) {
            case RESET:
                builder.append(CalcCommandsTag.CALC_VAROP_RESET.getPCode());
                break;
            case INC:
                builder.append(CalcCommandsTag.CALC_VAROP_INC.getPCode());
                break;
            case DEC:
                builder.append(CalcCommandsTag.CALC_VAROP_DEC.getPCode());
                break;
            case TIMER_UP:
                builder.append(CalcCommandsTag.CALC_VAROP_TIMER_UP.getPCode());
                break;
            case TIMER_DOWN:
                builder.append(CalcCommandsTag.CALC_VAROP_TIMER_DOWN.getPCode());
                break;
            case STOP:
                builder.append(CalcCommandsTag.CALC_VAROP_STOP.getPCode());
                break;
        }
    }
}
