package obvatia.bl.scan;

/**
 * An item of a multi-read batch as the continuous inscan and rewash process it.
 */
public class MultiReadInscanContinuousBatchContents extends MultiReadScanBatchContents {

	/**
	 * Adds no fields; only the type differs from its superclass.
	 */
	private static final long serialVersionUID = 1L;
}
