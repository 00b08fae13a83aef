/*
 * Tests RestClientTaxHU against a TaxAuthorityStandIn started in each test with one registered
 * user. client() builds tax export settings and a plant whose environment is the
 * TaxAuthorityStandIn's URL. invoice() builds one invoice with a chosen net total. The first test
 * gets a token, manages two invoices with it and reads their statuses back through the transaction
 * IDs. The second test feeds in a wrong signature key, a made-up token and an unknown transaction
 * ID, and checks the error results.
 */
package obvatia.ws.taxhu.clientrestws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.bl.billing.HuTaxToken;
import obvatia.bl.billing.InvoiceHeaderTaxExport;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.dto.ws.taxhu.DTOInvoiceLineRequest;
import obvatia.dto.ws.taxhu.DTOInvoiceVATSummary;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import standin.taxhu.TaxAuthorityStandIn;

/**
 * The tax authority's invoice service at the environment URL of the plant's tax export settings:
 * a token, invoices managed under a transaction ID, their status read back (done only for an
 * invoice whose lines add up to its net total), and the refusals of the service in the client's
 * error results.
 */
class RestClientTaxHUTest {

	private static final String PASSWORD_HASH = "BD54FED15A075555";

	private static TaxAuthorityStandIn taxAuthority() throws Exception {
		TaxAuthorityStandIn taxAuthority = TaxAuthorityStandIn.start();
		// Registers the user that client() logs in as; the login name, password hash, tax number,
		// signature key and replacement key must match the settings built in client().
		taxAuthority.addUser("laundry01", PASSWORD_HASH, "12345678", "sign-key-0001", "exch-key-0123456");
		return taxAuthority;
	}

	private static RestClientTaxHU client(TaxAuthorityStandIn taxAuthority, String signatureKey) {
		PlantTaxExportSettings settings = new PlantTaxExportSettings(31);
		settings.setLoginName("laundry01");
		settings.setPasswordHash(PASSWORD_HASH);
		settings.setTaxNumber("12345678");
		settings.setSignatureKey(signatureKey);
		settings.setReplacementKey("exch-key-0123456");
		// Points the client at the TaxAuthorityStandIn's URL; the plant ID 31 is the same in both
		// the settings and the plant.
		settings.setEnvironment(taxAuthority.environment());
		Plant plant = new Plant(31);
		plant.setName("Laundry Budapest");
		plant.setCountry(new Country());
		plant.getCountry().setCode("HU");
		plant.setAddress(new Address());
		plant.getAddress().setZipCode("1111");
		plant.getAddress().setCity("Budapest");
		plant.getAddress().setStreet("Fő utca");
		plant.getAddress().setHouseNr(3L);
		return new RestClientTaxHU(settings, plant);
	}

	/** An invoice of one line of 2 x 250 at 27 %, with the net total given. */
	private static List<DTOManageInvoiceRequest> invoice(long number, double netTotal) {
		DTOInvoiceLineRequest line = new DTOInvoiceLineRequest();
		line.setLineNumber(1);
		line.setDescription("Workwear rental");
		line.setBilledQty(2);
		line.setPrice(250);
		line.setTaxRate(27);
		DTOInvoiceVATSummary vat = new DTOInvoiceVATSummary();
		vat.setVatPercentage(27);
		// The single line is 2 x 250 = 500, so a net total of 500 balances the invoice and 450
		// does not; the VAT is netTotal x 0.27, which is 135 for 500.
		vat.setOverAmount(netTotal);
		vat.setVatAmount(netTotal * 0.27);
		DTOManageInvoiceRequest invoice = new DTOManageInvoiceRequest();
		invoice.setInvoiceNumber(number);
		invoice.setCurrencyCode("HUF");
		Date today = Date.valueOf(LocalDate.now());
		invoice.setInvoiceDate(today);
		invoice.setTaxFulfilmentDate(today);
		invoice.setStartDate(today);
		invoice.setEndDate(today);
		invoice.setCustomerInfo(new DTOManageInvoiceRequest.CustomerInfo("Hotel Duna", "87654321-2-41", "HU"));
		invoice.setZipCode("1051");
		invoice.setCity("Budapest");
		invoice.setStreet("Duna körút");
		invoice.setHouseNumber("7");
		invoice.setInvoiceLines(List.of(line));
		invoice.setInvoiceTaxLines(List.of(vat));
		invoice.setTotalAmountExclVAT(netTotal);
		// The amount payable is net plus 27 % VAT: 500 x 1.27 = 635.
		invoice.setPayThisAmount(netTotal * 1.27);
		invoice.setInvoiceCurrencyDecimals(2);
		invoice.setPriceCurrencyDecimals(2);
		invoice.setActualCurrencyDecimals(2);
		return List.of(invoice);
	}

	@Test
	void aTokenTwoManagedInvoicesAndTheirStatusesReadBack() throws Exception {
		try (TaxAuthorityStandIn taxAuthority = taxAuthority()) {
			RestClientTaxHU client = client(taxAuthority, "sign-key-0001");
			HuTaxToken token = client.getToken();
			assertEquals("OK", token.getStatus());
			assertEquals(32, token.getDecodedToken().length());
			// The token is valid for 300,000 ms between its from and to times, which is five
			// minutes.
			assertEquals(300_000, token.getTokenValidityTo().getTime() - token.getTokenValidityFrom().getTime());

			InvoiceHeaderTaxExport balanced = client.manageInvoices(invoice(2024001, 500), token);
			// Both invoices are accepted at this step with export status 0; the line sum is only
			// checked when their status is read back.
			InvoiceHeaderTaxExport unbalanced = client.manageInvoices(invoice(2024002, 450), token);
			assertEquals(0, balanced.getExportStatus());
			assertEquals(0, unbalanced.getExportStatus());
			assertNotEquals(balanced.getTransactionID(), unbalanced.getTransactionID());

			assertEquals(0, client.queryInvoiceStatuses(balanced.getTransactionID()).getExportStatus());
			// The invoice whose line sum of 500 differs from its net total of 450 reads back with
			// status 2, and the balanced one with 0.
			assertEquals(2, client.queryInvoiceStatuses(unbalanced.getTransactionID()).getExportStatus());
		}
	}

	@Test
	void aRefusedRequestEndsInTheErrorResult() throws Exception {
		try (TaxAuthorityStandIn taxAuthority = taxAuthority()) {
			// A signature key other than the registered one leads to an ERROR token with code
			// INVALID_REQUEST_SIGNATURE and no decoded token.
			HuTaxToken unsigned = client(taxAuthority, "another-key").getToken();
			assertEquals("ERROR", unsigned.getStatus());
			assertEquals("INVALID_REQUEST_SIGNATURE", unsigned.getErrorCode());
			assertNull(unsigned.getDecodedToken());

			RestClientTaxHU client = client(taxAuthority, "sign-key-0001");
			HuTaxToken forged = new HuTaxToken();
			forged.setDecodedToken("0123456789ABCDEF");
			// A token that the service never issued makes the managed invoice fail with status 2
			// and INVALID_EXCHANGE_TOKEN, and no transaction ID is returned.
			InvoiceHeaderTaxExport refused = client.manageInvoices(invoice(2024003, 500), forged);
			assertEquals(2, refused.getExportStatus());
			assertEquals("INVALID_EXCHANGE_TOKEN", refused.getErrorCode());
			assertNull(refused.getTransactionID());
			// Querying a transaction ID that the service never issued also gives export status 2.
			assertEquals(2, client.queryInvoiceStatuses("T000000000000042").getExportStatus());
		}
	}
}
