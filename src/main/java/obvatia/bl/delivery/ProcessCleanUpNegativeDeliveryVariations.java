/*
 * Scheduled processor that runs the negative delivery variation clean-up over the past year up to
 * today and records it in the process log. validateSettings accepts any settings. execute first
 * writes the selection criteria to the log, then calls DeliveryService with today and the date one
 * year back plus fixed arguments, and logs how many records were processed. Any failure in that
 * call sets the plant process status to 3 and is rethrown as a ServerArchipelException carrying
 * the original message.
 */
package obvatia.bl.delivery;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.sql.Date;

import org.springframework.stereotype.Service;

@Service
public class ProcessCleanUpNegativeDeliveryVariations implements MethodObject, IScheduledProcessProcessor {

	private static final String SPACE = " ";


	private DeliveryService deliveryService;


	@Override
	public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
		return true;
	}

	@Override
	public void execute(PlantProcess plantProcess, ScheduledProcessLogFile processingLog) throws ServerArchipelException {

		// The bundle locale comes from the current session's language code, so the log text
		// follows that session's language.
		ABSResourceBundle resSM = ABSResourceBundle.getBundle("ServerMessages_Res",
			ABSStringUtils.getLocale(ServerSessionMgr.getCurrentSession().getCurrentLanguage().getCode()));

		Date today = new Date(System.currentTimeMillis());
		Date lastYear = ABSDateUtils.getDatePlusYears(today, -1);

		// The service takes dates as long values, so both bounds are converted with
		// fromDateToLong.
		long todayLong = ABSDateUtils.fromDateToLong(today);
		long lastYearLong = ABSDateUtils.fromDateToLong(lastYear);

		logMessages(plantProcess, processingLog, today, lastYear, resSM);

		try {
			// The first date pair runs from today to today and the second from one year back to
			// today, matching the two date ranges written by logMessages.
			int noRecsProcessed = deliveryService.cleanUpDeliveryVariationsSchedulledProcess(todayLong, todayLong, lastYearLong, todayLong,
				-1, -1, 0, 999999, -1, -1, 1, 2, 3, false, false, false, false, false, false, false, true, false, false, false, 1, false, true,
				false);

			processingLog.addMessageLinePlusNewLine(resSM.getString("msgCleanDeliveryVarNoRecs") + SPACE + noRecsProcessed);
			processingLog.addMessageLinePlusNewLine(resSM.getString("msgCleanDeliveryVarEnded"));
		} catch (Exception ex) {
			// Status is set before the exception is wrapped, so the change holds whatever the
			// caller does with the rethrown exception.
			plantProcess.setStatus(3);
			throw new ServerArchipelException(resSM.getString("msgCleanDeliveryVarFailed"), ex.getMessage(), ex);
		}

	}

	/**
	 * Writes the run header: a start line with the system user, one line per criterion with its
	 * lower and upper bound, then closing option lines from the bundle.
	 */
	private void logMessages(PlantProcess plantProcess, ScheduledProcessLogFile processingLog, Date today, Date lastYear, ABSResourceBundle resSM) throws ServerArchipelException {
		processingLog.addMessageLinePlusNewLine(today.toString() + SPACE + resSM.getString(" proxyPL_Message1") + SPACE
				+ plantProcess.getSystemUserID() + SPACE + resSM.getString("started_Clean_Up1"));
		processingLog.addMessageLinePlusNewLine(SPACE);
		processingLog.addMessageLinePlusNewLine(
			resSM.getString("proxyPL_Message118") + SPACE + today.toString() + SPACE + resSM.getString("proxyPL_Message5") + SPACE + today.toString());
		processingLog.addMessageLinePlusNewLine(
			resSM.getString("proxyPL_Message119") + SPACE + lastYear.toString() + SPACE + resSM.getString("proxyPL_Message5") + SPACE + today.toString());
		processingLog.addMessageLinePlusNewLine(resSM.getString("proxyPL_Message120") + SPACE + String.valueOf(0) + SPACE
				+ resSM.getString("proxyPL_Message5") + SPACE + String.valueOf(999999999) + SPACE + resSM.getString("proxyPL_Message155"));
		processingLog.addMessageLinePlusNewLine(resSM.getString("proxyPL_Message121") + SPACE + String.valueOf(0) + SPACE
				+ resSM.getString("proxyPL_Message5") + SPACE + String.valueOf(999999));
		processingLog.addMessageLinePlusNewLine(resSM.getString("proxyPL_Message122") + SPACE + String.valueOf(0) + SPACE
				+ resSM.getString("proxyPL_Message5") + SPACE + String.valueOf(999999));
		processingLog.addMessageLinePlusNewLine(resSM.getString("proxyPL_Message123"));
		processingLog.addMessageLinePlusNewLine(resSM.getString("proxyPL_Message127"));
		processingLog.addMessageLinePlusNewLine(resSM.getString("proxyPL_Message131"));
		processingLog.addMessageLinePlusNewLine(resSM.getString("proxyPL_Message132") + SPACE + resSM.getString("settlement"));

	}


}
