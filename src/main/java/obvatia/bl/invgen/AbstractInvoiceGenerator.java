package obvatia.bl.invgen;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.Stop;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.invgen.cust.InvoiceSettingAndModulesReader;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackObject;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.dal.billing.IPDStop;
import obvatia.dal.customer.IPDCurrency;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerActivities;
import obvatia.dal.customer.IPDPaymentTerms;
import obvatia.dal.delivery.IPDRoute;
import obvatia.dal.delivery.IPDRouteStop;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The run of an invoice generation over a list of input objects (customers, work orders, delivery
 * notes, route controls): reads the plant data, lets the subclass prepare the run, generates the
 * invoices of each object in a transaction of its own (doGenerate, through the proxy of the
 * generator) and keeps the logs and counters of the run. A generator is obtained with create, so
 * that it knows its own proxy.
 */
public abstract class AbstractInvoiceGenerator<T extends PersistentObject> {

	protected static final String PROCESSING_FILE_NAME = "InvoiceGeneration";
	protected static final String PROCESSING_FILE_NAME_FINALIZATION = "InvoiceFinalization";
	protected static final String DIRECT_MISSING_PRICE_FILE_NAME = "DirectInvoiceMissingPrices";
	protected static final String DIRECT_NOT_PROCESSED_FILE_NAME = "DirectInvoiceNotProcessedNotes";
	protected static final String DIRECT_NOT_CLOSED_BATCHES_FILE_NAME = "DirectInvoiceNotClosedBatches";
	protected static final String NOT_INVOICED_CUSTOMERS_FILE_NAME = "NotInvoicedCustomers";

	/**
	 * Read when the generator is constructed, so the session and the message language are those
	 * current at creation, not at generate.
	 */
	protected Session session = ServerSessionMgr.getCurrentSession();
	protected ABSResourceBundle res = ABSResourceBundle.getBundle("InvoiceGenerator_Res",
			ABSStringUtils.getLocale(session.getCurrentLanguage().getCode()));

	protected InvoiceLogger invoiceLog;
	protected InvoiceLogger logMissingPrices;
	protected InvoiceLogger logNotProcessedNotes;
	protected InvoiceLogger logFinalization;
	protected InvoiceLogger logNotClosedBatches;
	public InvoiceLogger logNotInvoicedCustomers;

	protected InvoiceEntities invoiceEntities = new InvoiceEntities();
	protected InvoiceParametersForGlobalUseDTO invoiceParametersForGlobalUseDTO;
	protected List<T> inputPersistentObjects;
	protected ArrayList<InvoiceHeader> invoicesGenerated = new ArrayList<>();
	protected int noOfMissingPrices;
	protected int noOfNotProcessedNotes;
	protected int noOfInvoicesGenerated;
	protected int noOfNotInvoicedCustomers;
	protected double generatedAmount;

	protected IPDCustomer pdCustomer;
	protected IPDPaymentTerms pdPaymentTerms;
	protected IPDCurrency pdCurrency;
	protected IPDCustomerActivities pdCustomerActivities;
	protected IPDInvoiceHeader pdInvoiceHeader;
	protected IPDRouteControl pdRouteControl;
	protected IPDRoute pdRoute;
	protected IPDRouteStop pdRouteStop;
	protected IPDStop pdStop;

	private InvoiceSettingAndModulesReader invoiceSettingAndModulesReader;
	/**
	 * Set by create to the bean itself. It stays null for a generator built any other way, and
	 * then doGenerate runs directly on this object.
	 */
	private AbstractInvoiceGenerator<T> self;
	/**
	 * Returned by getProxyPL while there is no invoice log with a listener, so callers never get
	 * null.
	 */
	private final ProxyCallbackProgressListener noProgress = new ProxyCallbackProgressListener();

	/**
	 * The generator bean of the class, which calls its transactional methods through its proxy.
	 */
	public static <G extends AbstractInvoiceGenerator<?>> G create(Class<G> generatorClass) {
		G generator = Main.getBean(generatorClass);
		// Must follow getBean at once. Otherwise generate calls doGenerate on this object, not on
		// the bean.
		generator.setSelf(generator);
		return generator;
	}

	@SuppressWarnings("unchecked")
	public void setSelf(AbstractInvoiceGenerator<?> self) {
		this.self = (AbstractInvoiceGenerator<T>) self;
	}

