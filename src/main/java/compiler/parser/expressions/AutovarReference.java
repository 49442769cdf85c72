/*
 * Reads an auto variable by pushing its priority layer, sheet index and cell index, taken from the
 * compiler state's store when code is written, then appending the auto-variable reference tag.
 */
package compiler.parser.expressions;

import compiler.AutoVarIdentifier;
import compiler.AutoVarStore;
import compiler.CompilerState;
import compiler.parser.CalcCommandsTag;

import utils.Utils;

public final class AutovarReference implements Expression {

    private final AutoVarIdentifier identifier;

    private final CompilerState state;

    public AutovarReference(final AutoVarIdentifier identifier, final CompilerState state) {
        this.identifier = identifier;
        this.state = state;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        final AutoVarStore autoVarStore = this.state.getAutoVarStore();
        builder.append(CalcCommandsTag.CALC_NUM.getPCode()).append(Utils.convertToHexString(autoVarStore.getPriorityLayer(this.identifier)));
        builder.append(CalcCommandsTag.CALC_NUM.getPCode()).append(Utils.convertToHexString(autoVarStore.getSheetIndex(this.identifier)));
        builder.append(CalcCommandsTag.CALC_NUM.getPCode()).append(Utils.convertToHexString(autoVarStore.getCellIndex(this.identifier)));
        // The reference tag follows the three location pushes directly, with no parameters between
        // them, unlike AutovarOperation.
        builder.append(CalcCommandsTag.CALC_AUTOVARREF.getPCode());
    }
}
