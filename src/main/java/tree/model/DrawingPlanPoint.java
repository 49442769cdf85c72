/*
 * A point pairs a timer tick with control bits and a mask, plus a modified flag and a type that
 * decides whether it counts as original and whether it may be edited. Changes are made by building
 * a new point from an old one with a new flag or type.
 */
package tree.model;

/**
 * Immutable data point for the GUI-controlling plan
 */
public class DrawingPlanPoint {

    private final int timerTick;
    private final int controlBits;
    private final int controlMask;
    private final boolean modified;
    private final PointType type;

    public DrawingPlanPoint(int timerTick,
            int controlBits,
            int controlMask,
            boolean modified,
            PointType type) {

        this.timerTick = timerTick;
        this.controlBits = controlBits;
        this.controlMask = controlMask;
        this.modified = modified;
        this.type = type;
    }

    public DrawingPlanPoint(DrawingPlanPoint original,
            boolean modified,
            PointType type) {
        this(original.timerTick, original.controlBits,
             original.controlMask, modified, type);
    }

    public DrawingPlanPoint(DrawingPlanPoint original,
            PointType newType) {
        this(original.timerTick, original.controlBits,
             original.controlMask, original.modified, newType);
    }

    public int getTimerTick() {
        return timerTick;
    }

    public int getColourIndex() {
        // Green adds 0 and not green adds 1, and modified adds 2: green and unmodified gives 0,
        // not green and modified gives 3.
        return (isGreen() ? 0 : 1) + (modified ? 2 : 0);
    }

    public boolean isOriginal() {
        return type != PointType.EDITABLE_MODIFIED;
    }

    public boolean isEditable() {
        return type != PointType.UNEDITABLE_ORIGINAL;
    }

    public boolean isGreen() {
        // Green when every set control bit is also in the mask: bits binary 0101 with mask 0111
        // are green, with mask 0100 they are not, and zero bits are always green.
        return (controlBits & controlMask) == controlBits;
    }

    @Override
    public String toString() {
        return "Ends " + timerTick + " control " + controlBits + " mask " + controlMask + " modified " + modified + " type " + type;
    }

    public enum PointType {
        EDITABLE_ORIGINAL, UNEDITABLE_ORIGINAL, EDITABLE_MODIFIED
    }
}
