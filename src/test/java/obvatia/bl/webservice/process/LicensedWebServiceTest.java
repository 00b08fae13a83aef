/*
 * Integration tests that call licensed web-service functions through WebServiceCall and check the
 * refusal. They check its response code, error code and message, and for the customer add they
 * check that no row was written.
 */
package obvatia.bl.webservice.process;

import static obvatia.bl.webservice.process.WebServiceCall.call;
import static obvatia.bl.webservice.process.WebServiceCall.errorCode;
import static obvatia.bl.webservice.process.WebServiceCall.responseCode;
import static obvatia.bl.webservice.process.WebServiceCall.value;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.dal.Transaction;

/**
 * Web-service functions of licensed modules stay off without the licence: the call is refused
 * with ABS008 and changes nothing.
 */
class LicensedWebServiceTest {

	/**
	 * The test server must run before any web-service call.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void customerFunctionWithoutItsLicenceAddsNoCustomer() throws Exception {
		// Customer number of 9.5 billion plus a clock part, so the count below refers to this call
		// alone.
		long number = 9_500_000_000L + System.nanoTime() % 100_000_000L;
		String body = "<CustomerRequest><Customer><CustomerNumber>" + number + "</CustomerNumber><Name>Unlicensed</Name></Customer></CustomerRequest>";

		WebServiceResponse added = call("CUSTOMER", "New", body);
		assertEquals("ERROR", responseCode(added));
		assertEquals("ABS008", errorCode(added));
		// A refused add answers -1 as the customer ID.
		assertEquals("-1", value(added.getWebServiceResponse(), "/CustomerResponse/CustomerID/Customer_ID"));
		// Counts customers with this number in a fresh transaction; 0 shows the refused add stored
		// nothing.
		assertEquals(0L, (long) TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select count(*) from CUSTOMER where CUSTOMERNUMBER = ?")) {
				stmt.setLong(1, number);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getLong(1);
				}
			}
		}));

		// A retrieve gets the same refusal, so reading is blocked as well as adding.
		assertEquals("ABS008", errorCode(call("CUSTOMER", "Retrieve", body)));
	}

	@Test
	void wearerFunctionWithoutItsLicenceAnswersTheMessageOnce() throws Exception {
		long number = 9_600_000_000L + System.nanoTime() % 100_000_000L;
		// The customer of the wearer is stored first, so the refusal expected below cannot come
		// from a missing customer.
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER) values (?, ?)", number, number);

		WebServiceResponse added = call("ADDWEARER", "New", "<AddWearerRequest><CustomerNumber>" + number + "</CustomerNumber><WearerNumber>1</WearerNumber>"
				+ "<FullName>Unlicensed</FullName></AddWearerRequest>");
		assertEquals("ABS008", errorCode(added));
		// The human-readable message is read from the header response and compared in full.
		assertEquals("The module of this web service is not licensed for the plant.", value(added.getWebServiceHeaderResponse(), "/ABSServiceResponse/Message"));
	}

	@Test
	void surveyFunctionWithoutItsLicenceIsRefused() throws Exception {
		// A retrieve of active survey types only, refused in the same way.
		assertEquals("ABS008", errorCode(call("SURVEYTYPELIST", "Retrieve", "<SurveyTypeListRequest><ActiveOnly>true</ActiveOnly></SurveyTypeListRequest>")));
	}
}
