package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A request of the pallet management app to assign a mat to a carry unit and change its usage.
 */
public class AssignMatAndChangeUsageRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The IDs and the usage are primitives. Any left unset read as 0, and nothing checks them
	 * here.
	 */
	private long containerId;

	private long uniqueItemId;

	private int usage;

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

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}
}
