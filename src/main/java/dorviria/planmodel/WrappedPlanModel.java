/*
 * Read-only adapter in which the time and cycle setters do nothing, isEditable is false and
 * createPlanModel throws. Its drawing list turns each non-empty plan point's tick into a span end
 * that carries the previous kept point's control bits. It then closes the cycle with a point at
 * the cycle time.
 */
package dorviria.planmodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tree.model.DrawingPlanPoint;
import tree.model.DrawingPlanPoint.PointType;
import tree.model.PlanModel;
import tree.model.PlanPoint;

/**
 * Adapter class to fit to TDPlanEditorCanvas
 * TDPlanModel to be edited without limits/editing plans
 *
 */
public final class WrappedPlanModel extends AbstractPlanModel {
    public WrappedPlanModel(PlanModel basePlanModel) {
		super(basePlanModel);
	}

    /** Does nothing since DrawingList and plan pattern is the same 
     */
	@Override
	public void setTimerTick(int pointNumber, int time) {
	}

	@Override
	public int getCycleTime() {
		return getBaseModel().getCycleTime();
	}

	/** For editable = false{@inheritDoc} 
     */
    @Override
	public void setCycleTime(int inCT) {
    }

    @Override
	protected List<DrawingPlanPoint> createOrderedIterable(){
		List<DrawingPlanPoint> orderedList = new ArrayList<>();
		if (this.isEmpty()) return orderedList; // empty list
	
		List<PlanPoint> newPoints = getPlanPoints();
                Iterator<PlanPoint> newIterator = newPoints.iterator();
		PlanPoint current = newIterator.next();
		boolean periodStartChange = 0 != current.getTimerTick(); 
		int controlMask = getControlMask();
		while(newIterator.hasNext()){
			PlanPoint next = newIterator.next();
			// Skipping without moving current lets the earlier point's bits run on to the next
			// non-empty tick.
			if (next.isEmpty()){
				continue;
			}
			int nextTime = next.getTimerTick();
			// For ticks 0 (A), 20 (B) and 50 (C) with a cycle of 90, the list becomes (20, A),
			// (50, B) and (90, C).
			orderedList.add(new DrawingPlanPoint(nextTime, current.getControlBits(), 
					controlMask, false, PointType.EDITABLE_ORIGINAL));//non editable anyway
			current = next;
		}
		// When the first tick is not 0, the span before it gets the last point's bits and is
		// placed at the front.
		if ( periodStartChange ){
			int newFirst = newPoints.get(0).getTimerTick();
			orderedList.add(0, new DrawingPlanPoint(newFirst, current.getControlBits(), 
					controlMask, false, PointType.EDITABLE_ORIGINAL));
		}
		orderedList.add(new DrawingPlanPoint(getCycleTime(), current.getControlBits(), 
				controlMask, false, PointType.EDITABLE_ORIGINAL));
		return orderedList;
	}

	@Override
	public
	void createPlanModel(int i) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isEditable() {
		return false;
	}
}
