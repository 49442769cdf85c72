/*
 * Commits a slider: the base result writes the shared attributes, then an optional title, the data
 * reference, and the minimum and maximum as attribute rows.
 */
package compiler.results;

import compiler.AutoVarIdentifier;

import ixlelix.GuiAttributes;
import ixlelix.objects.models.SliderModel;

import odt.OutputDisplayer;

import utils.SQLAccessor;

/**
 * A result object for slider items.
 */
public final class SliderResult implements Result
{

	private final BaseGuiObjectResult<SliderModel> base;
	private final AutoVarIdentifier avcdo;

	public SliderResult(final BaseGuiObjectResult<SliderModel> base, final AutoVarIdentifier avcdo)
	{
		this.base = base;
		this.avcdo = avcdo;
	}

	@Override
	public void commit(final SQLAccessor accessor, final OutputDisplayer out)
	{
		base.commit(accessor, out);
		
		final int componentIndex = base.getComponentIndex();
		final SliderModel model = base.getObject();

		// The title goes out as a TEXT row with value 0, only when enabled and its variable name
		// is non-empty.
		if (model.getTitle().isEnabled() && !model.getTitle().getVariableName().isEmpty())
		{
			accessor.sendGUIComponent(base.getSheetIndex(), componentIndex, GuiAttributes.TEXT.ordinal(), 0, model.getTitle().getVariableName());
		}
		base.writeCellReference(accessor, avcdo, GuiAttributes.AV_DATA_SHEET, GuiAttributes.AV_DATA_CELL);

		// Minimum and maximum are always written, even when no data reference was.
		base.writeAttribute(accessor, GuiAttributes.MIN_VALUE, model.getMinimum());
		base.writeAttribute(accessor, GuiAttributes.MAX_VALUE, model.getMaximum());
	}
}
