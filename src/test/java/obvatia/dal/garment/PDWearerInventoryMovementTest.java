/*
 * Checks that inserting movements for a temporary rent stop marks the inventory line as in rent
 * stop from the start date and no longer from the day after the end. The test builds the customer,
 * wearer, employment and inventory line chain plus a matching product-list entry with SQL, runs
 * the insertion in one transaction and reads RENTSTOP back in another.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * The movements of a wearer's inventory line for a temporary rent stop: the line is in rent stop
 * from the start and no longer from the day after the end.
 */
class PDWearerInventoryMovementTest {

	/**
	 * Bean under test, looked up once after the test server has started.
	 */
	private static IPDWearerInventoryMovement pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDWearerInventoryMovement.class);
	}

	/**
	 * Reads the RENTSTOP flag of the line's movement on the date; "(none)" lets a failed assertion
	 * show that no movement exists at all, rather than an "N".
	 */
	private static String rentStopOn(long line, LocalDate date) throws Exception {
		return TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection()
					.prepareStatement("select RENTSTOP from WEARERINVENTORYMOVEMENT where WEARERINVENTORY_ID = ? and MOVEMENTDATE = ?")) {
				stmt.setLong(1, line);
				stmt.setDate(2, Date.valueOf(date));
				try (ResultSet rs = stmt.executeQuery()) {
					return rs.next() ? rs.getString(1) : "(none)";
				}
			}
		});
	}

	@Test
	void theMovementAfterTheEndOfTheStopIsNoLongerInRentStop() throws Exception {
		// Adding 10 to the shared counter reserves IDs base to base+6 for this test's rows.
		long base = 7_900_000_000L + PDSystemSettingTest.NEXT.addAndGet(10);
		long customer = base, wearer = base + 1, employment = base + 2, line = base + 3, product = base + 4, size = base + 5;
		LocalDate from = LocalDate.of(2026, 2, 2);
		LocalDate until = LocalDate.of(2026, 2, 15);
		PDSystemSettingTest.sql("insert into WEARER (WEARER_ID, CUSTOMER_ID) values (?, ?)", wearer, customer);
		PDSystemSettingTest.sql("insert into WEAREREMPLOYMENT (WEAREREMPLOYMENT_ID, WEARER_ID) values (?, ?)", employment, wearer);
		// Inventory line with maximum 5 and circulating 4 for the product and size below.
		PDSystemSettingTest.sql("insert into WEARERINVENTORY (WEARERINVENTORY_ID, WEAREREMPLOYMENT_ID, PRODUCT_ID, SIZEDEFINITION_ID, MAXINVENTORY,"
				+ " CIRCINVENTORY) values (?, ?, ?, ?, 5, 4)", line, employment, product, size);
		// Product-list entry for the same customer, product and size, active from 2020 to 2099 so
		// it covers the whole stop.
		PDSystemSettingTest.sql("insert into PRODUCTLISTPERCUSTOMER (PRODUCTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID,"
				+ " FINISHINGMETHOD_ID, DATEACTIVE, DATEINACTIVE, BILLINGMETHOD) values (?, ?, ?, ?, 0, ?, ?, 1)", base + 6, customer, product, size,
				Date.valueOf(LocalDate.of(2020, 1, 1)), Date.valueOf(LocalDate.of(2099, 1, 1)));

		TestServer.inTransaction(null, () -> {
			pd.insertMovementsForTemporayRentStops(line, Date.valueOf(from), Date.valueOf(until), false);
			return null;
		});
		// Stop runs from 2 February to 15 February; the movement dated 2 February is "Y".
		assertEquals("Y", rentStopOn(line, from));
		// The movement dated 16 February, the day after the end, is "N".
		assertEquals("N", rentStopOn(line, until.plusDays(1)));
	}
}
