/*
 * Checks that getProcessesForProcessLog returns only processes whose job started after the given
 * time, for a plant reached through the session user's group and its business unit. The setup
 * chains USERGROUP, SYSTEMUSER, BUSINESSUNIT and BUSINESSUNITSPERUSERGROUP to one plant. It then
 * logs two processes for that plant, one on each side of the cutoff.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.Process;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.session.Session;

/**
 * The processes logged for the plants of the user's business units.
 */
class PDProcessTest {

	private static IPDProcess pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDProcess.class);
	}

	@Test
	void onlyProcessesLoggedSinceTheDateAreGiven() throws Exception {
		long group = NEXT.incrementAndGet();
		long user = NEXT.incrementAndGet();
		long unit = NEXT.incrementAndGet();
		long plant = NEXT.incrementAndGet();
		sql("insert into USERGROUP (USERGROUP_ID, GROUPNAME) values (?, ?)", group, "Group " + group);
		sql("insert into SYSTEMUSER (SYSTEMUSER_ID, USERNAME, USERGROUP_ID) values (?, ?, ?)", user, "U" + user, group);
		// The modulo keeps the code to P plus at most eight digits, however large the unit ID
		// grows.
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", unit, "P" + unit % 100_000_000L, plant);
		sql("insert into BUSINESSUNITSPERUSERGROUP (USERGROUP_ID, BUSINESSUNIT_ID) values (?, ?)", group, unit);
		long old = logged(plant, "Old run", Timestamp.valueOf("2020-01-01 10:00:00"));
		long recent = logged(plant, "Recent run", Timestamp.valueOf("2024-06-01 10:00:00"));

		SysUserProfile profile = new SysUserProfile(user);
		List<Long> ids = new ArrayList<>();
		// The session names the user, whose group links to the unit and so to the plant. Both
		// processes belong to that plant, so only their start times tell them apart.
		TestServer.inTransaction(new Session(user, profile), () -> {
			for (Object process : pd.getProcessesForProcessLog(Timestamp.valueOf("2024-01-01 00:00:00"))) {
				ids.add(((Process) process).getID());
			}
			return null;
		});
		// Only the process logged after the cutoff may appear, exactly once.
		assertEquals(List.of(recent), ids);
	}

	/** A process with a job of the plant logged at start, returning the process's ID. */
	private static long logged(long plant, String description, Timestamp start) throws Exception {
		// Each call makes its own process and plant process, so the two runs share nothing but the
		// plant.
		long process = NEXT.incrementAndGet();
		long plantProcess = NEXT.incrementAndGet();
		sql("insert into PROCESS (PROCESS_ID, DESCRIPTION) values (?, ?)", process, description);
		sql("insert into PLANTPROCESS (PLANTPROCESS_ID, PLANT_ID, PROCESS_ID) values (?, ?, ?)", plantProcess, plant, process);
		sql("insert into ABSLOGPROCESSJOB (ABSLOGPROCESSJOB_ID, PLANT_ID, PLANTPROCESS_ID, STARTTIMESTAMP) values (?, ?, ?, ?)", NEXT.incrementAndGet(), plant,
				plantProcess, start);
		return process;
	}
}
