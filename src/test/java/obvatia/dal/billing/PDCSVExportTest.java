/*
 * Checks the costs-per-wearer appendix for an invoice whose one wearer line of 30 has two details
 * covering adjacent halves of a period. The customer, wearer, header, line and detail rows are
 * inserted directly, with keys from the shared id helper. The test expects a single row with
 * amount 30.00 running from the earliest start to the latest end. That shows several details widen
 * the period without multiplying the amount.
 */
package obvatia.dal.billing;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.CSVExport;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * The costs per wearer appendix of an invoice: per wearer the amount of its invoice lines over the
 * period of their details.
 */
class PDCSVExportTest {

	@Test
	void aWearerLineWithSeveralDetailsCountsOnceOverTheirWholePeriod() throws Exception {
		TestServer.start();
		long customer = id();
		long wearer = id();
		long header = id();
		long line = id();
		PDSystemSettingTest.sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME) values (?, ?, 'Wearer costs')", customer, customer);
		PDSystemSettingTest.sql("insert into WEARER (WEARER_ID, WEARERNUMBER, FULLNAME) values (?, 12, 'A. Wearer')", wearer);
		PDSystemSettingTest.sql("insert into INVOICEHEADER (INVOICEHEADER_ID, INVOICENUMBER, INVOICEDATE, BILLTOCUSTOMER_LINK_ID) values (?, ?, ?, ?)", header,
				header, Date.valueOf("2026-03-31"), customer);
		PDSystemSettingTest.sql("insert into INVOICELINE (INVOICELINE_ID, INVOICEHEADER_ID, WEARER_ID, AMOUNT) values (?, ?, ?, 30)", line, header, wearer);
		PDSystemSettingTest.sql("insert into INVOICELINEDETAIL (INVOICELINEDETAIL_ID, INVOICELINE_ID, STARTDATE, ENDDATE) values (?, ?, ?, ?)", id(), line,
				Date.valueOf("2026-03-01"), Date.valueOf("2026-03-15"));
		PDSystemSettingTest.sql("insert into INVOICELINEDETAIL (INVOICELINEDETAIL_ID, INVOICELINE_ID, STARTDATE, ENDDATE) values (?, ?, ?, ?)", id(), line,
				Date.valueOf("2026-03-16"), Date.valueOf("2026-03-31"));

		List<?> lines = TestServer.inTransaction(null, () -> Main.getBean(IPDCSVExport.class).getCostsPerWearerAppendixCSV(new InvoiceHeader(header), 2));
		assertEquals(1, lines.size());
		CSVExport costs = (CSVExport) lines.get(0);
		// The amount comes back as text with two decimals. Counting the line once per detail would
		// have given 60.00.
		assertEquals("30.00", costs.getAmount());
		// The start is the earliest detail start, and the end below is the latest detail end.
		assertEquals(Date.valueOf("2026-03-01"), costs.getStartDate());
		assertEquals(Date.valueOf("2026-03-31"), costs.getEndDate());
	}
}
