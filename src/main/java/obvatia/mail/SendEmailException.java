package obvatia.mail;

/**
 * Thrown when an e-mail could not be sent: the message could not be built, an attachment is
 * missing or the SMTP server refused it.
 */
public class SendEmailException extends Exception {

	private static final long serialVersionUID = 1L;

	public SendEmailException(String message) {
		super(message);
	}

	/**
	 * Keeps the JavaMail exception as the cause, so its details stay in the stack trace.
	 */
	public SendEmailException(String message, Throwable cause) {
		super(message, cause);
	}
}
