package obvatia.bl.customer;

import obvatia.bl.IPOChild;

/**
 * The price of a special charge in a general price list.
 */
public class GeneralSpecialChargePrice extends GenericSpecialChargePrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * No fields of its own; the constructors call the inherited fillDefaultValues.
	 */
	public GeneralSpecialChargePrice() {
		super();
		fillDefaultValues();
	}

	public GeneralSpecialChargePrice(long ID) {
		super(ID);
		fillDefaultValues();
	}
}
