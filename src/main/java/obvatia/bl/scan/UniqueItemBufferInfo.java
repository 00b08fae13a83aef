/*
 * Records one stay of a unique item in a production process buffer. It holds when the item entered
 * and left, when it was last scanned there and how many scans it had. Both constructors run
 * fillDefaultValues, so a new record has no item (ID -1), no buffer, no timestamps and a scan
 * count of 0. The item is held as a bare ID while the buffer is held as an object.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * The stay of a unique item in a buffer of the production process (UNIQUEITEMBUFFERINFO): when it
 * entered and left the buffer (null while in it) and how often it was scanned there.
 */
public class UniqueItemBufferInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 until setUniqueItemID assigns the item. It is a plain ID, so no item object is reachable
	 * from this record.
	 */
	private long uniqueItemID;

	private ProductionProcessBuffer productionProcessBuffer;

	private Timestamp entryTimestamp;

	private Timestamp exitTimestamp;

	private Timestamp lastScanTimestamp;

	/**
	 * Starts at 0. Only the setter changes it, so any count kept here and lastScanTimestamp are
	 * both whatever the caller last wrote.
	 */
	private int numberOfScans;

	public UniqueItemBufferInfo() {
		super();
		fillDefaultValues();
	}

	public UniqueItemBufferInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueItemID = -1;
		productionProcessBuffer = null;
		entryTimestamp = null;
		exitTimestamp = null;
		lastScanTimestamp = null;
		numberOfScans = 0;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public ProductionProcessBuffer getProductionProcessBuffer() {
		return productionProcessBuffer;
	}

	public void setProductionProcessBuffer(ProductionProcessBuffer productionProcessBuffer) {
		this.productionProcessBuffer = productionProcessBuffer;
	}

	public Timestamp getEntryTimestamp() {
		return entryTimestamp;
	}

	public void setEntryTimestamp(Timestamp entryTimestamp) {
		this.entryTimestamp = entryTimestamp;
	}

	public Timestamp getExitTimestamp() {
		return exitTimestamp;
	}

	public void setExitTimestamp(Timestamp exitTimestamp) {
		this.exitTimestamp = exitTimestamp;
	}

	public Timestamp getLastScanTimestamp() {
		return lastScanTimestamp;
	}

	public void setLastScanTimestamp(Timestamp lastScanTimestamp) {
		this.lastScanTimestamp = lastScanTimestamp;
	}

	public int getNumberOfScans() {
		return numberOfScans;
	}

	public void setNumberOfScans(int numberOfScans) {
		this.numberOfScans = numberOfScans;
	}
}
