/*
 * Loads a function item. The base classes supply the window state and the cell matrix, and CELL
 * start elements pick a cell from their attributes. End elements set the column widths or the
 * cell's code.
 */
package tree.loader;

import java.util.Map;

import net.tseu.utils.builder.Builder;
import net.tseu.utils.builder.BuilderFactory;

import tree.model.AbstractTreeModel;
import tree.model.Cell;
import tree.model.FunctionModel;
import tree.model.WindowModel;

public final class FunctionBuilder extends AbstractCellMatrixBuilder
{
	private Cell currentCell;


	public FunctionBuilder(final BuilderFactory factory,
			final NamespaceBuilder parent)
	{
		super(parent, "FUNCTION");
	}


	@Override
	protected AbstractTreeModel getTreeObject(final NamespaceBuilder parent,
			final WindowModel base)
	{
		return new FunctionModel(base, getCells(), getColumnWidths());
	}


	@Override
	protected void end(final String name, final String data)
	{
		// Enum.valueOf throws IllegalArgumentException for an element name not listed in Commands.
		Commands.valueOf(name).end(this, data);
	}


	@Override
	protected Builder start(final String name, final Map<String, String> atts)
	{
		if ("CELL".equals(name))
		{
			// The CELL start must come before its end, which writes the element text into this
			// cell as its code.
			currentCell = getCell(atts);
		}
		return this;
	}

	private enum Commands
	{
		COLUMNWIDTHS
		{
			@Override
			public void end(final FunctionBuilder builder, final String data)
			{
				builder.setColumnWidths(data);
			}
		},
		PRIORITYLAYER
		{
			@Override
			public void end(final FunctionBuilder builder, final String data)
			{

			}
		},
		CELL
		{
			@Override
			public void end(final FunctionBuilder builder, final String data)
			{
				builder.currentCell.setCode(data);
			}
		};
		abstract void end(FunctionBuilder builder, String data);
	}
}
