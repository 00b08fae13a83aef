/*
 * Starts the test server once and checks the slave's bridge to load balancers. A proxy got for
 * this process's own application server forwards its calls to the local ServerLoadBalancer bean.
 * Stopping that bean therefore makes a remote startProcess throw a ServerArchipelException that
 * carries the process id, while killProcess and getSlaveHeartBeat return null. A server whose name
 * or port does not match this process gets a null proxy instead.
 */
package obvatia.loadbalancer;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.loadbalancer.IServerLoadBalancer;
import obvatia.bl.loadbalancer.ServerLoadBalancer;
import obvatia.bl.session.AppServerConfig;
import obvatia.exceptions.ServerArchipelException;

/**
 * The remote bridge between the servers of a cluster: a slave reaches the load balancer of an
 * application server of this process through its anonymous invoker (calls and their exceptions
 * cross serialized), and gets no proxy for a server nobody serves here.
 */
class LoadBalancerSlaveRemoteBridgeTest {

	/**
	 * Shared by both tests and set only once, in start, after the server is up.
	 */
	private static LoadBalancerSlave slave;

	private static ApplicationServer thisServer;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		slave = Main.getBean(LoadBalancerSlave.class);
		thisServer = Main.getBean(AppServerConfig.class).getApplicationServer();
	}

	/**
	 * The nanoTime id gives each descriptor its own id; only the name and port are set, and these
	 * are what the lookup below varies.
	 */
	private static ApplicationServer server(String name, int port) {
		ApplicationServer server = new ApplicationServer(System.nanoTime());
		server.setServerName(name);
		server.setServerPort(port);
		return server;
	}

	@Test
	void callsOnTheProxyRunOnTheLoadBalancerOfTheServer() throws Exception {
		IServerLoadBalancer remote = slave.getRemoteApplicationServerInstanceUsingBridgeAndAnonymousInvoker(thisServer);
		assertNotNull(remote);
		long processID = System.nanoTime();
		ServerLoadBalancer loadBalancer = Main.getBean(ServerLoadBalancer.class);
		// With the service stopped, the remote startProcess is refused, so the assertions check
		// that the exception and its message come back through the invoker.
		loadBalancer.stopLoadBalancerService();
		try {
			ServerArchipelException refused = assertThrows(ServerArchipelException.class,
					() -> remote.startProcess(new Timestamp(System.currentTimeMillis()), new PlantProcess(processID), true));
			assertTrue(refused.getMessage().contains("are not started"), refused.getMessage());
			assertTrue(refused.getMessage().contains(String.valueOf(processID)), refused.getMessage());
			assertNull(remote.killProcess(processID));
			assertNull(remote.getSlaveHeartBeat(new HeartBeat()));
		} finally {
			// Restarted inside a transaction and in finally, so that a failed assertion does not
			// leave the load balancer stopped for later tests.
			TestServer.inTransaction(null, () -> {
				loadBalancer.startLoadBalancerService();
				return null;
			});
		}
	}

	@Test
	void aServerNotServedByThisProcessGivesNoProxy() {
		// The same name with the port shifted by one gives null, and so does an unresolvable host
		// on the right port; localhost on the right port gives a proxy, whatever name the server
		// is configured with.
		assertNull(slave.getRemoteApplicationServerInstanceUsingBridgeAndAnonymousInvoker(server(thisServer.getServerName(), thisServer.getServerPort() + 1)));
		assertNull(slave.getRemoteApplicationServerInstanceUsingBridgeAndAnonymousInvoker(server("no-such-host.invalid", thisServer.getServerPort())));
		assertNotNull(slave.getRemoteApplicationServerInstanceUsingBridgeAndAnonymousInvoker(server("localhost", thisServer.getServerPort())));
	}
}
