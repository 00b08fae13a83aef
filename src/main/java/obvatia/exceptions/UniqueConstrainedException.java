/*
 * Signals a violated unique or primary key, keeping the message for the user apart from the
 * database's original text.
 */
package obvatia.exceptions;

/**
 * A unique key or primary key of the database was violated.
 */
public class UniqueConstrainedException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	public UniqueConstrainedException(String message, String originalMessage) {
		super(message, originalMessage);
	}

	public UniqueConstrainedException(String message, String originalMessage, Throwable cause) {
		super(message, originalMessage, cause);
	}

	/**
	 * Pass messageLoggedToDb true when the error was already written to the database log;
	 * isMessageLoggedToDb then reports it.
	 */
	public UniqueConstrainedException(String message, String originalMessage, boolean messageLoggedToDb, Throwable cause) {
		super(message, originalMessage, messageLoggedToDb, cause);
	}
}
