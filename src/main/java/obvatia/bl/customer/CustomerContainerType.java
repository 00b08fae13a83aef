/*
 * Links one customer to one container type through two object references, both null until set;
 * toString is the only method with logic.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.ContainerType;

/**
 * A type of container a customer's goods are delivered and picked up in.
 */
public class CustomerContainerType extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private ContainerType containerType;

	public CustomerContainerType() {
		super();
		fillDefaultValues();
	}

	public CustomerContainerType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		containerType = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public ContainerType getContainerType() {
		return containerType;
	}

	public void setContainerType(ContainerType containerType) {
		this.containerType = containerType;
	}

	@Override
	public String toString() {
		// Uses -1 for either side that is not set yet, so an unlinked object prints as "container
		// type -1 of customer -1" instead of throwing a NullPointerException.
		return "container type " + (containerType != null ? containerType.getID() : -1) + " of customer " + (customer != null ? customer.getID() : -1);
	}
}
