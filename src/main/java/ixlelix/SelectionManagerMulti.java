/*
 * Keeps any number of selected objects in a hash set, telling each object to select or unselect as
 * it enters the set or as the whole set is cleared; iteration follows no fixed order.
 */
package ixlelix;

import ixlelix.objects.GUIObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This simple selection manager allows multiple objects to be selected in a single time.
 *
 */
public class SelectionManagerMulti implements SelectionManager {

    private final Set<GUIObject> selectedObjects = new HashSet<>();

    @Override
    public void clearSelection() {
        // Every member is unselected before the set is emptied, so none stays marked after
        // clearing.
        for (GUIObject object : selectedObjects) {
            object.unselect();
        }
        selectedObjects.clear();
    }

    @Override
    public void selectItem(GUIObject object) {
        object.select();
        // Adding an object already present leaves the set unchanged, though select() is still
        // called on it again.
        selectedObjects.add(object);
    }

    @Override
    public boolean hasSelection() {
        return !selectedObjects.isEmpty();
    }

    @Override
    public SelectionTypes getType() {
        return SelectionTypes.GROUP;
    }

    @Override
    public boolean isSelected(GUIObject object) {
        return selectedObjects.contains(object);
    }

    @Override
    public Iterator<GUIObject> iterator() {
        return selectedObjects.iterator();
    }
}
