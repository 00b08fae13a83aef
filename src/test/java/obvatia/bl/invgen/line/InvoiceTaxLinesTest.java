/*
 * Checks that generating the direct tax lines of an invoice appends one tax line per tax group of
 * its extended lines and leaves a line without a group untaxed. Setup registers a plant with an
 * invoice line type of TYPE 18 and creates a dummy session for that plant. The test builds the
 * header, customer, rate and lines in memory and runs the generator in that session's transaction.
 */
package obvatia.bl.invgen.line;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.States;
import obvatia.bl.billing.StatesTaxRate;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;

/**
 * The tax lines of an invoice: one per tax group of its extended lines, a line without tax group
 * being left untaxed.
 */
class InvoiceTaxLinesTest {

	private static Session session;

	@BeforeAll
	static void plant() throws Exception {
		TestServer.start();
		long language = System.nanoTime(), plant = language + 1, taxLineType = language + 2;
		sql("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, 'en')", language);
		sql("insert into PLANT (PLANT_ID, CODE, NAME, LANGUAGE_ID) values (?, ?, 'Taxes', ?)", plant, "TX" + plant % 100_000_000L, language);
		// The plant's only line type: TYPE 18 with tax type 0, registered at sequence number 18.
		sql("insert into INVOICELINETYPE (INVOICELINETYPE_ID, CODE, TYPE, TAXTYPE) values (?, ?, 18, 0)", taxLineType, "X" + taxLineType % 1_000_000L);
		sql("insert into PLANTINVOICELINETYPE (PLANT_ID, INVOICELINETYPE_ID, SEQUENCENUMBER) values (?, ?, 18)", plant, taxLineType);
		session = Main.getBean(ServerSessionMgr.class).createDummySession(new Plant(plant));
		Language english = new Language(language);
		english.setCode("en");
		session.updateCurrentLanguage(english);
	}

	/**
	 * Built as InvoiceLineVarious with TYPE 15, tax type 1 and extend set; passing a null group
	 * leaves the line outside every tax group.
	 */
	private static InvoiceLine line(double amount, TaxGroup taxGroup) {
		InvoiceLineType type = new InvoiceLineType();
		type.setType(15);
		type.setTaxType(1);
		InvoiceLine line = new InvoiceLineVarious();
		line.setInvoiceLineType(type);
		line.setAmount(amount);
		line.setExtend(true);
		line.setTaxGroup(taxGroup);
		return line;
	}

	@Test
	void aLineWithoutTaxGroupIsLeftUntaxedAndTheOthersGetTheirTaxLine() throws Exception {
		StatesTaxRate rate = new StatesTaxRate();
		rate.setTaxType(1);
		// A single state rate of 21% with no start date; the 21.0 asserted below shows it applied
		// on 2026-09-30.
		rate.setNewTaxRate(21.0);
		States state = new States();
		state.setAllTaxRates(List.of(rate));
		Customer customer = new Customer();
		customer.setStates(state);
		Currency currency = new Currency();
		currency.setInvoiceAmountDecimals(2);
		InvoiceHeader header = new InvoiceHeader();
		header.setCustomer(customer);
		header.setCurrency(currency);
		header.setInvoiceDate(Date.valueOf("2026-09-30"));
		// The tax group code becomes the tax line's code, as the assertion on "VAT" shows.
		TaxGroup vat = new TaxGroup(System.nanoTime());
		vat.setCode("VAT");
		InvoiceLine untaxed = line(50.0, null);
		// The list is mutable because the generator appends the tax line to it.
		header.setInvoiceLines(new ArrayList<>(List.of(line(100.0, vat), untaxed)));

		TestServer.inTransaction(session, () -> {
			Main.getBean(InvoiceLineTaxes.class).doGenerateDirectLines(header);
			return null;
		});

		// Two input lines plus one tax line; the third line's amount is 100 × 21% = 21.0, and the
		// 50.0 line adds nothing to it.
		assertEquals(3, header.getInvoiceLines().size());
		InvoiceLine taxLine = (InvoiceLine) header.getInvoiceLines().get(2);
		assertEquals("VAT", taxLine.getCode());
		assertEquals(21.0, taxLine.getAmount());
		// The untaxed line's taxes stay null rather than becoming an empty list.
		assertNull(untaxed.getInvoiceLineTaxes());
	}
}
