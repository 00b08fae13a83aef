package obvatia.bl.scan;

/**
 * A pool item: a unique item that belongs to no wearer (poolItem 1).
 */
public class UniqueItemPool extends UniqueItem {

	private static final long serialVersionUID = 1L;

	public UniqueItemPool() {
		super();
	}

	public UniqueItemPool(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// Superclass defaults come first, so poolItem 1 replaces any value they set.
		super.fillDefaultValues();
		setPoolItem(1);
	}
}
