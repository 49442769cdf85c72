/*
 * Tests the namespace tree and the Project, Window and Help menus on a window that each test opens
 * with a new project. Actions go either through menu clicks or through mouse and key events sent
 * straight to the JTree. Results are checked on tree nodes, their models, their internal frames,
 * the current project and the output text. The helpers select, edit and rename always work on the
 * tree's current selection.
 */
package odt;

import static odt.SwingSupport.*;
import static org.junit.Assert.*;

import com.toedter.components.JSpinField;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import net.tseu.gui.table.JExtTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tree.NamespaceTree;
import tree.TreeObject;
import tree.model.SheetModel;
import tree.visitors.SaveVisitor;

/** Project menu jobs on the tree: New, Rename (F2), Delete, drag, Set Priority; the Window and Help menus. */
public class ProjectTreeTest {

    private MainWindow wnd;
    private NamespaceTree nt;
    private JTree tree;

    @Before
    public void start() {
        // Every test starts with New Project, so the tree already holds a project root and the
        // namespace "Namespace". The JTree is the first one found inside the namespace tree
        // component.
        wnd = startMainWindow();
        clickMenu(wnd, "File", "New Project");
        nt = wnd.getNamespace();
        tree = findAll(nt, JTree.class).get(0);
    }

    @After
    public void stop() {
        closeMainWindow(wnd);
    }

    private TreeObject selected() {
        return onEdt(() -> nt.getSelectedNode());
    }

    private void select(TreeObject node) {
        onEdt(() -> {
            nt.selectNode(node);
            return null;
        });
    }

    /** Opens the rename editor on the selected node as F2 does and types the name. */
    private void edit(String name) {
        onEdt(() -> {
            // Assumes the tree's editor is a DefaultCellEditor around a JTextField; any other
            // editor makes the cast fail.
            tree.startEditingAtPath(tree.getSelectionPath());
            ((JTextField) ((DefaultCellEditor) tree.getCellEditor()).getComponent()).setText(name);
            return null;
        });
    }

    /** Renames the selected node; false when the name is refused. */
    private boolean rename(String name) {
        edit(name);
        return onEdt(tree::stopEditing);
    }

    @Test
    public void newItemsAppearInTheTreeAndOnTheDesktop() {
        // The new namespace, Namespace1, is left selected, so the four items below all go into it,
        // and the test asserts four children there.
        clickMenu(wnd, "Project", "New", "Namespace");
        for (String type : new String[] {"Sheet", "Function", "Plan", "GUI"}) {
            clickMenu(wnd, "Project", "New", type);
        }
        TreeObject ns = onEdt(() -> nt.find("Namespace1", null));
        assertEquals(4, ns.getChildCount());
        for (String name : new String[] {"Sheet", "Function", "Plan", "GUI"}) {
            TreeObject item = onEdt(() -> nt.find(name, ns));
            assertEquals(name, item.getInternalFrame().getTitle());
            assertTrue(item.getInternalFrame().isShowing());
        }
        // A new sheet's table has 99 rows and columns up to Z, and its row header labels row index
        // 98 as "99".
        JExtTable table = findAll(onEdt(() -> nt.find("Sheet", ns)).getInternalFrame(), JExtTable.class).get(0);
        assertEquals(99, table.getRowCount());
        assertEquals("Z", table.getColumnName(table.getColumnCount() - 1));
        JTable rowHeader = (JTable) ((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, table))
                .getRowHeader().getView();
        assertEquals("99", rowHeader.getValueAt(98, 0));
    }

    @Test
    public void renameRefusesBadNamesAndRetitlesTheWindow() {
        clickMenu(wnd, "Project", "New", "Sheet");
        // Of the two sheets, the second is named Sheet1 and stays selected.
        clickMenu(wnd, "Project", "New", "Sheet");
        TreeObject item = selected();
        assertFalse(rename(""));
        assertFalse(rename("a+b"));
        // The other sheet is called Sheet, so the refusal of lowercase "sheet" shows the
        // uniqueness rule ignores case.
        assertFalse(rename("sheet"));
        assertEquals("Sheet1", item.getModel().getName());
        String out = outputText(wnd);
        assertTrue(out.contains("Names cannot be empty"));
        assertTrue(out.contains("Names may not contain any of these symbols"));
        assertTrue(out.contains("Names must be unique in their namespace"));
        // A rename given up with Escape is not applied later, when Save closes the editors.
        edit("Other");
        onEdt(() -> {
            tree.cancelEditing();
            return null;
        });
        clickMenu(wnd, "File", "Save");
        // Cancels the save chooser; only the editor closing caused by Save matters here.
        answerDialog("Save", "Cancel");
        assertEquals("Sheet1", item.getModel().getName());
        // A valid name renames the model and retitles the item's window.
        assertTrue(rename("Main"));
        assertEquals("Main", item.getModel().getName());
        assertEquals("Main", item.getInternalFrame().getTitle());
    }

