package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;

import java.sql.Timestamp;

/**
 * A batch of garments scanned together at a workstation to be sorted into boxes per customer: it
 * is open while garments are scanned into it, then closed, its boxes sorted, and at last completed
 * when the boxes went out.
 */
public class GarmentBatch extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Timestamp creationTimestamp;

	private Workstation workstation;

	private boolean closed;

	private boolean sorted;

	private boolean completed;

	public GarmentBatch() {
		// An ID of -1 is an object not yet stored, as the service shows when it sets -1 before
		// creating objects.
		this(-1L);
	}

	public GarmentBatch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new batch starts open: no timestamp, no workstation, and not closed, sorted or
		// completed.
		creationTimestamp = null;
		workstation = null;
		// The three flags are set apart from one another. Nothing in this class keeps them in the
		// order closed, sorted, completed.
		closed = false;
		sorted = false;
		completed = false;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public boolean isSorted() {
		return sorted;
	}

	public void setSorted(boolean sorted) {
		this.sorted = sorted;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
}
