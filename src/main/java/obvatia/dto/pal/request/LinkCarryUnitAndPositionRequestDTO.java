package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A request of the pallet management app to link a carry unit to a sort position.
 */
public class LinkCarryUnitAndPositionRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both are longs; an unset one reads as 0, not null.
	 */
	private long matSortPositionId;

	private long containerId;

	public long getMatSortPositionId() {
		return matSortPositionId;
	}

	public void setMatSortPositionId(long matSortPositionId) {
		this.matSortPositionId = matSortPositionId;
	}

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}
}
