package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A mat scanned in the pallet management app to put on a carry unit.
 */
public class ScanMatForCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The unit goes by numeric ID and the mat by scanned code. They read 0 and null when unset.
	 */
	private long containerId;

	private String idCode;

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
}
