/*
 * Checks two reads of the AR transaction ledger-account bean on rows inserted once in createLines.
 * Every key is 7,100,000,000 plus a value from NEXT, which keeps these keys in a range of their
 * own. The static fields carry the keys to both tests. The transaction has one ledger line of
 * 125.5 and one detail of 40 in turnover group RENT, both on the same business unit.
 */
package obvatia.dal.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.ARTransLedgerAccounts;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.LedgerAccount;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * The ledger account lines of an AR transaction: one line read by transaction and ledger account,
 * and the export lines for Aspect4 with the code and description of their business unit.
 */
class PDARTransLedgerAccountsTest {

	private static IPDARTransLedgerAccounts pd;

	private static long transaction;

	private static long ledgerAccount;

	private static long businessUnit;

	@BeforeAll
	static void createLines() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDARTransLedgerAccounts.class);
		transaction = 7_100_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		ledgerAccount = 7_100_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		businessUnit = 7_100_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		long turnoverGroup = 7_100_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		// The code keeps the key's remainder after dividing by 1,000,000,000, so it stays short.
		// For a NEXT value of 5 the key is 7,100,000,005 and the code is BU100000005.
		PDSystemSettingTest.sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, DESCRIPTION) values (?, ?, ?)", businessUnit, "BU" + businessUnit % 1_000_000_000L, "Unit " + businessUnit);
		PDSystemSettingTest.sql("insert into LEDGERACCOUNTS (LEDGERACCOUNTS_ID, ACCOUNTNUMBER, DESCRIPTION) values (?, 8000, 'Rent')", ledgerAccount);
		PDSystemSettingTest.sql("insert into ARTRANSLEDGERACCOUNTS (ARTRANSACTION_ID, LEDGERACCOUNTS_ID, BUSINESSUNIT_ID, AMOUNT) values (?, ?, ?, 125.5)", transaction, ledgerAccount, businessUnit);
		PDSystemSettingTest.sql("insert into TURNOVERGROUP (TURNOVERGROUP_ID, CODE) values (?, 'RENT')", turnoverGroup);
		PDSystemSettingTest.sql("insert into ARTRANSACTIONDETAIL (ARTRANSACTION_ID, TURNOVERGROUP_ID, AMOUNT, BUSINESSUNIT_ID) values (?, ?, 40, ?)", transaction, turnoverGroup, businessUnit);
	}

	@Test
	void aLineIsLoadedByTransactionAndLedgerAccount() throws Exception {
		ARTransLedgerAccounts line = new ARTransLedgerAccounts();
		line.setArtransaction(new ARTransaction(transaction));
		line.setLedgerAccount(new LedgerAccount(ledgerAccount));
		TestServer.inTransaction(null, () -> {
			pd.load(line);
			return null;
		});
		assertEquals(125.5, line.getAmount());
		assertEquals(businessUnit, line.getBusinessUnit().getID());
	}

	@Test
	void exportLinesKeepTheCodeAndDescriptionOfTheirBusinessUnit() throws Exception {
		// The test expects the code RENT, which only the turnover group linked through the detail
		// row holds. One ledger line gives one export line.
		List<?> lines = TestServer.inTransaction(null, () -> pd.loadAllForExportAspect4(transaction));
		assertEquals(1, lines.size());
		ARTransLedgerAccounts line = (ARTransLedgerAccounts) lines.get(0);
		assertEquals("BU" + businessUnit % 1_000_000_000L, line.getBusinessUnit().getCode());
		assertEquals("Unit " + businessUnit, line.getBusinessUnit().getDescription());
		assertEquals("RENT", line.getTurnoverGroupCode());
	}
}
