package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A request of the pallet management app to take a mat off its current carry unit.
 */
public class RemoveMatFromCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The unit goes by numeric ID and the mat by its scanned code. They read 0 and null when
	 * unset.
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
