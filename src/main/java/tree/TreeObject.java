/*
 * Base node of the namespace tree. Each node keeps the tree it belongs to and a highlight flag,
 * and subclasses supply a Type and a model. getInternalFrame returns null unless a subclass
 * overrides it.
 */
package tree;

import javax.swing.tree.DefaultMutableTreeNode;

import odt.EditorWindow;

import tree.model.TreeModel;

public abstract class TreeObject extends DefaultMutableTreeNode
{
	private boolean highlighted;
	private final NamespaceTree parentTree;


	public TreeObject(final NamespaceTree parentTree)
	{
		highlighted = false;
		this.parentTree = parentTree;
	}


	public abstract Type getType();


	public abstract TreeModel getModel();


	public boolean isHighlighted()
	{
		return highlighted;
	}


	public void setHighlighted(final boolean highlighted)
	{
		this.highlighted = highlighted;
	}


	public NamespaceTree getParentTree()
	{
		return parentTree;
	}


	public EditorWindow getInternalFrame()
	{
		return null;
	}
}
