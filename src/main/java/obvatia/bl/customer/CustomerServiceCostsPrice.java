/*
 * Holds one dated service costs price of a customer as a plain record, told apart from the
 * customer's other service costs prices by its price type. The constructors pass on to
 * PersistentObject and then reset every field through fillDefaultValues.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * The service costs a customer pays, of one price type, valid from its start date until the next
 * price of that type starts.
 */
public class CustomerServiceCostsPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Date startDate;

	private int priceType;

	private double price;

	public CustomerServiceCostsPrice() {
		// Unlike the reissue and restocking fee prices, this calls the no-argument super
		// constructor instead of passing -1, so the starting ID is whatever PersistentObject
		// gives.
		super();
		fillDefaultValues();
	}

	public CustomerServiceCostsPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		startDate = null;
		priceType = 0;
		price = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	@Override
	public String toString() {
		// The text leaves out the customer, so prices of two customers with the same type, date
		// and amount print alike.
		return "service costs price type " + priceType + " from " + startDate + ": " + price;
	}
}
