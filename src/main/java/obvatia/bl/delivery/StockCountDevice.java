/*
 * Ties a device code and description to one Customer; nothing here checks the code or description.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A hand-held device with which a customer counts its stock (STOCKCOUNTDEVICE), by its code.
 */
public class StockCountDevice extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private String code;

	private String description;

	public StockCountDevice() {
		this(-1L);
	}

	public StockCountDevice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		code = null;
		description = null;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Prints the code as it stands and -1 for a missing customer; e.g. a device with a null code
	 * and no customer gives "stock count device null of customer -1" rather than an exception.
	 */
	@Override
	public String toString() {
		return "stock count device " + code + " of customer " + (customer != null ? customer.getID() : -1);
	}
}
