/*
 * Checks that the collection of links between stock transactions and work order lines finds one
 * link by stock transaction and line together. Two links of one transaction are inserted with SQL
 * and the lookup must return only the matching one with its quantity.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.garment.WorkOrderStockTransaction;
import obvatia.dal.applicationaccess.PDSystemSettingTest;
import obvatia.util.SelectionCriteria;

/**
 * The links of stock transactions to work order lines: the collection finds a link by its key, as
 * the stock room service looks it up before adding a quantity to it.
 */
class PDWorkOrderStockTransactionTest {

	/**
	 * Bean under test, looked up once after the test server has started.
	 */
	private static IPDWorkOrderStockTransaction pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDWorkOrderStockTransaction.class);
	}

	@Test
	void theCollectionFindsTheLinkOfAStockTransactionAndALine() throws Exception {
		// Transaction ID from the shared counter; the lines are transaction+1 and transaction+2.
		long transaction = 7_500_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		long line = transaction + 1;
		PDSystemSettingTest.sql("insert into WORKORDERSTOCKTRANSACTION (STOCKTRANSACTION_ID, WORKORDERLINE_ID, QUANTITY) values (?, ?, ?)",
				transaction, line, 3);
		// Same transaction on another line with quantity 5, which the line condition must exclude.
		PDSystemSettingTest.sql("insert into WORKORDERSTOCKTRANSACTION (STOCKTRANSACTION_ID, WORKORDERLINE_ID, QUANTITY) values (?, ?, ?)",
				transaction, line + 1, 5);
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("STOCKTRANSACTION_ID", 1, Long.valueOf(transaction), 9);
		sc.addCondition("WORKORDERLINE_ID", 1, Long.valueOf(line), 9);
		ArrayList<?> links = TestServer.inTransaction(null, () -> pd.getCollection(sc));
		assertEquals(1, links.size());
		WorkOrderStockTransaction link = (WorkOrderStockTransaction) links.get(0);
		assertEquals(line, link.getWorkOrderLine().getID());
		// Quantity 3 shows the row for the first line was returned.
		assertEquals(3L, link.getQuantity());
	}
}
