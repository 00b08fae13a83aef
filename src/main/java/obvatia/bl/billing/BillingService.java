package obvatia.bl.billing;

import obvatia.bl.GenericService;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.ResValSchemeDefinition;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.delivery.Route;
import obvatia.dal.billing.IPDARBalance;
import obvatia.dal.billing.IPDARTransaction;
import obvatia.dal.billing.IPDCashApplication;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDPlantInvoiceLineType;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.dal.delivery.IPDRoute;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ABSNumberUtils;
import obvatia.util.HelperTools;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The service of the billing work the managers and processes share: invoices, cash applications,
 * the aging of the accounts receivable, route controls and the log files of the billing
 * processes.
 */
@Service
public class BillingService extends GenericService {

	private static final String LOG_FOLDER = "Billing";

	/** A working day of the route control generation is a day on which a route drives; at most this many days are looked back. */
	private static final int MAX_DAYS_BACK = 62;

	private IPDARTransaction pdARTransaction;

	private IPDARBalance pdARBalance;

	private IPDCashApplication pdCashApplication;

	private IPDInvoiceHeader pdInvoiceHeader;

	private IPDPlantInvoiceLineType pdPlantInvoiceLineType;

	private IPDRouteControl pdRouteControl;

	private IPDRoute pdRoute;

	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	public InvoiceHeader getInvoiceHeader(long invoiceHeaderID) throws ServerArchipelException {
		return genericLoad(invoiceHeaderID, InvoiceHeader.class);
	}

	public boolean isInvoiceLineTypeDefinedForPlant(int invoiceLineType) throws ServerArchipelException {
		return pdPlantInvoiceLineType.isInvoiceLineTypeDefinedPerPlant(invoiceLineType);
	}

	/**
	 * Applies a credit (payment) to debits: each debit gets a cash application of its applied
	 * amount, and the applied amounts of both sides grow by it.
	 *
	 * @param unappliedRest the part of the credit that stays unapplied; when it is negative the debits
	 *            ask for more than the credit holds and the applications are cut, in the order of
	 *            the list, to what the credit holds
	 * @param closeCredit closes the credit even when a rest stays unapplied, with closingRemark
	 * @param origin the process that applies the credit
	 */
	public void applyCash(List<ARTransaction> debits, long creditARTransactionID, double unappliedRest, boolean closeCredit, String closingRemark,
			byte origin) throws ServerArchipelException {
		// Only a negative rest lowers what is available. Applied amounts 60 and 50 with a rest of
		// -30 give 80: the first debit gets 60, the second 20. A rest of 0 or more gives every
		// debit its full applied amount.
		double available = unappliedRest < 0 ? unappliedRest : 0;
		for (ARTransaction debit : debits) {
			// Negative applied amounts count as 0 here and are skipped below.
			available += Math.max(debit.getAppliedAmount(), 0);
		}
		// All applications of one call share the same date and timestamp.
		Date today = new Date(System.currentTimeMillis());
		Timestamp now = new Timestamp(System.currentTimeMillis());
		long userID = getSession().getSysUserProfile().getID();
		for (ARTransaction debit : debits) {
			double amount = Math.min(debit.getAppliedAmount(), available);
			// Debits that come after the available amount has run out get no application.
			if (amount <= 0) {
				continue;
			}
			CashApplication application = new CashApplication();
			application.setCreditARTransaction(new ARTransaction(creditARTransactionID));
			application.setDebitARTransaction(debit);
			application.setAmount(amount);
			application.setApplyDate(today);
			application.setApplyTimestamp(now);
			application.setApplySystemUserID(userID);
			application.setUnapplied_YN(false);
			application.setOrigin(origin);
			pdCashApplication.create(application);
			pdARTransaction.updateAfterCreateCashApplication(debit, application);
			available -= amount;
		}
		// The credit is closed only on request, and then also when no application was made.
		if (closeCredit) {
			pdARTransaction.updateARTransWithClosingInfo(creditARTransactionID, closingRemark);
		}
	}

