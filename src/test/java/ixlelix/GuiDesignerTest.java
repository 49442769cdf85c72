/*
 * Drives the GUI designer the way a user would, by clicking its toolbar, item menu, key bindings
 * and dialogs, and checks that the objects shown on the drawing area and the design's model stay
 * in step. Each test starts from a fresh project holding one new GUI, which the @Before method
 * opens and records in gui, area and model. The private helpers build synthetic mouse and key
 * events on the event dispatch thread, and they queue button clicks so that a modal dialog does
 * not block the test thread. Every window is disposed after each test.
 */
package ixlelix;

import static odt.SwingSupport.*;
import static org.junit.Assert.*;

import com.toedter.components.JSpinField;

import compiler.results.BaseGuiObjectResult;
import compiler.results.GUIResult;

import ixlelix.objects.Button;
import ixlelix.objects.ComboBox;
import ixlelix.objects.GUIObject;
import ixlelix.objects.Slider;
import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.AutovarVariable;
import ixlelix.objects.models.ButtonModel;
import ixlelix.objects.models.ComboBoxModel;
import ixlelix.objects.models.ComboBoxOption;
import ixlelix.objects.models.LineModel;
import ixlelix.objects.models.SliderModel;
import ixlelix.objects.models.TextModel;
import ixlelix.visitors.SaveGuiVisitor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import odt.GuiClipboard;
import odt.MainWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tree.TreeObject;
import tree.Type;
import tree.model.GuiModel;
import tree.model.ProjectModel;
import tree.visitors.SaveVisitor;

/** The GUI designer's jobs, driven through the GUIWindow that Project > New > GUI opens. */
public class GuiDesignerTest {

