/*
 * Tests processTestCard of ProcessCreditCardTransactionFreedomPay against the host stored as
 * CREDITCARDHOST for one plant created in start(). Every call runs in a transaction of that
 * plant's dummy session. Each card gets a unique ID, and logged() reads the WEBSERVICELOG rows
 * filed under that ID. This lets each test check the card's token fields, the gateway's status
 * message and the log rows. The test that breaks the host setting puts it back in a finally block,
 * because all tests in the class share the setting.
 */
package obvatia.ws.freedompay.wsclient;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ConfigurationMgr;
import obvatia.bl.applicationaccess.SystemSetting;
import obvatia.bl.billing.ProcessCreditCardTransactionFreedomPay;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerCreditCard;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dto.ws.freedompay.BillToCustomerDTO;
import obvatia.dto.ws.freedompay.ResponseDTO;
import obvatia.exceptions.ServerArchipelException;

/**
 * The FreedomPay test of a stored card: the request goes to the gateway the plant's CREDITCARDHOST
 * names, an approval renews the card's token until the end of its expiry month, a decline leaves
 * the card as it was and gives the gateway's reason; each exchange is logged under the card, and
 * a host that is no URL stops the test before anything is sent.
 */
class FreedomPayWSClientTest {

	/**
	 * Stored as the plant's CREDITCARDHOST in start(); the last test writes this value back after
	 * replacing it.
	 */
	private static final String HOST = "http://localhost/freeway/service.asmx";

	private static long plantID;

	private static Session session;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		plantID = plant();
		setting(plantID, "CREDITCARDHOST", "Credit card", "S", HOST, "", null);
		// The dummy session carries the plant, and that plant is where the client looks up
		// CREDITCARDHOST.
		session = Main.getBean(ServerSessionMgr.class).createDummySession(new Plant(plantID));
	}

	private static <R> R in(Callable<R> work) throws Exception {
		return TestServer.inTransaction(session, work);
	}

	private static CustomerCreditCard card(String token, YearMonth expiry) {
		// System.nanoTime() gives each card its own ID, and that ID is the MESSAGEID that logged()
		// filters on.
		CustomerCreditCard card = new CustomerCreditCard(System.nanoTime());
		card.setToken(token);
		card.setCardExpiryMonth(expiry.getMonthValue());
		// Only the last two digits of the year are kept: 2 years ahead of the current year gives
		// that year modulo 100.
		card.setCardExpiryYear(expiry.getYear() % 100);
		return card;
	}

	private static ResponseDTO testCard(CustomerCreditCard card) throws Exception {
		Customer customer = new Customer();
		customer.setNumber(90210);
		customer.setName("Laundry customer");
		return in(() -> Main.getBean(ProcessCreditCardTransactionFreedomPay.class).processTestCard(new BillToCustomerDTO(customer), card));
	}

	private static List<String> logged(CustomerCreditCard card) throws Exception {
		return in(() -> {
			List<String> rows = new ArrayList<>();
			// Rows are ordered by WEBSERVICELOG_ID, so the request row comes before the response
			// row; each row is joined as type, return code, function and customer.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
					"select TRANSACTIONTYPE, RETURNCODE, FUNCTION, CUSTOMER from WEBSERVICELOG where MESSAGEID = ? order by WEBSERVICELOG_ID")) {
				stmt.setString(1, String.valueOf(card.getID()));
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
					}
				}
			}
			return rows;
		});
	}

	@Test
	void anApprovedCardKeepsItsTokenUntilTheEndOfItsExpiryMonth() throws Exception {
		YearMonth expiry = YearMonth.now().plusYears(2);
		CustomerCreditCard card = card("4111111111111111", expiry);
		ResponseDTO response = testCard(card);

		assertEquals("", response.getProcStatusMessage());
		assertEquals("4111111111111111", card.getToken());
		// On approval, the token expiry becomes the last day of the card's expiry month, from
		// YearMonth.atEndOfMonth().
		assertEquals(Date.valueOf(expiry.atEndOfMonth()), card.getTokenExpiryDate());
		assertEquals(List.of("REQUEST OK TestCard 90210", "RESPONSE OK TestCard 90210"), logged(card));
	}

	@Test
	void aDeclinedCardIsLeftAsItWasWithTheReasonOfTheGateway() throws Exception {
		// Its expiry month is already over, so the gateway declines it, its status message starts
		// with code 3, and no token expiry date is set.
		CustomerCreditCard expired = card("4111111111111111", YearMonth.now().minusMonths(1));
		assertEquals("3 The card has expired", testCard(expired).getProcStatusMessage());
		assertNull(expired.getTokenExpiryDate());
	}

	@Test
	void aHostThatIsNoURLStopsTheTestBeforeAnythingIsSent() throws Exception {
		ConfigurationMgr configuration = Main.getBean(ConfigurationMgr.class);
		SystemSetting host = in(() -> (SystemSetting) configuration.getSystemSetting(plantID, "CREDITCARDHOST"));
		// A value that is not a URL must make the call throw, and logged() returning an empty list
		// shows nothing was sent.
		host.setValue("freeway");
		in(() -> {
			configuration.updateSystemSetting(host);
			return null;
		});
		try {
			CustomerCreditCard card = card("4111111111111111", YearMonth.now().plusYears(1));
			assertThrows(ServerArchipelException.class, () -> testCard(card));
			assertEquals(List.of(), logged(card));
		} finally {
			// The shared host setting is restored even when an assertion fails, so the other tests
			// still reach the gateway.
			host.setValue(HOST);
			in(() -> {
				configuration.updateSystemSetting(host);
				return null;
			});
		}
	}
}
