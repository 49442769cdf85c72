/*
 * Named folder that keeps an ordered list of items, sets itself as each item's parent when it
 * takes them in, and visits them in list order between an entering call and a leaving call. Names
 * can be made unique within the folder by appending a counter.
 */
package tree.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tree.Type;
import tree.visitors.TreeVisitor;
import tree.visitors.VisitType;

public final class FolderModel implements TreeModel {

    private String name;
    private final List<FolderAbstractTreeModel> items;
    private ProjectModel parent;

    /**
     * The list is copied, so later changes to the caller's list do not reach this folder, but each
     * item's parent is set to this folder.
     */
    public FolderModel(String name, List<FolderAbstractTreeModel> items) {
        this.name = name;
        this.items = new ArrayList<>(items);
        items.forEach(child -> child.setParent(this));
    }

    public FolderModel(String name) {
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

    public void insertAtStart(FolderAbstractTreeModel newObject) {
        items.add(0, newObject);
        newObject.setParent(this);
    }

    public void insertAtEnd(FolderAbstractTreeModel newObject) {
        items.add(newObject);
        newObject.setParent(this);
    }

    public void insertAfter(FolderAbstractTreeModel newObject, AbstractTreeModel basedOn) {
        // indexOf gives -1 when basedOn is absent, so newObject then goes to the front.
        items.add(items.indexOf(basedOn) + 1, newObject);
        newObject.setParent(this);
    }

    /**
     * Returns the first item with that exact name, or null when none matches.
     */
    public FolderAbstractTreeModel getItem(String name) {
        for (FolderAbstractTreeModel i : items) {
            if (i.getName().equals(name)) {
                return i;
            }
        }
        return null;
    }

    @Override
    public void visit(TreeVisitor visitor) {
        // Children are visited between these two calls, in list order, so a visitor can treat them
        // as nested inside the folder.
        visitor.visit(this, VisitType.ENTERING);
        for (FolderAbstractTreeModel i : items) {
            i.visit(visitor);
        }
        visitor.visit(this, VisitType.LEAVING);
    }

    /**
     * A matching name counts as a clash only when it belongs to an object other than except;
     * passing null makes every match a clash.
     */
    private boolean isUnique(String checkName, FolderAbstractTreeModel except) {
        for (FolderAbstractTreeModel i : items) {
            if (checkName.equals(i.getName())) {
                if (i != except) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Appends 1, 2, 3 and so on until the name is free: with items Sheet and Sheet1, asking for
     * Sheet returns Sheet2, while renaming Sheet with except set to that item keeps Sheet.
     */
    public String getUniqueName(String desiredName, FolderAbstractTreeModel except) {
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
        throw new IllegalArgumentException("INTERNAL ERROR: Cannot create a new " + type.toString());
    }

    // No folder item types can be created yet
    private FolderAbstractTreeModel getDefaultModel(Type type, String defaultName) {
        throw new IllegalArgumentException("INTERNAL ERROR: Cannot create a new " + type.toString());
    }

    public void remoteItem(AbstractTreeModel model) {
        items.remove(model);
    }

    public FolderAbstractTreeModel addNew(Type type) {
        String defaultName = getUniqueName(getDefaultName(type), null);
        FolderAbstractTreeModel newModel = getDefaultModel(type, defaultName);
        newModel.setParent(this);
        items.add(newModel);
        return newModel;
    }

    public List<FolderAbstractTreeModel> getItems() {
        // Read-only view of the live list; use the insert methods so that parents get set.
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
