package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A request of the pallet management app to move a mat from the carry unit it is on to another one.
 */
public class AssignFromDifferentCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both IDs are longs, so one that is never set reads as 0 rather than null.
	 */
	private long containerId;

	private long uniqueItemId;

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}

	public long getUniqueItemId() {
		return uniqueItemId;
	}

	public void setUniqueItemId(long uniqueItemId) {
		this.uniqueItemId = uniqueItemId;
	}
}
