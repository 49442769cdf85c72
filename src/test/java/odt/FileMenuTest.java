/*
 * Drives the main window's File menu through its menu items and file choosers, and checks the
 * results in the project model, the recent-project entries, the output text and files in a
 * temporary folder. Each test clears the user preferences, starts a fresh window and closes it
 * afterwards. sampleProject builds one namespace with a richly flagged sheet, a function, a plan
 * and a GUI with every object kind. saveSample writes it directly through SaveVisitor. open and
 * saveAs then replay it through the menus, so a save, open and save round trip can be compared
 * line by line.
 */
package odt;

import static odt.SwingSupport.*;
import static org.junit.Assert.*;

import ixlelix.objects.models.*;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tree.Type;
import tree.model.*;
import tree.visitors.SaveVisitor;

/** The File menu jobs: New, Save, Open, Import, recent projects, Close and Quit. */
public class FileMenuTest {

    /**
     * JUnit gives each test its own empty folder and deletes it afterwards, so file names such as
     * sample.sodt can repeat across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainWindow wnd;

    @Before
    public void start() throws Exception {
        // Clears the preferences before the window starts, so nothing an earlier test or run
        // stored there can change what the window loads.
        java.util.prefs.Preferences.userRoot().clear();
        wnd = startMainWindow();
    }

    @After
    public void stop() {
        closeMainWindow(wnd);
    }

    /**
     * Returns the enabled state of the first menu-bar item whose text matches exactly. An unknown
     * label throws instead of returning false, so a misspelt label cannot quietly pass an
     * assertFalse.
     */
    private boolean menuEnabled(String label) {
        return onEdt(() -> {
            for (JMenuItem item : findAll(wnd.getJMenuBar(), JMenuItem.class)) {
                if (label.equals(item.getText())) {
                    return item.isEnabled();
                }
            }
            throw new IllegalArgumentException(label);
        });
    }

    /**
     * The model behind the tree's project node as it is right now, read through onEdt; after Close
     * Project it has no namespaces.
     */
    private ProjectModel project() {
        return onEdt(() -> wnd.getNamespace().getProject().getModel());
    }

    /** A namespace holding a sheet with cells and flags, a function, a plan and a GUI with each kind of object. */
    private static ProjectModel sampleProject() {
        // This namespace only serves to create a default function through addNew; that function is
        // then taken out of it and placed in the namespace built below.
        NamespaceModel ns = new NamespaceModel("NS");
        SheetModel sheet = new SheetModel("S1");
        sheet.setPriorityLayer(7);
        sheet.getCell("A1").setCode("##COUNT");
        Cell flagged = sheet.getCell("B2");
        // Code holding the CDATA end sequence ]]>, like the plan comment with <&> and the GUI name
        // with quote, ampersand and angle brackets, checks that saving escapes these characters;
        // the open test expects them back unchanged.
        flagged.setCode("#COUNT + 1 ; ]]>");
        flagged.setDebug(true);
        flagged.setStartPoint(true);
        flagged.setFunction(true);
        sheet.getCell("C3").setEditable(false);
        sheet.getCell("D4").setRetrievePlan(true);
        sheet.getCell("D5").setStorePlan(true);
        sheet.setColumnWidth(1, 120);
        ns.addNew(Type.FUNCTION);
        PlanModel plan = new PlanModel("P1");
        plan.setNode("J001");
        plan.setNumber(3);
        plan.setCycleTime(60);
        // Plan points 0 and 1 get a timer tick and control bits; only point 0 gets a comment.
        plan.setTimerTick(0, "0");
        plan.setControlBits(0, "5");
        plan.setComment(0, "first ]]> <&>");
        plan.setTimerTick(1, "30");
        plan.setControlBits(1, "2");
        GuiModel gui = new GuiModel("G'1 & <2>");
        gui.setAccessLevel(2);
        gui.setGridGap(5);
        gui.setSnapActive(false);
        gui.setWidth(300);
        Point p = new Point(20, 20);
        // One default model of each GUI object kind, eight in all, which is the item count the
        // open test asserts after loading.
        for (AbstractModel m : Arrays.<AbstractModel>asList(LineModel.getDefaultModel(p),
                CircleModel.getDefaultModel(p), DetectorModel.getDefaultModel(p),
                TextModel.getDefaultModel(p), ButtonModel.getDefaultModel(p),
                CheckBoxModel.getDefaultModel(p), SliderModel.getDefaultModel(p),
                new ComboBoxModel(BaseObjectModel.getDefaultModel("Combo", p),
                        Arrays.asList(new ComboBoxOption("On", 1), new ComboBoxOption("Off", 0))))) {
            gui.addItem(m);
        }
        // The saved namespace lists its items in the order sheet, function, plan, GUI, and the
        // open test expects exactly that order back.
        List<NamespaceModel> namespaces = new ArrayList<>();
        namespaces.add(new NamespaceModel("NS", new ArrayList<>(Arrays.asList(sheet,
                ns.getItems().get(0), plan, gui))));
        return new ProjectModel("Sample", namespaces);
    }

