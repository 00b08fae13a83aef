package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A name to be embroidered with an emblem of a work order line; it belongs to the work order line
 * emblem.
 */
public class WorkOrderLineEmblemName extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The owning emblem is held by its ID only; -1 until it is set.
	 */
	private long workOrderLineEmblemId;

	private String emblemName;

	public WorkOrderLineEmblemName() {
		this(-1L);
	}

	public WorkOrderLineEmblemName(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workOrderLineEmblemId = -1L;
		emblemName = null;
	}

	public long getWorkOrderLineEmblemId() {
		return workOrderLineEmblemId;
	}

	public void setWorkOrderLineEmblemId(long workOrderLineEmblemId) {
		this.workOrderLineEmblemId = workOrderLineEmblemId;
	}

	public String getEmblemName() {
		return emblemName;
	}

	public void setEmblemName(String emblemName) {
		this.emblemName = emblemName;
	}

	@Override
	public String toString() {
		// A missing name shows as an empty string, never as null.
		return emblemName == null ? "" : emblemName;
	}
}
