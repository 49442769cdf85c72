/*
 * Commits a GUI sheet by reporting its qualified name and updating the GUI configuration index for
 * its sheet index with the sheet's name, size, component count and access level.
 */
package compiler.results;

import odt.OutputDisplayer;

import tree.model.GuiModel;
import tree.model.NamespaceModel;

import utils.SQLAccessor;

/**
 * Result pair for storing a gui.
 */
public final class GUIResult implements Result
{

	private final GuiModel sheet;

	private final NamespaceModel nsm;

	private final int sheetIndex;

	public GUIResult(final GuiModel sheet, final NamespaceModel nsm, final int sheetIndex)
	{
		this.sheet = sheet;
		this.nsm = nsm;
		this.sheetIndex = sheetIndex;
	}

	@Override
	public void commit(final SQLAccessor sql, final OutputDisplayer out)
	{
		out.reportMessage("Committing '" + nsm.getName() + "." + sheet.getName() + "'\n");
		// Unlike the component results, this writes one configuration row and no per-component
		// attributes.
		sql.updateGUIConfigIndex(sheet.getName(), sheetIndex, sheet.getWidth(), sheet.getHeight(), sheet.getComponentCount(), sheet.getAccessLevel());
	}
}
