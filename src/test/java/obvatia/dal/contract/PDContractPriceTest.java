/*
 * Checks that selecting contract prices by product returns only the matching row. Two prices are
 * written for one contract inside a transaction, one for the wanted product and one for another
 * product. The test then expects a single result whose ID is the wanted row's ID.
 */
package obvatia.dal.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.contract.ContractPrice;
import obvatia.dal.Transaction;
import obvatia.util.SelectionCriteria;

/** Contract prices selected by their product. */
class PDContractPriceTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Clock-seeded like the wearer price test, but with an 8,000,000,000 offset. Contract, product
	 * and price IDs all come from this counter.
	 */
	private static long nextID = System.nanoTime() % 1000000000L + 8000000000L;

	/**
	 * Writes one price with the fixed price type 1 and amount 2.5, and returns the new row's ID so
	 * the caller can identify it among the results.
	 */
	private static long price(long contract, long product) throws Exception {
		long id = nextID++;
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
				"insert into CONTRACTPRICE (CONTRACTPRICE_ID, CONTRACT_ID, PRODUCT_ID, PRICETYPE, PRICE) values (?, ?, ?, 1, 2.5)")) {
			stmt.setLong(1, id);
			stmt.setLong(2, contract);
			stmt.setLong(3, product);
			stmt.executeUpdate();
		}
		return id;
	}

	@Test
	void pricesAreSelectedByTheirProduct() throws Exception {
		IPDContractPrice pd = Main.getBean(IPDContractPrice.class);
		long contract = nextID++;
		long product = nextID++;
		TestServer.inTransaction(null, () -> {
			long wanted = price(contract, product);
			// A price for another product of the same contract; the product condition must leave
			// this one out.
			price(contract, nextID++);
			SelectionCriteria sc = new SelectionCriteria();
			// The condition is on the "product" field. With it, only the row for `product` may
			// come back.
			sc.addCondition("product", 1, product, 9);
			List<ContractPrice> prices = pd.getCollection(sc);
			assertEquals(1, prices.size());
			assertEquals(wanted, prices.get(0).getID());
			return null;
		});
	}
}
