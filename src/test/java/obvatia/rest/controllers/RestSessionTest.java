/*
 * Sets up, once for the class, a language, a plant, an employee, a user, a customer with its
 * department and distribution point, a business unit, two workstations, packing-note statuses and
 * two packing notes. All of their ids are offsets from one time-based id, and both server caches
 * are reloaded afterwards. The session header is Base64-encoded JSON naming the user, business
 * unit, workstation and language. Tests pass it either to SessionHeaderInterceptor directly with
 * mock requests, or over HTTP with a JWT for "tester" to the packing note endpoints. Results are
 * then read back from PACKINGNOTE.
 */
package obvatia.rest.controllers;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.spring.interceptor.SessionHeaderInterceptor;
import obvatia.spring.security.JwtTokenUtil;

/**
 * The REST session: the languages and business units cached with the other caches give a request
 * its language and business unit (with its plant) from the X-Abs-Session header; a packing note is
 * locked to the session's workstation through the permission check, which reads the note in the
 * request's transaction, and refused to another workstation; a parked note is stored as parked by
 * the employee of the session's user; a note without a transport article is read.
 */
class RestSessionTest {

	/**
	 * The offsets are +1 plant, +2 business unit, +3 and +4 workstations, +5 and +8 packing notes,
	 * +6 user, +7 employee, +9 distribution point, +11 customer, +12 department, and +20, +40, +50
	 * statuses.
	 */
	private static long id;

	@BeforeAll
	static void setUp() throws Exception {
		TestServer.start();
		id = System.nanoTime() % 1_000_000_000_000L;
		TestServer.inTransaction(null, () -> {
			execute("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, ?)", id, "L" + id);
			execute("insert into PLANT (PLANT_ID, CODE) values (?, ?)", id + 1, "P" + id);
			// the business units that other tests stored without their plant get one, as in an installation
			execute("update BUSINESSUNIT set PLANT_ID = ? where PLANT_ID is null or PLANT_ID not in (select PLANT_ID from PLANT)", id + 1);
			execute("insert into EMPLOYEE (EMPLOYEE_ID, EMPLOYEENUMBER) values (?, ?)", id + 7, id + 7);
			execute("insert into SYSTEMUSER (SYSTEMUSER_ID, USERNAME, LANGUAGE_ID, EMPLOYEE_ID) values (?, ?, ?, ?)", id + 6, "U" + id, id, id + 7);
			execute("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER) values (?, ?)", id + 11, id + 11);
			execute("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, 1)", id + 12, id + 11);
			execute("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER) values (?, ?, 1)", id + 9, id + 12);
			execute("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", id + 2, "B" + id, id + 1);
			for (int ws = 3; ws <= 4; ws++) {
				execute("insert into WORKSTATION (WORKSTATION_ID, CODE, PLANT_ID, BUSINESSUNIT_ID) values (?, ?, ?, ?)", id + ws, "W" + (id + ws), id + 1, id + 2);
			}
			for (String code : new String[] { "10", "30", "40" }) {
				// Statuses of type 'PN' with codes 10, 30 and 40 are added only where missing; one
				// that already exists keeps its own id, which is why the notes look their status
				// up by code.
				execute("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) select ?, 'PN', ? from DUAL where not exists"
						+ " (select 1 from STATUS where STATUSTYPE = 'PN' and CODE = ?)", id + 10 + Long.parseLong(code), code, code);
			}
			// The loop runs for note offsets 5 and 8 only, and both notes get the status whose
			// code is 10.
			for (int note = 5; note <= 8; note += 3) {
				execute("insert into PACKINGNOTE (PACKINGNOTE_ID, NOTENUMBER, STATUS_ID, DISTRIBUTIONPOINT_ID) select ?, ?, STATUS_ID, ? from STATUS"
						+ " where STATUSTYPE = 'PN' and CODE = '10'", id + note, id + note, id + 9);
			}
			return null;
		});
		// Both caches are reloaded so the header's language, business unit and workstation ids
		// resolve to the rows just stored.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		Main.getBean(ServerMgr.class).loadRestAppServerCache();
	}

	private static String header(long workstation) {
		// Only the workstation varies between requests; the JSON is Base64-encoded from its bytes
		// in the platform's default charset.
		return Base64.getEncoder().encodeToString(String.format("{\"sysUserID\":%d,\"businessUnitID\":%d,\"workstationID\":%d,\"languageID\":%d}",
				id + 6, id + 2, workstation, id).getBytes());
	}

