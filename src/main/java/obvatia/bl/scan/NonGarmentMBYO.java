/*
 * Records one bought-out non-garment item of a wearer inventory as a persistent bean with a
 * sequence, two dates, an amount and an invoice line ID. Both constructors call fillDefaultValues.
 * That sets the inventory and both dates to null, the sequence and amount to 0, and invoiceLineID
 * to -1.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WearerInventory;

import java.sql.Date;

/**
 * A non-garment item of a wearer inventory bought out by the customer (MBYO): the amount charged for it
 * and the invoice line that charged it (-1 while not invoiced).
 */
public class NonGarmentMBYO extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private WearerInventory wearerInventory;

	/**
	 * A long starting at 0, with no check here that it is unique within the inventory.
	 */
	private long sequence;

	private Date mbyoDate;

	private double amount;

	/**
	 * invoiceDate and invoiceLineID are separate fields, and setting one does not set the other.
	 */
	private Date invoiceDate;

	private long invoiceLineID;

	public NonGarmentMBYO() {
		super();
		fillDefaultValues();
	}

	public NonGarmentMBYO(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearerInventory = null;
		sequence = 0;
		mbyoDate = null;
		amount = 0;
		invoiceDate = null;
		invoiceLineID = -1;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public long getSequence() {
		return sequence;
	}

	public void setSequence(long sequence) {
		this.sequence = sequence;
	}

	public Date getMbyoDate() {
		return mbyoDate;
	}

	public void setMbyoDate(Date mbyoDate) {
		this.mbyoDate = mbyoDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public long getInvoiceLineID() {
		return invoiceLineID;
	}

	public void setInvoiceLineID(long invoiceLineID) {
		this.invoiceLineID = invoiceLineID;
	}
}
