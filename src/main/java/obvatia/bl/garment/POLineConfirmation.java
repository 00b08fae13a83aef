package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * A confirmation of a purchase order line by its supplier: when it was recorded and the quantity
 * of the line confirmed by then. The user who recorded it is the user of the record.
 */
public class POLineConfirmation extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * No user field is kept: the user who recorded the confirmation is the user of the record.
	 */
	private PurchaseOrderLine purchaseOrderLine;

	/**
	 * When the confirmation was recorded, with time of day, unlike the header confirmation's date.
	 */
	private Timestamp confirmationTimestamp;

	/**
	 * The quantity of the line confirmed as of the timestamp; 0 until set.
	 */
	private int quantityConfirmed;

	public POLineConfirmation() {
		super();
		fillDefaultValues();
	}

	public POLineConfirmation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		purchaseOrderLine = null;
		confirmationTimestamp = null;
		quantityConfirmed = 0;
	}

	public PurchaseOrderLine getPurchaseOrderLine() {
		return purchaseOrderLine;
	}

	public void setPurchaseOrderLine(PurchaseOrderLine purchaseOrderLine) {
		this.purchaseOrderLine = purchaseOrderLine;
	}

	public Timestamp getConfirmationTimestamp() {
		return confirmationTimestamp;
	}

	public void setConfirmationTimestamp(Timestamp confirmationTimestamp) {
		this.confirmationTimestamp = confirmationTimestamp;
	}

	public int getQuantityConfirmed() {
		return quantityConfirmed;
	}

	public void setQuantityConfirmed(int quantityConfirmed) {
		this.quantityConfirmed = quantityConfirmed;
	}
}
