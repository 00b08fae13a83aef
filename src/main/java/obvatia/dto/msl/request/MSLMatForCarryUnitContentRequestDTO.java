package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A request for the mats on a carry unit.
 */
public class MSLMatForCarryUnitContentRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 when never set; the answer has a containerId field of its own.
	 */
	private long containerId;

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}
}
