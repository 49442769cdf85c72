/*
 * Reads one checkbox of a GUI. The base class gathers the position and the enable, visible and
 * to-set values, and when CHECKBOX closes they are wrapped in a CheckBoxModel.
 */
package tree.loader;

import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.BaseObjectModel;
import ixlelix.objects.models.CheckBoxModel;

public final class GuiCheckboxBuilder extends AbstractGuiBuilder
{
	public GuiCheckboxBuilder(final GuiBuilder parent)
	{
		super(parent, "CHECKBOX");
	}


	@Override
	protected void end(final String name, final String data)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}


	@Override
	protected AbstractModel getGuiObject(final BaseObjectModel base)
	{
		return new CheckBoxModel(base);
	}
}
