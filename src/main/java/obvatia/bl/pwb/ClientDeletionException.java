package obvatia.bl.pwb;

import obvatia.exceptions.ServerArchipelException;

/**
 * Thrown when a client cannot be deleted because it still has delivery notes in progress or not
 * invoiced, or a test invoice; the message says which.
 */
public class ClientDeletionException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	/**
	 * The caller's message is the only detail carried; no cause is attached.
	 */
	public ClientDeletionException(String message) {
		super(message);
	}
}
