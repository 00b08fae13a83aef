/*
 * Creates pending credit card transaction records for customers due to be charged today, and
 * records the run in a scheduled process log. doProcess first calls processing, which opens the
 * log and loads today's scheduled customers. It then drops customers of schedule type 5 or 6 whose
 * day check fails. For each remaining customer it turns invoices and open statement amounts into
 * transactions, unless one already exists for that invoice header. A second step,
 * deleteDuplicates, then reports duplicate transaction rows removed by the data layer. Most lookup
 * and create failures in the helpers are logged and swallowed, so a failed item is skipped instead
 * of stopping the run.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.CreditCardChargeSchedule;
import obvatia.bl.billing.CreditCardTransaction;
import obvatia.bl.billing.DTOCreditCardFixedPayDaysScheduled;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDCreditCardChargeSchedule;
import obvatia.dal.billing.IPDCreditCardTransaction;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.customer.IPDCustomerDeliveryScheme;
import obvatia.dal.plant.IPDCreditCardFixedPayDates;
import obvatia.dto.ws.cardconnect.StatementAmountsDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ProcessCreateCreditCardTransactions implements MethodObject {

	/**
	 * Data-access collaborators for schedules, transactions, invoices, delivery schemes and fixed
	 * pay dates; every database read and write in this class goes through them.
	 */
	private IPDCreditCardChargeSchedule pdCreditCardChargeSchedule;
	private IPDCreditCardTransaction pdCreditCardTransaction;
	private IPDInvoiceHeader pdInvoiceHeader;
	private IPDCustomerDeliveryScheme pdCustomerDeliveryScheme;
	private IPDCreditCardFixedPayDates pdCreditCardFixedPayDates;

	/**
	 * Runs the two steps in order, creation then duplicate cleanup; the log returned by the first
	 * step is handed to the second and ended last.
	 */
	@Override
	public void doProcess(PlantProcess plantProcess) throws ServerArchipelException {
		ABSResourceBundle res = ABSResourceBundle.getBundle("CreditCardPaymentSchedule_Res");
		ScheduledProcessLogFile logProcessing = null;
		try {
			// Both steps are called through runThroughProxy(this) instead of a direct self-call,
			// and each target method carries a REQUIRES_NEW, doCommit annotation.
			logProcessing = runThroughProxy(this).processing(plantProcess, res);
		} catch (Exception e) {
			// Status 3 is set only when the creation step throws; a failure in deleteDuplicates
			// propagates without touching the status.
			plantProcess.setStatus(3);
			throw e;
		}
		try {
			runThroughProxy(this).deleteDuplicates(res, logProcessing);
		} finally {
			if (null != logProcessing) {
				logProcessing.end();
			}
		}
	}

	@AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
	public ScheduledProcessLogFile processing(PlantProcess plantProcess, ABSResourceBundle res)
			throws ServerArchipelException {
		// May be null if the log could not be built; addLineInLog skips null logs, so processing
		// still continues without logging.
		ScheduledProcessLogFile logProcessing = createScheduledProcessLogFile(plantProcess);
		List<Customer> customerList = getCustomerList(logProcessing);
		DTOCreditCardFixedPayDaysScheduled dtoCreditCardFixedPayDaysScheduled = pdCreditCardFixedPayDates
				.getFixedScheduledPayDatesInfo();
		// Filtering happens before the loop, so warnings for excluded customers appear in the log
		// ahead of any per-customer section.
		customerList.removeIf(c -> shouldExcludeCustomer(c, dtoCreditCardFixedPayDaysScheduled, res, logProcessing));
		for (Customer customer : customerList) {
			addMessageLine(res.getString("msgCustomer") + " " + customer.getNumber() + " " + customer.getName() + " "
					+ res.getString("msgSchedule") + " "
					+ getCreditCardChargeSheduleType(customer.getCreditCardChargeSchedule(), res), logProcessing);
			List<InvoiceHeader> invoiceList = getInvoices(customer.getID(), logProcessing);
			// Invoices are handled before statements, so an invoice header that also appears as a
			// statement is checked again by existsCCTForInvoice before a second transaction is
			// created.
			int processedInvoiceNo = processInvoices(customer, invoiceList, res, logProcessing);
			List<StatementAmountsDTO> statementList = getStatementOpenAmount(customer.getID(), logProcessing);
			int processedStatementNo = processStatements(customer, statementList, res, logProcessing);
			// Totals are column-aligned: the label is right-padded to 32 characters and the count
			// to 10, so a count of 7 prints as "7" followed by 9 spaces.
			if (processedInvoiceNo > 0) {
				String msgProcessedInvoiceTotal = ABSStringUtils
						.RightPad(res.getString("msgProcessedInvoiceTotal"), 32, ' ') + " "
						+ ABSStringUtils.RightPad(String.valueOf(processedInvoiceNo), 10, ' ');
				addErrorLine(msgProcessedInvoiceTotal, logProcessing);
			} else {
				addWarningLine(res.getString("msgNoInvoiceToProcess"), logProcessing);
			}
			if (processedStatementNo > 0) {
				String msgProcessedStatementTotal = ABSStringUtils
						.RightPad(res.getString("msgProcessedStatementTotal"), 32, ' ') + " "
						+ ABSStringUtils.RightPad(String.valueOf(processedStatementNo), 10, ' ');
				addErrorLine(msgProcessedStatementTotal, logProcessing);
			} else {
				addWarningLine(res.getString("msgNoStatementToProcess"), logProcessing);
			}
		}
		return logProcessing;
	}

	/**
	 * Runs in its own transaction after creation has committed; only a nonzero row count from the
	 * data layer is reported, as a warning with the count appended.
	 */
	@AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
	public void deleteDuplicates(ABSResourceBundle res, ScheduledProcessLogFile logProcessing)
			throws ServerArchipelException {
		int rowsDeleted = pdCreditCardTransaction.deleteDuplicateRecords();
		if (rowsDeleted > 0) {
			addWarningLine(res.getString("msgDuplicatesFound") + rowsDeleted, logProcessing);
		}
	}

	/**
	 * Returns how many invoices got a transaction attempt; the count rises even if the create step
	 * failed and was only logged.
	 */
	private int processInvoices(Customer customer, List<InvoiceHeader> invoiceList, ABSResourceBundle res,
			ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		int processedInvoiceNo = 0;
		for (InvoiceHeader invoice : invoiceList) {
			if (shouldProcessInvoice(invoice.getID(), invoice.getPayThisAmount(), logProcessing)) {
				// Per-item detail lines are written only at debug level 6. Invoices pass zero
				// fees, so they always take the plain invoice branch of the logging method.
				if (getDebugLevel(logProcessing) == 6) {
					logMessageForProcessedInvoice(invoice.getPayThisAmount(), 0d, 0d, invoice.getInvoiceNumber(), res,
							logProcessing);
				}
				createCreditCardTransactionForInvoice(customer, invoice.getID(), logProcessing);
				processedInvoiceNo++;
			}
		}
		return processedInvoiceNo;
	}

	/**
	 * Same flow as processInvoices, but keyed by the statement's invoice header ID and logging its
	 * NSF and finance charge amounts too.
	 */
	private int processStatements(Customer customer, List<StatementAmountsDTO> statementList, ABSResourceBundle res,
			ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		int processedStatements = 0;
		for (StatementAmountsDTO statement : statementList) {
			if (shouldProcessInvoice(statement.getInvoiceHeaderID(), statement.getPayThisAmount(), logProcessing)) {
				if (getDebugLevel(logProcessing) == 6) {
					logMessageForProcessedInvoice(statement.getPayThisAmount(), statement.getNotSufficientFundsAmount(),
							statement.getFinanceChargeAmount(), statement.getInvoiceNumber(), res, logProcessing);
				}
				createCreditCardTransactionForInvoice(customer, statement.getInvoiceHeaderID(), logProcessing);
				processedStatements++;
			}
		}
		return processedStatements;
	}

	/**
	 * Logs three lines (statement, finance charge, NSF fees) when either fee is positive,
	 * otherwise a single invoice line. A statement with both fees at zero is therefore logged as
	 * an invoice.
	 */
	private void logMessageForProcessedInvoice(double payThisAmount, double amountPerNSFFees,
			double amountPerFinanceCharge, long invoiceNumber, ABSResourceBundle res,
			ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		if (amountPerNSFFees > 0 || amountPerFinanceCharge > 0) {
			addMessageLine(res.getString("msgStatement") + " " + invoiceNumber + " " + res.getString("msgAmountToPay")
					+ payThisAmount, logProcessing);
			addMessageLine(res.getString("msgFinanceChargeOnStatement") + " " + amountPerFinanceCharge, logProcessing);
			addMessageLine(res.getString("msgNSFFees") + " " + amountPerNSFFees, logProcessing);
		} else {
			addMessageLine(res.getString("msgInvoice") + " " + invoiceNumber + " " + res.getString("msgAmountToPay")
					+ payThisAmount, logProcessing);
		}
	}

	private boolean shouldExcludeCustomer(Customer customer,
			DTOCreditCardFixedPayDaysScheduled dtoCreditCardFixedPayDatesScheduled, ABSResourceBundle res,
			ScheduledProcessLogFile logProcessing) {
		boolean result = false;
		try {
			// A customer is excluded when its schedule type is 5 and the billing-day check fails,
			// or type 6 and the fixed-date check fails; every other type is kept.
			result = (customer.getCreditCardChargeSchedule()
					.getType() == 5 && !isTodayDayAfterBillingDay(customer,
							logProcessing))
					|| (customer.getCreditCardChargeSchedule()
							.getType() == 6 && !isTodayScheduledDay(customer,
									dtoCreditCardFixedPayDatesScheduled, res, logProcessing));
			return result;
		} catch (ServerArchipelException e) {
			// The checked exception is wrapped because a removeIf predicate cannot throw checked
			// exceptions; it surfaces from processing as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	public boolean isTodayDayAfterBillingDay(Customer customer, ScheduledProcessLogFile logProcessing)
			throws ServerArchipelException {
		try {
			// Passes one less than today's ABS day-of-week value, so a value of 3 asks whether day
			// 2 is a billing day. A lookup failure is logged and counts as not a billing day,
			// which excludes the customer.
			return pdCustomerDeliveryScheme.isBillingDayForCustomer(customer.getID(),
					ABSDateUtils.getABSDayOfWeek(new Date(System.currentTimeMillis())) - 1);
		} catch (ServerArchipelException e) {
			addErrorLine(e.getMessage(), logProcessing);
			ExceptionHandlerServer.handle(e);
			return false;
		}
	}

	public boolean isTodayScheduledDay(Customer customer,
			DTOCreditCardFixedPayDaysScheduled dtoCreditCardFixedPayDatesScheduled, ABSResourceBundle res,
			ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		try {
			boolean existFixedScheduledDays = dtoCreditCardFixedPayDatesScheduled
					.isFutureDateScheduledForCustomerPaymentType(customer.getPaymentType());
			// With no future fixed dates for the payment type, the customer's header line and a
			// warning are logged here, because excluded customers never reach the main loop's
			// header line.
			if (!existFixedScheduledDays) {
				addMessageLine(res.getString("msgCustomer") + " " + customer.getNumber() + " " + customer.getName()
						+ " " + res.getString("msgSchedule") + " "
						+ getCreditCardChargeSheduleType(customer.getCreditCardChargeSchedule(), res), logProcessing);
				addWarningLine(getNoFuturePayDatesWarningMessage(customer, res), logProcessing);
				return false;
			}
			return dtoCreditCardFixedPayDatesScheduled
					.isTodayScheduledForCustomerPaymentType(customer.getPaymentType());
		} catch (ServerArchipelException e) {
			addErrorLine(e.getMessage(), logProcessing);
			ExceptionHandlerServer.handle(e);
			return false;
		}
	}

	/**
	 * Payment types 12 and 2 have dedicated warnings; any other type gets a generic message with
	 * the customer number filled into the pattern.
	 */
	private String getNoFuturePayDatesWarningMessage(Customer customer, ABSResourceBundle res) {
		switch (customer.getPaymentType()) {
		case 12:
			return res.getString("msgNoFutureACHFixedPAyDates");
		case 2:
			return res.getString("msgNoFutureCreditCardFixedPAyDates");
		}
		return MessageFormat.format(res.getString("msgNoFutureWrongFixedPAyDates"),
				String.valueOf(customer.getNumber()));
	}

	/**
	 * Types 1, 3 and 4 fill a localized pattern with the day of month, the week ordinal plus
	 * weekday, or the weekday. Types 2, 5 and 6 use fixed text, and any other type yields an empty
	 * string.
	 */
	private String getCreditCardChargeSheduleType(CreditCardChargeSchedule creditCardChargeSchedule,
			ABSResourceBundle res) {
		String pattern = "";
		switch (creditCardChargeSchedule.getType()) {
		case 1:
			pattern = res.getString("msgType1");
			MessageFormat messageFormat = new MessageFormat("");
			messageFormat.applyPattern(pattern);
			return messageFormat.format(new String[] { String.valueOf(creditCardChargeSchedule.getDayOfMonth()) });
		case 2:
			return res.getString("msgType2");
		case 3:
			pattern = res.getString("msgType3");
			messageFormat = new MessageFormat("");
			messageFormat.applyPattern(pattern);
			return messageFormat.format(new String[] {
					getDayOfWeekInMonthString(creditCardChargeSchedule.getDayOfWeekInMonth(), res),
					ABSDateUtils.getDayOfTheWeek(creditCardChargeSchedule.getDayOfWeek()) });
		case 4:
			pattern = res.getString("msgType4");
			messageFormat = new MessageFormat("");
			messageFormat.applyPattern(pattern);
			return messageFormat
					.format(new String[] { ABSDateUtils.getDayOfTheWeek(creditCardChargeSchedule.getDayOfWeek()) });
		case 5:
			return res.getString("msgType5");
		case 6:
			return res.getString("msgType6");
		default:
			return "";
		}
	}

	/**
	 * Maps 1 to 4 to localized ordinals; any other value returns an empty string, which leaves
	 * that slot blank in the type 3 message.
	 */
	private String getDayOfWeekInMonthString(int dayOfWeekInMonth, ABSResourceBundle res) {
		switch (dayOfWeekInMonth) {
		case 1:
			return res.getString("rbFirst");
		case 2:
			return res.getString("rbSecond");
		case 3:
			return res.getString("rbThird");
		case 4:
			return res.getString("rbFourth");
		}
		return "";
	}

	/**
	 * Writes nothing when the log is null, and a failed write is passed to the exception handler
	 * instead of propagating, so logging cannot stop the run.
	 */
	private void addLineInLog(String message, int priority, ScheduledProcessLogFile logProcessing)
			throws ServerArchipelException {
		try {
			if (null != logProcessing) {
				logProcessing.addMessageLinePlusNewLine(message, priority);
			}
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handle(e);
		}
	}

	/**
	 * Priority 1 for messages; the warning and error wrappers below use 2 and 3.
	 */
	private void addMessageLine(String message, ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		addLineInLog(message, 1, logProcessing);
	}

	private void addWarningLine(String message, ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		addLineInLog(message, 2, logProcessing);
	}

	private void addErrorLine(String message, ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		addLineInLog(message, 3, logProcessing);
	}

	/**
	 * Starts with an empty list, so a failed lookup leaves the run with no customers and just the
	 * error line in the log.
	 */
	public List<Customer> getCustomerList(ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		List<Customer> customerList = new ArrayList<Customer>();
		try {
			customerList = pdCreditCardChargeSchedule.getCustomerListScheduledForCurrentDateAndPlant();
		} catch (ServerArchipelException e) {
			addErrorLine(e.getMessage(), logProcessing);
			ExceptionHandlerServer.handle(e);
		}
		return customerList;
	}

	public boolean shouldProcessInvoice(long invoiceHeaderID, double payThisAmount,
			ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		try {
			// The amount test runs first, so non-positive amounts skip the existence lookup. A
			// failed lookup is logged and treated as not to process.
			return payThisAmount > 0 && !pdCreditCardTransaction.existsCCTForInvoice(invoiceHeaderID);
		} catch (ServerArchipelException e) {
			addErrorLine(e.getMessage(), logProcessing);
			ExceptionHandlerServer.handle(e);
			return false;
		}
	}

	/**
	 * Wraps the create step so one failing transaction is logged and the loop moves on to the next
	 * item.
	 */
	public void createCreditCardTransactionForInvoice(Customer customer, long invoiceHeaderId,
			ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		try {
			createCreditCardTransaction(customer, invoiceHeaderId);
		} catch (ServerArchipelException e) {
			addErrorLine(e.getMessage(), logProcessing);
			ExceptionHandlerServer.handle(e);
		}
	}

	/**
	 * Returns an empty list on failure, so that customer logs the no-invoice warning instead of
	 * stopping the run.
	 */
	public List<InvoiceHeader> getInvoices(long customerId, ScheduledProcessLogFile logProcessing)
			throws ServerArchipelException {
		try {
			return pdInvoiceHeader.getInvoicesForCustomer(customerId);
		} catch (ServerArchipelException e) {
			addErrorLine(e.getMessage(), logProcessing);
			ExceptionHandlerServer.handle(e);
			return new ArrayList<InvoiceHeader>();
		}
	}

	/**
	 * Same error handling as getInvoices: a failure yields an empty list and the no-statement
	 * warning.
	 */
	public List<StatementAmountsDTO> getStatementOpenAmount(long customerId, ScheduledProcessLogFile logProcessing)
			throws ServerArchipelException {
		try {
			return pdInvoiceHeader.getStatementOpenAmounts(customerId);
		} catch (ServerArchipelException e) {
			addErrorLine(e.getMessage(), logProcessing);
			ExceptionHandlerServer.handle(e);
			return new ArrayList<StatementAmountsDTO>();
		}
	}

	public void createCreditCardTransaction(Customer customer, long invoiceHeaderId) throws ServerArchipelException {
		CreditCardTransaction cct = new CreditCardTransaction();
		// Uses the customer's default invoice business unit and falls back to the current
		// session's business unit when it is null.
		cct.setBusinessUnit(customer.getDefaultInvoiceBU() != null ? customer.getDefaultInvoiceBU()
				: ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit());
		cct.setCreationDate(new Date(System.currentTimeMillis()));
		// Origin 8 and status 0 are fixed for every transaction created by this process.
		cct.setOrigin(8);
		cct.setInvoiceHeader(new InvoiceHeader(invoiceHeaderId));
		cct.setProfileNumber(customer.getCustomerBillingInfo().getProfileNumber());
		cct.setStatus(0);
		cct.setBillToCustomerLink(new CustomerLink(customer.getID()));
		long id = pdCreditCardTransaction.create(cct);
		// After insert, the RETRYTRACE column is set to the row's own new ID, which only exists
		// once create has returned.
		pdCreditCardTransaction.updateColumn("CREDITCARDTRANSACTION", "RETRYTRACE", id, Long.valueOf(id));
	}

	/**
	 * Links the log to the plant process's job only when the plant's log destination setting is
	 * above -1 and not 1; otherwise the job ID stays -1. Returns null if the log cannot be built.
	 */
	public ScheduledProcessLogFile createScheduledProcessLogFile(PlantProcess plantprocess)
			throws ServerArchipelException {
		ScheduledProcessLogFile logProcessing = null;
		long absLogProcessJobID = -1;
		int settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(plantprocess.getPlant());
		if (settingLogDestination > -1 && settingLogDestination != 1) {
			AbsLogProcessJob absLogProcessJob = plantprocess.getAbsLogProcessJob();
			if (absLogProcessJob != null) {
				absLogProcessJobID = absLogProcessJob.getID();
			}
		}
		try {
			logProcessing = new ScheduledProcessLogFile(plantprocess.getProcess().getLogFileName(),
					ABSStringUtils.getTimestampToString(plantprocess.getLastRun()), null, 0, absLogProcessJobID,
					settingLogDestination);
			// Writes a blank line first so each run's entries start on a fresh line.
			logProcessing.addMessageLinePlusNewLine("");
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handle(e);
		}
		return logProcessing;
	}

	/**
	 * Any failure reading DEBUG_LEVEL is logged and yields 0, which turns off the level 6 detail
	 * lines.
	 */
	public int getDebugLevel(ScheduledProcessLogFile logProcessing) throws ServerArchipelException {
		try {
			return getIntSettingValue("DEBUG_LEVEL");
		} catch (Exception e) {
			addErrorLine(e.getMessage(), logProcessing);
			ExceptionHandlerServer.addToLogOnly(e.getMessage());
		}
		return 0;
	}
}
