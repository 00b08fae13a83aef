/*
 * Runs the garment dispenser import and then the export as scheduled plant processes, through
 * TaskScheduledProcess with rescheduling off. The test seeds a plant language, a business unit,
 * two stays, a dispenser folder setting and two customers of interface 5. Each customer has one
 * GDTRANSACTION at export status 1 and an empty processlog file in its UPLOAD folder. The order
 * matters: the export test relies on the import having set the transactions back to status 0.
 */
package obvatia.bl.garment;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.session.TaskScheduledProcess;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.IPDPlantProcess;

/**
 * The garment dispenser processes of the ABS standard interface as the scheduler runs them: the
 * import reads the files of every customer of the plant and queues again the transactions exported
 * and left unanswered, the export writes them into the customers' folders.
 */
class GarmentDispenserProcessTest {

	private static long plantProcess(long plant, Class<?> processClass) throws Exception {
		// One id serves as both the PROCESS and the PLANTPROCESS id, and PROCESSCLASS holds the
		// class name of the process to run.
		long process = NEXT.incrementAndGet();
		sql("insert into PROCESS (PROCESS_ID, DESCRIPTION, PROCESSCLASS) values (?, ?, ?)", process, "Process " + process, processClass.getName());
		// Scheduled for now, with frequency 1 and status 0.
		sql("insert into PLANTPROCESS (PLANTPROCESS_ID, PLANT_ID, PROCESS_ID, FREQUENCY, SCHEDULEDDATETIME, STATUS) values (?, ?, ?, 1, ?, 0)", process, plant,
				process, new Timestamp(System.currentTimeMillis()));
		return process;
	}

	/**
	 * Runs the plant process as a server outside a cluster starts it now; its stored status.
	 */
	private static String run(long id) throws Exception {
		PlantProcess pp = new PlantProcess(id);
		TestServer.inTransaction(null, () -> {
			// The plant process is loaded from its row, so the task gets the stored class and
			// schedule.
			Main.getBean(IPDPlantProcess.class).load(pp);
			return null;
		});
		TaskScheduledProcess task = new TaskScheduledProcess(pp, null);
		// With rescheduling off, run executes the process once on the test thread.
		task.setRescheduleProcess(false);
		task.run();
		// An exception the task caught would only show up here, so it is checked before the status
		// is read.
		assertNull(task.getGeneratedException());
		// Both runs are expected to leave status "2".
		return value("select STATUS from PLANTPROCESS where PLANTPROCESS_ID = ?", id);
	}

	private static String value(String query, long id) throws Exception {
		return TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(query)) {
				stmt.setLong(1, id);
				try (ResultSet rs = stmt.executeQuery()) {
					// First column of the first row as text, or null when no row matches.
					return rs.next() ? rs.getString(1) : null;
				}
			}
		});
	}

	@Test
	void theFilesOfEveryCustomerAreImportedAndTheUnansweredExportsExportedAgain() throws Exception {
		TestServer.start();
		long plant = plant(), language = NEXT.incrementAndGet(), bu = NEXT.incrementAndGet();
		sql("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, 'en')", language);
		sql("update PLANT set LANGUAGE_ID = ? where PLANT_ID = ?", language, plant);
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", bu, "G" + bu % 10_000_000L, plant);
		for (int nr : new int[] { 46, 29 }) {
			// A stay is inserted only when no type 1 stay with that number exists, so reruns
			// against the same database add nothing.
			sql("insert into STAY (STAY_ID, STAYTYPE, STAYNR) select ?, 1, ? from DUAL where not exists (select 1 from STAY where STAYTYPE = 1 and STAYNR = ?)",
					NEXT.incrementAndGet(), nr, nr);
		}
		// The cache is reloaded once the language, business unit and stays are in place.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		// GARMENTDISPENSERDIR points at this temporary folder, which gets one subfolder per
		// customer, named by the customer id.
		File folder = Files.createTempDirectory("gd").toFile();
		setting(plant, "DEBUG_LEVEL", "Misc", "I", "0", "0", null);
		setting(plant, "GARMENTDISPENSERDIR", "GD", "S", folder.getPath(), "", null);
		long[] customers = { NEXT.incrementAndGet(), NEXT.incrementAndGet() };
		for (long customer : customers) {
			// The customer number equals the customer id.
			sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME, DEFAULTBUSINESSUNIT_ID) values (?, ?, 'GD', ?)", customer, customer, bu);
			sql("insert into CUSTOMERGARMENTDISPENSER (CUSTOMER_ID, INTERFACE, SEQUENCENUMBER) values (?, 5, 1)", customer);
			// The transaction id equals the customer id, which the status lookup below relies on.
			sql("insert into GDTRANSACTION (GDTRANSACTION_ID, CUSTOMER_ID, INTERFACE, SEQUENCENUMBER, TRANSACTIONTYPE, EXPORTSTATUS, FILEID)"
					+ " values (?, ?, 5, 1, 10, 1, 7)", customer, customer);
			new File(folder, customer + "/UPLOAD").mkdirs();
			// An empty processlog_1.csv for the import to read.
			Files.writeString(new File(folder, customer + "/UPLOAD/processlog_1.csv").toPath(), "");
		}

		assertEquals("2", run(plantProcess(plant, GDImporterInterfaceABSStandard.class)));
		for (long customer : customers) {
			// After the import the UPLOAD folder is empty and the transaction is back at export
			// status 0.
			assertArrayEquals(new String[0], new File(folder, customer + "/UPLOAD").list());
			assertEquals("0", value("select EXPORTSTATUS from GDTRANSACTION where GDTRANSACTION_ID = ?", customer));
		}
		assertEquals("2", run(plantProcess(plant, GDExporterInterfaceABSStandard.class)));
		for (long customer : customers) {
			// DOWNLOAD is not created by the test, so list returns null if the export wrote
			// nothing; hence the null check.
			String[] files = new File(folder, customer + "/DOWNLOAD").list();
			// Each customer gets exactly one export file whose name starts with absexport_.
			assertTrue(files != null && files.length == 1 && files[0].startsWith("absexport_"));
		}
	}
}