    private File saveSample(String name) {
        File file = new File(folder.getRoot(), name);
        // Writes directly, not through the menu, and fails the test at once if SaveVisitor reports
        // failure.
        assertTrue(SaveVisitor.saveFile(file, sampleProject(), wnd.getOutput()));
        // The plan's setters mark the open project modified.
        MainWindow.setModified(false);
        return file;
    }

    /**
     * File > Save, choosing the file; waits until the save thread has reported success, written
     * the whole file and put it first in the recent items.
     */
    private void saveAs(File chosen, File written) throws Exception {
        // Splitting with limit -1 keeps trailing pieces, so the count is occurrences plus one:
        // text with two "Save successful" messages gives 3. A new message raises it, which the
        // wait loop below watches for.
        int saves = outputText(wnd).split("Save successful", -1).length;
        clickMenu(wnd, "File", "Save");
        chooseFile("Save", chosen);
        // Polls at most 200 times at 50 ms, about ten seconds, until all of these hold: a new
        // success message, the file exists, its text ends with the closing </odt> line, and the
        // first recent entry's tooltip is the written path. A timeout is caught by the assertions
        // after the loop.
        for (int i = 0; i < 200 && (outputText(wnd).split("Save successful", -1).length == saves
                || !written.exists() || !new String(Files.readAllBytes(written.toPath())).endsWith("</odt>\n")
                || recentItems().isEmpty() || !written.getPath().equals(recentItems().get(0).getToolTipText())); i++) {
            Thread.sleep(50);
        }
        assertFalse(MainWindow.isModified());
        assertEquals(written.getPath(), recentItems().get(0).getToolTipText());
    }

    /**
     * Opening goes through the menu and the "Open" chooser. flush lets the window finish the load
     * before the caller checks the project.
     */
    private void open(File file) {
        clickMenu(wnd, "File", "Open Project");
        chooseFile("Open", file);
        flush();
    }

    private List<String> namespaceNames() {
        List<String> names = new ArrayList<>();
        // ProjectModel is iterated namespace by namespace, so the names come out in project order.
        project().forEach(n -> names.add(n.getName()));
        return names;
    }

    @Test
    public void newProjectShowsOneNamespaceAndEnablesTheFileItems() {
        // No project exists before New Project, so Save starts disabled.
        assertFalse(menuEnabled("Save"));
        clickMenu(wnd, "File", "New Project");
        assertEquals(Arrays.asList("Namespace"), namespaceNames());
        assertEquals(1, (int) onEdt(() -> wnd.getNamespace().getProject().getChildCount()));
        assertTrue(menuEnabled("Save") && menuEnabled("Close Project") && menuEnabled("Import"));
    }