	/**
	 * The aging of the AR transactions the criteria select (see
	 * IPDARTransaction.getARTransForAragingControl): the open rest of each debit by its age in
	 * periods of 30 days from its transaction date (current up to 29 days, then 30, 60, 90, 120
	 * and 150 days and older), the open rest of the credits as unapplied.
	 */
	public ARAgingControlDTO getFinancialAggingInformation(SelectionCriteria sc) throws ServerArchipelException {
		ARAgingControlDTO aging = new ARAgingControlDTO();
		Date today = ABSDateUtils.getTruncSysdate();
		for (Object o : pdARTransaction.getARTransForAragingControl(sc)) {
			ARTransaction transaction = (ARTransaction) o;
			double open = transaction.getAmount() - transaction.getTotalAppliedAmount();
			// Only "C" is a credit; "D", null or any other side is aged as a debit.
			if ("C".equals(transaction.getDebitCredit())) {
				aging.setAmountUnapplied(aging.getAmountUnapplied() + open);
				continue;
			}
			// A debit without a date ages 0 days and goes to current.
			long age = transaction.getArtransactionDate() != null ? ABSDateUtils.getNoDaysInBetween(transaction.getArtransactionDate(), today) : 0;
			// Future dates count as age 0. The bucket is the age in whole periods of 30 days,
			// capped at 5: 29 days gives current, 45 gives 30, 130 gives 120, and 150 or more
			// gives 120P.
			switch ((int) Math.min(Math.max(age, 0) / 30, 5)) {
			case 0:
				aging.setAmountCurrent(aging.getAmountCurrent() + open);
				break;
			case 1:
				aging.setAmount30(aging.getAmount30() + open);
				break;
			case 2:
				aging.setAmount60(aging.getAmount60() + open);
				break;
			case 3:
				aging.setAmount90(aging.getAmount90() + open);
				break;
			case 4:
				aging.setAmount120(aging.getAmount120() + open);
				break;
			default:
				aging.setAmount120P(aging.getAmount120P() + open);
			}
		}
		return aging;
	}

