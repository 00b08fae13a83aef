package obvatia.bl.delivery;

/**
 * Rules on what may be done with a packing note in its present state: a note is processed once its
 * status (type "PN") has code 30, and parked while an employee has parked it. With the customer
 * packing note module a processed note can still be printed for the customer.
 */
public final class PackingNoteHelper {

	/** Code of the status of a processed packing note. */
	private static final String STATUS_PROCESSED = "30";

	/**
	 * The three action codes are what getPrintOrProcessAction returns to callers, so their values
	 * 0, 1 and 2 must not change.
	 */
	private static final int ACTION_NONE = 0;

	private static final int ACTION_PROCESS = 1;

	private static final int ACTION_PRINT = 2;

	private PackingNoteHelper() {
	}

	/**
	 * Whether the note may be processed (not processed, not parked) or, with the customer packing
	 * note module, printed.
	 */
	public static boolean isAllowedToProcessOrPrint(PackingNote packingNote, boolean hasCustomerPackingNoteModule) {
		return getPrintOrProcessAction(packingNote, hasCustomerPackingNoteModule) != ACTION_NONE;
	}

	/**
	 * Whether the note may be parked: it is neither processed nor parked already.
	 */
	public static boolean isAllowedToBeParked(PackingNote packingNote) {
		return !isProcessed(packingNote) && !isParked(packingNote);
	}

	/**
	 * 1 when the note is to be processed, 2 when it is processed and can be printed for the
	 * customer (customer packing note module), else 0.
	 */
	public static int getPrintOrProcessAction(PackingNote packingNote, boolean hasCustomerPackingNoteModule) {
		// A processed note is checked first. It is never offered for processing again, whether
		// parked or not, and only printing can remain.
		if (isProcessed(packingNote)) {
			return hasCustomerPackingNoteModule ? ACTION_PRINT : ACTION_NONE;
		}
		return isParked(packingNote) ? ACTION_NONE : ACTION_PROCESS;
	}

	/**
	 * A note without a status counts as not processed.
	 */
	private static boolean isProcessed(PackingNote packingNote) {
		return packingNote.getStatus() != null && STATUS_PROCESSED.equals(packingNote.getStatus().getCode());
	}

	/**
	 * An employee reference with ID 0 or below does not count as parked.
	 */
	private static boolean isParked(PackingNote packingNote) {
		return packingNote.getParkedByEmployee() != null && packingNote.getParkedByEmployee().getID() > 0;
	}
}
