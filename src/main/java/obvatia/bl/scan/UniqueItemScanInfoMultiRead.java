package obvatia.bl.scan;

/**
 * The scan info of an item read in a multi-read (RFID) scan, as the multi-read cache keeps it.
 */
public class UniqueItemScanInfoMultiRead extends UniqueItemScanInfo {

	/**
	 * Adds no fields, so it serializes exactly the inherited data.
	 */
	private static final long serialVersionUID = 1L;
}
