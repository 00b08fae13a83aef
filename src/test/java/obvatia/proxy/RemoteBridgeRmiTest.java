package obvatia.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.rmi.server.RemoteObjectInvocationHandler;

import javax.naming.NamingException;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.IServerMgr;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.loadbalancer.ServerLoadBalancer;
import obvatia.bl.session.AppServerConfig;
import obvatia.exceptions.ServerArchipelException;

/**
 * The console's path to the server manager over the RMI registry of the server: a call runs on
 * the server's bean and its exception comes back to the client; a port without a registry fails
 * as the callers expect.
 */
class RemoteBridgeRmiTest {

	@Test
	void callsCrossTheRegistryAndBringBackTheServersException() throws Exception {
		TestServer.start();
		int port = Main.getBean(AppServerConfig.class).getPortNumber();
		IRemoteBridge bridge = ProxyAppServerCommon.retreiveRemoteBridgeServerMgr(true, "localhost", port);
		assertInstanceOf(RemoteObjectInvocationHandler.class, Proxy.getInvocationHandler(bridge));
		IServerMgr serverMgr = RemoteBridgeProxy.newProxy(IServerMgr.class, bridge::invoke);

		assertEquals(ServerMgr.STATE_STARTED, serverMgr.getServerState());
		ServerLoadBalancer loadBalancer = Main.getBean(ServerLoadBalancer.class);
		loadBalancer.stopLoadBalancerService();
		try {
			ServerArchipelException refused = assertThrows(ServerArchipelException.class, () -> serverMgr.killProcessExecution(-7));
			assertTrue(refused.getMessage().contains("-7"), refused.getMessage());
		} finally {
			TestServer.inTransaction(null, () -> {
				loadBalancer.startLoadBalancerService();
				return null;
			});
		}
	}

	@Test
	void aPortWithoutRegistryFailsWithAppServerNotFound() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		NamingException ex = assertThrows(NamingException.class, () -> ProxyAppServerCommon.retrieveRemoteBridge(false, "localhost", port));
		assertInstanceOf(AppServerNotFoundException.class, ex.getRootCause());
	}
}
