package obvatia.exceptions;

/**
 * Ends a transactional method without commit; the transaction aspect passes it on unhandled.
 */
public class TransactionShouldNotBeCommittedException extends RuntimeException {

	/**
	 * Unchecked, so methods may throw it without declaring it.
	 */
	private static final long serialVersionUID = 1L;

	public TransactionShouldNotBeCommittedException(String message) {
		super(message);
	}
}
