/*
 * Holds one signal plan: a node name, a plan number, a cycle time and an ordered, editable list of
 * plan points, and exposes them to the tree, the editor and the compiler. Editing a row replaces
 * the whole PlanPoint at that index, because a point's fields are fixed once built and are parsed
 * and validated in its constructor. The setters for node, number and cycle time mark the main
 * window as modified. Iteration yields every row including blank ones, while
 * getSortedPlanPointList yields only the leading filled rows ordered by timer tick.
 */
package tree.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import odt.MainWindow;

import tree.Type;
import tree.visitors.TreeVisitor;
import tree.visitors.VisitType;

/**
 * This class permits actions upon plans
 */
public class PlanModel extends AbstractTreeModel implements Iterable<PlanPoint> {

    private String node;
    private int number;
    private int cycleTime;
    /**
     * Row order matters: the index is the row used by the set methods, and a new plan holds 24
     * blank rows.
     */
    private final List<PlanPoint> planPoints;
    public static final int MIN_STAGE_DURATION = 2;

    public PlanModel(WindowModel model, String node, int number,
            int cycleTime, List<PlanPoint> planPoints) {
        super(model);
        this.node = node;
        this.number = number;
        this.cycleTime = cycleTime;
        this.planPoints = planPoints;
    }

    public PlanModel(PlanModel model) {
        // The ArrayList copy gives the new plan its own row list, so row edits on one plan don't
        // show in the other; the PlanPoint objects are shared, which holds up because rows are
        // replaced rather than changed.
        this(new WindowModel(model.getBaseObject()),
                model.node, model.number, model.cycleTime,
                new ArrayList(model.planPoints));
    }

    public PlanModel(String name) {
        // A new plan starts with node "", number 0 and cycle time 0, all of which the compiler
        // rejects until they are set.
        this(new WindowModel(name, false, 100, 100, 100, 100), "", 0, 0, getDefaultPoints());
    }

    @Override
    public void visit(TreeVisitor visitor) {
        visitor.visit(this, VisitType.BOTH);
    }

    @Override
    public Type getType() {
        return Type.PLAN;
    }

    public List<PlanPoint> getSortedPlanPointList() {
        List<PlanPoint> list = new ArrayList<PlanPoint>();
        // Collects rows only up to the first empty row, so a filled row below a blank one is left
        // out; invalid rows have tick 0 and sort first, and Collections.sort is stable, so equal
        // ticks keep their row order.
        for (PlanPoint point : planPoints) {
            if (point.isEmpty()) {
                break;
            }
            list.add(point);
        }
        Collections.sort(list, new PlanPointComparator());
        return list;
    }

    public void setComment(int row, String text) {
        // Removing and re-adding at the same index swaps in a rebuilt point, which revalidates the
        // row and flags the project modified; an out-of-range row throws IndexOutOfBoundsException
        // from remove before anything changes.
        PlanPoint point = planPoints.remove(row);
        planPoints.add(row, new PlanPoint(point.getTimerTickString(), point.getControlBitsString(), text));
    }

    public void setControlBits(int row, String text) {
        PlanPoint point = planPoints.remove(row);
        planPoints.add(row, new PlanPoint(point.getTimerTickString(), text, point.getComment()));
    }

    public void setTimerTick(int row, String text) {
        PlanPoint point = planPoints.remove(row);
        planPoints.add(row, new PlanPoint(text, point.getControlBitsString(), point.getComment()));
    }

    public boolean isEmpty() {
        // True only when the list has no rows at all; the 24 blank rows of a new plan count as
        // content here.
        return planPoints.isEmpty();
    }

    public int getCycleTime() {
        return cycleTime;
    }

    public String getNode() {
        return node;
    }

    public int getNumber() {
        return number;
    }

    public void setCycleTime(int cycleTime) {
        this.cycleTime = cycleTime;
        MainWindow.setModified(true);
    }

    public void setNode(String node) {
        this.node = node;
        MainWindow.setModified(true);
    }

    public void setNumber(int number) {
        this.number = number;
        MainWindow.setModified(true);
    }

    public PlanPoint getPlanPoint(int index) {
        return planPoints.get(index);
    }

    public int getNumberOfPlanPoints() {
        return planPoints.size();
    }

    @Override
    public Iterator<PlanPoint> iterator() {
        return planPoints.iterator();
    }

    public String getLongName() {
        // Joins the parent's name and this plan's name, e.g. parent "Main" and plan "Peak" give
        // "Main.Peak".
        return getParent().getName() + '.' + getName();
    }

    private static List<PlanPoint> getDefaultPoints() {

        List<PlanPoint> planPoints = new ArrayList<PlanPoint>();

        for (int i = 0; i < 24; i++) {
            planPoints.add(new PlanPoint());
        }

        return planPoints;
    }

    private static class PlanPointComparator implements Comparator<PlanPoint> {

        @Override
        public int compare(PlanPoint a, PlanPoint b) {

            // Compares the parsed integer ticks, not the strings, so "9" sorts before "10".
            if (a.getTimerTick() == b.getTimerTick()) {
                return 0;
            } else if (a.getTimerTick() < b.getTimerTick()) {
                return -1;
            }
            return 1;
        }
    }
}
