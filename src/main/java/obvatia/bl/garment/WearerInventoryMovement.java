package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A recorded state of a line of the inventory of a wearer on a date, for the rent based on the
 * maximum inventory per week: the maximum and circulating quantities, the customer product line and
 * its billing type, and whether the line was in a temporary rent stop.
 */
public class WearerInventoryMovement extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WearerInventory wearerInventory;

	private long customerID;

	private long productListPerCustomerID;

	/**
	 * The date the recorded state holds from; the maximum per week is taken over the states of the
	 * line on these dates.
	 */
	private Date movementDate;

	private long billType;

	/**
	 * Counts of whole garments at the movement date, unlike the fractional quantity of a credit.
	 */
	private int maxInventory;

	private int circInventory;

	/**
	 * True when the movement records the start or end of a temporary rent stop.
	 */
	private boolean rentStop;

	public WearerInventoryMovement() {
		this(-1L);
	}

	public WearerInventoryMovement(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearerInventory = null;
		// -1 means no customer or customer product line is set yet; a bill type of 0 means none is
		// set.
		customerID = -1L;
		productListPerCustomerID = -1L;
		movementDate = null;
		billType = 0L;
		maxInventory = 0;
		circInventory = 0;
		// A new movement records no rent stop until it is set.
		rentStop = false;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getProductListPerCustomerID() {
		return productListPerCustomerID;
	}

	public void setProductListPerCustomerID(long productListPerCustomerID) {
		this.productListPerCustomerID = productListPerCustomerID;
	}

	public Date getMovementDate() {
		return movementDate;
	}

	public void setMovementDate(Date movementDate) {
		this.movementDate = movementDate;
	}

	public long getBillType() {
		return billType;
	}

	public void setBillType(long billType) {
		this.billType = billType;
	}

	public int getMaxInventory() {
		return maxInventory;
	}

	public void setMaxInventory(int maxInventory) {
		this.maxInventory = maxInventory;
	}

	public int getCircInventory() {
		return circInventory;
	}

	public void setCircInventory(int circInventory) {
		this.circInventory = circInventory;
	}

	public boolean isRentStop() {
		return rentStop;
	}

	public void setRentStop(boolean rentStop) {
		this.rentStop = rentStop;
	}
}