    /**
     * Tooltips of the undo and redo toolbar buttons, which tool() and press() match as labels.
     */
    private static final String UNDO = "Undo (ctrl+z)", REDO = "Redo (ctrl+y)";
    /**
     * Toolbar tooltips for the eight drawable kinds; the first test expects that drawing one of
     * each covers every GuiObjectType.
     */
    private static final String[] KINDS = {"Road Line", "Circle", "Detector", "Text", "Button", "Tickbox",
        "Dropdown", "Slider Bar"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The main window, the designer under test, its drawing panel and the design model; show()
     * reassigns the middle two when another designer is opened.
     */
    private MainWindow wnd;
    private GUIWindow gui;
    private JPanel area;
    private GuiModel model;

    @Before
    public void openNewGui() {
        // Builds a new project and adds a GUI to it, which opens a designer, and then takes the
        // GUI model as the first item of the first namespace in the project.
        wnd = startMainWindow();
        clickMenu(wnd, "File", "New Project");
        clickMenu(wnd, "Project", "New", "GUI");
        // Binds gui and area to the designer just opened, which is the only GUIWindow at this
        // point.
        show(onEdt(() -> findAll(wnd, GUIWindow.class).get(0)));
        model = (GuiModel) wnd.getNamespace().getCurrentProject().iterator().next().getItems().get(0);
    }

    @After
    public void closeAll() {
        // Disposes every window, dialogs included, so that no modal dialog or designer carries
        // over into the next test.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    @Test
    public void toolbarAddsEachKindByPressAndDrag() throws Exception {
        assertEquals("GUI", gui.getTitle());
        for (int i = 0; i < KINDS.length; i++) {
            // Row i spans y from 20 + 50i to 40 + 50i (for example 170 to 190 for i = 3), so no
            // new object starts on top of an earlier one.
            GUIObject obj = add(KINDS[i], 20, 20 + 50 * i, 80, 40 + 50 * i);
            assertEquals(new Point(20, 20 + 50 * i), obj.getModel().getStart());
            // Only the lower bound is checked, because some kinds may be made wider than the 60
            // pixels dragged.
            assertTrue(obj.getModel().getEnd().x >= 80);
        }
        Set<GuiObjectType> types = EnumSet.noneOf(GuiObjectType.class);
        // Collects the type of every model, to show that the eight kinds map onto all the values
        // of GuiObjectType.
        model.forEach(m -> types.add(m.getType()));
        assertEquals(EnumSet.allOf(GuiObjectType.class), types);
        assertEquals(model.getItems(), shownModels());
        // Once drawn, the design does not keep repainting itself.
        int[] repaints = {0};
        // Swaps in a repaint manager that counts each dirty region; the one-element array lets the
        // anonymous class bump a counter that is captured from the method.
        onEdt(() -> {
            RepaintManager.setCurrentManager(new RepaintManager() {
                @Override
                public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                    repaints[0]++;
                    super.addDirtyRegion(c, x, y, w, h);
                }
            });
            return null;
        });
        // Gives any self-triggered repaint loop half a second to show up before counting stops.
        Thread.sleep(500);
        onEdt(() -> {
            // Passing null makes Swing create a default manager again, so later tests do not
            // count.
            RepaintManager.setCurrentManager(null);
            return null;
        });
        assertEquals(0, repaints[0]);
    }

    @Test
    public void selectGroupMoveAndResize() {
        GUIObject a = add("Button", 20, 20, 60, 40);
        GUIObject b = add("Detector", 120, 20, 160, 40);
        click(30, 30);
        // A plain click with the default Select tool selects just the object under the pointer.
        assertTrue(gui.isSelected(a) && !gui.isSelected(b));
        tool("Group Select");
        click(30, 30);
        click(130, 30);
        // With Group Select, each click adds to the selection instead of replacing it.
        assertTrue(gui.isSelected(a) && gui.isSelected(b));
        // A drag of (20, 40) that starts on b moves both selected objects: a goes from (20, 20) to
        // (40, 60) and b from (120, 20) to (140, 60).
        drag(130, 30, 150, 70);
        assertEquals(new Point(40, 60), a.getModel().getStart());
        assertEquals(new Point(140, 60), b.getModel().getStart());
        // With one object selected, a press near its end corner resizes from there, near its start
        // corner from there.
        tool("Select");
        drag(89, 89, 109, 119);
        // The drag adds (20, 30) to a's end corner and leaves its start alone.
        assertEquals(Arrays.asList(new Point(40, 60), new Point(110, 120)), points(a));
        // The press at (41, 61) is next to the start (40, 60), and the offset of (-20, -20) moves
        // only the start.
        drag(41, 61, 21, 41);
        assertEquals(Arrays.asList(new Point(20, 40), new Point(110, 120)), points(a));
        assertEquals(model.getItems(), shownModels());
    }

    @Test
    public void gridAndSnap() {
        // The grid is shown as a Grids child of the drawing area, added and removed on each
        // toggle.
        tool("Grid (on/off)");
        assertEquals(1, findAll(area, Grids.class).size());
        tool("Grid (on/off)");
        assertEquals(0, findAll(area, Grids.class).size());
        // Snap is on in a new design, so the start of a press at (23, 27) is expected to land on
        // (20, 20).
        assertEquals(new Point(20, 20), add("Button", 23, 27, 63, 47).getModel().getStart());
        model.setSnapActive(false);
        GUIObject b = add("Button", 123, 27, 163, 47);
        assertEquals(new Point(123, 27), b.getModel().getStart());
        // The Snap tool snaps the selected object, b, even while snapping during drawing is off:
        // (123, 27) becomes (120, 20).
        tool("Snap");
        assertEquals(new Point(120, 20), b.getModel().getStart());
        // A line drawn from right to left keeps its direction and length.
        GUIObject line = add("Road Line", 183, 122, 123, 112);
        tool("Snap");
        // The start (183, 122) snaps to (180, 120), and the end is expected to stay 50 pixels to
        // its left.
        assertEquals(Arrays.asList(new Point(180, 120), new Point(130, 120)), points(line));
        assertEquals(model.getItems(), shownModels());
    }

    @Test
    public void deleteByToolbarPopupAndCtrlD() {
        add("Button", 20, 20, 60, 40);
        add("Detector", 20, 120, 60, 140);
        add("Tickbox", 20, 220, 60, 240);
        // Clears the flag so that the final check proves the deletions marked the project as
        // modified.
        MainWindow.setModified(false);
        // Each object is selected by a click and removed by a different route: toolbar, item menu,
        // then Ctrl+D.
        click(30, 30);
        tool("Delete");
        click(30, 130);
        popup("Delete");
        click(30, 230);
        key(KeyEvent.VK_D);
        assertTrue(model.getItems().isEmpty());
        assertTrue(shownModels().isEmpty());
        assertTrue(MainWindow.isModified());
    }

    @Test
    public void undoAndRedoKeepScreenAndModelTogether() {
        // Undo of an add removes the model the object has after snapping and resizing.
        add("Button", 23, 27, 83, 57);
        tool(UNDO);
        assertTrue(model.getItems().isEmpty());
        assertTrue(shownModels().isEmpty());
        tool(REDO);
        // After the redo the panel holds exactly one object, the one restored.
        GUIObject a = findAll(area, GUIObject.class).get(0);
        assertEquals(Arrays.asList(new Point(20, 20), new Point(90, 60)), points(a));
        // A move undoes and redoes back and forth, by the toolbar and by Ctrl+Z and Ctrl+Y.
        drag(40, 40, 140, 140);
        key(KeyEvent.VK_Z);
        assertEquals(new Point(20, 20), a.getModel().getStart());
        key(KeyEvent.VK_Y);
        assertEquals(new Point(120, 120), a.getModel().getStart());
        tool(UNDO);
        tool(REDO);
        assertEquals(new Point(120, 120), a.getModel().getStart());
        // Undo of a delete brings the object back, and the move before it still undoes on screen.
        tool("Delete");
        // The first undo restores the deleted object and the second undoes the earlier move.
        tool(UNDO);
        tool(UNDO);
        // The same component instance comes back, not a rebuilt copy.
        assertSame(a, findAll(area, GUIObject.class).get(0));
        assertEquals(new Point(20, 20), a.getModel().getStart());
        assertEquals(Collections.singleton(a.getModel()), model.getItems());
    }

    @Test
    public void propertiesOkChangesEachKindAsShownAndSaved() {
        for (int i = 0; i < KINDS.length; i++) {
            GUIObject obj = add(KINDS[i], 20, 20 + 50 * i, 80, 40 + 50 * i);
            // The dialog title repeats the object name on both sides of " Properties - ", for
            // example "Button Properties - Button".
            String title = obj.getModel().getObjectName() + " Properties - " + obj.getModel().getObjectName();
            tool("Properties");
            JDialog dlg = waitForDialog(title);
            String name = "N" + i;
            onEdt(() -> {
                findAll(dlg, JTextField.class).get(0).setText(name);
                List<JSpinField> spins = findAll(dlg, JSpinField.class);
                // The first two spin fields of the slider dialog are given minimum 10 and maximum
                // 3, the wrong way round, so the range swap below can be checked.
                if (obj.getModel() instanceof SliderModel) {
                    spins.get(0).setValue(10);
                    spins.get(1).setValue(3);
                }
                return null;
            });
            // A dropdown gets two options, On with value 1 and Off, and after the four button
            // clicks only On is expected to remain.
            if (obj.getModel() instanceof ComboBoxModel) {
                press(dlg, "Add");
                JDialog entry = waitForDialog("Create/Edit Option");
                onEdt(() -> {
                    findAll(entry, JTextField.class).get(0).setText("On");
                    findAll(entry, JSpinField.class).get(0).setValue(1);
                    return null;
                });
                answerDialog("Create/Edit Option", "OK");
                // Down on the last option, Remove of the last one and of none, and Up with none selected
                // change nothing else; clicked at once, so what they throw fails the test.
                press(dlg, "Add");
                JDialog second = waitForDialog("Create/Edit Option");
                onEdt(() -> {
                    findAll(second, JTextField.class).get(0).setText("Off");
                    return null;
                });
                answerDialog("Create/Edit Option", "OK");
                for (String b : new String[] {"Move Down", "Remove", "Remove", "Move Up"}) {
                    onEdt(() -> {
                        // Calls doClick directly on the event thread, unlike press(), so the click
                        // runs before the next one is made.
                        findAll(dlg, AbstractButton.class).stream().filter(x -> b.equals(x.getText())).findFirst().get().doClick();
                        return null;
                    });
                }
            }
            answerDialog(title, "OK");
            assertEquals(name, obj.getModel().getObjectName());
            assertTrue(model.getItems().contains(obj.getModel()));
        }
        assertEquals(model.getItems(), shownModels());
        // KINDS[4] is "Button", so the button is the object named N4, and its inner JButton shows
        // that name.
        GUIObject button = findAll(area, Button.class).get(0);
        assertEquals("N4", findAll(button, JButton.class).get(0).getText());
        ComboBoxModel combo = (ComboBoxModel) findAll(area, ComboBox.class).get(0).getModel();
        assertEquals(Collections.singletonList(new ComboBoxOption("On", 1)), combo.getOptions());
        // A slider range given upside down is swapped, with a warning.
        SliderModel slider = (SliderModel) findAll(area, Slider.class).get(0).getModel();
        assertEquals(Arrays.asList(3, 10), Arrays.asList(slider.getMinimum(), slider.getMaximum()));
        assertTrue(outputText(wnd).contains("Slider bar had min > max"));
        // Cancel leaves the object as it was.
        AbstractModel before = button.getModel();
        // Row 4 spans y from 220 to 240, so (30, 230) selects the button.
        click(30, 230);
        tool("Properties");
        JDialog dlg = waitForDialog("Button Properties - N4");
        onEdt(() -> {
            findAll(dlg, JTextField.class).get(0).setText("X");
            return null;
        });
        answerDialog("Button Properties - N4", "Cancel");
        // The model is compared by identity, because the dialog replaces it only on OK.
        assertSame(before, button.getModel());
        // So does closing the window.
        tool("Properties");
        JDialog closed = waitForDialog("Button Properties - N4");
        onEdt(() -> {
            findAll(closed, JTextField.class).get(0).setText("X");
            // Closes the dialog with a window event instead of a button, and flush() then lets the
            // close run before the check.
            closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        flush();
        assertSame(before, button.getModel());
    }

    @Test
    public void copyCutAndPasteThroughTheSystemClipboard() {
        GUIObject a = add("Button", 20, 20, 60, 40);
        popup("Copy");
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The copy is placed on the system clipboard in GuiClipboard's own data flavor.
        assertTrue(clipboard.isDataFlavorAvailable(GuiClipboard.flavor));
        popup("Paste");
        List<GUIObject> shown = findAll(area, GUIObject.class);
        assertEquals(2, shown.size());
        GUIObject copy = shown.get(0) == a ? shown.get(1) : shown.get(0);
        // The pasted copy sits 10 pixels right of and below the original: start (30, 30), end (80,
        // 60).
        assertEquals(Arrays.asList(new Point(30, 30), new Point(80, 60)), points(copy));
        // (75, 55) is inside the copy, which ends at (80, 60), and outside a, so the click selects
        // only the copy.
        click(75, 55);
        assertTrue(gui.isSelected(copy));
        popup("Cut");
        assertEquals(Collections.singleton(a.getModel()), shownModels());
        // The cut copy at (30, 30) pastes back at (40, 40), again offset by 10.
        popup("Paste");
        assertEquals(2, model.getComponentCount());
        assertTrue(shownModels().stream().anyMatch(m -> m.getStart().equals(new Point(40, 40))));
        assertEquals(model.getItems(), shownModels());
        // Pasted into another design, the object can be undone there.
        clickMenu(wnd, "Project", "New", "GUI");
        GUIWindow first = gui;
        // Switches gui and area to the newly opened second designer.
        show(onEdt(() -> findAll(wnd, GUIWindow.class).stream().filter(w -> w != first).findFirst().get()));
        popup("Paste");
        // Pasting into the second design also gives (40, 40), because the clipboard still holds
        // the object cut at (30, 30).
        assertEquals(new Point(40, 40), findAll(area, GUIObject.class).get(0).getModel().getStart());
        assertTrue(findAll(gui, AbstractButton.class).stream()
                .anyMatch(b -> UNDO.equals(b.getToolTipText()) && b.isEnabled()));
        // The menu offers paste only for GUI objects on the clipboard, and copy only with a
        // selection.
        clipboard.setContents(new StringSelection("text"), null);
        click(300, 300);
        onEdt(() -> {
            gui.getItemMenu().show(area, 300, 300);
            for (AbstractButton item : findAll(gui.getItemMenu(), AbstractButton.class)) {
                // Each item's text is the assertion message, so a failure names the item that was
                // left enabled.
                assertFalse(item.getText(), item.isEnabled());
            }
            gui.getItemMenu().setVisible(false);
            return null;
        });
    }

    @Test
    public void viewOptionsSetSizeGridSnapAndAccess() {
        // Turns the grid on first, so that the Grids component can be inspected after the options
        // change.
        tool("Grid (on/off)");
        tool("Options");
        JDialog dlg = waitForDialog("GUI options");
        onEdt(() -> {
            List<JSpinField> spins = findAll(dlg, JSpinField.class);
            // The spin fields are taken in order as width, height and grid gap; the first check
            // box is snap.
            spins.get(0).setValue(600);
            spins.get(1).setValue(300);
            spins.get(2).setValue(20);
            findAll(dlg, JCheckBox.class).get(0).setSelected(false);
            findAll(dlg, JComboBox.class).get(0).setSelectedItem(ConfigViewOptions.GUI_USER_LEVELS.Bus);
            return null;
        });
        // Adds the user level chosen in the combo box to the design's list of users.
        press(dlg, "Add User");
        answerDialog("GUI options", "OK");
        // The Bus level chosen above is expected to be saved as access level 4.
        assertEquals(Arrays.asList(600, 300, 20, 4), Arrays.asList(model.getWidth(), model.getHeight(),
                model.getGridGap(), model.getAccessLevel()));
        assertFalse(model.isSnapActive());
        assertEquals(new Dimension(600, 300), area.getSize());
        Grids grid = findAll(area, Grids.class).get(0);
        // A 300 by 600 area with a 20 pixel gap gives 300 / 20 = 15 rows and 600 / 20 = 30
        // columns.
        assertEquals(Arrays.asList(15, 30), Arrays.asList(grid.rows, grid.columns));
        // Reopened, the dialog lists the users; Cancel changes nothing.
        tool("Options");
        JDialog again = waitForDialog("GUI options");
        onEdt(() -> {
            JList<?> users = findAll(again, JList.class).get(0);
            // Two users are listed, the Bus entry added above being the second.
            assertEquals(2, users.getModel().getSize());
            assertEquals(ConfigViewOptions.GUI_USER_LEVELS.Bus, users.getModel().getElementAt(1));
            findAll(again, JSpinField.class).get(0).setValue(900);
            return null;
        });
        answerDialog("GUI options", "Cancel");
        assertEquals(600, model.getWidth());
    }

    @Test
    public void designIsSavedAndReloadedIntoTheDesigner() throws Exception {
        for (int i = 0; i < KINDS.length; i++) {
            add(KINDS[i], 20, 20 + 50 * i, 80, 40 + 50 * i);
        }
        // Gives each kind values that differ from its defaults, including a button label with
        // markup characters, so that the save and reload below must carry them through intact.
        onEdt(() -> {
            for (GUIObject obj : findAll(area, GUIObject.class)) {
                AbstractModel m = obj.getModel();
                if (m instanceof LineModel) {
                    obj.setModel(((LineModel) m).update(m.getBaseObject(), Color.RED, 4f, true, 3, true, false));
                } else if (m instanceof ComboBoxModel) {
                    obj.setModel(((ComboBoxModel) m).update(m.getBaseObject(),
                            Arrays.asList(new ComboBoxOption("Don't walk", 5), new ComboBoxOption("Off", 0))));
                } else if (m instanceof ButtonModel) {
                    obj.setModel(((ButtonModel) m).update(m.getBaseObject().update("A<B&\"C\">", m.getVisible(),
                            m.getEnabled(), m.getToSet())));
                } else if (m instanceof SliderModel) {
                    obj.setModel(((SliderModel) m).update(m.getBaseObject(), new AutovarVariable("T", true), -5, 50));
                } else if (m instanceof TextModel) {
                    TextModel t = (TextModel) m;
                    obj.setModel(t.update(m.getBaseObject().update("Hi", new AutovarVariable("S.V", true),
                            t.getEnabled(), t.getToSet()), new AutovarVariable("Hello", true), t.getDisplay(),
                            new AutovarVariable("S.F", true), t.getBackColour()));
                }
            }
            // Closes the designer before the design's settings are changed and the project is
            // saved.
            gui.doDefaultCloseAction();
            return null;
        });
        model.setWidth(500);
        model.setHeight(300);
        model.setGridGap(20);
        model.setAccessLevel(5);
        model.setSnapActive(false);
        // Captures the saved text of every model before writing the project to a file in the
        // temporary folder.
        List<String> saved = describe(model);
        File file = folder.newFile("design.sodt");
        ProjectModel project = wnd.getNamespace().getCurrentProject();
        assertTrue(SaveVisitor.saveFile(file, project, wnd.getOutput()));

        ProjectModel loaded = ProjectModel.loadProject(wnd.getOutput(), file);
        onEdt(() -> {
            // Loads the saved project into the namespace tree and expands each row; getRowCount is
            // read again on every pass, so rows revealed by an expansion are reached too.
            JTree tree = wnd.getNamespace().initialiseTree(loaded);
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (((TreeObject) tree.getPathForRow(row).getLastPathComponent()).getType() == Type.GUI) {
                    tree.setSelectionRow(row);
                    // A double click (click count 2) on each GUI node is expected to open it in a
                    // designer.
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false,
                            MouseEvent.BUTTON1));
                }
            }
            return null;
        });
        model = (GuiModel) loaded.iterator().next().getItems().get(0);
        assertEquals(Arrays.asList(500, 300, 20, 5, false), Arrays.asList(model.getWidth(), model.getHeight(),
                model.getGridGap(), model.getAccessLevel(), model.isSnapActive()));
        assertEquals(saved, describe(model));
        // The reopened design is taken to be the only GUIWindow that is showing.
        show(onEdt(() -> findAll(wnd, GUIWindow.class).stream().filter(Component::isShowing).findFirst().get()));
        assertEquals(model.getItems(), shownModels());
    }

