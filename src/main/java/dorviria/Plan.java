package dorviria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dorviria.planmodel.EditablePlanModel;
import dorviria.planmodel.TDPlanModel;
import dorviria.planmodel.WrappedPlanModel;

import tree.model.PlanModel;
import tree.model.PlanPoint;

/**
 * Represents all the data a user can use when making a TD plan (i.e. the start cycle, minimum cycle time,
 * repeats, etc)
 *
 */
public class Plan implements Iterable<TDPlanModel>
{
    /** The stage that the plan should try to keep green */
    private int greenStage = 1;

    /** Plan model providing plan details for the fixed cycles */
    private final TDPlanModel basePlanModel;

    /** All cycle models of this plan, in display order */
    private final List<TDPlanModel> excessModels = new ArrayList<TDPlanModel>();

    /** Number of seconds before the plan starts to run */
    private int spacing;

    /** Speed in pixels */
    private int speed;

    /** relative time offset difference per DM load to turn the runout green just in time */
    private double timeOffset;

    /** The smallest spacing time allowed, in seconds */
    private static final int MIN_SPACING = 1;

    /** Number of cycles that the user is allowed to edit */
    private static final int NO_OF_EDITABLE_CYCLES = 2;

    /** The default spacing in seconds allowed between the start of the user's plan and the 'fixed' plan. */
    private static final int DEFAULT_PLAN_PANEL_SPACING = 20;

    /** The cycle that the user last attempted to select a point to edit */
    private int tapCycle;

    /** The point that the user last attempted to select to edit */
    private int tapPoint;

    /**
     * Constructor.
     * @param planModel Model to base this plan on.
     */
    public Plan(PlanModel planModel)
    {
        // The one wrapped base model is inserted at several positions, so every fixed cycle is the
        // same object and shares its cycle time and control mask.
        basePlanModel = new WrappedPlanModel(planModel);
        spacing = DEFAULT_PLAN_PANEL_SPACING;
        // The layout after construction is fixed, editable, editable, fixed. Cycles are only ever
        // added at the two ends, so the editable cycles always sit between fixed ones.
        excessModels.add(basePlanModel);

        /* Initilise the list of 'excess models', these are the models that are shown to the user to
         * to interact with.
         */
        for (int i = 0; i < NO_OF_EDITABLE_CYCLES; i++)
        {
            excessModels.add(new EditablePlanModel(planModel));
        }

        excessModels.add(basePlanModel);
        setGreenStage(greenStage);
    }

    /**
     * Get the integer number of cycles before the first editable cycle.
     * @return integer number of cycles before first editable cycle.
     */
    public int getNumberOfCyclesBeforeEditable()
    {
        // Counts leading fixed cycles only. This is 1 after construction and grows as
        // setMaximumTime adds cycles at the front.
        int numberOfNoneEditableCycles = 0;

        for (TDPlanModel model : excessModels)
        {
            if (!model.isEditable())
            {
                numberOfNoneEditableCycles++;
            }
            else
            {
                break;
            }
        }

        return numberOfNoneEditableCycles;
    }

    /**
     * Get the elapsed time (in seconds) of this plan before it gets to the first editable cycle.
     * @return elapsed time (in seconds)
     */
    public int getFirstEditableTime()
    {
        int totalTime = 0;

        for (TDPlanModel model : excessModels)
        {
            if (!model.isEditable())
            {
                totalTime += model.getCycleTime();
            }
            else
            {
                break;
            }
        }

        return totalTime;
    }

    /**
     * Define the maximum time (in seconds) that the user should be allowed to create. Adds excess 'base'
     * models to the start and end to reach it.
     * @param time maximum time (in seconds) that should be allowed.
     */
    public void setMaximumTime(int time)
    {
        /* How many cycles to add to the top and bottom */
        int cyclesToAdd = (time - getTotalTime())/basePlanModel.getCycleTime();

        /* loop until there are enough cycles to fill the required time */
        while (0 < cyclesToAdd)
        {
            // Each pass adds one fixed cycle at each end but counts as two. Time 300, total 240
            // and base cycle 60 give 1, so one pass adds 120 seconds. A time at or below the total
            // adds nothing. Front insertions shift every index, so editable-relative callers go
            // through getNumberOfCyclesBeforeEditable.
            excessModels.add(0, basePlanModel);
            excessModels.add(basePlanModel);
            cyclesToAdd -= 2;
        }
    }

