/*
 * Commits a circle: after the base result writes name, bounds and any visibility or enabled
 * references, the thickness, colour, height and width follow as separate attribute rows for the
 * same component.
 */
package compiler.results;

import ixlelix.GuiAttributes;
import ixlelix.objects.models.CircleModel;

import odt.OutputDisplayer;

import utils.SQLAccessor;

/**
 * A result object containing a single circle.
 */
public final class CircleResult implements Result
{
	private final BaseGuiObjectResult<CircleModel> base;

	public CircleResult(final BaseGuiObjectResult<CircleModel> base)
	{
		this.base = base;
	}
	
	@Override
	public void commit(final SQLAccessor accessor, final OutputDisplayer out)
	{
		base.commit(accessor, out);
		
		final CircleModel model = base.getObject();
		
		// The thickness is cast to int, so any fraction is truncated.
		base.writeAttribute(accessor, GuiAttributes.LINE_THICKNESS, (int)model.getThickness());
		base.writeAttribute(accessor, GuiAttributes.COLOUR, model.getColour().getRGB());
		base.writeAttribute(accessor, GuiAttributes.HEIGHT, model.getHeight());
		base.writeAttribute(accessor, GuiAttributes.WIDTH, model.getWidth());
	}
}
