/*
 * Exercises the tax generator on headers and lines built in memory, with no database rows.
 * header() gives the customer a state rate that moves from 5% to 6% on 2026-07-01, a city rate of
 * 2.5% and an empty county authority. line() gives an extended line of the requested line type,
 * tax type and amount, always in the same tax group. The US tests check layers, amounts, the
 * running total arrays and the suppression list; the EU test checks rounding and the cases that
 * produce no tax.
 */
package obvatia.bl.invgen.line;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.CityCounty;
import obvatia.bl.billing.CityCountyTaxRate;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineTax;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.States;
import obvatia.bl.billing.StatesTaxRate;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;

/**
 * Taxes of an invoice line: US state, city and county layers at the rates in force on the invoice
 * date (the state layer suppressed per tax group), and the single EU rate that tax lines, lines not
 * extended and tax type 0 do not get.
 */
class InvoiceLineTaxGeneratorTest {

	/**
	 * Every line built here belongs to this group, so putting it in the suppression list affects
	 * all of them.
	 */
	private static final TaxGroup GROUP = new TaxGroup(31);

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	private static InvoiceHeader header(Date invoiceDate) {
		StatesTaxRate stateRate = new StatesTaxRate();
		stateRate.setTaxType(1);
		stateRate.setOldTaxRate(5.0);
		stateRate.setNewTaxRate(6.0);
		// The assertions below show the old rate 5.0 applying before this date and the new rate
		// 6.0 from it.
		stateRate.setStartDateTaxRate(Date.valueOf("2026-07-01"));
		States state = new States();
		state.setTaxAuthorityCode("ST");
		state.setAllTaxRates(List.of(stateRate));
		CityCountyTaxRate cityRate = new CityCountyTaxRate();
		cityRate.setTaxType(1);
		// The city rate sets only a new rate and no start date.
		cityRate.setNewTaxRate(2.5);
		CityCounty city = new CityCounty();
		city.setTaxAuthorityCode("CI");
		city.setAllTaxRates(List.of(cityRate));
		Customer customer = new Customer();
		customer.setStates(state);
		customer.setCityTaxAuthority(city);
		customer.setCountyTaxAuthority(new CityCounty());
		Currency currency = new Currency();
		// With two decimals, tax amounts are rounded to cents.
		currency.setInvoiceAmountDecimals(2);
		InvoiceHeader header = new InvoiceHeader();
		header.setCustomer(customer);
		header.setCurrency(currency);
		header.setInvoiceDate(invoiceDate);
		return header;
	}

	private static InvoiceLine line(int type, int taxType, double amount) {
		InvoiceLineType lineType = new InvoiceLineType();
		lineType.setType(type);
		lineType.setTaxType(taxType);
		InvoiceLine line = new InvoiceLine();
		line.setInvoiceLineType(lineType);
		line.setTaxGroup(GROUP);
		line.setExtend(true);
		line.setAmount(amount);
		return line;
	}

	@Test
	void usLineGetsStateAndCityTaxAtTheRatesOfTheInvoiceDate() {
		InvoiceLineTaxGenerator generator = Main.getBean(InvoiceLineTaxGenerator.class);
		// Three-slot arrays that the generator adds tax amounts into; here both receive their
		// amount at index 1.
		double[] local = new double[3];
		double[] state = new double[3];
		InvoiceLine line = line(1, 1, 250.0);
		// On 30 June the state tax is 250 × 5% = 12.5 on layer 0 and the city tax is 250 × 2.5% =
		// 6.25 on layer 1; the empty county authority produces no tax.
		List<InvoiceLineTax> taxes = generator.createUSTaxes(header(Date.valueOf("2026-06-30")), local, state, List.of(), line);

		assertEquals(2, taxes.size());
		assertEquals(0, taxes.get(0).getJurisdictionLayer());
		assertEquals(12.5, taxes.get(0).getAmount());
		assertEquals(1, taxes.get(1).getJurisdictionLayer());
		assertEquals("CI", taxes.get(1).getTaxAuthorityCode());
		assertEquals(6.25, taxes.get(1).getAmount());
		assertEquals(12.5, state[1]);
		assertEquals(6.25, local[1]);
		// The returned list is also the list stored on the line.
		assertEquals(taxes, line.getInvoiceLineTaxes());

		// From 1 July, with GROUP suppressed, only the city layer remains; without suppression the
		// state layer is 250 × 6% = 15.0.
		List<InvoiceLineTax> fromJuly = generator.createUSTaxes(header(Date.valueOf("2026-07-01")), List.of(GROUP), line(1, 1, 250.0));
		assertEquals(1, fromJuly.size());
		assertEquals(1, fromJuly.get(0).getJurisdictionLayer());
		assertEquals(15.0, generator.createUSTaxes(header(Date.valueOf("2026-07-01")), List.of(), line(1, 1, 250.0)).get(0).getAmount());
	}

	@Test
	void usLineWithoutTaxTypeOrNotExtendedGetsNoTax() {
		InvoiceLineTaxGenerator generator = Main.getBean(InvoiceLineTaxGenerator.class);
		InvoiceLine notExtended = line(1, 1, 100.0);
		notExtended.setExtend(false);
		// A line that is not extended, and a line of tax type 0, each get an empty list.
		assertTrue(generator.createUSTaxes(header(Date.valueOf("2026-06-30")), List.of(), notExtended).isEmpty());
		assertTrue(generator.createUSTaxes(header(Date.valueOf("2026-06-30")), List.of(), line(1, 0, 100.0)).isEmpty());
	}

	@Test
	void euLineGetsOneRoundedTaxButTaxAndRoundingLinesGetNone() {
		InvoiceLineTaxGenerator generator = Main.getBean(InvoiceLineTaxGenerator.class);
		// 10.55 × 21% = 2.2155, which rounds to 2.22 at two decimals.
		List<InvoiceLineTax> taxes = generator.createEUTaxes(21.0, 2, line(1, 1, 10.55));
		assertEquals(1, taxes.size());
		assertEquals(2.22, taxes.get(0).getAmount());
		assertEquals(21.0, taxes.get(0).getPercentage());
		// Line types 18 and 13 get no tax even at 21%, and a zero rate gives no tax either.
		assertTrue(generator.createEUTaxes(21.0, 2, line(18, 1, 10.55)).isEmpty());
		assertTrue(generator.createEUTaxes(21.0, 2, line(13, 1, 10.55)).isEmpty());
		assertTrue(generator.createEUTaxes(0d, 2, line(1, 1, 10.55)).isEmpty());
	}
}
