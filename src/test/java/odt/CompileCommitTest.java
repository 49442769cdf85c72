/*
 * Drives Build > Compile and Build > Commit through the main window and checks the outcome both on
 * screen and in the tables of a local PostgreSQL database. Each test builds a small project
 * through the menus, compiles it, and then either commits through the Commit dialog or checks the
 * errors the compile reported. The commit() helper waits until the output log shows that the given
 * commit has finished, and rows() then reads the database with a new JDBC connection for each
 * query. The stored list of commit entries is cleared before each test, so every run begins from
 * the dialog's default entry.
 */
package odt;

import static odt.SwingSupport.clickMenu;
import static odt.SwingSupport.findAll;
import static odt.SwingSupport.closeMainWindow;
import static odt.SwingSupport.onEdt;
import static odt.SwingSupport.outputText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import compiler.parser.CalcCommandsTag;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.LineModel;
import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.prefs.Preferences;
import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import net.tseu.gui.table.JExtTable;
import tree.model.GuiModel;
import tree.model.NamespaceModel;
import tree.model.PlanModel;
import tree.model.SheetModel;

/**
 * Build > Compile and Build > Commit, into the README's PostgreSQL database stm (user stm,
 * password stmstm on localhost:5432), whose rows are read back per table.
 */
public class CompileCommitTest {

    private MainWindow wnd;

    @Before
    public void start() {
        // The Commit dialog starts from its default entry, localhost/stm.
        Preferences.userRoot().remove("ODT_COMMIT_ENTRIES");
        // Removing the count key is what resets the saved entries, as the dialog reads the number
        // of entries from it.
        wnd = SwingSupport.startMainWindow();
        clickMenu(wnd, "File", "New Project");
    }

    @After
    public void close() {
        closeMainWindow(wnd);
    }

    @Test
    public void projectCompilesAndEachCommitWritesANewRevisionIntoEveryTable() throws Exception {
        clickMenu(wnd, "Project", "New", "Function");
        clickMenu(wnd, "Project", "New", "Plan");
        clickMenu(wnd, "Project", "New", "GUI");
        SheetModel sheet = newSheet();
        sheet.getCell("A1").setCode("##COUNT");
        sheet.getCell("B1").setCode("IF #COUNT > 5 THEN VarOp(Reset, #COUNT, 0) ELSE VarOp(Inc, #COUNT) ENDIF");
        // Row index 2 is sheet row 3, so the function call starts in cell A3.
        insert(2, "Function");
        // The first function in the list, the one just created, is chosen.
        JDialog select = SwingSupport.waitForDialog("Select a function");
        onEdt(() -> {
            findAll(select, JList.class).get(0).setSelectedIndex(0);
            return null;
        });
        SwingSupport.answerDialog("Select a function", "OK");
        sheet.getCell("B3").setCode("5");
        insertApplyPlan(sheet, "1");
        PlanModel plan = (PlanModel) namespace().getItem("Plan");
        plan.setNode("J001");
        plan.setNumber(2);
        plan.setCycleTime(60);
        // The two ticks, 0 and 30 seconds, take control bits 5 and 3, which are read back from
        // worksheet_user_plans below.
        plan.setTimerTick(0, "0");
        plan.setControlBits(0, "5");
        plan.setTimerTick(1, "30");
        plan.setControlBits(1, "3");
        ((GuiModel) namespace().getItem("GUI")).addItem(new LineModel(
                BaseObjectModel.getDefaultModel("Line", new Point(10, 10)), Color.BLACK, 16, false, 1, false, true));

        assertTrue(SwingSupport.compile(wnd).contains("All files compiled. Ready to commit."));
        assertTrue(commitItem().isEnabled());

        // The revision this commit is expected to write is one past the highest already in the
        // index table; this holds only if nothing else commits at the same time.
        int revision = Integer.parseInt(rows("SELECT COALESCE(MAX(revision), 0) + 1 FROM worksheet_cellmap_index").get(0));
        commit(1, dialog -> { });
        assertEquals(List.of("2.3.0"), rows("SELECT odt_version FROM odt_config WHERE revision = ?", revision));
        // The GUI named GUI is expected to be stored with one component, the line added above.
        assertEquals(List.of("GUI|1"), rows("SELECT gui_name, component_count FROM gui_config_index WHERE revision = ?", revision));
        assertEquals(List.of("BEGINARROW|0", "ENDARROW|1"), rows("SELECT char_data, int_data FROM gui_config "
                + "WHERE revision = ? AND char_data LIKE '%ARROW' ORDER BY 1", revision));
        // Two cellmap index rows are expected, with priorities 0 and 50.
        assertEquals(List.of("0", "50"), rows("SELECT priority FROM worksheet_cellmap_index WHERE revision = ? ORDER BY 1", revision));
        // The call's start cell A3, its argument B3 and the first returned value A4.
        List<String> call = rows("SELECT cell_id, char_data, bin_data FROM worksheet_cellmap "
                + "WHERE revision = ? AND cell_id IN (53, 54, 79) ORDER BY 1", revision);
        assertEquals(3, call.size());
        // Each row is joined as cell_id|char_data|bin_data, so startsWith checks the cell and its
        // text and endsWith checks the end of its binary code.
        assertTrue(call.get(0).startsWith("53|Namespace.Function|")
                && call.get(0).endsWith(CalcCommandsTag.FUNCTION_START.getPCode() + "00000001"));
        assertTrue(call.get(1).startsWith("54|5|") && !call.get(1).contains(CalcCommandsTag.FUNCTION_REF.getPCode()));
        assertEquals("79||" + CalcCommandsTag.FUNCTION_REF.getPCode() + "00000001", call.get(2));
        assertEquals(List.of("J001|2|60"), rows("SELECT device_scn, user_plan_id, cycle_time "
                + "FROM worksheet_user_plans_index WHERE revision = ?", revision));
        assertEquals(List.of("0|5", "30|3"), rows("SELECT start_time, plan_point FROM worksheet_user_plans "
                + "WHERE revision = ? ORDER BY 1", revision));

        // Recommitting without another compile writes revision + 1 with the same cell data.
        commit(2, dialog -> { });
        assertEquals(rows("SELECT cell_id, bin_data FROM worksheet_cellmap WHERE revision = ? ORDER BY 1, 2", revision),
                rows("SELECT cell_id, bin_data FROM worksheet_cellmap WHERE revision = ? ORDER BY 1, 2", revision + 1));
    }

