/*
 * Integration tests of the NONBUSINESSDAY web service for a customer stored per test with an ID
 * from the clock. The days helper retrieves with a date in 2026 and flattens each answered day
 * into its date and close status. Each test can therefore compare the outcome of several calls as
 * one string.
 */
package obvatia.bl.webservice.process;

import static obvatia.bl.webservice.process.WebServiceCall.errorCode;
import static obvatia.bl.webservice.process.WebServiceCall.value;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.webservice.WebServiceResponse;

/**
 * The NONBUSINESSDAY web service: a day of a customer stored with the close status of the request
 * (closed without one), answered with the days of its year, refused twice or when missing, and
 * removed.
 */
class ProcessNonBusinessDayTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Customer ID and customer number share one value, nine billion plus a clock part.
	 */
	private static long customer() throws Exception {
		long id = 9_000_000_000L + System.nanoTime() % 1_000_000_000L;
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME) values (?, ?, 'Closing days')", id, id);
		return id;
	}

	/**
	 * The CloseStatus element is left out when closeStatus is null; this is how the tests send a
	 * day without a status.
	 */
	private static WebServiceResponse call(String transactionType, long customer, String date, String closeStatus) throws Exception {
		return WebServiceCall.call("NONBUSINESSDAY", transactionType, "<NonBusinessDayRequest><CustomerNumber>" + customer + "</CustomerNumber><Date>" + date
				+ "</Date>" + (closeStatus != null ? "<CloseStatus>" + closeStatus + "</CloseStatus>" : "") + "</NonBusinessDayRequest>");
	}

	/**
	 * Counts the NonBusinessDayList elements by XPath, then reads each one by its 1-based index.
	 * Each day gives the first ten characters of Date, its status and a closing semicolon, and no
	 * days give an empty string.
	 */
	private static String days(long customer) throws Exception {
		String xml = call("Retrieve", customer, "2026-01-15", null).getWebServiceResponse();
		StringBuilder days = new StringBuilder();
		int count = Integer.parseInt(value(xml, "count(/NonBusinessDayResponse/NonBusinessDayList)"));
		for (int i = 1; i <= count; i++) {
			String day = "/NonBusinessDayResponse/NonBusinessDayList[" + i + "]/";
			days.append(value(xml, day + "Date").substring(0, 10)).append(' ').append(value(xml, day + "CloseStatus")).append(';');
		}
		return days.toString();
	}

	@Test
	void addedDaysAreAnsweredWithTheirCloseStatusForTheYear() throws Exception {
		long customer = customer();
		call("New", customer, "2026-05-01", "Closed for Delivery");
		call("New", customer, "2026-12-25", "Closed with Rent Stop");
		call("New", customer, "2027-01-01", "Open");

		assertEquals("2026-05-01 Closed for Delivery;2026-12-25 Closed with Rent Stop;", days(customer));
	}

	@Test
	void aDayIsAddedOnceChangedToClosedWithoutAStatusAndRemoved() throws Exception {
		long customer = customer();
		assertEquals("ABS002", errorCode(call("Update", customer, "2026-06-01", "Open")));
		call("New", customer, "2026-06-01", "Open");
		assertEquals("ABS001", errorCode(call("New", customer, "2026-06-01", "Closed")));
		assertEquals("2026-06-01 Open;", days(customer));

		call("Update", customer, "2026-06-01", null);
		assertEquals("2026-06-01 Closed;", days(customer));

		call("Delete", customer, "2026-06-01", null);
		assertEquals("", days(customer));
		assertEquals("CUS001", errorCode(call("New", customer + 1, "2026-06-01", "Open")));
	}
}
