package obvatia.exceptions;

/**
 * A condition that the user is warned of, rather than an error.
 */
public class WarningException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	/**
	 * No cause is kept, and the warning counts as not yet logged.
	 */
	public WarningException(String message, String originalMessage) {
		super(message, originalMessage);
	}
}
