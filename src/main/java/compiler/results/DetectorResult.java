/*
 * Commits a detector: the base result writes the shared GUI attributes, then the reference held in
 * avnameCDO is written as the data sheet and cell.
 */
package compiler.results;

import compiler.AutoVarIdentifier;

import ixlelix.GuiAttributes;
import ixlelix.objects.models.DetectorModel;

import odt.OutputDisplayer;

import utils.SQLAccessor;

public final class DetectorResult implements Result
{

	private final BaseGuiObjectResult<DetectorModel> base;
	private final AutoVarIdentifier avnameCDO;

	public DetectorResult(final BaseGuiObjectResult<DetectorModel> base, final AutoVarIdentifier avnameCDO)
	{
		this.base = base;
		this.avnameCDO = avnameCDO;
	}
	
	@Override
	public void commit(final SQLAccessor accessor, final OutputDisplayer out)
	{
		base.commit(accessor, out);
		// Nothing is written for a null or unresolved avnameCDO.
		base.writeCellReference(accessor, avnameCDO, GuiAttributes.AV_DATA_SHEET, GuiAttributes.AV_DATA_CELL);
	}
	
}
