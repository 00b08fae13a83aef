package obvatia.util;

/**
 * A second instance of a class that may exist only once was asked for.
 */
public class SingletonException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so every caller asking for the instance must handle the refusal.
	 */
	public SingletonException(String message) {
		super(message);
	}
}
