/*
 * Pairs a flexible storage location with a cleanroom batch, which is kept as a bare long ID rather
 * than as an object. Both constructors clear the link and set the ID to -1 through
 * fillDefaultValues.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * A cleanroom batch whose items are stored at a flexible storage location.
 */
public class FlexibleStorageCleanroomBatch extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private FlexibleStorageLocation flexibleStorageLocation;

	/**
	 * The batch itself is not loaded here; only its long ID is kept, and it has to be looked up
	 * separately.
	 */
	private long cleanroomBatchID;

	public FlexibleStorageCleanroomBatch() {
		super();
		fillDefaultValues();
	}

	public FlexibleStorageCleanroomBatch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		flexibleStorageLocation = null;
		cleanroomBatchID = -1;
	}

	public FlexibleStorageLocation getFlexibleStorageLocation() {
		return flexibleStorageLocation;
	}

	public void setFlexibleStorageLocation(FlexibleStorageLocation flexibleStorageLocation) {
		this.flexibleStorageLocation = flexibleStorageLocation;
	}

	public long getCleanroomBatchID() {
		return cleanroomBatchID;
	}

	public void setCleanroomBatchID(long cleanroomBatchID) {
		this.cleanroomBatchID = cleanroomBatchID;
	}
}
