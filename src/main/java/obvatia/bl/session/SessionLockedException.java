package obvatia.bl.session;

import obvatia.exceptions.ServerArchipelException;

/**
 * The user, business unit, workstation or language of a locked session may not change.
 */
public class SessionLockedException extends ServerArchipelException {

	/**
	 * Kept at 1 while the serialized form stays the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message; no cause is attached.
	 */
	public SessionLockedException(String message) {
		super(message);
	}
}
