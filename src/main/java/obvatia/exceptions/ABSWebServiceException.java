package obvatia.exceptions;

/**
 * Error of a web-service function. The message is the error code of the web service (such as
 * ABS006); the detailed and the additional message go into the response beside it.
 */
public class ABSWebServiceException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	private final String detailedErrorMessage;

	private final String aditionalErrorMessage;

	public ABSWebServiceException(String errorCode) {
		// Detailed message, additional message and cause are all null.
		this(errorCode, null, null, null);
	}

	/**
	 * The cause's message becomes the additional message, or null when there is no cause.
	 */
	public ABSWebServiceException(String errorCode, Throwable cause) {
		this(errorCode, null, cause != null ? cause.getMessage() : null, cause);
	}

	public ABSWebServiceException(String errorCode, String aditionalErrorMessage) {
		this(errorCode, null, aditionalErrorMessage, null);
	}

	public ABSWebServiceException(String errorCode, String detailedErrorMessage, String aditionalErrorMessage) {
		this(errorCode, detailedErrorMessage, aditionalErrorMessage, null);
	}

	public ABSWebServiceException(String errorCode, String detailedErrorMessage, String aditionalErrorMessage, Throwable cause) {
		// The additional message also goes to the base as the original message. The detailed
		// message is kept only here.
		super(errorCode, aditionalErrorMessage, cause);
		this.detailedErrorMessage = detailedErrorMessage;
		this.aditionalErrorMessage = aditionalErrorMessage;
	}

	public String getDetailedErrorMessage() {
		return detailedErrorMessage;
	}

	public String getAditionalErrorMessage() {
		return aditionalErrorMessage;
	}
}
