/*
 * Checks that storeAll throws ServerArchipelException when the database rejects a detail. Keys are
 * 7,600,000,000 plus a value from NEXT. The two details carry the same transaction, turnover group
 * and business unit and differ only in amount, and the store of this pair is expected to throw.
 */
package obvatia.dal.billing;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.ARTransactionDetail;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.applicationaccess.PDSystemSettingTest;
import obvatia.exceptions.ServerArchipelException;

/**
 * The turnover group amounts of an AR transaction: a detail that the database refuses fails the
 * store instead of being left out.
 */
class PDARTransactionDetailTest {

	private static ARTransactionDetail detail(long transaction, long turnoverGroup, double amount) {
		ARTransactionDetail detail = new ARTransactionDetail();
		detail.setArtransaction(new ARTransaction(transaction));
		detail.setTurnoverGroup(new TurnoverGroup(turnoverGroup));
		// Every detail made here uses business unit 1.
		detail.setBusinessUnit(new BusinessUnit(1));
		detail.setAmount(amount);
		return detail;
	}

	@Test
	void aDetailTheDatabaseRefusesFailsTheStore() throws Exception {
		TestServer.start();
		long transaction = 7_600_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		long turnoverGroup = 7_600_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		// The exception must come out through inTransaction for assertThrows to see it.
		assertThrows(ServerArchipelException.class, () -> TestServer.inTransaction(null, () -> {
			Main.getBean(IPDARTransactionDetail.class).storeAll(transaction, List.of(detail(transaction, turnoverGroup, 10), detail(transaction, turnoverGroup, 5)), false);
			return null;
		}));
	}
}
