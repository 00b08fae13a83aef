package obvatia.util;

/**
 * The user cancelled the running process; its message is shown as the cancel message. Unchecked,
 * so it passes through code that declares no exceptions up to the process that handles it.
 */
public class ProcessCancelledException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * No cause is carried; only the message reaches the handler.
	 */
	public ProcessCancelledException(String message) {
		super(message);
	}
}
