package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A credit on a line of the inventory of a wearer: garments of the line that were returned before
 * the period they were billed for ended, with the quantity and the amount to be credited from a
 * date on; it stays open until an invoice credits it.
 */
public class WearerInventoryCredit extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WearerInventory wearerInventory;

	private long wearerID;

	/**
	 * The day from which the quantity and amount are credited; null on a new credit until it is
	 * set.
	 */
	private Date dateFrom;

	private double quantity;

	private double amount;

	/**
	 * True once an invoice credited the amount.
	 */
	private boolean credited;

	public WearerInventoryCredit() {
		// ID -1 marks a credit that is not stored yet.
		this(-1L);
	}

	public WearerInventoryCredit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearerInventory = null;
		wearerID = -1L;
		dateFrom = null;
		quantity = 0;
		amount = 0;
		// A new credit starts open, so its amount has not been credited by any invoice yet.
		credited = false;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public long getWearerID() {
		return wearerID;
	}

	public void setWearerID(long wearerID) {
		this.wearerID = wearerID;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public boolean isCredited() {
		return credited;
	}

	public void setCredited(boolean credited) {
		this.credited = credited;
	}
}
