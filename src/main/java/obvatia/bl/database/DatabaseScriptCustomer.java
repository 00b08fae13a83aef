package obvatia.bl.database;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A customer an invoice script applies to (DATABASESCRIPTCUSTOMER); its ID is that of the script.
 */
public class DatabaseScriptCustomer extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The script is named by this object's own ID, so only the customer needs a field.
	 */
	private Customer customer;

	public DatabaseScriptCustomer() {
		this(-1L);
	}

	public DatabaseScriptCustomer(long ID) {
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
