/*
 * Commits a text label: after the base result writes the shared attributes, the message text is
 * written if enabled, followed by up to three cell references for displayed data, foreground
 * colour and background colour.
 */
package compiler.results;

import compiler.AutoVarIdentifier;

import ixlelix.GuiAttributes;
import ixlelix.objects.models.TextModel;

import odt.OutputDisplayer;

import utils.SQLAccessor;

/**
 * A result object for text label items.
 */
public final class TextResult implements Result
{

	private final BaseGuiObjectResult<TextModel> base;
	private final AutoVarIdentifier cdoDisplay;
	private final AutoVarIdentifier cdoForeCol;
	private final AutoVarIdentifier cdoBackCol;

	public TextResult(final BaseGuiObjectResult<TextModel> base, 
		final AutoVarIdentifier cdoDisplay, 
		final AutoVarIdentifier cdoForeCol, 
		final AutoVarIdentifier cdoBackCol)
	{
		this.base = base;
		this.cdoDisplay = cdoDisplay;
		this.cdoBackCol = cdoBackCol;
		this.cdoForeCol = cdoForeCol;
	}

	@Override
	public void commit(final SQLAccessor accessor, final OutputDisplayer out)
	{
		base.commit(accessor, out);
		
		final TextModel model = base.getObject();

		// Unlike the slider title, an enabled message is sent even when its variable name is
		// empty.
		if (model.getMessage().isEnabled())
		{
			accessor.sendGUIComponent(base.getSheetIndex(), base.getComponentIndex(), GuiAttributes.TEXT.ordinal(), 0, model.getMessage().getVariableName());
		}

		// Each reference is optional; a null or unresolved one writes no sheet or cell row, while
		// the others still do.
		base.writeCellReference(accessor, cdoDisplay, GuiAttributes.AV_DATA_SHEET, GuiAttributes.AV_DATA_CELL);
		base.writeCellReference(accessor, cdoForeCol, GuiAttributes.AV_FORECOLOUR_SHEET, GuiAttributes.AV_FORECOLOUR_CELL);
		base.writeCellReference(accessor, cdoBackCol, GuiAttributes.AV_BACKCOLOUR_SHEET, GuiAttributes.AV_BACKCOLOUR_CELL);
	}
}
