/*
 * Holds the batching setting for outgoing clean items of one workstation: how many items are
 * processed together and the time given to process them, as a child record of that workstation.
 * Both constructors reset the fields, so both numbers start at 0 and the workstation at null until
 * set.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * How a workstation batches outgoing clean items: the number of items processed together and the
 * time given to process them.
 */
public class WorkstationOutClBatch extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Workstation workstation;

	private int timeToProcessItems;

	private int noOfItemsToProcessTogether;

	public WorkstationOutClBatch() {
		super();
		fillDefaultValues();
	}

	public WorkstationOutClBatch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workstation = null;
		timeToProcessItems = 0;
		// With the default 0, no item count has been configured for the batch.
		noOfItemsToProcessTogether = 0;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public int getTimeToProcessItems() {
		return timeToProcessItems;
	}

	public void setTimeToProcessItems(int timeToProcessItems) {
		this.timeToProcessItems = timeToProcessItems;
	}

	public int getNoOfItemsToProcessTogether() {
		return noOfItemsToProcessTogether;
	}

	public void setNoOfItemsToProcessTogether(int noOfItemsToProcessTogether) {
		this.noOfItemsToProcessTogether = noOfItemsToProcessTogether;
	}

	@Override
	public String toString() {
		// Identifies the batch only by its workstation's ID, or -1 when no workstation is set; the
		// batch's own ID is not part of the text.
		return "Outgoing clean batch of workstation " + (workstation != null ? workstation.getID() : -1);
	}
}
