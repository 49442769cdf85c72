/*
 * Tree node for a GUI layout, holding a set of component models together with grid, snap, access
 * and size settings. Visiting brackets the components between an entering call and a leaving call,
 * and the components are visited only when the tree visitor supplies a GuiVisitor. Adding or
 * removing a component through this class marks the main window as modified.
 */
package tree.model;

import ixlelix.objects.models.AbstractModel;
import ixlelix.visitors.GuiVisitor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import odt.MainWindow;

import tree.Type;
import tree.visitors.TreeVisitor;
import tree.visitors.VisitType;

public class GuiModel extends AbstractTreeModel
        implements Iterable<AbstractModel> {

    private int accessLevel;
    private int gridGap;
    /**
     * The GUI's own size, separate from the window size kept in WindowModel; setHeight and
     * setWidth below override the forwarding setters and change only these fields.
     */
    private int height;
    private int width;
    private boolean snapActive;
    private Set<AbstractModel> items;

    public GuiModel(WindowModel base,
            int accessLevel,
            int gridGap,
            int height,
            int width,
            boolean snapActive,
            Set<AbstractModel> items) {
        super(base);

        this.accessLevel = accessLevel;
        this.gridGap = gridGap;
        this.height = height;
        this.width = width;
        this.snapActive = snapActive;
        // Copied into a HashSet, so components have no set order and duplicates by equals collapse
        // into one.
        this.items = new HashSet<>(items);
    }

    public GuiModel(String name) {
        this(new WindowModel(name, false, 100, 100, 100, 100),
                0, 10, 400, 400, true, new HashSet<>());
    }

    // Methods

    @Override
    public void visit(TreeVisitor visitor) {
        visitor.visit(this, VisitType.ENTERING);

        GuiVisitor gVisitor = visitor.getGuiVisitor();
        if (null != gVisitor) {
            // Follows HashSet order, so components are visited in no fixed order.
            items.forEach((i) -> {
                i.visit(gVisitor);
            });
        }

        visitor.visit(this, VisitType.LEAVING);
    }

    public void addItem(AbstractModel cmp) {
        items.add(cmp);
        MainWindow.setModified(true);
    }

    public void removeItem(AbstractModel cmp) {
        items.remove(cmp);
        MainWindow.setModified(true);
    }

    // Getters

    @Override
    public Type getType() {
        return Type.GUI;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public int getGridGap() {
        return gridGap;
    }

    public int getHeight() {
        return height;
    }

    public Set<AbstractModel> getItems() {
        // Returns the live set, so changes made through it do not mark the window as modified.
        return items;
    }

    public boolean isSnapActive() {
        return snapActive;
    }

    public int getWidth() {
        return width;
    }

    public int getComponentCount() {
        return items.size();
    }

    // Setters

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public void setGridGap(int gridGap) {
        this.gridGap = gridGap;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    public void setSnapActive(boolean snapActive) {
        this.snapActive = snapActive;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    // Iterator

    @Override
    public Iterator<AbstractModel> iterator() {
        return items.iterator();
    }
}
