package obvatia.proxy;

import obvatia.bl.Main;
import obvatia.bl.session.AppServer;
import obvatia.bl.session.AppServerConfig;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.util.AbsThreadFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.naming.NamingException;

/**
 * Finds the remote bridge of an application server by host and port, for the server console and
 * for the servers of a cluster. The bridge of the application server of this process is served
 * in-process: every invocation and its result travel serialized, as over a connection, and the
 * call runs on a thread of the bridge in the server's session, on the Spring bean that implements
 * the invocation's interface. Other servers can't be reached from here: asking for one fails
 * with a NamingException caused by an AppServerNotFoundException.
 */
public final class ProxyAppServerCommon {

	private static final ExecutorService BRIDGE_THREADS = Executors.newCachedThreadPool(new AbsThreadFactory("RemoteBridge", true));

	private ProxyAppServerCommon() {
	}

	/**
	 * The bridge to the services of the application server at serverName:serverPort; its calls
	 * fail with AppServerStoppedException while that server is not started.
	 */
	public static IRemoteBridge retrieveRemoteBridge(boolean serverConsole, String serverName, int serverPort) throws NamingException {
		checkThisServer(serverConsole, serverName, serverPort);
		return new LocalRemoteBridge(true);
	}

	/**
	 * The bridge to the server manager at host:port: it answers whatever the state of the
	 * application server, so that its console can see and change that state.
	 */
	public static IRemoteBridge retreiveRemoteBridgeServerMgr(boolean serverConsole, String host, int port) throws NamingException {
		checkThisServer(serverConsole, host, port);
		return new LocalRemoteBridge(false);
	}

	private static void checkThisServer(boolean serverConsole, String host, int port) throws NamingException {
		int localPort;
		try {
			localPort = Main.getBean(AppServerConfig.class).getPortNumber();
		} catch (RuntimeException ex) {
			localPort = -1;
		}
		if (localPort < 0 || localPort != port || !isLocalHost(host)) {
			String msg = (host == null ? "localhost" : host) + ":" + port + " not reachable"
					+ (serverConsole ? " from the server console" : "") + ": no application server of this process listens there.";
			NamingException ex = new NamingException(msg);
			ex.setRootCause(new AppServerNotFoundException(msg));
			throw ex;
		}
	}

	private static boolean isLocalHost(String host) {
		if (host == null || host.trim().isEmpty() || "localhost".equalsIgnoreCase(host.trim())) {
			return true;
		}
		try {
			InetAddress local = InetAddress.getLocalHost();
			if (host.trim().equalsIgnoreCase(local.getHostName()) || host.trim().equalsIgnoreCase(local.getCanonicalHostName())) {
				return true;
			}
			InetAddress address = InetAddress.getByName(host.trim());
			return address.isLoopbackAddress() || address.isAnyLocalAddress() || NetworkInterface.getByInetAddress(address) != null;
		} catch (UnknownHostException | SocketException ex) {
			return false;
		}
	}

	/**
	 * Serializes and deserializes object, as sending it over a connection would.
	 */
	private static <T extends Serializable> T transfer(T object) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		try (ObjectInputStream in = new ClassLoaderObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			@SuppressWarnings("unchecked")
			T copy = (T) in.readObject();
			return copy;
		}
	}

	/**
	 * The server end of a bridge of this process.
	 */
	private static final class LocalRemoteBridge implements IRemoteBridge {

		private final boolean requiresStartedServer;

		LocalRemoteBridge(boolean requiresStartedServer) {
			this.requiresStartedServer = requiresStartedServer;
		}

		@Override
		public RemoteInvocationResult invoke(RemoteInvocation invocation) throws Exception {
			RemoteInvocation received = transfer(invocation);
			try {
				return transfer(BRIDGE_THREADS.submit(() -> execute(received)).get());
			} catch (ExecutionException ex) {
				throw ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
			}
		}

		private RemoteInvocationResult execute(RemoteInvocation invocation) {
			ServerSessionMgr.startSession(Main.getBean(ServerSessionMgr.class).getServerSession());
			try {
				if (requiresStartedServer) {
					Main.getBean(AppServer.class).checkAppServerStopped();
				}
				Object service = Main.getBean(invocation.getDeclaringInterface());
				return new RemoteInvocationResult(invocation.getLocalMethod().invoke(service, invocation.getArguments()));
			} catch (InvocationTargetException ex) {
				return new RemoteInvocationResult(ex.getTargetException());
			} catch (Exception ex) {
				return new RemoteInvocationResult(ex);
			} finally {
				ServerSessionMgr.endSession();
			}
		}
	}

	/**
	 * Resolves the classes of a transferred object with the loader of the program.
	 */
	private static final class ClassLoaderObjectInputStream extends ObjectInputStream {

		ClassLoaderObjectInputStream(InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			try {
				return Class.forName(desc.getName(), false, ProxyAppServerCommon.class.getClassLoader());
			} catch (ClassNotFoundException ex) {
				return super.resolveClass(desc);
			}
		}
	}
}
