/*
 * Inserts one treatment row for a scan and lists treatments through the bean with a condition on
 * SCAN_ID, expecting exactly that row.
 */
package obvatia.dal.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.TreatmentScan;
import obvatia.util.SelectionCriteria;

/**
 * The treatment scans of a scan are listed by the scan's ID.
 */
class PDTreatmentScanTest {

	@Test
	void treatmentsAreListedByTheirScan() throws Exception {
		TestServer.inTransaction(null, () -> {
			long treatment = id(), scan = id();
			execute("insert into TREATMENTSCAN (TREATMENTSCAN_ID, SCAN_ID, NOTES) values (?, ?, 'Stain')", treatment, scan);
			SelectionCriteria sc = new SelectionCriteria();
			// Filters on the SCAN_ID column with the scan's ID.
			sc.addCondition("SCAN_ID", 1, scan, 9);
			List<TreatmentScan> listed = Main.getBean(IPDTreatmentScan.class).getCollection(sc);
			// A single result whose ID is the inserted treatment shows the filter matched only
			// this row.
			assertEquals(1, listed.size());
			assertEquals(treatment, listed.get(0).getID());
			return null;
		});
	}
}
