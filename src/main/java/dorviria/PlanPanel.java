/*
 * Draws a plan as coloured bars, one run per cycle, placed so that the plan's first editable time
 * lines up with the parent list's CT0 position. A mouse press makes this the parent's selected
 * plan and tries to select a point that sits exactly on a whole-second pixel inside an editable
 * cycle. Drags then move that point, and each move forces a parent update. A release ends the drag
 * and repaints the parent. The dragging flag carries state from press to release. Two small
 * buttons build a new plan for CT0 or CT1, rebuild the main window's namespace tree and mark the
 * document modified.
 */
package dorviria;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

import odt.MainWindow;

import org.jdesktop.layout.GroupLayout;

import dorviria.planmodel.TDPlanModel;

import tree.model.DrawingPlanPoint;
import tree.model.PlanPoint;

/** Graphical representation of a plan */
public final class PlanPanel extends JPanel {
  private static final long serialVersionUID = 1L;

  public static final int PANEL_HEIGHT = 12;

  /**
   * PLAN_TOP is the y used for the bounds and every bar. Since it is 0, PLAN_BOTTOM also serves as
   * the height.
   */
  private static final int PLAN_TOP = 0;
  private static final int PLAN_BOTTOM = 50;

  private static final int GEN_PLAN_BUTTON_WIDTH = 25;
  
  /**
   * Supplies the CT0 position and takes back selection, spacing relayout and repaint requests.
   */
  private final PlanListPanel parent;
  private final Plan plan;

  /**
   * True only after a press selected a point, until the next release; drag events are ignored
   * while it is false.
   */
  private boolean dragging;

  private static final Color DARK_GREEN = new Color(0, 128, 0);
  private static final Color DARK_RED = new Color(128, 0, 0);

  // Colours of plan model points, indexed by colour index
  private static final Color[] COLOURS = new Color[]{DARK_GREEN, DARK_RED, Color.GREEN, Color.RED};

  private final JButton buttonGenCT0 = new JButton();
  private final JButton buttonGenCT1 = new JButton();

  /**
   * Ctor.
   *
   * @param plan The plan.
   */
  public PlanPanel(final PlanListPanel parent, final Plan plan) {
    this.plan = plan;
    this.parent = parent;
    // parent must already be assigned, because getFirstCycleStartPos reads its CT0 position. The
    // width is the plan's total time in seconds scaled to pixels.
    setBounds(getFirstCycleStartPos(), PLAN_TOP, plan.getTotalTime() * PlanListPanel.PIXELS_PER_SEC_X, PLAN_BOTTOM);
    //now set up components
    final Insets insets = new Insets(0, 0, 0, 0);
    // Keeps the button's default font family but shrinks it to 8 points to fit the narrow buttons.
    final Font font = new Font(buttonGenCT0.getFont().getName(), Font.PLAIN, 8);
    buttonGenCT0.setFont(font);
    buttonGenCT1.setFont(font);
    buttonGenCT0.setText("CT0");
    buttonGenCT1.setText("CT1");
    buttonGenCT0.setMargin(insets);
    buttonGenCT1.setMargin(insets);
    initComponents();
    //button actions
    final MainWindow mainWindow = parent.getParentWindow().getMainWindow();
    // Index 0 drives CT0 and index 1 drives CT1.
    buttonGenCT0.addActionListener(new GeneratePlan(plan, 0, mainWindow));
    buttonGenCT1.addActionListener(new GeneratePlan(plan, 1, mainWindow));
    setGenPlanButtonBounds();
  }

  public JButton getGenCT0Button() {
    return buttonGenCT0;
  }

  public JButton getGenCT1Button() {
    return buttonGenCT1;
  }

  @Override
  public void paintComponent(Graphics g) {
    // Cycles are drawn end to end, each starting where the previous one's cycle time ended.
    int xStart = getFirstCycleStartPos();
    for (TDPlanModel mPlan : plan) {
      drawCycle(g, mPlan, xStart);
      xStart += mPlan.getCycleTime() * PlanListPanel.PIXELS_PER_SEC_X;
    }
  }

  /**
   * Each point fills from the previous point's tick to its own tick, so a cycle with ticks 3 and 7
   * at 10 px per second fills 0–30 and 30–70. The colour index must lie in 0–3 or the COLOURS
   * lookup throws. Markers sit at the left edge of the point's segment. The grey marker spans 5 px
   * centred on that edge. The black marker spans 3 px and is drawn over the grey.
   */
  private void drawCycle(Graphics g, TDPlanModel mPlan, int xStart) {
    int lastXEnd = 0;
    for (DrawingPlanPoint planPoint : mPlan.getOrderedIterable()) {
      int xEnd = planPoint.getTimerTick() * PlanListPanel.PIXELS_PER_SEC_X;
      g.setColor(COLOURS[planPoint.getColourIndex()]);
      g.fillRect(xStart + lastXEnd, PLAN_TOP, xEnd - lastXEnd, PLAN_BOTTOM);
      if (planPoint.isOriginal()) {
        g.setColor(Color.GRAY);
        g.fillRect(xStart + lastXEnd - 2, PLAN_TOP, 5, PLAN_BOTTOM);
      }
      if (planPoint.isEditable()) {
        g.setColor(Color.BLACK);
        g.fillRect(xStart + lastXEnd - 1, PLAN_TOP, 3, PLAN_BOTTOM);
      }
      lastXEnd = xEnd;
    }
  }

  public Plan getPlan() {
    return plan;
  }

  public void setSpacing(final int spacing) {
    // The parent re-lays out its panels once the plan holds the new spacing.
    plan.setSpacing(spacing);
    parent.updatePanelSpacing();
  }

