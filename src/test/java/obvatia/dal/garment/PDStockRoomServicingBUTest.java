/*
 * Checks that loading the stockrooms that serve a business unit for a reservation passes over a
 * higher-priority stockroom without the emblem flag and returns only the first emblem stockroom.
 * Rows go straight into STOCKROOM and STOCKROOMSSERVICINGBU through SQL, and the bean is read
 * inside a transaction opened by TestServer.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.garment.StockRoomServicingBU;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * The stockrooms serving a business unit, as a reservation asks for them: the first one of the
 * emblem stockrooms by priority.
 */
class PDStockRoomServicingBUTest {

	/**
	 * Bean under test, looked up once after the test server has started.
	 */
	private static IPDStockRoomServicingBU pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDStockRoomServicingBU.class);
	}

	/**
	 * Inserts one stockroom and its link to the business unit at the given priority; the code is
	 * "SB" plus the ID modulo 100_000_000, so 7_800_000_011 gives "SB11".
	 */
	private static void serving(long businessUnit, long stockroom, int priority, String serviceEmblem) throws Exception {
		PDSystemSettingTest.sql("insert into STOCKROOM (STOCKROOM_ID, CODE, NAME, SERVICEEMBLEM) values (?, ?, ?, ?)", stockroom,
				"SB" + stockroom % 100_000_000L, "Stockroom " + stockroom, serviceEmblem);
		PDSystemSettingTest.sql("insert into STOCKROOMSSERVICINGBU (STOCKROOM_ID, BUSINESSUNIT_ID, PRIORITY) values (?, ?, ?)", stockroom,
				businessUnit, priority);
	}

	@Test
	void theFirstEmblemStockroomIsFoundBehindAStockroomOfHigherPriority() throws Exception {
		// Advancing the shared counter by 10 hands this test a block of IDs, so business unit base
		// and stockrooms base+1 to base+3 stay apart from IDs that other tests take from the same
		// counter.
		long businessUnit = 7_800_000_000L + PDSystemSettingTest.NEXT.addAndGet(10);
		serving(businessUnit, businessUnit + 1, 1, "N");
		serving(businessUnit, businessUnit + 2, 2, "Y");
		serving(businessUnit, businessUnit + 3, 3, "Y");
		// The result is expected to hold a single stockroom even though two of the three carry the
		// emblem flag.
		ArrayList<?> stockrooms = TestServer.inTransaction(null, () -> pd.loadAllForReservation(businessUnit, true, true, -1, true));
		assertEquals(1, stockrooms.size());
		// Priority 1 has emblem "N", so the first emblem stockroom by priority is base+2; base+3
		// (priority 3) is left out.
		assertEquals(businessUnit + 2, ((StockRoomServicingBU) stockrooms.get(0)).getID());
	}
}
