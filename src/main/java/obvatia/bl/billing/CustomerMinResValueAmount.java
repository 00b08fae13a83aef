/*
 * Holds one amount for one customer, the customer kept by its ID alone; both constructors start it
 * at customer ID -1 and an amount of 0.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * The minimum residual value amount charged to a customer for a lost or returned garment.
 */
public class CustomerMinResValueAmount extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerID;

	/**
	 * A plain double with no check on sign or size in its setter.
	 */
	private double minResValueAmount;

	public CustomerMinResValueAmount() {
		super();
		fillDefaultValues();
	}

	public CustomerMinResValueAmount(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		minResValueAmount = 0;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public double getMinResValueAmount() {
		return minResValueAmount;
	}

	public void setMinResValueAmount(double minResValueAmount) {
		this.minResValueAmount = minResValueAmount;
	}
}
