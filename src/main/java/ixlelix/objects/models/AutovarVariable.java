/*
 * Immutable pair of a variable name and an on/off flag. Each update overload returns this same
 * instance when nothing differs and a new one otherwise, so a caller can spot a change by
 * comparing references.
 */
package ixlelix.objects.models;

import java.io.Serializable;

public final class AutovarVariable implements Serializable{
    private final String variableName;
    private final boolean enabled;
    
    public AutovarVariable(String name, boolean enabled) {
        variableName = name;
        this.enabled = enabled;
    }

    /**
     * Empty name and disabled; the model factories use this as the unbound default.
     */
    public AutovarVariable() {
        variableName = "";
        this.enabled = false;
    }

    public String getVariableName() {
        return variableName;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public AutovarVariable update(String newName, boolean newEnabled) {
        // newName must not be null, since equals is called on it.
        if (newEnabled==enabled && newName.equals(variableName)) return this;
        return new AutovarVariable(newName, newEnabled);
    }
    
    public AutovarVariable update(String newName) {
        if (!newName.equals(variableName)) return new AutovarVariable(newName, enabled);
        return this;
    }
    
    public AutovarVariable update(boolean newEnabled) {
        if (newEnabled!=enabled) return new AutovarVariable(variableName, newEnabled);
        return this;
    }

}
