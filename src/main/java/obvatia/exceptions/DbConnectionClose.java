package obvatia.exceptions;

/**
 * A database connection error, with the database error code that caused it.
 */
public class DbConnectionClose extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	/**
	 * The database error code, held only here and never passed to the base class.
	 */
	private final int errorCode;

	public DbConnectionClose(int errorCode, String message, String originalMessage, boolean messageLoggedToDb, Throwable cause) {
		super(message, originalMessage, messageLoggedToDb, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
