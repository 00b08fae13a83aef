package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A carry unit of mats scanned in the pallet management app, whose details are to be loaded.
 */
public class ScanMatCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the numeric unit ID is sent; it reads 0 when unset.
	 */
	private long containerId;

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}
}
