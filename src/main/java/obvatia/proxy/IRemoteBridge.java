package obvatia.proxy;

/**
 * The bridge of an application server: runs a RemoteInvocation on the server's service for the
 * invocation's interface and returns the value or the exception it produced.
 */
public interface IRemoteBridge {

	RemoteInvocationResult invoke(RemoteInvocation invocation) throws Exception;
}
