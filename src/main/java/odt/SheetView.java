/*
 * Shows a sheet model in the shared cell-area editor, passing its base object to the superclass
 * and reporting its type as SHEET.
 */
package odt;

import tree.Type;
import tree.model.SheetModel;

public class SheetView extends CellAreaView {
	private static final long serialVersionUID = 1L;

	public SheetView(SheetModel sheetModel, MainWindow mainWin) {
		super(sheetModel.getBaseObject(), mainWin);
		setTableModel(sheetModel);
	}
	
	public Type getType() {
		return Type.SHEET;
	}
}