    @Test
    public void buildCompileTurnsTheDesignIntoResults() throws Exception {
        add("Road Line", 20, 20, 80, 40);
        add("Circle", 20, 120, 80, 140);
        add("Text", 20, 220, 80, 240);
        // A drag over the drawn objects; the checks below expect three compiled results, one for
        // each object.
        drag(50, 40, 70, 60);
        assertTrue(compile(wnd).contains("Ready to commit."));
        flush();
        @SuppressWarnings("unchecked")
        List<Object> results = (List<Object>) field(field(wnd, "lastLoadResult"), "results");
        // The first result describes the GUI itself and the rest describe one object each.
        assertTrue(results.get(0) instanceof GUIResult);
        Set<AbstractModel> compiled = new HashSet<>();
        Set<Integer> indexes = new HashSet<>();
        for (Object result : results.subList(1, results.size())) {
            BaseGuiObjectResult<?> base = (BaseGuiObjectResult<?>) field(result, "base");
            compiled.add(base.getObject());
            indexes.add(base.getComponentIndex());
        }
        assertEquals(model.getItems(), compiled);
        // The three objects are expected to carry component indexes 1, 2 and 3.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), indexes);
        // An AutoVar reference switched on must name sheet.varname or namespace.sheet.varname.
        add("Button", 120, 20, 180, 40);
        // A new button has its set AutoVar reference switched on but has no reference, so the
        // compile reports it.
        assertTrue(compile(wnd).contains("The set autovar reference from Button on GUI Namespace.GUI is enabled"));
        tool("Properties");
        JDialog dlg = waitForDialog("Button Properties - Button");
        onEdt(() -> {
            // The fourth text field takes the reference; four dot-separated parts fit neither
            // allowed form.
            findAll(dlg, JTextField.class).get(3).setText("A.B.C.D");
            return null;
        });
        answerDialog("Button Properties - Button", "OK");
        assertTrue(compile(wnd).contains("Not a valid AutoVar"));
    }

