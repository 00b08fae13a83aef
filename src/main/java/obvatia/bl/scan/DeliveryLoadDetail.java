/*
 * A delivery load line held as mutable fields; both constructors call fillDefaultValues after the
 * superclass constructor, so the load, item, wearer and sort position start as -1 and both
 * quantities as 0. Every link here is a plain long ID, not an object, so reading the item, wearer
 * or sort position takes a lookup elsewhere.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/**
 * A line of a delivery load: an item (or a quantity) for a wearer, the sort position it is sorted
 * to, and how much of it was delivered.
 */
public class DeliveryLoadDetail extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long deliveryLoadID;

	private long uniqueItemID;

	private long wearerID;

	private long sortPositionID;

	private int quantity;

	/**
	 * Set on its own and never compared with quantity; for quantity 5 and quantityDelivered 3, the
	 * difference of 2 is not stored here and has to be computed by the caller.
	 */
	private int quantityDelivered;

	public DeliveryLoadDetail() {
		super();
		fillDefaultValues();
	}

	public DeliveryLoadDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		deliveryLoadID = -1;
		uniqueItemID = -1;
		wearerID = -1;
		sortPositionID = -1;
		quantity = 0;
		quantityDelivered = 0;
	}

	public long getDeliveryLoadID() {
		return deliveryLoadID;
	}

	public void setDeliveryLoadID(long deliveryLoadID) {
		this.deliveryLoadID = deliveryLoadID;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public long getWearerID() {
		return wearerID;
	}

	public void setWearerID(long wearerID) {
		this.wearerID = wearerID;
	}

	public long getSortPositionID() {
		return sortPositionID;
	}

	public void setSortPositionID(long sortPositionID) {
		this.sortPositionID = sortPositionID;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getQuantityDelivered() {
		return quantityDelivered;
	}

	public void setQuantityDelivered(int quantityDelivered) {
		this.quantityDelivered = quantityDelivered;
	}
}
