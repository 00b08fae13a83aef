/*
 * Runs one invoice per doGenerate call, in a fixed order: reset per-invoice state, register itself
 * as the current generator, then validate, prepare customer data, create the header, generate
 * lines, save, and update what was invoiced. Subclasses supply each of these steps through the
 * abstract methods. Line generators reach this instance through getCurrent() and share its data
 * through the initialCollections cache. When a parent generator is set, settings, progress and
 * logging all go to the parent instead of this instance.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.invgen.AbstractInvoiceGenerator;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceLogger;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.billing.IPDCustomerBillingComment;
import obvatia.dal.billing.IPDCustomerSpecialCharge;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.customer.IPDCostCenter;
import obvatia.dal.customer.IPDCostCenterGroup;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDWeighingCategoryPerCustomer;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.garment.IPDSQMaxItemInCirculation;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dal.pwb.IPDClient;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Makes the invoice of one input object of a run (a customer, a route stop, an invoice to credit):
 * creates the header, lets the line generators add their lines, saves the invoice and updates what
 * it invoiced. The data the line generators read (product list lines, delivery notes, tickets...)
 * is collected once per invoice through collect. While it runs, it is the current customer
 * generator of the thread, which the line generators created meanwhile work for.
 */
public abstract class AbstractCustomerInvoiceGenerator<T extends PersistentObject> {

	/**
	 * doGenerate keeps the value held before it and restores it in its finally block, so a nested
	 * generation on the same thread hands control back to the outer generator.
	 */
	private static final ThreadLocal<AbstractCustomerInvoiceGenerator<?>> CURRENT = new ThreadLocal<>();

	/**
	 * Both fields are filled when the instance is constructed, so the bundle's locale is that of
	 * the session current at that moment, not at each doGenerate.
	 */
	protected Session session = ServerSessionMgr.getCurrentSession();
	protected ABSResourceBundle res = ABSResourceBundle.getBundle("InvoiceGenerator_Res",
			ABSStringUtils.getLocale(session.getCurrentLanguage().getCode()));

	/**
	 * Reset to null at the start of each doGenerate; a subclass may set it inside
	 * createInvoiceHeaderObject, and that value then wins over the returned one.
	 */
	protected InvoiceHeader invoiceHeader;
	protected InvoiceEntities invoiceEntities;

	protected IPDCostCenter pdCostCenter;
	protected IPDCostCenterGroup pdCostCenterGroup;
	protected IPDCustomer pdCustomer;
	protected IPDCustomerBillingComment pdCustomerBillingComment;
	protected IPDCustomerSpecialCharge pdCustomerSpecialCharge;
	protected IPDInvoiceHeader pdInvoiceHeader;
	protected IPDPackingNote pdPackingNote;
	protected IPDPackingNoteLine pdPackingNoteLine;
	protected IPDProductListPerCustomer pdProductListPerCustomer;
	protected IPDSQMaxItemInCirculation pdSQMaxItemInCirculation;
	protected IPDWeighingCategoryPerCustomer pdWeighingCategoryPerCustomer;
	protected IPDWorkOrderLine pdWorkOrderLine;
	protected IPDClient pdClient;

	/**
	 * When not null, getSettingOrModule, incrementProgressBar and every log method forward to this
	 * parent.
	 */
	private AbstractInvoiceGenerator<?> parentInvoiceGenerator;
	private InvoiceParametersForGlobalUseDTO globalParam;
	private InvoiceParametersForCustomerDTO param;
	private InvoiceSettingAndModulesReader settingOrModule;
	private InvoiceLogger ownLog;
	/**
	 * Cleared at the start of each doGenerate, so collected data never carries over from one
	 * invoice to the next.
	 */
	@SuppressWarnings("rawtypes")
	private final Map<CustomerCollection, ArrayList> initialCollections = new EnumMap<>(CustomerCollection.class);

	/**
	 * The customer generator working on the current thread, null outside an invoice.
	 */
	public static AbstractCustomerInvoiceGenerator<?> getCurrent() {
		return CURRENT.get();
	}

