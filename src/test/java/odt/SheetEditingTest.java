/*
 * Tests the editing inside editor windows on a fresh project each time. This covers sheet cells
 * typed through the table editor and changed through its popup menu, and the Project > Functions
 * commands that mark function, retrieve plan and apply plan blocks. It also covers the plan
 * editor's fields and table, and following a compile error from the output to its cell. The
 * helpers act on an editor window's first JExtTable: they select ranges, type through its cell
 * editor and click its popup items, then read Cell objects back from the view's table model. count
 * tallies repeated output messages, so each refused command can be checked.
 */
package odt;

import static odt.SwingSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.regex.Pattern;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import net.tseu.gui.table.JExtTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tree.model.Cell;
import tree.model.PlanModel;
import tree.model.PlanPoint;

/** Editor window jobs: cell editing, Project > Functions, plan editing and jumping to a compile error. */
public class SheetEditingTest {

    /**
     * Matched against menu text exactly, so the trailing space is part of the label.
     */
    private static final String REMOVE = "Remove Plan Method or Function ";

    private MainWindow wnd;

    @Before
    public void start() {
        wnd = startMainWindow();
        clickMenu(wnd, "File", "New Project");
    }

    @After
    public void stop() {
        closeMainWindow(wnd);
    }

    /** Makes a new item in the selected namespace and hands back its editor window. */
    private EditorWindow newItem(String type) {
        clickMenu(wnd, "Project", "New", type);
        // The item just made is the tree's selected node, so its frame is the new editor window.
        return onEdt(() -> wnd.getNamespace().getSelectedNode().getInternalFrame());
    }

    private static JExtTable table(EditorWindow view) {
        return findAll(view, JExtTable.class).get(0);
    }

    private static Cell cell(EditorWindow view, int row, int column) {
        // Assumes the window is a CellAreaView; its table model hands back Cell objects rather
        // than display strings.
        return ((CellAreaView) view).getTableModel().getValueAt(row, column);
    }

    private static void select(JExtTable table, int row, int column, int toRow, int toColumn) {
        onEdt(() -> {
            // The first call selects a single cell. The second, with extend set, stretches the
            // selection from there to (toRow, toColumn), so equal corners give a single cell.
            table.changeSelection(row, column, false, false);
            table.changeSelection(toRow, toColumn, false, true);
            return null;
        });
    }

    private static void type(JExtTable table, int row, int column, String code) {
        onEdt(() -> {
            table.editCellAt(row, column);
            ((JTextField) table.getEditorComponent()).setText(code);
            // The result of stopCellEditing is returned only to satisfy onEdt; no caller checks
            // it.
            return table.getCellEditor().stopCellEditing();
        });
    }

    private static void popup(JExtTable table, String label) {
        onEdt(() -> {
            // Clicks every popup item with that text. A label that matches nothing clicks nothing
            // and does not fail.
            for (JMenuItem item : findAll(table.getComponentPopupMenu(), JMenuItem.class)) {
                if (label.equals(item.getText())) {
                    item.doClick();
                }
            }
            return null;
        });
    }

