/*
 * Mutable holder for an editor window's name, closed flag and bounds, with a copy constructor that
 * duplicates all six fields and a toString that returns only the name.
 */
package tree.model;

/**
 * Name, closed state, position and size of an item's editor window.
 */
public class WindowModel {

    private String name;
    private boolean closed;
    private int x;
    private int y;
    private int width;
    private int height;

    public WindowModel(String name, boolean closed, int x, int y, int width, int height) {
        this.name = name;
        this.closed = closed;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the six fields into a separate model, so later setters on either object leave the
     * other unchanged; the name string itself is shared, which is harmless because strings are
     * immutable.
     */
    public WindowModel(WindowModel model) {
        this(model.name, model.closed, model.x, model.y, model.width, model.height);
    }

    public String getName() {
        return name;
    }

    public boolean isClosed() {
        return closed;
    }

    public int getWindowX() {
        return x;
    }

    public int getWindowY() {
        return y;
    }

    public int getWindowWidth() {
        return width;
    }

    public int getWindowHeight() {
        return height;
    }

    /**
     * Setters do no range checks, so negative sizes or positions are stored as given.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Returns the name alone, so a model with a null name gives null here.
        return name;
    }
}
