/*
 * A data record linking a client category to an inventory category, with an invoicing code and a
 * capped amount. Callers fill it through the setters, and both constructors reset its four fields
 * to the defaults in fillDefaultValues.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * An inventory category of a client category: to whom it is invoiced and the capped amount above
 * which the client pays the excess.
 */
public class ClientCategoryInventory extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Parent client category, held by ID only; -1 until setClientCategoryID is called.
	 */
	private long clientCategoryID;
	private InventoryCategory inventoryCategory;
	/**
	 * An int code whose values are defined outside this class; 0 by default.
	 */
	private int invoiceTo;
	/**
	 * Stored as a double, so amounts carry binary rounding; 0 by default.
	 */
	private double cappedAmount;

	public ClientCategoryInventory() {
		super();
		fillDefaultValues();
	}

	public ClientCategoryInventory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		clientCategoryID = -1;
		inventoryCategory = null;
		invoiceTo = 0;
		cappedAmount = 0;
	}

	public long getClientCategoryID() {
		return clientCategoryID;
	}

	public void setClientCategoryID(long clientCategoryID) {
		this.clientCategoryID = clientCategoryID;
	}

	public InventoryCategory getInventoryCategory() {
		return inventoryCategory;
	}

	public void setInventoryCategory(InventoryCategory inventoryCategory) {
		this.inventoryCategory = inventoryCategory;
	}

	public int getInvoiceTo() {
		return invoiceTo;
	}

	public void setInvoiceTo(int invoiceTo) {
		this.invoiceTo = invoiceTo;
	}

	public double getCappedAmount() {
		return cappedAmount;
	}

	public void setCappedAmount(double cappedAmount) {
		this.cappedAmount = cappedAmount;
	}
}
