package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * The configuration of the pallet management app to save.
 */
public class PALConfigurationRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field, null until set. The login request carries the same single field.
	 */
	private String workstationCode;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}
}
