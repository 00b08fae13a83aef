/*
 * Tests the Vertex clients of one plant created in start(). The plant's settings give the tax area
 * lookup URL, a trusted ID and the quotation URL. Every call runs in a transaction of that plant's
 * dummy session and gets a LoggingDataDTO with a unique transaction ID. logged() then reads that
 * ID's WEBSERVICELOG rows. changeSetting() alters a setting between calls to show it is read again
 * on each call. The tests that change a setting restore it in a finally block, because all tests
 * share the plant.
 */
package obvatia.ws.vertex;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vertexinc.oseries.services.types90.AmountType;
import com.vertexinc.oseries.services.types90.LineItemQSIType;
import com.vertexinc.oseries.services.types90.LocationType;
import com.vertexinc.oseries.services.types90.LoginType;
import com.vertexinc.oseries.services.types90.QuotationRequestType;
import com.vertexinc.oseries.services.types90.QuotationResponseType;
import com.vertexinc.oseries.services.types90.TaxAreaResultType;
import com.vertexinc.oseries.services.types90.TaxesType;
import com.vertexinc.oseries.services.types90.VertexEnvelope;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ConfigurationMgr;
import obvatia.bl.applicationaccess.SystemSetting;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dto.ws.freedompay.LoggingDataDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.VertexCustomException;
import obvatia.exceptions.WebAccessibilityException;

/**
 * The Vertex clients: the tax area of an address and the taxes of a quotation at the service the
 * plant's settings name (read anew on each call), each exchange logged in WEBSERVICELOG, and the
 * service's faults and a wrong setting reported as the clients promise.
 */
class VertexTaxClientsTest {

	/**
	 * The query parameters of this URL set the rates the service applies: at state=6.25 and
	 * city=1, a price of 200 gives 12.50 and 2.00.
	 */
	private static final String TAX_URL = "http://localhost/vertex/CalculateTax90?state=6.25&city=1";

	/**
	 * The tax area ID that the lookup is expected to return for the address TX 75001, and that the
	 * quotations send; the expression evaluates to 54,475,001.
	 */
	private static final BigInteger TEXAS_75001 = BigInteger.valueOf((20 * 26 + 24) * 100000L + 75001);

	private static long plantID;

