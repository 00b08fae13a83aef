/*
 * Runs ProcessExportInvoicesToPDF end to end, as a scheduled plant process. SQL inserts build a
 * plant with a language, a PDFEXPORTPATH setting, a business unit, an invoice status, a frequency,
 * a customer and two invoices, then a PLANTPROCESS row that names the process class. The row is
 * loaded into a PlantProcess, and a TaskScheduledProcess runs it while a report server listens on
 * the ServerMgr host and ports. The test then checks the plant process status and the PDF files
 * left in the temporary folder.
 */
package obvatia.bl.applicationaccess;

import static obvatia.bl.applicationaccess.ProcessCleanUpLogsTest.select;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.session.TaskScheduledProcess;
import obvatia.dal.applicationaccess.IPDPlantProcess;
import standin.reportserver.ReportServerStandIn;

/**
 * The export of the invoices of a plant to PDF, run as the scheduler runs a plant process, against
 * the report server stand-in: each final invoice of a customer not exported yet becomes a PDF named
 * after its number in the folder of PDFEXPORTPATH.
 */
class ProcessExportInvoicesToPDFTest {

	@Test
	void theOpenInvoicesOfThePlantAreExportedToPDF() throws Exception {
		TestServer.start();
		ServerMgr serverMgr = Main.getBean(ServerMgr.class);
		File folder = Files.createTempDirectory("pdfexport").toFile();
		long language = NEXT.incrementAndGet();
		sql("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, 'fi')", language);
		long plant = plant();
		sql("update PLANT set LANGUAGE_ID = ? where PLANT_ID = ?", language, plant);
		setting(plant, "DEBUG_LEVEL", "Misc", "I", "0", "0", null);
		setting(plant, "PDFEXPORTPATH", "Export", "S", folder.getPath(), "", null);
		long bu = NEXT.incrementAndGet();
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", bu, "PE" + bu % 100_000_000L, plant);
		// Inserts the 'IN' status with code 1 only if none exists. The invoice inserts select
		// their STATUS_ID from this table, and a duplicate row would make each of them insert two
		// invoices.
		sql("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) select ?, 'IN', '1' from DUAL where not exists"
				+ " (select 1 from STATUS where STATUSTYPE = 'IN' and CODE = '1')", NEXT.incrementAndGet());
		// Reloads the server cache only after the plant, the settings, the business unit and the
		// status exist.
		serverMgr.loadAppServerCache();
		long frequency = NEXT.incrementAndGet();
		sql("insert into INVOICEFREQUENCY (INVOICEFREQUENCY_ID, INVOICEFREQUENCYNUMBER) values (?, 0)", frequency);
		long customer = NEXT.incrementAndGet();
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME, LANGUAGE_ID) values (?, ?, 'Export', ?)", customer, customer, language);
		// Invoice numbers are the customer id times ten plus 1 or 2. For customer 4711 that gives
		// 47111 and 47112, which are also the PDF names expected at the end.
		for (long number : new long[] { 1, 2 }) {
			sql("insert into INVOICEHEADER (INVOICEHEADER_ID, INVOICENUMBER, DELTOCUSTOMER_LINK_ID, BILLTOCUSTOMER_LINK_ID, INVOICEBUSINESSUNIT_ID,"
					+ " INVOICEFREQUENCY_ID, STATUS_ID, DOCUMENTTYPE) select ?, ?, ?, ?, ?, ?, STATUS_ID, 1 from STATUS where STATUSTYPE = 'IN' and CODE = '1'",
					NEXT.incrementAndGet(), customer * 10 + number, customer, customer, bu, frequency);
		}
		long process = NEXT.incrementAndGet();
		sql("insert into PROCESS (PROCESS_ID, DESCRIPTION, PROCESSCLASS) values (?, 'Export invoices to PDF', ?)", process,
				ProcessExportInvoicesToPDF.class.getName());
		long id = NEXT.incrementAndGet();
		// The row starts with STATUS 0, and the final assertion expects 2 after the run.
		sql("insert into PLANTPROCESS (PLANTPROCESS_ID, PLANT_ID, PROCESS_ID, FREQUENCY, SCHEDULEDDATETIME, STATUS) values (?, ?, ?, 1, ?, 0)", id, plant,
				process, new Timestamp(System.currentTimeMillis()));
		PlantProcess pp = new PlantProcess(id);
		TestServer.inTransaction(null, () -> {
			Main.getBean(IPDPlantProcess.class).load(pp);
			return null;
		});

		// The report server is closed by try-with-resources as soon as the task returns.
		try (ReportServerStandIn standIn = ReportServerStandIn.start(serverMgr.getReportServerHost(), serverMgr.getReportServerRMIPort(),
				serverMgr.getReportServerHttpPort(), new File(folder, "reportserver"))) {
			TaskScheduledProcess task = new TaskScheduledProcess(pp, null);
			// Rescheduling is switched off, so this single run is all that happens to the row.
			task.setRescheduleProcess(false);
			task.run();
		}
		assertEquals(List.of("2"), select("select STATUS from PLANTPROCESS where PLANTPROCESS_ID = ?", id));
		String[] pdfs = folder.list((dir, name) -> name.endsWith(".pdf"));
		// Sorted because File.list returns names in no set order, and the expected list is in
		// ascending order.
		Arrays.sort(pdfs);
		assertEquals(List.of((customer * 10 + 1) + ".pdf", (customer * 10 + 2) + ".pdf"), List.of(pdfs));
	}
}
