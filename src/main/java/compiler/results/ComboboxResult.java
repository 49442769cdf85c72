/*
 * Commits a combo box: the base result writes the shared attributes, then the data reference, then
 * one COMBO_ITEM row per option carrying the option's value and name.
 */
package compiler.results;

import compiler.AutoVarIdentifier;

import ixlelix.GuiAttributes;
import ixlelix.objects.models.ComboBoxModel;
import ixlelix.objects.models.ComboBoxOption;

import odt.OutputDisplayer;

import utils.SQLAccessor;

public final class ComboboxResult implements Result
{

	private final BaseGuiObjectResult<ComboBoxModel> base;
	private final AutoVarIdentifier avcdo;

	public ComboboxResult(final BaseGuiObjectResult<ComboBoxModel> base, final AutoVarIdentifier avcdo)
	{
		this.base = base;
		this.avcdo = avcdo;
	}
	
	@Override
	public void commit(final SQLAccessor accessor, final OutputDisplayer out)
	{
		base.commit(accessor, out);
		final int componentIndex = base.getComponentIndex();
		base.writeCellReference(accessor, avcdo, GuiAttributes.AV_DATA_SHEET, GuiAttributes.AV_DATA_CELL);

		// Write out the comboBox items
		for (final ComboBoxOption option : base.getObject().getOptions())
		{
			// Every option uses the same sheet, component and attribute index, so in this call the
			// rows differ only by value and name; their order follows getOptions.
			accessor.sendGUIComponent(base.getSheetIndex(), componentIndex, GuiAttributes.COMBO_ITEM.ordinal(), option.getValue(), option.getName());
		}
	}
}
