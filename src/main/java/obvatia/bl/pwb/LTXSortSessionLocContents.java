/*
 * Persistent record of one client's items in one sort session location. It keeps a Client
 * reference and, beside it, plain copies of the client number, search name, room and department.
 * The display fields can be read without following the reference, but nothing here keeps those
 * copies in step with the Client object. Both constructors reach fillDefaultValues, leaving
 * references null and numbers 0.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * What a location of a sort session holds (row of LTXSORTSESSIONLOCCONTENTS): the items of one
 * client, with the client's number, search name, room and department as shown on the sorting
 * device, and the client delivery note they go out with.
 */
public class LTXSortSessionLocContents extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private LTXSortSessionLocation ltxSortSessionLocation;

	private Client client;

	/**
	 * Set separately from client; setClient does not touch it, so a caller that changes the client
	 * also has to set these copies.
	 */
	private long clientNumber;

	private String clientSearchName;

	private String room;

	private int departmentNumber;

	private String departmentDescription;

	private ClientDeliveryNote clientDeliveryNote;

	public LTXSortSessionLocContents() {
		// Delegates with ID -1 to the ID constructor, so the defaults are filled in one place.
		this(-1L);
	}

	public LTXSortSessionLocContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		ltxSortSessionLocation = null;
		client = null;
		clientNumber = 0;
		clientSearchName = null;
		room = null;
		departmentNumber = 0;
		departmentDescription = null;
		clientDeliveryNote = null;
	}

	public LTXSortSessionLocation getLtxSortSessionLocation() {
		return ltxSortSessionLocation;
	}

	public void setLtxSortSessionLocation(LTXSortSessionLocation ltxSortSessionLocation) {
		this.ltxSortSessionLocation = ltxSortSessionLocation;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public long getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(long clientNumber) {
		this.clientNumber = clientNumber;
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

	public ClientDeliveryNote getClientDeliveryNote() {
		return clientDeliveryNote;
	}

	public void setClientDeliveryNote(ClientDeliveryNote clientDeliveryNote) {
		this.clientDeliveryNote = clientDeliveryNote;
	}
}
