/*
 * Carries only the workstation code for a pallet management login; there is no user or password
 * field, and the code is null until set.
 */
package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A login of the pallet management app.
 */
public class PALLoginRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workstationCode;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}
}
