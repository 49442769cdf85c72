package ixlelix;

public enum GuiAttributes  {
/**  COMPLETE = What is stored in database
 *   NAME = name of control
 *   START_X = coord of top left of control
 *   START_Y = 
 *   END_X = coord of bottom right of control
 *   END_Y = 
 *   AV_DATA_SHEET = sheet containing animation value, e.g "On" for indicator lights
 *   AV_DATA_CELL = cell containing animation value
 *   AV_VISIBLE_SHEET = sheet containing visibility value, e.g TRUE
 *   AV_VISIBLE_CELL = cell containing visibility value
 *   AV_FORECOLOUR_SHEET = sheet containing foreground colour value, e.g FALSE
 *   AV_FORECOLOUR_CELL = cell containing foreground colour value
 *   AV_BACKCOLOUR_SHEET = sheet containing background colour value
 *   AV_BACKCOLOUR_CELL = cell containing background colour value
 *   AV_ENABLED_SHEET = sheet containing enabled value, for bool inputs
 *   AV_ENABLED_CELL = cell containing enabled value
 *   TEXT = text to display at (START_X, START_Y)
 *   MIN_VALUE = min value for slider/numeric input
 *   MAX_VALUE = max value for slider/numeric input 
 *   COMBO_ITEM = add a row to combo box
 *   LINE_THICKNESS = thickness of line in pixels
 *   LANES = for escalator, number of lanes
 *   COLOUR = colour of line 
 *   WIDTH = for combo box, width of drop-down region
 *   HEIGHT = for combo box, height of drop-down region
 *   BEGINARROW = choice of arrow head
 *   ENDARROW = choice of arrow head
 */
    COMPLETE,
    NAME, 
    START_X, START_Y, END_X, END_Y, 
    /**
     * Each _SHEET entry is followed by its matching _CELL entry, and together the pair locates one
     * cell.
     */
    AV_DATA_SHEET, AV_DATA_CELL,
    AV_VISIBLE_SHEET, AV_VISIBLE_CELL, AV_FORECOLOUR_SHEET, AV_FORECOLOUR_CELL,
    AV_BACKCOLOUR_SHEET, AV_BACKCOLOUR_CELL, AV_ENABLED_SHEET, AV_ENABLED_CELL,
    TEXT, MIN_VALUE, MAX_VALUE, COMBO_ITEM, LINE_THICKNESS, 
    LANES, 
    COLOUR, 
    /**
     * These size a combo box's drop-down region, not the control itself. The control's extent
     * comes from START_X/START_Y and END_X/END_Y.
     */
    WIDTH, HEIGHT,
    BEGINARROW, ENDARROW,
}
