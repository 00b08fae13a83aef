/*
 * A clean room box location is kept as mutable fields filled through setters. Both constructors
 * call fillDefaultValues after the superclass constructor, so the values set there are what a new
 * instance holds.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;

/**
 * The place (box location) of a container at a clean room workstation: the packing note it is
 * filled for, its status and the number of products in it.
 */
public class CleanRoomBoxLocation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * An int set separately from the inherited ID; it starts at 0 rather than -1, unlike
	 * containerID and packingNoteID.
	 */
	private int boxLocationID;

	private Workstation workstation;

	private long containerID;

	private long packingNoteID;

	private int boxStatus;

	private int noOfProducts;

	public CleanRoomBoxLocation() {
		super();
		fillDefaultValues();
	}

	public CleanRoomBoxLocation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		boxLocationID = 0;
		workstation = null;
		// Both the container and the packing note start at -1, so a fresh box location refers to
		// neither until their setters are called.
		containerID = -1;
		packingNoteID = -1;
		boxStatus = 0;
		noOfProducts = 0;
	}

	public int getBoxLocationID() {
		return boxLocationID;
	}

	public void setBoxLocationID(int boxLocationID) {
		this.boxLocationID = boxLocationID;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public long getContainerID() {
		return containerID;
	}

	public void setContainerID(long containerID) {
		this.containerID = containerID;
	}

	public long getPackingNoteID() {
		return packingNoteID;
	}

	public void setPackingNoteID(long packingNoteID) {
		this.packingNoteID = packingNoteID;
	}

	public int getBoxStatus() {
		return boxStatus;
	}

	public void setBoxStatus(int boxStatus) {
		this.boxStatus = boxStatus;
	}

	public int getNoOfProducts() {
		return noOfProducts;
	}

	public void setNoOfProducts(int noOfProducts) {
		this.noOfProducts = noOfProducts;
	}
}
