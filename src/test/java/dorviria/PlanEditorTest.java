/*
 * Drives the T/D plan editor through its buttons, dialogs, spinners, list and mouse events in a
 * main window that loads a project file written before each test: plans P1 and P2 in namespace NS
 * and Q1 in NSB. Swing access runs through onEdt, and buttons that may open a modal dialog are
 * clicked with invokeLater so the test thread can answer the dialog. Spinners are reached by
 * reflection on PlanWindow's private fields, and the drag tests place points at ten pixels a
 * second from the list panel's cycle positions.
 */
package dorviria;

import static odt.SwingSupport.answerDialog;
import static odt.SwingSupport.clickMenu;
import static odt.SwingSupport.findAll;
import static odt.SwingSupport.flush;
import static odt.SwingSupport.closeMainWindow;
import static odt.SwingSupport.onEdt;
import static odt.SwingSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dorviria.planmodel.TDPlanModel;
import odt.MainWindow;
import odt.SwingSupport;
import tree.model.AbstractTreeModel;
import tree.model.DrawingPlanPoint;
import tree.model.PlanModel;
import tree.model.ProjectModel;

/** The T/D plan editor (Window > T/D Plan Editor) on a project with three plans. */
public class PlanEditorTest {

    /**
     * Filled with name, number and items; every plan is closed, has ct 60 and node J1, and Q1's
     * copy has its ct changed to 80.
     */
    private static final String PLAN = "<plan name='%s'><closed>true</closed><ct>60</ct><node>J1</node>"
            + "<number>%d</number>%s</plan>";
    /**
     * One plan point: the tic in seconds into the cycle and its control bits, with an empty
     * comment.
     */
    private static final String ITEM = "<planItem><tic>%d</tic><controlBits>%d</controlBits><comment></comment></planItem>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainWindow wnd;
    private PlanWindow editor;

    @Before
    public void openEditor() throws Exception {
        // A new file per test in the temporary folder, which the rule deletes afterwards.
        File file = folder.newFile("plans.sodt");
        // P1 has points at 0 and 30 s, P2 at 0, 20 and 40 s, and Q1 at 0, 25 and 50 s, with
        // control bits 1, 2 and 4 in that order.
        Files.writeString(file.toPath(), "<odt odtVersion='2.3.0' version='2.1' name='Project'><namespace name='NS'>"
                + String.format(PLAN, "P1", 1, String.format(ITEM, 0, 1) + String.format(ITEM, 30, 2))
                + String.format(PLAN, "P2", 2, String.format(ITEM, 0, 1) + String.format(ITEM, 20, 2)
                        + String.format(ITEM, 40, 4))
                + "</namespace><namespace name='NSB'>"
                + String.format(PLAN, "Q1", 3, String.format(ITEM, 0, 1) + String.format(ITEM, 25, 2)
                        + String.format(ITEM, 50, 4)).replace("<ct>60</ct>", "<ct>80</ct>")
                + "</namespace></odt>");
        wnd = SwingSupport.startMainWindow();
        // The project is loaded and put in the tree before the editor is opened from the Window
        // menu.
        onEdt(() -> wnd.getNamespace().initialiseTree(ProjectModel.loadProject(wnd.getOutput(), file)));
        clickMenu(wnd, "Window", "T/D Plan Editor");
        // The first PlanWindow found under the main window is taken as the editor.
        editor = onEdt(() -> findAll(wnd, PlanWindow.class).get(0));
    }

    @After
    public void closeWindow() {
        closeMainWindow(wnd);
    }

    @Test
    public void addOffersTheProjectPlansAndTheMenuShowsTheSameEditorAgain() {
        click("Add");
        JDialog dialog = waitForDialog("Select Plan");
        JList<?> offered = onEdt(() -> findAll(dialog, JList.class).get(0));
        // The first two entries of the Select Plan list are the NS plans, shown by long name.
        assertEquals("NS.P1 NS.P2", onEdt(() -> ((PlanModel) offered.getModel().getElementAt(0)).getLongName()
                + " " + ((PlanModel) offered.getModel().getElementAt(1)).getLongName()));
        // Cancel adds nothing, so the editor list stays empty.
        answerDialog("Select Plan", "Cancel");
        assertEquals("[]", plans());

        // Row 1 of the dialog list is P2.
        addPlan(1);
        assertEquals("[NS.P2]", plans());
        assertEquals("NS.P2", onEdt(() -> editor.getSelectedPlan().toString()));
        // One CT0 button exists for the single plan shown.
        assertEquals(1, genButtons("CT0").size());

        // Closing and reopening through the menu brings back the same editor object with its
        // plans.
        onEdt(() -> {
            editor.doDefaultCloseAction();
            return null;
        });
        clickMenu(wnd, "Window", "T/D Plan Editor");
        assertSame(editor, onEdt(() -> findAll(wnd, PlanWindow.class).get(0)));
        assertTrue(onEdt(editor::isShowing));
        assertEquals("[NS.P2]", plans());
    }

