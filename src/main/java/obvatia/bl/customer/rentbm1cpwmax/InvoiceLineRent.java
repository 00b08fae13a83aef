package obvatia.bl.customer.rentbm1cpwmax;

import obvatia.bl.PersistentObject;

/**
 * What a rent invoice line by changes per week and maximum inventory was invoiced for (row of
 * INVOICELINERENT, keyed by the invoice line): the changes per week, the maximum inventory and the
 * number of wearer inventories counted.
 */
public class InvoiceLineRent extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int changesPerWeek;
	private int maxInventory;
	private int numberOfWearerInventories;

	public InvoiceLineRent() {
		this(-1L);
	}

	/**
	 * @param invoiceLineID the invoice line, which is the key
	 */
	public InvoiceLineRent(long invoiceLineID) {
		// The ID is the invoice line's ID, so there is one row per invoice line.
		super(invoiceLineID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// These are counts, so they default to 0 and not to the -1 used for unset IDs.
		changesPerWeek = 0;
		maxInventory = 0;
		numberOfWearerInventories = 0;
	}

	public int getChangesPerWeek() {
		return changesPerWeek;
	}

	public void setChangesPerWeek(int changesPerWeek) {
		this.changesPerWeek = changesPerWeek;
	}

	public int getMaxInventory() {
		return maxInventory;
	}

	public void setMaxInventory(int maxInventory) {
		this.maxInventory = maxInventory;
	}

	public int getNumberOfWearerInventories() {
		return numberOfWearerInventories;
	}

	public void setNumberOfWearerInventories(int numberOfWearerInventories) {
		this.numberOfWearerInventories = numberOfWearerInventories;
	}
}
