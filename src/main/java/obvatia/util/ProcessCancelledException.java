package obvatia.util;

import obvatia.exceptions.ServerArchipelException;

/**
 * The user cancelled the running process; its message is shown as the cancel message.
 */
public class ProcessCancelledException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	public ProcessCancelledException(String message) {
		super(message);
	}
}
