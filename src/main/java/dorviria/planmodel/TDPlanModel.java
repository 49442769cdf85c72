package dorviria.planmodel;

import tree.model.DrawingPlanPoint;
import tree.model.PlanPoint;

/**
 * Interface plan model to work with TDPlanEditorCanvas.
 * getEventTime() always starts from 0
 */

public interface TDPlanModel extends Iterable<PlanPoint> {
	/**
	 * Point numbers index the sorted plan point list, empty points included.
	 */
	public abstract int getEventTime(int planPointNumber);
	/**
	 * Two ticks per plan point in the shown implementations.
	 */
	public abstract int getMinCycleTime();
	/**
	 * @param controlMask is subset of flags: true fo highlight
	 * which should be highlighted while edge rendering or hovering
	 */
	public abstract  void  setControlMask(int controlMask);
	
	/**
	 * Models that are not editable may ignore this.
	 */
	public abstract void setTimerTick(int pointNumber, int time);
	/**
     * @return the ct
     */
	public abstract int getCycleTime();
	
	/** Sets new cycle time
     * When cycle time is too much off time is added to firstplan point
     * when too little off time is subtracted from last greens.
     */
	public abstract void setCycleTime(int cycleTime);
	/**
	 * @return Iterable of points of plan model that TDPlanEditorCanvas can draw
	 */
	public abstract Iterable<DrawingPlanPoint> getOrderedIterable();
	/**
	 * @return Number of plan point from TDPlanModel which is result of iteration 
	 * 		or -1 if nonexistent
	 */
	public abstract int getPlanPointNumberAtTime(int time);
	/**
	 * Null where the number lookup gives -1.
	 */
	public abstract PlanPoint getPlanPointAtTime(int time);
        
        /**
         * Find period i.e. pair of plan points that plan point for time belongs to
         * @return DrawingPlanPoint which plan period encloses given time
         */
	public abstract DrawingPlanPoint getDrawingPlanPointForTime(int time);
	public abstract String getLongName();
	/**
	 * Create new with similar plan points as current drawing plan. 
	 * Just pass given baseModel.
	 * @param i is number to create unique plan
	 */
	public abstract void createPlanModel(int i);
	public abstract boolean isEditable();
	abstract public boolean isLastPoint(int i);
}
