/*
 * Commits a checkbox: the wrapped base result writes the shared GUI attributes first, then the
 * checkbox's data reference is written as a sheet and cell pair.
 */
package compiler.results;

import compiler.AutoVarIdentifier;

import ixlelix.GuiAttributes;
import ixlelix.objects.models.CheckBoxModel;

import odt.OutputDisplayer;

import utils.SQLAccessor;

/**
 * A result object for checkbox items.
 */
public final class CheckboxResult implements Result
{

	private final BaseGuiObjectResult<CheckBoxModel> base;
	private final AutoVarIdentifier avcdo;

	public CheckboxResult(final BaseGuiObjectResult<CheckBoxModel> base, final AutoVarIdentifier avcdo)
	{
		this.base = base;
		this.avcdo = avcdo;
	}
	
	@Override
	public void commit(final SQLAccessor accessor, final OutputDisplayer out)
	{
		base.commit(accessor, out);
		// Nothing is written when avcdo is null or does not resolve.
		base.writeCellReference(accessor, avcdo, GuiAttributes.AV_DATA_SHEET, GuiAttributes.AV_DATA_CELL);
	}
}
