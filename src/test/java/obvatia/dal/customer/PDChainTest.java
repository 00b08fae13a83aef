/*
 * Checks that a chain reached through a customer's default invoicing business unit is listed, and
 * that its two internal calculation percentages read as -999 when the chain row leaves them unset.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Chain;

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

	@Test
	void aChainWithoutPercentagesHasThemUnset() throws Exception {
		TestServer.inTransaction(null, () -> {
			long chain = id(), customer = id(), businessUnit = id();
			execute("insert into CHAIN (CHAIN_ID, CODE, NAME) values (?, ?, 'Chain')", chain, "C" + chain);
			// The customer ID is reused as the customer number and as the debtor. The customer's
			// default invoice business unit is the one queried below.
			execute("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, CHAIN_ID, ACTIVE, DEBTOR_ID, DEFAULTINVOICEBUSINESSUNIT_ID) values (?, ?, ?, 'Y', ?, ?)",
					customer, customer, chain, customer, businessUnit);
			List<Chain> chains = pd.getChainsForDebtorsForBusinessUnit(businessUnit);
			assertEquals(1, chains.size());
			// The chain row was inserted without either percentage column, so both getters must
			// return the -999 marker.
			assertEquals(-999, chains.get(0).getInternalCalcPercentageLog());
			assertEquals(-999, chains.get(0).getInternalCalcPercentageCog());
			return null;
		});
	}
}
