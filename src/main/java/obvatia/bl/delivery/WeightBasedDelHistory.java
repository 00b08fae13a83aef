/*
 * Holds one delivered-weight record as a plain persistent bean. Both constructors reset every
 * field through fillDefaultValues, and callers then fill in the customer, department, weighing
 * category, date and weight through the setters.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The weight of a weighing category delivered to a customer's department on a date, for the
 * customers delivered by weight.
 */
public class WeightBasedDelHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerID;
	private long departmentID;
	private long weighingCategoryID;
	private Date deliveryDate;
	private double deliveredWeight;

	public WeightBasedDelHistory() {
		// Delegates with ID -1, so a new record and one built with an ID start from the same
		// defaults.
		this(-1L);
	}

	public WeightBasedDelHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Both constructors call this, and calling it again clears a record back to these values.
	 */
	@Override
	public void fillDefaultValues() {
		customerID = -1;
		departmentID = -1;
		weighingCategoryID = -1;
		deliveryDate = null;
		deliveredWeight = 0;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(long departmentID) {
		this.departmentID = departmentID;
	}

	public long getWeighingCategoryID() {
		return weighingCategoryID;
	}

	public void setWeighingCategoryID(long weighingCategoryID) {
		this.weighingCategoryID = weighingCategoryID;
	}

	/**
	 * Returns null until a date has been set.
	 */
	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public double getDeliveredWeight() {
		return deliveredWeight;
	}

	public void setDeliveredWeight(double deliveredWeight) {
		this.deliveredWeight = deliveredWeight;
	}
}
