package compiler.results;

import compiler.AutoVarIdentifier;
import compiler.AutoVarStore;

import ixlelix.GuiAttributes;
import ixlelix.objects.models.AbstractModel;

import java.awt.Point;

import odt.OutputDisplayer;

import utils.SQLAccessor;

/**
 * The base of all GUI sheet items.
 * 
 * @param <X> The type of the object
 */
public final class BaseGuiObjectResult<X extends AbstractModel> implements Result
{
	/**
	 * The model to write to the database.
	 */
	private final X model;
	
	/**
	 * The sheet index of the model in question.
	 */
	private final int sheetIndex;
	
	/**
	 * The component index of the model in question.
	 */
	private final int componentIndex;
	
	/**
	 * The auto variable store used to resolve the cell locations referenced by this GUI object.
	 */
	private final AutoVarStore store;
	
	/**
	 * CDO that will be used for visibility.
	 */
	private final AutoVarIdentifier visible;
	
	/**
	 * CDO that will be used for press-ability.
	 */
	private final AutoVarIdentifier enabled;

	/**
	 * visible and enabled may be null; writeCellReference then writes nothing for them.
	 */
	public BaseGuiObjectResult(
		final X model,
		final int sheetIndex,
		final int componentIndex,
		final AutoVarIdentifier visible,
		final AutoVarIdentifier enabled,
		final AutoVarStore store)
	{
		this.model = model;
		this.sheetIndex = sheetIndex;
		this.componentIndex = componentIndex;
		this.store = store;
		
		this.visible = visible;
		this.enabled = enabled;
	}

	/**
	 * The attribute's ordinal is its identifier in the database, so reordering GuiAttributes
	 * changes stored data. The attribute name is sent alongside as text.
	 */
	protected void writeAttribute(final SQLAccessor accessor, final GuiAttributes attrib, final int value)
	{
		accessor.sendGUIComponent(sheetIndex, componentIndex, attrib.ordinal(), value, attrib.toString());
	}
	
	/**
	 * Writes a sheet and cell attribute pair for an auto variable. Nothing is written when the
	 * identifier is null, or when the store returns a negative sheet or cell index. Either both
	 * attributes are written or neither.
	 */
	protected void writeCellReference(final SQLAccessor accessor, final AutoVarIdentifier avcdo, 
		final GuiAttributes attribSheet, final GuiAttributes attribCell)
	{
		if (null == avcdo)
		{
			return;
		}
		
		final int sheet = store.getSheetIndex(avcdo);
		final int cell = store.getCellIndex(avcdo);
		
		if (sheet >= 0 && cell >= 0)
		{
			writeAttribute(accessor, attribSheet, sheet);
			writeAttribute(accessor, attribCell, cell);
		}
	}

	/**
	 * The wrapping results call this first, then add their own attributes under the same sheet and
	 * component index.
	 */
	@Override
	public void commit(final SQLAccessor accessor, final OutputDisplayer out)
	{
		// Write the name of the object to the database.
		accessor.sendGUIComponent(sheetIndex, componentIndex, GuiAttributes.NAME.ordinal(), model.getType().getIndex(), model.getObjectName());

		// Write the starting coordinates
		final Point start = model.getStart();
		writeAttribute(accessor, GuiAttributes.START_X, start.x);
		writeAttribute(accessor, GuiAttributes.START_Y, start.y);
		
		// Write the end coordinates
		final Point end = model.getEnd();
		writeAttribute(accessor, GuiAttributes.END_X, end.x);
		writeAttribute(accessor, GuiAttributes.END_Y, end.y);
		
		// Write the visibility and enabled references (if present)
		writeCellReference(accessor, visible, GuiAttributes.AV_VISIBLE_SHEET, GuiAttributes.AV_VISIBLE_CELL);
		writeCellReference(accessor, enabled, GuiAttributes.AV_ENABLED_SHEET, GuiAttributes.AV_ENABLED_CELL);
	}

	/**
	 * Provides access to the stored model.
	 * 
	 * @return the stored model
	 */
	public X getObject()
	{
		return model;
	}

	public int getSheetIndex()
	{
		return sheetIndex;
	}

	public int getComponentIndex()
	{
		return componentIndex;
	}
}