    @Test
    public void anEntryMadeWithNewCommitsAndIsRemembered() throws Exception {
        newSheet().getCell("A1").setCode("1");
        assertTrue(SwingSupport.compile(wnd).contains("All files compiled. Ready to commit."));
        // Types another server into the form and saves it with New before Commit, so the commit
        // goes to the new entry.
        commit(1, dialog -> {
            findAll(dialog, JTextField.class).get(0).setText("127.0.0.1");
            button(dialog, "New").doClick();
        });
        assertEquals(List.of("1"), rows("SELECT char_data FROM worksheet_cellmap WHERE revision = "
                + "(SELECT MAX(revision) FROM worksheet_cellmap_index)"));
        Preferences prefs = Preferences.userRoot();
        // The count covers the default entry and the new one; the new entry is stored under suffix
        // 1 with the default database, user and password.
        assertEquals(2, prefs.getInt("ODT_COMMIT_ENTRIES", 0));
        assertEquals("127.0.0.1/stm/stm/stmstm", prefs.get("ODT_COMMIT_IP1", "") + "/" + prefs.get("ODT_COMMIT_DBNAME1", "")
                + "/" + prefs.get("ODT_COMMIT_UNAME1", "") + "/" + prefs.get("ODT_COMMIT_PWORD1", ""));
    }

