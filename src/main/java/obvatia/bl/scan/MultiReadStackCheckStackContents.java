package obvatia.bl.scan;

/**
 * An item of a stack of a multi-read batch as the stack check processes it.
 */
public class MultiReadStackCheckStackContents extends MultiReadScanBatchContents {

	private static final long serialVersionUID = 1L;
}
