/*
 * Builds invoice data through the beans themselves instead of raw SQL, and each helper creates its
 * rows in its own transaction. The two currencies are created once for all tests, with codes taken
 * from the clock so repeated runs do not reuse a code. The first test checks header currency
 * totals. The other two use the States bean: one checks rates by tax type and date and their
 * replacement on store, the other checks lookup by tax authority.
 */
package obvatia.dal.billing;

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
import obvatia.bl.billing.InvoiceHeaderCurrency;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVariousCurrency;
import obvatia.bl.billing.States;
import obvatia.bl.billing.StatesTaxRate;
import obvatia.bl.customer.Currency;
import obvatia.dal.customer.IPDCurrency;
import obvatia.util.SelectionCriteria;

/**
 * Invoice totals per currency with the VAT summed from the invoice's own tax lines (line type 18),
 * and the sales tax rates of a state: the rate in force on a date by tax type, rewritten on store,
 * the state found by its tax authority.
 */
class InvoiceTotalsAndTaxTest {

	/**
	 * Only lines of this type add to a currency's VAT total; the type 1 line in the test shows
	 * that other types are left out.
	 */
	private static final int TAX_LINE = 18;

	private static Currency euro;

	private static Currency dollar;

	@BeforeAll
	static void createCurrencies() throws Exception {
		TestServer.start();
		euro = currency();
		dollar = currency();
	}

	private static Currency currency() throws Exception {
		Currency currency = new Currency();
		// The code is taken from the clock so repeated runs do not create the same currency code.
		currency.setCode("C" + System.nanoTime() % 100_000_000L);
		currency.setDescription("test");
		currency.setInvoiceAmountDecimals(2);
		TestServer.inTransaction(null, () -> Main.getBean(IPDCurrency.class).create(currency));
		return currency;
	}

	private static void line(long headerID, int lineType, Currency currency, int currencyType, double vat) throws Exception {
		InvoiceLine line = new InvoiceLine();
		line.setInvoiceHeader(new InvoiceHeader(headerID));
		line.setInvoiceLineType(new InvoiceLineType(lineType));
		TestServer.inTransaction(null, () -> {
			// The currency part is built from what creating the line returns, which ties it to
			// that line. Both rows are created in one transaction.
			InvoiceLineVariousCurrency various = new InvoiceLineVariousCurrency(Main.getBean(IPDInvoiceLine.class).create(line));
			various.setCurrency(currency);
			various.setInvoiceCurrencyType(currencyType);
			various.setVatAmount(vat);
			return Main.getBean(IPDInvoiceLineVariousCurrency.class).create(various);
		});
	}

	private static void headerTotal(long headerID, Currency currency, int currencyType, double exclVAT) throws Exception {
		InvoiceHeaderCurrency total = new InvoiceHeaderCurrency(headerID);
		total.setCurrency(currency);
		total.setInvoiceCurrencyType(currencyType);
		total.setTotalAmountExclVAT(exclVAT);
		TestServer.inTransaction(null, () -> Main.getBean(IPDInvoiceHeaderCurrency.class).create(total));
	}

	@Test
	void vatOfEachInvoiceCurrencyIsTheSumOfItsOwnTaxLines() throws Exception {
		// Header keys come from the clock, and otherInvoice is the next key, so its tax line must
		// not leak into the totals of invoice.
		long invoice = System.nanoTime();
		long otherInvoice = invoice + 1;
		headerTotal(invoice, euro, 0, 100.0);
		headerTotal(invoice, dollar, 1, 110.0);
		line(invoice, TAX_LINE, euro, 0, 10.0);
		line(invoice, TAX_LINE, euro, 0, 11.0);
		line(invoice, TAX_LINE, dollar, 1, 4.0);
		line(invoice, 1, euro, 0, 50.0);
		line(otherInvoice, TAX_LINE, euro, 0, 7.0);

		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("invoiceheader_id", 1, invoice, 9);
		List<InvoiceHeaderCurrency> totals = TestServer.inTransaction(null, () -> Main.getBean(IPDInvoiceHeaderCurrency.class).getInvoiceHeaderCurrencies(sc));
		assertEquals(2, totals.size());
		assertEquals(euro.getID(), totals.get(0).getCurrency().getID());
		assertEquals(100.0, totals.get(0).getTotalAmountExclVAT());
		// Euro VAT is 10 + 11 = 21; the type 1 line of 50 and the other invoice's 7 are left out.
		assertEquals(21.0, totals.get(0).getTotalVATAmount());
		assertEquals(dollar.getID(), totals.get(1).getCurrency().getID());
		// Dollar VAT is its single tax line of 4, and the test expects the results ordered euro
		// first, then dollar.
		assertEquals(4.0, totals.get(1).getTotalVATAmount());
	}

