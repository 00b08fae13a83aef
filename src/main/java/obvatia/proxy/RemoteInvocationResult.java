package obvatia.proxy;

import java.io.Serializable;

/**
 * What a RemoteInvocation produced on the server: the returned value, or the exception the method
 * threw.
 */
public class RemoteInvocationResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * At most one of value and exception is set; both null means the method returned null.
	 */
	private final Object value;

	private final Throwable exception;

	public RemoteInvocationResult(Object value) {
		this.value = value;
		this.exception = null;
	}

	public RemoteInvocationResult(Throwable exception) {
		this.value = null;
		this.exception = exception;
	}

	public Object getValue() {
		return value;
	}

	public Throwable getException() {
		return exception;
	}

	public boolean hasException() {
		return exception != null;
	}

	/**
	 * @return the value of the call
	 * @throws Throwable the exception the call threw on the server
	 */
	public Object recreate() throws Throwable {
		if (exception != null) {
			// Throws the very instance carried from the server, together with its server-side
			// stack trace.
			throw exception;
		}
		return value;
	}
}
