/*
 * Flat serializable row for a web list of rooms. It carries the department as an ID and a
 * description rather than as a linked object, and it is set and read only through accessors.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

import java.io.Serializable;

/**
 * A room of a department as the web portal lists it.
 */
public class DepartmentRoomWeb implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All four fields keep Java defaults (0 or null) until a setter runs; nothing checks that
	 * departmentID and departmentDescription agree.
	 */
	private long departmentRoomID;
	private String roomNumber;
	private long departmentID;
	private String departmentDescription;

	public long getDepartmentRoomID() {
		return departmentRoomID;
	}

	public void setDepartmentRoomID(long departmentRoomID) {
		this.departmentRoomID = departmentRoomID;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(long departmentID) {
		this.departmentID = departmentID;
	}

	public String getDepartmentDescription() {
		return departmentDescription;
	}

	public void setDepartmentDescription(String departmentDescription) {
		this.departmentDescription = departmentDescription;
	}
}
