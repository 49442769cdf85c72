package tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import odt.EditorWindow;
import odt.MainWindow;
import odt.OutputDisplayer;
import odt.SubWindow;

import tree.model.AbstractTreeModel;
import tree.model.NamespaceModel;
import tree.model.ProjectModel;
import tree.model.TreeModel;
import tree.visitors.CompileVisitor;
import tree.visitors.TreeBuilderVisitor;
import tree.visitors.WindowOpenerVisitor;

/**
 * Namespace tree panel. It holds the JTree, its model and two maps between models and tree
 * objects. find only sees objects registered through addMapping.
 */
public final class NamespaceTree extends SubWindow implements MouseListener,
		MouseMotionListener, KeyListener {
	private static final long serialVersionUID = 1L;
	/**
	 * A press or drag is acted on only while the left mouse button is down.
	 */
	private static final int MOUSE_MASK = InputEvent.BUTTON1_DOWN_MASK;
	private JTree tree = null;
	private DefaultTreeModel treeModel = null;
	private ProjectTreeObject root; // Root node, can be null
	private final MainWindow mainWindow;
	private TreeObject lastDraggedOver = null;
	private TreeObject draggingObject = null;
	private final Map<TreeModel, TreeObject> mapping = new HashMap<>();
	private final Map<TreeObject, TreeModel> reverseMapping = new HashMap<>();
	
	public NamespaceTree(MainWindow mainWindow) {
		super("Namespace", mainWindow);
		initComponents();
		this.mainWindow = mainWindow;
		tree = initialiseTree(null);
	}

	/**
	 * Both maps are updated together so lookups work in either direction.
	 */
	public void addMapping(TreeModel t, TreeObject o) {
		mapping.put(t, o);
		reverseMapping.put(o, t);
	}
	
	public TreeObject getTreeObject(TreeModel t) {
		return mapping.get(t);
	}
	
	public TreeModel getTreeModel(TreeObject o) {
		return reverseMapping.get(o);
	}
	
	/**
	 * Opens a project, sets this as the main project being worked on and
	 * replaces any tree that might exist.
	 */
	public boolean openProject(OutputDisplayer output) {
		// On success the tree is rebuilt from the loaded project and the recent items list is
		// reloaded. On failure the current tree stays as it is.
		ProjectModel p = ProjectTreeObject.openProject(output, this);
		if (null != p) {
			initialiseTree(p);
			mainWindow.removeRecentItems();
			mainWindow.loadRecentItems();
			return true;
		}
		return false;
	}
	
	/**
	 * Saves the current project on a separate thread.
	 */
	public void saveProject(final OutputDisplayer output) {
		// root is read when the thread runs, so a project swapped in before then is the one that
		// gets saved.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (root != null)
					root.saveProject(output);
				// A saved file goes first in the recent items, as an opened one does.
				SwingUtilities.invokeLater(() -> {
					mainWindow.removeRecentItems();
					mainWindow.loadRecentItems();
				});
			}
		}).start();
	}
	
	/**
	 * Creates a new empty project. This removes any tree that might have existed
	 * before.
	 */
	public void createNewProject() {
		initialiseTree(new ProjectModel());
	}

	/**
	 * Creates a new namespace and adds that namespace in the tree
	 */
	public void createNewNamespace() {
		ProjectModel p = root.getModel();
		NamespaceModel namespace = p.addNewNamespace();
		NamespaceTreeObject n = new NamespaceTreeObject(this, namespace);
		addMapping(namespace, n);
		addToNamespace(root, n);
	}
	
	public void createNewFolder() {
		DefaultMutableTreeNode n = new DefaultMutableTreeNode("test");
		NamespaceTreeObject n2 = getCurrentNamespace();
		treeModel.insertNodeInto(n, n2, 0);
	}
	
	public void compileProject(final OutputDisplayer output) {
		new Thread() {
			@Override
			public void run() {
				CompileVisitor.compile(root.getModel(), output, getMainWindow());
			}
		}.start();
		
	}

	/**
	 * Searches the given tree object for a sheet with the given name.
	 * 
	 * @post Returns the editor window of the sheet if it was found, otherwise
	 * it returns null.
	 */
	public EditorWindow findSheet(TreeObject o, String sheetName) {
		TreeObject a = find(sheetName, o);
		return a == null ? null : a.getInternalFrame();
	}
	
	public ProjectModel getCurrentProject() {
		return root.getModel();
	}
	
	/**
	 * Searches the tree for a namespace with the given namespaceName. If not
	 * found then null is returned otherwise it looks in this namespace for a
	 * sheet with the given sheetName. If either could not be found, or the
	 * parameters are null then null will be returned, otherwise the
	 * EditorWindow with the sheet will be returned.
	 */
	public EditorWindow findSheet(String namespaceName, String sheetName) {
		if (namespaceName == null || sheetName == null)
			return null;
		TreeObject namespace = find(namespaceName, null);
		if (namespace == null)
			return null;
		return findSheet(namespace, sheetName);
	}

	/**
	 * Imports a project into the namespace tree. The namespaces of the imported
	 * project will be appended to this project. Returns true when the tree was rebuilt.
	 */
	public boolean importProject(OutputDisplayer output) {
		// Nothing is imported when the current project has no namespaces.
		if (isEmpty())
			return false;
		ProjectModel p = ProjectTreeObject.openProject(output, this);
		if (p != null) {
			System.out.println("Importing " + p.getName());
			if (p.isEmpty()) {
				output.reportError("Imported project does not contain any namespaces");
				return false;
			}
			ProjectModel project = root.getModel();
			
			// Name clashes are not allowed
			for (NamespaceModel n : p) {
				// Each imported namespace is given a unique name before insertion. The whole tree
				// is then rebuilt from the merged model.
				n.setName(project.getUniqueName(n.getName()));
				project.insertAtEnd(n);
			}
			initialiseTree(project);
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the NamespaceTreeObject associated with the last selected tree
	 * node or its parent (if it is a sheet, plan, etc itself). If neither are
	 * namespaces then an IllegalArgumentException is thrown.
	 */
	public NamespaceTreeObject getCurrentNamespace() {
		TreeObject o = getSelectedNode();
		if (null == o)
			throw new IllegalArgumentException("No namespace selected");
		if (o.getModel().getType() == Type.NAMESPACE)
			return (NamespaceTreeObject) o;
		else {
			// Only the selection and its direct parent are checked, so deeper nodes end in the
			// exception.
			o = (TreeObject) o.getParent();
			if (null == o) {
				throw new IllegalArgumentException("No namespace selected");
			}
			if (o.getModel().getType() == Type.NAMESPACE)
				return (NamespaceTreeObject) o;
		}
		throw new IllegalArgumentException("No namespace selected");
	}
	

	/**
	 * Creates a new sheet, plan, GUI or function depending on the type
	 * passed. This is an actual tree object that the user will be able to see
	 * on the namespace tree summary.
	 */
	public void createNew(Type type) {
		NamespaceTreeObject n = getCurrentNamespace();
		// The model gets the new item first, then the tree object is made for it, then its window
		// is shown.
		AbstractTreeModel program = n.getModel().addNew(type);
		TreeObject newO = createNewObject(type, program);
		addMapping(program, newO);
		addToNamespace(n, newO);
		getMainWindow().addToDesktop(newO.getInternalFrame());
	}

	private TreeObject createNewObject(Type type, AbstractTreeModel t) {
		switch (type) {
		case SHEET:
		case FUNCTION:
		case PLAN:
		case GUI:
			return new WindowTreeObject(this, t, getMainWindow());
		default:
			throw new IllegalArgumentException("INTERNAL ERROR: Cannot create a new " + type.toString());
		}
	}
	
	

	/**
	 * Does nothing.
	 */
	@Override
	public void mouseEntered(MouseEvent arg0) {

	}

	/**
	 * Also called after a completed move. It nulls draggingObject, so mouseReleased then skips
	 * reselecting.
	 */
	private void cancelDrag() {
		draggingObject = null;
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		if (lastDraggedOver != null)
			lastDraggedOver.setHighlighted(false);
		tree.repaint();
	}

	/**
	 * Resets the drag icon back to the default mouse icon
	 */
	@Override
	public void mouseExited(MouseEvent arg0) {
		cancelDrag();
	}
	/**
	 * Starts a drag operation on a node object so keeps track of the object
	 * being dragged.
	 */
	@Override
	public void mousePressed(MouseEvent arg0) {
		// Reset the tree objects
		draggingObject = null;
		lastDraggedOver = null;
		TreeObject current = getSelectedNode();
		if (current == null)
			return;
		if ((arg0.getModifiersEx() & MOUSE_MASK) == 0)
			return;

		// The project root cannot be dragged.
		if (current.getType() == Type.PROJECT)
			return;
		draggingObject = current;
		lastDraggedOver = current;
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	/**
	 * If a drag operation was being done the treeobject is added to the new
	 * location in namespace specified. A dragged object that was not moved is
	 * selected and scrolled to.
	 */
	@Override
	public void mouseReleased(MouseEvent arg0) {
		if (draggingObject != null && lastDraggedOver != null 
				&& draggingObject != lastDraggedOver) {
			// Removing first means the indexes computed below already exclude the dragged node,
			// and the model and tree keep the same order. removeNode hides an item's window, so a
			// shown one is shown again once moved.
			final boolean shown = draggingObject.getType() != Type.NAMESPACE
					&& draggingObject.getInternalFrame().isVisible();
			removeNode(draggingObject);
			if (draggingObject.getType() == Type.NAMESPACE) {
				NamespaceModel n = (NamespaceModel) draggingObject.getModel();
				ProjectModel p = n.getParent();
				Type type = lastDraggedOver.getType();
				switch (type) {
				case PROJECT:
					p.insertAtStart(n);
					// Dropping a namespace on the project puts it first in both the model and the
					// tree.
					treeModel.insertNodeInto(draggingObject, lastDraggedOver, 0);
					break;
				case NAMESPACE:
					// Just insert into parent project of the last dragged over
					TreeObject o = (TreeObject) lastDraggedOver.getParent();
					p.insertAfter(n, (NamespaceModel) lastDraggedOver.getModel());
					treeModel.insertNodeInto(draggingObject, o, o.getIndex(lastDraggedOver) + 1);
					break;
				default:
					// Do nothing
					break;
				}
			}
			else {
			AbstractTreeModel draggedModel = (AbstractTreeModel) draggingObject.getModel();
			if (lastDraggedOver.getType() == Type.NAMESPACE) {
				// Just insert at the beginning of the next namespace
				NamespaceModel n = (NamespaceModel) lastDraggedOver.getModel();
				// Renamed if its name clashes in the target namespace.
				draggedModel.setName(n.getUniqueName(draggedModel.getName(), draggedModel));
				n.insertAtStart(draggedModel);
				treeModel.insertNodeInto(draggingObject, lastDraggedOver, 0);
			}
			else {
				TreeObject o = (TreeObject) lastDraggedOver.getParent();
				AbstractTreeModel lastModel = (AbstractTreeModel) lastDraggedOver.getModel();
				NamespaceModel n = lastModel.getParent();
				draggedModel.setName(n.getUniqueName(draggedModel.getName(), draggedModel));
				n.insertAfter(draggedModel, lastModel);
				// Placed right after the item it was dropped on; a target at index 2 gives index
				// 3.
				treeModel.insertNodeInto(draggingObject, o, o.getIndex(lastDraggedOver) + 1);
			}
			}
			if (shown)
				draggingObject.getInternalFrame().setVisible(true);
			MainWindow.setModified(true);
			cancelDrag();
		}
		// Still set only when no move happened, for example after a release over the dragged node
		// itself.
		if (draggingObject != null) {
			TreePath t = new TreePath(draggingObject.getPath());
			tree.scrollPathToVisible(t);
			tree.setSelectionPath(t);
		}
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
		if (arg0.getButton() == MouseEvent.BUTTON1) { // Only deal with clicks from the first mouse button
			if (arg0.getClickCount() >= 2) {
				TreeObject current = (TreeObject) tree.getLastSelectedPathComponent();	
				// Windows open only for leaves that are neither namespaces nor the project.
				if (current == null || !current.isLeaf() 
						|| current.getType() == Type.NAMESPACE
						|| current.getType() == Type.PROJECT)
					return;
				mainWindow.addToDesktop(current.getInternalFrame());
			}
		}
	}
	
	/**
	 * Causes the current tree object being dragged to be highlighted. This 
	 * allows the user to see which namespace an object is currently being added
	 * to while still in the dragging state.
	 */
	@Override
	public void mouseDragged(MouseEvent arg0) {
		if ((arg0.getModifiersEx() & MOUSE_MASK) == 0)
			return;
		
		if (draggingObject == null || draggingObject.getType() == Type.PROJECT)
			return;
		
		// Get the current path
		TreePath treePath = tree.getClosestPathForLocation(arg0.getX(), arg0.getY());
		// A nulled lastDraggedOver makes a release at this point move nothing.
		if (treePath == null) {
			lastDraggedOver = null;
			return;
		}
		// Remove old highlighted object
		if (lastDraggedOver != null)
			lastDraggedOver.setHighlighted(false);

		// Get new last component
		TreeObject current = (TreeObject) treePath.getLastPathComponent();
		lastDraggedOver = current;
		if (lastDraggedOver == null)
			return;

		// Clear any highlight on the new component
		lastDraggedOver.setHighlighted(false);
		// If namespace change don't highlight non namespaces
		if (draggingObject.getType() == Type.NAMESPACE) {
			// A namespace may only be dropped on the project or on another namespace. Other items
			// may be dropped anywhere except the project.
			if (current.getType() != Type.PROJECT && current.getType() != Type.NAMESPACE) {
				lastDraggedOver = null;
				return;
			}
		}
		else if (current.getType() == Type.PROJECT) {
			lastDraggedOver = null;
			return;
		}
		current.setHighlighted(true);
		tree.repaint();
	}

	@Override
	public void mouseMoved(MouseEvent arg0) {
	}

	/**
	 * Initialises the JTree to display the given ProjectModel and returns
	 * it. If the project is null then a default root node will be
	 * used.
	 */
	public JTree initialiseTree(ProjectModel project) {
		// Clears the old tree before adding the new one, so repeated calls do not stack trees.
		removeAll();
		if (project == null) {
			// With no project an empty root is used, and it is hidden below.
			root = new ProjectTreeObject(this, new ProjectModel());
		}
		else {
			root = TreeBuilderVisitor.buildProjectTree(project, this, mainWindow);
		}
		treeModel = new DefaultTreeModel(root);
		tree = new JTree(treeModel);
		tree.addMouseListener(this);
		tree.addMouseMotionListener(this);
		tree.setCellEditor(new NamespaceCellEditor(mainWindow));
		tree.setRootVisible(project != null);
		tree.setEditable(true);
		tree.setShowsRootHandles(true);
		tree.addKeyListener(this);

		tree.setCellRenderer(new NamespaceTreeCellRenderer());
		add(tree, BorderLayout.CENTER);
		treeModel.reload();
		
		// Open all the tree views
		if (project != null) {
			// Windows are opened only after the tree and its mappings exist.
			WindowOpenerVisitor.openWindows(project, this, mainWindow);
		}
		
		return tree;
	}
	
	@Override
	public void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_DELETE || ke.getKeyCode() == KeyEvent.VK_BACK_SPACE)
			removeSelectedSheet(mainWindow.getOutput());
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}

	
	public void rebuildTree() {
		ProjectModel p = root.getModel();
		root.removeAllChildren();
		// Rebuilds the tree objects from the same project model and swaps in the new root.
		root = TreeBuilderVisitor.buildProjectTree(p, this, mainWindow);
		treeModel.setRoot(root);
		repaint();
	}
	
	public void emptyTree() {
		root.removeAllChildren();
		treeModel.reload();
		// Ends with an empty, hidden root project.
		initialiseTree(null);
	}
	
	/**
	 * Adds the child object to the parent namespace object specified.
	 */
	public void addToNamespace(TreeObject parent, TreeObject child) { 
		treeModel.insertNodeInto(child, parent, parent.getChildCount());
		TreePath t = new TreePath (child.getPath());
		tree.scrollPathToVisible(t);
		tree.setSelectionPath(t);
    }
	
	public void addToProject(TreeObject parent, TreeObject child) { 
    }
	
	/**
	 * Searches the entire tree for a tree object with the given name.
	 */
	public TreeObject find(String name, TreeObject parent) {
		// Names are compared ignoring case.
		name = name.toUpperCase();
		if (parent == null) {
			if (root == null)
				return null;
			parent = root;
		}
		TreeObject t = null;
		// Breadth-first from the parent, including the parent itself, so the shallowest match
		// wins. A null parent searches from the root.
		Enumeration e = parent.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			t = (TreeObject) e.nextElement();
			TreeModel m = getTreeModel(t);
			// Nodes without a mapping are skipped.
			if (null == m)
				continue;
			String nodeName = m.getName();
			if (nodeName != null) {
				nodeName = nodeName.toUpperCase();
				if (name.equals(nodeName)) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 *	Returns true if the project has no children. Otherwise it returns false.
	 */
	public boolean isEmpty() {
		return root.getChildCount() == 0;
	}

	/**
	 * Returns the current project tree object being used.
	 */
	public ProjectTreeObject getProject() {
		return root;
	}

	public void closeEditor() {
		TreeCellEditor t = tree.getCellEditor();
		if (t != null && tree.isEditing())
			t.stopCellEditing();
	}

	public void selectNode(TreeObject object) {
		TreePath n = new TreePath(object.getPath());
		tree.setSelectionPath(n);
		tree.scrollPathToVisible(n);
	}		
	
	public TreeObject getSelectedNode() {
		return (TreeObject) tree.getLastSelectedPathComponent();
	}
	
	/**
	 * Removes the currently highlighted/selected object in the tree by asking
	 * the user for confirmation.
	 */
	public void removeSelectedSheet(OutputDisplayer s) {
		TreeObject o = (TreeObject) tree.getLastSelectedPathComponent();
		if (o == null) {
			s.reportMessage("No item selected for deletion.\n");
			return;
		}
		
		if (o.getType() == Type.PROJECT) {
			s.reportMessage("The project may not be deleted.\nUse Close or New Project\n");
			return;
		}
		
		String prompt = "Are you sure you want to delete " + o.getModel().getName();
		int i = JOptionPane.showOptionDialog(mainWindow, prompt, "Confirm delete item", 
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		// Any answer other than Yes, including closing the dialog, cancels the delete.
		if (i != JOptionPane.YES_OPTION)
			return;
		
		removeNode(o);
		s.reportMessage("Deleted " + o.getModel().getName() + '\n');
		MainWindow.setModified(true);
	}

	private void removeNode(TreeObject o) {
		TreeObject parent = (TreeObject) o.getParent();
		// Namespaces are removed whether or not they have a parent. Other items are removed only
		// when they have one, and their window is hidden.
		if (Type.NAMESPACE == o.getModel().getType()) { // Must be a namespace
			treeModel.removeNodeFromParent(o);
			NamespaceModel m = (NamespaceModel) o.getModel();
			m.getParent().remoteItem(m);
		}
		else if (parent != null) {
			treeModel.removeNodeFromParent(o);
			AbstractTreeModel m = (AbstractTreeModel) o.getModel();
			m.getParent().remoteItem(m);
			o.getInternalFrame().setVisible(false);
		}
	}

	public void expandAll() {
		// getRowCount grows as rows expand, so rows that become visible are expanded too.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	public void collapseAll() {
		// Bottom up, so collapsing a row only removes rows that were already visited.
		for (int i = tree.getRowCount() -1; i >= 0 ; i--) {
			tree.collapseRow(i);
		}
	}
	
	private void initComponents() {
		this.setLayout(new BorderLayout());
	}
	
	private static class NamespaceTreeCellRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 1L;
		
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			// super resets the default foreground, so the project keeps it.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			TreeObject t = (TreeObject) value;
			setText(t.getModel().getName());
			
			switch(t.getType()) {
			case SHEET:
				setForeground(new Color(0, 200, 0));
				break;
			case PLAN:
				setForeground(new Color(200, 0, 200));
				break;
			case GUI:
				setForeground(new Color(255, 102, 0));
				break;
			case FUNCTION:
				setForeground(new Color(210, 20, 0));
				break;
			case NAMESPACE:
				setForeground(Color.BLUE);
				break;
			case PROJECT:
				break;
			default:
				System.out.println("Missed a colour");
				setForeground(Color.BLACK);
				break;
			}
			
			// Both branches set the colour because one renderer component is reused for every
			// cell.
			if (t.isHighlighted())
				setBackgroundNonSelectionColor(Color.YELLOW);
			else
				setBackgroundNonSelectionColor(Color.WHITE);
			
			return this;
		}
	}
}
