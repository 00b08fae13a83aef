/*
 * Exercises the reservation bean through three tests, each building its own batch and client IDs
 * as offsets from one System.nanoTime() value. reserve creates a reservation through the bean, and
 * deliveryNote inserts a delivery note row by plain JDBC. Each helper runs in its own transaction,
 * and every bean query afterwards runs in a further transaction, so it sees the rows written
 * before it.
 */
package obvatia.dal.pwb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ReserveBoxesInBatch;
import obvatia.dal.Transaction;

/**
 * Boxes reserved for clients in a production batch: a reservation in another batch is what counts
 * at outscan, the delivery notes of a batch whose client has no box, and a reservation removed.
 */
class ReserveBoxesInBatchTest {

	/**
	 * Looked up once in start, after the server runs, and shared by the helpers and all tests.
	 */
	private static IPDReserveBoxesInBatch pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDReserveBoxesInBatch.class);
	}

	/**
	 * The reservation carries only a batch and a client, each built from its ID.
	 */
	private static void reserve(long batchID, long clientID) throws Exception {
		ReserveBoxesInBatch reservation = new ReserveBoxesInBatch();
		reservation.setBatch(new Batch(batchID));
		reservation.setClient(new Client(clientID));
		TestServer.inTransaction(null, () -> pd.create(reservation));
	}

	private static void deliveryNote(long batchID, long clientID) throws Exception {
		TestServer.inTransaction(null, () -> {
			// The note's own ID is a nanoTime value, so each note written differs. The row count
			// is returned only to give the lambda a result.
			try (PreparedStatement stmt = Transaction.getConnection()
					.prepareStatement("insert into CLIENTDELIVERYNOTE (CLIENTDELIVERYNOTE_ID, BATCH_ID, CLIENT_LINK_ID) values (?, ?, ?)")) {
				stmt.setLong(1, System.nanoTime());
				stmt.setLong(2, batchID);
				stmt.setLong(3, clientID);
				return stmt.executeUpdate();
			}
		});
	}

	@Test
	void atOutscanOnlyAReservationInAnotherBatchCounts() throws Exception {
		// batch is reserved for client; batch + 2 is a batch with no reservation at all.
		long batch = System.nanoTime();
		long client = batch + 1;
		reserve(batch, client);

		// With false, the reservation in the same batch counts; with true, the same batch is left
		// out, so nothing matches. With batch + 2 and true, the reservation in batch counts as
		// being in another batch. Client + 5 has no reservation anywhere.
		assertTrue(TestServer.inTransaction(null, () -> pd.existsReserveBoxeForClient(client, batch, false)));
		assertFalse(TestServer.inTransaction(null, () -> pd.existsReserveBoxeForClient(client, batch, true)));
		assertTrue(TestServer.inTransaction(null, () -> pd.existsReserveBoxeForClient(client, batch + 2, true)));
		assertFalse(TestServer.inTransaction(null, () -> pd.existsReserveBoxeForClient(client + 5, batch + 2, false)));
	}

	@Test
	void deliveryNotesOfClientsWithoutBoxAreCountedAndARemovedBoxNoLongerCounts() throws Exception {
		// reserved has a box in batch, unreserved only in batch + 3; both get a delivery note in
		// batch, and reserved also gets one in batch + 3.
		long batch = System.nanoTime();
		long reserved = batch + 1;
		long unreserved = batch + 2;
		reserve(batch, reserved);
		reserve(batch + 3, unreserved);
		deliveryNote(batch, reserved);
		deliveryNote(batch, unreserved);
		deliveryNote(batch + 3, reserved);

		// batch has one reservation. Of its two notes, only unreserved's lacks a reservation in
		// that batch, giving 1 and 1.
		assertEquals(1, (int) TestServer.inTransaction(null, () -> pd.getNumberOfReservedBoxesPerBatch(batch)));
		assertEquals(1, (int) TestServer.inTransaction(null, () -> pd.getNumberOfCDNsInBatchWithoutReservations(batch)));

		TestServer.inTransaction(null, () -> {
			pd.removeBoxForClient(batch, reserved);
			return null;
		});
		// Once reserved's box in batch is removed, batch has no reservation and both of its notes
		// lack one, giving 0 and 2. The reservation in batch + 3 is untouched and still counts 1.
		assertEquals(0, (int) TestServer.inTransaction(null, () -> pd.getNumberOfReservedBoxesPerBatch(batch)));
		assertEquals(2, (int) TestServer.inTransaction(null, () -> pd.getNumberOfCDNsInBatchWithoutReservations(batch)));
		assertEquals(1, (int) TestServer.inTransaction(null, () -> pd.getNumberOfReservedBoxesPerBatch(batch + 3)));
	}

	@Test
	void aStoredReservationLoadsBackByItsBatch() throws Exception {
		long batch = System.nanoTime();
		reserve(batch, batch + 1);
		// store gets an object keyed by the batch ID with the same client. load by the batch ID
		// must then give back that client.
		ReserveBoxesInBatch reservation = new ReserveBoxesInBatch(batch);
		reservation.setClient(new Client(batch + 1));
		TestServer.inTransaction(null, () -> {
			pd.store(reservation);
			return null;
		});

		ReserveBoxesInBatch loaded = new ReserveBoxesInBatch(batch);
		TestServer.inTransaction(null, () -> {
			pd.load(loaded);
			return null;
		});
		assertEquals(batch + 1, loaded.getClient().getID());
	}
}
