package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A line of an active stock delivery: the item (by its code) or quantity picked for it, and whether
 * it was picked by the emergency procedure.
 */
public class ActiveStockDeliveryDetail extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the delivery's ID, not the delivery itself; -1 until set.
	 */
	private long activeStockDeliveryID;

	/**
	 * The code of the picked item, or null; a line carries either an item or a quantity.
	 */
	private String uniqueItemCode;

	private int quantity;

	/**
	 * True for a pick by the emergency procedure; false by default.
	 */
	private boolean emergency;

	public ActiveStockDeliveryDetail() {
		super();
		fillDefaultValues();
	}

	public ActiveStockDeliveryDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		activeStockDeliveryID = -1;
		uniqueItemCode = null;
		quantity = 0;
		emergency = false;
	}

	public long getActiveStockDeliveryID() {
		return activeStockDeliveryID;
	}

	public void setActiveStockDeliveryID(long activeStockDeliveryID) {
		this.activeStockDeliveryID = activeStockDeliveryID;
	}

	public String getUniqueItemCode() {
		return uniqueItemCode;
	}

	public void setUniqueItemCode(String uniqueItemCode) {
		this.uniqueItemCode = uniqueItemCode;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public boolean isEmergency() {
		return emergency;
	}

	public void setEmergency(boolean emergency) {
		this.emergency = emergency;
	}
}
