package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The efficiency check record of a customer; there is one per customer.
 */
public class CustomerEfficiencyCheck extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The customer this record belongs to, held besides the object's ID; null until set.
	 */
	private Customer customer;

	public CustomerEfficiencyCheck() {
		this(-1L);
	}

	public CustomerEfficiencyCheck(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
