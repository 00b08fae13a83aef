package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/**
 * A scan of an item on a line of a delivery load: scan type 0 for a non-pool item, another for a pool
 * item; the scan time as a long (epoch seconds).
 */
public class DeliveryLoadDetailScan extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the line and item objects, not bare IDs.
	 */
	private DeliveryLoadDetail deliveryLoadDetail;

	private UniqueItem uniqueItem;

	/**
	 * Defaults to 0, the non-pool value, so a pool scan must set it.
	 */
	private int scanType;

	/**
	 * A plain long, not a Timestamp; 0 means unset.
	 */
	private long scanTimestamp;

	public DeliveryLoadDetailScan() {
		super();
		fillDefaultValues();
	}

	public DeliveryLoadDetailScan(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		deliveryLoadDetail = null;
		uniqueItem = null;
		scanType = 0;
		scanTimestamp = 0;
	}

	public DeliveryLoadDetail getDeliveryLoadDetail() {
		return deliveryLoadDetail;
	}

	public void setDeliveryLoadDetail(DeliveryLoadDetail deliveryLoadDetail) {
		this.deliveryLoadDetail = deliveryLoadDetail;
	}

	public UniqueItem getUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(UniqueItem uniqueItem) {
		this.uniqueItem = uniqueItem;
	}

	public int getScanType() {
		return scanType;
	}

	public void setScanType(int scanType) {
		this.scanType = scanType;
	}

	public long getScanTimestamp() {
		return scanTimestamp;
	}

	public void setScanTimestamp(long scanTimestamp) {
		this.scanTimestamp = scanTimestamp;
	}
}
