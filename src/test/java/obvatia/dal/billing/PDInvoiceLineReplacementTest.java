/*
 * Checks getLastInvoicedBillingDateForPLPC on two invoices that charge the same replacement for
 * one customer, product, size and finishing, but end on different dates. Keys come from a base of
 * 8,000,000,000 plus ten times a NEXT value, and the test derives its keys from that as offsets.
 */
package obvatia.dal.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * The end of the period of the last invoice that charged a replacement of a customer's product, as
 * the replacement lines of an invoice run read it.
 */
class PDInvoiceLineReplacementTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void theLastInvoicedReplacementDateIsTheLatestEndDate() throws Exception {
		long id = 8_000_000_000L + PDSystemSettingTest.NEXT.incrementAndGet() * 10;
		long customer = id, product = id + 1, size = id + 2, finishing = id + 3, replacement = id + 4;
		PDSystemSettingTest.sql("insert into INVOICELINETYPE (INVOICELINETYPE_ID, CODE, TYPE) values (?, ?, 7)", replacement, "R" + id % 1_000_000L);
		for (String end : new String[] { "2026-03-31", "2026-06-30" }) {
			// The header key is id + 5 plus the month digit read from the end date, giving id + 8
			// for the first invoice and id + 11 for the second. The line reuses the header key.
			long header = id + 5 + (end.charAt(6) - '0');
			PDSystemSettingTest.sql("insert into INVOICEHEADER (INVOICEHEADER_ID, ENDDATE, DELTOCUSTOMER_LINK_ID) values (?, ?, ?)", header, Date.valueOf(end), customer);
			PDSystemSettingTest.sql("insert into INVOICELINE (INVOICELINE_ID, INVOICEHEADER_ID, INVOICELINETYPE_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID)"
					+ " values (?, ?, ?, ?, ?, ?)", header, header, replacement, product, size, finishing);
		}
		// The test expects the later of the two end dates.
		assertEquals(Date.valueOf("2026-06-30"), TestServer.inTransaction(null,
				() -> Main.getBean(IPDInvoiceLine.class).getLastInvoicedBillingDateForPLPC(customer, product, size, finishing)));
	}
}
