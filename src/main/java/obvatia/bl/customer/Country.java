package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A country of the addresses.
 */
public class Country extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public Country() {
		super();
		fillDefaultValues();
	}

	public Country(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// the fields of a country come with the customer part
	}
}
