/*
 * Holds one dated special charge price of a customer as a plain record that refers to the customer
 * and the special charge by ID rather than by object. The fixed price, the percentage and the
 * minimum and maximum amounts are stored side by side. The class applies none of them, so both the
 * bounds and the choice between price and percentage are left to the code that uses it.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The price of a special charge for a customer, valid from its start date until the next price
 * of the same special charge starts: a fixed price or a percentage, kept between a minimum and a
 * maximum amount.
 */
public class CustomerSpecialChargePrice extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerID;

	private long specialChargeID;

	private Date startDate;

	private double price;

	private double percentage;

	private double minimumAmount;

	private double maximumAmount;

	public CustomerSpecialChargePrice() {
		super();
		fillDefaultValues();
	}

	public CustomerSpecialChargePrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both IDs start at -1, the value this record holds while no customer or special charge is
		// set.
		customerID = -1;
		specialChargeID = -1;
		startDate = null;
		price = 0;
		percentage = 0;
		minimumAmount = 0;
		maximumAmount = 0;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getSpecialChargeID() {
		return specialChargeID;
	}

	public void setSpecialChargeID(long specialChargeID) {
		this.specialChargeID = specialChargeID;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public double getMinimumAmount() {
		return minimumAmount;
	}

	public void setMinimumAmount(double minimumAmount) {
		this.minimumAmount = minimumAmount;
	}

	public double getMaximumAmount() {
		return maximumAmount;
	}

	public void setMaximumAmount(double maximumAmount) {
		this.maximumAmount = maximumAmount;
	}

	@Override
	public String toString() {
		// The text shows only the fixed price, not the percentage or the bounds.
		return "customer " + customerID + ", special charge " + specialChargeID + ", from " + startDate + ": " + price;
	}
}
