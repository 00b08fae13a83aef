package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WearerInventory;

import java.sql.Date;

/**
 * A non-unique garment of a wearer inventory bought out by the customer (MBYO): the inventory date it
 * belongs to, the replacement work order that caused it, the date from which it is charged, the
 * amount and the invoice line that charged it (-1 while not invoiced).
 */
public class NonUniqueItemMBYO extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long nonUniqueItemID;

	private WearerInventory wearerInventory;

	private Date wearerInventoryDate;

	private long replacementWorkOrderNumber;

	private Date chargeAfterDate;

	private double amount;

	private long invoiceLineID;

	public NonUniqueItemMBYO() {
		super();
		// Both constructors end here, so a new object starts from these values whether or not an
		// ID is given.
		fillDefaultValues();
	}

	public NonUniqueItemMBYO(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 marks that no non-unique item is set yet.
		nonUniqueItemID = -1;
		wearerInventory = null;
		wearerInventoryDate = null;
		// 0 until a replacement work order is set.
		replacementWorkOrderNumber = 0;
		chargeAfterDate = null;
		amount = 0;
		// Stays -1 until an invoice line charges the item. RepairHistory and ResidentialRepair use
		// 0 for "not invoiced" instead, so a check written for one class does not carry over to
		// the other.
		invoiceLineID = -1;
	}

	public long getNonUniqueItemID() {
		return nonUniqueItemID;
	}

	public void setNonUniqueItemID(long nonUniqueItemID) {
		this.nonUniqueItemID = nonUniqueItemID;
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

	public long getReplacementWorkOrderNumber() {
		return replacementWorkOrderNumber;
	}

	public void setReplacementWorkOrderNumber(long replacementWorkOrderNumber) {
		this.replacementWorkOrderNumber = replacementWorkOrderNumber;
	}

	public Date getChargeAfterDate() {
		return chargeAfterDate;
	}

	public void setChargeAfterDate(Date chargeAfterDate) {
		this.chargeAfterDate = chargeAfterDate;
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
