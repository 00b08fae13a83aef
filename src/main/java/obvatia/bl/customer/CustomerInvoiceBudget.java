/*
 * Holds one monthly invoicing budget of a customer. The constructors end in fillDefaultValues,
 * which zeroes year, month and quantity and clears the customer.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The quantity a customer is budgeted to be invoiced for in one month of a year.
 */
public class CustomerInvoiceBudget extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private int year;

	/**
	 * Stored as given, with no 1 to 12 check. Keeping the value in range is up to the caller.
	 */
	private int month;

	private int quantity;

	public CustomerInvoiceBudget() {
		this(-1L);
	}

	public CustomerInvoiceBudget(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		year = 0;
		month = 0;
		quantity = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public String toString() {
		// Joins year and month without padding, so month 3 prints as "/3". A missing customer
		// prints as -1, and the quantity is left out.
		return "CustomerInvoiceBudget " + getID() + " (customer " + (customer != null ? customer.getID() : -1) + ", " + year + "/" + month + ")";
	}
}
