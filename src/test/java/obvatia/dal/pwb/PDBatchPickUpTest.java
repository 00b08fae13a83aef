/*
 * Inserts pick-up rows by SQL, then loads them through the pick-up persistence bean inside a
 * transaction and compares customer and pick-up day ids.
 */
package obvatia.dal.pwb;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.BatchPickUp;

/**
 * Pick-ups of a batch: loadAll gives those of the batch, one per customer, and none of another batch;
 * load gives the pick-up of the batch's customer that it asks for.
 */
class PDBatchPickUpTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void loadAllGivesThePickUpsOfTheBatchOnly() throws Exception {
		long batch = id();
		// Two rows belong to the batch and one, for customer 3, belongs to batch + 1, which
		// loadAll must leave out.
		for (long[] row : new long[][] { { batch, 1 }, { batch, 2 }, { batch + 1, 3 } }) {
			sql("insert into BATCHPICKUP (BATCH_ID, CUSTOMER_ID, PICKUPDAY_ID) values (?, ?, 1)", row[0], row[1]);
		}

		List<BatchPickUp> list = TestServer.inTransaction(null, () -> Main.getBean(IPDBatchPickUp.class).loadAll(batch));
		// Sorted so the test does not depend on the order loadAll returns.
		assertEquals(List.of(1L, 2L), list.stream().map(b -> b.getCustomer().getID()).sorted().collect(Collectors.toList()));
	}

	@Test
	void loadGivesThePickUpOfItsCustomer() throws Exception {
		long batch = id();
		for (long customer = 1; customer <= 2; customer++) {
			// The pick-up day equals the customer id, so customer 2's row has day 2, while a wrong
			// match on customer 1 would show day 1.
			sql("insert into BATCHPICKUP (BATCH_ID, CUSTOMER_ID, PICKUPDAY_ID) values (?, ?, ?)", batch, customer, customer);
		}

		BatchPickUp pickUp = new BatchPickUp(batch);
		pickUp.setCustomer(new Customer(2));
		TestServer.inTransaction(null, () -> {
			Main.getBean(IPDBatchPickUp.class).load(pickUp);
			return null;
		});
		// Expects customer 2 to be kept and day 2 to be read from its row.
		assertEquals(List.of(2L, 2L), List.of(pickUp.getCustomer().getID(), pickUp.getPickUpDay().getID()));
	}
}
