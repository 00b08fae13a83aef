package obvatia.bl.scan;

/**
 * An OR pack with its own ID code: a unique item whose contents are put together and sterilized
 * as one pack.
 */
public class UniqueORPack extends UniqueItem {

	private static final long serialVersionUID = 1L;

	/**
	 * Overrides no defaults, so poolItem keeps whatever the superclass sets.
	 */
	public UniqueORPack() {
		super();
	}

	public UniqueORPack(long ID) {
		super(ID);
	}
}
