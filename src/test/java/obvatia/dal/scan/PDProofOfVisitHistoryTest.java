/*
 * Inserts a proof-of-visit row with a stop, finds it in the unfiltered collection by its ID, and
 * checks that the stop ID is mapped onto the loaded object.
 */
package obvatia.dal.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.ProofOfVisitHistory;
import obvatia.util.SelectionCriteria;

/**
 * A listed proof of visit carries the stop of its visit.
 */
class PDProofOfVisitHistoryTest {

	@Test
	void aListedVisitHasItsStop() throws Exception {
		TestServer.inTransaction(null, () -> {
			long visit = id(), stop = id();
			execute("insert into PROOFOFVISITHISTORY (PROOFOFVISITHISTORY_ID, SCANNED, SYSTEMUSER_ID, STOP_ID) values (?, 'Y', 5, ?)", visit, stop);
			// Empty selection criteria are passed, so the row is picked out of the whole list by
			// ID. get() fails the test if the row is missing.
			ProofOfVisitHistory listed = Main.getBean(IPDProofOfVisitHistory.class).getCollection(new SelectionCriteria()).stream()
					.filter(p -> p.getID() == visit).findFirst().get();
			assertEquals(stop, listed.getStop().getID());
			return null;
		});
	}
}
