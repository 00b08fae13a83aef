/*
 * Creates two on-site adjustments for the same product-list-per-distribution-point key, each in
 * its own transaction, then counts and sums that key's adjustment rows in a third. One row summing
 * to -5 shows that the quantities 2 and 3 land on a single line, which holds their total as a
 * negative value.
 */
package obvatia.dal.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.Transaction;

/**
 * On-site adjustments of a product list per distribution point: a second adjustment changes the
 * line the first one created.
 */
class PDOnSiteInventoryAdjustmentTest {

	@Test
	void aSecondAdjustmentChangesTheLineTheFirstCreated() throws Exception {
		TestServer.start();
		// A run-dependent key under 10^12, so the count covers this run's rows.
		long plpd = System.nanoTime() % 1_000_000_000_000L;
		IPDOnSiteInventoryAdjustment pd = Main.getBean(IPDOnSiteInventoryAdjustment.class);
		TestServer.inTransaction(null, () -> pd.createOnSiteInvAdj(plpd, 2, null));
		TestServer.inTransaction(null, () -> pd.createOnSiteInvAdj(plpd, 3, null));

		String lines = TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection()
					.prepareStatement("select count(*), sum(QUANTITY) from ONSITEINVENTORYADJUSTMENT where PRODUCTLISTPERDISTRIBPOINT_ID = ?")) {
				stmt.setLong(1, plpd);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					// The aggregate query yields exactly one row; count and sum are joined so one
					// assertion checks both.
					return rs.getInt(1) + " " + rs.getInt(2);
				}
			}
		});
		assertEquals("1 -5", lines);
	}
}
