/*
 * Tests ViewProcessLog.viewProcessLog, which returns a file with the text of a job's log. The
 * helpers insert a job for a fresh plant with a DEBUG_LEVEL setting and add parts with their
 * lines. The job is then exported in English through a dummy session, and the file is read back as
 * ISO-8859-1 and deleted. The checks cover the plant line, the order of parts and lines, the 'No
 * log lines' note, whether priority-5 lines show, and a job exported twice.
 */
package obvatia.bl.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Language;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.util.ProxyCallbackProgressListener;

/**
 * The log of a process job as the user views it: the job's plant, each part with its lines or a
 * note that it has none, and debug lines only at the plant's debug level 6.
 */
class ViewProcessLogTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Takes the lines as pairs of priority and message, so 1, "a", 3, "b" inserts two lines; the
	 * arguments must come in pairs. Each line is stamped with the current time.
	 */
	private static long part(long job, String name, Object... priorityAndMessage) throws Exception {
		long id = NEXT.incrementAndGet();
		sql("insert into ABSLOGPROCESSJOBPART (ABSLOGPROCESSJOBPART_ID, ABSLOGPROCESSJOB_ID, PROCESSNAME) values (?, ?, ?)", id, job, name);
		for (int i = 0; i < priorityAndMessage.length; i += 2) {
			sql("insert into ABSLOGPROCESSJOBLINE (ABSLOGPROCESSJOBLINE_ID, ABSLOGPROCESSJOBPART_ID, LOGPRIORITY, MESSAGE, TIMESTAMP) values (?, ?, ?, ?, ?)",
					NEXT.incrementAndGet(), id, priorityAndMessage[i], priorityAndMessage[i + 1], new Timestamp(System.currentTimeMillis()));
		}
		return id;
	}

	private static String viewJobOfPlantWithDebugLevel(int debugLevel) throws Exception {
		long plant = plant();
		setting(plant, "DEBUG_LEVEL", "Misc", "I", String.valueOf(debugLevel), "0", null);
		long job = NEXT.incrementAndGet();
		sql("insert into ABSLOGPROCESSJOB (ABSLOGPROCESSJOB_ID, PLANT_ID, STARTTIMESTAMP) values (?, ?, ?)", job, plant,
				new Timestamp(System.currentTimeMillis()));
		// The lines with priority 1 and 3 appear at level 0, while the priority-5 line is expected
		// only at debug level 6; the Export part gets no lines at all.
		part(job, "Import", 1, "read 3 files", 3, "file x is broken", 5, "debug detail");
		part(job, "Export");

		String text = view(job);
		String header = "Log process job ID: " + job;
		assertTrue(text.contains(header), text);
		// Drops any text before this job's header, so the checks start at this job.
		text = text.substring(text.indexOf(header));
		// The plant line reads the code, a colon, then Plant and the id, with the code being SS
		// plus the id modulo 100000000.
		assertTrue(text.contains("Log plant: SS" + plant % 100_000_000L + ": Plant " + plant), text);
		return text;
	}

	private static File export(long job) throws Exception {
		Language english = new Language();
		english.setCode("en");
		// A session with no plant, set to English.
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(null);
		session.updateCurrentLanguage(english);
		return TestServer.inTransaction(session,
				() -> Main.getBean(ViewProcessLog.class).viewProcessLog(new ProxyCallbackProgressListener(), job, -1));
	}

	private static String view(long job) throws Exception {
		File file = export(job);
		// Read as ISO-8859-1, then deleted so no export file is left behind.
		String text = Files.readString(file.toPath(), StandardCharsets.ISO_8859_1);
		file.delete();
		return text;
	}

	@Test
	void eachPartIsShownWithItsLinesWithoutTheDebugLines() throws Exception {
		String text = viewJobOfPlantWithDebugLevel(0);
		// The Export part is followed by CRLF and then the note, so an empty part is shown with
		// that note and not skipped.
		assertTrue(text.matches("(?s).*Log sub process name: Import.*read 3 files.*file x is broken.*Log sub process name: Export\r\nNo log lines.*"), text);
		assertFalse(text.contains("debug detail"), text);
	}

	@Test
	void atDebugLevelSixTheDebugLinesAreShown() throws Exception {
		assertTrue(viewJobOfPlantWithDebugLevel(6).contains("debug detail"));
	}

	@Test
	void aJobViewedAgainIsShownOnce() throws Exception {
		long plant = plant();
		setting(plant, "DEBUG_LEVEL", "Misc", "I", "0", "0", null);
		long job = NEXT.incrementAndGet();
		sql("insert into ABSLOGPROCESSJOB (ABSLOGPROCESSJOB_ID, PLANT_ID, STARTTIMESTAMP) values (?, ?, ?)", job, plant,
				new Timestamp(System.currentTimeMillis()));
		part(job, "Import", 1, "read 3 files");
		// A first export whose file is left in place. The later view must hold the header only
		// once, at index 0.
		export(job);
		String text = view(job);
		assertEquals(0, text.lastIndexOf("Log process job ID: " + job), text);
	}
}