    @Test
    public void saveAddsTheExtensionAndBacksUpAnExistingFile() throws Exception {
        clickMenu(wnd, "File", "New Project");
        // Only the file's own name counts, not a dot in its folder's path.
        File dir = folder.newFolder("work.v2");
        // Approving the folder itself opens it; nothing is saved over it.
        clickMenu(wnd, "File", "Save");
        // Types the folder's path into the chooser's first text field, as a user would.
        javax.swing.JDialog chooser = waitForDialog("Save");
        onEdt(() -> {
            findAll(chooser, javax.swing.JTextField.class).get(0).setText(dir.getPath());
            return null;
        });
        answerDialog("Save", "Save");
        // After the approval the folder is still a plain directory and the chooser is still up.
        assertTrue(dir.isDirectory() && chooser.isShowing());
        answerDialog("Save", "Cancel");
        File saved = new File(dir, "plant.sodt");
        // The chosen name "plant" has no extension, and the file actually written is plant.sodt.
        saveAs(new File(dir, "plant"), saved);

        // Keeps the first save's text. Saving over the existing file must move exactly this text
        // into plant_backup.sodt.
        String first = new String(Files.readAllBytes(saved.toPath()));
        saveAs(new File(dir, "plant"), saved);
        assertTrue(outputText(wnd).contains("Creating backup file 'plant_backup.sodt'"));
        assertEquals(first, new String(Files.readAllBytes(new File(dir, "plant_backup.sodt").toPath())));
    }

    @Test
    public void openRestoresTheProjectAndItsWindowsAndSavesTheSameFile() throws Exception {
        File file = saveSample("sample.sodt");
        clickMenu(wnd, "File", "New Project");
        // Compiling the new project enables Commit..., so the check after opening shows that the
        // open cleared it.
        assertTrue(compile(wnd).contains("Ready to commit."));
        // New Project leaves the project marked modified, as the close test relies on, so the flag
        // is cleared before opening the file.
        MainWindow.setModified(false);
        open(file);
        // What was compiled before is not the project opened.
        assertFalse(menuEnabled("Commit..."));
        NamespaceModel ns = project().getNamespace("NS");
        List<String> items = new ArrayList<>();
        ns.getItems().forEach(i -> items.add(i.getType() + " " + i.getName()));
        // Item types and names in namespace order: the GUI name survives with its quote, ampersand
        // and angle brackets.
        assertEquals(Arrays.asList("SHEET S1", "FUNCTION Function", "PLAN P1", "GUI G'1 & <2>"), items);
        SheetModel sheet = (SheetModel) ns.getItems().get(0);
        assertEquals("#COUNT + 1 ; ]]>", sheet.getCell("B2").getCode());
        assertEquals("first ]]> <&>", ((PlanModel) ns.getItems().get(2)).getPlanPoint(0).getComment());
        assertEquals(7, sheet.getPriorityLayer());
        assertTrue(sheet.getCell("B2").isDebugState() && sheet.getCell("B2").isStartPoint());
        assertFalse(sheet.getCell("C3").isEditable());
        assertEquals(8, ((GuiModel) ns.getItems().get(3)).getItems().size());
        // One internal frame per item: the four items are open again after loading.
        assertEquals(4, desktopFrames(wnd).length);
        assertFalse(MainWindow.isModified());

        File again = new File(folder.getRoot(), "again.sodt");
        // The reloaded project is saved under a new name through the menu, so the comparison
        // covers the whole open and save path.
        saveAs(again, again);
        assertEquals(sortedLines(file), sortedLines(again));
    }

    /**
     * The GUI's objects are kept in a hash set, so only their order may differ; an open window
     * takes its packed size, so its size lines are left out.
     */
    private static List<String> sortedLines(File file) throws Exception {
        List<String> lines = new ArrayList<>(Files.readAllLines(file.toPath()));
        // Drops the window size lines, then sorts by natural string order, so two files match
        // whenever they hold the same lines.
        lines.removeIf(l -> l.contains("<windowWidth>") || l.contains("<windowHeight>"));
        lines.sort(null);
        return lines;
    }

    @Test
    public void importAddsTheNamespacesUnderUniqueNames() throws Exception {
        File file = saveSample("sample.sodt");
        open(file);
        // A project without namespaces is refused and changes nothing.
        File empty = folder.newFile("empty.sodt");
        // A well-formed root element with no namespace inside.
        Files.write(empty.toPath(), "<odt name='x'></odt>".getBytes());
        clickMenu(wnd, "File", "Import");
        chooseFile("Open", empty);
        waitForOutput(wnd, "Imported project does not contain any namespaces");
        assertFalse(MainWindow.isModified());

        File other = new File(folder.getRoot(), "other.sodt");
        SaveVisitor.saveFile(other, new ProjectModel("Other", new ArrayList<>(Arrays.asList(
                new NamespaceModel("NS", new ArrayList<>(Arrays.asList(new SheetModel("S"))))))), wnd.getOutput());
        clickMenu(wnd, "File", "Import");
        chooseFile("Open", other);
        assertEquals(Arrays.asList("NS", "NS1"), namespaceNames());
        assertEquals(1, project().getNamespace("NS1").getItems().size());
        // Four frames from the opened sample plus one for the imported sheet.
        assertEquals(5, desktopFrames(wnd).length);
        // The imported namespaces are an unsaved change.
        clickMenu(wnd, "File", "Close Project");
        // Cancelling the unsaved-data question keeps the project open and still modified.
        answerDialog("Unsaved data", "Cancel");
        assertTrue(MainWindow.isModified());
    }

