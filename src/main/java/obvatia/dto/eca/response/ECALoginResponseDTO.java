package obvatia.dto.eca.response;

import java.io.Serializable;
import java.util.Map;

/**
 * The answer to a login of the exchange cart assistant: the user's names, the settings the device
 * needs and the server version, or only an error code.
 */
public class ECALoginResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * On failure, per the class comment, only this field is set and the other fields stay null.
	 */
	private String errorCode;

	private String systemUser;

	private String fullUserName;

	/**
	 * Maps setting names to values. The map is stored and returned as given, not copied.
	 */
	private Map<String, String> systemSettings;

	private String abssoluteVersion;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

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

	public Map<String, String> getSystemSettings() {
		return systemSettings;
	}

	public void setSystemSettings(Map<String, String> systemSettings) {
		this.systemSettings = systemSettings;
	}

	public String getAbssoluteVersion() {
		return abssoluteVersion;
	}

	public void setAbssoluteVersion(String abssoluteVersion) {
		this.abssoluteVersion = abssoluteVersion;
	}
}
