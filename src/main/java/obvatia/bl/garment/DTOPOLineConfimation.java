package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * A confirmation of a line of a purchase order as it is shown with the purchase order: the line,
 * when the supplier confirmed it and how many, and the name of the user who entered the
 * confirmation.
 */
public class DTOPOLineConfimation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long purchaseOrderLineID;

	/**
	 * A Timestamp, so it keeps the time of the confirmation as well as the day.
	 */
	private Timestamp confirmationTimestamp;

	private int quantityConfirmed;

	/**
	 * Held as text for display rather than as a reference to the user.
	 */
	private String userName;

	public DTOPOLineConfimation() {
		super();
		fillDefaultValues();
	}

	/**
	 * @param ID the ID of the confirmation
	 */
	public DTOPOLineConfimation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 marks a confirmation not yet tied to a purchase order line; there is no timestamp or
		// user and a quantity of 0 until the fields are filled.
		purchaseOrderLineID = -1;
		confirmationTimestamp = null;
		quantityConfirmed = 0;
		userName = null;
	}

	public long getPurchaseOrderLineID() {
		return purchaseOrderLineID;
	}

	public void setPurchaseOrderLineID(long purchaseOrderLineID) {
		this.purchaseOrderLineID = purchaseOrderLineID;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
