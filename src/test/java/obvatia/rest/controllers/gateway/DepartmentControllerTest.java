package obvatia.rest.controllers.gateway;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.spring.interceptor.SessionHeaderInterceptor;
import obvatia.spring.security.JwtTokenUtil;

/**
 * The departments of a customer over the gateway, a page at a time: without showOnlyActive only
 * the active ones, and the next page, asked with the cursor and timestamp of the last, goes on in
 * the order of the changes (here the reverse of the numbers).
 */
class DepartmentControllerTest {

	private static long user;

	/** A customer (its number = its ID, returned) and a user of the session, known to the REST cache. */
	static long customer() throws Exception {
		TestServer.start();
		long customer = id();
		user = id();
		TestServer.inTransaction(null, () -> {
			execute("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, ?)", user, "L" + user);
			execute("insert into SYSTEMUSER (SYSTEMUSER_ID, USERNAME, LANGUAGE_ID) values (?, ?, ?)", user, "U" + user, user);
			return execute("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, ACTIVE, DATEACTIVE, DATEINACTIVE) values (?, ?, 'Y', ?, ?)", customer, customer,
					LocalDate.now().minusYears(1), LocalDate.now().plusYears(1));
		});
		Main.getBean(ServerMgr.class).loadRestAppServerCache();
		return customer;
	}

	static String get(String path) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + TestServer.port() + path))
				.header("Authorization", "Bearer " + Main.getBean(JwtTokenUtil.class).generateToken("tester"))
				.header(SessionHeaderInterceptor.ABS_SESSION_HEADER, "{\"sysUserID\":" + user + ",\"languageID\":" + user + "}").build();
		HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		// Checked here so that page only parses bodies of successful calls.
		assertEquals(200, response.statusCode(), response.body());
		return response.body();
	}

	/** The numbers that the page lists, then the query of the next page ("" on the last). */
	static String page(String path, String number) throws Exception {
		String body = get(path);
		StringBuilder numbers = new StringBuilder();
		// Every value of the named field, in the order of the body, each followed by a space.
		for (Matcher m = Pattern.compile("\"" + number + "\":(\\d+)").matcher(body); m.find();) {
			numbers.append(m.group(1)).append(' ');
		}
		// The greedy .* takes the last lastTimestamp after the cursor. A cursor of 0 marks the
		// last page. Example: departmentNumber 2, cursor 5, timestamp T gives "2
		// &cursor=5&sinceTimestamp=T".
		Matcher cursor = Pattern.compile("\"cursor\":(\\d+).*\"lastTimestamp\":\"([^\"]+)\"").matcher(body);
		cursor.find();
		return numbers + ("0".equals(cursor.group(1)) ? "" : "&cursor=" + cursor.group(1) + "&sinceTimestamp=" + cursor.group(2));
	}

	@Test
	void onlyActiveDepartmentsPageByPageInTheOrderOfTheirChanges() throws Exception {
		long customer = customer();
		TestServer.inTransaction(null, () -> {
			for (int number = 1; number <= 3; number++) {
				// Number 1 changed on the 3rd, 2 on the 2nd, 3 on the 1st, and only 3 is inactive.
				// In the order of changes the pages are 2, then 1.
				execute("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER, ACTIVE, TIMESTAMP) values (?, ?, ?, ?, ?)", id(), customer,
						number, number < 3 ? "Y" : "N", java.sql.Timestamp.valueOf("2020-01-0" + (4 - number) + " 10:00:00"));
			}
			return null;
		});
		String first = page("/gateway/departments?limit=1&customerNumber=" + customer, "departmentNumber");
		// Takes the text before '&', so the first page must come with a next-page query.
		assertEquals("2 ", first.substring(0, first.indexOf('&')));
		assertEquals("1 ", page("/gateway/departments?limit=1&customerNumber=" + customer + first.substring(first.indexOf('&')), "departmentNumber"));
	}
}
