/*
 * Holds the working data one invoice generation run shares between its customer and line
 * generators, and caches what the run reads more than once. initialize reads the plant-wide data
 * first; each customer's data is then filled in lazily by the getters and dropped by
 * resetInvoiceEntitiesForCustomer before the next customer. Several caches are keyed by an ID and
 * rebuilt only when that ID changes: the special charges by customer ID, the delivered amounts by
 * product list line ID. Lookup caches for products, size definitions, cost centers and subtype
 * descriptions last for the whole run and are never cleared here.
 */
package obvatia.bl.invgen;

import obvatia.bl.Main;
import obvatia.bl.billing.CustomerSpecialCharge;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Status;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.invgen.cust.ProcessedCustomerCollections;
import obvatia.bl.invgen.line.InvoiceLineAmountsEnum;
import obvatia.bl.invgen.line.InvoiceLinePLPCAmounts;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.pwb.Client;
import obvatia.bl.session.Session;
import obvatia.dal.customer.IPDStandardDeliveryLine;
import obvatia.dal.product.IPDWeighingCategory;
import obvatia.exceptions.ServerArchipelException;
import obvatia.bl.DescriptionObject;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The working data of an invoice generation run that the customer and line generators share: the
 * invoice line types, their sequence and the statuses of the plant, the data of the customer being
 * invoiced (previous invoice, special charges, helper dates, processed collections) and the running
 * line number.
 */
public class InvoiceEntities {

	private HashMap<Integer, InvoiceLineType> invoiceLineTypes;
	/**
	 * Starts as an empty map, so getInvoiceLineSequence answers Integer.MAX_VALUE for every type
	 * before initialize replaces it.
	 */
	private Map<Integer, Integer> invoiceLineSequence = new HashMap<>();
	private Map<String, Status> statusInvoice;
	private Map<String, Status> statusPackingNote;
	private Language plantLanguage;
	private InvoiceFrequency directInvoiceFrequency;
	/**
	 * Keyed by the string "type*subtype", for example "3*2" for type 3 and subtype 2.
	 */
	private final Map<String, Map<Integer, InvoiceLineSubType>> subtypeDescriptions = new HashMap<>();
	private final Map<Long, Product> products = new HashMap<>();
	private final Map<Long, SizeDefinition> sizeDefinitions = new HashMap<>();
	private final Map<Long, CostCenter> defaultCostCenters = new HashMap<>();

	private ProcessedCustomerCollections processedInvoiceEntities = new ProcessedCustomerCollections();
	private ArrayList<Date> helperDates;
	private InvoiceHeader previousIH;
	private ArrayList customerActivities;
	private ArrayList<InvoiceHeader> invoicesForClientExcessAmounts;
	private Map<Integer, ArrayList<SpecialCharge>> invLineTypeCustSpecCharges;
	private Map<SpecialCharge, Double> custSpecChargeAmounts;
	/**
	 * -1 marks that no customer's special charges are cached yet; checkSpecialChargesCustomer
	 * compares it with the ID of the customer asked for.
	 */
	private long specChargesCustomerID = -1;
	private ArrayList<StandardDeliveryLine> customerStandardDeliveryLines;
	private Map<String, Integer> delQtysPerWearerEmployment = new HashMap<>();
	private Map<Long, Boolean> bm4PlpcBillingDay = new HashMap<>();
	private Map<Long, ArrayList<?>> allCDNPerClient = new HashMap<>();
	private ArrayList<?> allInventoryCategory;
	private Client client;
	/**
	 * Raised by one before each use, so the first number after setLastLineNumber(n) is n + 1.
	 */
	private int lastLineNumber;
	/**
	 * Starts at 0 and only ever decreases, so the IDs it hands out are negative: -1, -2 and so on.
	 */
	private long crtTemporarDummyID;
	private boolean fromInAdvToInArrear;
	private boolean billJustAdditionsForBDEMaxSQ;
	private boolean directInvoiceAllServices;
	private boolean garmentRentStop;
	private boolean otherGenerateInvoiceForThisWeek;
	private boolean skipLinesAccordingTo_DIRECTINVHANDLINGCHARGES_Garm;
	private boolean skipLinesAccordingTo_DIRECTINVHANDLINGCHARGES_Linen;
	private boolean useSQItemFromPreviousWeek;

