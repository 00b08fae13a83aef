/*
 * Checks two reads of plant process runs. loadInfo fills a run from its PLANTPROCESSHISTORY row by
 * ID, and getLastRunPlantProcess throws ServerArchipelException while a second transaction holds
 * the process's row with SELECT ... FOR UPDATE. The lock test uses two latches: the holder thread
 * counts down locked once its lock is taken, then keeps its transaction open until the test counts
 * down done.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.PlantProcessHistory;
import obvatia.dal.Transaction;
import obvatia.exceptions.ServerArchipelException;

/**
 * One run of a plant process, read by its ID; the last run of a process, which fails while
 * another transaction holds its row.
 */
class PDPlantProcessHistoryTest {

	private static IPDPlantProcessHistory pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDPlantProcessHistory.class);
	}

	@Test
	void aRunIsReadByItsId() throws Exception {
		long id = NEXT.incrementAndGet();
		long process = NEXT.incrementAndGet();
		sql("insert into PLANTPROCESSHISTORY (PLANTPROCESSHISTORY_ID, PLANTPROCESS_ID, HOST, PORT, STATUS) values (?, ?, ?, ?, ?)", id, process, "plant-host",
				4040, 2);

		PlantProcessHistory run = new PlantProcessHistory(id);
		TestServer.inTransaction(null, () -> {
			pd.loadInfo(run);
			return null;
		});
		assertEquals(process, run.getPlantProcess().getID());
		assertEquals("plant-host", run.getHost());
		assertEquals(4040, run.getPort());
		assertEquals(2, run.getStatus());
	}

	@Test
	void theLastRunFailsWhileItsRowIsLocked() throws Exception {
		long id = NEXT.incrementAndGet();
		long process = NEXT.incrementAndGet();
		sql("insert into PLANTPROCESSHISTORY (PLANTPROCESSHISTORY_ID, PLANTPROCESS_ID, HOST, PORT, STATUS) values (?, ?, ?, ?, ?)", id, process, "plant-host",
				4040, 2);

		CountDownLatch locked = new CountDownLatch(1);
		CountDownLatch done = new CountDownLatch(1);
		// The holder runs its own transaction on a separate thread, since the lock must belong to
		// a transaction other than the one calling getLastRunPlantProcess.
		Thread holder = new Thread(() -> {
			try {
				TestServer.inTransaction(null, () -> {
					try (PreparedStatement stmt = Transaction.getConnection()
							.prepareStatement("select PLANTPROCESSHISTORY_ID from PLANTPROCESSHISTORY where PLANTPROCESSHISTORY_ID = ? for update")) {
						stmt.setLong(1, id);
						stmt.executeQuery().close();
					}
					locked.countDown();
					// The wait is capped at 30 seconds, so the transaction ends and releases the
					// lock even if done is never counted down.
					done.await(30, TimeUnit.SECONDS);
					return null;
				});
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		holder.start();
		try {
			// If the holder fails before taking the lock, locked is never counted down and this
			// wait returns false after 30 seconds, so the DAO is never called without the lock.
			assertTrue(locked.await(30, TimeUnit.SECONDS));
			assertThrows(ServerArchipelException.class, () -> TestServer.inTransaction(null, () -> pd.getLastRunPlantProcess(process)));
		} finally {
			// Counting down done before join lets the holder end its transaction, so the lock does
			// not outlive this test.
			done.countDown();
			holder.join();
		}
	}
}
