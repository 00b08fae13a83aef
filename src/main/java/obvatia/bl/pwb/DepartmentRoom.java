/*
 * Persistent room record that links its department by ID and its distribution point by object
 * reference. Both constructors run fillDefaultValues after the superclass constructor, so a new
 * room has no department and no point until a caller sets them.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;

/**
 * A room of a department of a customer, with the distribution point its residents' items are
 * delivered to.
 */
public class DepartmentRoom extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long departmentID;
	private String roomNumber;
	private DistributionPoint distributionPoint;

	/**
	 * Calls super() rather than passing an ID, so the ID comes from the superclass no-argument
	 * constructor.
	 */
	public DepartmentRoom() {
		super();
		fillDefaultValues();
	}

	public DepartmentRoom(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Starts at -1, not the field default 0, so an unset department reads -1.
		departmentID = -1;
		roomNumber = null;
		distributionPoint = null;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(long departmentID) {
		this.departmentID = departmentID;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}
}
