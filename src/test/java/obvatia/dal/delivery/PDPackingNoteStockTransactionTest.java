/*
 * Seeds three stock transaction rows, two on one packing note line and one on the next line. It
 * then stores a single replacement for the first line and reads both lines back. The first line's
 * two rows give way to the replacement, while the other line keeps its row.
 */
package obvatia.dal.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.PackingNoteStockTransaction;
import obvatia.dal.Transaction;

/**
 * The stock transactions of a packing note line: storing them all replaces those of the line and
 * leaves those of other lines.
 */
class PDPackingNoteStockTransactionTest {

	@Test
	void storingAllReplacesTheTransactionsOfTheLineOnly() throws Exception {
		TestServer.start();
		// The line key is run-dependent under 10^12; stock transaction ids 1 and 2 are fixed, so
		// only the line separates runs.
		long line = System.nanoTime() % 1_000_000_000_000L;
		IPDPackingNoteStockTransaction pd = Main.getBean(IPDPackingNoteStockTransaction.class);
		TestServer.inTransaction(null, () -> {
			// Each pair is stock transaction id then line; id 1 appears on both lines, and every
			// row has quantity 1.
			for (long[] row : new long[][] { { 1, line }, { 2, line }, { 1, line + 1 } }) {
				try (PreparedStatement stmt = Transaction.getConnection()
						.prepareStatement("insert into PACKINGNOTESTOCKTRANSACTION (STOCKTRANSACTION_ID, PACKINGNOTELINE_ID, QUANTITY) values (?, ?, 1)")) {
					stmt.setLong(1, row[0]);
					stmt.setLong(2, row[1]);
					stmt.executeUpdate();
				}
			}
			return null;
		});
		PackingNoteStockTransaction replacement = new PackingNoteStockTransaction(3);
		replacement.setPackingNoteLine(new PackingNoteLine(line));
		replacement.setQuantity(5);

		TestServer.inTransaction(null, () -> {
			pd.storeAll(line, List.of(replacement));
			return null;
		});
		// "3:5" pairs id and quantity, so the line now holds only the replacement, with quantity
		// 5.
		assertEquals(List.of("3:5"), TestServer.inTransaction(null, () -> pd.loadAll(line)).stream().map(t -> t.getID() + ":" + t.getQuantity()).collect(Collectors.toList()));
		// The neighbouring line still has its single row.
		assertEquals(1, TestServer.inTransaction(null, () -> pd.loadAll(line + 1)).size());
	}
}
