/*
 * Computes a chipping rate for each row collected for a plant and formula type, stores each row
 * stamped with the current year and week, and logs a table of delivered and scanned totals with
 * the scanned percentage per business unit. calculateChippingPercentage drives the run: it loads
 * the message bundle, opens the process log, collects rows, inserts them, then writes the header
 * and the grouped lines. The res field is set by that method and read by every log helper, so
 * those helpers only work after it has run. A unique-constraint clash during insertion replaces
 * the table with a single message.
 */
package obvatia.bl.delivery;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.delivery.IPDChippingRate;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProcessCancelledException;

import java.sql.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "prototype")
public class ProcessChippingRate implements MethodObject  {
	
	/**
	 * Message bundle in the current session's locale, assigned at the start of each
	 * calculateChippingPercentage call; it is null until then.
	 */
	private ABSResourceBundle res;
	
	private IPDChippingRate pdChippingRate;
	
	public void calculateChippingPercentage(PlantProcess plantprocess, int formulaType) throws ServerArchipelException {
		
		try {
			this.res = ABSResourceBundle.getBundle("ServerMessages_Res", ServerSessionMgr.getCurrentSession().getLocale());
			ScheduledProcessLogFile logOk=null;
			long absLogProcessJobID = -1;
			// A job ID is only looked up for destination values above -1 other than 1; otherwise
			// -1 is passed to the log file.
			int settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(plantprocess.getPlant());
			
			if(settingLogDestination > -1  && settingLogDestination != 1) {
				AbsLogProcessJob absLogProcessJob = plantprocess.getAbsLogProcessJob();
				if(absLogProcessJob != null)
					absLogProcessJobID = absLogProcessJob.getID();
			}
			
			logOk = new ScheduledProcessLogFile(plantprocess.getProcess().getLogFileName(), ABSStringUtils.getTimestampToString(plantprocess.getLastRun()), 
					  null, 0, absLogProcessJobID, settingLogDestination);
			logOk.addMessageLinePlusNewLine("");
			List<ChippingRate> list = pdChippingRate.collectDataForChippingPercentageFormula(plantprocess.getPlant().getID(), formulaType);
			// Inner try so a UniqueConstrainedException only skips the header and per-unit lines,
			// and the run still reaches end() on the log.
			try {
				insertChippingRateInDB(list);
				createLogHeader(logOk);
				groupingChippingRateByBUForLogging(logOk, list);
			} catch (UniqueConstrainedException uce) {
				// Written in place of the table when a row insert hits a unique constraint.
				logOk.addMessageLinePlusNewLine(res.getString("msgProcessChippingRates_was_run"));
			}
			logOk.addMessageLinePlusNewLine("");
			logOk.end();
		} catch (ProcessCancelledException pce) {
			// Cancellation passes through to the caller, while every other exception goes to the
			// server handler and is not rethrown.
			throw pce; // re-throws process cancelled exception if needed
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		}	
	}
	
	private void createLogHeader(ScheduledProcessLogFile logOk) throws ServerArchipelException {
		
		logOk.addMessageLinePlusNewLine(
									ABSStringUtils.rightPad(res.getString("msgBusinessUnit"), 32, ' ')+
									ABSStringUtils.rightPad(res.getString("msgDelivered"), 16, ' ')+
									ABSStringUtils.rightPad(res.getString("msgScanned"), 16, ' ')+
									ABSStringUtils.rightPad(res.getString("msgAvg"), 16, ' ')
							);
		
		logOk.addMessageLinePlusNewLine(ABSStringUtils.rightPad("", 80, '-'));
	}	
	
	
	/**
	 * Sets each row's rate, year and week in place and creates it through pdChippingRate in list
	 * order; an exception stops the loop at the failing row.
	 */
	public void insertChippingRateInDB(List<ChippingRate> list) throws ServerArchipelException {
		

			for(ChippingRate chippingRate : list) {
				double chippingRateDouble = calculateChippingRate(chippingRate.getTotalDelivered(), chippingRate.getTotalScanned());
				chippingRate.setChippingRate(chippingRateDouble);
				// Year and week come from the current time at each row, not from the row data.
				chippingRate.setYear(ABSDateUtils.getYearNumber(new Date (System.currentTimeMillis())));
				chippingRate.setWeek(ABSDateUtils.getWeekNumber(new Date (System.currentTimeMillis())));
				pdChippingRate.create(chippingRate);
			}
	
	}
	
	/**
	 * Collectors.groupingBy builds a HashMap, so business units are logged in no fixed order.
	 */
	private void groupingChippingRateByBUForLogging(ScheduledProcessLogFile log, List<ChippingRate> list) {

		//maps per Business Unit
		Map<BusinessUnit, List <ChippingRate>> mapGroupByBU = list.stream()
		        .collect(Collectors.groupingBy(ChippingRate::getBusinessUnit));
		
		mapGroupByBU.forEach((buinessUnit, chippingRatesPerBU)-> doForEachBusinessUnit(log, buinessUnit, chippingRatesPerBU));
	}

	
	private void doForEachBusinessUnit(ScheduledProcessLogFile log, BusinessUnit businessUnit, List<ChippingRate> chippingRates) {
		
			int totalDeliveredPerBU = chippingRates.stream().mapToInt(ChippingRate::getTotalDelivered).sum();
			int totalScannedPerBU = chippingRates.stream().mapToInt(ChippingRate::getTotalScanned).sum();
			// Percentage from the summed totals, rounded to two places: delivered 400 and scanned
			// 300 give 75.0.
			double avg = ABSNumberUtils.round(Double.valueOf(totalScannedPerBU)/totalDeliveredPerBU*100, 2);
			writeToLog(log, businessUnit, totalDeliveredPerBU, totalScannedPerBU, avg);
	}
	
	private void writeToLog(ScheduledProcessLogFile log, BusinessUnit bu, int delivered, int scanned, double average) {
		try {
			// Columns are padded to 32, 16, 16 and 16 characters to line up under the header; a
			// write failure is only logged.
			log.addMessageLinePlusNewLine(
				ABSStringUtils.rightPad(bu.getCode() + " " +bu.getDescription(), 32, ' ') +
				ABSStringUtils.rightPad(String.valueOf(delivered), 16, ' ') + 
				ABSStringUtils.rightPad(String.valueOf(scanned), 16, ' ') +
				ABSStringUtils.rightPad(String.valueOf(average), 16, ' ') 
				);
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
		}
	}
	
	/**
	 * If the TotalScans field = 0, or TotalDelivered = 0, then ChippingRate = 0
	 * To avoid impossible numbers: if result of division > 100%. Then ChippingRate = 100
	 */
	private double calculateChippingRate(int totalDelivered, int totalScanned) {
		
		// Either count at zero yields 0, which also keeps the division below from running with a
		// zero divisor.
		if(totalScanned == 0 || totalDelivered == 0) {
			return 0;
		}
		

		double chipRate = (Double.valueOf(totalScanned)/totalDelivered) * 100;
		
		// Rates at or above 100 are capped: delivered 200 with scanned 150 gives 75.0, while
		// scanned 250 gives 125 and returns 100.
		return (chipRate >= 100)? 100:  ABSNumberUtils.round(chipRate, 2);
	}

}
