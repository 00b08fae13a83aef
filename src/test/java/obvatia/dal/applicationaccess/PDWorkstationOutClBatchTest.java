/*
 * Checks loadAll of the workstation batch bean against a single row inserted directly, asserting
 * each mapped column.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.WorkstationOutClBatch;

/**
 * The outgoing clean batch settings of a workstation, read for the workstation.
 */
class PDWorkstationOutClBatchTest {

	private static IPDWorkstationOutClBatch pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDWorkstationOutClBatch.class);
	}

	@Test
	void theBatchSettingsOfAWorkstationAreRead() throws Exception {
		long workstation = NEXT.incrementAndGet();
		// The distinct values 30, 12 and 66 let each getter be matched to its own column.
		sql("insert into WORKSTATIONOUTCLBATCH (WORKSTATION_ID, TIMETOPROCESSITEMS, NOOFITEMSTOPROCESSTOGETHER, SYSTEMUSER_ID) values (?, ?, ?, ?)",
				workstation, 30, 12, 66L);

		List<WorkstationOutClBatch> batches = TestServer.inTransaction(null, () -> pd.loadAll(workstation));
		assertEquals(1, batches.size());
		WorkstationOutClBatch batch = batches.get(0);
		// The workstation comes back as an object whose key must equal the one queried.
		assertEquals(workstation, batch.getWorkstation().getID());
		assertEquals(30, batch.getTimeToProcessItems());
		assertEquals(12, batch.getNoOfItemsToProcessTogether());
		assertEquals(66L, batch.getSystemUserID());
	}
}
