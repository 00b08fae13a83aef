package obvatia.bl.applicationaccess;

import obvatia.bl.customer.Customer;

/**
 * A user instruction of one customer, with its code, its text in each language and the period it
 * applies.
 */
public class CustomerUserInstruction extends GeneralUserInstruction {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	public CustomerUserInstruction() {
		super();
	}

	public CustomerUserInstruction(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// Resets the fields of a general instruction first, then the customer, which stays null
		// until set.
		super.fillDefaultValues();
		customer = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
