/*
 * Inherits errorCode from MUABasicResponseDTO and adds the data of a user name login: customer and
 * wearer IDs, welcome status, session timeout, the system user and password, and the wearer and
 * customer language codes. Unlike the garment login response it returns a customer ID, which fits
 * a request that holds only a user name and password. It has no two-factor flag.
 */
package obvatia.dto.mua.response;

/**
 * The answer to a login with user name and password: the wearer and customer, the system user the
 * app works as (password AES-encrypted) and the languages, or an error code.
 */
public class LoginWithUsernameResponseDTO extends MUABasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive longs, so a response that sets only an error code still reads customerID and
	 * wearerID as 0.
	 */
	private long customerID;

	private long wearerID;

	private int welcomeStatus;

	/**
	 * An int with no unit fixed in this class; it is passed through unchanged.
	 */
	private int sessionTimeout;

	private String systemUser;

	/**
	 * Stored and returned exactly as given; the bean does no encryption or decryption itself.
	 */
	private String password;

	private String wearerLanguageCode;

	private String customerLanguageCode;

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getWearerID() {
		return wearerID;
	}

	public void setWearerID(long wearerID) {
		this.wearerID = wearerID;
	}

	public int getWelcomeStatus() {
		return welcomeStatus;
	}

	public void setWelcomeStatus(int welcomeStatus) {
		this.welcomeStatus = welcomeStatus;
	}

	public int getSessionTimeout() {
		return sessionTimeout;
	}

	public void setSessionTimeout(int sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}

	public String getSystemUser() {
		return systemUser;
	}

	public void setSystemUser(String systemUser) {
		this.systemUser = systemUser;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getWearerLanguageCode() {
		return wearerLanguageCode;
	}

	public void setWearerLanguageCode(String wearerLanguageCode) {
		this.wearerLanguageCode = wearerLanguageCode;
	}

	public String getCustomerLanguageCode() {
		return customerLanguageCode;
	}

	public void setCustomerLanguageCode(String customerLanguageCode) {
		this.customerLanguageCode = customerLanguageCode;
	}
}
