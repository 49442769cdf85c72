/*
 * Reads one button of a GUI. The base class gathers the position and the enable, visible and
 * to-set values, and when BUTTON closes they are wrapped in a ButtonModel.
 */
package tree.loader;

import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.ButtonModel;

public final class GuiButtonBuilder extends AbstractGuiBuilder
{
	public GuiButtonBuilder(final GuiBuilder parent)
	{
		super(parent, "BUTTON");
	}


	@Override
	protected void end(final String name, final String data)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}


	@Override
	protected AbstractModel getGuiObject(final BaseObjectModel base)
	{
		return new ButtonModel(base);
	}
}
