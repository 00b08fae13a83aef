package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WearerInventory;

import java.sql.Date;

/**
 * A charge line of a wearer's item that the customer must buy ("make buy your own") because the
 * item was not returned: the wearer inventory and its date, the replacement work order and reason
 * action that caused it, from when it is chargeable, when the item came back, whether the line
 * stays as an inactive phantom, the amount and the invoice line that charged it.
 */
public class UniqueItemMBYO extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long uniqueItemID;

	private WearerInventory wearerInventory;

	private Date wearerInventoryDate;

	private long replacementWorkOrderID;

	/**
	 * Stored as an ID, not an object, unlike wearerInventory; -1 until set.
	 */
	private long replacementReasonActionID;

	private Date chargeableFrom;

	private Date returnedDate;

	private boolean inactivePhantom;

	private double amount;

	private long invoiceLineID;

	/**
	 * Defaults come from fillDefaultValues, not from field initializers, so both constructors
	 * start from the same state.
	 */
	public UniqueItemMBYO() {
		super();
		fillDefaultValues();
	}

	public UniqueItemMBYO(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 on each ID field means no record is linked; an invoiceLineID of -1 means no invoice
		// line has charged this item.
		uniqueItemID = -1;
		wearerInventory = null;
		wearerInventoryDate = null;
		replacementWorkOrderID = -1;
		replacementReasonActionID = -1;
		// Null dates mean not set, so returnedDate stays null until the item comes back.
		chargeableFrom = null;
		returnedDate = null;
		inactivePhantom = false;
		// A fresh line charges 0 and is not an inactive phantom.
		amount = 0;
		invoiceLineID = -1;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public Date getWearerInventoryDate() {
		return wearerInventoryDate;
	}

	public void setWearerInventoryDate(Date wearerInventoryDate) {
		this.wearerInventoryDate = wearerInventoryDate;
	}

	public long getReplacementWorkOrderID() {
		return replacementWorkOrderID;
	}

	public void setReplacementWorkOrderID(long replacementWorkOrderID) {
		this.replacementWorkOrderID = replacementWorkOrderID;
	}

	public long getReplacementReasonActionID() {
		return replacementReasonActionID;
	}

	public void setReplacementReasonActionID(long replacementReasonActionID) {
		this.replacementReasonActionID = replacementReasonActionID;
	}

	public Date getChargeableFrom() {
		return chargeableFrom;
	}

	public void setChargeableFrom(Date chargeableFrom) {
		this.chargeableFrom = chargeableFrom;
	}

	public Date getReturnedDate() {
		return returnedDate;
	}

	public void setReturnedDate(Date returnedDate) {
		this.returnedDate = returnedDate;
	}

	public boolean isInactivePhantom() {
		return inactivePhantom;
	}

	public void setInactivePhantom(boolean inactivePhantom) {
		this.inactivePhantom = inactivePhantom;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public long getInvoiceLineID() {
		return invoiceLineID;
	}

	public void setInvoiceLineID(long invoiceLineID) {
		this.invoiceLineID = invoiceLineID;
	}
}