	/**
	 * -1 marks that amountsPLPC holds nothing; it is the product list line ID the cached amounts
	 * belong to.
	 */
	private long amountsPLPCID = -1;
	private InvoiceLinePLPCAmounts amountsPLPC;

	/**
	 * Reads the plant data of the run once: the invoice line types (null when none of rent,
	 * credit, add unique or service is defined), their sequence, the statuses, the plant language
	 * and the direct invoice frequency.
	 */
	public void initialize(Session session) throws ServerArchipelException {
		// Both the types and their sequence are derived from the same single read of the plant
		// invoice line types.
		InvoiceUtilityBean utility = Main.getBean(InvoiceUtilityBean.class);
		ArrayList<PlantInvoiceLineType> plantInvoiceLineTypes = utility.getAllPlantInvoiceLineTypes();
		// Can be null, which initializeGeneralData in the generator treats as a reason to stop the
		// run.
		invoiceLineTypes = utility.retrievePlantInvoiceLineTypes(plantInvoiceLineTypes);
		invoiceLineSequence = utility.retrieveInvoiceLineSequence(plantInvoiceLineTypes);
		statusInvoice = utility.retrieveStatusesInvoice(session);
		statusPackingNote = utility.retrieveStatusesPackingNote(session);
		plantLanguage = utility.retrievePlantLanguage();
		directInvoiceFrequency = utility.retrieveDirectInvoiceFrequency();
	}

	public boolean isInitialized() {
		// Only initialize sets the invoice statuses, so they serve as the marker; if their read
		// returns null the entities still report not initialized.
		return statusInvoice != null;
	}

	/**
	 * Clears what belongs to the customer invoiced before: the processed collections, the special
	 * charges, helper dates, previous invoice and the flags.
	 */
	public void resetInvoiceEntitiesForCustomer() {
		// Only the per-customer data is reset; the run-wide caches, the client, the line number,
		// the dummy ID and the direct invoice flags keep their values across customers.
		resetProcessedInvoiceEntities();
		helperDates = null;
		previousIH = null;
		customerActivities = null;
		invLineTypeCustSpecCharges = null;
		custSpecChargeAmounts = null;
		customerStandardDeliveryLines = null;
		// New maps are created instead of clearing the old ones, so maps handed out earlier for
		// the previous customer keep their contents.
		delQtysPerWearerEmployment = new HashMap<>();
		bm4PlpcBillingDay = new HashMap<>();
		fromInAdvToInArrear = false;
		billJustAdditionsForBDEMaxSQ = false;
		garmentRentStop = false;
		otherGenerateInvoiceForThisWeek = false;
		// Without this, the first product list line of the next customer could be served the
		// amounts cached for a line of the previous customer with the same ID.
		resetInvoiceEntitiesFor_PLPC();
	}

	/**
	 * Starts new processed collections once an invoice has taken those it charged.
	 */
	public void resetProcessedInvoiceEntities() {
		// A new object replaces the old one, so a collection reference taken by an earlier invoice
		// keeps what it charged.
		processedInvoiceEntities = new ProcessedCustomerCollections();
	}

	/**
	 * Drops the amounts calculated for the product list line processed before.
	 */
	public void resetInvoiceEntitiesFor_PLPC() {
		amountsPLPCID = -1;
		amountsPLPC = null;
	}

	public int getAndIncrementLastLineNumber() {
		// Pre-increment: with lastLineNumber at 4 this returns 5 and stores 5.
		return ++lastLineNumber;
	}

	public void setLastLineNumber(int lastLineNumber) {
		this.lastLineNumber = lastLineNumber;
	}

