/*
 * Scheduled process that settles the current plant's route controls from the previous week.
 * execute writes a start line naming the plant code, fetches the route controls through the
 * inherited pdRouteControl, and hands them with the log and the bundle to the inherited
 * processSettlementOfSelectedRouteControls, which performs the settlement.
 */
package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ProcessAutomaticSettlement;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.text.MessageFormat;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ProcessAutoSettlementPreviousWeek extends ProcessAutomaticSettlement implements MethodObject, IScheduledProcessProcessor
{

	@Override
	public void execute(PlantProcess plantProcess, ScheduledProcessLogFile processingLog) throws ServerArchipelException
	{
		// The bundle is loaded for the current locale, so both this start line and the texts
		// passed on below follow it.
		ABSResourceBundle res = ABSResourceBundle.getBundle("ProcessAutomaticSettlement_Res", getCurrentLocale());
		processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgProcessAutomaticSettlementStartPrevWeek"), plantProcess.getPlant().getCode()));

		List<RouteControl> routeControlList = pdRouteControl.getAllPreviousWeekRCsForAutomaticSettlementForCurrentPlant();
		processSettlementOfSelectedRouteControls(plantProcess, routeControlList, processingLog, res);
	}
}
