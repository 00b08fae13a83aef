package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A batch of invoices sent to the Vertex tax service (VERTEXBATCHCONTROL): its status and plant,
 * and whether it distributes tax. The batch ID is the ID of the object.
 */
public class VertexBatchControl extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int batchStatus;

	private long plantID;

	/**
	 * True for a batch that distributes tax.
	 */
	private boolean distributionBatch;

	public VertexBatchControl() {
		super();
		fillDefaultValues();
	}

	public VertexBatchControl(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		batchStatus = 0;
		// -1 until the plant is set.
		plantID = -1;
		distributionBatch = false;
	}

	/**
	 * The batch ID is the object's ID, not a field of its own; setting one sets the other.
	 */
	public long getBatchID() {
		return getID();
	}

	public void setBatchID(long batchID) {
		setID(batchID);
	}

	public int getBatchStatus() {
		return batchStatus;
	}

	public void setBatchStatus(int batchStatus) {
		this.batchStatus = batchStatus;
	}

	public long getPlantID() {
		return plantID;
	}

	public void setPlantID(long plantID) {
		this.plantID = plantID;
	}

	public boolean isDistributionBatch() {
		return distributionBatch;
	}

	public void setDistributionBatch(boolean distributionBatch) {
		this.distributionBatch = distributionBatch;
	}
}
