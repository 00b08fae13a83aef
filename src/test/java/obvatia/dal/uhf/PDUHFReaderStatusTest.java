/*
 * Inserts a reader status with status 7 and selects statuses through the bean with a condition on
 * the status, expecting only that reader back. The bean is looked up once after the server starts.
 */
package obvatia.dal.uhf;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.uhf.UHFReaderStatus;
import obvatia.util.SelectionCriteria;

/**
 * The reader statuses selected by their status.
 */
class PDUHFReaderStatusTest {

	private static IPDUHFReaderStatus pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDUHFReaderStatus.class);
	}

	@Test
	void selectsByStatus() throws Exception {
		TestServer.inTransaction(null, () -> {
			long reader = id();
			execute("insert into UHFREADERSTATUS (UHFREADERCONFIGURATION_ID, STATUS) values (?, 7)", reader);
			SelectionCriteria sc = new SelectionCriteria();
			// The condition names the property UHFReaderStatus.status, not a column, with the
			// value 7.
			sc.addCondition("UHFReaderStatus.status", 1, 7, 9);
			List<UHFReaderStatus> statuses = pd.getCollection(sc);
			assertEquals(1, statuses.size());
			// The status row is keyed by the reader configuration ID, so that ID comes back as the
			// status's ID.
			assertEquals(reader, statuses.get(0).getID());
			return null;
		});
	}
}
