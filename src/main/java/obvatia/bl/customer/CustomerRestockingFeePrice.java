/*
 * Holds one dated restocking fee of a customer as a plain record shaped like the reissue price.
 * The ID goes through PersistentObject, fillDefaultValues resets the customer, price and start
 * date, and toString reports these values as text.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * The restocking fee a customer pays, valid from its start date until the next one starts.
 */
public class CustomerRestockingFeePrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private double price;

	private Date startDate;

	public CustomerRestockingFeePrice() {
		this(-1L);
	}

	public CustomerRestockingFeePrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		price = 0;
		startDate = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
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
		// Prints -1 for a missing customer, so the text can be built before setCustomer is called.
		return "CustomerRestockingFeePrice " + getID() + " (customer " + (customer != null ? customer.getID() : -1) + ", from " + startDate + ", price "
				+ price + ")";
	}
}
