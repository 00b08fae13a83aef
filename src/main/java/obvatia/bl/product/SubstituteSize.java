package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A size that is issued in place of the size ordered when that one is not in stock.
 */
public class SubstituteSize extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds no fields of its own, so the ID passed to the constructor is all a substitute carries.
	 */
	public SubstituteSize() {
		this(-1L);
	}

	public SubstituteSize(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// the substitute is known by its ID alone
	}
}
