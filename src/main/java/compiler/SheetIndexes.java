/*
 * Gives each tree model a fixed index from 1 in the order of first request; repeated requests
 * return the stored index.
 */
package compiler;

import java.util.HashMap;
import java.util.Map;

import tree.model.AbstractTreeModel;

public final class SheetIndexes {
    private final Map<AbstractTreeModel, Integer> indexes = new HashMap<>();
    private int nextIndex = 1;

    public int getSheetIndex(AbstractTreeModel model) {
        if (!indexes.containsKey(model)) {
            indexes.put(model, nextIndex);
            nextIndex++;
        }
        return indexes.get(model);
    }
}