    /**
     * Enquire if the current point being looked at is green or not
     *
     * @param timeFromStart The seconds that have elapsed since the user started the runout
     * @return green or red time.
     */
    public boolean isGreen(int timeFromStart)
    {
        // Time 0 here means the start of the first editable cycle. The cast drops the fractional
        // part of the offset.
        int total_time = (int)(timeFromStart + timeOffset + getFirstEditableTime());
        int cycleNumber = getCycleNumber(total_time);

        if (-1 == cycleNumber || total_time < 0)
        {
            // Times before the first cycle or beyond the last count as red.
            return false;
        }
        else
        {
            int timeIntoCycle = getTimeInCycle(cycleNumber, total_time);

            return excessModels.get(cycleNumber).getDrawingPlanPointForTime(timeIntoCycle).isGreen();
        }
    }

    /**
     * Get the time offset between this runout and the time that it started at
     * @return time offset between this runout and the time that it starts at
     */
    public double getTimeOffset()
    {
        return timeOffset;
    }

    /**
     * Set the speed that is used to draw the edit panels
     * @param speed
     */
    public void setSpeed(int speed)
    {
        this.speed = speed;

        // The offset is spacing divided by speed, so spacing 20 at speed 4 gives 5.0. setSpacing
        // recomputes it too, because it depends on both values.
        timeOffset = ((double)spacing)/(double)this.speed;
    }

    /**
     * Set the spacing (in seconds)
     * @param spacing spacing (in seconds)
     */
    public void setSpacing(int spacing)
    {
        this.spacing = spacing;

        // Spacing is clamped to at least 1 second, so 0 or a negative value becomes 1.
        if (this.spacing < MIN_SPACING)
        {
            this.spacing = MIN_SPACING;
        }

        timeOffset = ((double)this.spacing)/(double)(speed);
    }

    /**
     * Get the total time covered by this plan.
     * @return total time covered by this plan.
     */
    public int getTotalTime()
    {
        int totalTime = 0;

        for (TDPlanModel model : excessModels)
        {
            totalTime += model.getCycleTime();
        }

        return totalTime;
    }

    /**
     * Get the current spacing.
     * @return spacing in seconds
     */
    public int getSpacing()
    {
        return spacing;
    }

    /**
     * Get the cycle time of the selected cycle.
     * @param cycle integer cycle number
     * @return cycle time in seconds.
     */
    public int getCycleTime(int cycle)
    {
        // The cycle is relative to the first editable cycle, as in setCycleTime.
        return excessModels.get(getNumberOfCyclesBeforeEditable() + cycle).getCycleTime();
    }

    /**
     * Set the new cycle time.
     * @param cycle
     * @param newTime
     */
    public void setCycleTime(int cycle, int newTime)
    {
        // The cycle is relative to the first editable cycle, so 0 is the first editable one.
        excessModels.get(getNumberOfCyclesBeforeEditable() + cycle).setCycleTime(newTime);
    }

    /**
     * Get the total time of all cycles that the user is allowed to edit.
     * @return time in seconds
     */
    public int getEditablTime()
    {
        int editableTime = 0;

        for (TDPlanModel model : excessModels)
        {
            if (model.isEditable())
            {
                editableTime += model.getCycleTime();
            }
        }

        return editableTime;
    }

    /**
     * Get the minimum allowed cycle time that this model will allow for.
     * @return minimum allowed cycle time that this model will allow for in seconds.
     */
    public int getMinCycleTime()
    {
        return basePlanModel.getMinCycleTime();
    }

    /**
     * Set the new stage that plan should try to keep green.
     * @param stageToKeepGreen new stage that plan should try to keep green.
     */
    public void setGreenStage(int stageToKeepGreen)
    {
        this.greenStage = stageToKeepGreen;

        basePlanModel.setControlMask(stageToKeepGreen);

        for (TDPlanModel model : excessModels)
        {
            model.setControlMask(stageToKeepGreen);
        }
    }

    /**
     * Get the new stage that plan should try to keep green.
     * @return stage that plan should try to keep green.
     */
    public int getGreenStage()
    {
        return this.greenStage;
    }

    /** {@inheritDoc}*/
    @Override
    public String toString()
    {
        return basePlanModel.getLongName();
    }

    /**
     * Get the current cycle.
     * @param timeFromStart time (in seconds) that has elapsed since this plan started running.
     * @return zero indexed cycle number, or -1 if beyond the last cycle
     */
    private int getCycleNumber(int timeFromStart)
    {
        int cycleNumber = 0;
        int runningTotal = timeFromStart;

        for (TDPlanModel model : excessModels)
        {
            // A time exactly on a cycle boundary belongs to the next cycle. With cycles of 60 and
            // 60, 59 gives 0, 60 gives 1 and 120 gives -1. Negative times give 0.
            if (runningTotal < model.getCycleTime())
            {
                break;
            }

            // Increment values ready for next cycle
            runningTotal -= model.getCycleTime();
            cycleNumber++;
        }

        if (cycleNumber >= excessModels.size())
        {
            cycleNumber = -1;
        }

        return cycleNumber;
    }

