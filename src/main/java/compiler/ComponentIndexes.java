/*
 * Gives each component model a fixed index, counted from 1 separately for each sheet in
 * first-request order. Two models on sheet A get 1 and 2, and the first one on sheet B gets 1. A
 * model keeps its first index even if it is later requested under a different sheet.
 */
package compiler;

import ixlelix.objects.models.AbstractModel;

import java.util.HashMap;
import java.util.Map;

import tree.model.AbstractTreeModel;

public final class ComponentIndexes {
    private final Map<AbstractModel, Integer> indexes = new HashMap<>();
    private final Map<AbstractTreeModel, Integer> nextIndexes = new HashMap<>();

    public int getComponentIndex(AbstractModel model, AbstractTreeModel sheetModel) {
        if (!indexes.containsKey(model)) {
            if (!nextIndexes.containsKey(sheetModel)) {
                nextIndexes.put(sheetModel, 1);
            }
            int nextIndex = nextIndexes.get(sheetModel);
            indexes.put(model, nextIndex);
            nextIndexes.put(sheetModel, nextIndex + 1);
        }
        return indexes.get(model);
    }
}
