package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A light reference to a customer that other records hold: its ID with the number and name to
 * show, without loading the customer.
 */
public class CustomerLink extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerNumber;

	private String name;

	public CustomerLink() {
		this(-1L);
	}

	public CustomerLink(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerNumber = 0;
		name = null;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The customer the link refers to (the same ID), holding only its number and name.
	 */
	public Customer getCustomer() {
		// A new Customer is made on each call, so changes to it never reach the link. Fields other
		// than ID, number and name hold whatever new Customer(ID) gives them.
		Customer customer = new Customer(getID());
		customer.setNumber(customerNumber);
		customer.setName(name);
		return customer;
	}
}
