/*
 * Provides in-place renaming of namespace tree nodes through a yellow text field. Opening the
 * editor records the node and its current name and sets the editing flag; stopCellEditing then
 * checks the typed name and writes it into the node's model. A name is refused, with an error and
 * a beep, when it is empty, contains a delimiter character, or matches another node's name,
 * ignoring case, below the same parent. When a renamed node has an editor window, its title
 * follows the new name.
 */
package tree;

import compiler.parser.CellTokenTokenizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.EventObject;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import odt.EditorWindow;
import odt.MainWindow;

public class NamespaceCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;
	private TreeObject treeObject;
	private String previous;
	private Boolean editing = false;
	private final String delim;
	private final MainWindow mainWindow;
	public NamespaceCellEditor(MainWindow mainWindow) {
		super(new AdjustedTextField());
		this.mainWindow = mainWindow;
		// Two quote characters plus the tokenizer's symbols; any of these characters in a name
		// makes it invalid.
		delim = "'\"" + CellTokenTokenizer.getSymbolsString();
	}
	
	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
		treeObject = (TreeObject)value;
		previous = ((TreeObject) value).getModel().getName();
		editing = true;
		AdjustedTextField j = ((AdjustedTextField)super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row));
		j.setText(previous);
		return j;
	}

	@Override
	public boolean isCellEditable(EventObject event) {
		// Mouse and key events are refused, so editing starts only when the tree is told to edit a
		// path directly, which passes a null event.
		if (event == null)
			return true;
		else
			return false;
	}

	@Override
	public boolean stopCellEditing() {
		// With no edit in progress the call succeeds at once, so a later stop request does not
		// check the name again.
		if (!editing)
			return true;
		
		String name  = (String) super.getCellEditorValue();
		
		// Check for empty name
		if (name.isEmpty()) {
			mainWindow.getOutput().reportError("Names cannot be empty\n");
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		
		// Check for real symbol
		if (new StringTokenizer(name, delim, true).countTokens() > 1 || delim.indexOf(name.charAt(0)) >= 0) {
			mainWindow.getOutput().reportError("Names may not contain any of these symbols: " +
					delim  +"\n");
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		
		TreeObject parent = (TreeObject) treeObject.getParent();
		NamespaceTree parentTree = treeObject.getParentTree();
		if (parent != null && parentTree != null) {
			TreeObject t = parentTree.find(name, parent);

			// find ignores case and returns the first match below the parent; the node itself is
			// found when only the case of its name changes.
			if (t == null || (t == treeObject && !name.equals(previous))) {
				// Name was unique, update the title of the editor window
				final EditorWindow internalFrame = treeObject.getInternalFrame();
				if (internalFrame != null)
					internalFrame.setTitle(name);
			}
			else {
				// An object with this name already exists in the namespace
				if (!name.equals(previous)) {
					mainWindow.getOutput().reportMessage("Names must be unique in their namespace\n");
					Toolkit.getDefaultToolkit().beep(); // Make some noise
					return false;
				}
				// Trivial rename of to the same name
				else {
					fireEditingStopped();
					return true;
				}
			}
		}
		
		treeObject.getModel().setName(name);
		fireEditingStopped();
		MainWindow.setModified(true);
		editing = false;
		return true;
	}
	
	protected static class AdjustedTextField extends JTextField implements DocumentListener {
		
		private static final long serialVersionUID = 1L;

		public AdjustedTextField() {
			super();
			getDocument().addDocumentListener(this);
			setBackground(Color.YELLOW);
		}
		
		@Override
		public void insertUpdate(DocumentEvent e) {
			// The field only grows, to text width plus 10 pixels; at width 80 with bounds 60 it
			// becomes 90, and deletions never shrink it.
			Rectangle bounds = getBounds();
			int width = getFontMetrics(getFont()).stringWidth(getText());
			if (bounds.width < width + 10)
				bounds.width = width + 10;
			setBounds(bounds);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
		}
		
	}

}
