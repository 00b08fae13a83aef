package obvatia.proxy;

/**
 * The client's end of the remote bridge: sends a RemoteInvocation to the server and returns its
 * result.
 */
@FunctionalInterface
public interface IRemoteBridgeClientInvoker {

	/**
	 * May return null; RemoteBridgeProxy then returns the default of the return type.
	 */
	RemoteInvocationResult invoke(RemoteInvocation invocation) throws Exception;
}
