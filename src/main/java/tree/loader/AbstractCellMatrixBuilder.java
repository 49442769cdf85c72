/*
 * Shared loader base for items stored as a grid of cells. It starts from the default sheet matrix,
 * fills cells from element attributes, and turns a saved column-width string into a list.
 */
package tree.loader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tree.model.Cell;
import tree.model.CellMatrix;

public abstract class AbstractCellMatrixBuilder extends AbstractTreeItemBuilder
{
	private String columnWidths;
	private final CellMatrix cells;


	public AbstractCellMatrixBuilder(final NamespaceBuilder builder,
			final String endItem)
	{
		super(builder, endItem);
		cells = CellMatrix.getDefaultSheetMatrix();
	}


	protected void setColumnWidths(final String columnWidths)
	{
		this.columnWidths = columnWidths;
	}


	protected CellMatrix getCells()
	{
		return cells;
	}


	protected Cell getCell(final Map<String, String> atts)
	{
		final int row = Integer.parseInt(atts.get("row"));
		// Columns are stored 1-based in the file, so column="3" reads matrix column 2. A missing
		// row or column attribute makes parseInt throw.
		final int column = Integer.parseInt(atts.get("column")) - 1;
		Cell cell;
		if (0 <= column)
		{
			cell = cells.getCell(column, row);
		} else
		{
			// column out of range: use a cell detached from the matrix
			cell = new Cell(0, 0);
		}
		// Absent flag attributes parse as false. Only editable is left alone when its attribute is
		// absent, so the cell keeps its existing value.
		cell.setDebug(Boolean.parseBoolean(atts.get("debug")));
		if (atts.containsKey("editable"))
		{
			cell.setEditable(Boolean.parseBoolean(atts.get("editable")));
		}
		cell.setFunction(Boolean.parseBoolean(atts.get("function")));
		cell.setRetrievePlan(Boolean.parseBoolean(atts.get("retrive")));
		cell.setStorePlan(Boolean.parseBoolean(atts.get("store")));
		cell.setStartPoint(Boolean.parseBoolean(atts.get("start")));
		return cell;
	}


	protected final List<Integer> getColumnWidths()
	{
		final List<Integer> result = new ArrayList<Integer>(CellMatrix.NUMBER_OF_COLUMNS);
		if (null != columnWidths)
		{
			int index = 0;
			// Brackets are stripped and the text is split on commas, so "[120, null, 80]" yields
			// 120, null, 80. An empty list comes back when no widths were read.
			for (final String string : columnWidths.replaceAll("\\]|\\[", "")
					.split("\\s*,\\s*"))
			{
				if (!string.equals("null"))
				{
					result.add(Integer.valueOf(string));
				} else
				{
					result.add(null);
				}
				index++;
				if (index > CellMatrix.NUMBER_OF_COLUMNS)
				{
					break;
				}
			}
		}
		return result;
	}
}
