package obvatia.dto.eca.request;

import java.io.Serializable;

/**
 * What a mobile device sends about itself with each request: its business unit, the user logged
 * on and the version of its app.
 */
public class MobileDeviceInfoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All three fields are strings, null until set and not validated here.
	 */
	private String businessUnitCode;

	private String systemUser;

	private String appVersion;

	public String getBusinessUnitCode() {
		return businessUnitCode;
	}

	public void setBusinessUnitCode(String businessUnitCode) {
		this.businessUnitCode = businessUnitCode;
	}

	public String getSystemUser() {
		return systemUser;
	}

	public void setSystemUser(String systemUser) {
		this.systemUser = systemUser;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