    @Test
    public void theFieldsAndButtonsFollowAKeyboardSelectionAndDelete() {
        newSheet().getCell("A1").setCode("1");
        assertTrue(SwingSupport.compile(wnd).contains("All files compiled. Ready to commit."));
        CommitDialog dialog = openCommitDialog();
        // Component lookups run on the event thread; the server field starts on the default entry.
        JTextField server = onEdt(() -> findAll(dialog, JTextField.class).get(0));
        JList<?> list = onEdt(() -> findAll(dialog, JList.class).get(0));
        assertEquals("localhost", onEdt(server::getText));
        onEdt(() -> {
            server.setText("127.0.0.1");
            button(dialog, "New").doClick();
            // A key press on the list moves the selection from the new entry back up to the first,
            // and the fields follow it.
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertEquals("localhost", onEdt(server::getText));
        onEdt(() -> {
            button(dialog, "Delete").doClick();
            return null;
        });
        // With the selected entry deleted, neither Delete nor Commit is enabled.
        assertFalse(onEdt(() -> button(dialog, "Delete").isEnabled() || button(dialog, "Commit").isEnabled()));
        // Cancel is queued because the dialog is modal.
        SwingUtilities.invokeLater(button(dialog, "Cancel")::doClick);
        SwingSupport.flush();
    }

    @Test
    public void badCellsAreReportedInRedByCellAndCommitStaysDisabled() throws Exception {
        SheetModel sheet = newSheet();
        // A cell that ends in an operator, to make the compile report an error for C1.
        sheet.getCell("C1").setCode("1 +");
        // An Apply Plan block without its plan number in column A.
        insertApplyPlan(sheet, "");

        String out = SwingSupport.compile(wnd);
        assertTrue(out.contains("<ERROR>:Namespace.Sheet-C1 : Found '+' at end of cell"));
        assertTrue(out.contains("<ERROR>:Namespace.Sheet-A7 : Apply plan MUST specify a node and a plan in column A"));
        // Reads the text colour at the first "<ERROR>" in the output pane.
        assertEquals(Color.RED, onEdt(() -> {
            JTextPane pane = findAll((java.awt.Component) wnd.getOutput(), JTextPane.class).get(0);
            StyledDocument doc = pane.getStyledDocument();
            return StyleConstants.getForeground(doc.getCharacterElement(pane.getText().indexOf("<ERROR>")).getAttributes());
        }));
        assertFalse(commitItem().isEnabled());
    }

    private NamespaceModel namespace() {
        return wnd.getNamespace().getCurrentProject().getNamespace("Namespace");
    }

    /** Project > New > Sheet; the new sheet is the top window. */
    private SheetModel newSheet() {
        clickMenu(wnd, "Project", "New", "Sheet");
        // The new sheet is found by its default name, Sheet.
        return (SheetModel) namespace().getItem("Sheet");
    }

    /** Selects column A of the row in the top window and clicks Project > Functions > item. */
    private void insert(int row, String item) {
        onEdt(() -> {
            // The first frame in the desktop's list is taken to be the topmost one.
            JInternalFrame top = findAll(wnd, JDesktopPane.class).get(0).getAllFrames()[0];
            findAll(top, JExtTable.class).get(0).changeSelection(row, 0, false, false);
            return null;
        });
        clickMenu(wnd, "Project", "Functions", item);
    }

    /** An Apply Plan block at A6:B7 for node J001 with the plan number given. */
    private void insertApplyPlan(SheetModel sheet, String planNumber) {
        // Row index 5 is sheet row 6, so the block starts at A6 and its plan number goes in A7.
        insert(5, "Apply Plan");
        sheet.getCell("A6").setCode("\"J001\"");
        sheet.getCell("B6").setCode("3");
        sheet.getCell("A7").setCode(planNumber);
        sheet.getCell("B7").setCode("60");
    }

    private JMenuItem commitItem() {
        // Flushes the event queue first so that the item's enabled state includes updates still
        // pending.
        SwingSupport.flush();
        return onEdt(() -> findAll(wnd.getJMenuBar(), JMenuItem.class).stream()
                .filter(i -> "Commit...".equals(i.getText())).findFirst().get());
    }

    /** Build > Commit...; the dialog that it shows. */
    private CommitDialog openCommitDialog() {
        clickMenu(wnd, "Build", "Commit...");
        return onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // Returns the showing CommitDialog, or null if none is showing.
                if (w instanceof CommitDialog && w.isShowing()) {
                    return (CommitDialog) w;
                }
            }
            return null;
        });
    }

    /**
     * Build > Commit..., which opens on the first entry, prepares the dialog, clicks Commit and
     * waits for the commit thread to report the end of commit number n since the last compile.
     */
    private void commit(int n, Consumer<CommitDialog> prepare) {
        CommitDialog dialog = openCommitDialog();
        onEdt(() -> {
            prepare.accept(dialog);
            // The click is queued, so the modal dialog does not block this call.
            SwingUtilities.invokeLater(button(dialog, "Commit")::doClick);
            return null;
        });
        // A split with limit -1 keeps trailing empty parts, so the length is the count of
        // "Finished committing" plus one; after the first commit, for example, the length is 2 >
        // 1, and the wait also ends on any ERROR.
        String out = SwingSupport.waitForOutput(wnd, o -> o.split("Finished committing", -1).length > n || o.contains("ERROR"));
        // The full output is the assertion message, so a failed commit shows its log.
        assertEquals(out, n + 1, out.split("Finished committing", -1).length);
    }

    private static AbstractButton button(Window dialog, String text) {
        // Returns the first button with that text; if none matches, Optional.get throws.
        return findAll(dialog, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    /** The rows of the query, each as its columns joined with '|'. */
    private static List<String> rows(String sql, Object... params) throws Exception {
        // Binds the parameters from index 1, as JDBC requires, and joins each row's columns with
        // '|'; a SQL NULL becomes the text "null", which is how String.join writes a null element.
        try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/stm", "stm", "stmstm");
                PreparedStatement query = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                query.setObject(i + 1, params[i]);
            }
            List<String> rows = new ArrayList<>();
            try (ResultSet result = query.executeQuery()) {
                while (result.next()) {
                    List<String> columns = new ArrayList<>();
                    for (int c = 1; c <= result.getMetaData().getColumnCount(); c++) {
                        columns.add(result.getString(c));
                    }
                    rows.add(String.join("|", columns));
                }
            }
            return rows;
        }
    }
}
