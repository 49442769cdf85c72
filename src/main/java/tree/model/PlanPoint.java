/*
 * Holds one plan row as its raw text for timer tick, control bits and comment, plus the integers
 * parsed from the first two and a validity flag, all fixed at construction.
 */
package tree.model;

import odt.MainWindow;

/**
 * This class represents a plan point in a plan
 */
public class PlanPoint {

    private String timerTick;
    private String controlBits;
    private String comment;
    private int timerTickValue;
    private int controlBitsValue;
    private boolean valid;

    /**
     * A blank row: empty and invalid, and unlike the other constructor it leaves the modified flag
     * alone.
     */
    public PlanPoint() {
        this.timerTick = "";
        this.controlBits = "";
        this.comment = "";
        timerTickValue = 0;
        controlBitsValue = 0;
        valid = false;
    }

    public PlanPoint(String timerTick, String controlBits, String aComment) {
        this.timerTick = timerTick;
        this.controlBits = controlBits;
        comment = aComment;
        valid = true;

        // Both must not be empty
        if ((timerTick.isEmpty() || controlBits.isEmpty())) {
            valid = false;
        } else { // Both must not be empty and must be valid integers

            try {
                timerTickValue = (timerTick.isEmpty() ? 0 : Integer.parseInt(timerTick));
                controlBitsValue = (controlBits.isEmpty() ? 0 : Integer.parseInt(controlBits));
            } catch (NumberFormatException e) {
                timerTickValue = 0;
                controlBitsValue = 0;
                valid = false;
            }
        }
        // Every point built here flags the project as modified, including rows rebuilt by the
        // PlanModel setters.
        MainWindow.setModified(true);
    }

    public boolean isValid() {
        return valid;
    }

    public String getComment() {
        return comment;
    }

    public int getControlBits() {
        return controlBitsValue;
    }

    public int setControlBits() {
        return controlBitsValue;
    }

    public int getTimerTick() {
        return timerTickValue;
    }

    public boolean isEmpty() {
        // A row with just one of the two fields filled is not empty, but it is invalid.
        return (timerTick.isEmpty() && controlBits.isEmpty());
    }

    public String getControlBitsString() {
        return controlBits;
    }

    public String getTimerTickString() {
        return timerTick;
    }
}
