/*
 * Holds a customer's name, a container count, and debtor and master account ids as a mutable bean
 * on PersistentResource parameterised with Customer, with no validation.
 */
package obvatia.rest.entities;

import obvatia.bl.customer.Customer;

public class CustomerResource extends PersistentResource<Customer> {

	private String name;
	/**
	 * ownedContainer is an int, not a boolean, so the setter accepts any value, and an unset value
	 * reads 0.
	 */
	private int ownedContainer;
	private long debtorID;
	private long masterAccountID;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOwnedContainer() {
		return ownedContainer;
	}

	public void setOwnedContainer(int ownedContainer) {
		this.ownedContainer = ownedContainer;
	}

	public long getDebtorID() {
		return debtorID;
	}

	public void setDebtorID(long debtorID) {
		this.debtorID = debtorID;
	}

	public long getMasterAccountID() {
		return masterAccountID;
	}

	public void setMasterAccountID(long masterAccountID) {
		this.masterAccountID = masterAccountID;
	}

}
