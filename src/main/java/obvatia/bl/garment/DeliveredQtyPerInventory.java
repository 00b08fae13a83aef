package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * The quantity delivered to a customer of a line of the wearer inventory, counted up to an
 * inventory date, with the shipment (ship commit) it was delivered by and whether (and on which
 * date) it has been invoiced.
 */
public class DeliveredQtyPerInventory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private WearerInventory wearerInventory;

	/**
	 * The delivered quantity counts deliveries up to this date only.
	 */
	private Date inventoryDate;

	private int deliveredQuantity;

	/**
	 * Only the ID of the shipment is held, not the shipment itself.
	 */
	private long shipCommitID;

	/**
	 * The flag and the date are separate fields: the date stays null until it is set, and nothing
	 * here ties it to the flag.
	 */
	private boolean invoiced;

	private Date invoiceDate;

	public DeliveredQtyPerInventory() {
		super();
		fillDefaultValues();
	}

	public DeliveredQtyPerInventory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// No customer, inventory line or dates, quantity 0, shipment -1 and not invoiced until the
		// fields are filled.
		customer = null;
		wearerInventory = null;
		inventoryDate = null;
		deliveredQuantity = 0;
		shipCommitID = -1;
		invoiced = false;
		invoiceDate = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public Date getInventoryDate() {
		return inventoryDate;
	}

	public void setInventoryDate(Date inventoryDate) {
		this.inventoryDate = inventoryDate;
	}

	public int getDeliveredQuantity() {
		return deliveredQuantity;
	}

	public void setDeliveredQuantity(int deliveredQuantity) {
		this.deliveredQuantity = deliveredQuantity;
	}

	/**
	 * @return the ID of the shipment the quantity was delivered by, -1 when not known
	 */
	public long getShipCommitID() {
		return shipCommitID;
	}

	public void setShipCommitID(long shipCommitID) {
		this.shipCommitID = shipCommitID;
	}

	public boolean isInvoiced() {
		return invoiced;
	}

	public void setInvoiced(boolean invoiced) {
		this.invoiced = invoiced;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}
}
