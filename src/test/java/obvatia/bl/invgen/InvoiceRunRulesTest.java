/*
 * Checks three rules of invoice runs against a shared database: which price applies over a period,
 * what happens to a note delivered after the period ends, and what happens when a note goes
 * through direct invoicing twice. Each test makes its own customer and delivery point with the
 * InvoiceRunTest helpers. It then runs the periodical or direct generator and reads the written
 * invoice lines and note lines back with SQL.
 */
package obvatia.bl.invgen;

import static obvatia.bl.invgen.InvoiceRunTest.delivered;
import static obvatia.bl.invgen.InvoiceRunTest.deliveryPoint;
import static obvatia.bl.invgen.InvoiceRunTest.invoiceDirect;
import static obvatia.bl.invgen.InvoiceRunTest.invoicePeriod;
import static obvatia.bl.invgen.InvoiceRunTest.lines;
import static obvatia.bl.invgen.InvoiceRunTest.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.bl.invgen.cust.CustomerInvoiceGeneratorPeriodical;

/**
 * Rules of an invoice run: one wash line per price in force at the end of each delivery week, no
 * note delivered after the end of the period, and no note invoiced twice.
 */
class InvoiceRunRulesTest {

	/**
	 * Reuses the shared setup; its null-session guard makes whichever class runs first plant the
	 * data and the other return at once.
	 */
	@BeforeAll
	static void plant() throws Exception {
		InvoiceRunTest.plant();
	}

	/**
	 * Returns one date per packing note line that still has no invoice header, so a note with
	 * several such lines appears once per line.
	 */
	private static List<String> uninvoicedNotes(long customer) throws Exception {
		return rows("select to_char(PN.DELIVERYDATE, 'YYYY-MM-DD') from PACKINGNOTE PN join PACKINGNOTELINE PNL on PNL.PACKINGNOTE_ID = PN.PACKINGNOTE_ID"
				+ " where PN.CUSTOMER_ID = ? and PNL.INVOICEHEADER_ID is null", customer);
	}

	@Test
	void eachWashPriceOfThePeriodGetsItsOwnLine() throws Exception {
		long customer = InvoiceRunTest.customer(0);
		InvoiceRunTest.washPrice(customer, "2026-05-11", 2.0);
		long point = deliveryPoint(customer, "MAIN");
		delivered(customer, point, "2026-05-05", 4);
		// Price 1.5 applies from January and 2.0 from 11 May, so 5 May bills 4 × 1.5 = 6.0 and 12
		// May bills 3 × 2.0 = 6.0; the lines come back ordered by price.
		delivered(customer, point, "2026-05-12", 3);

		invoicePeriod(CustomerInvoiceGeneratorPeriodical.class, customer, "2026-05-04", "2026-05-17");

		assertEquals(List.of("2 4.0 1.5 6.0", "2 3.0 2.0 6.0"), lines(customer));
	}

	@Test
	void aNoteDeliveredAfterThePeriodIsLeftForTheNextInvoice() throws Exception {
		long customer = InvoiceRunTest.customer(0);
		long point = deliveryPoint(customer, "MAIN");
		delivered(customer, point, "2026-06-02", 2);
		delivered(customer, point, "2026-06-09", 9);

		invoicePeriod(CustomerInvoiceGeneratorPeriodical.class, customer, "2026-06-01", "2026-06-07");

		// The period ends on 7 June, so only 2 × 1.5 = 3.0 is billed and the 9 June note keeps a
		// null invoice header.
		assertEquals(List.of("2 2.0 1.5 3.0"), lines(customer));
		assertEquals(List.of("2026-06-09"), uninvoicedNotes(customer));
	}

	@Test
	void aNoteAlreadyInvoicedIsNotInvoicedAgain() throws Exception {
		long customer = InvoiceRunTest.customer(0);
		long note = delivered(customer, deliveryPoint(customer, "MAIN"), "2026-07-06", 5);

		invoiceDirect("2026-07-07", note);
		// The second run, a day later, must add neither a line nor a header, leaving one line of 5
		// × 1.5 = 7.5.
		invoiceDirect("2026-07-08", note);

		assertEquals(List.of("2 5.0 1.5 7.5"), lines(customer));
		assertEquals(1, rows("select 1 from INVOICEHEADER where DELTOCUSTOMER_LINK_ID = ?", customer).size());
	}
}