    private List<JMenuItem> recentItems() {
        return onEdt(() -> {
            List<JMenuItem> recent = new ArrayList<>();
            // Menu 0 is File. Only its entries that carry a tooltip count as recent projects, and
            // each tooltip is the file's full path. The list follows menu order, which the tests
            // expect to be newest first.
            for (JMenuItem item : findAll(wnd.getJMenuBar().getMenu(0), JMenuItem.class)) {
                if (item.getToolTipText() != null) {
                    recent.add(item);
                }
            }
            return recent;
        });
    }

    @Test
    public void recentProjectsListOpenedAndSavedFilesAndDropMissingOnes() throws Exception {
        File opened = saveSample("opened.sodt");
        File saved = new File(folder.getRoot(), "saved.sodt");
        open(opened);
        // Renames the opened project, so a later load of opened.sodt is told apart by its name,
        // "Sample".
        onEdt(() -> wnd.getNamespace().getProject().getModel()).setName("changed");
        saveAs(saved, saved);
        List<JMenuItem> recent = recentItems();
        // The file saved last comes first, above the file opened before it.
        assertEquals(Arrays.asList(saved.getPath(), opened.getPath()),
                Arrays.asList(recent.get(0).getToolTipText(), recent.get(1).getToolTipText()));

        onEdt(() -> {
            // Clicking the second recent entry reopens opened.sodt, which shows that the entries
            // work as well as being listed.
            recent.get(1).doClick();
            return null;
        });
        assertEquals("Sample", project().getName());

        // Deletes the newer file and rebuilds the list. The missing file's entry disappears and
        // only opened.sodt is left.
        assertTrue(saved.delete());
        onEdt(() -> {
            wnd.removeRecentItems();
            wnd.loadRecentItems();
            return null;
        });
        assertEquals(1, recentItems().size());
        assertEquals(opened.getPath(), recentItems().get(0).getToolTipText());
    }

    @Test
    public void closeAndQuitAskFirstAndCancelKeepsTheProject() {
        clickMenu(wnd, "File", "New Project");
        clickMenu(wnd, "File", "Close Project");
        // Cancel on both Close Project and Quit leaves the project and its menu items as they
        // were.
        answerDialog("Unsaved data", "Cancel");
        clickMenu(wnd, "File", "Quit");
        answerDialog("Unsaved data", "Cancel");
        assertEquals(Arrays.asList("Namespace"), namespaceNames());
        assertTrue(menuEnabled("Close Project"));

        clickMenu(wnd, "File", "Close Project");
        // OK discards the unsaved project: Close Project becomes disabled and no namespace is
        // left.
        answerDialog("Unsaved data", "OK");
        assertFalse(menuEnabled("Close Project"));
        assertTrue(namespaceNames().isEmpty());
    }

    @Test
    public void aFileThatIsNoProjectIsReported() throws Exception {
        File bad = folder.newFile("bad.sodt");
        // Markup that is cut off, with elements never closed, so reading it fails and the window
        // reports the file by its path.
        Files.write(bad.toPath(), "<odt name='x'><namespace name='N'>".getBytes());
        open(bad);
        waitForOutput(wnd, "There was an error loading file " + bad);
        // Well-formed, but a sheet outside any namespace: the builder's refusal is reported too.
        File stray = folder.newFile("stray.sodt");
        Files.write(stray.toPath(), "<odt name='x'><sheet name='S'/></odt>".getBytes());
        open(stray);
        waitForOutput(wnd, "There was an error loading file " + stray);
    }
}
