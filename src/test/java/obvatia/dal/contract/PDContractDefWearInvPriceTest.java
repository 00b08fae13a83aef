/*
 * Checks that the default wearer inventory price lookup skips a price whose start date is still
 * ahead. The test writes two rows for one fresh inventory inside one transaction, started ten days
 * ago at 5.0 and starting in ten days at 9.0, and expects 5.0 back.
 */
package obvatia.dal.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.Transaction;

/** The actual default wearer inventory price is the latest one that has begun. */
class PDContractDefWearInvPriceTest {

	private static final long DAY = 24L * 3600 * 1000;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Seeded from the clock and offset by 7,000,000,000, so the IDs vary between runs. Each
	 * inserted row and each fresh inventory takes the next value.
	 */
	private static long nextID = System.nanoTime() % 1000000000L + 7000000000L;

	/**
	 * Called only inside TestServer.inTransaction, where it writes through the current
	 * transaction's connection.
	 */
	private static void price(long inventory, int startInDays, double price) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
				"insert into CONTRACTDEFWEARINVPRICE (CONTRACTDEFWEARINVPRICE_ID, CONTRACTSTDINVENTORY_ID, STARTDATE, PRICE) values (?, ?, ?, ?)")) {
			stmt.setLong(1, nextID++);
			stmt.setLong(2, inventory);
			// DAY is a long, so startInDays * DAY is computed as a long; -10 gives a date ten days
			// before now, and 10 gives one ten days after.
			stmt.setDate(3, new Date(System.currentTimeMillis() + startInDays * DAY));
			stmt.setDouble(4, price);
			stmt.executeUpdate();
		}
	}

	@Test
	void aPriceStartingInTheFutureIsNotYetActual() throws Exception {
		IPDContractDefWearInvPrice pd = Main.getBean(IPDContractDefWearInvPrice.class);
		long inventory = nextID++;
		TestServer.inTransaction(null, () -> {
			price(inventory, -10, 5.0);
			price(inventory, 10, 9.0);
			assertEquals(5.0, pd.getActualPrice(inventory).getPrice());
			return null;
		});
	}
}
