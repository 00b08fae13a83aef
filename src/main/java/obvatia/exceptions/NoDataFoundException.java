/*
 * Signals that a looked-up record is missing; every constructor forwards to
 * ServerArchipelException, and only the four-argument form can mark the error as already written
 * to the database log.
 */
package obvatia.exceptions;

/**
 * A record that was looked up does not exist.
 */
public class NoDataFoundException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	public NoDataFoundException(String message, String originalMessage) {
		super(message, originalMessage);
	}

	public NoDataFoundException(String message, String originalMessage, Throwable cause) {
		super(message, originalMessage, cause);
	}

	public NoDataFoundException(String message, String originalMessage, boolean messageLoggedToDb, Throwable cause) {
		super(message, originalMessage, messageLoggedToDb, cause);
	}
}
