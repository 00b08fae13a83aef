package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A request of the pallet management app to empty a carry unit of all its mats.
 */
public class RemoveAllMatsFromCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field. It is a long, so an unset ID reads as 0.
	 */
	private long containerId;

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}
}
