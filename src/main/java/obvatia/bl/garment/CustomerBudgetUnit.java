package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.Customer;

/**
 * A budget unit that a customer uses: the ID of the object is that of the budget unit, with its
 * code and description; it belongs to the customer.
 */
public class CustomerBudgetUnit extends PersistentObjectDesc implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private String code;

	public CustomerBudgetUnit() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID is that of the budget unit, not of the customer.
	 */
	public CustomerBudgetUnit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Resets only the fields of this class.
		customer = null;
		code = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
