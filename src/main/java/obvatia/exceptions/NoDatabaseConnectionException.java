package obvatia.exceptions;

/**
 * No connection to the database could be had.
 */
public class NoDatabaseConnectionException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	/**
	 * No cause is kept, and the error counts as not yet logged.
	 */
	public NoDatabaseConnectionException(String message, String originalMessage) {
		super(message, originalMessage);
	}
}