    /**
     * Looks up the field on the runtime class alone, so a field declared in a superclass is not
     * found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Each model as SaveGuiVisitor writes it, sorted. */
    private static List<String> describe(GuiModel design) {
        // The sort makes two designs compare equal whatever order their models are iterated in.
        List<String> out = new ArrayList<>();
        for (AbstractModel m : design) {
            StringWriter text = new StringWriter();
            m.visit(new SaveGuiVisitor(new PrintWriter(text)));
            out.add(text.toString());
        }
        Collections.sort(out);
        return out;
    }

    private void show(GUIWindow window) {
        gui = window;
        // The drawing area is taken to be the panel on which the designer itself listens for mouse
        // events; if there is none, area is set to null.
        area = onEdt(() -> {
            for (JPanel p : findAll(gui, JPanel.class)) {
                if (Arrays.asList(p.getMouseListeners()).contains(gui)) {
                    return p;
                }
            }
            return null;
        });
    }

    private Set<AbstractModel> shownModels() {
        return onEdt(() -> {
            Set<AbstractModel> shown = new HashSet<>();
            findAll(area, GUIObject.class).forEach(o -> shown.add(o.getModel()));
            return shown;
        });
    }

    private static List<Point> points(GUIObject obj) {
        return Arrays.asList(obj.getModel().getStart(), obj.getModel().getEnd());
    }