	private static HttpResponse<String> send(String path, long workstation, String body) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + TestServer.port() + path))
				.header("Authorization", "Bearer " + Main.getBean(JwtTokenUtil.class).generateToken("tester"))
				.header(SessionHeaderInterceptor.ABS_SESSION_HEADER, header(workstation)).header("Content-Type", "application/json");
		// A null body sends a GET; any other body, including an empty one, sends a POST with it.
		return HttpClient.newHttpClient().send((body != null ? request.POST(HttpRequest.BodyPublishers.ofString(body)) : request.GET()).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	private static HttpResponse<String> lock(long workstation) throws Exception {
		// A POST with an empty body that locks note id + 5.
		return send("/packingNotes/" + (id + 5) + "/lock", workstation, "");
	}

	@Test
	void sessionHasTheLanguageAndBusinessUnitOfTheHeader() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader(SessionHeaderInterceptor.ABS_SESSION_HEADER, header(id + 3));
		SessionHeaderInterceptor interceptor = Main.getBean(SessionHeaderInterceptor.class);
		// preHandle builds the current session from the header, and the assertions read it on this
		// same thread; afterCompletion is in finally so the end-of-request step runs even when an
		// assertion fails.
		interceptor.preHandle(request, new MockHttpServletResponse(), null);
		try {
			Session session = ServerSessionMgr.getCurrentSession();
			assertEquals("L" + id, session.getCurrentLanguage().getCode());
			assertEquals("B" + id, session.getCurrentBusinessUnit().getCode());
			assertEquals("P" + id, session.getCurrentPlant().getCode());
			assertEquals("W" + (id + 3), session.getWorkstation().getCode());
		} finally {
			interceptor.afterCompletion(request, new MockHttpServletResponse(), null, null);
		}
	}

	@Test
	void packingNoteIsLockedToTheSessionsWorkstationOnly() throws Exception {
		// The first lock, from workstation id + 3, succeeds and names that workstation's code. A
		// second lock, from id + 4, gets 409 naming the holder, and the note's
		// INPROCESSATWORKSTATION_ID stays id + 3.
		HttpResponse<String> locked = lock(id + 3);
		assertEquals(200, locked.statusCode(), locked.body());
		assertTrue(locked.body().contains("\"code\":\"W" + (id + 3) + "\""), locked.body());

		HttpResponse<String> refused = lock(id + 4);
		assertEquals(409, refused.statusCode());
		assertTrue(refused.body().contains("W" + (id + 3)), refused.body());
		assertEquals(id + 3, (long) TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select INPROCESSATWORKSTATION_ID from PACKINGNOTE where PACKINGNOTE_ID = ?")) {
				stmt.setLong(1, id + 5);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getLong(1);
				}
			}
		}));
	}

	@Test
	void parkedNoteIsStoredAsParkedByTheSessionUsersEmployee() throws Exception {
		// Parks note id + 8 with no lines. The expected row has PARKEDBYEMPLOYEE_ID id + 7,
		// SYSTEMUSER_ID id + 6, and a TIMESTAMP that is set, shown as "Y" by nvl2.
		HttpResponse<String> parked = send("/packingNotes/" + (id + 8) + "/park", id + 3, "{\"id\":" + (id + 8) + ",\"packingNoteLines\":[]}");
		assertEquals(200, parked.statusCode(), parked.body());
		assertEquals((id + 7) + " " + (id + 6) + " Y", TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select PARKEDBYEMPLOYEE_ID || ' ' || SYSTEMUSER_ID || ' '"
					+ " || nvl2(TIMESTAMP, 'Y', 'N') from PACKINGNOTE where PACKINGNOTE_ID = ?")) {
				stmt.setLong(1, id + 8);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getString(1);
				}
			}
		}));
	}

	@Test
	void packingNoteWithoutTransportArticleIsRead() throws Exception {
		// Reads note id + 5 by its number, which equals its id; it has no transport article, so
		// that field must come back as JSON null.
		HttpResponse<String> read = send("/packingNotes/number:" + (id + 5), id + 3, null);
		assertEquals(200, read.statusCode(), read.body());
		assertTrue(read.body().contains("\"transportArticleDescription\":null"), read.body());
	}
}
