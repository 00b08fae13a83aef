package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the scheduled processes of automatic settlement: a subclass selects the route controls
 * of the current plant (e.g. those of the previous week) and puts them up for settlement here.
 */
public abstract class ProcessAutomaticSettlement implements MethodObject, IScheduledProcessProcessor {

	/**
	 * The settlement status of a route control put up for settlement.
	 */
	protected static final int SETTLEMENT_REQUESTED = 1;

	protected IPDRouteControl pdRouteControl;

	@Override
	public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile processingLog) throws ServerArchipelException {
		return true;
	}

	/**
	 * Locks the route controls, leaves out those already settled and puts the others up for
	 * settlement, logging each.
	 */
	protected void processSettlementOfSelectedRouteControls(PlantProcess plantProcess, List<RouteControl> routeControls, ScheduledProcessLogFile processingLog,
			ABSResourceBundle res) throws ServerArchipelException {
		// For a null or empty list, nothing is locked or updated; only a log line is written.
		if (routeControls == null || routeControls.isEmpty()) {
			processingLog.addMessageLinePlusNewLine("No route controls to settle for plant " + plantProcess.getPlant().getCode());
			return;
		}
		List<Long> ids = new ArrayList<>();
		for (RouteControl routeControl : routeControls) {
			ids.add(routeControl.getID());
		}
		// All route controls are locked before the settled check, so the check and the status
		// update work on locked rows.
		pdRouteControl.lockRouteControls(ids);
		List<Long> toSettle = new ArrayList<>();
		for (Long id : ids) {
			// Checked one ID at a time so that each route control gets its own log line.
			List<Long> one = new ArrayList<>();
			one.add(id);
			if (pdRouteControl.existRoutesAlreadySettled(one)) {
				processingLog.addMessageLinePlusNewLine("Route control " + id + " is settled already");
			} else {
				toSettle.add(id);
				processingLog.addMessageLinePlusNewLine("Route control " + id + " is put up for settlement");
			}
		}
		// Skips the update when every route control was settled already.
		if (!toSettle.isEmpty()) {
			pdRouteControl.updateSettlementStatus(toSettle, SETTLEMENT_REQUESTED);
		}
		// E.g. "3 of 5 route controls put up for settlement" when two were settled already.
		processingLog.addMessageLinePlusNewLine(toSettle.size() + " of " + ids.size() + " route controls put up for settlement");
	}
}
