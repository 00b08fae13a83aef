/*
 * Inserts one back-order row with quantity 5 and filled quantity 3, reads it through a selection
 * on its id, sets the quantity to 6 and stores it, then loads it afresh. The reload must show
 * quantity 6 with the filled quantity still 3, so the collection read has to fill in the filled
 * quantity before the store writes the object back.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.garment.BackOrderWOLE;
import obvatia.dal.applicationaccess.PDSystemSettingTest;
import obvatia.util.SelectionCriteria;

/**
 * Back orders of work-order line emblems read as a collection carry their filled quantity, so
 * storing one of them keeps it.
 */
class PDBackOrderWOLETest {

	private static IPDBackOrderWOLE pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDBackOrderWOLE.class);
	}

	@Test
	void aBackOrderReadAsACollectionKeepsItsFilledQuantityWhenStored() throws Exception {
		// Each call to the shared counter gives a new id above 7.1e9 within the run.
		long id = 7_100_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		// All three key columns get the same id; quantity 5, filled 3.
		PDSystemSettingTest.sql("insert into BACKORDERWOLE (BACKORDERWOLE_ID, WORKORDERLINEEMBLEM_ID, STOCKRESERVATIONPERGRADE_ID, QUANTITY,"
				+ " QUANTITYFILLED) values (?, ?, ?, 5, 3)", id, id, id);
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("BACKORDERWOLE_ID", 1, id, 9);
		TestServer.inTransaction(null, () -> {
			ArrayList<BackOrderWOLE> found = pd.getCollection(sc);
			assertEquals(1, found.size());
			// The collection read already carries the filled quantity of 3.
			assertEquals(3, found.get(0).getQuantityFilled());
			found.get(0).setQuantity(6);
			pd.store(found.get(0));
			return null;
		});
		// A new object holding only the id, so the checked values come from the database.
		BackOrderWOLE stored = new BackOrderWOLE(id);
		TestServer.inTransaction(null, () -> {
			pd.loadInfo(stored);
			return null;
		});
		assertEquals(6, stored.getQuantity());
		assertEquals(3, stored.getQuantityFilled());
	}
}
