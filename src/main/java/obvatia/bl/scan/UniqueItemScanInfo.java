package obvatia.bl.scan;

import java.io.Serializable;
import java.util.List;

/**
 * What a scan needs to know of the scanned item: its ID, whether it is a pool item, its product,
 * size and finishing method, the customer it is related to (-1 for none), the plant of its
 * business unit and its flags.
 */
public class UniqueItemScanInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	/**
	 * A boolean here, where the unique item classes use the numbers 1 and 2.
	 */
	private boolean poolItem;

	private long productID;

	private long sizeID;

	private long finishingMethodID;

	/**
	 * There is no default setup, so a new instance has 0 in every ID; relatedCustomerID must be
	 * set to -1 explicitly to mean no customer.
	 */
	private long relatedCustomerID;

	private long plantID;

	private List<UniqueItemFlag> flags;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isPoolItem() {
		return poolItem;
	}

	public void setPoolItem(boolean poolItem) {
		this.poolItem = poolItem;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public long getSizeID() {
		return sizeID;
	}

	public void setSizeID(long sizeID) {
		this.sizeID = sizeID;
	}

	public long getFinishingMethodID() {
		return finishingMethodID;
	}

	public void setFinishingMethodID(long finishingMethodID) {
		this.finishingMethodID = finishingMethodID;
	}

	public long getRelatedCustomerID() {
		return relatedCustomerID;
	}

	public void setRelatedCustomerID(long relatedCustomerID) {
		this.relatedCustomerID = relatedCustomerID;
	}

	public long getPlantID() {
		return plantID;
	}

	public void setPlantID(long plantID) {
		this.plantID = plantID;
	}

	public List<UniqueItemFlag> getFlags() {
		return flags;
	}

	/**
	 * Keeps the caller's list reference; flags is null until this is called.
	 */
	public void setFlags(List<UniqueItemFlag> flags) {
		this.flags = flags;
	}
}
