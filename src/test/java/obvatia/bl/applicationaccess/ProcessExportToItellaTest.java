/*
 * Runs ProcessExportToItella end to end, as a scheduled plant process. SQL inserts build a plant
 * with a language, its own address and export settings, and a customer with a separate invoice
 * address, billing info and a contact. Two invoices in a currency and business unit of that plant
 * are added, along with a PLANTPROCESS row naming the process class. A TaskScheduledProcess runs
 * the loaded PlantProcess while a report server listens on the ServerMgr ports. The test checks
 * the status, the contents of each zip, and the sender address in one letter.
 */
package obvatia.bl.applicationaccess;

import static obvatia.bl.applicationaccess.ProcessCleanUpLogsTest.select;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.session.TaskScheduledProcess;
import obvatia.dal.applicationaccess.IPDPlantProcess;
import standin.reportserver.ReportServerStandIn;

/**
 * The export of the invoices of a plant to Itella, run as the scheduler runs a plant process, against
 * the report server stand-in: each final invoice not exported yet becomes a zip named after its
 * number holding its own PDF and letter and nothing else, whose sender address is the plant's address.
 */
class ProcessExportToItellaTest {

	@Test
	void eachOpenInvoiceOfThePlantIsZippedAloneWithTheLetterOfThePlant() throws Exception {
		TestServer.start();
		ServerMgr serverMgr = Main.getBean(ServerMgr.class);
		File folder = Files.createTempDirectory("itella").toFile();
		long language = NEXT.incrementAndGet();
		sql("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, 'fi')", language);
		long address = NEXT.incrementAndGet();
		// The plant's address; the letter check at the end looks for these three values.
		sql("insert into ADDRESS (ADDRESS_ID, STREET, ZIPCODE, CITY) values (?, 'Laundry Lane', '00100', 'Helsinki')", address);
		long customerAddress = NEXT.incrementAndGet();
		// A different address for the customer, so the check can tell the plant's sender address
		// apart from the recipient's.
		sql("insert into ADDRESS (ADDRESS_ID, STREET, ZIPCODE, CITY) values (?, 'Main St', '75001', 'Addison')", customerAddress);
		long plant = plant();
		sql("update PLANT set LANGUAGE_ID = ?, ADDRESS_ID = ? where PLANT_ID = ?", language, address, plant);
		setting(plant, "DEBUG_LEVEL", "Misc", "I", "0", "0", null);
		// The zips are expected in the temporary folder written here as EXPDIRITELLA.
		setting(plant, "EXPDIRITELLA", "Export", "S", folder.getPath(), "", null);
		setting(plant, "EXPITELLACUSTOMERID", "Export", "S", "ITL-1", "", null);
		setting(plant, "EXPITELLAPASSWORD", "Export", "S", "pw", "", null);
		long bu = NEXT.incrementAndGet();
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", bu, "IT" + bu % 100_000_000L, plant);
		// Inserts the status only if it is missing, so the invoice inserts that select it get
		// exactly one row each.
		sql("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) select ?, 'IN', '1' from DUAL where not exists"
				+ " (select 1 from STATUS where STATUSTYPE = 'IN' and CODE = '1')", NEXT.incrementAndGet());
		serverMgr.loadAppServerCache();
		long frequency = NEXT.incrementAndGet();
		sql("insert into INVOICEFREQUENCY (INVOICEFREQUENCY_ID, INVOICEFREQUENCYNUMBER) values (?, 0)", frequency);
		long country = NEXT.incrementAndGet();
		// Codes carry the id so each run gets a distinct one; the currency code uses the id modulo
		// 100000000, so 123456789012 gives E56789012.
		sql("insert into COUNTRY (COUNTRY_ID, CODE) values (?, ?)", country, "C" + country);
		long currency = NEXT.incrementAndGet();
		sql("insert into CURRENCY (CURRENCY_ID, CODE) values (?, ?)", currency, "E" + currency % 100_000_000L);
		long customer = NEXT.incrementAndGet();
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME, LANGUAGE_ID, COUNTRY_ID, INVOICEADDRESS_ID) values (?, ?, 'Itella', ?, ?, ?)",
				customer, customer, language, country, customerAddress);
		// A billing info row that holds only the customer id.
		sql("insert into CUSTOMERBILLINGINFO (CUSTOMER_ID) values (?)", customer);
		long contact = NEXT.incrementAndGet();
		sql("insert into CONTACTPERSON (CONTACTPERSON_ID, CUSTOMER_ID, CONTACTPERSONNUMBER, NAME) values (?, ?, 1, 'Ann')", contact, customer);
		// The first invoice number is the customer id times ten plus one. Both loops cover it and
		// the next number, and each number also names its zip and its entries.
		long number = customer * 10 + 1;
		// Today's date serves as both the invoice date and the due date of each invoice.
		Date today = new Date(System.currentTimeMillis());
		for (long invoice = number; invoice <= number + 1; invoice++) {
			sql("insert into INVOICEHEADER (INVOICEHEADER_ID, INVOICENUMBER, INVOICEDATE, PAYMENTTERMSDUEDATE, DELTOCUSTOMER_LINK_ID, BILLTOCUSTOMER_LINK_ID,"
					+ " CONTACTPERSON_ID, INVOICEBUSINESSUNIT_ID, CURRENCY_ID, INVOICEFREQUENCY_ID, STATUS_ID, DOCUMENTTYPE) select ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
					+ " STATUS_ID, 1 from STATUS where STATUSTYPE = 'IN' and CODE = '1'",
					NEXT.incrementAndGet(), invoice, today, today, customer, customer, contact, bu, currency, frequency);
		}
		long process = NEXT.incrementAndGet();
		sql("insert into PROCESS (PROCESS_ID, DESCRIPTION, PROCESSCLASS) values (?, 'Export to Itella', ?)", process, ProcessExportToItella.class.getName());
		long id = NEXT.incrementAndGet();
		sql("insert into PLANTPROCESS (PLANTPROCESS_ID, PLANT_ID, PROCESS_ID, FREQUENCY, SCHEDULEDDATETIME, STATUS) values (?, ?, ?, 1, ?, 0)", id, plant,
				process, new Timestamp(System.currentTimeMillis()));
		PlantProcess pp = new PlantProcess(id);
		TestServer.inTransaction(null, () -> {
			Main.getBean(IPDPlantProcess.class).load(pp);
			return null;
		});

		try (ReportServerStandIn standIn = ReportServerStandIn.start(serverMgr.getReportServerHost(), serverMgr.getReportServerRMIPort(),
				serverMgr.getReportServerHttpPort(), new File(folder, "reportserver"))) {
			TaskScheduledProcess task = new TaskScheduledProcess(pp, null);
			// Rescheduling is off, so the run is not planned again.
			task.setRescheduleProcess(false);
			task.run();
		}
		// STATUS goes from 0 in the inserted row to 2 after the run.
		assertEquals(List.of("2"), select("select STATUS from PLANTPROCESS where PLANTPROCESS_ID = ?", id));
		for (long invoice = number; invoice <= number + 1; invoice++) {
			try (ZipFile zip = new ZipFile(new File(folder, invoice + ".zip"))) {
				// Comparing as a Set ignores entry order but still fails on a missing entry or any
				// extra one, such as the other invoice's files.
				assertEquals(Set.of(invoice + ".pdf", invoice + ".xml"), zip.stream().map(ZipEntry::getName).collect(Collectors.toSet()));
			}
		}
		// Only the first invoice's letter is read, to check that it carries the plant's address as
		// the sender address.
		try (ZipFile zip = new ZipFile(new File(folder, number + ".zip"))) {
			String letter = new String(zip.getInputStream(zip.getEntry(number + ".xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(letter.contains("address=\"Laundry Lane\" postalCode=\"00100\" city=\"Helsinki\""), letter);
		}
	}
}
