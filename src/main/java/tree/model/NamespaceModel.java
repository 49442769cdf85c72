/*
 * Named namespace that keeps an ordered list of tree nodes, makes itself the parent of each, and
 * visits them in list order between an entering call and a leaving call. addNew creates a sheet,
 * function, plan or GUI node under a default name made unique within the namespace.
 */
package tree.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tree.Type;
import tree.visitors.TreeVisitor;
import tree.visitors.VisitType;

public final class NamespaceModel implements TreeModel {

    private String name;
    private final List<AbstractTreeModel> items;
    private ProjectModel parent;

    public NamespaceModel(String name, List<AbstractTreeModel> items) {
        this.name = name;
        // Copies the list, then points each child's parent at this namespace.
        this.items = new ArrayList<>(items);
        items.forEach(child -> child.setParent(this));
    }

    public NamespaceModel(String name) {
        this.name = name;
        items = new ArrayList<>();
    }

    @Override
    public ProjectModel getParent() {
        return parent;
    }

    public void setParent(ProjectModel project) {
        this.parent = project;
    }

    public void insertAtStart(AbstractTreeModel newObject) {
        items.add(0, newObject);
        newObject.setParent(this);
    }

    public void insertAtEnd(AbstractTreeModel newObject) {
        items.add(newObject);
        newObject.setParent(this);
    }

    public void insertAfter(AbstractTreeModel newObject, AbstractTreeModel basedOn) {
        // When basedOn is not in the list, indexOf returns -1, so newObject is inserted at index
        // 0.
        items.add(items.indexOf(basedOn) + 1, newObject);
        newObject.setParent(this);
    }

    public AbstractTreeModel getItem(String name) {
        for (AbstractTreeModel i : items) {
            if (i.getName().equals(name)) {
                return i;
            }
        }
        return null;
    }

    @Override
    public void visit(TreeVisitor visitor) {
        visitor.visit(this, VisitType.ENTERING);
        for (AbstractTreeModel i : items) {
            i.visit(visitor);
        }
        visitor.visit(this, VisitType.LEAVING);
    }

    /**
     * A matching name clashes unless it belongs to except itself; with except null, any match
     * clashes.
     */
    private boolean isUnique(String checkName, AbstractTreeModel except) {
        for (AbstractTreeModel i : items) {
            if (checkName.equals(i.getName())) {
                if (i != except) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Tries desiredName, then desiredName1, desiredName2 and so on: with Plan and Plan1 present,
     * Plan gives Plan2.
     */
    public String getUniqueName(String desiredName, AbstractTreeModel except) {
        if (isUnique(desiredName, except)) {
            return desiredName;
        }
        int count = 0;
        String checkName;
        do {
            checkName = desiredName + ++count;
        } while (!isUnique(checkName, except));
        return checkName;
    }

    private String getDefaultName(Type type) {
        switch (type) {
            case SHEET:
                return "Sheet";
            case FUNCTION:
                return "Function";
            case PLAN:
                return "Plan";
            case GUI:
                return "GUI";
        }
        // Reached for any type other than the four above, before any model is built.
        throw new IllegalArgumentException("INTERNAL ERROR: Cannot create a new " + type.toString());
    }

    private AbstractTreeModel getDefaultModel(Type type, String defaultName) {
        switch (type) {
            case SHEET:
                return new SheetModel(defaultName);
            case FUNCTION:
                return new FunctionModel(defaultName);
            case PLAN:
                return new PlanModel(defaultName);
            case GUI:
                return new GuiModel(defaultName);
        }
        throw new IllegalArgumentException("INTERNAL ERROR: Cannot create a new " + type.toString());
    }

    public void remoteItem(AbstractTreeModel model) {
        // Removes the first equal item but leaves that item's parent field pointing here.
        items.remove(model);
    }

    public AbstractTreeModel addNew(Type type) {
        // Picks a unique default name, builds the model with it, sets the parent and appends it at
        // the end; an unsupported type throws from getDefaultName, so nothing is added.
        String defaultName = getUniqueName(getDefaultName(type), null);
        AbstractTreeModel newModel = getDefaultModel(type, defaultName);
        newModel.setParent(this);
        items.add(newModel);
        return newModel;
    }

    public List<AbstractTreeModel> getItems() {
        // Read-only view of the live list; additions must go through the insert or addNew methods
        // so that parents get set.
        return Collections.unmodifiableList(items);
    }

    @Override
    public void setName(String newName) {
        name = newName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Type getType() {
        return Type.NAMESPACE;
    }
}
