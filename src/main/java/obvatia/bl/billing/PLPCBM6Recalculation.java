package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * Marks a product list line whose billing-method-6 quantities are to be recalculated
 * (PLPCBM6RECALCULATION; the ID is the line's) and whether that has been done.
 */
public class PLPCBM6Recalculation extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private boolean processed;

	public PLPCBM6Recalculation() {
		super();
		fillDefaultValues();
	}

	public PLPCBM6Recalculation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Both constructors call this, so a new mark always starts with processed false.
	 */
	@Override
	public void fillDefaultValues() {
		processed = false;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}
}
