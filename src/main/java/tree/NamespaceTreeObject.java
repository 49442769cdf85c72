package tree;

import tree.model.NamespaceModel;

/**
 * Tree node for a namespace. getType is always NAMESPACE, which NamespaceTree checks when
 * dragging, deleting and rendering.
 */
public final class NamespaceTreeObject extends TreeObject {
	private static final long serialVersionUID = 1L;
	private final NamespaceModel model;

	/**
	 * Creates a new Namespace tree object with the given model and parent
	 * tree.
	 * 
	 * @param parent
	 *            the parent tree that the object is associated with
	 * @param model
	 *            the model associated with the tree object
	 */
	public NamespaceTreeObject(NamespaceTree parent, NamespaceModel model) {
		super(parent);
		this.model = model;
	}

	@Override
	public Type getType() {
		return Type.NAMESPACE;
	}
	
	@Override
	public NamespaceModel getModel() {
		return model;
	}
}
