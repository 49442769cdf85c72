package odt;

import javax.swing.table.AbstractTableModel;

import tree.model.PlanModel;
import tree.model.PlanPoint;

/**
 * This is the model for the table view of a plan on an OTU. It derives from AbstractTableModel.
 */
public class PlanTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    private final PlanModel plan;

    /**
     * The order must match the switches in getValueAt and setValueAt: 0 is TIC, 1 is control bits,
     * 2 is comment.
     */
    private static String[] columnHeaders = { "TIC", "Control Bits", "Comment" };

    /** Constructor */
    public PlanTableModel(PlanModel plan)
    {
        this.plan = plan;
    }

    /**
     * Defines the class type for each column. JTable uses the returned class type to pick an object to
     * render the column specified in TableCellRenderer. In this case, the renderer returned will be the
     * one for a String value.
     *
     * @param col column index
     * @return Class for a particular column index
     */
    @Override
    public Class<?> getColumnClass(int col)
    {
        // Every column, including an unknown index, is rendered as text.
        switch (col)
        {
            case 0:
            case 1:
            case 2:
            default:
                return String.class;
        }
    }

    /**
     * @param row row number it attempts to edit
     * @param col column number it attempts to edit
     * @return is cell editable
     */
    @Override
    public boolean isCellEditable(int row, int col)
    {
        /** All cells are editable */
        return true;
    }

    /**
     * @param row row to return
     * @param col column to return
     * @return the value of the specified PlanPoint
     */
    @Override
    public Object getValueAt(int row, int col)
    {
        // The row goes straight to the plan. The plan point is fetched even for a column that
        // returns null.
        PlanPoint pp = plan.getPlanPoint(row);

        switch (col)
        {
            case 0: return pp.getTimerTickString();
            case 1: return pp.getControlBitsString();
            case 2: return pp.getComment();
            default: return null;
        }
    }

    /**
     * @param value new value for the cell specified
     * @param row   row of the cell to set
     * @param col   column of the cell to set
     */
    @Override
    public void setValueAt(Object value, int row, int col)
    {
        // Values are cast to String. Columns other than 0 to 2 are ignored without error.
        switch (col)
        {
            case 0: plan.setTimerTick(row, (String) value); break;
            case 1: plan.setControlBits(row, (String) value); break;
            case 2: plan.setComment(row, (String) value); break;
        }
    }

    /**
     * @return number of columns in plan table
     */
    @Override
    public int getColumnCount()
    {
        return columnHeaders.length;
    }

    /**
     * @return number of rows in plan table
     */
    @Override
    public int getRowCount()
    {
        // Read on every call, so the table always follows the plan's current number of points.
        return plan.getNumberOfPlanPoints();
    }

    /**
     * @param column column to return header name from
     */
    @Override
    public String getColumnName(int column)
    {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return columnHeaders[column];
    }
}
