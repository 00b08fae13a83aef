package obvatia.dal.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Chain;
import obvatia.dal.Transaction;

/**
 * The chains of the debtors invoiced by a business unit: a chain without percentages reads them
 * as not set (-999), as everywhere else.
 */
class PDChainTest {

	private static IPDChain pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDChain.class);
	}

	private static long id() {
		return ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
	}

	private static void insert(String sql, Object... values) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		}
	}

	@Test
	void aChainWithoutPercentagesHasThemUnset() throws Exception {
		TestServer.inTransaction(null, () -> {
			long chain = id(), customer = id(), businessUnit = id();
			insert("insert into CHAIN (CHAIN_ID, CODE, NAME) values (?, ?, 'Chain')", chain, "C" + chain);
			insert("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, CHAIN_ID, ACTIVE, DEBTOR_ID, DEFAULTINVOICEBUSINESSUNIT_ID) values (?, ?, ?, 'Y', ?, ?)",
					customer, customer, chain, customer, businessUnit);
			List<Chain> chains = pd.getChainsForDebtorsForBusinessUnit(businessUnit);
			assertEquals(1, chains.size());
			assertEquals(-999, chains.get(0).getInternalCalcPercentageLog());
			assertEquals(-999, chains.get(0).getInternalCalcPercentageCog());
			return null;
		});
	}
}
