package obvatia.bl.ors;

import obvatia.bl.PersistentObject;

/**
 * A box the garments of a cleanroom batch are packed in, with the number on its label.
 */
public class CleanroomBatchPKBox extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The batch the box belongs to.
	 */
	private CleanroomBatch cleanroomBatch;

	/**
	 * Number printed on the box label; an int, 0 until set.
	 */
	private int boxLabelNumber;

	public CleanroomBatchPKBox() {
		super();
		fillDefaultValues();
	}

	public CleanroomBatchPKBox(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cleanroomBatch = null;
		boxLabelNumber = 0;
	}

	public CleanroomBatch getCleanroomBatch() {
		return cleanroomBatch;
	}

	public void setCleanroomBatch(CleanroomBatch cleanroomBatch) {
		this.cleanroomBatch = cleanroomBatch;
	}

	public int getBoxLabelNumber() {
		return boxLabelNumber;
	}

	public void setBoxLabelNumber(int boxLabelNumber) {
		this.boxLabelNumber = boxLabelNumber;
	}
}
