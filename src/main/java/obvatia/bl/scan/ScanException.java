package obvatia.bl.scan;

import obvatia.exceptions.ServerArchipelException;

/**
 * A scan that cannot be done as asked (unknown or inactive container, missing automatic flag, item
 * not fit to be scanned out); the message says why.
 */
public class ScanException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is the only thing that tells the user why the scan was refused.
	 */
	public ScanException(String message) {
		super(message);
	}
}
