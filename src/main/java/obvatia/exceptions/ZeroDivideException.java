package obvatia.exceptions;

/**
 * Raised by ExceptionHandlerServer for the database error that its name tells.
 */
public class ZeroDivideException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	/**
	 * Every argument goes unchanged to ServerArchipelException, in the same order.
	 */
	public ZeroDivideException(String message, String originalMessage, boolean messageLoggedToDb, Throwable cause) {
		super(message, originalMessage, messageLoggedToDb, cause);
	}
}
