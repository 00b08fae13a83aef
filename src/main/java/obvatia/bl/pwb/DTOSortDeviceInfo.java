/*
 * Serializable row of what a sort device shows, filled field by field through setters and read
 * back through getters. Its identity rests on sortSessionLocationID alone: equals and hashCode
 * both read only that field, so the object works as a map key or set member for each location,
 * whatever its other fields hold.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

import java.io.Serializable;

/**
 * What a sort device shows for a location of a sort session: the location, its status and number of
 * items, the customer and, for a location with one client, the client, the room and department and
 * the client delivery note. Two infos are equal when they are of the same sort session location.
 */
public class DTOSortDeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field equals and hashCode read; changing it while the object sits in a HashSet or
	 * HashMap leaves it under the old hash, where lookups no longer find it.
	 */
	private long sortSessionLocationID;
	private String rowCode;
	private String positionCode;
	/**
	 * Stored as given, with no check on its range or against numberOfItems.
	 */
	private int status;
	private int numberOfItems;
	private long customerNumber;
	private String customerName;
	/**
	 * The client fields, room and department stay at 0 or null unless a caller sets them.
	 */
	private long clientNumber;
	private String clientName;
	private String clientSearchName;
	private String room;
	private int departmentNumber;
	private String departmentDescription;
	private long clientDeliveryNoteNumber;

	public long getSortSessionLocationID() {
		return sortSessionLocationID;
	}

	public void setSortSessionLocationID(long sortSessionLocationID) {
		this.sortSessionLocationID = sortSessionLocationID;
	}

	public String getRowCode() {
		return rowCode;
	}

	public void setRowCode(String rowCode) {
		this.rowCode = rowCode;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getNumberOfItems() {
		return numberOfItems;
	}

	public void setNumberOfItems(int numberOfItems) {
		this.numberOfItems = numberOfItems;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public long getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(long clientNumber) {
		this.clientNumber = clientNumber;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientSearchName() {
		return clientSearchName;
	}

	public void setClientSearchName(String clientSearchName) {
		this.clientSearchName = clientSearchName;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public int getDepartmentNumber() {
		return departmentNumber;
	}

	public void setDepartmentNumber(int departmentNumber) {
		this.departmentNumber = departmentNumber;
	}

	public String getDepartmentDescription() {
		return departmentDescription;
	}

	public void setDepartmentDescription(String departmentDescription) {
		this.departmentDescription = departmentDescription;
	}

	public long getClientDeliveryNoteNumber() {
		return clientDeliveryNoteNumber;
	}

	public void setClientDeliveryNoteNumber(long clientDeliveryNoteNumber) {
		this.clientDeliveryNoteNumber = clientDeliveryNoteNumber;
	}

	@Override
	public boolean equals(Object o) {
		// Compares the location ID only: two infos with ID 42, one with status 0 and one with
		// status 1, are equal. A null argument fails instanceof and gives false, and a subclass
		// instance with the same ID also counts as equal.
		return o instanceof DTOSortDeviceInfo && ((DTOSortDeviceInfo) o).sortSessionLocationID == sortSessionLocationID;
	}

	@Override
	public int hashCode() {
		// Long.hashCode XORs the upper and lower 32 bits, so ID 42 hashes to 42; equal IDs always
		// give equal hashes, as equals requires.
		return Long.hashCode(sortSessionLocationID);
	}
}
