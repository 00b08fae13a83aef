package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A postal address (of a customer, a plant, a supplier...).
 */
public class Address extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public Address() {
		super();
		fillDefaultValues();
	}

	public Address(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// the fields of an address come with the customer part
	}
}
