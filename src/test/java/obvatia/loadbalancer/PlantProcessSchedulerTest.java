/*
 * Builds plant processes directly in the database through the static helpers of
 * PDSystemSettingTest. It then drives them through the scheduler's timer, the remote bridge, the
 * ServerLoadBalancer bean, the console's ServerMgr and a standalone PlantProcessScheduler. Results
 * are read back by polling PLANTPROCESS, PLANTPROCESSHISTORY and ABSLOGPROCESSJOB. Each test
 * creates its own plant, process, script and plant process with ids from the shared NEXT counter,
 * so no test reads another's rows. Tests that stop the load balancer service restart it in
 * finally, inside a transaction, because later tests need it running.
 */
package obvatia.loadbalancer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.delivery.ProcessCleanUpNegativeDeliveryVariations;
import obvatia.bl.loadbalancer.IServerLoadBalancer;
import obvatia.bl.loadbalancer.LoadBalancerMgr;
import obvatia.bl.loadbalancer.ServerLoadBalancer;
import obvatia.bl.ServerMgr;
import obvatia.bl.session.AppServerConfig;
import obvatia.callback.server.CallbackStorage;
import obvatia.dal.Transaction;

/**
 * The plant processes of a server outside a cluster: one that is due runs once at its time, with
 * its history and process log, and moves to its next time by its frequency; one started from a
 * client through the remote bridge runs at once and keeps its time; a run has the first business
 * unit of its plant in its session; one killed from the console stops, is marked failed at its
 * next time and leaves the console's list, as does one running when the load balancing stops; one
 * running when its time comes is started on the timer only after that run.
 */
class PlantProcessSchedulerTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * A statement of a slow scheduled script.
	 */
	private static final String SLOW = "select sum(X) from SYSTEM_RANGE(1, 3000000) where X <> %d;";

	/**
	 * A daily plant process of a new plant whose scheduled script marks its process as run.
	 */
	private static long plantProcess(Timestamp scheduled) throws Exception {
		// The %d becomes the new PROCESS_ID, so a run shows as that process's DESCRIPTION changing
		// from 'Mark' to 'Marked'.
		return plantProcess(scheduled, "update PROCESS set DESCRIPTION = 'Marked' where PROCESS_ID = %d");
	}

	/**
	 * Every %d in the script is replaced by the process id through String.replace, so a repeated
	 * SLOW statement gets the id in each copy. The plant process is stored with FREQUENCY 20, for
	 * which the tests expect the next time to be one day later, for example 2099-01-01 06:00
	 * moving to 2099-01-02 06:00.
	 */
	private static long plantProcess(Timestamp scheduled, String script) throws Exception {
		long plant = plant();
		setting(plant, "DEBUG_LEVEL", "Misc", "I", "0", "0", null);
		setting(plant, "PROCESSLOGDESTINATION", "Misc", "I", "0", "1", null);
		long process = NEXT.incrementAndGet();
		sql("insert into PROCESS (PROCESS_ID, DESCRIPTION) values (?, 'Mark')", process);
		long scriptID = NEXT.incrementAndGet();
		// The script id is appended to the CODE so that each test's script has a code of its own.
		sql("insert into DATABASESCRIPT (DATABASESCRIPT_ID, CODE, SCRIPT) values (?, ?, ?)", scriptID, "MARK" + scriptID, script.replace("%d", String.valueOf(process)));
		long id = NEXT.incrementAndGet();
		sql("insert into PLANTPROCESS (PLANTPROCESS_ID, PLANT_ID, PROCESS_ID, FREQUENCY, SCHEDULEDDATETIME, SCHEDULEDSCRIPT_ID) values (?, ?, ?, 20, ?, ?)",
				id, plant, process, scheduled, scriptID);
		return id;
	}

	/**
	 * Runs the query in its own transaction with id bound to its single parameter. It returns the
	 * first column of each row as a string, in result order; an empty list means no row matched.
	 */
	private static List<String> select(String query, long id) throws Exception {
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

	/**
	 * Reads only the first row, so this throws IndexOutOfBoundsException when the plant process
	 * does not exist.
	 */
	private static String column(String column, long plantProcess) throws Exception {
		List<String> values = select("select " + column + " from PLANTPROCESS where PLANTPROCESS_ID = ?", plantProcess);
		return values.get(0);
	}

	/**
	 * The statuses of the ended runs of the plant process, once its first run has ended.
	 */
	private static List<String> endedRuns(long plantProcess) throws Exception {
		// Polls up to 900 times at 100 ms, about 90 seconds, for an ended history row. Once one is
		// found it waits one more second, so that a second run would also show, then returns every
		// row, ended or not; a result of ["2"] therefore means exactly one run.
		for (int i = 0; i < 900; i++) {
			List<String> ended = select("select STATUS from PLANTPROCESSHISTORY where PLANTPROCESS_ID = ? and ENDTIMESTAMP is not null", plantProcess);
			if (!ended.isEmpty()) {
				Thread.sleep(1000);
				return select("select STATUS from PLANTPROCESSHISTORY where PLANTPROCESS_ID = ?", plantProcess);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Plant process " + plantProcess + " did not run");
	}

	@Test
	void aDueProcessRunsOnceAtItsTimeAndMovesToItsNextTime() throws Exception {
		// Truncates to whole seconds and adds 3, so 12:00:07.450 becomes 12:00:10.000. The
		// exact-equality check on the next time then deals only in whole seconds, and the timer
		// gets a few seconds to pick the process up.
		Timestamp scheduled = new Timestamp((System.currentTimeMillis() / 1000 + 3) * 1000);
		long id = plantProcess(scheduled);

		// Expects one ended run with status "2", the process marked by its script, the next time
		// one day on, the plant process carrying the same status, and at least one process log
		// row.
		assertEquals(List.of("2"), endedRuns(id));
		assertEquals("Marked", select("select P.DESCRIPTION from PROCESS P, PLANTPROCESS PP where P.PROCESS_ID = PP.PROCESS_ID and PP.PLANTPROCESS_ID = ?", id).get(0));
		assertEquals(new Timestamp(scheduled.getTime() + 24 * 3600_000L), Timestamp.valueOf(column("SCHEDULEDDATETIME", id)));
		assertEquals("2", column("STATUS", id));
		assertFalse(select("select ABSLOGPROCESSJOB_ID from ABSLOGPROCESSJOB where PLANTPROCESS_ID = ?", id).isEmpty());
	}

	@Test
	void aProcessStartedFromAClientRunsAtOnceAndKeepsItsTime() throws Exception {
		// Far in the future, so the timer never starts this process and any run must come from the
		// explicit start.
		Timestamp scheduled = Timestamp.valueOf("2099-01-01 06:00:00");
		long id = plantProcess(scheduled);
		PlantProcess plantProcess = TestServer.inTransaction(null, () -> Main.getBean(LoadBalancerMgr.class).loadPlantProcess(id));
		IServerLoadBalancer remote = Main.getBean(LoadBalancerSlave.class)
				.getRemoteApplicationServerInstanceUsingBridgeAndAnonymousInvoker(Main.getBean(AppServerConfig.class).getApplicationServer());

		// Started now through the proxy to this server's load balancer; unlike a timed run, this
		// must leave SCHEDULEDDATETIME unchanged.
		remote.startProcess(new Timestamp(System.currentTimeMillis()), plantProcess, true);
		assertEquals(List.of("2"), endedRuns(id));
		assertEquals(scheduled, Timestamp.valueOf(column("SCHEDULEDDATETIME", id)));
	}

	@Test
	void aProcessRunsWithTheFirstBusinessUnitOfItsPlant() throws Exception {
		long id = plantProcess(Timestamp.valueOf("2099-01-01 06:00:00"));
		long plant = Long.parseLong(column("PLANT_ID", id));
		long language = NEXT.incrementAndGet();
		sql("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, 'en')", language);
		sql("update PLANT set LANGUAGE_ID = ? where PLANT_ID = ?", language, plant);
		// The business unit reuses the plant id as its own id, with a code made from the plant
		// id's last eight digits; plant 123456789012 gives BU56789012. It is the only business
		// unit of this new plant.
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", plant, "BU" + plant % 100_000_000L, plant);
		// Switches the process to the delivery clean-up class and adds a negative variation dated
		// yesterday. The run's effect is checked by the variation being gone, which needs the
		// plant's business unit in the run's session.
		sql("update PROCESS set PROCESSCLASS = ? where PROCESS_ID = ?", ProcessCleanUpNegativeDeliveryVariations.class.getName(), Long.parseLong(column("PROCESS_ID", id)));
		long variation = NEXT.incrementAndGet();
		sql("insert into DELIVERYVARIATIONS (DELIVERYVARIATIONS_ID, DELIVERYDATE, AMOUNT, PROCESSED) values (?, ?, -2, 'N')", variation, Date.valueOf(LocalDate.now().minusDays(1)));
		PlantProcess plantProcess = TestServer.inTransaction(null, () -> Main.getBean(LoadBalancerMgr.class).loadPlantProcess(id));

		// Started directly on the local bean, not through the bridge.
		Main.getBean(ServerLoadBalancer.class).startProcess(new Timestamp(System.currentTimeMillis()), plantProcess, true);
		assertEquals(List.of("2"), endedRuns(id));
		assertTrue(select("select DELIVERYVARIATIONS_ID from DELIVERYVARIATIONS where DELIVERYVARIATIONS_ID = ?", variation).isEmpty());
	}

	@Test
	void aRunningProcessIsKilledFromTheConsole() throws Exception {
		// SLOW repeated 200 times makes a script that keeps running long enough to be killed; each
		// statement sums up to three million numbers.
		long id = plantProcess(Timestamp.valueOf("2099-01-01 06:00:00"), SLOW.repeat(200));
		PlantProcess plantProcess = TestServer.inTransaction(null, () -> Main.getBean(LoadBalancerMgr.class).loadPlantProcess(id));
		Main.getBean(ServerLoadBalancer.class).startProcess(new Timestamp(System.currentTimeMillis()), plantProcess, false);
		// Two seconds for the run to start and appear in CallbackStorage's real-time list, where
		// it must appear exactly once, under the plant process id as its execution id.
		Thread.sleep(2000);
		assertEquals(1, CallbackStorage.getInstance().getRealTimeProcesses().stream().filter(process -> process.getExecutionId() == id).count());

		Main.getBean(ServerMgr.class).killProcessExecution(id);
		// Waits up to 300 times 100 ms, that is 30 seconds, for status "3". The extra second
		// afterwards gives the new time and the removal from the real-time list time to land
		// before they are checked.
		for (int i = 0; i < 300 && !"3".equals(column("STATUS", id)); i++) {
			Thread.sleep(100);
		}
		assertEquals("3", column("STATUS", id));
		Thread.sleep(1000);
		// The kill still moves the time one day on from 2099-01-01 06:00.
		assertEquals(Timestamp.valueOf("2099-01-02 06:00:00"), Timestamp.valueOf(column("SCHEDULEDDATETIME", id)));
		assertEquals(0, CallbackStorage.getInstance().getRealTimeProcesses().stream().filter(process -> process.getExecutionId() == id).count());
	}

	@Test
	void aRunningProcessEndsFailedAtItsNextTimeWhenTheLoadBalancingStops() throws Exception {
		long id = plantProcess(Timestamp.valueOf("2099-01-01 06:00:00"), SLOW.repeat(200));
		PlantProcess plantProcess = TestServer.inTransaction(null, () -> Main.getBean(LoadBalancerMgr.class).loadPlantProcess(id));
		ServerLoadBalancer loadBalancer = Main.getBean(ServerLoadBalancer.class);
		loadBalancer.startProcess(new Timestamp(System.currentTimeMillis()), plantProcess, false);
		Thread.sleep(2000);

		// Checked without polling, so the running process must already be handled when
		// stopLoadBalancerService returns: status "3" and the time one day on.
		loadBalancer.stopLoadBalancerService();
		try {
			assertEquals("3", column("STATUS", id));
			assertEquals(Timestamp.valueOf("2099-01-02 06:00:00"), Timestamp.valueOf(column("SCHEDULEDDATETIME", id)));
		} finally {
			TestServer.inTransaction(null, () -> {
				loadBalancer.startLoadBalancerService();
				return null;
			});
		}
	}

	@Test
	void aProcessRunningWhenItsTimeComesRunsAgainOnlyAfterItsRun() throws Exception {
		// Due in about two seconds, truncated to whole seconds as above; five SLOW statements make
		// a run that takes a while but ends on its own.
		Timestamp scheduled = new Timestamp((System.currentTimeMillis() / 1000 + 2) * 1000);
		long id = plantProcess(scheduled, SLOW.repeat(5));
		PlantProcess plantProcess = TestServer.inTransaction(null, () -> Main.getBean(LoadBalancerMgr.class).loadPlantProcess(id));
		ServerLoadBalancer loadBalancer = Main.getBean(ServerLoadBalancer.class);
		// The shared bean is stopped, so only this test's own scheduler, working through the
		// slave, can start the process on its timer.
		loadBalancer.stopLoadBalancerService();
		LoadBalancerSlave slave = Main.getBean(LoadBalancerSlave.class);
		PlantProcessScheduler scheduler = new PlantProcessScheduler(slave);
		try {
			// A 500 ms refresh lets the scheduler see the due time soon after it arrives, while
			// the run started next is still going.
			scheduler.refreshEvery(500);
			// Started at once through the slave, ahead of the scheduled time, so the timer finds
			// the process running when its time comes.
			slave.startProcess(new Timestamp(System.currentTimeMillis()), plantProcess, true);
			// Waits up to 60 seconds for two ended history rows.
			for (int i = 0; i < 600 && select("select STATUS from PLANTPROCESSHISTORY where PLANTPROCESS_ID = ? and ENDTIMESTAMP is not null", id).size() < 2; i++) {
				Thread.sleep(100);
			}
			assertEquals(List.of("2", "2"), select("select STATUS from PLANTPROCESSHISTORY where PLANTPROCESS_ID = ?", id));
			// Counts pairs in which a later run started before an earlier one ended; zero means
			// the timed run waited for the first run to finish.
			assertEquals(List.of("0"), select("select count(*) from PLANTPROCESSHISTORY A join PLANTPROCESSHISTORY B on B.PLANTPROCESS_ID = A.PLANTPROCESS_ID"
					+ " and B.STARTTIMESTAMP > A.STARTTIMESTAMP and B.STARTTIMESTAMP < A.ENDTIMESTAMP where A.PLANTPROCESS_ID = ?", id));
			// Only the timed run moves the time, and it does so once, by one day.
			assertEquals(new Timestamp(scheduled.getTime() + 24 * 3600_000L), Timestamp.valueOf(column("SCHEDULEDDATETIME", id)));
		} finally {
			// The test's scheduler is stopped first; the shared load balancer service is then
			// restarted for later tests.
			scheduler.stop();
			TestServer.inTransaction(null, () -> {
				loadBalancer.startLoadBalancerService();
				return null;
			});
		}
	}
}
