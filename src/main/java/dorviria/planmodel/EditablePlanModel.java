package dorviria.planmodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tree.model.DrawingPlanPoint;
import tree.model.DrawingPlanPoint.PointType;
import tree.model.NamespaceModel;
import tree.model.PlanModel;
import tree.model.PlanPoint;
import tree.model.WindowModel;

/**
 * List of DrawPlanPoints from center line of jtree (root of plan: can not drag)
 * Represent plan as drawing rounded square wave i.e. make step wave from 
 * ideal wave.
 * DrawingPlanPointList will contain original plan it's a class invariant.
 *
 */
public class EditablePlanModel extends AbstractPlanModel{
	private int cycleTime;
	/**
	 * Copy taken at construction that keeps the original times. Edits go to the inherited list, so
	 * both lists keep the same size and order.
	 */
	private final List<PlanPoint> basePoints;

        public EditablePlanModel(PlanModel basePlanModel) {
            super(basePlanModel);
            this.cycleTime = basePlanModel.getCycleTime();
            this.basePoints = new ArrayList<>(getPlanPoints());
        }

	/**
	 * Set new time for given plan point
	 * @param pointNumber plan point number with time to set
	 * @param time new time.
	 */
	@Override
	public void setTimerTick(int pointNumber, int time) {
		List<PlanPoint> newPoints = getPlanPoints();
		// Replaces the point rather than mutating it, keeping its control bits and comment at the
		// same index.
		PlanPoint old = newPoints.remove(pointNumber);
		newPoints.add(pointNumber, new PlanPoint(Integer.toString(time), old.getControlBitsString(), old.getComment()));
		clearSortedList();
	}

	/**
	 * @return the ct
	 */
	@Override
	public int getCycleTime() {
		return cycleTime;
	}

	/**
     * Sets new cycle time
     * When cycle time is too much off time is added to first green
     * when too little off time is subtracted from last greens.
     * @param cycleTime new cycle time
     */
    @Override
	public void setCycleTime( int cycleTime) {
    	if (this.cycleTime == cycleTime) return; //nothing to do
    	 // Lengthening the cycle only stores the new time and moves no point.
    	 if (cycleTime < this.cycleTime ){
    		 List<PlanPoint> planPoints = getPlanPoints();
    		 //adjust green's end if needed so cycle time will fit original's plan points
    		 int cTime = cycleTime - 2 * planPoints.size(); // latest allowed time of the first point
    		 for (int i = 0; i < planPoints.size(); i++) {
    			 if (cTime < planPoints.get(i).getTimerTick()){
    				 // Each call also clears the sorted list, which is cleared again below.
    				 this.setTimerTick(i, cTime);
    			 }
    			 cTime += 2;
    		 }
    	 }
    	this.cycleTime = cycleTime;
    	clearSortedList();
    }