	public long getAndIncrementCrtTemporarDummyID() {
		// Decrements before returning: the first call after construction returns -1, the next -2.
		return --crtTemporarDummyID;
	}

	/**
	 * The sequence of the invoice line type on the invoice, lines of types without one last.
	 */
	public int getInvoiceLineSequence(int invoiceLineType) {
		Integer sequence = invoiceLineSequence.get(invoiceLineType);
		// A type missing from the sequence map sorts after every sequenced type, for example a
		// type with no entry gets MAX_VALUE while sequence 10 comes first.
		return sequence != null ? sequence : Integer.MAX_VALUE;
	}

	public Map<Integer, InvoiceLineSubType> getInvoiceLineSubtypeDescriptionHS(int invoiceLineType, int invoiceLineSubType) throws ServerArchipelException {
		String key = invoiceLineType + "*" + invoiceLineSubType;
		// containsKey is used instead of a null check, so a null description result is cached too
		// and the utility bean is asked only once per key.
		if (!subtypeDescriptions.containsKey(key)) {
			subtypeDescriptions.put(key, Main.getBean(InvoiceUtilityBean.class).getDescriptionForInvoiceLineSubtypeBasedOnTypes(invoiceLineType, invoiceLineSubType));
		}
		return subtypeDescriptions.get(key);
	}

	/**
	 * The first cost center of the customer, read once per customer.
	 */
	public CostCenter getDefaultCostCenter(long customerID) throws ServerArchipelException {
		// As with the subtype descriptions, a null cost center is stored as well, so a customer
		// without one is not read again in the run.
		if (!defaultCostCenters.containsKey(customerID)) {
			defaultCostCenters.put(customerID, Main.getBean(InvoiceUtilityBean.class).getDefaultCostCenter(customerID));
		}
		return defaultCostCenters.get(customerID);
	}

	/**
	 * The product of the run with the ID of the given one; the given one is kept when it is the
	 * first with that ID.
	 */
	public Product getProductFromList(Product product) {
		// computeIfAbsent keeps the first instance per ID; callers must use the returned object,
		// since the one passed in is dropped when another with the same ID is already held.
		return products.computeIfAbsent(product.getID(), id -> product);
	}

	public SizeDefinition getSizeDefinitionFromList(SizeDefinition sizeDefinition) {
		return sizeDefinitions.computeIfAbsent(sizeDefinition.getID(), id -> sizeDefinition);
	}

	/**
	 * Sets the description of the weighing category in the language, else in the plant language,
	 * reading its descriptions first when they are not loaded.
	 */
	public void updateStrDescription(WeighingCategory weighingCategory, Language language) throws ServerArchipelException {
		if (weighingCategory == null) {
			return;
		}
		// Descriptions are loaded only when the list is null or empty; an already loaded list is
		// not refreshed.
		if (weighingCategory.getAllDescriptions() == null || weighingCategory.getAllDescriptions().isEmpty()) {
			Main.getBean(IPDWeighingCategory.class).load(weighingCategory);
		}
		// The requested language wins; the plant language is tried only when the requested one is
		// null or has no description, and with neither the current description stays unchanged.
		DescriptionObject description = language != null ? weighingCategory.getDescription(language) : null;
		if (description == null && plantLanguage != null) {
			description = weighingCategory.getDescription(plantLanguage);
		}
		if (description != null) {
			weighingCategory.setDescription(description.getDescription());
		}
	}

