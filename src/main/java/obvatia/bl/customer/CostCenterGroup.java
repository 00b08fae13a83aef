/*
 * Holds a group of a customer's cost centers, with its code, description and invoice address. Both
 * constructors reset the fields through fillDefaultValues. This class does not override equals or
 * hashCode, so it keeps whatever equality PersistentObject defines.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A group of cost centers of a customer, invoiced together to the invoice address of the group.
 */
public class CostCenterGroup extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private String code;

	private String description;

	private Address invoiceAddress;

	public CostCenterGroup() {
		super();
		fillDefaultValues();
	}

	public CostCenterGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		code = null;
		description = null;
		// The group's invoice address starts null; this class leaves it to callers to decide what
		// a missing address means.
		invoiceAddress = null;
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

	public Address getInvoiceAddress() {
		return invoiceAddress;
	}

	public void setInvoiceAddress(Address invoiceAddress) {
		this.invoiceAddress = invoiceAddress;
	}

	@Override
	public String toString() {
		// A null code prints as "cost center group null".
		return "cost center group " + code;
	}
}
