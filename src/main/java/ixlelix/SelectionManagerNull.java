/*
 * Selection policy that holds nothing: queries report no selection, clearing does nothing, and
 * iteration is empty.
 */
package ixlelix;

import ixlelix.objects.GUIObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Allows no selections.
 *
 */
public class SelectionManagerNull implements SelectionManager{

    @Override
    public SelectionTypes getType() {
        return SelectionTypes.NULL_SELECTION ;
    }

    @Override
    public boolean isSelected(GUIObject object) {
        return false ;
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public boolean hasSelection() {
        return false;
    }

    @Override
    public void selectItem(GUIObject currentObject) {
        // Callers must not select through this manager; any attempt throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException() ;
    }

    @Override
    public Iterator<GUIObject> iterator() {
        // A fresh empty list each call, so iteration ends at once.
        return new ArrayList<GUIObject>().iterator();
    }

}
