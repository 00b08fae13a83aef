package obvatia.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Debtor;
import obvatia.bl.customer.Language;
import standin.afas.UpdateConnectorStandIn;

/**
 * A customer sent by AfasInterface arrives in the UpdateConnector of the WSDL URL as a sales
 * relation under its number with its fields, and the service's reply comes back in the response.
 */
class AfasInterfaceTest {

	@Test
	void aCustomerArrivesUnderItsNumberAndTheReplyComesBack() throws Exception {
		Customer customer = new Customer(7001);
		customer.setNumber(1042);
		customer.setDebtor(new Debtor(7001));
		customer.setVatNumber("NL001234567B01");
		customer.setLanguage(new Language());
		customer.getLanguage().setCode("NL");
		customer.setCurrency(new Currency());
		customer.getCurrency().setCode("EUR");

		try (UpdateConnectorStandIn afas = UpdateConnectorStandIn.start()) {
			AfasUpdateConnectorResponse response = new AfasInterface(afas.wsdl(), "O12345AA", "laundry", "secret", null).executeRequest(customer);

			Map<String, String> stored = afas.relation("O12345AA", "1042");
			// Map equality: exactly these four fields. The number is no field but the DbId
			// attribute of the reply.
			assertEquals(Map.of("IsDb", "true", "VaId", "NL001234567B01", "LgId", "NL", "CuId", "EUR"), stored);
			// Compared as a whole string, so the order of the fields in the reply matters.
			assertEquals("<results><KnSalesRelationOrg DbId=\"1042\"><IsDb>true</IsDb><VaId>NL001234567B01</VaId>"
					+ "<LgId>NL</LgId><CuId>EUR</CuId></KnSalesRelationOrg></results>", response.getExecuteResult());
		}
	}
}
