package obvatia.proxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A remote invocation still running on the server after its client went away: the executor
 * running it and the result the client can take up when it calls again.
 */
public class DTOResumableMethod {

	private final ExecutorService executor;

	/**
	 * Holds the invocation's value or exception; get blocks until the server has finished the
	 * call.
	 */
	private final Future<RemoteInvocationResult> result;

	public DTOResumableMethod(ExecutorService executor, Future<RemoteInvocationResult> result) {
		this.executor = executor;
		this.result = result;
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public Future<RemoteInvocationResult> getResult() {
		return result;
	}
}
