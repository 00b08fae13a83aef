/*
 * Tests ScheduledProcessLogFile under two log destinations. scanLog sets PROCESSLOGDESTINATION,
 * builds a ContextScheduleProcessLog for a dummy session of a fresh plant with a temporary folder
 * as log path, then writes two lines and ends the log within one transaction. With destination 0
 * the test expects no file and one ended job with one part and one line. With destination 1 it
 * expects the file and no job.
 */
package obvatia.bl.applicationaccess;

import static obvatia.bl.applicationaccess.ProcessCleanUpLogsTest.select;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;

/**
 * The log of a run that asks for a process job of its own, as the on-site delivery scan opens
 * it: by the plant's log destination its lines go into a job it creates and ends, or into a file
 * with no job.
 */
class ScheduledProcessLogFileTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Returns the ended log so the tests can read its file name.
	 */
	private static ScheduledProcessLogFile scanLog(long plantID, int destination, File folder) throws Exception {
		setting(plantID, "PROCESSLOGDESTINATION", "Misc", "I", String.valueOf(destination), "1", null);
		Plant plant = new Plant(plantID);
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(plant);
		// The folder path gets a trailing separator, and the name and the time label together give
		// the file name checked in the file test.
		ContextScheduleProcessLog context = new ContextScheduleProcessLog("OnSiteDeliveryScan", "20260101_10h00", "", -1,
				folder.getPath() + File.separator, session, plant, "", true, "MD1");
		return TestServer.inTransaction(session, () -> {
			ScheduledProcessLogFile log = new ScheduledProcessLogFile(context);
			log.addMessageLinePlusNewLine("On Site Delivery Scan");
			// A blank message; in the database case only the first message shows up as a job line.
			log.addMessageLinePlusNewLine(" ");
			log.end();
			return log;
		});
	}

	@Test
	void toTheDatabaseTheLogWritesIntoAJobOfItsOwnAndEndsIt() throws Exception {
		long plant = plant();
		File folder = Files.createTempDirectory("scanlog").toFile();
		ScheduledProcessLogFile log = scanLog(plant, 0, folder);

		// When logging to the database, the log file name is empty and the folder stays empty.
		assertEquals("", log.getLogFileName());
		assertEquals(0, folder.list().length);
		// A non-null ENDTIMESTAMP shows that end() closed the job; LOGSOURCE carries the context
		// name.
		assertEquals(List.of("OnSiteDeliveryScan"), select("select LOGSOURCE from ABSLOGPROCESSJOB where PLANT_ID = ? and ENDTIMESTAMP is not null", plant));
		assertEquals(List.of("OnSiteDeliveryScan"), select("select P.PROCESSNAME from ABSLOGPROCESSJOBPART P, ABSLOGPROCESSJOB J"
				+ " where P.ABSLOGPROCESSJOB_ID = J.ABSLOGPROCESSJOB_ID and J.PLANT_ID = ?", plant));
		assertEquals(List.of("On Site Delivery Scan"), select("select L.MESSAGE from ABSLOGPROCESSJOBLINE L, ABSLOGPROCESSJOBPART P, ABSLOGPROCESSJOB J"
				+ " where L.ABSLOGPROCESSJOBPART_ID = P.ABSLOGPROCESSJOBPART_ID and P.ABSLOGPROCESSJOB_ID = J.ABSLOGPROCESSJOB_ID and J.PLANT_ID = ?", plant));
	}

	@Test
	void toFilesTheLogWritesAFileAndNoJob() throws Exception {
		long plant = plant();
		File folder = Files.createTempDirectory("scanlog").toFile();
		ScheduledProcessLogFile log = scanLog(plant, 1, folder);

		File file = new File(folder, "OnSiteDeliveryScan_20260101_10h00.log");
		// The returned name is the full path, built from the folder, the context name and the time
		// label.
		assertEquals(file.getPath(), log.getLogFileName());
		assertTrue(Files.readString(file.toPath()).startsWith("On Site Delivery Scan"));
		// No job row exists for this plant when logging to a file.
		assertEquals(List.of(), select("select ABSLOGPROCESSJOB_ID from ABSLOGPROCESSJOB where PLANT_ID = ?", plant));
	}
}
