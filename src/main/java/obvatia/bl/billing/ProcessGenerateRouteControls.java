/*
 * Scheduled processor that generates route controls through the billing service once the
 * AUTOGENERATEROUTECONTROL system setting allows it. validateSettings acts as a gate: a null plant
 * process, an unreadable setting or a value of zero or less stops the run before execute. execute
 * logs a start line, delegates the generation, then logs the count of records processed and an end
 * message. A failure during generation sets the plant process status to 3 and rethrows it wrapped
 * in a ServerArchipelException.
 */
package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.sql.Date;
import java.text.MessageFormat;

import org.springframework.stereotype.Service;

@Service
public class ProcessGenerateRouteControls implements MethodObject, IScheduledProcessProcessor
{
	private static final String SPACE = " ";
	private BillingService billingService;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	@Override
	public boolean validateSettings(PlantProcess inPlantProcess, ScheduledProcessLogFile inProcessingLog) throws ServerArchipelException
	{
		ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res",
				ABSStringUtils.getLocale(ServerSessionMgr.getCurrentSession().getCurrentLanguage().getCode()));

		// Starts at 0 so that a failed setting read falls through to the value of zero or less
		// check and blocks the run.
		int noOfWorkingDaysInThePast = 0;
		if (inPlantProcess == null)
			return false;

		try
		{
			noOfWorkingDaysInThePast = systemSettingsAndModulesMgr.getIntSettingValue("AUTOGENERATEROUTECONTROL");
			
			inProcessingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgGenerateRCSystemSettingValue"),
					"AUTOGENERATEROUTECONTROL", noOfWorkingDaysInThePast));
		}
		catch (Exception ex)
		{
			// The failure is only logged here. The refusal to start happens below.
			ExceptionHandlerServer.handleWithLogOnly(ex,res.getString("msgErrSystemSetting")+ " AUTOGENERATEROUTECONTROL");
		}
		
		// Example: a setting of 0 or -1 logs that generation was not started and returns false,
		// while 3 lets execute run.
		if (noOfWorkingDaysInThePast <= 0)
		{
			inProcessingLog.addMessageLinePlusNewLine(res.getString("msgGenerateRCNotStarted"));
			return false;
		}

		return true;
	}

	@Override
	public void execute(PlantProcess inPlantProcess, ScheduledProcessLogFile inProcessingLog) throws ServerArchipelException
	{
		ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res",
				ABSStringUtils.getLocale(ServerSessionMgr.getCurrentSession().getCurrentLanguage().getCode()));

		Date today = new Date(System.currentTimeMillis());
		logMessages(inPlantProcess, inProcessingLog, today, res);

		try
		{
			// The billing service writes its own detail to the same log and returns the record
			// count shown below.
			int noRecsProcessed = billingService.generateRouteControlsSchedulledProcess(inProcessingLog);
			
			inProcessingLog.addMessageLinePlusNewLine(res.getString("msgGenerateRCNo")+ SPACE + noRecsProcessed);
			inProcessingLog.addMessageLinePlusNewLine(res.getString("msgGenerateRCEnd"));
		}
		catch (Exception ex)
		{
			// Status 3 is set before rethrowing, so the plant process records the failure even
			// though the caller receives the exception.
			inPlantProcess.setStatus(3);
			throw new ServerArchipelException(res.getString("msgGenerateRCFailed"), ex.getMessage(), ex);
		}
	}

	private void logMessages(PlantProcess inPlantProcess, ScheduledProcessLogFile inProcessingLog, Date today, ABSResourceBundle res) throws ServerArchipelException
	{
		inProcessingLog.addMessageLinePlusNewLine(today.toString()
				+ SPACE + res.getString(" proxyPL_Message1") + SPACE + inPlantProcess.getSystemUserID()
				+ SPACE + res.getString("msgGenerateRCStarted"));
		// Writes a line with a single space to separate the start header from the generation
		// output.
		inProcessingLog.addMessageLinePlusNewLine(SPACE);
	}

	

}
