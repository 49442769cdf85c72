/*
 * Holds at most one selected object in a nullable field; selecting replaces and unselects any
 * earlier choice, and iteration yields a list of zero or one element.
 */
package ixlelix;

import ixlelix.objects.GUIObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This selection manager can only have one object selected at a time.
 *
 */
public class SelectionManagerSingle implements SelectionManager{

    private GUIObject selectedObject = null;

    @Override
    public void clearSelection() {
        if(hasSelection()) {
            selectedObject.unselect();
            selectedObject = null;
        }
    }

    @Override
    public boolean hasSelection() {
        return null != selectedObject;
    }

    @Override
    public void selectItem(GUIObject currentObject) {
        // Clearing first keeps at most one object marked; reselecting the same object unselects it
        // and then selects it again.
        clearSelection();
        currentObject.select();
        selectedObject = currentObject;
    }

    @Override
    public SelectionTypes getType() {
        return SelectionTypes.SELECT;
    }

    @Override
    public boolean isSelected(GUIObject object) {
        // Uses identity, not equals; a null argument gives true while nothing is selected.
        return selectedObject == object ;
    }

    @Override
    public Iterator<GUIObject> iterator() {
        // A new list is built per call, so later selection changes do not affect an iterator
        // already returned.
        List<GUIObject> list = new ArrayList<>();
        if(hasSelection()) {
            list.add(selectedObject) ;
        }
        return list.iterator();
    }
}
