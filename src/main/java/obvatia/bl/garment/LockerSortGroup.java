/*
 * Holds one numbered locker sort group of a customer as a persistent record. Both constructors
 * reset every field through fillDefaultValues, so a new group has no customer, number 0, no
 * description and is inactive until the setters fill it in.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A sort group of the lockers of a customer: the lockers of one group are sorted together. The
 * groups of a customer are numbered.
 */
public class LockerSortGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	/**
	 * The number of the group among its customer's groups. It stays 0 until set, and this class
	 * does not check it against the customer's other groups.
	 */
	private int lockerSortGroupNumber;

	private String description;

	private boolean active;

	public LockerSortGroup() {
		super();
		fillDefaultValues();
	}

	public LockerSortGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		lockerSortGroupNumber = 0;
		description = null;
		active = false;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getLockerSortGroupNumber() {
		return lockerSortGroupNumber;
	}

	public void setLockerSortGroupNumber(int lockerSortGroupNumber) {
		this.lockerSortGroupNumber = lockerSortGroupNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
