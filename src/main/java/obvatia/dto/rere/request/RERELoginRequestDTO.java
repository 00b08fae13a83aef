/*
 * Carries only a workstation code as a mutable string property, which stays null until it is set.
 */
package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * A login of the repair registration app.
 */
public class RERELoginRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workstationCode;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}
}
