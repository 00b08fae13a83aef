package obvatia.proxy;

import java.rmi.Remote;

/**
 * The bridge of an application server: runs a RemoteInvocation on the server's service for the
 * invocation's interface and returns the value or the exception it produced. A remote object of
 * java.rmi: a failure of the connection is a RemoteException.
 */
public interface IRemoteBridge extends Remote {

	/**
	 * Invocation and result travel by value through RMI, so both must be serializable.
	 */
	RemoteInvocationResult invoke(RemoteInvocation invocation) throws Exception;
}
