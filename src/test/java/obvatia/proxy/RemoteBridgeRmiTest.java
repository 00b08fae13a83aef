package obvatia.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.rmi.server.RemoteObjectInvocationHandler;
import java.sql.PreparedStatement;

import javax.naming.NamingException;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.IServerMgr;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.loadbalancer.ServerLoadBalancer;
import obvatia.bl.session.AppServerConfig;
import obvatia.bl.session.RestSessionDTO;
import obvatia.bl.webservices.pal.IPalletManagementMgr;
import obvatia.dal.Transaction;
import obvatia.dto.pal.request.PALLoginRequestDTO;
import obvatia.dto.pal.response.PALLoginResponseDTO;
import obvatia.exceptions.ServerArchipelException;

/**
 * The console's path to the server manager over the RMI registry of the server: a call runs on
 * the server's bean and its exception comes back to the client; a port without a registry fails
 * as the callers expect; a call with the caller's session runs in that session.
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
	void aCallWithASessionRunsInThatSession() throws Exception {
		TestServer.start();
		long id = System.nanoTime() % 1_000_000_000_000L;
		TestServer.inTransaction(null, () -> {
			sql("insert into PLANT (PLANT_ID, CODE) values (?, ?)", id, "P" + id);
			// the business units that other tests stored without their plant get one, as in an installation
			sql("update BUSINESSUNIT set PLANT_ID = ? where PLANT_ID is null or PLANT_ID not in (select PLANT_ID from PLANT)", id);
			sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", id + 1, "B" + id, id);
			sql("insert into SYSTEMUSER (SYSTEMUSER_ID, USERNAME, FULLNAME) values (?, ?, ?)", id + 2, "U" + id, "User " + id);
			return null;
		});
		Main.getBean(ServerMgr.class).loadRestAppServerCache();
		RestSessionDTO session = new RestSessionDTO();
		session.setSysUserID(id + 2);
		session.setBusinessUnitID(id + 1);
		IRemoteBridge bridge = ProxyAppServerCommon.retrieveRemoteBridge(false, "localhost", Main.getBean(AppServerConfig.class).getPortNumber());
		IPalletManagementMgr pal = RemoteBridgeProxy.newProxy(IPalletManagementMgr.class, bridge::invoke, session);

		PALLoginResponseDTO login = pal.login(new PALLoginRequestDTO());
		assertEquals("U" + id, login.getSystemUser());
		assertEquals("User " + id, login.getFullUserName());
		assertEquals("B" + id, login.getBusinessUnitCode());
	}

	private static void sql(String sql, Object... values) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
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
