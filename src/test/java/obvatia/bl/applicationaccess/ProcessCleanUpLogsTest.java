/*
 * Tests ProcessCleanUpLogs by running it directly inside a test transaction. Each test creates a
 * fresh plant, writes its clean-up settings, and inserts ABSLOG rows and process jobs aged by
 * daysAgo. It then runs the process and checks which rows remain. A job is always inserted as one
 * job row, one part and one line that share one id, so jobKept can check all three tables by that
 * number. The PlantProcess is built in memory, and logFile finds the run's file from the process
 * log name and the last-run time.
 */
package obvatia.bl.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.plant.Plant;
import obvatia.dal.Transaction;
import obvatia.util.ABSFolders;
import obvatia.util.ABSStringUtils;

/**
 * The clean-up of the logs by the days a plant keeps them (none with 0 days, not at all without
 * the settings), and the log of its run by the plant's log destination: a file, the lines of the
 * run's process job, or both.
 */
class ProcessCleanUpLogsTest {

	/**
	 * Looked up once in start, after the test server is up, and reused by every test.
	 */
	private static ProcessCleanUpLogs process;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		process = Main.getBean(ProcessCleanUpLogs.class);
	}

	/**
	 * Current wall-clock time moved back by whole days; daysAgo(40) lies clearly past a 30-day
	 * limit and daysAgo(20) clearly inside it.
	 */
	private static Timestamp daysAgo(int days) {
		return Timestamp.valueOf(LocalDateTime.now().minusDays(days));
	}

	/**
	 * Writes the three plant settings and then builds the in-memory PlantProcess. In these tests
	 * destination 0 logs into the attached job with no file, 1 writes a file, and 2 does both.
	 */
	private static PlantProcess plantProcess(long plantID, int logDays, int processLogDays, int destination) throws Exception {
		setting(plantID, "CLEANUPLOGDAYS", "Misc", "I", String.valueOf(logDays), "0", null);
		setting(plantID, "CLEANUPPROCESSLOGDAYS", "Misc", "I", String.valueOf(processLogDays), "0", null);
		setting(plantID, "PROCESSLOGDESTINATION", "Misc", "I", String.valueOf(destination), "1", null);
		return plantProcess(plantID);
	}

	/**
	 * Builds a PlantProcess with no settings written. The plant code is SS plus the id modulo
	 * 100000000, so id 1234567890123 gives SS67890123.
	 */
	private static PlantProcess plantProcess(long plantID) {
		Plant plant = new Plant(plantID);
		plant.setCode("SS" + plantID % 100_000_000L);
		Process cleanUp = new Process(NEXT.incrementAndGet());
		cleanUp.setDescription("Clean up " + cleanUp.getID());
		PlantProcess pp = new PlantProcess(NEXT.incrementAndGet());
		pp.setPlant(plant);
		pp.setProcess(cleanUp);
		// logFile rebuilds the file name from this same timestamp, so it must not change between
		// the run and the check.
		pp.setLastRun(new Timestamp(System.currentTimeMillis()));
		return pp;
	}

	/**
	 * Builds the expected path from the log folder, the process log file name, an underscore, the
	 * formatted last-run time and .log.
	 */
	private static File logFile(PlantProcess pp) {
		return new File(ABSFolders.getInstance().getLogFolder(),
				pp.getProcess().getLogFileName() + "_" + ABSStringUtils.getTimestampToString(pp.getLastRun()) + ".log");
	}

	/**
	 * Inserts one priority-1 ABSLOG row with the given timestamp and returns its new id.
	 */
	private static long absLog(Timestamp timestamp) throws Exception {
		long id = NEXT.incrementAndGet();
		sql("insert into ABSLOG (ABSLOG_ID, LOGPRIORITY, MESSAGE, TIMESTAMP) values (?, 1, 'test', ?)", id, timestamp);
		return id;
	}

	/**
	 * The part and the line reuse the job's id as their own, so one number finds all three rows.
	 */
	private static long job(long plant, Timestamp start) throws Exception {
		long id = NEXT.incrementAndGet();
		sql("insert into ABSLOGPROCESSJOB (ABSLOGPROCESSJOB_ID, PLANT_ID, STARTTIMESTAMP) values (?, ?, ?)", id, plant, start);
		sql("insert into ABSLOGPROCESSJOBPART (ABSLOGPROCESSJOBPART_ID, ABSLOGPROCESSJOB_ID, PROCESSNAME) values (?, ?, 'part')", id, id);
		sql("insert into ABSLOGPROCESSJOBLINE (ABSLOGPROCESSJOBLINE_ID, ABSLOGPROCESSJOBPART_ID, MESSAGE) values (?, ?, 'line')", id, id);
		return id;
	}

	/**
	 * Runs a query with one long parameter in its own transaction and returns the first column of
	 * every row as strings. An empty list means no row matched.
	 */
	static List<String> select(String query, long id) throws Exception {
		return TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(query)) {
				stmt.setLong(1, id);
				List<String> values = new ArrayList<>();
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						values.add(rs.getString(1));
					}
				}
				return values;
			}
		});
	}

	private static boolean logKept(long id) throws Exception {
		return !select("select ABSLOG_ID from ABSLOG where ABSLOG_ID = ?", id).isEmpty();
	}

	/**
	 * Fails unless the job, its part and its line are all kept or all deleted, so a clean-up that
	 * removes only the parent or only the children is caught here.
	 */
	private static boolean jobKept(long id) throws Exception {
		boolean job = !select("select ABSLOGPROCESSJOB_ID from ABSLOGPROCESSJOB where ABSLOGPROCESSJOB_ID = ?", id).isEmpty();
		boolean part = !select("select ABSLOGPROCESSJOB_ID from ABSLOGPROCESSJOBPART where ABSLOGPROCESSJOB_ID = ?", id).isEmpty();
		boolean line = !select("select ABSLOGPROCESSJOBLINE_ID from ABSLOGPROCESSJOBLINE where ABSLOGPROCESSJOBLINE_ID = ?", id).isEmpty();
		assertEquals(job, part);
		assertEquals(job, line);
		return job;
	}

	/**
	 * Runs the process inside a test transaction with a null session.
	 */
	private static void run(PlantProcess pp) throws Exception {
		TestServer.inTransaction(null, () -> {
			process.run(pp);
			return null;
		});
	}

	@Test
	void logsOlderThanTheirDaysAndTheOldProcessJobsOfThePlantAreDeleted() throws Exception {
		long plant = plant();
		PlantProcess pp = plantProcess(plant, 30, 10, 1);
		long oldLog = absLog(daysAgo(40));
		long recentLog = absLog(daysAgo(20));
		// With 10 process-log days, this 20-day job must go and the 5-day job must stay; with 30
		// log days, the 40-day log goes and the 20-day log stays.
		long oldJob = job(plant, daysAgo(20));
		long recentJob = job(plant, daysAgo(5));
		// This job belongs to a second plant that is never run, so its 40 days alone must not get
		// it deleted.
		long otherPlantsJob = job(plant(), daysAgo(40));

		run(pp);
		assertFalse(logKept(oldLog));
		assertTrue(logKept(recentLog));
		assertFalse(jobKept(oldJob));
		assertTrue(jobKept(recentJob));
		assertTrue(jobKept(otherPlantsJob));
		String log = Files.readString(logFile(pp).toPath());
		assertTrue(log.contains("Plant: " + pp.getPlant().getCode()), log);
		// The count is one, not two, because the other plant's old job is not touched.
		assertTrue(log.contains("No of process logs deleted: 1"), log);
	}

	@Test
	void zeroDaysKeepsThatLogWhole() throws Exception {
		long plant = plant();
		long oldLog = absLog(daysAgo(400));
		long oldJob = job(plant, daysAgo(400));
		// Zero days for both settings means nothing is deleted, even rows 400 days old.
		run(plantProcess(plant, 0, 0, 1));
		assertTrue(logKept(oldLog));
		assertTrue(jobKept(oldJob));
	}

	@Test
	void aPlantWithoutTheSettingsIsNotCleanedUp() throws Exception {
		long plant = plant();
		long oldJob = job(plant, daysAgo(400));
		// The run for a plant with no settings must throw, and its old job must still exist
		// afterwards.
		assertThrows(Exception.class, () -> run(plantProcess(plant)));
		assertTrue(jobKept(oldJob));
	}

	@Test
	void theRunIsLoggedIntoItsProcessJobByThePlantsLogDestination() throws Exception {
		long databaseOnly = plant();
		// Destination 0 writes into the job attached below. It adds a part named after the process
		// log file name beside the inserted 'part', and it writes no file.
		PlantProcess toDatabase = plantProcess(databaseOnly, 30, 30, 0);
		long runJob = job(databaseOnly, daysAgo(0));
		toDatabase.setAbsLogProcessJob(new AbsLogProcessJob(runJob));
		run(toDatabase);
		assertEquals(List.of(toDatabase.getProcess().getLogFileName()),
				select("select PROCESSNAME from ABSLOGPROCESSJOBPART where ABSLOGPROCESSJOB_ID = ? and PROCESSNAME <> 'part'", runJob));
		List<String> lines = select("select L.MESSAGE from ABSLOGPROCESSJOBLINE L, ABSLOGPROCESSJOBPART P where L.ABSLOGPROCESSJOBPART_ID ="
				+ " P.ABSLOGPROCESSJOBPART_ID and P.ABSLOGPROCESSJOB_ID = ? and P.PROCESSNAME <> 'part' order by L.ABSLOGPROCESSJOBLINE_ID", runJob);
		// The new part starts with the 'Abs log' line, and no line starts with Plant, unlike the
		// file log checked in the first test.
		assertEquals("Abs log", lines.get(0));
		assertTrue(lines.stream().noneMatch(line -> line.startsWith("Plant")), lines.toString());
		assertFalse(logFile(toDatabase).exists());

		long both = plant();
		PlantProcess toBoth = plantProcess(both, 30, 30, 2);
		long bothJob = job(both, daysAgo(0));
		toBoth.setAbsLogProcessJob(new AbsLogProcessJob(bothJob));
		run(toBoth);
		// Destination 2 gives two parts in the job, the inserted one and the run's, and a log file
		// as well.
		assertEquals(2, select("select PROCESSNAME from ABSLOGPROCESSJOBPART where ABSLOGPROCESSJOB_ID = ?", bothJob).size());
		assertTrue(Files.readString(logFile(toBoth).toPath()).contains("Abs process log"));
	}
}
