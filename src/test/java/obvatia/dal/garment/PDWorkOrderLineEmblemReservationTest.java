/*
 * Checks that the reservations of a work order line emblem come back as one record each, whether
 * the grade reservation has several stock quantity rows or none. Rows for stockroom, stock
 * definition, grade reservation and emblem reservation are inserted straight with SQL.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * The reservations of an emblem of a work order line: one record per reservation, whatever the
 * number of stock quantity rows of its grade.
 */
class PDWorkOrderLineEmblemReservationTest {

	/**
	 * Bean under test, looked up once after the test server has started.
	 */
	private static IPDWorkOrderLineEmblemReservation pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDWorkOrderLineEmblemReservation.class);
	}

	/**
	 * Inserts the chain stock definition → grade reservation → emblem reservation with quantity 2
	 * in the given stockroom.
	 */
	private static void reservation(long emblem, long grade, long definition, long stockroom) throws Exception {
		PDSystemSettingTest.sql("insert into STOCKDEFINITIONPERITEM (STOCKDEFINITIONPERITEM_ID, STOCKROOM_ID, CUSTOMEROWNED) values (?, ?, 'N')",
				definition, stockroom);
		PDSystemSettingTest.sql("insert into STOCKRESERVATIONPERGRADE (STOCKRESERVATIONPERGRADE_ID, STOCKDEFINITIONPERITEM_ID) values (?, ?)",
				grade, definition);
		PDSystemSettingTest.sql("insert into WORKORDERLINEEMBLEMRESERVATION (WORKORDERLINEEMBLEM_ID, STOCKRESERVATIONPERGRADE_ID, QUANTITY)"
				+ " values (?, ?, 2)", emblem, grade);
	}

	/**
	 * Records of one emblem, read in a transaction of their own.
	 */
	private static List<?> records(long emblem) throws Exception {
		return TestServer.inTransaction(null, () -> pd.getCollectionForEmblemReservation(emblem));
	}

	@Test
	void eachReservationIsListedOnceWithOrWithoutStockQuantities() throws Exception {
		// Adding 20 to the shared counter reserves IDs base to base+8 for this test.
		long base = 7_700_000_000L + PDSystemSettingTest.NEXT.addAndGet(20);
		long stockroom = base;
		PDSystemSettingTest.sql("insert into STOCKROOM (STOCKROOM_ID, CODE, NAME) values (?, ?, ?)", stockroom, "ER" + base % 100_000_000L, "Emblems");
		reservation(base + 1, base + 2, base + 3, stockroom);
		// Two stock quantity rows (4 and 6) for grade base+2 at two locations; a join on them
		// would give two rows where the test expects one.
		PDSystemSettingTest.sql("insert into STOCKQUANTITY (STOCKRESERVATIONPERGRADE_ID, STOCKROOMLOCATION_ID, QTYNONUNIQUE) values (?, ?, 4)",
				base + 2, base + 4);
		PDSystemSettingTest.sql("insert into STOCKQUANTITY (STOCKRESERVATIONPERGRADE_ID, STOCKROOMLOCATION_ID, QTYNONUNIQUE) values (?, ?, 6)",
				base + 2, base + 5);
		// Second reservation with no stock quantity rows at all.
		reservation(base + 6, base + 7, base + 8, stockroom);

		List<?> withStock = records(base + 1);
		assertEquals(1, withStock.size());
		// Each record is a list of columns, the first being the stockroom code "ER" plus base
		// modulo 100_000_000.
		assertEquals("ER" + base % 100_000_000L, ((List<?>) withStock.get(0)).get(0));
		assertEquals(1, records(base + 6).size());
	}
}
