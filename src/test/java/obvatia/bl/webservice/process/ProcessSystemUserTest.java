/*
 * Calls the SYSTEMUSER function through WebServiceCall on users created by each test, then checks
 * the answer header and the user's lock-out and active flags. user stores a new active user under
 * a name taken from the nanosecond clock. call wraps a request body in the function's request
 * element. state reads both flags back through a Retrieve call as "lockedOut/active". Every test
 * creates its own users, so no test sees another's changes.
 */
package obvatia.bl.webservice.process;

import static obvatia.bl.webservice.process.WebServiceCall.errorCode;
import static obvatia.bl.webservice.process.WebServiceCall.responseCode;
import static obvatia.bl.webservice.process.WebServiceCall.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.dal.applicationaccess.IPDSysUserProfile;

/**
 * The SYSTEMUSER web service: update locks out or deactivates only what the request names, delete
 * deactivates, retrieve answers the state; an unknown user or a transaction type the function
 * doesn't take is refused.
 */
class ProcessSystemUserTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	private static String user() throws Exception {
		SysUserProfile user = new SysUserProfile();
		// The name is "WS" plus at most nine digits of the clock, for example WS123456789.
		user.setName("WS" + System.nanoTime() % 1_000_000_000L);
		user.setActive(true);
		TestServer.inTransaction(null, () -> Main.getBean(IPDSysUserProfile.class).create(user));
		return user.getName();
	}

	private static WebServiceResponse call(String transactionType, String body) throws Exception {
		return WebServiceCall.call("SYSTEMUSER", transactionType, "<SystemUserRequest>" + body + "</SystemUserRequest>");
	}

	private static String state(String name) throws Exception {
		String xml = call("Retrieve", "<UserName>" + name + "</UserName>").getWebServiceResponse();
		// Joins the two flags with a slash, for example "true/false" for a user who is locked out
		// and inactive.
		return value(xml, "/SystemUserResponse/LockedOut") + "/" + value(xml, "/SystemUserResponse/Active");
	}

	@Test
	void updateLocksOutTheUserAndAnswersItsState() throws Exception {
		String name = user();
		WebServiceResponse response = call("Update", "<UserName>" + name + "</UserName><LockedOut>true</LockedOut>");

		assertEquals("OK", responseCode(response));
		assertEquals(name, value(response.getWebServiceResponse(), "/SystemUserResponse/UserName"));
		assertEquals("true/true", state(name));
	}

	@Test
	void updateKeepsWhatTheRequestLeavesOutAndDeleteDeactivates() throws Exception {
		String name = user();
		call("Update", "<UserName>" + name + "</UserName><LockedOut>true</LockedOut>");
		// This second update names only Active, so the lock-out set by the first update must
		// survive; the expected state is therefore true/false.
		call("Update", "<UserName>" + name + "</UserName><Active>false</Active>");
		assertEquals("true/false", state(name));

		String other = user();
		call("Delete", "<UserName>" + other + "</UserName>");
		// Deleting a user who was never locked out leaves the user not locked out and inactive.
		assertEquals("false/false", state(other));
	}

	@Test
	void unknownUserAndUnsupportedTransactionAreRefused() throws Exception {
		// The nanosecond suffix gives a name that no test creates.
		WebServiceResponse unknown = call("Update", "<UserName>NOBODY" + System.nanoTime() + "</UserName><LockedOut>true</LockedOut>");
		assertEquals("ERROR", responseCode(unknown));
		assertEquals("ABS002", errorCode(unknown));

		String name = user();
		WebServiceResponse added = call("New", "<UserName>" + name + "</UserName><LockedOut>true</LockedOut>");
		assertEquals("ABS006", errorCode(added));
		// The refused New request leaves the user as created: not locked out and active.
		assertEquals("false/true", state(name));
	}
}