    @Test
    public void removeTakesTheSelectedPlanAndRemoveAllEmptiesTheEditor() {
        addPlan(0);
        addPlan(1);
        // After Remove nothing is selected, so the Remove button is disabled and one plan's CT1
        // button is left.
        click("Remove");
        assertEquals("[NS.P2]", plans());
        assertNull(onEdt(editor::getSelectedPlan));
        assertFalse(button("Remove").isEnabled());
        assertEquals(1, genButtons("CT1").size());

        addPlan(0);
        // Remove All clears the list, the generate buttons and every plan panel.
        click("Remove All");
        assertEquals("[]", plans());
        assertEquals(0, genButtons("CT0").size());
        assertEquals(0, (int) onEdt(() -> editor.getListPanel().getComponentCount()));
    }

    @Test
    public void upAndDownMoveThePlanAndAPlanIsSelectedFromTheListOrItsBar() {
        addPlan(0);
        addPlan(1);
        // Up is disabled here and Down moves the selected plan one place down.
        assertFalse(button("Up").isEnabled());
        click("Down");
        assertEquals("[NS.P2, NS.P1]", plans());
        // P1's panel moves below the other one and stays selected.
        assertTrue(onEdt(() -> panel(1).getY() > panel(0).getY() && panel(1) == editor.getSelectedPlan()));
        click("Up");
        assertEquals("[NS.P1, NS.P2]", plans());

        JList<?> list = onEdt(() -> findAll(editor, JList.class).get(0));
        onEdt(() -> {
            Rectangle row = list.getCellBounds(1, 1);
            // Pressing row 1 of the editor list selects P2.
            press(list, row.x + 1, row.y + 1);
            return null;
        });
        assertEquals("NS.P2", onEdt(() -> editor.getSelectedPlan().toString()));
        // Pressing P1's bar 605 pixels past its first cycle start selects P1, and the list
        // selection follows.
        onEdt(() -> press(panel(0), panel(0).getFirstCycleStartPos() + 605, 5));
        assertEquals("NS.P1", onEdt(() -> editor.getSelectedPlan().toString()));
        assertTrue(onEdt(() -> editor.getSelectedPlan() == list.getSelectedValue()));
    }

    @Test
    public void aNewPlanKeepsStageOneGreenAndSetGreenChangesIt() {
        addPlan(0);
        // Only the first drawn stretch, stage 1, is green in a newly added plan.
        assertEquals("true false", greens());

        click("Set Green");
        JDialog dialog = waitForDialog("Set Green Stages");
        List<JCheckBox> stages = onEdt(() -> findAll(dialog, JCheckBox.class));
        assertTrue(onEdt(() -> stages.get(0).isSelected() && !stages.get(1).isSelected()));
        onEdt(() -> {
            stages.get(0).setSelected(false);
            return null;
        });
        // With no stage ticked, the dialog's first button is disabled.
        assertFalse(onEdt(() -> findAll(dialog, JButton.class).get(0).isEnabled()));
        onEdt(() -> {
            stages.get(1).setSelected(true);
            return null;
        });
        answerDialog("Set Green Stages", "OK");
        // After OK only stage 2 is green, and the plan records green stage 2.
        assertEquals("false true", greens());
        assertEquals(2, (int) onEdt(() -> editor.getSelectedPlan().getPlan().getGreenStage()));

        click("Set Green");
        // Cancel leaves the green stretches unchanged.
        answerDialog("Set Green Stages", "Cancel");
        assertEquals("false true", greens());
    }

    @Test
    public void speedSpacingAndYScaleReachThePlansAndTheirPlaces() throws Exception {
        addPlan(0);
        Plan plan = onEdt(() -> editor.getSelectedPlan().getPlan());
        setValue("spinnerSpeed", 5);
        // The time offset is 20 divided by the speed: 5 gives 4.0.
        assertEquals(4.0, plan.getTimeOffset(), 0);
        setValue("spinnerSpeed", 0);
        // A speed of 0 is raised to the spinner's minimum 1, giving an offset of 20.0.
        assertEquals(1, spinner("spinnerSpeed").getValue());
        assertEquals(20.0, plan.getTimeOffset(), 0);

        setValue("spinnerSetDistance", 40);
        assertEquals(40, plan.getSpacing());
        // Spacing 40 puts the first panel at y 90; choosing "5" in the first combo box moves it to
        // 170.
        assertEquals(90, (int) onEdt(() -> panel(0).getY()));
        onEdt(() -> {
            findAll(editor, JComboBox.class).get(0).setSelectedItem("5");
            return null;
        });
        assertEquals(170, (int) onEdt(() -> panel(0).getY()));
        setValue("spinnerSetDistance", -5);
        // A negative spacing is shown as 0 on the spinner, yet the plan keeps a spacing of 1.
        assertEquals(0, spinner("spinnerSetDistance").getValue());
        assertEquals(1, plan.getSpacing());
    }

