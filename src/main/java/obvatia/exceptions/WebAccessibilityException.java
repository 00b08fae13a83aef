package obvatia.exceptions;

/**
 * Error in the exchange with an outside web service.
 */
public class WebAccessibilityException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;


	/**
	 * This form has no cause; the three-argument form keeps one. Neither marks the error as
	 * logged.
	 */
	public WebAccessibilityException(String message, String originalMessage) {
		super(message, originalMessage);
	}

	public WebAccessibilityException(String message, String originalMessage, Throwable cause) {
		super(message, originalMessage, cause);
	}
}