	/**
	 * The proxy of this generator, so that its transactional methods run in their transactions.
	 */
	@SuppressWarnings("unchecked")
	protected <G extends AbstractInvoiceGenerator<?>> G runThroughProxy(G instance) {
		// Only a request for this very generator is redirected to self. Any other instance, or
		// this one while self is null, comes back unchanged.
		return self != null && instance == this ? (G) self : instance;
	}

	/**
	 * Generates the invoices of the input objects: reads the plant data, prepares the run and
	 * invoices each valid object in a transaction of its own; an object that fails is logged and
	 * the run goes on. The logs are closed at the end.
	 */
	public void generate(List<T> inputParams, InvoiceParametersForGlobalUseDTO param) throws ServerArchipelException {
		invoiceParametersForGlobalUseDTO = param;
		// A copy, so later changes to the caller's list do not reach the run.
		inputPersistentObjects = new ArrayList<>(inputParams);
		int debugLevel = getInvoiceSettingAndModulesReader().getDEBUG_LEVEL();
		// -1 as the job ID of the first log of the run. The other logs take its
		// getAbsLogProcessJobID, so all logs of the run share one job.
		invoiceLog = initializeInvoiceLogger(param.getCallbackobject(), PROCESSING_FILE_NAME, param.getDialogcode(), debugLevel, -1);
		// Opened up front. The logs of missing prices and the like open only when first needed, so
		// a run without such entries writes no file for them.
		logNotInvoicedCustomers = initializeInvoiceLogger(null, NOT_INVOICED_CUSTOMERS_FILE_NAME, param.getDialogcode(), debugLevel,
				invoiceLog.getAbsLogProcessJobID());
		try {
			// Must run before initializeGeneralData, which checks the invoice line types read
			// here.
			invoiceEntities.initialize(session);
			if (!initializeGeneralData(param)) {
				// No object is invoiced and endOperations writes no totals, but the finally block
				// still closes the logs.
				return;
			}
			initializeFixedData(inputParams, param);
			// After initializeFixedData and before the first object, so every doGenerate runs with
			// the sequences already locked.
			lockSequences();
			// doGenerate is called through the proxy so each object gets a transaction of its own.
			AbstractInvoiceGenerator<T> generator = self != null ? self : this;
			// Iterates over a copy, so a subclass may change inputPersistentObjects during the
			// loop without a ConcurrentModificationException.
			for (T po : new ArrayList<>(inputPersistentObjects)) {
				// Checked before each object. Objects already invoiced stay invoiced, and
				// endOperations still writes the totals.
				if (getProxyPL().isProcessCancelled()) {
					writeWarningLOG("Invoice generation cancelled");
					break;
				}
				try {
					// A rejected object is neither invoiced nor given a new status.
					if (!validateParameters(po)) {
						continue;
					}
					initializeFixedDataPersistentObjectDependent(po);
					generator.doGenerate(po);
					// Called on this, not through the proxy, so it does not run inside
					// doGenerate's transaction.
					doUpdateStatusOfPersistentObject(po);
				} catch (ServerArchipelException | RuntimeException e) {
					writeErrorLOG(e.getMessage());
					ExceptionHandlerServer.handleWithLogOnly(e, "Invoice generation");
				}
			}
			endOperations(inputPersistentObjects);
		} finally {
			// Logs never opened are null and skipped. invoiceLog, whose job ID the others share,
			// is closed last.
			for (InvoiceLogger log : new InvoiceLogger[] { logMissingPrices, logNotProcessedNotes, logFinalization, logNotClosedBatches,
					logNotInvoicedCustomers, invoiceLog }) {
				if (log != null) {
					log.closeLoger();
				}
			}
		}
	}

	/**
	 * Checks the plant data before the run: without invoice line types nothing can be invoiced.
	 */
	public boolean initializeGeneralData(InvoiceParametersForGlobalUseDTO param) throws ServerArchipelException {
		// Only null counts as "no line types". An empty map passes this check.
		if (invoiceEntities.getInvoiceLineTypes() == null) {
			writeErrorLOG("No invoice line types (rent, credit, add unique or service) defined for the plant!");
			return false;
		}
		return true;
	}

	protected abstract void initializeFixedData(List<T> inputParams, InvoiceParametersForGlobalUseDTO param) throws ServerArchipelException;

	protected abstract void initializeFixedDataPersistentObjectDependent(T obj) throws ServerArchipelException;

