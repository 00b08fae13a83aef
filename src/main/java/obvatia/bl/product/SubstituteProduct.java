package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A product that is issued in place of the product ordered when that one is not in stock.
 */
public class SubstituteProduct extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds no fields of its own, so the ID passed to the constructor is all a substitute carries.
	 */
	public SubstituteProduct() {
		this(-1L);
	}

	public SubstituteProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// the substitute is known by its ID alone
	}
}