	/**
	 * Makes the invoice of the object with the parameters of the customer: validates it, creates
	 * the header, generates the lines, saves the invoice and updates what was invoiced.
	 *
	 * @return the saved invoice, null when none was created
	 */
	public InvoiceHeader doGenerate(T po, InvoiceEntities invoiceEntities, InvoiceParametersForCustomerDTO param) throws ServerArchipelException {
		// These fields are set before CURRENT so that line generators calling getCurrent() already
		// see this invoice's entities and parameters.
		this.invoiceEntities = invoiceEntities;
		this.param = param;
		initialCollections.clear();
		invoiceHeader = null;
		AbstractCustomerInvoiceGenerator<?> previous = CURRENT.get();
		CURRENT.set(this);
		try {
			// The entities are initialized once, on the first invoice that uses them; later calls
			// skip this step.
			if (!invoiceEntities.isInitialized()) {
				invoiceEntities.initialize(session);
			}
			resetInvoiceEntities();
			// Builds a new list holding only the packing notes without a sales note; the full
			// delivery note list is left unchanged.
			if (param.getDeliveryNotes() != null) {
				param.setDeliveryNotesExcludingTrade(param.getDeliveryNotes().stream().filter(pn -> pn.getSalesNote() == null)
						.collect(Collectors.toCollection(ArrayList::new)));
			}
			// The customer from the parameters comes first, then the object itself when it is a
			// Customer; a null customer makes the default validation return false, so no invoice
			// is made.
			Customer customer = param.getCustomer() != null ? param.getCustomer() : po instanceof Customer ? (Customer) po : null;
			// Without global parameters there is no invoice date, and prepareCustomerData then
			// skips the lookup of the previous invoice.
			Date invoiceDate = getGlobalParam() != null ? getGlobalParam().getInvoiceDate() : null;
			if (!validateCustomerAndLogInfo(po, customer, invoiceDate)) {
				return null;
			}
			if (customer != null) {
				prepareCustomerData(customer, invoiceDate);
			}
			InvoiceHeader created = createInvoiceHeaderObject(param, customer, Main.getBean(InvoiceHeaderCreator.class));
			// A header set by the subclass during creation is kept and the returned one is
			// ignored; only when both are null is nothing made.
			if (invoiceHeader == null) {
				invoiceHeader = created;
			}
			if (invoiceHeader == null) {
				return null;
			}
			writeDebugMessage(1, "Invoice of customer " + (invoiceHeader.getCustomer() != null ? invoiceHeader.getCustomer().getNumber() : -1));
			doGenerateInvoiceLines(po);
			InvoiceHeader saved = saveInvoiceHeaderAndLines(invoiceEntities, param);
			// The update of invoiced data and the credit loss header run only when the save
			// returned an invoice with a positive ID.
			if (saved != null && saved.getID() > 0) {
				updateProcessedCustomerCollection(saved, invoiceEntities.getProcessedInvoiceEntities());
				createAnOtherInvoiceHeader_for_CREDIT_LOSS();
			}
			// This and endOperations run whether or not the save succeeded, but an exception skips
			// both; only the restore of CURRENT is guaranteed.
			invoiceEntities.resetProcessedInvoiceEntities();
			endOperations();
			return saved;
		} finally {
			CURRENT.set(previous);
		}
	}

	/**
	 * Keeps the data of the customer the line generators read: the handling charge setting, the
	 * activities, the helper dates and the invoice before this one.
	 */
	private void prepareCustomerData(Customer customer, Date invoiceDate) throws ServerArchipelException {
		invoiceEntities.setDirectInvoiceHandlingCharges(getSettingOrModule().getDirectInvoiceHandlingCharges());
		invoiceEntities.setDirectInvoiceAllServices(param.isDirect() && customer.isDirectInvDeliveries());
		if (customer.getAllCustomerActivities() != null) {
			invoiceEntities.setCustomerActivities(new ArrayList<>(customer.getAllCustomerActivities()));
		}
		if (param.getHelperDates() != null) {
			invoiceEntities.setHelperDates(param.getHelperDates());
		}
		// The lookup needs both an invoice date and a customer with a positive ID; otherwise the
		// previous invoice is left as it was.
		if (invoiceDate != null && customer.getID() > 0) {
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("customer", 1, customer.getID(), 9);
			sc.addCondition("invoiceDate", 6, invoiceDate, 9);
			InvoiceHeader previousIH = null;
			for (InvoiceHeader ih : pdInvoiceHeader.getCollection(sc)) {
				// Only a strictly later date replaces the choice, so among equal dates the first
				// one returned is kept; an empty result stores null.
				if (previousIH == null || ih.getInvoiceDate().after(previousIH.getInvoiceDate())) {
					previousIH = ih;
				}
			}
			invoiceEntities.setPreviousIH(previousIH);
		}
	}

	/**
	 * The invoice made, or why there is none, in the debug log of the run.
	 */
	protected void endOperations() throws ServerArchipelException {
		// Reports the header held in the field, so a header that was created but not saved still
		// shows its number here.
		writeDebugMessage(2, invoiceHeader == null ? "No invoice created" : "Invoice " + invoiceHeader.getInvoiceNumber() + " done");
	}

	/**
	 * Whether the object is invoiced: when its customer is known.
	 */
	protected boolean validateCustomerAndLogInfo(T po, Customer customer, Date invoiceDate) throws ServerArchipelException {
		// Subclasses can override this to add checks; returning false makes doGenerate return null
		// before any header is created.
		if (customer == null) {
			writeWarningLOG("\t\tNo customer to invoice");
			return false;
		}
		return true;
	}

	protected abstract InvoiceHeader createInvoiceHeaderObject(InvoiceParametersForCustomerDTO parameters, Customer customer,
			InvoiceHeaderCreator invoiceHeaderCreator) throws ServerArchipelException;

	protected abstract void doGenerateInvoiceLines(T po) throws ServerArchipelException;