	/**
	 * Whether the object is invoiced; every object is by default.
	 */
	protected boolean validateParameters(T obj) throws ServerArchipelException {
		return true;
	}

	/**
	 * Locks the number sequences the run uses in the current business unit; the default uses none.
	 */
	protected void lockSequences() throws ServerArchipelException {
		writeDebugMessage(3, "No number sequence to lock");
	}

	/**
	 * Generates the invoices of one input object.
	 */
	public abstract ArrayList doGenerate(T po) throws ServerArchipelException;

	public abstract void doUpdateStatusOfPersistentObject(T obj) throws ServerArchipelException;

	protected abstract List<?> collect(T po, GlobalCollection name, InvoiceParametersForGlobalUseDTO param) throws ServerArchipelException;

	protected List<?> getInitialGlobalCollection(T po, GlobalCollection name, InvoiceParametersForGlobalUseDTO param) throws ServerArchipelException {
		return collect(po, name, param);
	}

	/**
	 * Writes the totals of the run: invoices generated, their amount, and the missing prices and
	 * notes not processed with the log file they are in.
	 */
	protected void endOperations(List<T> inputParams) throws ServerArchipelException {
		if (noOfMissingPrices > 0) {
			// Written only when at least one price was missing, pointing to the log file of those
			// prices.
			writeErrorLOG(noOfMissingPrices + " " + res.getString("missing_prices_see_") + DIRECT_MISSING_PRICE_FILE_NAME + ">");
		}
		if (noOfNotProcessedNotes > 0) {
			writeErrorLOG(noOfNotProcessedNotes + " " + res.getString("not_processed_notes") + DIRECT_NOT_PROCESSED_FILE_NAME + ">");
		}
		writeMessage(res.getString("Number_of_invoices") + " " + noOfInvoicesGenerated);
		// The amount is a sum of doubles, so it is rounded to 7 decimals before printing. For
		// example, 0.1 + 0.2 prints as 0.3, not 0.30000000000000004.
		writeMessage(res.getString("Total_invoice_amount") + " " + ABSNumberUtils.round(generatedAmount, 7));
	}

	/**
	 * Counts a saved invoice in the totals of the run.
	 */
	public void addGeneratedInvoice(InvoiceHeader invoiceHeader) {
		invoicesGenerated.add(invoiceHeader);
		noOfInvoicesGenerated++;
		// The totals count amounts excluding VAT.
		generatedAmount += invoiceHeader.getTotalAmountExclVAT();
		// The invoice number reaches the progress listener only while invoiceLog exists.
		addObjectToProxyPL(invoiceHeader.getInvoiceNumber());
	}

	/**
	 * Writes a line without price to the log of missing prices.
	 */
	public void addMissingPrice(InvoiceHeader invoiceHeader, InvoiceLine invoiceLine) {
		noOfMissingPrices++;
		// Opened on the first missing price. Needs generate to have set invoiceLog and
		// invoiceParametersForGlobalUseDTO; before that this throws NullPointerException.
		if (logMissingPrices == null) {
			logMissingPrices = initializeInvoiceLogger(null, DIRECT_MISSING_PRICE_FILE_NAME, invoiceParametersForGlobalUseDTO.getDialogcode(),
					getInvoiceSettingAndModulesReader().getDEBUG_LEVEL(), invoiceLog.getAbsLogProcessJobID());
		}
		logMissingPrices.writeLogMissingPrices(invoiceHeader, invoiceLine);
	}

	public void incrementNoOfNotInvoicedCustomers() {
		noOfNotInvoicedCustomers++;
	}

	/**
	 * A logger of the run writing the log file of the name; the logs of missing prices, notes not
	 * processed, batches not closed and customers not invoiced start with their column titles.
	 */
	protected InvoiceLogger initializeInvoiceLogger(CallbackObject callback, String logFileName, String dialogCode, int debugLevel,
			long absLogProcessJobID) {
		InvoiceLogger logger = Main.getBean(InvoiceLogger.class);
		logger.initialize(callback, logFileName, dialogCode, debugLevel, absLogProcessJobID);
		// Only these four file names start with column titles. A null file name makes the switch
		// throw NullPointerException.
		switch (logFileName) {
		case DIRECT_MISSING_PRICE_FILE_NAME:
			logger.initLogMissingPrices();
			break;
		case DIRECT_NOT_PROCESSED_FILE_NAME:
			logger.initLogNotProcessedNotes();
			break;
		case DIRECT_NOT_CLOSED_BATCHES_FILE_NAME:
			logger.initLogNotClosedBatches();
			break;
		case NOT_INVOICED_CUSTOMERS_FILE_NAME:
			logger.initLogNotInvoicedCustomers();
			break;
		default:
			break;
		}
		return logger;
	}

