/*
 * Inserts a special-scan row of a workstation with user 5, then loads an object keyed by the
 * special scan ID and holding the workstation. The check is that loadInfo fills the user ID from
 * the row.
 */
package obvatia.dal.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.scan.WorkstationSpecialScans;

/**
 * A special scan of a workstation is read by the workstation and the special scan.
 */
class PDWorkstationSpecialScansTest {

	@Test
	void aSpecialScanOfAWorkstationIsLoaded() throws Exception {
		TestServer.inTransaction(null, () -> {
			long workstation = id(), specialScan = id();
			execute("insert into WORKSTATIONSPECIALSCANS (WORKSTATION_ID, SPECIALSCANS_ID, SYSTEMUSER_ID) values (?, ?, 5)", workstation, specialScan);
			// The object needs both keys: the special scan ID through the constructor and the
			// workstation through its setter.
			WorkstationSpecialScans scans = new WorkstationSpecialScans(specialScan);
			scans.setWorkstation(new Workstation(workstation));
			Main.getBean(IPDWorkstationSpecialScans.class).loadInfo(scans);
			assertEquals(5, scans.getSystemUserID());
			return null;
		});
	}
}
