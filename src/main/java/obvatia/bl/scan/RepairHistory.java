/*
 * Stores one charged repair as values set by callers, with price and quantity kept apart and
 * nothing here multiplying them. The item and the related out-of-circulation record are held as
 * bare IDs, while the customer, business unit and repair type are object references. Both
 * constructors end in fillDefaultValues.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * A repair (or variable service) done on an item, to be invoiced to the customer (REPAIRHISTORY): the
 * repair type, date, quantity and price, and the invoice that charged it (0 while not invoiced).
 */
public class RepairHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private Customer customer;

	/**
	 * -1 means no item is linked.
	 */
	private long uniqueItemID;

	private RepairType repairType;

	private Date repairDate;

	private int quantity;

	/**
	 * No total is derived: quantity 3 and price 2.50 are stored as 3 and 2.50, and any 7.50 line
	 * total is left to callers.
	 */
	private double price;

	/**
	 * -1 when the repair is not tied to an out-of-circulation record.
	 */
	private long outOfCirculationHistoryID;

	/**
	 * Starts at 0, not -1 like the other two IDs here, so code testing for an uninvoiced repair
	 * must compare with 0.
	 */
	private long invoiceHeaderID;

	public RepairHistory() {
		super();
		fillDefaultValues();
	}

	public RepairHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		customer = null;
		uniqueItemID = -1;
		repairType = null;
		repairDate = null;
		quantity = 0;
		price = 0;
		outOfCirculationHistoryID = -1;
		invoiceHeaderID = 0;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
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

	public RepairType getRepairType() {
		return repairType;
	}

	public void setRepairType(RepairType repairType) {
		this.repairType = repairType;
	}

	public Date getRepairDate() {
		return repairDate;
	}

	public void setRepairDate(Date repairDate) {
		this.repairDate = repairDate;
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

	public long getOutOfCirculationHistoryID() {
		return outOfCirculationHistoryID;
	}

	public void setOutOfCirculationHistoryID(long outOfCirculationHistoryID) {
		this.outOfCirculationHistoryID = outOfCirculationHistoryID;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}
}
