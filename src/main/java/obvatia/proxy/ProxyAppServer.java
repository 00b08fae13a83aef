package obvatia.proxy;

import obvatia.bl.session.AppServerStoppedException;

/**
 * The client's side of the connection to the application server: the server it works with and
 * the proxies through which it calls that server's services.
 */
public class ProxyAppServer {

	/**
	 * Created when the class loads, so getInstance needs no lock.
	 */
	private static final ProxyAppServer INSTANCE = new ProxyAppServer();

	/**
	 * Volatile, because createProxy may set these on one thread while others read them.
	 */
	private volatile String serverName;

	private volatile int applicationServerPort;

	public static ProxyAppServer getInstance() {
		return INSTANCE;
	}

	/**
	 * @return true for an error after which the client can connect to the server again: the
	 *         server was stopped
	 */
	public static boolean reconnectable(Exception ex) {
		return ex instanceof AppServerStoppedException;
	}

	/**
	 * A proxy of the service interface whose calls go through invoker. Given a server name, that
	 * server (with its port) becomes the one this client works with; without one (an anonymous
	 * invoker, as between the servers of a cluster) the connection of the client is left as is.
	 */
	public static Object createProxy(Class<?> serviceInterface, IRemoteBridgeClientInvoker invoker, String serverName, Integer serverPort) {
		if (serverName != null) {
			INSTANCE.serverName = serverName;
			// A missing port is stored as 0.
			INSTANCE.applicationServerPort = serverPort == null ? 0 : serverPort;
		}
		return RemoteBridgeProxy.newProxy(serviceInterface, invoker);
	}

	public String getServerName() {
		return serverName;
	}

	public int getApplicationServerPort() {
		return applicationServerPort;
	}
}