    /**
     * Get the current time into a provided cycle time
     * @param cycle integer cycle number
     * @param runningTotal time (in seconds) that has elapsed since this plan started running.
     * @return time (in seconds) into the given cycle
     */
    public int getTimeInCycle(int cycle, int runningTotal)
    {
        for (int i = 0; i < cycle; i++)
        {
            // Cycles of 60 and 50, with cycle 2 and total 130, give 20. For cycle 0 or -1 the
            // input is returned unchanged.
            runningTotal -= excessModels.get(i).getCycleTime();
        }

        return runningTotal;
    }

    /**
     * Enquire if the selected time is within an editable cycle
     * @param elapsedTime Selected time
     * @return true if the selected time is within an editable cycle
     */
    public boolean isEditableCycle(int elapsedTime)
    {
        int cycle = getCycleNumber(elapsedTime);

        if (-1 == cycle)
        {
            return false;
        }
        else
        {
            return excessModels.get(cycle).isEditable();
        }
    }

    /**
     * Get the plan point at point x on the screen
     *
     * @param elapsedTime time, in seconds
     * @return plan point at point x on the screen
     */
    public PlanPoint getPlanPoint(int elapsedTime)
    {
        // Determine the current chosen cycle
        int cycle = getCycleNumber(elapsedTime);
        if (-1 == cycle)
        {
            return null;
        }

        int cycleTime = excessModels.get(cycle).getCycleTime();
        int timeInCycle = getTimeInCycle(cycle, elapsedTime);

        if (0 == timeInCycle || cycleTime == timeInCycle)
        {
            /* Don't allow the first and last points to be edited as these are mirrored fixed stages */
            return null;
        }

        return excessModels.get(cycle).getPlanPointAtTime(timeInCycle);
    }

    public boolean selectPlanPoint(int elapsedTime)
    {
        // Determine the current chosen cycle
        tapCycle = getCycleNumber(elapsedTime);
        if (-1 == tapCycle)
        {
            return false;
        }

        int cycleTime = 0;
        int timeInCycle = 0;

        // Determine the current chosen point
        cycleTime = excessModels.get(tapCycle).getCycleTime();
        // Counted from the start of the tapped cycle, as in getPlanPoint and moveSelectedPoint.
        timeInCycle = getTimeInCycle(tapCycle, elapsedTime);

        if (0 == timeInCycle || cycleTime == timeInCycle)
        {
            /* Don't allow the first and last points to be edited as these are mirrored fixed stages */
            return false;
        }

        // tapCycle and tapPoint stay set whatever is returned, and moveSelectedPoint works on
        // them.
        tapPoint = excessModels.get(tapCycle).getPlanPointNumberAtTime(timeInCycle);

        return -1 != tapPoint;
    }

    public void moveSelectedPoint(int elapsedTime)
    {
        TDPlanModel selectedModel = excessModels.get(tapCycle);
        // The point is kept 2 seconds from its neighbours, or from the cycle end if it is the last
        // point. Neighbours at 10 and 30 allow 12 to 28, so dragging to 5 sets 12.
        final int before = selectedModel.getEventTime(tapPoint - 1) + 2;
        final int after = (selectedModel.isLastPoint(tapPoint) ? selectedModel.getCycleTime() :
            selectedModel.getEventTime(tapPoint + 1)) - 2;

        int timeInCycle = getTimeInCycle(tapCycle, elapsedTime);

        if (timeInCycle < before)
        {
            selectedModel.setTimerTick(tapPoint, before);
        }
        else if (after < timeInCycle)
        {
            selectedModel.setTimerTick(tapPoint, after);
        }
        else
        {
            selectedModel.setTimerTick(tapPoint, timeInCycle);
        }
    }

    /**
     * reset the plan to default values for this cycle.
     * @param selectedCycle cycle to be reset to default values
     */
    public void createNewPlan(int selectedCycle)
    {
        /* Increment by number of cycles before editable to ensure that the correct plan models are modified */
        int editableOffset = getNumberOfCyclesBeforeEditable();

        // The absolute list index is passed to the model, not the editable-relative one.
        excessModels.get(editableOffset + selectedCycle).createPlanModel(editableOffset + selectedCycle);
    }

    /** {@inheritDoc}*/
    @Override
    public Iterator<TDPlanModel> iterator()
    {
        // The shared base model appears once per fixed cycle in this iteration.
        return excessModels.iterator();
    }
}
