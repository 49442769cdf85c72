/*
 * Commits a line: after the base result writes name, bounds and optional references, the
 * thickness, colour, arrow flags and, for multi-lane lines, the lane count are written as
 * attribute rows.
 */
package compiler.results;

import ixlelix.GuiAttributes;
import ixlelix.objects.models.LineModel;

import odt.OutputDisplayer;

import utils.SQLAccessor;

public final class LineResult implements Result
{

	private final BaseGuiObjectResult<LineModel> base;

	public LineResult(final BaseGuiObjectResult<LineModel> base)
	{
		this.base = base;
	}

	@Override
	public void commit(final SQLAccessor accessor, final OutputDisplayer out)
	{
		base.commit(accessor, out);

		final LineModel model = base.getObject();
		base.writeAttribute(accessor, GuiAttributes.LINE_THICKNESS, (int)model.getThickness());
		base.writeAttribute(accessor, GuiAttributes.COLOUR, model.getColour().getRGB());

		// Arrow flags are stored as 0 or 1 through booleanToInt.
		base.writeAttribute(accessor, GuiAttributes.BEGINARROW, booleanToInt(model.isBeginArrow()));
		base.writeAttribute(accessor, GuiAttributes.ENDARROW, booleanToInt(model.isEndArrow()));

		// When hasMultipleLanes is false no LANES row is written at all.
		if (model.hasMultipleLanes())
		{
			base.writeAttribute(accessor, GuiAttributes.LANES, model.getNumberOfLanes());
		}
	}
	
	private int booleanToInt(final boolean val)
	{
		if (!val)
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}
}
