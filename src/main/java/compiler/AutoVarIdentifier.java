/*
 * Immutable key for an automatic variable, made of its name, sheet name and namespace; all three
 * take part in equality and hashing, so it can key hash maps such as the variable store. Strings
 * are compared exactly as given, so callers that upper-case some parts must do it the same way
 * every time.
 */
package compiler;

public final class AutoVarIdentifier {
    private final String autovarName;
    private final String sheetName;
    private final String namespace;

    public AutoVarIdentifier(String autovarName, String sheetName, String namespace) {
        // Nulls are rejected here, so equals and hashCode can call methods on every field without
        // null checks.
        if (null == autovarName || null == sheetName || null == namespace) {
            throw new IllegalArgumentException("Cannot be null autovarName " + autovarName + " sheetName " + sheetName + " namespace " + namespace);
        }
        this.autovarName = autovarName;
        this.sheetName = sheetName;
        this.namespace = namespace;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AutoVarIdentifier other = (AutoVarIdentifier) obj;
        // The reference test is only a shortcut; distinct but equal strings still match through
        // equals.
        if (this.autovarName != other.autovarName && !this.autovarName.equals(other.autovarName)) {
            return false;
        }
        if (this.sheetName != other.sheetName && !this.sheetName.equals(other.sheetName)) {
            return false;
        }
        if (this.namespace != other.namespace && !this.namespace.equals(other.namespace)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 17 * hash + this.autovarName.hashCode();
        hash = 17 * hash + this.sheetName.hashCode();
        hash = 17 * hash + this.namespace.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        // Prints the parts in the reverse of constructor order, e.g. namespace CORE, sheet MAIN
        // and name SPEED give "#CORE.MAIN.SPEED".
        return "#" + namespace + "." + sheetName + "." + autovarName;
    }
}
