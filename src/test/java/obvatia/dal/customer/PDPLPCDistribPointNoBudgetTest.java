/*
 * Checks updatePLPCBudgetProducts for a distribution point when one of the entries passed in is
 * already stored as out of budget. The test reads the point's rows back afterwards and expects
 * exactly one row per entry.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.Transaction;
import obvatia.dto.customer.DTOBudgetProductsPerConsPoint;

/**
 * Products of a distribution point taken out of budget: one already out of budget is left as it
 * is, and the entries after it are still written.
 */
class PDPLPCDistribPointNoBudgetTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * The DTO carries only the entry ID and inBudget set to false.
	 */
	private static DTOBudgetProductsPerConsPoint outOfBudget(long plpc) {
		DTOBudgetProductsPerConsPoint product = new DTOBudgetProductsPerConsPoint(plpc);
		product.setInBudget(false);
		return product;
	}

	@Test
	void anEntryAlreadyOutOfBudgetDoesNotStopTheNextOnes() throws Exception {
		TestServer.inTransaction(null, () -> {
			long point = id(), excluded = id(), next = id();
			// The excluded entry is written directly first, so the update meets a row that already
			// exists.
			try (PreparedStatement stmt = Transaction.getConnection()
					.prepareStatement("insert into PLPCDISTRIBPOINTNOBUDGET (PRODUCTLISTPERCUSTOMER_ID, DISTRIBUTIONPOINT_ID) values (?, ?)")) {
				stmt.setLong(1, excluded);
				stmt.setLong(2, point);
				stmt.executeUpdate();
			}
			// Both entries are passed as out of budget, with the one already stored listed first.
			ArrayList<DTOBudgetProductsPerConsPoint> products = new ArrayList<>(List.of(outOfBudget(excluded), outOfBudget(next)));
			Main.getBean(IPDPLPCDistribPointNoBudget.class).updatePLPCBudgetProducts(point, products);
			List<Long> rows = new ArrayList<>();
			// The rows are sorted by ID, so the expected list below can be built in the same
			// order.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
					"select PRODUCTLISTPERCUSTOMER_ID from PLPCDISTRIBPOINTNOBUDGET where DISTRIBUTIONPOINT_ID = ? order by PRODUCTLISTPERCUSTOMER_ID")) {
				stmt.setLong(1, point);
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						rows.add(rs.getLong(1));
					}
				}
			}
			// min and max put the two IDs in that sorted order without assuming which one is
			// smaller. A duplicate for the excluded entry, or a missing row for next, would make
			// the list differ.
			assertEquals(List.of(Math.min(excluded, next), Math.max(excluded, next)), rows);
			return null;
		});
	}
}