	/**
	 * @return the aging of the customer in the AR table of the outside AR system, empty when it
	 *         cannot be read (the error is logged)
	 */
	public ARAgingControlDTO getFinancialAggingInformationForExternalARTable(long customerID) {
		try {
			return pdARBalance.getARAgingBalanceFromExternalSource(customerID);
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "External AR aging of customer " + customerID);
			return new ARAgingControlDTO();
		}
	}

	/**
	 * The ranges of a declining balance scheme: from 100% the residual value declines by the
	 * factor (a percentage of the value left) every interval (weeks or washes) until it reaches
	 * the minimum percentage, which the last range keeps until the norm lifetime.
	 */
	public List<ResValSchemeDefinition> recalculateDefinitionsForDecliningBalance(ResidualValueScheme scheme) {
		List<ResValSchemeDefinition> definitions = new ArrayList<>();
		int interval = scheme.getDecliningBalanceInterval();
		int lifeTime = scheme.getNormLifeTime();
		double minimum = scheme.getDecliningBalanceMinimum();
		double percentage = 100;
		int start = 0;
		// Without a lifetime (0 or less), only the minimum ends the ranges; otherwise a range that
		// would end at or beyond the lifetime is left to the last range.
		while (percentage > minimum && (lifeTime <= 0 || start + interval - 1 < lifeTime)) {
			definitions.add(newFixedDefinition(scheme, start, start + interval - 1, percentage));
			start += interval;
			double next = ABSNumberUtils.round(percentage * (100 - scheme.getDecliningBalanceFactor()) / 100, 2);
			// Stops once rounding to 2 decimals no longer lowers the value, for example with a
			// factor of 0, which would otherwise loop without end when there is no lifetime.
			if (next == percentage) {
				break;
			}
			percentage = next;
		}
		// The last range ends at the lifetime, or at 9999 without one, never before its start, and
		// is raised to the minimum. Interval 10, factor 50, minimum 20, no lifetime: 0-9 at 100,
		// 10-19 at 50, 20-29 at 25, then 30-9999 at 20 instead of 12.5.
		definitions.add(newFixedDefinition(scheme, start, Math.max(start, lifeTime > 0 ? lifeTime : 9999), Math.max(percentage, minimum)));
		return definitions;
	}

	private static ResValSchemeDefinition newFixedDefinition(ResidualValueScheme scheme, int start, int end, double percentage) {
		ResValSchemeDefinition definition = new ResValSchemeDefinition();
		definition.setResidualValueScheme(scheme);
		definition.setDefinitionType(ResValSchemeDefinition.TYPE_FIXED);
		definition.setRangeStart(start);
		definition.setRangeEnd(end);
		definition.setFixedPercentage(percentage);
		definition.setDbFlag('I');
		return definition;
	}

	/**
	 * Creates the route controls that are missing for the routes of the current plant on the last
	 * working days up to today, as many days as the setting AUTOGENERATEROUTECONTROL says; a
	 * working day is a day on which routes drive. Writes a line per route control to the log.
	 *
	 * @return the number of route controls created
	 */
	public int generateRouteControlsSchedulledProcess(ScheduledProcessLogFile log) throws ServerArchipelException {
		int workingDays = systemSettingsAndModulesMgr.getIntSettingValue("AUTOGENERATEROUTECONTROL");
		long plantID = getSession().getCurrentPlantID();
		int created = 0;
		Date day = ABSDateUtils.getTruncSysdate();
		// Today is looked at first. Days without routes do not count as working days, and the
		// look-back stops after MAX_DAYS_BACK calendar days even if fewer working days were found.
		// A setting of 0 or less creates nothing.
		for (int back = 0; workingDays > 0 && back < MAX_DAYS_BACK; back++, day = ABSDateUtils.getDatePlusDays(day, -1)) {
			List<Route> routes = pdRoute.getAllRoutesValidForDay(plantID, ABSDateUtils.getABSDayOfWeek(day), null, day);
			if (routes == null || routes.isEmpty()) {
				continue;
			}
			workingDays--;
			for (Route route : routes) {
				// The call with false only looks the control up; only when it finds none is the
				// call with true made and counted as a creation.
				if (pdRouteControl.getRouteControlForRouteAndDate(route.getID(), day, false) == null) {
					pdRouteControl.getRouteControlForRouteAndDate(route.getID(), day, true);
					log.addMessageLinePlusNewLine(route.getRouteNumber() + " " + day);
					created++;
				}
			}
		}
		return created;
	}

	/**
	 * Creates the route control, or takes over the one its route has on its driving date already.
	 *
	 * @param updateTaxLines true when the plant keeps tax lines: the tax status of the invoices on
	 *            the route control is then brought in line with their lines
	 */
	public void createRouteControl(RouteControl routeControl, boolean updateTaxLines) throws ServerArchipelException {
		// The check may give the control the ID of one already stored for its route and date; only
		// a control still without an ID (0 or less) is created, so a day never gets a second one.
		pdRouteControl.checkRouteControlAlreadyCreatedAndLoadInfo(routeControl);
		if (routeControl.getID() <= 0) {
			pdRouteControl.create(routeControl);
		}
		// Runs after the create so the update has the route control's ID.
		if (updateTaxLines) {
			pdInvoiceHeader.updateTaxStatusForRouteControlIDBasedOnInvoiceLineExtend(routeControl.getID());
		}
	}

	/**
	 * Puts the selected invoices on the route control.
	 *
	 * @param assign false takes the invoices off their route control instead
	 * @param keepAssigned true leaves invoices that are on a route control already where they are
	 */
	public void updateRouteControlForSelection(List<InvoiceHeader> invoices, RouteControl routeControl, boolean assign, boolean keepAssigned)
			throws ServerArchipelException {
		for (InvoiceHeader invoice : invoices) {
			// keepAssigned counts only when assigning; unassigning clears every invoice in the
			// list.
			if (assign && keepAssigned && invoice.getRouteControl() != null) {
				continue;
			}
			invoice.setRouteControl(assign ? routeControl : null);
			// The column is written directly as well as set on the object; when assigning,
			// routeControl must not be null.
			pdInvoiceHeader.updateColumn("INVOICEHEADER", "ROUTECONTROL_ID", invoice.getID(), assign ? Long.valueOf(routeControl.getID()) : null);
		}
	}

	/**
	 * Creates a route control inserted by a route control operation (or takes over the one its
	 * route has on that date) and brings its packing status up to date.
	 *
	 * @return the ID of the route control
	 */
	public long updatePackingStatusFromRCoperations(RouteControl routeControl) throws ServerArchipelException {
		// A control that has an ID is taken as stored without a check; a new one goes through
		// createRouteControl without tax lines and may take over an existing control's ID.
		if (routeControl.getID() <= 0) {
			createRouteControl(routeControl, false);
		}
		pdRouteControl.updateRouteControlPackingStatus(routeControl);
		return routeControl.getID();
	}

	/**
	 * @return a new log file named after the process and the current minute in the billing folder
	 *         of the log folder
	 */
	public static synchronized File createLogFile(String fileName) {
		String logFolder = ABSFolders.getInstance().getLogFolder();
		// An empty log folder setting puts the billing folder under the working directory.
		String folder = logFolder.length() > 0 ? logFolder + File.separatorChar + LOG_FOLDER : LOG_FOLDER;
		HelperTools.makeFolder(folder);
		// The name only goes down to the minute (name_yyyyMMdd_HHhmm.log), so two files for the
		// same process in the same minute get the same name.
		return new File(folder, fileName + "_" + new SimpleDateFormat("yyyyMMdd'_'HH'h'mm").format(ABSCalendar.getInstance().getTime()) + ".log");
	}

	/**
	 * Writes the message as a line to the log and to the progress listener, each when there is
	 * one; a failing write is only logged.
	 */
	public static void showMessage(ProxyCallbackProgressListener proxyPL, FileWriter log, String message, boolean error) {
		if (proxyPL != null) {
			if (error) {
				proxyPL.setErrorMessage(message);
			} else {
				proxyPL.setMessage(message);
			}
		}
		if (log != null) {
			try {
				// Lines end with CR LF on every platform; the writer is neither flushed nor closed
				// here.
				log.write(message + "\r\n");
			} catch (IOException ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, message);
			}
		}
	}

	public static void closeLog(FileWriter log) {
		if (log != null) {
			try {
				log.close();
			} catch (IOException ex) {
				// A failing close is only logged, with an empty message.
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
	}
}