    @Test
    public void applySetsTheEditableCyclesThatTheSpinnersShow() throws Exception {
        addPlan(0);
        addPlan(1);
        int x = onEdt(() -> editor.getListPanel().getX());
        setValue("spinnerCT0", 50);
        setValue("spinnerCT1", 70);
        click("Apply");
        Plan plan = onEdt(() -> editor.getSelectedPlan().getPlan());
        assertEquals("50 70", plan.getCycleTime(0) + " " + plan.getCycleTime(1));
        // Apply leaves the list panel where it was.
        assertEquals(x, (int) onEdt(() -> editor.getListPanel().getX()));
        // Selecting the other plan and then this one again reloads the spinners from the plan,
        // which must still show 50 and 70.
        onEdt(() -> {
            editor.setSelectedPlan(panel(1));
            editor.setSelectedPlan(panel(0));
            return null;
        });
        assertEquals("50 70", spinner("spinnerCT0").getValue() + " " + spinner("spinnerCT1").getValue());

        // Below the minimum (two seconds a point) the spinner is raised; shortening pulls late points in.
        onEdt(() -> {
            editor.setSelectedPlan(panel(1));
            return null;
        });
        setValue("spinnerCT0", 1);
        // P2 has three points, so two seconds a point gives a minimum of 6, and 1 is raised to it.
        assertEquals(6, spinner("spinnerCT0").getValue());
        setValue("spinnerCT0", 20);
        click("Apply");
        TDPlanModel cycle = editable(onEdt(() -> panel(1).getPlan()), 0);
        // Shortening P2's first cycle to 20 s pulls its points at 20 and 40 s back to 16 and 18,
        // two seconds apart and two seconds before the end.
        assertEquals("0 16 18", cycle.getEventTime(0) + " " + cycle.getEventTime(1) + " " + cycle.getEventTime(2));
    }

