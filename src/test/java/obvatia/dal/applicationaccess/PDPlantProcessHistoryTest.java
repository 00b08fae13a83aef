package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.PlantProcessHistory;

/**
 * One run of a plant process, read by its ID.
 */
class PDPlantProcessHistoryTest {

	private static IPDPlantProcessHistory pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDPlantProcessHistory.class);
	}

	@Test
	void aRunIsReadByItsId() throws Exception {
		long id = NEXT.incrementAndGet();
		long process = NEXT.incrementAndGet();
		// Every column gets a distinct value, so a swapped field fails its own assertion.
		sql("insert into PLANTPROCESSHISTORY (PLANTPROCESSHISTORY_ID, PLANTPROCESS_ID, HOST, PORT, STATUS) values (?, ?, ?, ?, ?)", id, process, "plant-host",
				4040, 2);

		PlantProcessHistory run = new PlantProcessHistory(id);
		TestServer.inTransaction(null, () -> {
			pd.loadInfo(run);
			return null;
		});
		assertEquals(process, run.getPlantProcess().getID());
		assertEquals("plant-host", run.getHost());
		assertEquals(4040, run.getPort());
		assertEquals(2, run.getStatus());
	}
}
