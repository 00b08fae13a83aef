package obvatia.zip;

/**
 * Root of low level zip exception.
 *
 */
public class AbsZipException extends Exception {

	/**
	 * <p>
	 * Root of low level zip exception.
	 * </p>
	 */
	public AbsZipException(String message, Throwable thr){
		// The cause may be null, as when an entry fails the destination check.
		super(message, thr);
	}


}
