/*
 * Signals a read past a result set's last row; the one-argument form keeps the message as the
 * original message and marks nothing as logged to the database.
 */
package obvatia.exceptions;

/**
 * A result set read past its last row.
 */
public class ExhaustedResultSetException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	public ExhaustedResultSetException(String message) {
		super(message);
	}

	public ExhaustedResultSetException(String message, String originalMessage, boolean messageLoggedToDb, Throwable cause) {
		super(message, originalMessage, messageLoggedToDb, cause);
	}
}
