package obvatia.bl.scan;

/**
 * An item of a multi-read batch as the outscan of pool items processes it.
 */
public class MultiReadOutscanPoolBatchContents extends MultiReadScanBatchContents {

	/**
	 * Adds no fields; only the type differs from its superclass.
	 */
	private static final long serialVersionUID = 1L;
}
