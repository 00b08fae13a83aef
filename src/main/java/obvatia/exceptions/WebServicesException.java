package obvatia.exceptions;

/**
 * Error of a mobile or REST web service, with the message that goes back to the caller.
 */
public class WebServicesException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	public WebServicesException(String message) {
		super(message);
	}

	public WebServicesException(String message, Throwable cause) {
		// The original message is the cause's message, or this one when cause is null.
		super(message, cause);
	}
}
