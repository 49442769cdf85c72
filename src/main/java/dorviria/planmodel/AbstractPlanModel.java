/*
 * Shared base for plan models drawn by the editing canvas. It keeps the base model's sorted plan
 * point list from construction, then lazily builds and caches the drawing point list that
 * subclasses supply through createOrderedIterable. The cache is dropped when the control mask
 * changes or a subclass calls clearSortedList, so the next getOrderedIterable call rebuilds it.
 */
package dorviria.planmodel;

import java.util.Iterator;
import java.util.List;

import tree.model.DrawingPlanPoint;
import tree.model.PlanModel;
import tree.model.PlanPoint;

/**
 * Base representation of plan to use with TDPlanEditingCanvas
 * If tree plan editing is needed then the more complicated (and less performant)
 * EditablePlanModel should be used.
 *
 */
public abstract class AbstractPlanModel implements TDPlanModel {
    private final PlanModel baseModel;
	private final List<PlanPoint> basePoints;
	private List<DrawingPlanPoint> sortedList;
	private int controlMask = 0;

	protected AbstractPlanModel(PlanModel basePlanModel) {
		this.baseModel = basePlanModel;
		this.basePoints = basePlanModel.getSortedPlanPointList();
	}
	
	@Override
	public boolean isLastPoint(int pointNumber){
		return basePoints.size() -1 == pointNumber;
	}

	protected PlanModel getBaseModel(){
		return baseModel;
	}
	
	/**
	 * Plans point list from base plan model. 
	 * @return plan point list 
	 */
	protected List<PlanPoint> getPlanPoints(){
		return basePoints;
	}
	
	protected void clearSortedList(){
		sortedList = null;
	}

	@Override
	public String getLongName() {
		return baseModel.getLongName();
	}

	@Override
	public int getEventTime(int pointNumber) {
		PlanPoint planPoint = basePoints.get(pointNumber); 
		// Empty points report the cycle time instead of a tick.
		return planPoint.isEmpty()? getCycleTime() : planPoint.getTimerTick();
	}

	
	@Override public int getMinCycleTime(){
		// Allows two ticks per point; for example, 4 points give a minimum of 8.
		return 2*basePoints.size();
	}
	
	@Override
	public void setControlMask(int mask) {
		// Only a real change drops the cache, so setting the same mask again keeps the already
		// built list.
		if (controlMask != mask){
			controlMask = mask;
			sortedList = null;
		}
	}

	/**
	 * To be used by subclasses
	 * @return masks used to filter controls
	 */
	protected int getControlMask() {
		return controlMask;
	}

	protected boolean isEmpty() {
		return basePoints.isEmpty();
	}

	@Override
	public Iterator<PlanPoint> iterator() {
		return basePoints.iterator();
	}
	
	protected abstract List<DrawingPlanPoint> createOrderedIterable();
	
	@Override
	public Iterable<DrawingPlanPoint> getOrderedIterable() {
		if (null == sortedList){
			sortedList = createOrderedIterable();
		} 
		return sortedList;
	}

	@Override
	public int getPlanPointNumberAtTime(int testTime) {
		// The index counts empty points too, so it matches positions in basePoints, and the first
		// non-empty point with an equal tick wins.
		int number = 0;
		for (PlanPoint planPoint : basePoints) {
			if(!planPoint.isEmpty()){
				int time = planPoint.getTimerTick();
				if (testTime == time ) return  number;
			}
			number++;
		}
		return -1;
	}

	@Override
	public PlanPoint getPlanPointAtTime(int testTime) {
		int planPointNumberAtTime = getPlanPointNumberAtTime(testTime);
                return (-1 == planPointNumberAtTime) ? null : basePoints.get(planPointNumberAtTime);
	}

	@Override
	public DrawingPlanPoint getDrawingPlanPointForTime(int testTime) {
		int beforeTime = 0;
		Iterable<DrawingPlanPoint> iterable = getOrderedIterable();
		for (DrawingPlanPoint planPoint : iterable) {
			int afterTime = planPoint.getTimerTick();
			// Each drawing point closes the half-open span that starts at the previous tick, and
			// the first span starts at 0; with ticks 10, 30 and 60, a time of 25 returns the point
			// at 30, while 60 or more returns null.
			if( beforeTime <= testTime && testTime < afterTime ){
				return planPoint;
			}
			beforeTime = afterTime;
		}
		return null;
	}

}
