/*
 * Tests USAEPayWebClient on a gateway object that carries only test credentials. The first test
 * adds a customer twice, opens a payment form for two invoices and pays it through EBizService. It
 * then searches the received payments by customer, time and lookup key. The second test uses
 * environment 1, where the client finds no production credentials, and expects its calls to throw.
 */
package obvatia.ws.usaepay.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.PlantCreditCardEBC;
import obvatia.exceptions.CreditCardTransactionUSAEPayWebProcessException;
import obvatia.util.ABSCripto;
import obvatia.ws.usaepay.web.domain.EbizWebFormDto;
import obvatia.ws.usaepay.web.domain.PaymentDto;
import soap.servicemodel.ebizcharge.EBizService;

/**
 * The eBizCharge client of a plant: the credentials of its environment, a customer added once
 * (adding it again finds the one the gateway has), and the payments received on a payment form
 * found again by customer and lookup key, a form for several invoices under the first of them.
 */
class USAEPayWebClientTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	private static PlantCreditCardEBC gateway(int environment) throws Exception {
		PlantCreditCardEBC gateway = new PlantCreditCardEBC();
		gateway.setEnvironment(environment);
		// Only the test credentials are set, each encrypted with ABSCripto; the security ID
		// differs on every call because of System.nanoTime().
		gateway.setTestSecurityID(ABSCripto.encryptPassword("sec-" + System.nanoTime()));
		gateway.setTestUserID(ABSCripto.encryptPassword("laundry"));
		gateway.setTestPassword(ABSCripto.encryptPassword("secret"));
		return gateway;
	}

	private static Customer customer() {
		Customer customer = new Customer();
		// The remainder modulo 1,000,000,000 keeps the customer number at nine digits or fewer.
		customer.setNumber(System.nanoTime() % 1_000_000_000L);
		customer.setInvoiceAddress(new Address());
		customer.setVisitAddress(new Address());
		return customer;
	}

	@Test
	void aPaymentOnTheFormIsFoundByCustomerAndLookupKey() throws Exception {
		USAEPayWebClient client = new USAEPayWebClient(gateway(0));
		Customer customer = customer();
		String internalID = client.addCustomer(customer);
		assertNotNull(internalID);
		// Adding the same customer again must return the first internal ID, not create a second
		// customer.
		assertEquals(internalID, client.addCustomer(customer));

		EbizWebFormDto form = new EbizWebFormDto();
		form.setCustomerId(customer.getNumber());
		form.setInvoiceNumber("100012345,100067890");
		form.setAmountDue(84.5);
		form.setCurrencyCode("USD");
		form.setTransactionLookupKey(System.nanoTime());
		// The search window starts a minute before the payment, so the payment falls inside it.
		Timestamp requested = Timestamp.valueOf(LocalDateTime.now().minusMinutes(1));
		String reference = EBizService.payWebForm(client.getEbizWebFormURL(form), "4111 1111 1111 1111", 12, LocalDateTime.now().getYear() + 1);

		List<PaymentDto> paid = client.searchEbizWebFormReceivedPayments(customer.getNumber(), requested, form.getTransactionLookupKey());
		assertEquals(1, paid.size());
		assertEquals(reference, paid.get(0).getTransRefNumber());
		assertEquals(84.5, paid.get(0).getPaidAmount());
		assertEquals("1111", paid.get(0).getLast4());
		// The currency comes back as the ISO 4217 numeric code of USD, 840.
		assertEquals(840, paid.get(0).getCurrency());
		assertEquals(100012345L, paid.get(0).getInvoiceNumber());
		// The first invoice of the form, 100012345, becomes the payment's invoice number; the
		// multiple invoices field lists both numbers shortened, 100012345 to 12345 and 100067890
		// to 67890.
		assertEquals("12345,67890", paid.get(0).getMultipleInvoices());
		// The lookup key plus one finds no payment, so the search matches on the key and not only
		// on the customer.
		assertEquals(List.of(), client.searchEbizWebFormReceivedPayments(customer.getNumber(), requested, form.getTransactionLookupKey() + 1));
	}

	@Test
	void theProductionEnvironmentUsesTheProductionCredentials() throws Exception {
		USAEPayWebClient production = new USAEPayWebClient(gateway(1));
		// Environment 1 has no production credentials set, so adding a customer and building a
		// form URL both throw.
		assertThrows(CreditCardTransactionUSAEPayWebProcessException.class, () -> production.addCustomer(customer()));
		assertThrows(CreditCardTransactionUSAEPayWebProcessException.class, () -> production.getEbizWebFormURL(new EbizWebFormDto()));
	}
}
