/*
 * Base for tree nodes that keep their name, position, size and closed state in a WindowModel: each
 * getter and setter here forwards to that shared object, and toString uses it too. The parent
 * namespace is held separately and stays null until a NamespaceModel takes this node in and calls
 * setParent.
 */
package tree.model;

public abstract class AbstractTreeModel implements TreeModel {

    private final WindowModel base;
    private NamespaceModel parent;

    public AbstractTreeModel(WindowModel base) {
        this.base = base;
    }

    @Override
    public String toString() {
        return base.toString();
    }

    @Override
    public NamespaceModel getParent() {
        return parent;
    }

    public void setParent(NamespaceModel parentModel) {
        this.parent = parentModel;
    }

    /**
     * Final so that subclasses cannot swap the WindowModel that all the forwarding methods share.
     */
    public final WindowModel getBaseObject() {
        return base;
    }

    public boolean isClosed() {
        return base.isClosed();
    }

    public int getWindowY() {
        return base.getWindowY();
    }

    public int getWindowX() {
        return base.getWindowX();
    }

    public int getWindowWidth() {
        return base.getWindowWidth();
    }

    @Override
    public String getName() {
        return base.getName();
    }

    public int getWindowHeight() {
        return base.getWindowHeight();
    }

    public void setY(int Y) {
        base.setY(Y);
    }

    public void setX(int X) {
        base.setX(X);
    }

    public void setWidth(int width) {
        base.setWidth(width);
    }

    @Override
    public void setName(String name) {
        base.setName(name);
    }

    public void setHeight(int height) {
        base.setHeight(height);
    }

    public void setClosed(boolean closed) {
        base.setClosed(closed);
    }
}
