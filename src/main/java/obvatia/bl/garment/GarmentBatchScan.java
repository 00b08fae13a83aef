package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A garment scanned into a garment batch: the box (the sort of the batch) it went into, the kind of
 * scan (1 scanned in, 2 scanned out), when it was scanned and the date it is to be delivered.
 */
public class GarmentBatchScan extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private GarmentBatch garmentBatch;

	/**
	 * The box the garment was sorted into. It is null by default, before any box is set.
	 */
	private GarmentBatchSort garmentBatchSort;

	private long uniqueItemID;

	/**
	 * The scan type is 1 for scanned in and 2 for scanned out. The default 0 is neither of these.
	 */
	private int scanType;

	private Timestamp scanTimestamp;

	private Date deliveryDate;

	public GarmentBatchScan() {
		// An ID of -1 is an object not yet stored.
		this(-1L);
	}

	public GarmentBatchScan(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		garmentBatch = null;
		garmentBatchSort = null;
		// The item ID starts at -1, like an unstored ID, while no garment is set.
		uniqueItemID = -1;
		scanType = 0;
		scanTimestamp = null;
		deliveryDate = null;
	}

	public GarmentBatch getGarmentBatch() {
		return garmentBatch;
	}

	public void setGarmentBatch(GarmentBatch garmentBatch) {
		this.garmentBatch = garmentBatch;
	}

	public GarmentBatchSort getGarmentBatchSort() {
		return garmentBatchSort;
	}

	public void setGarmentBatchSort(GarmentBatchSort garmentBatchSort) {
		this.garmentBatchSort = garmentBatchSort;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public int getScanType() {
		return scanType;
	}

	public void setScanType(int scanType) {
		this.scanType = scanType;
	}

	public Timestamp getScanTimestamp() {
		return scanTimestamp;
	}

	public void setScanTimestamp(Timestamp scanTimestamp) {
		this.scanTimestamp = scanTimestamp;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
}
