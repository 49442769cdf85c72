/*
 * Base for items held in a FolderModel that keep their name, position, size and closed state in a
 * WindowModel; each getter and setter forwards to that object, and toString uses it as well. The
 * parent folder is a separate field, null until the FolderModel constructor or an insert method
 * calls setParent.
 */
package tree.model;

public abstract class FolderAbstractTreeModel implements TreeModel {

    private final WindowModel base;
    private FolderModel parent;

    public FolderAbstractTreeModel(WindowModel base) {
        this.base = base;
    }

    @Override
    public String toString() {
        return base.toString();
    }

    @Override
    public FolderModel getParent() {
        return parent;
    }

    public void setParent(FolderModel parentModel) {
        this.parent = parentModel;
    }

    /**
     * Final so that every subclass shares the same WindowModel the forwarding methods use.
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
