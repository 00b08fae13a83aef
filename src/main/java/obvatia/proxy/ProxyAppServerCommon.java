package obvatia.proxy;

import obvatia.bl.Main;
import obvatia.bl.session.AppServer;
import obvatia.bl.session.RestAppServerCache;
import obvatia.bl.session.ServerSessionMgr;

import java.lang.reflect.InvocationTargetException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;

import javax.naming.NamingException;

/**
 * The remote bridges of the application servers over java.rmi. A server binds its two bridges in
 * the RMI registry on its port (setting NSPort): the server manager's under SERVER_MANAGER (the
 * name MainUI.getLookupServer gives) and the application server's under APPLICATION_SERVER. The
 * server console and the servers of a cluster look them up by host and port; a host or port
 * where no bridge is bound fails with a NamingException caused by an AppServerNotFoundException.
 * RMI carries every invocation and its result serialized, and the call runs on the server's
 * thread, on the Spring bean that implements the invocation's interface, in the session the
 * invocation carries (built as a REST request's from RestAppServerCache) or else in the server's
 * session.
 */
public final class ProxyAppServerCommon {

	public static final String SERVER_MANAGER = "ServerManager";

	public static final String APPLICATION_SERVER = "ApplicationServer";

	/**
	 * The registry and bridges of this server, held so that they stay exported.
	 */
	private static Registry registry;

	private static IRemoteBridge serverMgrBridge;

	private static IRemoteBridge appServerBridge;

	private ProxyAppServerCommon() {
	}

	/**
	 * The bridge to the services of the application server at serverName:serverPort; its calls
	 * fail with AppServerStoppedException while that server is not started.
	 */
	public static IRemoteBridge retrieveRemoteBridge(boolean serverConsole, String serverName, int serverPort) throws NamingException {
		return lookup(serverConsole, serverName, serverPort, APPLICATION_SERVER);
	}

	/**
	 * The bridge to the server manager at host:port: it answers whatever the state of the
	 * application server, so that its console can see and change that state.
	 */
	public static IRemoteBridge retreiveRemoteBridgeServerMgr(boolean serverConsole, String host, int port) throws NamingException {
		return lookup(serverConsole, host, port, SERVER_MANAGER);
	}

	private static IRemoteBridge lookup(boolean serverConsole, String host, int port, String name) throws NamingException {
		try {
			// getRegistry only builds a stub, so lookup makes the first network call and any
			// failure shows up here.
			return (IRemoteBridge) LocateRegistry.getRegistry(host, port).lookup(name);
		} catch (RemoteException | NotBoundException | ClassCastException ex) {
			// getRegistry treats a null host as the local host, so the message names localhost.
			String msg = "rmi://" + (host == null ? "localhost" : host) + ":" + port + "/" + name + " not reachable"
					+ (serverConsole ? " from the server console" : "") + ": " + ex;
			NamingException naming = new NamingException(msg);
			// The root cause marks the failure as an absent server rather than another naming
			// error.
			naming.setRootCause(new AppServerNotFoundException(msg));
			throw naming;
		}
	}

	/**
	 * Exports the two bridges of this server and binds them in the RMI registry on port, created
	 * there unless one runs there already. Done once: later calls leave the bridges as they are.
	 */
	public static synchronized void bindRemoteBridges(int port) throws RemoteException {
		// registry is set only after both rebinds succeed, so a failed attempt can be made again.
		if (registry != null) {
			return;
		}
		int exportPort = port;
		Registry bridges;
		try {
			// Fails with ExportException when the port is already taken, normally by a registry
			// running there.
			bridges = LocateRegistry.createRegistry(port);
		} catch (ExportException ex) {
			bridges = LocateRegistry.getRegistry(port);
			// The registry port belongs to someone else, so the bridges are exported on any free
			// port (0).
			exportPort = 0;
		}
		// false: the server manager answers even while the application server is stopped.
		serverMgrBridge = new ServerBridge(false);
		appServerBridge = new ServerBridge(true);
		// rebind replaces whatever an earlier process left bound under the name.
		bridges.rebind(SERVER_MANAGER, UnicastRemoteObject.exportObject(serverMgrBridge, exportPort));
		bridges.rebind(APPLICATION_SERVER, UnicastRemoteObject.exportObject(appServerBridge, exportPort));
		registry = bridges;
	}

	/**
	 * The server end of a bridge of this process.
	 */
	private static final class ServerBridge implements IRemoteBridge {

		private final boolean requiresStartedServer;

		ServerBridge(boolean requiresStartedServer) {
			this.requiresStartedServer = requiresStartedServer;
		}

		@Override
		public RemoteInvocationResult invoke(RemoteInvocation invocation) {
			// The session is started before the try, so endSession runs only once a session
			// exists. An exception while building the session is not caught here and reaches the
			// client through RMI.
			ServerSessionMgr.startSession(invocation.getSession() != null ? Main.getBean(RestAppServerCache.class).createSession(invocation.getSession())
					: Main.getBean(ServerSessionMgr.class).getServerSession());
			try {
				if (requiresStartedServer) {
					// Its exception goes back in the result like any other, so the client sees it
					// when it recreates the result.
					Main.getBean(AppServer.class).checkAppServerStopped();
				}
				Object service = Main.getBean(invocation.getDeclaringInterface());
				return new RemoteInvocationResult(invocation.getLocalMethod().invoke(service, invocation.getArguments()));
			} catch (InvocationTargetException ex) {
				// Unwraps the reflection wrapper so the client gets the method's own exception.
				return new RemoteInvocationResult(ex.getTargetException());
			} catch (Exception ex) {
				// Also covers a method missing here (IllegalStateException from getLocalMethod)
				// and arguments that do not fit (IllegalArgumentException).
				return new RemoteInvocationResult(ex);
			} finally {
				ServerSessionMgr.endSession();
			}
		}
	}
}
