/*
 * Commits a cell area sheet by reporting its qualified name and then updating the revision record
 * for its sheet index with the sheet's priority layer.
 */
package compiler.results;

import odt.OutputDisplayer;

import tree.model.AbstractTreeCellModel;
import tree.model.NamespaceModel;

import utils.SQLAccessor;

/**
 * Result for storing a cell area.
 */
public final class CellAreaResult implements Result
{
	private final AbstractTreeCellModel sheet;

	private final NamespaceModel namespace;

	private final int sheetIndex;

	public CellAreaResult(final AbstractTreeCellModel sheet, final NamespaceModel namespace, final int sheetIndex)
	{
		this.sheet = sheet;
		this.namespace = namespace;
		this.sheetIndex = sheetIndex;
	}

	@Override
	public void commit(final SQLAccessor sql, final OutputDisplayer out)
	{
		// The message names the area as namespace.sheet, for example 'ns.area', and ends with a
		// newline.
		out.reportMessage("Committing '" + namespace.getName() + "." + sheet.getName() + "'\n");
		sql.updateRevisionSheet(sheetIndex, sheet.getPriorityLayer());
	}
}
