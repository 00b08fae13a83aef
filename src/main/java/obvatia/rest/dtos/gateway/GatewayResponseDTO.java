package obvatia.rest.dtos.gateway;

/**
 * Base of the gateway responses: the error code of the call ("OK" when it succeeded).
 */
public class GatewayResponseDTO extends ABSRestReponseEntity {

	/**
	 * Any value other than "OK" means the call did not succeed.
	 */
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
