package obvatia.bl.ors;

/**
 * A cart as it is found by its ID, code or number when it is scanned, handed to the processing of
 * the packs on it.
 */
public class CartInfo extends Cart {

	private static final long serialVersionUID = 1L;

	public CartInfo() {
		// Fields start at the Cart defaults; CartInfo adds none of its own.
		super();
	}

	public CartInfo(long ID) {
		super(ID);
	}
}
