/*
 * Holds one emblem charge as a persistent bean whose getters and setters store and return each
 * value unchanged, with no checks. Both constructors run fillDefaultValues after the superclass
 * constructor. A new record therefore starts with -1 in every ID field, zero quantity and price,
 * and a null customer, business unit and date.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * The emblems put on an item at its issue, to be invoiced to the customer: the emblem template, the
 * quantity and price, the date, and the invoice that charged them (0 while not invoiced).
 */
public class EmblemHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The issue record, item and emblem template are kept as long IDs, while customer and business
	 * unit are held as objects.
	 */
	private long issueHistoryID;

	private Customer customer;

	private BusinessUnit businessUnit;

	private long uniqueItemID;

	private long emblemTemplateID;

	private int quantity;

	/**
	 * Quantity and price are stored separately, and nothing here multiplies them into a total.
	 */
	private double price;

	private Date historyDate;

	private long invoiceHeaderID;

	/**
	 * Without the fillDefaultValues call, the long ID fields would keep Java's default of 0
	 * instead of -1.
	 */
	public EmblemHistory() {
		super();
		fillDefaultValues();
	}

	public EmblemHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field to its starting value; invoiceHeaderID gets -1, so a fresh record reads
	 * -1 there.
	 */
	@Override
	public void fillDefaultValues() {
		issueHistoryID = -1;
		customer = null;
		businessUnit = null;
		uniqueItemID = -1;
		emblemTemplateID = -1;
		quantity = 0;
		price = 0;
		historyDate = null;
		invoiceHeaderID = -1;
	}

	public long getIssueHistoryID() {
		return issueHistoryID;
	}

	public void setIssueHistoryID(long issueHistoryID) {
		this.issueHistoryID = issueHistoryID;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public long getEmblemTemplateID() {
		return emblemTemplateID;
	}

	public void setEmblemTemplateID(long emblemTemplateID) {
		this.emblemTemplateID = emblemTemplateID;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getHistoryDate() {
		return historyDate;
	}

	public void setHistoryDate(Date historyDate) {
		this.historyDate = historyDate;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}
}
