/*
 * Commits a plan: a fresh plan id is fetched from the database, the plan header is sent under it,
 * then every point follows under the same id.
 */
package compiler.results;

import odt.OutputDisplayer;

import tree.model.NamespaceModel;
import tree.model.PlanModel;
import tree.model.PlanPoint;

import utils.SQLAccessor;
import utils.SQLRuntimeException;

public final class PlanResult implements Result
{
	private final PlanModel plan;

	private final NamespaceModel nsm;

	public PlanResult(final PlanModel plan, final NamespaceModel nsm)
	{
		this.plan = plan;
		this.nsm = nsm;
	}

	@Override
	public void commit(final SQLAccessor sql, final OutputDisplayer out)
	{
		out.reportMessage("Committing '" + nsm.getName() + "." + plan.getName() + "'\n");

		final int pcn = sql.getNextPlanID(out);

		// A negative id throws before anything is sent.
		if (pcn < 0)
		{
			throw new SQLRuntimeException("ERROR: Failed to insert the plan in to the database");
		}

		sql.sendPlan(pcn, plan.getNumber(), plan.getCycleTime(), plan.getNode());

		// Commit each plan point to the database
		for (PlanPoint point : plan.getSortedPlanPointList())
		{
			sql.sendPlanPoint(pcn, point.getTimerTick(), point.getControlBits());
		}
	}
}
