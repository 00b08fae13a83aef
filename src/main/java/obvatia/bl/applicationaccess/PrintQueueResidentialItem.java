/*
 * Holds one print job of a residential client as plain state: the IDs of the user group, the
 * client delivery note and the document type, the amount and fuel cost amount as doubles, and two
 * flags, processed and invoiced. The two flags are separate fields with their own setters, so an
 * item can be processed while still not invoiced. Both constructors reset all fields through
 * fillDefaultValues.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A print job of a residential client (a user group of the web portal): the document of a client
 * delivery note to print, with the amount and fuel cost amount to invoice for it.
 */
public class PrintQueueResidentialItem extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long userGroupID;

	private long clientDeliveryNoteID;

	private long userGroupDocTypeID;

	private double amount;

	private double fuelCostAmount;

	private boolean processed;

	private boolean invoiced;

	public PrintQueueResidentialItem() {
		super();
		fillDefaultValues();
	}

	public PrintQueueResidentialItem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The three IDs start at -1 when unset, the amounts at 0 and both flags at false, so a new
		// item counts as neither processed nor invoiced.
		userGroupID = -1;
		clientDeliveryNoteID = -1;
		userGroupDocTypeID = -1;
		amount = 0;
		fuelCostAmount = 0;
		processed = false;
		invoiced = false;
	}

	public long getUserGroupID() {
		return userGroupID;
	}

	public void setUserGroupID(long userGroupID) {
		this.userGroupID = userGroupID;
	}

	public long getClientDeliveryNoteID() {
		return clientDeliveryNoteID;
	}

	public void setClientDeliveryNoteID(long clientDeliveryNoteID) {
		this.clientDeliveryNoteID = clientDeliveryNoteID;
	}

	public long getUserGroupDocTypeID() {
		return userGroupDocTypeID;
	}

	public void setUserGroupDocTypeID(long userGroupDocTypeID) {
		this.userGroupDocTypeID = userGroupDocTypeID;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getFuelCostAmount() {
		return fuelCostAmount;
	}

	public void setFuelCostAmount(double fuelCostAmount) {
		this.fuelCostAmount = fuelCostAmount;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public boolean isInvoiced() {
		return invoiced;
	}

	public void setInvoiced(boolean invoiced) {
		this.invoiced = invoiced;
	}
}
