/*
 * Adds four strings to the inherited error code: system user, full user name, business unit code
 * and server version, each null until its setter runs.
 */
package obvatia.dto.msl.reponse;


/**
 * The answer to a login of the mat shipment list app.
 */
public class MSLLoginResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	private String systemUser;

	private String fullUserName;

	/**
	 * Only the business unit's code comes back here, not the numeric ID that MSLBusinessUnitDTO
	 * carries.
	 */
	private String businessUnitCode;

	/**
	 * Held as a free-form string; this class neither parses nor compares it.
	 */
	private String serverVersion;

	public String getSystemUser() {
		return systemUser;
	}

	public void setSystemUser(String systemUser) {
		this.systemUser = systemUser;
	}

	public String getFullUserName() {
		return fullUserName;
	}

	public void setFullUserName(String fullUserName) {
		this.fullUserName = fullUserName;
	}

	public String getBusinessUnitCode() {
		return businessUnitCode;
	}

	public void setBusinessUnitCode(String businessUnitCode) {
		this.businessUnitCode = businessUnitCode;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}
}
