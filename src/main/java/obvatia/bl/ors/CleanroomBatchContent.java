/*
 * Links one unique item to a cleanroom batch, to the batch customer it is for and to a
 * sterilization run. The record holds only these four references, and all of them are null after
 * construction through fillDefaultValues.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.UniqueItem;

/**
 * A unique item scanned into a cleanroom batch, for one customer of the batch, with the
 * sterilization run it went through.
 */
public class CleanroomBatchContent extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CleanroomBatch cleanroomBatch;

	/**
	 * Points at a CleanroomBatchCustomer record, which carries its own batch reference, so the
	 * batch can be reached through either this field or cleanroomBatch.
	 */
	private CleanroomBatchCustomer cleanroomBatchCustomer;

	private UniqueItem uniqueItem;

	/**
	 * Null until setSterilizationRun is called.
	 */
	private SterilizationRun sterilizationRun;

	public CleanroomBatchContent() {
		super();
		fillDefaultValues();
	}

	public CleanroomBatchContent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cleanroomBatch = null;
		cleanroomBatchCustomer = null;
		uniqueItem = null;
		sterilizationRun = null;
	}

	public CleanroomBatch getCleanroomBatch() {
		return cleanroomBatch;
	}

	public void setCleanroomBatch(CleanroomBatch cleanroomBatch) {
		this.cleanroomBatch = cleanroomBatch;
	}

	public CleanroomBatchCustomer getCleanroomBatchCustomer() {
		return cleanroomBatchCustomer;
	}

	public void setCleanroomBatchCustomer(CleanroomBatchCustomer cleanroomBatchCustomer) {
		this.cleanroomBatchCustomer = cleanroomBatchCustomer;
	}

	public UniqueItem getUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(UniqueItem uniqueItem) {
		this.uniqueItem = uniqueItem;
	}

	public SterilizationRun getSterilizationRun() {
		return sterilizationRun;
	}

	public void setSterilizationRun(SterilizationRun sterilizationRun) {
		this.sterilizationRun = sterilizationRun;
	}
}
