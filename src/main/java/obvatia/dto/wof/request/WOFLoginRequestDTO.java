package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The login request of a work order fulfillment device: the code of its workstation.
 */
public class WOFLoginRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field of the login request; the workstation code is all that is sent.
	 */
	private String workstationCode;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}
}
