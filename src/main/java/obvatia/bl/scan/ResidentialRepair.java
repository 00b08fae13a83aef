/*
 * Holds one residential repair record as a plain persistent object, with a customer and repair
 * type held as references, the location, item, employee and invoice as numeric IDs, and status,
 * quantity, price, dates and remark as values. Both constructors run fillDefaultValues after the
 * superclass constructor, so an object built with or without an ID starts from the same defaults.
 * The accessors read or replace one field each, without checks or conversion.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Timestamp;

/**
 * A repair ordered on an item of a residential customer (RESIDENTIALREPAIR): the repair type, its
 * status, quantity and price, who did it and when, and the invoice that charged it (0 while not
 * invoiced).
 */
public class ResidentialRepair extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private long locationID;

	private long residentialItemID;

	private RepairType repairType;

	private int status;

	private int quantity;

	private double price;

	private Timestamp repairDate;

	private Timestamp completedDate;

	private long employeeID;

	private long invoiceHeaderID;

	private String remark;

	public ResidentialRepair() {
		super();
		// The defaults are set after super(), so any field values set during superclass
		// construction are replaced here.
		fillDefaultValues();
	}

	public ResidentialRepair(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		// A missing location, item or employee is marked with -1, but invoiceHeaderID starts at 0,
		// so a check for an unset ID must compare with that field's own sentinel.
		locationID = -1;
		residentialItemID = -1;
		repairType = null;
		status = 0;
		quantity = 0;
		// Quantity is an int and price a double, and nothing here relates them, so no total is
		// computed or sign checked.
		price = 0;
		repairDate = null;
		completedDate = null;
		employeeID = -1;
		invoiceHeaderID = 0;
		remark = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public long getLocationID() {
		return locationID;
	}

	public void setLocationID(long locationID) {
		this.locationID = locationID;
	}

	public long getResidentialItemID() {
		return residentialItemID;
	}

	public void setResidentialItemID(long residentialItemID) {
		this.residentialItemID = residentialItemID;
	}

	public RepairType getRepairType() {
		return repairType;
	}

	public void setRepairType(RepairType repairType) {
		this.repairType = repairType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public Timestamp getRepairDate() {
		return repairDate;
	}

	public void setRepairDate(Timestamp repairDate) {
		// The Timestamp is kept by reference, so if the caller changes it later, this repair
		// changes too.
		this.repairDate = repairDate;
	}

	public Timestamp getCompletedDate() {
		return completedDate;
	}

	public void setCompletedDate(Timestamp completedDate) {
		this.completedDate = completedDate;
	}

	public long getEmployeeID() {
		return employeeID;
	}

	public void setEmployeeID(long employeeID) {
		this.employeeID = employeeID;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