	public InvoiceSettingAndModulesReader getInvoiceSettingAndModulesReader() {
		// Read once per generator and kept for the rest of its life.
		if (invoiceSettingAndModulesReader == null) {
			invoiceSettingAndModulesReader = Main.getBean(InvoiceSettingAndModulesReader.class);
		}
		return invoiceSettingAndModulesReader;
	}

	/**
	 * Writes the settings and modules the run depends on to the log, and with toProgress also to
	 * the progress listener.
	 */
	protected void logSystemSettingsAndModules(boolean toProgress) {
		for (Map.Entry<String, Object> entry : getInvoiceSettingAndModulesReader().getSettingsAndModules().entrySet()) {
			invoiceLog.writeMessage(entry.getKey() + "=" + entry.getValue(), toProgress);
		}
	}

	/**
	 * The boolean system setting of the plant of the session, false when the plant does not define
	 * it.
	 */
	protected boolean getBooleanSystemSetting(String name) {
		try {
			// Any ServerArchipelException, not only an undefined setting, gives false. Its message
			// goes to the debug log at level 3.
			return Main.getBean(SystemSettingsAndModulesMgr.class).getBooleanSettingValue(name);
		} catch (ServerArchipelException ex) {
			writeDebugMessage(3, ex.getMessage());
			return false;
		}
	}

	/**
	 * Whether the stop of the route stop is invoiced: not when it was moved to another stop.
	 */
	protected boolean validateStopStatus(Stop stop, RouteStop routeStop) {
		// Written before the check, so every route stop shows in the log, including those not
		// invoiced. The route stop must have a customer.
		writeMessageLOG("Process Route Stop " + routeStop.getStopNumber() + ", Customer " + routeStop.getCustomer().getNumber());
		// Only an ID above 0 counts as moved; 0 or a negative ID is invoiced.
		if (stop.getMovedToStopID() > 0) {
			writeWarningLOG("\t\tCustomer " + routeStop.getCustomer().getNumber() + ": Stop is moved to another route, no invoice");
			return false;
		}
		return true;
	}

	protected void writeModuleBudgetProtectionInLicenseAndGarmentInsuranceIsApplicable(RouteStop routeStop) {
		writeWarningLOG("\t\tCustomer " + routeStop.getCustomer().getNumber()
				+ ": Budget protection is licensed and garment insurance applies, the route control stays in progress");
	}

	public ProxyCallbackProgressListener getProxyPL() {
		return invoiceLog != null && invoiceLog.getProxyPL() != null ? invoiceLog.getProxyPL() : noProgress;
	}

	public void setNoOfUnitsBar(int size) {
		getProxyPL().setNoOfUnitsBar(size);
	}

	public int getNoOfUnitsBar() {
		return getProxyPL().getNoOfUnitsBar();
	}

	public void incrementProgressBar() {
		getProxyPL().incrementBar();
	}

	private void addObjectToProxyPL(long number) {
		if (invoiceLog != null) {
			invoiceLog.addObjectToProxyPL(number);
		}
	}

	public void writeMessage(String message) {
		// This and the other write methods need invoiceLog, so they work only after generate has
		// opened it; earlier they throw NullPointerException.
		invoiceLog.writeMessage(message);
	}

	/**
	 * Writes the message to the log file only.
	 */
	public void writeMessageLOG(String message) {
		// false keeps the message away from the progress listener.
		invoiceLog.writeMessage(message, false);
	}

	public void writeWarningLOG(String message) {
		invoiceLog.writeProcessLOG(2, message);
	}

	public void writeErrorLOG(String message) {
		invoiceLog.writeProcessLOG(3, message);
	}

	public void writeDebugMessage(int level, String message) {
		invoiceLog.showDebugMessage(level, message);
	}

	public void addToLog(InvoiceLogger logger, String message, int priority) {
		// A null logger is ignored, so callers may pass logs that were never opened.
		if (logger != null) {
			logger.addToLog(logger.getLogProcessing(), message, priority);
		}
	}
}
