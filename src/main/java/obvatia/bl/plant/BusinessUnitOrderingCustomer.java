/*
 * Joins a business unit, a customer and a contact person in one persistent row. The no-argument
 * constructor uses ID -1, and both constructors let fillDefaultValues clear all three links to
 * null. The setters only assign, so nothing checks that the contact person belongs to the
 * customer.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Customer;

/**
 * A customer that a business unit orders for, with the contact person that receives the orders.
 */
public class BusinessUnitOrderingCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;
	private Customer customer;
	private ContactPerson contactPerson;

	public BusinessUnitOrderingCustomer() {
		this(-1L);
	}

	public BusinessUnitOrderingCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Can also be called later to reset the row, which drops all three links.
	 */
	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		customer = null;
		contactPerson = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public ContactPerson getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(ContactPerson contactPerson) {
		this.contactPerson = contactPerson;
	}
}
