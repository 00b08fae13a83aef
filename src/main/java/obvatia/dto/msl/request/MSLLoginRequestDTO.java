package obvatia.dto.msl.request;

import java.io.Serializable;

/**
 * A login of the mat shipment list app.
 */
public class MSLLoginRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the login carries only this code, with no user or password.
	 */
	private String workstationCode;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}
}
