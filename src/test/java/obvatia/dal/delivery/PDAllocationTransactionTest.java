/*
 * Seeds a department, a distribution point, a web user and two allocation transactions in one
 * transaction. It then reads, through the bean, the transactions for one date, destination,
 * product, size and finishing method, and compares their ids. Only the first transaction carries
 * the web user, so the expected pair shows that a null web user does not drop a row.
 */
package obvatia.dal.delivery;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.delivery.AllocationTransaction;

/**
 * The allocation transactions to a distribution point for a date, product, size and finishing
 * method: those without a web user are listed with the others.
 */
class PDAllocationTransactionTest {

	@Test
	void transactionsWithoutWebUserAreListed() throws Exception {
		TestServer.start();
		// Every key comes from this run-dependent number below 10^12: the transactions get id+1
		// and id+2, their destination id+9, and all other links id.
		long id = System.nanoTime() % 1_000_000_000_000L;
		Date date = Date.valueOf("2026-05-04");
		TestServer.inTransaction(null, () -> {
			execute("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, 1)", id, id);
			execute("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER) values (?, ?, 1)", id, id);
			execute("insert into WEBUSER (WEBUSER_ID, LOGINNAME) values (?, ?)", id, "alloc" + id);
			for (long at = 1; at <= 2; at++) {
				// Both rows share the date, destination id+9 and the value id for product, size,
				// finishing method and source. They differ only in their own key and in the web
				// user, which is set for the first row and left null for the second.
				execute("insert into ALLOCATIONTRANSACTION (ALLOCATIONTRANSACTION_ID, ALLOCATIONDATE, TODISTRIBUTIONPOINT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID,"
						+ " FINISHINGMETHOD_ID, FROMDISTRIBUTIONPOINT_LINK_ID, STOCKED, WEBUSER_ID) values (?, ?, ?, ?, ?, ?, ?, 4, ?)", id + at, date, id + 9, id, id, id, id,
						at == 1 ? Long.valueOf(id) : null);
			}
			// The callback has to give back a value, so null is returned when there is nothing to
			// read.
			return null;
		});

		// The arguments repeat the seeded values (date, destination id+9, then id three times), so
		// both rows qualify; collecting into a set ignores result order.
		Set<Long> listed = TestServer.inTransaction(null, () -> Main.getBean(IPDAllocationTransaction.class)
				.getAllocationTransactionsForDateProductSizeFM(date, id + 9, id, id, id)).stream().map(AllocationTransaction::getID).collect(Collectors.toSet());
		assertEquals(Set.of(id + 1, id + 2), listed);
	}
}
