package obvatia.exceptions;

import obvatia.bl.webservices.rest.RestApiStatusCode;

/**
 * A REST request that failed validation, with the status code that answers it.
 */
public class RestValidationException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	private final RestApiStatusCode statusCode;

	/**
	 * The status code travels beside the message; the constructor does not check it for null.
	 */
	public RestValidationException(RestApiStatusCode statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public RestApiStatusCode getStatusCode() {
		return statusCode;
	}
}
