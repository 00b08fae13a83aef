package obvatia.bl.scan;

/**
 * An item of a multi-read batch as the inscan (single items or bundles) processes it.
 */
public class MultiReadInscanBatchContents extends MultiReadScanBatchContents {

	/**
	 * Adds no fields; only the type tells this kind apart.
	 */
	private static final long serialVersionUID = 1L;
}
