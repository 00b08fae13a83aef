package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * The configuration of the mat shipment list app to save.
 */
public class MSLConfigurationRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent as a code; the answer returns the workstation's numeric ID and description.
	 */
	private String workstationCode;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}
}
