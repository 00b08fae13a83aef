package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * The configuration of the repair registration app to save.
 */
public class REREConfigurationRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the login request carries its workstation code the same way.
	 */
	private String workstationCode;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}
}
