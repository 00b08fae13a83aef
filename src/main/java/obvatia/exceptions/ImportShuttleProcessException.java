package obvatia.exceptions;

/**
 * Error while importing a shuttle file; the message tells the line or value that failed.
 */
public class ImportShuttleProcessException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	public ImportShuttleProcessException(String message) {
		super(message);
	}

	/**
	 * The original message is the cause's message, or this message when cause is null.
	 */
	public ImportShuttleProcessException(String message, Throwable cause) {
		super(message, cause);
	}
}
