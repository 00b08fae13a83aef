/*
 * Writes two recalculation marks through raw SQL for two product list line IDs, one marked Y and
 * one marked N. It then checks that loadAll, given one line, returns that line's mark alone, with
 * the line ID as its ID and Y read as processed. The inserts and the read share one transaction,
 * so the persistence bean sees the uncommitted rows.
 */
package obvatia.dal.billing.bm6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.PLPCBM6Recalculation;
import obvatia.dal.Transaction;

/** The recalculation mark of a product list line is read for that line only. */
class PDPLPCBM6RecalculationTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * The range starting at five billion keeps these IDs apart from the ranges used by the other
	 * tests. The nanoTime part varies between runs.
	 */
	private static long nextID = System.nanoTime() % 1000000000L + 5000000000L;

	/**
	 * This uses the current transaction's connection, so it must run inside
	 * TestServer.inTransaction.
	 */
	private static void mark(long plpcID, String processed) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection()
				.prepareStatement("insert into PLPCBM6RECALCULATION (PRODUCTLISTPERCUSTOMER_ID, PROCESSED) values (?, ?)")) {
			stmt.setLong(1, plpcID);
			stmt.setString(2, processed);
			stmt.executeUpdate();
		}
	}

	@Test
	void loadAllGivesTheMarkOfTheLineOnly() throws Exception {
		IPDPLPCBM6Recalculation pd = Main.getBean(IPDPLPCBM6Recalculation.class);
		long line = nextID++;
		long other = nextID++;
		TestServer.inTransaction(null, () -> {
			mark(line, "Y");
			// The second mark has a different line ID and value, so a loadAll that ignored its
			// argument would return two rows.
			mark(other, "N");
			List<PLPCBM6Recalculation> marks = pd.loadAll(line);
			assertEquals(1, marks.size());
			assertEquals(line, marks.get(0).getID());
			assertTrue(marks.get(0).isProcessed());
			return null;
		});
	}
}
