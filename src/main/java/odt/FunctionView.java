/*
 * Shows a function's cells as a sheet, using the function model as the table model on top of its
 * base object.
 */
package odt;

import tree.Type;
import tree.model.FunctionModel;

/** Sheet to display a function */
public class FunctionView extends CellAreaView
{
    private static final long serialVersionUID = 1L;

    /** Constructor */
    public FunctionView(FunctionModel functionModel, MainWindow mainWindowRef)
    {
        // The superclass is given the base object, and the function model itself then serves as
        // the table data.
        super(functionModel.getBaseObject(), mainWindowRef);

        setTableModel(functionModel);
    }

    /** @return sheet type */
    @Override
    public Type getType()
    {
        return Type.FUNCTION;
    }
}
