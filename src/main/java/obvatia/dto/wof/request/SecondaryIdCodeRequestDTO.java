package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The request of a work order fulfillment device to validate the secondary ID code of a garment.
 */
public class SecondaryIdCodeRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workstationCode;

	private String idCode;

	/**
	 * The code to validate for the garment named by idCode. Both are kept as sent, with no
	 * trimming or null check.
	 */
	private String secondaryIdCode;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getSecondaryIdCode() {
		return secondaryIdCode;
	}

	public void setSecondaryIdCode(String secondaryIdCode) {
		this.secondaryIdCode = secondaryIdCode;
	}
}
