/*
 * Maps each constant to a fixed code string that getErrorCode returns; responses carry the string,
 * not the constant name.
 */
package obvatia.bl.webservices.mua;

/**
 * Error codes returned to the My Uniform Assistant app in the errorCode of its responses.
 */
public enum ErrorCodes {
	GENERIC_ERROR("MUA000"),
	LOGIN_INVALID_GARMENT("MUA001"),
	LOGIN_NOT_VALID_COMBINATION("MUA002"),
	LOGIN_CUSTOMER_NOT_SET_UP_FOR_MUA("MUA003"),
	LOGIN_WEARER_NOT_SET_UP_FOR_MUA("MUA004"),
	LOGIN_WEARER_PROFILE_INACTIVE("MUA005"),
	LOGIN_ACCOUNT_LOCKED("MUA006"),
	LOGIN_ACCOUNT_LOCKED_NOW("MUA007"),
	LOGIN_GARMENT_NOT_IN_CIRCULATION("MUA008"),
	LOGIN_INVALID_PIN("MUA009"),
	LOGIN_SYSTEM_USER_NOT_FOUND("MUA010"),
	LOGIN_SYSTEM_USER_DOES_NOT_HAVE_ACCESS_TO_A_BUSINESS_UNIT("MUA011"),
	USER_LOGIN_INVALID_CREDENTIALS("MUA012"),
	USER_LOGIN_WEARER_NOT_ALLOWED_TO_LOGIN("MUA013");

	/**
	 * Set once by the constructor and never changed; each of the fourteen constants has its own
	 * string, from MUA000 to MUA013.
	 */
	private final String errorCode;

	ErrorCodes(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
