/*
 * Checks the sterilization runs that ConfirmSterilizationProcessing writes by reading each run
 * back through IPDSterilizationRun in a second transaction, so the assertions see only what was
 * stored. Each processing call runs inside TestServer.inTransaction. It returns the new run's ID,
 * or -1 when there are no carts, and load then fills a fresh run with that ID. The constant
 * sterilizer, treatment, employee and reason IDs are passed straight through and compared with the
 * IDs of the loaded run's references.
 */
package obvatia.bl.ors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.ors.IPDSterilizationRun;

/**
 * Sterilization runs of the OR packs: a confirmation without carts makes no run, a confirmed run
 * keeps the employee and time of sterilization, a rejected one (cancel, resterilize or unload) the
 * reason and the rejecting employee instead.
 */
class SterilizationRunTest {

	/**
	 * IDs passed unchanged into every processing call; the assertions compare them with the IDs on
	 * the loaded run.
	 */
	private static final long STERILIZER = 11;

	private static final long TREATMENT = 12;

	private static final long EMPLOYEE = 13;

	private static final long REASON = 14;

	/**
	 * Starts the shared test server once for the class, before any test asks for a bean or touches
	 * the database.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Builds a run that holds only its ID and lets the DAL bean fill it in its own transaction;
	 * the lambda returns null because inTransaction expects a result.
	 */
	private static SterilizationRun load(long id) throws Exception {
		SterilizationRun run = new SterilizationRun(id);
		TestServer.inTransaction(null, () -> {
			Main.getBean(IPDSterilizationRun.class).load(run);
			return null;
		});
		return run;
	}

	@Test
	void confirmationWithoutCartsMakesNoRun() throws Exception {
		// With an empty cart list the call answers -1 in place of a run ID.
		assertEquals(-1L, (long) TestServer.inTransaction(null, () -> Main.getBean(ConfirmSterilizationProcessing.class)
				.confirmSterilization(new ArrayList<>(), null, STERILIZER, "C1", TREATMENT, EMPLOYEE)));
	}

	@Test
	void confirmedRunKeepsTheSterilizingEmployeeAndTime() throws Exception {
		// nanoTime makes the charge number unique to this run, so the read-back cannot match one
		// left by an earlier test.
		String charge = "C" + System.nanoTime();
		long id = TestServer.inTransaction(null,
				() -> Main.getBean(ConfirmSterilizationProcessing.class).createSterilizationRun(STERILIZER, charge, TREATMENT, REASON, EMPLOYEE, 1));

		SterilizationRun run = load(id);
		assertEquals(1, run.getStatus());
		assertEquals(charge, run.getChargeNumber());
		assertEquals(STERILIZER, run.getSterilizer().getID());
		assertEquals(EMPLOYEE, run.getEmployee().getID());
		assertNotNull(run.getSterilizationTimestamp());
		assertNull(run.getRejectReasonCode());
		assertNull(run.getRejectEmployee());
	}

	@Test
	void rejectedRunsKeepTheReasonAndTheRejectingEmployee() throws Exception {
		// Keeps the bean fetched in the first transaction so that the next two calls reuse it; a
		// one-element array is used because a lambda may capture only effectively final locals.
		ConfirmSterilizationProcessing[] processing = new ConfirmSterilizationProcessing[1];
		long cancelled = TestServer.inTransaction(null, () -> (processing[0] = Main.getBean(ConfirmSterilizationProcessing.class))
				.rejectSterilizationCancelPacks(new ArrayList<>(), STERILIZER, "R1", TREATMENT, EMPLOYEE, REASON));
		long resterilized = TestServer.inTransaction(null,
				() -> processing[0].rejectSterilizationResterilize(new ArrayList<>(), STERILIZER, "R2", TREATMENT, EMPLOYEE, REASON));
		long unloaded = TestServer.inTransaction(null,
				() -> processing[0].rejectSterilizationUnloadCart(new ArrayList<>(), STERILIZER, "R3", TREATMENT, EMPLOYEE, REASON));

		// Distinct IDs show that each reject call wrote its own run. Each of the three variants
		// must then leave status 2, the reason and the rejecting employee set, no sterilizing
		// employee or time, and a reject time.
		assertTrue(cancelled != resterilized && resterilized != unloaded);
		for (long id : new long[] { cancelled, resterilized, unloaded }) {
			SterilizationRun run = load(id);
			assertEquals(2, run.getStatus());
			assertEquals(REASON, run.getRejectReasonCode().getID());
			assertEquals(EMPLOYEE, run.getRejectEmployee().getID());
			assertNull(run.getEmployee());
			assertNull(run.getSterilizationTimestamp());
			assertNotNull(run.getRejectTimestamp());
		}
	}
}
