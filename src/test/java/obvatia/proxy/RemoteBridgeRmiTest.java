/*
 * Reaches the running test server through ProxyAppServerCommon, which looks up an IRemoteBridge in
 * the server's RMI registry on the configured port. RemoteBridgeProxy wraps that bridge so that
 * calls on IServerMgr or IPalletManagementMgr are carried by bridge::invoke. Session tests first
 * store a plant, a business unit and a user with ids derived from System.nanoTime, then reload the
 * server caches so the server knows them. They pass a RestSessionDTO whose user and business unit
 * must show up in the answer. The exchange-cart test also calls the bridge directly with a
 * RemoteInvocation and reads the stored scan back by SQL.
 */
package obvatia.proxy;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.rmi.server.RemoteObjectInvocationHandler;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.NamingException;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.IServerMgr;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.loadbalancer.ServerLoadBalancer;
import obvatia.bl.session.AppServerConfig;
import obvatia.bl.session.RestSessionDTO;
import obvatia.bl.webservices.eca.ExchangeCartAssistantMobileWS;
import obvatia.bl.webservices.pal.IPalletManagementMgr;
import obvatia.dal.Transaction;
import obvatia.dto.eca.request.ECAScanContainerRequestDTO;
import obvatia.dto.eca.request.MobileDeviceInfoDTO;
import obvatia.dto.eca.response.ECAScanContainerResponseDTO;
import obvatia.dto.pal.request.PALLoginRequestDTO;
import obvatia.dto.pal.response.PALLoginResponseDTO;
import obvatia.exceptions.ServerArchipelException;

/**
 * The console's path to the server manager over the RMI registry of the server: a call runs on
 * the server's bean and its exception comes back to the client; a port without a registry fails
 * as the callers expect; a call with the caller's session runs in that session, and what an
 * exchange-cart scan writes through the bridge is committed.
 */
class RemoteBridgeRmiTest {

	@Test
	void callsCrossTheRegistryAndBringBackTheServersException() throws Exception {
		TestServer.start();
		int port = Main.getBean(AppServerConfig.class).getPortNumber();
		// The invocation handler must be the JDK's RemoteObjectInvocationHandler, so the calls
		// below really go through RMI and not to a local object.
		IRemoteBridge bridge = ProxyAppServerCommon.retreiveRemoteBridgeServerMgr(true, "localhost", port);
		assertInstanceOf(RemoteObjectInvocationHandler.class, Proxy.getInvocationHandler(bridge));
		// Each IServerMgr method call on this proxy is passed to bridge.invoke.
		IServerMgr serverMgr = RemoteBridgeProxy.newProxy(IServerMgr.class, bridge::invoke);

		assertEquals(ServerMgr.STATE_STARTED, serverMgr.getServerState());
		ServerLoadBalancer loadBalancer = Main.getBean(ServerLoadBalancer.class);
		// Stopping the service makes killProcessExecution be refused; the exception's type, and
		// the id -7 in its message, must come back across RMI.
		loadBalancer.stopLoadBalancerService();
		try {
			ServerArchipelException refused = assertThrows(ServerArchipelException.class, () -> serverMgr.killProcessExecution(-7));
			assertTrue(refused.getMessage().contains("-7"), refused.getMessage());
		} finally {
			// Restarted in finally, inside a transaction, so later tests find the load balancer
			// running.
			TestServer.inTransaction(null, () -> {
				loadBalancer.startLoadBalancerService();
				return null;
			});
		}
	}

	@Test
	void aCallWithASessionRunsInThatSession() throws Exception {
		// A time-based id kept under 10^12; every row id in the test is this id plus a small
		// offset, so repeated runs are unlikely to collide.
		long id = System.nanoTime() % 1_000_000_000_000L;
		RestSessionDTO session = newUserSession(id);
		IRemoteBridge bridge = ProxyAppServerCommon.retrieveRemoteBridge(false, "localhost", Main.getBean(AppServerConfig.class).getPortNumber());
		// This proxy sends the session with each call, so the server's login answers with the
		// session's user and business unit even though the request DTO is empty.
		IPalletManagementMgr pal = RemoteBridgeProxy.newProxy(IPalletManagementMgr.class, bridge::invoke, session);

		PALLoginResponseDTO login = pal.login(new PALLoginRequestDTO());
		assertEquals("U" + id, login.getSystemUser());
		assertEquals("User " + id, login.getFullUserName());
		assertEquals("B" + id, login.getBusinessUnitCode());
	}