	private static Session session;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		plantID = plant();
		setting(plantID, "VERTEXADDCLEANINGURL", "Vertex", "S", "http://localhost/vertex/LookupTaxAreas90", "", null);
		setting(plantID, "VERTEXADDCLEANINGSECURITY", "Vertex", "S", "trusted-1", "", null);
		// The trusted ID stored here, trusted-1, is also the one the quotations below send.
		setting(plantID, "VERTEXTAXURL", "Vertex", "S", TAX_URL, "", null);
		session = Main.getBean(ServerSessionMgr.class).createDummySession(new Plant(plantID));
	}

	private static <R> R in(Callable<R> work) throws Exception {
		return TestServer.inTransaction(session, work);
	}

	/**
	 * Reads the stored setting, sets the new value and updates it through ConfigurationMgr in one
	 * transaction of the shared session.
	 */
	private static void changeSetting(String name, String value) throws Exception {
		ConfigurationMgr configuration = Main.getBean(ConfigurationMgr.class);
		in(() -> {
			SystemSetting stored = (SystemSetting) configuration.getSystemSetting(plantID, name);
			stored.setValue(value);
			configuration.updateSystemSetting(stored);
			return null;
		});
	}

	private static LoggingDataDTO logging(String function) {
		LoggingDataDTO logging = new LoggingDataDTO();
		// System.nanoTime() gives each exchange its own transaction ID, and that ID is the
		// MESSAGEID that logged() filters on; 4711 shows up as the CUSTOMER column.
		logging.setTransactionID(System.nanoTime());
		logging.setFunction(function);
		logging.setBillToCustomerNumber(4711);
		return logging;
	}

	private static List<String> logged(LoggingDataDTO logging) throws Exception {
		return in(() -> {
			List<String> rows = new ArrayList<>();
			// Ordered by WEBSERVICELOG_ID, so the request row comes before the response row; each
			// row is joined as type, return code, function and customer.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
					"select TRANSACTIONTYPE, RETURNCODE, FUNCTION, CUSTOMER from WEBSERVICELOG where MESSAGEID = ? order by WEBSERVICELOG_ID")) {
				stmt.setString(1, String.valueOf(logging.getTransactionID()));
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
					}
				}
			}
			return rows;
		});
	}

	private static Address address(String state, String zipCode) {
		Address address = new Address();
		address.setState(state);
		address.setZipCode(zipCode);
		return address;
	}

	/**
	 * Builds a request of one line item, 77, with the given price and destination tax area, under
	 * the given trusted ID.
	 */
	private static VertexEnvelope quotation(String trustedID, double price, BigInteger taxAreaID) {
		LineItemQSIType line = new LineItemQSIType();
		line.setLineItemId("77");
		AmountType amount = new AmountType();
		amount.setValue(BigDecimal.valueOf(price));
		line.setExtendedPrice(amount);
		LocationType destination = new LocationType();
		destination.setTaxAreaId(taxAreaID);
		line.setDestination(destination);
		QuotationRequestType request = new QuotationRequestType();
		request.getLineItem().add(line);
		LoginType login = new LoginType();
		login.setTrustedId(trustedID);
		VertexEnvelope envelope = new VertexEnvelope();
		envelope.setLogin(login);
		envelope.setQuotationRequest(request);
		return envelope;
	}

	/**
	 * Lists only the first line item's taxes, each as its jurisdiction level, its calculated value
	 * and a semicolon.
	 */
	private static String taxes(QuotationResponseType response) {
		StringBuilder taxes = new StringBuilder();
		for (TaxesType tax : response.getLineItem().get(0).getTaxes()) {
			taxes.append(tax.getJurisdiction().getJurisdictionLevel()).append(' ').append(tax.getCalculatedTax().getValue()).append(';');
		}
		return taxes.toString();
	}

	@Test
	void theTaxAreaOfAnAddressIsLookedUpAndTheExchangeLogged() throws Exception {
		LoggingDataDTO logging = logging("LookupTaxAreas");
		// A nine-digit ZIP code with a suffix still yields exactly one tax area, the expected ID;
		// the empty Country adds nothing to the lookup.
		List<TaxAreaResultType> found = in(() -> Main.getBean(VertexTaxAreaService.class).getTaxAreaResult(address("TX", "75001-1234"), new Country(), logging));

		assertEquals(1, found.size());
		assertEquals(TEXAS_75001, found.get(0).getTaxAreaId());
		assertEquals(List.of("REQUEST OK LookupTaxAreas 4711", "RESPONSE OK LookupTaxAreas 4711"), logged(logging));
	}

	@Test
	void theTaxesOfAQuotationFollowTheRatesOfTheCurrentSetting() throws Exception {
		LoggingDataDTO logging = logging("CalculateTax");
		VertexCalculateTaxWSClient client = new VertexCalculateTaxWSClient();
		QuotationResponseType response = in(() -> client.getQuotationResponse(logging, quotation("trusted-1", 200.0, TEXAS_75001)));
		assertEquals("77", response.getLineItem().get(0).getLineItemId());
		// 200 x 6.25 % = 12.50 and 200 x 1 % = 2.00, in the order the service lists them.
		assertEquals("STATE 12.50;CITY 2.00;", taxes(response));
		assertEquals(List.of("REQUEST OK CalculateTax 4711", "RESPONSE OK CalculateTax 4711"), logged(logging));

		// The same client instance is used after the change, so the new rate shows that the URL is
		// read again on each call.
		changeSetting("VERTEXTAXURL", "http://localhost/vertex/CalculateTax90?state=5");
		try {
			// With only state=5 in the URL, 200 x 5 % = 10.00 and no CITY tax is returned.
			assertEquals("STATE 10.00;", taxes(in(() -> client.getQuotationResponse(logging("CalculateTax"), quotation("trusted-1", 200.0, TEXAS_75001)))));
		} finally {
			changeSetting("VERTEXTAXURL", TAX_URL);
		}
	}

	@Test
	void aFaultOfTheServiceComesBackWithItsCauseAndIsLoggedAsError() throws Exception {
		LoggingDataDTO logging = logging("CalculateTax");
		VertexCustomException fault = assertThrows(VertexCustomException.class,
				() -> in(() -> new VertexCalculateTaxWSClient().getQuotationResponse(logging, quotation(" ", 200.0, TEXAS_75001))));
		assertEquals("The request has no trusted ID", fault.getMessage());
		assertTrue(fault.getOriginalMessage().startsWith("LoginException"), fault.getOriginalMessage());
		// The request is logged as OK and the faulty response as ERROR under the same transaction
		// ID.
		assertEquals(List.of("REQUEST OK CalculateTax 4711", "RESPONSE ERROR CalculateTax 4711"), logged(logging));
	}

	@Test
	void aSettingThatIsNoURLStopsTheCallBeforeAnythingIsSent() throws Exception {
		// Both URL settings are broken before either call, and both are restored in the finally
		// block.
		changeSetting("VERTEXTAXURL", "no url");
		changeSetting("VERTEXADDCLEANINGURL", "no url");
		try {
			LoggingDataDTO logging = logging("CalculateTax");
			ServerArchipelException noURL = assertThrows(ServerArchipelException.class,
					() -> in(() -> new VertexCalculateTaxWSClient().getQuotationResponse(logging, quotation("trusted-1", 200.0, TEXAS_75001))));
			// The quotation client wraps the MalformedURLException from the bad URL in a
			// ServerArchipelException.
			assertTrue(noURL.getCause() instanceof MalformedURLException, String.valueOf(noURL.getCause()));
			WebAccessibilityException wrong = assertThrows(WebAccessibilityException.class,
					() -> in(() -> Main.getBean(VertexTaxAreaService.class).getTaxAreaResult(address("TX", "75001"), new Country(), logging)));
			assertTrue(wrong.getOriginalMessage().contains("VERTEXADDCLEANINGURL is not set correctly"), wrong.getOriginalMessage());
			// Neither call wrote a log row, so both stopped before sending anything.
			assertEquals(List.of(), logged(logging));
		} finally {
			changeSetting("VERTEXTAXURL", TAX_URL);
			changeSetting("VERTEXADDCLEANINGURL", "http://localhost/vertex/LookupTaxAreas90");
		}
	}
}
