/*
 * Records one issue of items to a customer as a persistent bean whose getters and setters pass
 * values through unchanged. The customer, reason code and the two business units are held as
 * objects. The item, work order and invoice are held as long IDs. Both constructors call
 * fillDefaultValues after the superclass constructor, which sets each ID to -1, each object and
 * the date to null, and the quantity, amounts and exchange charge status to zero.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * The issue of items to a customer: the quantity, the date they were assigned, the reason, the business
 * units that issued and processed them, and what was charged for them (amount and exchange charge
 * with its status; the invoice that charged them, -1 while not invoiced).
 */
public class IssueHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private long uniqueItemID;

	private long workOrderID;

	private ReasonCode reasonCode;

	/**
	 * forBusinessUnit and processBusinessUnit are separate fields and may hold different units;
	 * nothing here keeps them equal.
	 */
	private BusinessUnit forBusinessUnit;

	private BusinessUnit processBusinessUnit;

	private int quantity;

	private Date assignDate;

	/**
	 * amount and exchangeChargePrice are separate doubles, and the bean never adds them into one
	 * total.
	 */
	private double amount;

	/**
	 * Stored as a byte, so it holds values from -128 to 127; it starts at 0.
	 */
	private byte exchangeChargeStatus;

	private double exchangeChargePrice;

	private long invoiceHeaderID;

	public IssueHistory() {
		super();
		fillDefaultValues();
	}

	public IssueHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Without this call from the constructors, the long IDs would start at Java's 0 rather than
	 * -1, and an issue not yet invoiced would not read -1.
	 */
	@Override
	public void fillDefaultValues() {
		customer = null;
		uniqueItemID = -1;
		workOrderID = -1;
		reasonCode = null;
		forBusinessUnit = null;
		processBusinessUnit = null;
		quantity = 0;
		assignDate = null;
		amount = 0;
		exchangeChargeStatus = 0;
		exchangeChargePrice = 0;
		invoiceHeaderID = -1;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public long getWorkOrderID() {
		return workOrderID;
	}

	public void setWorkOrderID(long workOrderID) {
		this.workOrderID = workOrderID;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public BusinessUnit getForBusinessUnit() {
		return forBusinessUnit;
	}

	public void setForBusinessUnit(BusinessUnit forBusinessUnit) {
		this.forBusinessUnit = forBusinessUnit;
	}

	public BusinessUnit getProcessBusinessUnit() {
		return processBusinessUnit;
	}

	public void setProcessBusinessUnit(BusinessUnit processBusinessUnit) {
		this.processBusinessUnit = processBusinessUnit;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Date getAssignDate() {
		return assignDate;
	}

	public void setAssignDate(Date assignDate) {
		this.assignDate = assignDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public byte getExchangeChargeStatus() {
		return exchangeChargeStatus;
	}

	public void setExchangeChargeStatus(byte exchangeChargeStatus) {
		this.exchangeChargeStatus = exchangeChargeStatus;
	}

	public double getExchangeChargePrice() {
		return exchangeChargePrice;
	}

	public void setExchangeChargePrice(double exchangeChargePrice) {
		this.exchangeChargePrice = exchangeChargePrice;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}
}
