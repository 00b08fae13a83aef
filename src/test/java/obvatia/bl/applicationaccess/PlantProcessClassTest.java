/*
 * Each test makes its own plant, settings, PROCESS and PLANTPROCESS rows through SQL, taking ids
 * from the shared counter so nothing clashes in the one database all tests share. It then runs the
 * plant process on the calling thread and reads back the stored status: "0" as inserted, "1" while
 * running, "2" after a completed run and "3" after a failed one.
 */
package obvatia.bl.applicationaccess;

import static obvatia.bl.applicationaccess.ProcessCleanUpLogsTest.select;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.HTSFinancialStockTransactionProcessing;
import obvatia.bl.garment.GDExporterInterfaceABSStandard;
import obvatia.bl.session.TaskScheduledProcess;
import obvatia.dal.applicationaccess.IPDPlantProcess;

/**
 * A plant process runs the class its PROCESS row names, as the scheduler's execution runs it: a
 * processor through the runner, in the log of the run; another class by its entry, also when its
 * only entry is runExportProcess; a class that fails, or a processor whose settings are not valid,
 * leaves the process failed. A running process reads running from another connection.
 */
class PlantProcessClassTest {

	/**
	 * Id of the 'en' language row inserted once before all tests; every plant made here points at
	 * it.
	 */
	private static long english;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		english = NEXT.incrementAndGet();
		sql("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, 'en')", english);
	}

	/**
	 * Inserts a process naming processClass and a plant process for it with frequency 1, status
	 * "0" and a scheduled time of now, and returns the plant process id. processClass may be null,
	 * as for a run that only executes a script.
	 */
	private static long plantProcess(long plant, String processClass) throws Exception {
		long process = NEXT.incrementAndGet();
		sql("insert into PROCESS (PROCESS_ID, DESCRIPTION, PROCESSCLASS) values (?, ?, ?)", process, "Process " + process, processClass);
		long id = NEXT.incrementAndGet();
		sql("insert into PLANTPROCESS (PLANTPROCESS_ID, PLANT_ID, PROCESS_ID, FREQUENCY, SCHEDULEDDATETIME, STATUS) values (?, ?, ?, 1, ?, 0)", id, plant,
				process, new Timestamp(System.currentTimeMillis()));
		return id;
	}

	/**
	 * Runs the plant process as a server outside a cluster starts it now; its stored status.
	 */
	private static String run(long id) throws Exception {
		PlantProcess pp = new PlantProcess(id);
		TestServer.inTransaction(null, () -> {
			// Loads the row in its own transaction of the server session, which ends before the
			// task runs.
			Main.getBean(IPDPlantProcess.class).load(pp);
			return null;
		});
		TaskScheduledProcess task = new TaskScheduledProcess(pp, null);
		task.setRescheduleProcess(false);
		task.run();
		// A failing process class must not escape the task; the failure shows only as status "3".
		assertNull(task.getGeneratedException());
		return select("select STATUS from PLANTPROCESS where PLANTPROCESS_ID = ?", id).get(0);
	}

	/**
	 * Each call makes a new plant with English as its language and a DEBUG_LEVEL setting of 0.
	 */
	private static long processPlant() throws Exception {
		long plant = plant();
		sql("update PLANT set LANGUAGE_ID = ? where PLANT_ID = ?", english, plant);
		setting(plant, "DEBUG_LEVEL", "Misc", "I", "0", "0", null);
		return plant;
	}

	@Test
	void aProcessorRunsThroughTheRunnerInTheLogOfTheRun() throws Exception {
		long plant = processPlant();
		setting(plant, "PROCESSLOGDESTINATION", "Misc", "I", "0", "1", null);
		long lost = NEXT.incrementAndGet();
		// A lost item reported ten days ago; after the run its FOUND column must read "N".
		sql("insert into LOSTITEMSHISTORY (LOSTITEMSHISTORY_ID, UNIQUEITEM_ID, REPORTDATE) values (?, ?, ?)", lost, lost,
				Timestamp.valueOf(LocalDateTime.now().minusDays(10)));
		long id = plantProcess(plant, ProcessCleanUpLostItemsFlags.class.getName());

		assertEquals("2", run(id));
		assertEquals(List.of("N"), select("select FOUND from LOSTITEMSHISTORY where LOSTITEMSHISTORY_ID = ?", lost));
		List<String> lines = select("select L.MESSAGE from ABSLOGPROCESSJOBLINE L, ABSLOGPROCESSJOBPART P, ABSLOGPROCESSJOB J where"
				+ " L.ABSLOGPROCESSJOBPART_ID = P.ABSLOGPROCESSJOBPART_ID and P.ABSLOGPROCESSJOB_ID = J.ABSLOGPROCESSJOB_ID and J.PLANTPROCESS_ID = ?"
				+ " order by L.ABSLOGPROCESSJOBLINE_ID", id);
		// The first line of the job log must contain "started" and the last must begin with
		// "ended"; the whole list is given as the failure message.
		assertTrue(lines.get(0).contains("started") && lines.get(lines.size() - 1).startsWith("ended"), lines.toString());
	}

	@Test
	void aClassRunsByItsEntry() throws Exception {
		long plant = processPlant();
		// With both clean-up periods at 30 days, an ABSLOG row dated 40 days back is past the
		// limit and must be gone after the run.
		setting(plant, "CLEANUPLOGDAYS", "Misc", "I", "30", "0", null);
		setting(plant, "CLEANUPPROCESSLOGDAYS", "Misc", "I", "30", "0", null);
		long oldLog = NEXT.incrementAndGet();
		sql("insert into ABSLOG (ABSLOG_ID, LOGPRIORITY, MESSAGE, TIMESTAMP) values (?, 1, 'old', ?)", oldLog,
				Timestamp.valueOf(LocalDateTime.now().minusDays(40)));

		assertEquals("2", run(plantProcess(plant, ProcessCleanUpLogs.class.getName())));
		assertEquals(List.of(), select("select ABSLOG_ID from ABSLOG where ABSLOG_ID = ?", oldLog));
	}

	@Test
	void aFailingClassOrInvalidSettingsLeaveTheProcessFailed() throws Exception {
		// This plant has no clean-up settings, so the run must end in status "3" and leave exactly
		// one priority 4 ABSLOG message that names this plant process and contains " failed: ".
		long withoutSettings = plantProcess(processPlant(), ProcessCleanUpLogs.class.getName());
		assertEquals("3", run(withoutSettings));
		List<String> errors = select("select MESSAGE from ABSLOG where LOGPRIORITY = 4 and MESSAGE like 'Plant process plantProcess = ' || ? || ',%'",
				withoutSettings);
		assertEquals(1, errors.size());
		assertTrue(errors.get(0).contains(" failed: "), errors.get(0));

		long plant = processPlant();
		setting(plant, "GARMENTDISPENSERDIR", "Misc", "S", "/no/such/folder", "", null);
		assertEquals("3", run(plantProcess(plant, GDExporterInterfaceABSStandard.class.getName())));
	}

	@Test
	void aClassWhoseOnlyEntryIsRunExportProcessRunsIt() throws Exception {
		long plant = processPlant();
		Path folder = Files.createTempDirectory("hts");
		setting(plant, "EXPDIRFIBUHTS", "HTS", "S", folder.toString(), "", null);
		setting(plant, "EXPFILENAMEFIBUHTS", "HTS", "S", "FIBUHTS.txt", "", null);
		setting(plant, "EXPFILEOPERATIONFIBUHTS", "HTS", "I", "0", "0", null);
		setting(plant, "EXPORTCHARSET", "Misc", "I", "0", "0", null);

		assertEquals("2", run(plantProcess(plant, HTSFinancialStockTransactionProcessing.class.getName())));
		assertTrue(Files.exists(folder.resolve("FIBUHTS.txt")));
	}

	@Test
	void aRunningProcessReadsRunning() throws Exception {
		// Lets the database call Thread.sleep through an alias; IF NOT EXISTS lets the statement
		// run again without an error.
		sql("CREATE ALIAS IF NOT EXISTS OBV_SLEEP FOR 'java.lang.Thread.sleep(long)'");
		long id = plantProcess(processPlant(), null);
		long script = NEXT.incrementAndGet();
		// The plant process names no class and runs this script instead, which sleeps for 3000 ms,
		// long enough to catch the status mid-run.
		sql("insert into DATABASESCRIPT (DATABASESCRIPT_ID, CODE, SCRIPT) values (?, ?, 'CALL OBV_SLEEP(3000)')", script, "SLOW" + script);
		sql("update PLANTPROCESS set SCHEDULEDSCRIPT_ID = ? where PLANTPROCESS_ID = ?", script, id);
		FutureTask<String> run = new FutureTask<>(() -> run(id));
		new Thread(run).start();

		String status = "0";
		// Polls every 100 ms for at most 50 rounds, about 5 seconds, until the status leaves "0".
		// It must then read "1", and the finished run must return "2".
		for (int i = 0; i < 50 && "0".equals(status); i++) {
			Thread.sleep(100);
			status = select("select STATUS from PLANTPROCESS where PLANTPROCESS_ID = ?", id).get(0);
		}
		assertEquals("1", status);
		assertEquals("2", run.get());
	}
}
