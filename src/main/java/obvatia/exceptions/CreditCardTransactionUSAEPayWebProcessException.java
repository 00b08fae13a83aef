/*
 * Wraps a failed exchange with an outside web service as a checked server exception, passing every
 * argument unchanged to the matching ServerArchipelException constructor.
 */
package obvatia.exceptions;

/**
 * Error in the exchange with an outside web service.
 */
public class CreditCardTransactionUSAEPayWebProcessException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	/**
	 * The original message becomes the cause's message, or this message when the cause is null.
	 */
	public CreditCardTransactionUSAEPayWebProcessException(String message, Throwable cause) {
		super(message, cause);
	}

	public CreditCardTransactionUSAEPayWebProcessException(String message, String originalMessage) {
		super(message, originalMessage);
	}

	public CreditCardTransactionUSAEPayWebProcessException(String message, String originalMessage, Throwable cause) {
		super(message, originalMessage, cause);
	}
}
