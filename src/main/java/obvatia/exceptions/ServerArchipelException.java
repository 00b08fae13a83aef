package obvatia.exceptions;

/**
 * The checked exception of the server: a message for the user, the original (technical) message
 * and whether the error was already written to the database log.
 */
public class ServerArchipelException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String originalMessage;

	private boolean messageLoggedToDb;

	public ServerArchipelException(String message) {
		// The single message serves as both user and original message.
		this(message, message, false, null);
	}

	public ServerArchipelException(String message, Throwable cause) {
		// With a cause, the original message is the cause's message, even when that is null.
		// Without one, it is this message.
		this(message, cause != null ? cause.getMessage() : message, false, cause);
	}

	public ServerArchipelException(String message, String originalMessage) {
		this(message, originalMessage, false, null);
	}

	public ServerArchipelException(String message, String originalMessage, Throwable cause) {
		this(message, originalMessage, false, cause);
	}

	/**
	 * All other constructors end here, and only this one can mark the error as already logged.
	 */
	public ServerArchipelException(String message, String originalMessage, boolean messageLoggedToDb, Throwable cause) {
		super(message, cause);
		this.originalMessage = originalMessage;
		this.messageLoggedToDb = messageLoggedToDb;
	}

	public String getOriginalMessage() {
		return originalMessage;
	}

	public boolean isMessageLoggedToDb() {
		return messageLoggedToDb;
	}
}
