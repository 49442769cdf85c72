package tree.model;

import tree.Type;
import tree.visitors.TreeVisitor;

/**
 * The base interface for all objects in the project tree
 */
public interface TreeModel {

    public void visit(TreeVisitor visitor);
    /**
     * Returns null for the project, which is the root.
     */
    public TreeModel getParent();

    public String getName();

    public void setName(String name);

    public Type getType();
}
