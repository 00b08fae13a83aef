/*
 * Checks that IPDWashingProcessAlternative.load handles a row inserted without a
 * WASHINGPROCESS_ID. The loaded alternative is expected to have no washing process object, while
 * its alternative washing process is set from ALTERNATIVEWASHINGPROCESS_ID.
 */
package obvatia.dal.product;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.product.WashingProcessAlternative;

/** Alternatives of a washing process: one without its washing process loads with none. */
class PDWashingProcessAlternativeTest {

	@Test
	void anAlternativeWithoutWashingProcessLoadsWithNone() throws Exception {
		long id = id(), alternative = id();
		WashingProcessAlternative loaded = TestServer.inTransaction(null, () -> {
			execute("insert into WASHINGPROCESSALTERNATIVE (WASHINGPROCESSALTERNATIVE_ID, ALTERNATIVEWASHINGPROCESS_ID) values (?, ?)", id, alternative);
			WashingProcessAlternative wpa = new WashingProcessAlternative(id);
			Main.getBean(IPDWashingProcessAlternative.class).load(wpa);
			return wpa;
		});
		// assertNull expects load to leave the washing process null instead of building an object
		// for a missing ID.
		assertNull(loaded.getWashingProcess());
		assertEquals(alternative, loaded.getAlternativeWashingProcess().getID());
	}
}