  public int getSpacing() {
    return plan.getSpacing();
  }


  public int getFirstCycleStartPos() {
    // With CT0 at 200, first editable time 5 and 10 px per second, this gives 150. The result can
    // be negative.
    return parent.getCT0Pos() - plan.getFirstEditableTime() * PlanListPanel.PIXELS_PER_SEC_X;
  }


  /**
   * Calling this will highlight a panel
   *
   * @param panelSelected Is the panel currently selected
   */
  public void highlightSelected(boolean panelSelected) {
    final Border border;
    if (panelSelected) {
      // A translucent yellow 2-px border marks selection. Otherwise the 1-px black border set in
      // initComponents is restored.
      border = BorderFactory.createLineBorder(new Color(255, 255, 0, 200), 2);
    } else {
      border = BorderFactory.createLineBorder(Color.BLACK);
    }
    setBorder(border);
  }

  @Override
  public void setBounds(int x, int y, int width, int height) {
    // Overridden so the generate buttons follow every move or resize of this panel.
    super.setBounds(x, y, width, height);
    setGenPlanButtonBounds();
  }

  private void setGenPlanButtonBounds() {
    // Both buttons sit 4 px above this panel's y. CT0 starts at x 5, and CT1 starts 1 px after
    // CT0's right edge, at 31.
    final int buttonY = getLocation().y - 4;
    buttonGenCT0.setBounds(5, buttonY, GEN_PLAN_BUTTON_WIDTH, 24);
    buttonGenCT1.setBounds(buttonGenCT0.getBounds().width + buttonGenCT0.getBounds().x + 1, buttonY, GEN_PLAN_BUTTON_WIDTH, 24);
  }

  /**
   * @param xPos Gets a plan point if between
   * @return null if the plan point at xpos is not editable
   */
  private PlanPoint getPlanPoint(int xPos) {
    // A point is returned only when the cycle at that second is editable and x lands exactly on a
    // whole second. At 10 px per second, an offset of 30 gives second 3, while 35 leaves a
    // remainder of 5 and gives null.
    xPos -= getFirstCycleStartPos();
    int elapsedTime = xPos / PlanListPanel.PIXELS_PER_SEC_X;
    if (!plan.isEditableCycle(elapsedTime)) {
      return null;
    }
    if (0 != (xPos - elapsedTime * PlanListPanel.PIXELS_PER_SEC_X)) {
      return null;
    }
    return plan.getPlanPoint(elapsedTime);
  }

  /**
   * Selects the plan point at the given position.
   *
   * @param xPos x position within the panel
   * @return <code>true</code> if a plan point has been selected.
   */
  private boolean selectPlanPoint(int xPos) {
    // Uses the same hit test as getPlanPoint. The plan then decides whether selecting at that
    // second succeeds.
    xPos -= getFirstCycleStartPos();
    int elapsedTime = xPos / PlanListPanel.PIXELS_PER_SEC_X;
    if (!plan.isEditableCycle(elapsedTime)) {
      return false;
    }
    if (0 != (xPos - elapsedTime * PlanListPanel.PIXELS_PER_SEC_X)) {
      return false;
    }
    return plan.selectPlanPoint(elapsedTime);
  }

  @Override
  public String toString() {
    return plan.toString();
  }

  private void initComponents() {
    setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
    // Non-opaque, so areas not covered by bars show the parent beneath.
    setOpaque(false);
    addMouseMotionListener(new MouseMotionAdapter() {

      public void mouseDragged(MouseEvent evt) {
        formMouseDragged(evt);
      }

      public void mouseMoved(MouseEvent evt) {
        formMouseMoved(evt);
      }
    });
    addMouseListener(new MouseAdapter() {

      public void mousePressed(MouseEvent evt) {
        formMousePressed(evt);
      }

      public void mouseReleased(MouseEvent evt) {
        formMouseReleased(evt);
      }
    });
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // No components are added to the layout; it only sets a preferred size of 398 by 298.
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 398, Short.MAX_VALUE));
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 298, Short.MAX_VALUE));
  }

  /** Sets the correct cursor if the mouse is on a plan point */
  private void formMouseMoved(MouseEvent evt) {
    // The cursor is reset first, so moving off a point restores the default cursor.
    setCursor(Cursor.getDefaultCursor());
    if (null != getPlanPoint(evt.getX())) {
      setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
    }
  }

  private void formMouseReleased(MouseEvent evt) {
    dragging = false;
    parent.repaint();
  }

  private void formMouseDragged(MouseEvent evt) {
    if (!dragging) {
      return;
    }
    // Integer division truncates, so any x within 9 pixels either side of the first cycle start
    // maps to time 0.
    int elapsedTime = (evt.getX() - getFirstCycleStartPos()) / PlanListPanel.PIXELS_PER_SEC_X;
    // The plan moves its own selected point; forceUpdate then refreshes the parent.
    plan.moveSelectedPoint(elapsedTime);
    parent.forceUpdate();
  }

  private void formMousePressed(MouseEvent evt) {
    // The plan becomes selected on every press, even when no point is hit.
    parent.setSelectedPlan(this);
    dragging = selectPlanPoint(evt.getX());
  }

  /** Action listener generating a new plan. */
  private final static class GeneratePlan implements ActionListener {
    private final Plan plan;
    private final int index;
    private final MainWindow mainWindow;

    public GeneratePlan(final Plan plan, final int index, final MainWindow mainWindow) {
      this.plan = plan;
      this.index = index;
      this.mainWindow = mainWindow;
    }

    public void actionPerformed(ActionEvent e) {
      plan.createNewPlan(index);
      mainWindow.getNamespace().rebuildTree();
      MainWindow.setModified(true);
    }
  }

}
