/*
 * Stores one average per customer, distribution point, product, size and day of the week as a
 * persistent record with plain accessors. Nothing here computes the average or checks the keys.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * The average quantity of a product and size delivered to a distribution point of a customer on a
 * day of the week (DELIVERYAVERAGE).
 */
public class DeliveryAverage extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerID;

	private long distributionPointID;

	private long productID;

	private long sizeDefinitionID;

	/**
	 * Day of the week as an int; it is 0 until set, and its range is not checked here.
	 */
	private int dayOfWeek;

	/**
	 * The average is a double, unlike the int quantity of DeliveryHistory; it is 0 until set.
	 */
	private double averageAmount;

	public DeliveryAverage() {
		super();
		fillDefaultValues();
	}

	public DeliveryAverage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		distributionPointID = -1;
		productID = -1;
		sizeDefinitionID = -1;
		dayOfWeek = 0;
		averageAmount = 0;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public double getAverageAmount() {
		return averageAmount;
	}

	public void setAverageAmount(double averageAmount) {
		this.averageAmount = averageAmount;
	}
}
