/*
 * Links a stop, a container and a delivery note by ID with a number of colli, using plain
 * accessors and no checks.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * The colli of a container that are delivered at a stop with a delivery note
 * (CONTAINERSPERSTOP).
 */
public class ContainersPerStop extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long stopID;

	private long containerID;

	private long deliveryNoteID;

	private int numberOfColli;

	public ContainersPerStop() {
		super();
		fillDefaultValues();
	}

	public ContainersPerStop(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stopID = -1;
		containerID = -1;
		deliveryNoteID = -1;
		numberOfColli = 0;
	}

	public long getStopID() {
		return stopID;
	}

	public void setStopID(long stopID) {
		this.stopID = stopID;
	}

	public long getContainerID() {
		return containerID;
	}

	public void setContainerID(long containerID) {
		this.containerID = containerID;
	}

	public long getDeliveryNoteID() {
		return deliveryNoteID;
	}

	public void setDeliveryNoteID(long deliveryNoteID) {
		this.deliveryNoteID = deliveryNoteID;
	}

	public int getNumberOfColli() {
		return numberOfColli;
	}

	public void setNumberOfColli(int numberOfColli) {
		this.numberOfColli = numberOfColli;
	}
}
