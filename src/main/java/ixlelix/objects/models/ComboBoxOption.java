/*
 * Pairs a display name with an int value in an immutable, serializable object whose equals and
 * hashCode use both fields, so two options match only when name and value both match.
 */
package ixlelix.objects.models;

import java.io.Serializable;

/**
 * Immutable entry of a drop-down list: the text shown and the value it stands for.
 */
public final class ComboBoxOption implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final int value;

    public ComboBoxOption(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ComboBoxOption)) {
            return false;
        }
        ComboBoxOption other = (ComboBoxOption) obj;
        return value == other.value && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // For name "a", whose hashCode is 97, and value 2, the hash is 31 * 97 + 2 = 3009.
        return 31 * name.hashCode() + value;
    }
}