	protected abstract InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities, InvoiceParametersForCustomerDTO parameters)
			throws ServerArchipelException;

	protected abstract void updateProcessedCustomerCollection(InvoiceHeader invoiceHeader, ProcessedCustomerCollections processedInvoiceEntities)
			throws ServerArchipelException;

	protected abstract void createAnOtherInvoiceHeader_for_CREDIT_LOSS() throws ServerArchipelException;

	protected abstract void resetInvoiceEntities();

	protected abstract Collection<?> collect(CustomerCollection name) throws ServerArchipelException;

	/**
	 * The data of the collection for this invoice, collected on first use; a collection the
	 * generator does not collect is empty.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getInitialCollection(CustomerCollection name) throws ServerArchipelException {
		// collect runs at most once per name for each invoice. For example, a first call for a
		// collection whose collect returns null caches an empty list, and later calls return that
		// list without collecting again.
		ArrayList data = initialCollections.get(name);
		if (data == null) {
			Collection<?> collected = collect(name);
			data = collected != null ? new ArrayList<>(collected) : new ArrayList<>();
			initialCollections.put(name, data);
		}
		return data;
	}

	/**
	 * Keeps only the given data of the collection to process by the generators that come after.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void reduceDataToProcess(CustomerCollection name, List<?> remaining) {
		// An ArrayList is stored as given, so later changes to it by the caller are seen by the
		// following generators; any other list is copied. Later reads return this list and do not
		// call collect.
		initialCollections.put(name, remaining instanceof ArrayList ? (ArrayList) remaining : new ArrayList(remaining));
	}

	/**
	 * True only when the entities, their line type lookup and an entry for this type all exist;
	 * before the first doGenerate it is false.
	 */
	public boolean isInvoiceLineTypeDefined(int invoiceLineType) {
		return invoiceEntities != null && invoiceEntities.getInvoiceLineTypes() != null
				&& invoiceEntities.getInvoiceLineTypes().get(invoiceLineType) != null;
	}

	public InvoiceSettingAndModulesReader getSettingOrModule() {
		// The parent's reader takes precedence; the bean of this instance is fetched lazily and
		// only used when there is no parent.
		if (parentInvoiceGenerator != null) {
			return parentInvoiceGenerator.getInvoiceSettingAndModulesReader();
		}
		if (settingOrModule == null) {
			settingOrModule = Main.getBean(InvoiceSettingAndModulesReader.class);
		}
		return settingOrModule;
	}

	public boolean hasModule(ABSModules module) {
		return getSettingOrModule().hasModule(module);
	}

	public InvoiceEntities getInvoiceEntities() {
		return invoiceEntities;
	}

	public InvoiceParametersForCustomerDTO getParam() {
		return param;
	}

	public InvoiceParametersForGlobalUseDTO getGlobalParam() {
		return globalParam;
	}

	public void setGlobalParam(InvoiceParametersForGlobalUseDTO globalParam) {
		this.globalParam = globalParam;
	}

	public AbstractInvoiceGenerator<?> getParentInvoiceGenerator() {
		return parentInvoiceGenerator;
	}

	public void setParentAbstractInvoiceGenerator(AbstractInvoiceGenerator<?> parentInvoiceGenerator) {
		this.parentInvoiceGenerator = parentInvoiceGenerator;
	}

	private InvoiceLogger log() {
		if (ownLog == null) {
			ownLog = Main.getBean(InvoiceLogger.class);
		}
		return ownLog;
	}

	public void incrementProgressBar() {
		// Does nothing without a parent, since this instance has no progress bar of its own.
		if (parentInvoiceGenerator != null) {
			parentInvoiceGenerator.incrementProgressBar();
		}
	}

	public void writeDebugMessage(int level, String message) {
		if (parentInvoiceGenerator != null) {
			parentInvoiceGenerator.writeDebugMessage(level, message);
		} else {
			// The logger bean is fetched on first use and then reused for this instance.
			log().showDebugMessage(level, message);
		}
	}

	public void writeMessageLOG(String message) {
		if (parentInvoiceGenerator != null) {
			parentInvoiceGenerator.writeMessageLOG(message);
		} else {
			log().writeMessage(message, false);
		}
	}

	public void writeWarningLOG(String message) {
		if (parentInvoiceGenerator != null) {
			parentInvoiceGenerator.writeWarningLOG(message);
		} else {
			// Warnings are written to the process log with priority 2 and errors with priority 3.
			log().writeProcessLOG(2, message);
		}
	}

	public void writeErrorLOG(String message) {
		if (parentInvoiceGenerator != null) {
			parentInvoiceGenerator.writeErrorLOG(message);
		} else {
			log().writeProcessLOG(3, message);
		}
	}

	public void addToLog(InvoiceLogger logger, String message, int priority) {
		if (logger != null) {
			// A given logger writes to its own processing log; without one, this instance's logger
			// is used with a null log.
			logger.addToLog(logger.getLogProcessing(), message, priority);
		} else {
			log().addToLog(null, message, priority);
		}
	}
}