    /** Chooses the tool and presses and drags on the drawing area; returns the object added. */
    private GUIObject add(String tool, int x0, int y0, int x1, int y1) {
        tool(tool);
        drag(x0, y0, x1, y1);
        return onEdt(() -> {
            for (GUIObject obj : findAll(area, GUIObject.class)) {
                if (gui.isSelected(obj)) {
                    return obj;
                }
            }
            return null;
        });
    }

    private void tool(String tip) {
        press(gui, tip);
    }

    /** Opens the item menu, which sets what it offers, and clicks the item, which closes it. */
    private void popup(String item) {
        // The menu is shown first so that it updates which items are enabled before one is
        // clicked.
        onEdt(() -> {
            gui.getItemMenu().show(area, 0, 0);
            return null;
        });
        press(gui.getItemMenu(), item);
        onEdt(() -> {
            gui.getItemMenu().setVisible(false);
            return null;
        });
    }

    /** Clicks the button with the tooltip or text; queued, so a modal dialog it opens does not block. */
    private static void press(Container root, String label) {
        // The first button whose tooltip or text matches is used; with no match, the exception is
        // thrown from inside onEdt.
        onEdt(() -> {
            for (AbstractButton b : findAll(root, AbstractButton.class)) {
                if (label.equals(b.getToolTipText()) || label.equals(b.getText())) {
                    // Queued rather than clicked now, so a modal dialog opened by the click does
                    // not hold up this method.
                    SwingUtilities.invokeLater(b::doClick);
                    return null;
                }
            }
            throw new IllegalArgumentException("No button " + label);
        });
        // Waits until the queued click has run.
        flush();
    }