	private static StatesTaxRate rate(int taxType, double oldRate, double newRate, Date start) {
		StatesTaxRate rate = new StatesTaxRate();
		rate.setTaxType(taxType);
		rate.setOldTaxRate(oldRate);
		rate.setNewTaxRate(newRate);
		rate.setStartDateTaxRate(start);
		return rate;
	}

	private static States load(long stateID) throws Exception {
		States state = new States(stateID);
		TestServer.inTransaction(null, () -> {
			Main.getBean(IPDStates.class).load(state);
			return null;
		});
		return state;
	}

	@Test
	void stateTaxRateInForceChangesOnItsStartDateAndIsRewrittenOnStore() throws Exception {
		States state = new States();
		state.setCode("S" + System.nanoTime() % 1_000_000L);
		state.setTaxAuthorityCode("TA" + System.nanoTime());
		// Type 1 switches rate on its start date. Type 2 has no start date, so its new rate
		// applies on any date.
		state.setAllTaxRates(new ArrayList<>(List.of(rate(1, 5.0, 6.0, Date.valueOf("2026-07-01")), rate(2, 1.0, 1.5, null))));
		TestServer.inTransaction(null, () -> Main.getBean(IPDStates.class).create(state));

		States loaded = load(state.getID());
		// The day before the start date gives the old rate of 5.0, and the start date itself gives
		// the new rate of 6.0.
		assertEquals(5.0, loaded.getActiveTaxRateValue(1, Date.valueOf("2026-06-30")));
		assertEquals(6.0, loaded.getActiveTaxRateValue(1, Date.valueOf("2026-07-01")));
		assertEquals(1.5, loaded.getActiveTaxRateValue(2, Date.valueOf("2020-01-01")));
		// A tax type with no rate gives 0.0 rather than failing.
		assertEquals(0.0, loaded.getActiveTaxRateValue(3, Date.valueOf("2026-07-01")));

		// Store replaces the whole set of rates: type 2 is dropped, so it reads 0.0 afterwards,
		// and type 1 now changes to 7.0 on its new start date.
		loaded.setAllTaxRates(new ArrayList<>(List.of(rate(1, 6.0, 7.0, Date.valueOf("2027-01-01")))));
		TestServer.inTransaction(null, () -> {
			Main.getBean(IPDStates.class).store(loaded);
			return null;
		});
		States stored = load(state.getID());
		assertEquals(7.0, stored.getActiveTaxRateValue(1, Date.valueOf("2027-01-01")));
		assertEquals(0.0, stored.getActiveTaxRateValue(2, Date.valueOf("2027-01-01")));
	}

	@Test
	void stateIsFoundByItsTaxAuthorityAndAnUnknownOneGivesAnEmptyState() throws Exception {
		States state = new States();
		state.setCode("S" + System.nanoTime() % 1_000_000L);
		state.setTaxAuthorityCode("TA" + System.nanoTime());
		TestServer.inTransaction(null, () -> Main.getBean(IPDStates.class).create(state));
		IPDStates pd = Main.getBean(IPDStates.class);
		assertEquals(state.getID(), TestServer.inTransaction(null, () -> pd.getStateByTaxAuthority(state.getTaxAuthorityCode())).getID());
		// An unknown tax authority gives a States object with id -1, not null, while getState with
		// an unknown code gives null.
		assertEquals(-1, TestServer.inTransaction(null, () -> pd.getStateByTaxAuthority("none-" + System.nanoTime())).getID());
		assertNull(TestServer.inTransaction(null, () -> pd.getState("none")));
	}
}
