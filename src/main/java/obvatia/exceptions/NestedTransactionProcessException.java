package obvatia.exceptions;

/**
 * Thrown inside a NESTED transaction to roll back to its savepoint; the surrounding transaction
 * goes on.
 */
public class NestedTransactionProcessException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	/**
	 * Whether the catcher should log it. The base is told it is not yet logged.
	 */
	private final boolean addToLog;

	public NestedTransactionProcessException(String message, boolean addToLog) {
		super(message);
		this.addToLog = addToLog;
	}

	public boolean isAddToLog() {
		return addToLog;
	}
}
