/*
 * Holds a work order reference number with its description, active flag and customer list. The
 * constructors set the ID and reset the fields, so a new reference is active, has no text and has
 * a null customer list.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * A reference number work orders can be given, with the customers it is used for and the date the
 * work orders of each customer are expected to be complete.
 */
public class WorkOrderReferenceNumber extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String referenceNumber;

	private String description;

	private boolean active;

	private ArrayList<WorkOrderReferenceCustomer> allReferenceCustomers;

	public WorkOrderReferenceNumber() {
		this(-1L);
	}

	public WorkOrderReferenceNumber(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		referenceNumber = null;
		description = null;
		// New references start active; this is the only field here whose default is not empty,
		// zero or false.
		active = true;
		allReferenceCustomers = null;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public ArrayList<WorkOrderReferenceCustomer> getAllReferenceCustomers() {
		return allReferenceCustomers;
	}

	public void setAllReferenceCustomers(ArrayList<WorkOrderReferenceCustomer> allReferenceCustomers) {
		this.allReferenceCustomers = allReferenceCustomers;
	}

	@Override
	public String toString() {
		// Shows an empty string for a reference without a number, so a list or combo box never
		// displays null.
		return referenceNumber == null ? "" : referenceNumber;
	}
}
