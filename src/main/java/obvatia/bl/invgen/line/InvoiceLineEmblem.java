package obvatia.bl.invgen.line;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.IssueHistory;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lines charged from issue history records of the customer (such as the exchange charge): each
 * record gets its price, status and amount, the billed quantities and amounts are totalled per
 * processing business unit and billed in one line per unit (detailed) or in one line on the
 * invoice business unit. The subclass says which records, prices and statuses apply.
 */
public abstract class InvoiceLineEmblem extends AbstractInvoiceLineGenerator {

	/**
	 * Filled by getDataToInvoice; null or empty means the invoice gets no line of this type.
	 */
	protected List<IssueHistory> issueHistories;

	protected InvoiceLineEmblem(int invoiceLineType, int invoiceLineSubType) {
		super(invoiceLineType, invoiceLineSubType);
	}

	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// Without this line type for the customer, no records are read or marked.
		if (!custInvGen.isInvoiceLineTypeDefined(invoiceLineType)) {
			return;
		}
		getDataToInvoice();
		if (issueHistories == null || issueHistories.isEmpty()) {
			return;
		}
		Customer customer = invoiceHeader.getCustomer();
		// Read once per invoice and passed unchanged to every record.
		boolean excludeBP = verifyIfExcludeBugdetProtection(customer);
		Date endFreeDate = setEndFreeDate(customer);
		// Linked maps keep the units in the order they first appear among the records, which is
		// also the order of the detailed lines.
		Map<Long, Integer> billedQtyForProcessBU = new LinkedHashMap<>();
		Map<Long, Double> amountForProcessBU = new LinkedHashMap<>();
		Map<Long, BusinessUnit> processBUs = new LinkedHashMap<>();
		Set<Long> preparedItems = new HashSet<>();
		for (IssueHistory ih : issueHistories) {
			BusinessUnit processBU = getProcessBU(ih);
			// A record without a processing unit is billed on the invoice business unit.
			if (processBU == null) {
				processBU = invoiceHeader.getInvoiceBusinessUnit();
			}
			double price = findPrice(invoiceHeader, ih);
			// The price is kept as found, -999 included, before the status is set from it.
			setPrepCharge(price, ih);
			// Set.add is true only for the first record of each unique item ID in this run, so the
			// record order decides which record is the first free preparation.
			boolean firstFreePrep = preparedItems.add(ih.getUniqueItemID());
			setStatusAndAmountOnIssueHistory(invoiceHeader, endFreeDate, price, ih, excludeBP, firstFreePrep);
			setBillQtyAndAmount(processBU, billedQtyForProcessBU, amountForProcessBU, ih, excludeBP, price);
			// The first BusinessUnit object seen for an ID is the one put on its line.
			processBUs.putIfAbsent(processBU.getID(), processBU);
			// Every record is kept, whether it is charged or not.
			addToProcessedEntitiesIssueHistory(ih);
		}
		if (isDetailed(customer)) {
			for (Map.Entry<Long, Integer> entry : billedQtyForProcessBU.entrySet()) {
				// setBillQtyAndAmount must put an amount for every unit it gives a quantity, or
				// unboxing the missing amount fails here.
				createLine(invoiceHeader, customer, processBUs.get(entry.getKey()), entry.getValue(), amountForProcessBU.get(entry.getKey()));
			}
		} else {
			// Quantities and amounts of all units are summed into one line on the invoice business
			// unit.
			int billQty = billedQtyForProcessBU.values().stream().mapToInt(Integer::intValue).sum();
			double amount = amountForProcessBU.values().stream().mapToDouble(Double::doubleValue).sum();
			createLine(invoiceHeader, customer, invoiceHeader.getInvoiceBusinessUnit(), billQty, amount);
		}
	}

	/**
	 * Adds a line of the quantity and amount processed by the business unit; nothing when both are
	 * 0. The price is the average of the amount over the quantity.
	 */
	private void createLine(InvoiceHeader invoiceHeader, Customer customer, BusinessUnit processBU, int billQty, double amount)
			throws ServerArchipelException {
		// A zero quantity with an amount still gives a line, priced at the whole amount.
		if (billQty == 0 && amount == 0) {
			return;
		}
		int decimals = invoiceHeader.getCurrency().getInvoiceAmountDecimals();
		InvoiceLine invLine = new InvoiceLineVarious();
		invLine.setInvoiceHeader(invoiceHeader);
		invLine.setInvoiceLineType(invoiceEntities.getInvoiceLineTypes().get(invoiceLineType));
		setInvoiceLineTypeAndSubtype(invLine, customer);
		invLine.setBilledQty(billQty);
		// Price and amount are rounded to different decimals, so price times quantity need not
		// equal the amount. With 2 decimals, 10.00 over 3 gives a price of 3.33, and 3 × 3.33 =
		// 9.99.
		invLine.setPrice(billQty == 0 ? amount : ABSNumberUtils.round(amount / billQty, invoiceHeader.getCurrency().getDecimals()));
		invLine.setAmount(ABSNumberUtils.round(amount, decimals));
		invLine.setExtend(true);
		invLine.setProcessingBusinessUnit(processBU);
		attachTaxGroupToInvoiceLine(invoiceHeader, invLine);
		// The line list is created when the first line is added.
		if (invoiceHeader.getInvoiceLines() == null) {
			invoiceHeader.setInvoiceLines(new ArrayList<>());
		}
		invoiceHeader.getInvoiceLines().add(invLine);
		// The logged amount is the unrounded one.
		custInvGen.writeDebugMessage(3, "Line " + invLine.getCode() + ": business unit " + processBU.getID() + ", QTY=" + billQty + ", amount=" + amount);
	}

	/** Fills issueHistories with the records to charge. */
	protected abstract void getDataToInvoice() throws ServerArchipelException;

	/** Whether the budget protection of the customer frees the records from the charge. */
	protected abstract boolean verifyIfExcludeBugdetProtection(Customer customer);

	/** Sets line number, subtype, code, description and minimum flag of a new line. */
	protected abstract void setInvoiceLineTypeAndSubtype(InvoiceLine invLine, Customer customer) throws ServerArchipelException;

	/** The price of the record, -999 when none is defined. */
	public abstract double findPrice(InvoiceHeader invoiceHeader, IssueHistory ih) throws ServerArchipelException;

	/** Sets the charge status and amount of the record. */
	protected abstract void setStatusAndAmountOnIssueHistory(InvoiceHeader invoiceHeader, Date endFreeDate, double price, IssueHistory issueHistory,
			boolean excludeBP, boolean firstFreePrep);

	/** The date up to which the records of the customer are free of charge. */
	protected abstract Date setEndFreeDate(Customer customer);

	/** Adds the record to the billed quantity and amount of the business unit. */
	protected abstract void setBillQtyAndAmount(BusinessUnit processBU, Map<Long, Integer> billedQtyForProcessBU, Map<Long, Double> amountForProcessBU,
			IssueHistory ih, boolean excludeBP, double price);

	/** Keeps the record to be saved with the invoice. */
	protected abstract void addToProcessedEntitiesIssueHistory(IssueHistory ih);

	/** Whether the customer gets one line per processing business unit. */
	protected abstract boolean isDetailed(Customer customer);

	/** Keeps the price on the record as its preparation charge. */
	protected abstract void setPrepCharge(double price, IssueHistory ih);

	/** The business unit the record is billed for. */
	protected abstract BusinessUnit getProcessBU(IssueHistory ih);
}
