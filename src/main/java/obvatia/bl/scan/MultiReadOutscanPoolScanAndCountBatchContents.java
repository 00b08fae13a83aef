package obvatia.bl.scan;

/**
 * An item of a multi-read batch as the scan-and-count outscan of pool items processes it.
 */
public class MultiReadOutscanPoolScanAndCountBatchContents extends MultiReadScanBatchContents {

	/**
	 * Adds no fields; only the type tells this kind apart.
	 */
	private static final long serialVersionUID = 1L;
}
