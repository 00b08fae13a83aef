package obvatia.exceptions;

/**
 * A fault returned by the tax service: its root cause and its exception type.
 */
public class VertexCustomException extends ServerArchipelException {

	private static final long serialVersionUID = 1L;

	public VertexCustomException(String rootCause, String exceptionType, Throwable cause) {
		// Root cause "Bad zip" with type "ValidationFault" gives the original message
		// "ValidationFault: Bad zip". The user message is the root cause alone.
		super(rootCause, exceptionType + ": " + rootCause, cause);
	}
}
