package obvatia.bl.enhancedcleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.ors.CleanroomBatch;

/**
 * The link of a packing note to the cleanroom batch it was packed from, with the lot of the
 * external sterilization of its garments.
 */
public class CleanroomBatchPackingNote extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CleanroomBatch cleanroomBatch;

	private PackingNote packingNote;

	/**
	 * The ID of the external sterilization lot, 0 or less when there is none.
	 */
	private long externalSterilizationLotID;

	public CleanroomBatchPackingNote() {
		// Unlike the ERP rows, the no-argument constructor goes to the parent's no-argument
		// constructor rather than passing ID -1.
		super();
		fillDefaultValues();
	}

	public CleanroomBatchPackingNote(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cleanroomBatch = null;
		packingNote = null;
		// -1 lies in the "0 or less" range, so a new link has no external sterilization lot until
		// one is set.
		externalSterilizationLotID = -1;
	}

	public CleanroomBatch getCleanroomBatch() {
		return cleanroomBatch;
	}

	public void setCleanroomBatch(CleanroomBatch cleanroomBatch) {
		this.cleanroomBatch = cleanroomBatch;
	}

	public PackingNote getPackingNote() {
		return packingNote;
	}

	public void setPackingNote(PackingNote packingNote) {
		this.packingNote = packingNote;
	}

	public long getExternalSterilizationLotID() {
		return externalSterilizationLotID;
	}

	public void setExternalSterilizationLotID(long externalSterilizationLotID) {
		this.externalSterilizationLotID = externalSterilizationLotID;
	}
}