	/**
	 * The special charges of the customer per invoice line type they are defined for.
	 */
	public Map<Integer, ArrayList<SpecialCharge>> getInvLineTypeCustSpecCharges(Customer customer) {
		// Switching to another customer ID drops both cached special charge maps before they are
		// rebuilt below.
		checkSpecialChargesCustomer(customer);
		if (invLineTypeCustSpecCharges == null) {
			invLineTypeCustSpecCharges = new HashMap<>();
			// With no line types or no customer charges the cached result stays an empty map,
			// which later calls return as is.
			if (invoiceLineTypes != null && customer.getAllSpecialCharges() != null) {
				for (InvoiceLineType type : invoiceLineTypes.values()) {
					ArrayList<SpecialCharge> charges = new ArrayList<>();
					for (CustomerSpecialCharge csc : customer.getAllSpecialCharges()) {
						// A customer charge is listed under every line type whose own special
						// charges contain a charge with the same ID, so one charge can appear
						// under several types.
						if (csc.getSpecialCharge() != null && containsCharge(type.getSpecialCharges(), csc.getSpecialCharge())) {
							charges.add(csc.getSpecialCharge());
						}
					}
					// Every line type gets an entry, an empty list when none of the customer's
					// charges belong to it.
					invLineTypeCustSpecCharges.put(type.getType(), charges);
				}
			}
		}
		return invLineTypeCustSpecCharges;
	}

	private void checkSpecialChargesCustomer(Customer customer) {
		// The customer ID alone decides whether the caches are kept, so a map put in through
		// setInvLineTypeCustSpecCharges is dropped as soon as a different customer is asked for.
		if (customer.getID() != specChargesCustomerID) {
			specChargesCustomerID = customer.getID();
			invLineTypeCustSpecCharges = null;
			custSpecChargeAmounts = null;
		}
	}

	public void setInvLineTypeCustSpecCharges(Map<Integer, ArrayList<SpecialCharge>> invLineTypeCustSpecCharges) {
		this.invLineTypeCustSpecCharges = invLineTypeCustSpecCharges;
	}

