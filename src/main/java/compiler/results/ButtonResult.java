/*
 * Commits a button: the wrapped base result writes the shared GUI attributes, then the button's
 * data reference is written as a sheet and cell pair.
 */
package compiler.results;

import compiler.AutoVarIdentifier;

import ixlelix.GuiAttributes;
import ixlelix.objects.models.ButtonModel;

import odt.OutputDisplayer;

import utils.SQLAccessor;

public final class ButtonResult implements Result
{

	private final BaseGuiObjectResult<ButtonModel> base;
	private final AutoVarIdentifier avcdo;

	public ButtonResult(final BaseGuiObjectResult<ButtonModel> base, final AutoVarIdentifier avcdo)
	{
		this.base = base;
		this.avcdo = avcdo;
	}
	
	@Override
	public void commit(final SQLAccessor accessor, final OutputDisplayer out)
	{
		base.commit(accessor, out);
		// Skipped when avcdo is null or unresolved.
		base.writeCellReference(accessor, avcdo, GuiAttributes.AV_DATA_SHEET, GuiAttributes.AV_DATA_CELL);
	}
}
