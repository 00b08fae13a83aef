/*
 * Extends MUABasicResponseDTO, so it inherits errorCode next to its own fields. It adds the wearer
 * ID, welcome status, session timeout, a two-factor flag, the system user and password, and
 * separate wearer and customer language codes, each with a plain getter and setter and no logic.
 */
package obvatia.dto.mua.response;

/**
 * The answer to a login with a garment: the wearer, the system user the app works as (password AES-
 * encrypted) and the languages, or an error code.
 */
public class LoginWithGarmentResponseDTO extends MUABasicResponseDTO {

	/**
	 * Kept at 1L as fields are added; under Java serialization a matching ID lets the data be read
	 * across class changes, and fields missing from the stream take their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private long wearerID;

	private int welcomeStatus;

	private int sessionTimeout;

	/**
	 * A primitive boolean, so it reads false unless set; the user name login response has no such
	 * field.
	 */
	private boolean twoFactorAuthentication;

	private String systemUser;

	/**
	 * Stored and returned exactly as given; this bean does no encryption or decryption of its own.
	 */
	private String password;

	/**
	 * Two separate language codes are kept, one for the wearer and one for the customer; nothing
	 * here chooses between them.
	 */
	private String wearerLanguageCode;

	private String customerLanguageCode;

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

	public boolean isTwoFactorAuthentication() {
		return twoFactorAuthentication;
	}

	public void setTwoFactorAuthentication(boolean twoFactorAuthentication) {
		this.twoFactorAuthentication = twoFactorAuthentication;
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
