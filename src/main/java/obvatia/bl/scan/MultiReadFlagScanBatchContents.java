package obvatia.bl.scan;

/**
 * An item of a multi-read batch as the flag scan processes it.
 */
public class MultiReadFlagScanBatchContents extends MultiReadScanBatchContents {

	/**
	 * Adds no fields; only the type differs from its superclass.
	 */
	private static final long serialVersionUID = 1L;
}
