/*
 * Checks that sending out a container that is still counted at the customer adds the days since
 * its last outscan to its earlier days there. The stay and the container are inserted with plain
 * SQL and the server cache is reloaded. The outscan runs in one transaction, and the column is
 * read back with JDBC in another.
 */
package obvatia.bl.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.delivery.Container;
import obvatia.dal.Transaction;
import obvatia.dal.delivery.IPDContainer;

/**
 * A container shipped again while it is still counted at the customer adds the days since its last
 * outscan to its days at the customer.
 */
class ContainerOutscanDaysTest {

	@Test
	void theDaysSinceTheLastOutscanAreAdded() throws Exception {
		TestServer.start();
		// The not-exists guard inserts the stay only once across tests and runs, and the counter
		// supplies its ID only on that first insert.
		sql("insert into STAY (STAY_ID, STAYTYPE, STAYNR) select ?, 2, 20 from DUAL where not exists (select 1 from STAY where STAYTYPE = 2 and STAYNR = 20)",
				NEXT.incrementAndGet());
		// Reloads the cache after the direct insert so that the server works with the stay row.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		long id = NEXT.incrementAndGet();
		// Worked numbers: 2 days already counted plus a last outscan 5 days ago give the 7
		// asserted below.
		sql("insert into CONTAINER (CONTAINER_ID, PRIMARYID, STAY_ID, LASTOUTSCANDATE, NUMBEROFDAYSATCUSTPREV, NUMBEROFSHIPMENTS)"
				+ " select ?, ?, STAY_ID, ?, 2, 1 from STAY where STAYTYPE = 2 and STAYNR = 20", id, "C" + id, Timestamp.valueOf(LocalDateTime.now().minusDays(5)));

		TestServer.inTransaction(null, () -> {
			Container container = (Container) Main.getBean(IPDContainer.class).getContainer("C" + id);
			Main.getBean(ContainerScanProcessing.class).processContainerScanForOutscan(545L, 1, 1, container);
			return null;
		});

		int days = TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select NUMBEROFDAYSATCUSTPREV from CONTAINER where CONTAINER_ID = ?")) {
				stmt.setLong(1, id);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getInt(1);
				}
			}
		});
		assertEquals(7, days);
	}
}