    @Test
    public void deleteAsksFirstAndRemovesTheItem() {
        clickMenu(wnd, "Project", "New", "Sheet");
        TreeObject sheet = selected();
        TreeObject ns = (TreeObject) sheet.getParent();
        // The menu item's label names the selected item's kind, here a sheet.
        clickMenu(wnd, "Project", "Delete selected sheet");
        answerDialog("Confirm delete item", "Yes");
        assertEquals(0, ns.getChildCount());
        assertTrue(nt.getCurrentProject().getNamespace("Namespace").getItems().isEmpty());
        // Deleting hides the item's window as well as removing node and model.
        assertFalse(sheet.getInternalFrame().isVisible());
        assertTrue(outputText(wnd).contains("Deleted Sheet"));

        select(ns);
        pressDelete();
        // No keeps the namespace: it is still found under the same name.
        answerDialog("Confirm delete item", "No");
        assertEquals(ns, nt.find("Namespace", null));

        select((TreeObject) ns.getParent());
        pressDelete();
        // The project root is refused with a message in the output; the test answers no dialog.
        assertTrue(outputText(wnd).contains("The project may not be deleted."));
    }

    @Test
    public void aLeftButtonDragMovesASheetToAnotherNamespace() {
        clickMenu(wnd, "Project", "New", "Sheet");
        TreeObject sheet = selected();
        clickMenu(wnd, "Project", "New", "Namespace");
        TreeObject target = onEdt(() -> nt.find("Namespace1", null));
        select(sheet);
        MainWindow.setModified(false);
        onEdt(() -> {
            // Press on the sheet's row, then drag and release on the target's row, 2 pixels inside
            // each row's bounds. Button 1 is held for press and drag, and no button is held on
            // release, as in a real drag.
            Rectangle from = tree.getPathBounds(new TreePath(sheet.getPath()));
            Rectangle to = tree.getPathBounds(new TreePath(target.getPath()));
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED}) {
                Rectangle r = id == MouseEvent.MOUSE_PRESSED ? from : to;
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(),
                        id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                        r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
        assertSame(target, sheet.getParent());
        assertTrue(nt.getCurrentProject().getNamespace("Namespace").getItems().isEmpty());
        assertSame(sheet.getModel(), nt.getCurrentProject().getNamespace("Namespace1").getItems().get(0));
        // The flag was cleared before the drag, so the move alone marked the project modified.
        assertTrue(MainWindow.isModified());
    }

    private void pressDelete() {
        // Queued with invokeLater, so a modal confirmation the key opens does not hold this call
        // up; the caller then answers that dialog.
        SwingUtilities.invokeLater(() -> tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
        flush();
    }

    @Test
    public void setPriorityIsKeptAndSaved() throws Exception {
        clickMenu(wnd, "Project", "New", "Sheet");
        SheetModel sheet = (SheetModel) selected().getModel();
        setPriority(70, "OK");
        // A value given up with Cancel leaves the 70 set before.
        setPriority(10, "Cancel");
        assertEquals(70, sheet.getPriorityLayer());
        assertTrue(MainWindow.isModified());
        // deleteOnExit removes the temporary file when the test JVM ends.
        File file = File.createTempFile("priority", ".sodt");
        file.deleteOnExit();
        assertTrue(SaveVisitor.saveFile(file, nt.getCurrentProject(), wnd.getOutput()));
        assertTrue(Files.readString(file.toPath()).contains("<priorityLayer>70</priorityLayer>"));
    }

    private void setPriority(int value, String button) {
        clickMenu(wnd, "Project", "Set Priority");
        JDialog dialog = waitForDialog("Set Priority Layer");
        onEdt(() -> {
            findAll(dialog, JSpinField.class).get(0).setValue(value);
            return null;
        });
        answerDialog("Set Priority Layer", button);
    }

    @Test
    public void windowMenuAndAbout() {
        clickMenu(wnd, "Project", "New", "Sheet");
        TreeObject sheet = selected();
        clickMenu(wnd, "Window", "Close All Windows");
        assertFalse(sheet.getInternalFrame().isVisible());
        // Close All Windows also marks the sheet model closed, not just its window hidden.
        assertTrue(((SheetModel) sheet.getModel()).isClosed());

        // Double-clicking the sheet in the tree opens it again, and Project > Functions takes it as open.
        select(sheet);
        onEdt(() -> {
            Rectangle r = tree.getPathBounds(tree.getSelectionPath());
            // A click count of 2 makes this synthetic click a double-click on the selected row.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        assertTrue(sheet.getInternalFrame().isShowing());
        JMenu project = wnd.getJMenuBar().getMenu(1);
        // Menu 1 is Project. Its Functions entry is checked only after the menu has been selected
        // once, as when it is opened.
        assertTrue(onEdt(() -> {
            project.setSelected(true);
            project.setSelected(false);
            return findAll(project, JMenu.class).stream().anyMatch(m -> "Functions".equals(m.getText()) && m.isEnabled());
        }));

        clickMenu(wnd, "Window", "Collapse All");
        // Collapsed, only the project row is visible. Expanded, project, namespace and sheet give
        // three rows.
        assertEquals(1, (int) onEdt(tree::getRowCount));
        clickMenu(wnd, "Window", "Expand All");
        assertEquals(3, (int) onEdt(tree::getRowCount));

        clickMenu(wnd, "Help", "About");
        // The dialog title is matched exactly as the window spells it.
        JDialog about = waitForDialog("STM ODT Infomation");
        // The About dialog must show at least one button with an icon that actually loaded,
        // meaning its width is above zero.
        assertTrue(onEdt(() -> findAll(about, JButton.class).stream()
                .anyMatch(b -> b.getIcon() != null && b.getIcon().getIconWidth() > 0)));
        answerDialog("STM ODT Infomation", "Ok");
        assertFalse(onEdt(about::isShowing));
    }
}