    private int count(String text) {
        // Pattern.quote makes the text literal, and limit -1 keeps trailing pieces. Text "a X b X"
        // split on "X" gives three pieces, so the count is 2.
        return outputText(wnd).split(Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void cellEditingAndThePopupMenu() {
        EditorWindow view = newItem("Sheet");
        JExtTable t = table(view);
        type(t, 0, 0, "1 + 2");
        assertEquals("1 + 2", cell(view, 0, 0).getCode());
        assertTrue(MainWindow.isModified());
        // Ctrl+Z in the next cell opened does not bring back the code of the last one.
        onEdt(() -> {
            t.editCellAt(0, 1);
            ((JTextField) t.getEditorComponent()).getActionMap().get("Undo").actionPerformed(null);
            return t.getCellEditor().stopCellEditing();
        });
        // The fresh cell stays empty after Undo.
        assertEquals("", cell(view, 0, 1).getCode());

        select(t, 0, 0, 0, 0);
        popup(t, "Copy");
        select(t, 2, 2, 2, 2);
        popup(t, "Paste");
        assertEquals("1 + 2", cell(view, 2, 2).getCode());
        select(t, 0, 0, 0, 0);
        popup(t, "Cut");
        assertEquals("", cell(view, 0, 0).getCode());
        select(t, 0, 1, 0, 1);
        popup(t, "Paste");
        // Cut emptied A1 but still filled the clipboard, so the paste into B1 brings back "1 + 2".
        assertEquals("1 + 2", cell(view, 0, 1).getCode());

        // Selects the block from row 0 to row 2 and column 1 to column 2, six cells in all. Debug
        // On marks its opposite corners, and Debug Off clears the middle cell (1, 1) as well.
        select(t, 0, 1, 2, 2);
        MainWindow.setModified(false);
        popup(t, "Debug On");
        assertTrue(MainWindow.isModified());
        assertTrue(cell(view, 0, 1).isDebugState() && cell(view, 2, 2).isDebugState());
        popup(t, "Debug Off");
        assertFalse(cell(view, 1, 1).isDebugState() || cell(view, 2, 2).isDebugState());
        popup(t, "Clear");
        assertEquals("", cell(view, 0, 1).getCode() + cell(view, 2, 2).getCode());
        // With nothing selected there is nothing to clear.
        onEdt(() -> {
            t.clearSelection();
            return null;
        });
        // Passes as long as Clear with no selection throws nothing.
        popup(t, "Clear");
    }

    @Test
    public void functionsMenuInsertsAndRemovesBlocks() {
        // The function must exist first, so that the selection dialog lists it as
        // Namespace.Function.
        newItem("Function");
        EditorWindow sheet = newItem("Sheet");
        JExtTable t = table(sheet);

        select(t, 2, 0, 2, 0);
        clickMenu(wnd, "Project", "Functions", "Function");
        JDialog dialog = waitForDialog("Select a function");
        JList<?> list = findAll(dialog, JList.class).get(0);
        assertEquals("Namespace.Function", list.getModel().getElementAt(0));
        onEdt(() -> {
            list.setSelectedIndex(0);
            return null;
        });
        answerDialog("Select a function", "OK");
        assertEquals("Namespace.Function", cell(sheet, 2, 0).getCode());
        // Inserting at A3 puts the call in that cell and marks it as start point. The block's
        // function flag also shows one row down and one column across, at B4.
        assertTrue(cell(sheet, 2, 0).isStartPoint() && cell(sheet, 3, 1).isFunction());

        select(t, 5, 0, 5, 0);
        clickMenu(wnd, "Project", "Functions", "Retrieve Plan");
        assertTrue(cell(sheet, 5, 0).isRetrievePlan() && cell(sheet, 5, 0).isStartPoint());
        select(t, 7, 0, 7, 0);
        clickMenu(wnd, "Project", "Functions", "Apply Plan");
        // An Apply Plan started at A8 marks store plan on D9, the row below.
        assertTrue(cell(sheet, 8, 3).isStorePlan());
        select(t, 5, 0, 5, 0);
        clickMenu(wnd, "Project", "Functions", REMOVE);
        // Removing at A6 clears the retrieve-plan flag on the whole block, including C7 in the row
        // below.
        assertFalse(cell(sheet, 5, 0).isRetrievePlan() || cell(sheet, 6, 2).isRetrievePlan());
        assertTrue(MainWindow.isModified());
    }

    @Test
    public void functionsMenuRefusesWrongSelections() {
        EditorWindow sheet = newItem("Sheet");
        JExtTable t = table(sheet);
        MainWindow.setModified(false);
        // Selects B3, a cell outside column A.
        select(t, 2, 1, 2, 1);
        for (String item : new String[] {"Function", "Retrieve Plan", "Apply Plan", REMOVE}) {
            clickMenu(wnd, "Project", "Functions", item);
        }
        // Function, Retrieve Plan and Apply Plan each refuse with the same column-A message, three
        // in all. Remove gives its own message once.
        assertEquals(3, count("You must select a single cell in column A to insert a function."));
        assertEquals(1, count("Select the function name in column A to remove a function."));
        // Selects A99, the last row, where Apply Plan has no row below for its returned values.
        select(t, 98, 0, 98, 0);
        clickMenu(wnd, "Project", "Functions", "Apply Plan");
        assertEquals(1, count("There must be space below the function call line for the returned values."));
        select(t, 2, 0, 2, 0);
        // A3 is in column A but holds no function, so Remove asks for a function's first cell.
        clickMenu(wnd, "Project", "Functions", REMOVE);
        assertEquals(1, count("Select the first cell of the function you wish to delete."));
        // Walks rows 0 to 98 and columns 0 to 25, the whole sheet: no refused command left a flag
        // anywhere.
        for (Cell c : new CellAreaIterable(0, 98, 0, 25, t)) {
            assertFalse(c.isFunction() || c.isRetrievePlan() || c.isStorePlan() || c.isStartPoint());
        }
        // The last row has no row below it to take with it.
        assertFalse(CellAreaIterable.getTwoRowIterable(t, 98).iterator().hasNext());
        // None of the refused commands marked the project modified.
        assertFalse(MainWindow.isModified());

        // The selection is still A3, so Apply Plan succeeds there and a Retrieve Plan on the same
        // cell is refused.
        clickMenu(wnd, "Project", "Functions", "Apply Plan");
        clickMenu(wnd, "Project", "Functions", "Retrieve Plan");
        assertEquals(1, count("An Apply Plan already exists in that cell."));
        assertFalse(cell(sheet, 2, 0).isRetrievePlan());
    }

    @Test
    public void planEditing() {
        EditorWindow view = newItem("Plan");
        PlanModel plan = (PlanModel) onEdt(() -> wnd.getNamespace().getSelectedNode().getModel());
        onEdt(() -> {
            for (JTextField field : findAll(view, JTextField.class)) {
                // String.valueOf turns a missing tooltip into "null", so the startsWith tests
                // never see null.
                String tip = String.valueOf(field.getToolTipText());
                if (tip.startsWith("The node") || tip.startsWith("The identifying number")) {
                    field.setText(tip.startsWith("The node") ? "J001ABCDEFG" : "3");
                    // Posting an action event commits the field as Enter would.
                    field.postActionEvent();
                }
            }
            // The first spinner in the plan editor holds the cycle time, which the test expects to
            // be 60.
            findAll(view, JSpinner.class).get(0).setValue(60);
            return null;
        });
        JExtTable t = table(view);
        // The plan table's columns hold the timer tick, the control bits and the comment, in that
        // order.
        type(t, 0, 0, "0");
        type(t, 0, 1, "5");
        type(t, 0, 2, "x");
        // The eleven-character node typed above is kept cut to its first eight characters.
        assertEquals("J001ABCD", plan.getNode());
        assertEquals(3, plan.getNumber());
        assertEquals(60, plan.getCycleTime());
        PlanPoint point = plan.getPlanPoint(0);
        assertTrue(point.isValid());
        assertEquals(5, point.getControlBits());
        assertEquals("x", point.getComment());
    }

    @Test
    public void doubleClickingACompileErrorShowsTheCell() throws Exception {
        clickMenu(wnd, "Project", "New", "Namespace");
        EditorWindow sheet = newItem("Sheet");
        // Row 98, column 0 is cell A99. The dangling "1 +" makes compilation fail with an error
        // reported as Namespace1.Sheet-A99.
        type(table(sheet), 98, 0, "1 +");
        // A second sheet is made after the faulty one, so it is the later window when the error is
        // followed.
        newItem("Sheet");
        clickMenu(wnd, "Build", "Compile");
        // Polls at most 200 times at 50 ms, about ten seconds, for the compile to end in failure.
        for (int i = 0; i < 200 && !outputText(wnd).contains("Compilation failed"); i++) {
            Thread.sleep(50);
        }
        assertTrue(outputText(wnd).contains("<ERROR>:Namespace1.Sheet-A99"));

        JTextPane pane = findAll((Component) wnd.getOutput(), JTextPane.class).get(0);
        onEdt(() -> {
            // Puts the caret two characters into the first "<ERROR>" and double-clicks at that
            // spot on screen.
            int offset = pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf("<ERROR>") + 2;
            pane.setCaretPosition(offset);
            Rectangle r = pane.modelToView2D(offset).getBounds();
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x, r.y + 2, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        JDesktopPane desktop = (JDesktopPane) SwingUtilities.getAncestorOfClass(JDesktopPane.class, sheet);
        // Following the error puts the faulty sheet first among the desktop's frames and selects
        // A99 in its table.
        assertSame(sheet, onEdt(() -> desktop.getAllFrames()[0]));
        assertEquals(98, table(sheet).getSelectedRow());
        assertEquals(0, table(sheet).getSelectedColumn());
    }
}
