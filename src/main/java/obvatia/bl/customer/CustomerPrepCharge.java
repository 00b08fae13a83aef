/*
 * Holds one dated prep charge of a customer for a prep charge type. That type is referenced by a
 * bare ID, not an object. The constructors end in fillDefaultValues, which sets the type ID to -1,
 * the price to 0, and the customer and start date to null.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * The prep charge a customer pays for a prep charge type, valid from its start date until the next
 * one of the type starts.
 */
public class CustomerPrepCharge extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	/**
	 * A plain long ID, so changing the type means setting another number, not attaching an object.
	 * It is -1 until set.
	 */
	private long prepChargeTypeID;

	private double price;

	private Date startDate;

	public CustomerPrepCharge() {
		this(-1L);
	}

	public CustomerPrepCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		prepChargeTypeID = -1;
		price = 0;
		startDate = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public long getPrepChargeTypeID() {
		return prepChargeTypeID;
	}

	public void setPrepChargeTypeID(long prepChargeTypeID) {
		this.prepChargeTypeID = prepChargeTypeID;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public String toString() {
		// Identifies the charge by customer, type ID and start date and leaves out the price. Both
		// IDs print as -1 when unset, for example "customer -1, prep charge type -1".
		return "CustomerPrepCharge " + getID() + " (customer " + (customer != null ? customer.getID() : -1) + ", prep charge type " + prepChargeTypeID
				+ ", from " + startDate + ")";
	}
}
