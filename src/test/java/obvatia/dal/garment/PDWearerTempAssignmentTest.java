/*
 * Checks that a pool garment linked to a temporary assignment makes the assignment count as
 * already assigned, and that disconnecting the garment ends that. Each step runs in its own
 * transaction so every check reads what the step before it wrote.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * The pool garments linked to a temporary assignment: a garment loaded into a dispenser again no
 * longer counts as assigned.
 */
class PDWearerTempAssignmentTest {

	/**
	 * Bean under test, looked up once after the test server has started.
	 */
	private static IPDWearerTempAssignment pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDWearerTempAssignment.class);
	}

	@Test
	void aGarmentCountsAsAssignedOnlyUntilItIsDisconnected() throws Exception {
		// Assignment, garment (+1) and wearer (+2) IDs all come from one counter value.
		long assignment = 7_600_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		long garment = assignment + 1;
		PDSystemSettingTest.sql("insert into WEARERTEMPASSIGNMENT (WEARERTEMPASSIGNMENT_ID, WEARER_ID) values (?, ?)", assignment, assignment + 2);
		TestServer.inTransaction(null, () -> {
			// Links the garment to the assignment with the current time.
			pd.updateWearerTempAssignment(assignment, garment, new Timestamp(System.currentTimeMillis()));
			return null;
		});
		assertTrue(TestServer.inTransaction(null, () -> pd.alreadyAssigned(assignment)));
		TestServer.inTransaction(null, () -> {
			// Disconnects by garment ID alone; the assignment row itself stays.
			pd.disconnectPoolGarmentFromTemporaryAssignment(garment);
			return null;
		});
		assertFalse(TestServer.inTransaction(null, () -> pd.alreadyAssigned(assignment)));
	}
}
