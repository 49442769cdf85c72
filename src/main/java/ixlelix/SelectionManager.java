/*
 * Contract for a selection policy: which GUIObjects are selected, what kind of policy it is, and
 * iteration over the selection.
 */
package ixlelix;

import ixlelix.objects.GUIObject;

/**
 * Class to manage the selected objects.
 *
 */
public interface SelectionManager extends Iterable<GUIObject>{
    public SelectionTypes getType();

    public void clearSelection();

    public boolean hasSelection();

    public void selectItem(GUIObject currentObject);

    public boolean isSelected(GUIObject object);
}
