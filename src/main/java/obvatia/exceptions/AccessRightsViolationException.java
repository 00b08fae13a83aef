package obvatia.exceptions;

/**
 * A commit was refused because the user has no write access to the current dialog.
 */
public class AccessRightsViolationException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message serves as both user and original message.
	 */
	public AccessRightsViolationException(String message) {
		super(message);
	}
}