    @Test
    public void plansOfDifferentCycleTimesDrawTheirSpeedLines() throws Exception {
        addPlan(0);
        addPlan(1);
        addPlan(2);
        // Q1 (80 s) starts its first cycle after the time that the speed lines reach it at.
        onEdt(() -> {
            // The test passes if forcing an update and painting into an image raise no exception.
            PlanListPanel list = editor.getListPanel();
            list.forceUpdate();
            list.paint(new java.awt.image.BufferedImage(list.getWidth(), list.getHeight(),
                    java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
            return null;
        });
    }

    @Test
    public void draggingAPointMovesItWithinItsNeighbours() throws Exception {
        addPlan(0);
        setValue("spinnerCT0", 50);
        click("Apply");
        PlanPanel p = onEdt(() -> panel(0));
        // The point at 30 s into CT1, which starts 50 s after CT0.
        int x = onEdt(() -> editor.getListPanel().getCT0Pos()) + 800;
        onEdt(() -> {
            press(p, x, 5);
            mouse(p, MouseEvent.MOUSE_DRAGGED, x - 40, 5);
            mouse(p, MouseEvent.MOUSE_RELEASED, x - 40, 5);
            return null;
        });
        TDPlanModel ct1 = editable(p.getPlan(), 1);
        // Dragging 40 pixels left moves the point 4 s earlier, from 30 to 26.
        assertEquals(26, ct1.getEventTime(1));

        onEdt(() -> {
            press(p, x - 40, 5);
            mouse(p, MouseEvent.MOUSE_DRAGGED, x - 500, 5);
            return null;
        });
        // A drag of 500 pixels left stops at 2 s, two seconds after the point at 0.
        assertEquals(2, ct1.getEventTime(1));
    }

    @Test
    public void aPointAtThePlansCycleTimeInALongerCycleIsSelected() throws Exception {
        addPlan(0);
        setValue("spinnerCT0", 80);
        click("Apply");
        PlanPanel p = onEdt(() -> panel(0));
        // P1 is 60 s long; its point at 30 s into CT0 goes to 60 s, then on to 70 s.
        int x = onEdt(() -> editor.getListPanel().getCT0Pos());
        onEdt(() -> {
            // Press at 30 s, drag and release at 60 s, then press at 60 s and drag to 70 s; the
            // second press must find the point at the end of P1's 60 s.
            press(p, x + 300, 5);
            mouse(p, MouseEvent.MOUSE_DRAGGED, x + 600, 5);
            mouse(p, MouseEvent.MOUSE_RELEASED, x + 600, 5);
            press(p, x + 600, 5);
            mouse(p, MouseEvent.MOUSE_DRAGGED, x + 700, 5);
            return null;
        });
        assertEquals(70, editable(p.getPlan(), 0).getEventTime(1));
    }

    @Test
    public void generateAddsTheEditedCycleAsANewPlanToTheNamespaceAndTree() throws Exception {
        addPlan(0);
        setValue("spinnerCT1", 70);
        click("Apply");
        // The flag is cleared first so the assertion below detects the change that generating
        // makes.
        MainWindow.setModified(false);
        onEdt(() -> {
            panel(0).getGenCT1Button().doClick();
            return null;
        });
        assertTrue(MainWindow.isModified());
        List<AbstractTreeModel> items = onEdt(() -> wnd.getNamespace().getCurrentProject().iterator().next().getItems());
        // The new plan follows P1 and P2 in the first namespace's items.
        assertEquals(3, items.size());
        PlanModel made = (PlanModel) items.get(2);
        // The generated plan copies the edited cycle: cycle time 70 with points at 0 and 30.
        assertEquals("70 0 30", made.getCycleTime() + " " + made.getPlanPoint(0).getTimerTick() + " "
                + made.getPlanPoint(1).getTimerTick());
        assertNotNull(onEdt(() -> wnd.getNamespace().find(made.getName(), null)));
    }

    /** Green flag of the first editable cycle's two drawn stretches, 0-30 s (stage 1) and 30-60 s (stage 2). */
    private String greens() {
        // Joins the green flag of each drawn point in order, separated by single spaces.
        return onEdt(() -> {
            StringBuilder s = new StringBuilder();
            for (DrawingPlanPoint point : editable(editor.getSelectedPlan().getPlan(), 0).getOrderedIterable()) {
                s.append(s.length() == 0 ? "" : " ").append(point.isGreen());
            }
            return s.toString();
        });
    }

    /**
     * Counts only editable cycles, so n is an index among them; get throws if there are fewer than
     * n + 1.
     */
    private static TDPlanModel editable(Plan plan, int n) {
        List<TDPlanModel> cycles = new ArrayList<>();
        for (TDPlanModel cycle : plan) {
            if (cycle.isEditable()) {
                cycles.add(cycle);
            }
        }
        return cycles.get(n);
    }

    /**
     * Presses the row to select that plan in the dialog, answers OK, then flushes so the plan is
     * added before the caller goes on.
     */
    private void addPlan(int row) {
        click("Add");
        JDialog dialog = waitForDialog("Select Plan");
        JList<?> list = onEdt(() -> findAll(dialog, JList.class).get(0));
        onEdt(() -> {
            Rectangle cell = list.getCellBounds(row, row);
            press(list, cell.x + 1, cell.y + 1);
            return null;
        });
        answerDialog("Select Plan", "OK");
        flush();
    }

    /**
     * Lists the editor list's elements in order with List.toString, such as [NS.P1, NS.P2].
     */
    private String plans() {
        return onEdt(() -> {
            List<Object> names = new ArrayList<>();
            JList<?> list = findAll(editor, JList.class).get(0);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                names.add(list.getModel().getElementAt(i));
            }
            return names.toString();
        });
    }

    private PlanPanel panel(int n) {
        // The n-th child of the editor's list panel, cast to PlanPanel.
        return (PlanPanel) editor.getListPanel().getComponent(n);
    }

    /**
     * Every editor button whose text equals the given text, searched on the EDT.
     */
    private List<JButton> genButtons(String text) {
        return onEdt(() -> {
            List<JButton> found = new ArrayList<>();
            for (JButton b : findAll(editor, JButton.class)) {
                if (text.equals(b.getText())) {
                    found.add(b);
                }
            }
            return found;
        });
    }

    private JButton button(String text) {
        // The first matching button; get throws if none is found.
        return genButtons(text).get(0);
    }

    /** Clicks the editor's button later, so a modal dialog it opens does not block the test. */
    private void click(String text) {
        JButton b = button(text);
        SwingUtilities.invokeLater(b::doClick);
        flush();
    }

    /**
     * The spinners are private fields of PlanWindow and are read by reflection.
     */
    private JSpinner spinner(String name) throws Exception {
        java.lang.reflect.Field field = PlanWindow.class.getDeclaredField(name);
        field.setAccessible(true);
        return (JSpinner) field.get(editor);
    }

    private void setValue(String name, int value) throws Exception {
        // Set on the EDT; the editor may change the value afterwards, as the clamping tests show.
        JSpinner s = spinner(name);
        onEdt(() -> {
            s.setValue(value);
            return null;
        });
    }

    private static Object press(Component c, int x, int y) {
        return mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
    }

    private static Object mouse(Component c, int id, int x, int y) {
        // Dispatched straight to the component as a left-button event with a click count of 1,
        // without going through the event queue.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
                false, MouseEvent.BUTTON1));
        return null;
    }
}
