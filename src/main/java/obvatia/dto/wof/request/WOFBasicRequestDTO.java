package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The basic request of a work order fulfillment device about a work order at its workstation.
 */
public class WOFBasicRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workstationCode;

	/**
	 * Defaults to 0 when not set, because a primitive long cannot be null, so a missing ID cannot
	 * be marked as absent.
	 */
	private long workOrderID;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}

	public long getWorkOrderID() {
		return workOrderID;
	}

	public void setWorkOrderID(long workOrderID) {
		this.workOrderID = workOrderID;
	}
}
