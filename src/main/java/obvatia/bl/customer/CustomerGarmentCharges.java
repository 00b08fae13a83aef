package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The record of the garment charges of a customer. The ID is the ID of the customer.
 */
public class CustomerGarmentCharges extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public CustomerGarmentCharges() {
		this(-1L);
	}

	public CustomerGarmentCharges(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * There are no fields of its own, so there is nothing to reset.
	 */
	@Override
	public void fillDefaultValues() {
	}
}