    /** Ctrl with the key, through the window's key bindings. */
    private void key(int code) {
        // Ctrl is given through the modifier mask, and processKeyBindings looks up the Ctrl+key
        // binding starting from the drawing area.
        onEdt(() -> SwingUtilities.processKeyBindings(new KeyEvent(area, KeyEvent.KEY_PRESSED, 0,
                InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED)));
    }

    private void click(int x, int y) {
        drag(x, y, x, y);
    }

    /**
     * Presses, drags and releases with the first button, on the component AWT would pick at (x0, y0);
     * a click when both points are the same.
     */
    private void drag(int x0, int y0, int x1, int y1) {
        onEdt(() -> {
            // Climbs from the deepest component at the point to the nearest one that has mouse
            // listeners, which is where AWT would deliver the events.
            Component c = SwingUtilities.getDeepestComponentAt(area, x0, y0);
            while (c.getMouseListeners().length == 0) {
                c = c.getParent();
            }
            mouse(c, MouseEvent.MOUSE_PRESSED, x0, y0);
            // The drag event is skipped for a click, so a press and release at one point are seen
            // as a click.
            if (x0 != x1 || y0 != y1) {
                mouse(c, MouseEvent.MOUSE_DRAGGED, x1, y1);
            }
            mouse(c, MouseEvent.MOUSE_RELEASED, x1, y1);
            return null;
        });
    }

    private void mouse(Component c, int id, int x, int y) {
        // Points are given in drawing-area coordinates and converted into the target component's
        // space.
        Point p = SwingUtilities.convertPoint(area, x, y, c);
        // Button 1 is reported as down for the press and the drag but not for the release, as in
        // real input.
        int mask = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, 0, mask, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }
}