	/**
	 * Based on <code>basePlanPoints</code> (can not be changed)
	 * add planpoints triplets so that DarwingPlanPoints start (first atribute)
	 * are meansell
	 * - all orignal plan points included - but shifted towards original plan points
	 * - inner (could) equal cycle time
	 * - only one green division point
	 * - originl last point
	 */
	@Override
	protected List<DrawingPlanPoint> createOrderedIterable(){
		List<DrawingPlanPoint> orderedList = new ArrayList<>();
		if (this.isEmpty()) return orderedList; // empty list

                List<PlanPoint> newPoints = getPlanPoints();
                Iterator<PlanPoint> newIterator = newPoints.iterator();
                Iterator<PlanPoint> baseIterator = basePoints.iterator();
		// Skips the first base point so that base stays paired with next inside the loop.
		baseIterator.next(); // without that edited original points will shift back
			// [baseIterator exist and newPoints are basePoints] invariant 
		PlanPoint current = newIterator.next();
		// A first point not at 0 means the period start must be drawn separately after the loop.
		boolean periodStartChange = 0 != current.getTimerTick(); 
		int controlMask = getControlMask();
		PointType pointType  = PointType.EDITABLE_ORIGINAL;
		while(newIterator.hasNext()){
			PlanPoint next = newIterator.next();
			PlanPoint base = baseIterator.next();
			// Base has already advanced, so the pairing holds. Current stays the last non-empty
			// point.
			if (next.isEmpty()){
				continue;
			}
			int nextTime = next.getTimerTick();
			int baseTime = base.getTimerTick();

			//shift period border into base plan point - drawn editable rectangle real end
			// if original edited PlanPoint become non-editable 
			// orignal point's interpretation is next green and off after this point
			if ( nextTime == baseTime ){
				orderedList.add(new DrawingPlanPoint(nextTime, current.getControlBits(), 
						controlMask, false, pointType));
				//edited plan will not exceed original plan points border 
				pointType  = PointType.EDITABLE_ORIGINAL;
			} else if ( nextTime < baseTime ){
				orderedList.add(new DrawingPlanPoint(nextTime, current.getControlBits(), controlMask, false, pointType));
				orderedList.add(new DrawingPlanPoint(baseTime, next.getControlBits(), controlMask, true, PointType.EDITABLE_MODIFIED));
				// edited plan is below/inside sparse base plan - in next area is shown base plan in green interpretation
				// for next original point - editable and in current interpretation hence modified
				pointType  = PointType.UNEDITABLE_ORIGINAL;
			} else {
				// next time > base time
				orderedList.add(new DrawingPlanPoint(baseTime, current.getControlBits(), controlMask, false, pointType));
				orderedList.add(new DrawingPlanPoint(nextTime, current.getControlBits(), controlMask, true, PointType.UNEDITABLE_ORIGINAL));
				// edited plan is at/over adjustment to sparse base plan - next red from original interpretation
				// hence unedtiable original and we may be below next red area and next and next base tick => editable current
				pointType  = PointType.EDITABLE_MODIFIED;
			}
			current = next;
		}
		//taking care of begin of period
		//now current is the last element
		if ( periodStartChange ){
			int newFirst = newPoints.get(0).getTimerTick();
			int baseFirst = basePoints.get(0).getTimerTick();
			if ( newFirst == baseFirst){
				orderedList.add(0, new DrawingPlanPoint(newFirst, current.getControlBits(), 
						controlMask, false, PointType.EDITABLE_ORIGINAL));
			} else if ( newFirst < baseFirst){
				orderedList.add(0, new DrawingPlanPoint(newFirst, current.getControlBits(), 
						controlMask, false, PointType.EDITABLE_MODIFIED));
				orderedList.add(1, new DrawingPlanPoint(baseFirst, newPoints.get(0).getControlBits(), controlMask, true, PointType.UNEDITABLE_ORIGINAL));
			} else {
				// newFirst > baseFirst
				orderedList.add(0, new DrawingPlanPoint(baseFirst, current.getControlBits(), 
						controlMask, false, PointType.UNEDITABLE_ORIGINAL));
				orderedList.add(1, new DrawingPlanPoint(newFirst, current.getControlBits(), 
						controlMask, true, PointType.EDITABLE_MODIFIED));
			}
		}
		// taking care of red at cycle time
		orderedList.add(new DrawingPlanPoint(cycleTime, current.getControlBits(), controlMask, false, PointType.EDITABLE_ORIGINAL));
		//no intersection of original base pattern
		return removeOverlaps(orderedList);
	}

	/**
	 * A point strictly later than the held one is emitted. A non-later editable point turns the
	 * held one uneditable and marks the next emitted one modified. A non-later uneditable point
	 * replaces the held one. The input always holds the cycle-time point, so the final add has a
	 * point.
	 */
	private List<DrawingPlanPoint> removeOverlaps(List<DrawingPlanPoint> orderedList) {
		List<DrawingPlanPoint> newList = new ArrayList<>();
		DrawingPlanPoint current = null;
		boolean overlap = false;
		for (DrawingPlanPoint ppn : orderedList) {
			if (null == current){
				current = ppn; // first point case
			}
			else if(current.getTimerTick() < ppn.getTimerTick()){
				newList.add(current);
				current = overlap ?	new DrawingPlanPoint(ppn, PointType.EDITABLE_MODIFIED) : ppn;
				overlap = false;
			} else if(!ppn.isEditable()){ //cross adjust original points
				current = new DrawingPlanPoint(ppn, true, PointType.EDITABLE_MODIFIED);
				overlap = false;
			} else { // overlap - make it non-editable 
				current = new DrawingPlanPoint(current, true, PointType.UNEDITABLE_ORIGINAL);			
				overlap = true;
			}
		}
		newList.add(current);
		return newList;
	}

	/**
	 * Create new with with events from current drawing plan.
	 * @param i is number to create unique plan
	 */
        @Override
	public void createPlanModel(int i) {
		PlanModel model = getBaseModel();
		// The new model takes the edited points, copied into a new list, and the current cycle
		// time.
		PlanModel newModel = new PlanModel(new WindowModel(model.getBaseObject()), model.getNode(),
				model.getNumber(), cycleTime, new ArrayList<>(getPlanPoints()));
		NamespaceModel nMod = model.getParent();
		// Name gets "CT" plus i, made unique within the parent namespace. The model is then
		// appended at the end.
		newModel.setName(nMod.getUniqueName( newModel.getName() + "CT" + i,  newModel));
		nMod.insertAtEnd(newModel);
	}

	@Override
	public boolean isEditable() {
		return true;
	}

}