	private static boolean containsCharge(List<?> charges, SpecialCharge charge) {
		if (charges != null) {
			for (Object o : charges) {
				// Charges are compared by ID, not by object identity, so a copy of the same charge
				// counts as contained.
				if (o instanceof SpecialCharge && ((SpecialCharge) o).getID() == charge.getID()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The amount each special charge of the customer is calculated over, starting at 0; the line
	 * generators add the amounts of the lines the charges apply to.
	 */
	public Map<SpecialCharge, Double> getCustSpecChargeAmounts(Customer customer) {
		checkSpecialChargesCustomer(customer);
		if (custSpecChargeAmounts == null) {
			custSpecChargeAmounts = new HashMap<>();
			if (customer.getAllSpecialCharges() != null) {
				for (CustomerSpecialCharge csc : customer.getAllSpecialCharges()) {
					if (csc.getSpecialCharge() != null) {
						// Every charge starts at 0 so that the line generators can add to an
						// existing entry without a null check.
						custSpecChargeAmounts.put(csc.getSpecialCharge(), 0d);
					}
				}
			}
		}
		return custSpecChargeAmounts;
	}

	/**
	 * The special charges of the customer started by the invoice date that are not tied to an
	 * invoice line type, so they apply to the lines of every product list line.
	 */
	public List<SpecialCharge> getSpecialCharges(AbstractCustomerInvoiceGenerator<?> custInvGen, InvoiceHeader invoiceHeader, ProductListPerCustomer plpc) {
		// Unlike the type-bound charges this list is not cached; it is rebuilt on every call.
		List<SpecialCharge> charges = new ArrayList<>();
		Customer customer = invoiceHeader.getCustomer();
		if (customer.getAllSpecialCharges() == null) {
			return charges;
		}
		for (CustomerSpecialCharge csc : customer.getAllSpecialCharges()) {
			SpecialCharge charge = csc.getSpecialCharge();
			// The start date check uses a strict after, so a charge starting on the invoice date
			// itself applies; a charge with no start date always applies.
			if (charge == null || (csc.getStartDate() != null && csc.getStartDate().after(invoiceHeader.getInvoiceDate()))) {
				continue;
			}
			boolean typeBound = false;
			if (invoiceLineTypes != null) {
				for (InvoiceLineType type : invoiceLineTypes.values()) {
					// Any single line type listing the charge makes it type-bound, and such a
					// charge is left out here.
					typeBound |= containsCharge(type.getSpecialCharges(), charge);
				}
			}
			if (!typeBound) {
				charges.add(charge);
			}
		}
		custInvGen.writeDebugMessage(5, "Special charges of " + plpc.getProduct().getCode() + ": " + charges.size());
		return charges;
	}

	/**
	 * The standard delivery lines of the product list line active in the invoice period.
	 */
	public ArrayList<StandardDeliveryLine> getStandardDeliveryLines(AbstractCustomerInvoiceGenerator<?> custInvGen, InvoiceHeader invoiceHeader, ProductListPerCustomer plpc)
			throws ServerArchipelException {
		// Read once per customer, for the period of the first invoice header asked for; later
		// headers of the same customer reuse those lines until resetInvoiceEntitiesForCustomer
		// clears them.
		if (customerStandardDeliveryLines == null) {
			customerStandardDeliveryLines = Main.getBean(IPDStandardDeliveryLine.class).getSDLToInvoice(invoiceHeader.getCustomer().getID(),
					invoiceHeader.getStartDate(), invoiceHeader.getEndDate());
			custInvGen.writeDebugMessage(5, "Standard delivery lines of the customer: " + customerStandardDeliveryLines.size());
		}
		ArrayList<StandardDeliveryLine> lines = new ArrayList<>();
		for (StandardDeliveryLine sdl : customerStandardDeliveryLines) {
			// Lines without a product list line are never returned; the match is by product list
			// line ID.
			if (sdl.getProductListPerCustomer() != null && sdl.getProductListPerCustomer().getID() == plpc.getID()) {
				lines.add(sdl);
			}
		}
		return lines;
	}

	/**
	 * The quantities delivered for the product list line on the delivery notes: delivered and
	 * delivered free of charge, cost of goods, (auto) replacements, delivered within the
	 * inventory in circulation and scanned unique items, in total and per size.
	 */
	public InvoiceLinePLPCAmounts getCalculatedAmountsPerPLPC(AbstractCustomerInvoiceGenerator<?> custInvGen, List<PackingNote> deliveryNotes,
			ProductListPerCustomer plpc) {
		// The cache key is only the product list line ID, so a second call for the same line
		// returns the first result whatever notes are passed; resetInvoiceEntitiesFor_PLPC must
		// run before new notes for that line are counted.
		if (amountsPLPC != null && amountsPLPCID == plpc.getID()) {
			return amountsPLPC;
		}
		InvoiceLinePLPCAmounts amounts = new InvoiceLinePLPCAmounts();
		double delivered = 0, deliveredCOG = 0, autoReplace = 0, replace = 0, includingNoCharge = 0, toMinus = 0, uniqueItems = 0;
		// A product list line of size code "*" counts the delivered lines of every size of the
		// product.
		boolean allSizes = "*".equals(plpc.getSizeDefinition().getCode());
		if (deliveryNotes != null) {
			for (PackingNote pn : deliveryNotes) {
				// Notes without lines add nothing and are skipped rather than failing.
				if (pn.getAllPackingNoteLines() == null) {
					continue;
				}
				boolean noteAdded = false;
				for (PackingNoteLine line : pn.getAllPackingNoteLines()) {
					if (!matches(line, plpc, allSizes)) {
						continue;
					}
					includingNoCharge += line.getDeliveredAmount();
					// A free of charge reason on the note or on the line moves the whole quantity
					// to the amount to subtract: lines of 5 and 3 with the second free of charge
					// give including no charge 8, amount to minus 3 and delivered 5.
					if (pn.getFreeOfChargeReason() != null || line.getFreeOfChargeReason() != null) {
						toMinus += line.getDeliveredAmount();
						continue;
					}
					delivered += line.getDeliveredAmount();
					deliveredCOG += line.getDeliveredCogQty();
					autoReplace += line.getAutoReplacementQty();
					replace += line.getReplacementQty();
					uniqueItems += line.getScannedQty();
					amounts.getDeliveredAmtPerSize().merge(line.getSizeDefinition(), (double) line.getDeliveredAmount(), Double::sum);
					amounts.getDeliveredAmtCOGPerSize().merge(line.getSizeDefinition(), (double) line.getDeliveredCogQty(), Double::sum);
					// With billing method 6 each note is added once, even when several of its
					// lines match; noteAdded resets per note.
					if (plpc.getBillingMethod() == 6 && !noteAdded) {
						amounts.getDeliveryNotesBM6().add(pn);
						noteAdded = true;
					}
				}
			}
		}
		Map<InvoiceLineAmountsEnum, Double> calculated = amounts.getCalculatedAmountsPerPLPC();
		calculated.put(InvoiceLineAmountsEnum.DELIVEREDAMOUNT, delivered);
		calculated.put(InvoiceLineAmountsEnum.AUTOREPLACEAMOUNT, autoReplace);
		calculated.put(InvoiceLineAmountsEnum.DELIVEREDAMOUNTCOG, deliveredCOG);
		calculated.put(InvoiceLineAmountsEnum.AMOUNTTOMINUS, toMinus);
		calculated.put(InvoiceLineAmountsEnum.REPLACEAMOUNT, replace);
		calculated.put(InvoiceLineAmountsEnum.DELIVEREDAMOUNTINCLUDINGNOCHARGE, includingNoCharge);
		calculated.put(InvoiceLineAmountsEnum.DELIVEREDQTYPERINVENTORY,
				plpc.getInventoryInCirc() > 0 ? Math.min(delivered, plpc.getInventoryInCirc()) : delivered);
		calculated.put(InvoiceLineAmountsEnum.UNIQUEITEMSERVICEAMOUNT, uniqueItems);
		custInvGen.writeDebugMessage(4, "Delivered=" + delivered + ", COG=" + deliveredCOG + ", replaced=" + replace + ", auto replaced=" + autoReplace
				+ ", free of charge=" + toMinus);
		// The cache is only replaced after every amount is calculated, so the cached ID and
		// amounts always belong together.
		amountsPLPCID = plpc.getID();
		amountsPLPC = amounts;
		return amounts;
	}

	private static boolean matches(PackingNoteLine line, ProductListPerCustomer plpc, boolean allSizes) {
		// The product must match by ID; the finishing method only restricts when both sides have
		// one; a line without size matches only under the "*" size code.
		return line.getProduct() != null && line.getProduct().getID() == plpc.getProduct().getID()
				&& (line.getFinishingMethod() == null || plpc.getFinishingMethod() == null
						|| line.getFinishingMethod().getID() == plpc.getFinishingMethod().getID())
				&& (allSizes || (line.getSizeDefinition() != null && line.getSizeDefinition().getID() == plpc.getSizeDefinition().getID()));
	}

	public HashMap<Integer, InvoiceLineType> getInvoiceLineTypes() {
		return invoiceLineTypes;
	}

	public Map<String, Status> getStatusInvoice() {
		return statusInvoice;
	}

	public Map<String, Status> getStatusPackingNote() {
		return statusPackingNote;
	}

	public Language getPlantLanguage() {
		return plantLanguage;
	}

	public InvoiceFrequency getDirectInvoiceFrequency() {
		return directInvoiceFrequency;
	}

	public ProcessedCustomerCollections getProcessedInvoiceEntities() {
		return processedInvoiceEntities;
	}

	public ArrayList<Date> getHelperDates() {
		return helperDates;
	}

	public void setHelperDates(ArrayList<Date> helperDates) {
		this.helperDates = helperDates;
	}

	public InvoiceHeader getPreviousIH() {
		return previousIH;
	}

	public void setPreviousIH(InvoiceHeader previousIH) {
		this.previousIH = previousIH;
	}

	public ArrayList getCustomerActivities() {
		return customerActivities;
	}

	public void setCustomerActivities(ArrayList customerActivities) {
		this.customerActivities = customerActivities;
	}

	public ArrayList<InvoiceHeader> getInvoicesForClientExcessAmounts() {
		return invoicesForClientExcessAmounts;
	}

	public void setInvoicesForClientExcessAmounts(ArrayList<InvoiceHeader> invoicesForClientExcessAmounts) {
		this.invoicesForClientExcessAmounts = invoicesForClientExcessAmounts;
	}

	public Map<String, Integer> getDelQtysPerWearerEmployment() {
		return delQtysPerWearerEmployment;
	}

	public Map<Long, Boolean> getBm4PlpcBillingDay() {
		return bm4PlpcBillingDay;
	}

	/**
	 * The client delivery notes of the run per client ID.
	 */
	public Map<Long, ArrayList<?>> getAllCDNPerClient() {
		return allCDNPerClient;
	}

	public ArrayList<?> getAllInventoryCategory() {
		return allInventoryCategory;
	}

	public void setAllInventoryCategory(ArrayList<?> allInventoryCategory) {
		this.allInventoryCategory = allInventoryCategory;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public boolean isFromInAdvToInArrear() {
		return fromInAdvToInArrear;
	}

	public void setFromInAdvToInArrear(boolean fromInAdvToInArrear) {
		this.fromInAdvToInArrear = fromInAdvToInArrear;
	}

	public boolean isBillJustAdditionsForBDEMaxSQ() {
		return billJustAdditionsForBDEMaxSQ;
	}

	public void setBillJustAdditionsForBDEMaxSQ(boolean billJustAdditionsForBDEMaxSQ) {
		this.billJustAdditionsForBDEMaxSQ = billJustAdditionsForBDEMaxSQ;
	}

	public boolean isDirectInvoiceAllServices() {
		return directInvoiceAllServices;
	}

	public void setDirectInvoiceAllServices(boolean directInvoiceAllServices) {
		this.directInvoiceAllServices = directInvoiceAllServices;
	}

	public boolean isGarmentRentStop() {
		return garmentRentStop;
	}

	public void setGarmentRentStop(boolean garmentRentStop) {
		this.garmentRentStop = garmentRentStop;
	}

	public boolean isOtherGenerateInvoiceForThisWeek() {
		return otherGenerateInvoiceForThisWeek;
	}

	public void setOtherGenerateInvoiceForThisWeek(boolean otherGenerateInvoiceForThisWeek) {
		this.otherGenerateInvoiceForThisWeek = otherGenerateInvoiceForThisWeek;
	}

	public boolean isSkipLinesAccordingTo_DIRECTINVHANDLINGCHARGES_Garm() {
		return skipLinesAccordingTo_DIRECTINVHANDLINGCHARGES_Garm;
	}

	public boolean isSkipLinesAccordingTo_DIRECTINVHANDLINGCHARGES_Linen() {
		return skipLinesAccordingTo_DIRECTINVHANDLINGCHARGES_Linen;
	}

	/**
	 * Sets which delivered merchandise the direct invoice skips by the setting
	 * DIRECTINVHANDLINGCHARGES: 1 skips garment lines, 2 linen lines, 3 both.
	 */
	public void setDirectInvoiceHandlingCharges(int directInvoiceHandlingCharges) {
		// Values other than 1, 2 and 3, for example 0, clear both flags so the direct invoice
		// skips no lines.
		skipLinesAccordingTo_DIRECTINVHANDLINGCHARGES_Garm = directInvoiceHandlingCharges == 1 || directInvoiceHandlingCharges == 3;
		skipLinesAccordingTo_DIRECTINVHANDLINGCHARGES_Linen = directInvoiceHandlingCharges == 2 || directInvoiceHandlingCharges == 3;
	}

	public boolean isUseSQItemFromPreviousWeek() {
		return useSQItemFromPreviousWeek;
	}

	public void setUseSQItemFromPreviousWeek(boolean useSQItemFromPreviousWeek) {
		// Neither this flag nor the handling charge flags are touched by
		// resetInvoiceEntitiesForCustomer, so they hold for the whole run once set.
		this.useSQItemFromPreviousWeek = useSQItemFromPreviousWeek;
	}
}