	@Test
	void anExchangeCartScanThroughTheBridgeIsStored() throws Throwable {
		// newUserSession uses id for the plant, id + 1 for the business unit and id + 2 for the
		// user; the rows below use id, id + 3, id + 4 and id + 11 to id + 17.
		long id = System.nanoTime() % 1_000_000_000_000L;
		RestSessionDTO session = newUserSession(id);
		TestServer.inTransaction(null, () -> {
			// Stay type 2, number 10, is added only if it is missing, since an earlier run may
			// have stored it. The container starts in the new stay number 5 (id + 4), and the scan
			// is expected to move it to number 10.
			execute("insert into STAY (STAY_ID, STAYTYPE, STAYNR) select ?, 2, 10 from DUAL where not exists (select 1 from STAY where STAYTYPE = 2 and STAYNR = 10)", id + 3);
			execute("insert into STAY (STAY_ID, STAYTYPE, STAYNR) values (?, 2, 5)", id + 4);
			execute("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, DATEACTIVE, DATEINACTIVE) values (?, ?, DATE '2020-01-01', DATE '2099-12-31')", id, id);
			// One active delivery-scheme row for each of days 1 to 7, with ids id + 11 to id + 17,
			// generated by SYSTEM_RANGE.
			execute("insert into CUSTOMERDELIVERYSCHEME (CUSTOMERDELIVERYSCHEME_ID, CUSTOMER_ID, DELIVERYSCHEME_ID, DAY_ID, ACTIVE) select ? + X, ?, 1, X, 'Y' from SYSTEM_RANGE(1, 7)", id + 10, id);
			execute("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER, ACTIVE) values (?, ?, 1, 'Y')", id, id);
			execute("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER, ACTIVE) values (?, ?, 1, 'Y')", id, id);
			execute("insert into PRODUCT (PRODUCT_ID, CODE) values (?, ?)", id, "P" + id);
			execute("insert into SIZEDEFINITION (SIZEDEFINITION_ID, CODE) values (?, 'STD')", id);
			execute("insert into FINISHINGMETHOD (FINISHINGMETHOD_ID, CODE) values (?, 'FOLD')", id);
			execute("insert into PRODUCTLISTPERDISTRIBPOINT (PRODUCTLISTPERDISTRIBPOINT_ID, DISTRIBUTIONPOINT_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID)"
					+ " values (?, ?, ?, ?, ?)", id, id, id, id, id);
			// A norm stock amount of 10 for each of the seven days.
			execute("insert into NORMSTOCKAMOUNT (PRODUCTLISTPERDISTRIBPOINT_ID, DAY_ID, AMOUNT) select ?, X, 10 from SYSTEM_RANGE(1, 7)", id);
			// The container belongs to business unit id + 1, the session's one, and has the
			// primary id "K" + id that the request scans.
			execute("insert into CONTAINER (CONTAINER_ID, PRIMARYID, BUSINESSUNIT_ID, STAY_ID, DISTRIBUTIONPOINT_ID) values (?, ?, ?, ?, ?)", id, "K" + id, id + 1, id + 4, id);
			return null;
		});
		// Reloads the app server cache so the server sees the new rows before the scan.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		ECAScanContainerRequestDTO request = new ECAScanContainerRequestDTO();
		request.setMobileDeviceInfoDTO(new MobileDeviceInfoDTO());
		request.getMobileDeviceInfoDTO().setBusinessUnitCode("B" + id);
		request.getMobileDeviceInfoDTO().setAppVersion("1.0");
		request.setIdCode("K" + id);
		request.setDeliveryDate(System.currentTimeMillis());
		IRemoteBridge bridge = ProxyAppServerCommon.retrieveRemoteBridge(false, "localhost", Main.getBean(AppServerConfig.class).getPortNumber());

		// Invokes the web service bean by class, method name and parameter types, with the
		// session; recreate() turns what comes back into the response DTO.
		ECAScanContainerResponseDTO answer = (ECAScanContainerResponseDTO) bridge.invoke(new RemoteInvocation(ExchangeCartAssistantMobileWS.class,
				"scanContainer", new Class<?>[] {ECAScanContainerRequestDTO.class}, new Object[] {request}, session)).recreate();
		assertEquals("OK", answer.getErrorCode());
		String stored = TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select S.STAYNR, C.PREVSTAY_ID, CS.PREVSTAY_ID, CS.TRANSACTIONTYPE_ID"
					+ " from CONTAINER C join STAY S on S.STAY_ID = C.STAY_ID join CONTAINERSCAN CS on CS.CONTAINER_ID = C.CONTAINER_ID and CS.STAY_ID = C.STAY_ID"
					+ " where C.CONTAINER_ID = ?")) {
				stmt.setLong(1, id);
				ResultSet rs = stmt.executeQuery();
				// Returns "no scan" when no CONTAINERSCAN row matches both the container and its
				// current stay, so a failed assert shows that case plainly.
				return rs.next() ? rs.getInt(1) + " " + rs.getLong(2) + " " + rs.getLong(3) + " " + rs.getLong(4) : "no scan";
			}
		});
		// Expects stay number 10, then id + 4 as the previous stay of both the container and the
		// scan, then transaction type 521.
		assertEquals("10 " + (id + 4) + " " + (id + 4) + " 521", stored);
	}

	/**
	 * The session of a new user of a new business unit (code "B" + id) of a new plant.
	 */
	private static RestSessionDTO newUserSession(long id) throws Exception {
		TestServer.inTransaction(null, () -> {
			execute("insert into PLANT (PLANT_ID, CODE) values (?, ?)", id, "P" + id);
			// the business units that other tests stored without their plant get one, as in an installation
			execute("update BUSINESSUNIT set PLANT_ID = ? where PLANT_ID is null or PLANT_ID not in (select PLANT_ID from PLANT)", id);
			// Business unit id + 1 with code "B" + id, and user id + 2 with "U" + id and "User " +
			// id; these are the values the login test asserts.
			execute("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", id + 1, "B" + id, id);
			execute("insert into SYSTEMUSER (SYSTEMUSER_ID, USERNAME, FULLNAME) values (?, ?, ?)", id + 2, "U" + id, "User " + id);
			return null;
		});
		// Reloads the REST cache so the session's user and business unit ids resolve on the
		// server.
		Main.getBean(ServerMgr.class).loadRestAppServerCache();
		RestSessionDTO session = new RestSessionDTO();
		session.setSysUserID(id + 2);
		session.setBusinessUnitID(id + 1);
		return session;
	}

	@Test
	void aPortWithoutRegistryFailsWithAppServerNotFound() throws Exception {
		// Binds an ephemeral port and closes it again, giving a port on which no registry is
		// listening.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The failed lookup comes back as a NamingException whose root cause is
		// AppServerNotFoundException.
		NamingException ex = assertThrows(NamingException.class, () -> ProxyAppServerCommon.retrieveRemoteBridge(false, "localhost", port));
		assertInstanceOf(AppServerNotFoundException.class, ex.getRootCause());
	}
}
