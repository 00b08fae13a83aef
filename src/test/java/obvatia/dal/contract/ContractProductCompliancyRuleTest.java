/*
 * Inserts an image care row and a miscellaneous row that hold only a contract product ID, so their
 * compliancy rule columns stay empty. It then reads each through its bean's getCollection and
 * expects the rule to be 999. Both inserts and reads happen in one transaction.
 */
package obvatia.dal.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.Transaction;
import obvatia.util.SelectionCriteria;

/** An empty compliancy rule of a contract product's image care and miscellaneous row reads as undefined (999) in a collection too. */
class ContractProductCompliancyRuleTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * The range starting at nine billion keeps these IDs apart from the other tests' ranges.
	 */
	private static long nextID = System.nanoTime() % 1000000000L + 9000000000L;

	/**
	 * Only the contract product ID is written; every other column, including the rule, is left
	 * empty. The table name is joined into the SQL and comes only from the literals in this class.
	 */
	private static void insert(String table, long contractProductID) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("insert into " + table + " (CONTRACTPRODUCT_ID) values (?)")) {
			stmt.setLong(1, contractProductID);
			stmt.executeUpdate();
		}
	}

	/**
	 * The condition names the database column directly.
	 */
	private static SelectionCriteria of(long contractProductID) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("CONTRACTPRODUCT_ID", 1, contractProductID, 9);
		return sc;
	}

	@Test
	void aCollectionReadsAnEmptyRuleAsUndefined() throws Exception {
		long cp = nextID++;
		TestServer.inTransaction(null, () -> {
			insert("CONTRACTPRODUCTIMAGECARE", cp);
			insert("CONTRACTPRODUCTMISCELLANEOUS", cp);
			// get(0) relies on the collection holding the row just inserted.
			assertEquals(999, Main.getBean(IPDContractProductImageCare.class).getCollection(of(cp)).get(0).getCompliancyRule());
			assertEquals(999, Main.getBean(IPDContractProductMiscellaneous.class).getCollection(of(cp)).get(0).getCompliancyRule());
			return null;
		});
	}
}
