/*
 * Writes one delivery scheme link of a stock location by plain SQL and checks that loadInfo fills
 * user 5 from that row. The object passed to loadInfo is built from the scheme ID only. The insert
 * and the read share one transaction.
 */
package obvatia.dal.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.ActiveStockLocationDelScheme;

/**
 * A delivery scheme link of a stock location is read by its delivery scheme.
 */
class PDActiveStockLocationDelSchemeTest {

	@Test
	void aSchemeLinkIsLoadedByItsScheme() throws Exception {
		TestServer.inTransaction(null, () -> {
			long location = id(), scheme = id();
			execute("insert into ACTIVESTOCKLOCATIONDELSCHEME (ACTIVESTOCKLOCATION_ID, DELIVERYSCHEME_ID, SYSTEMUSER_ID) values (?, ?, 5)", location, scheme);
			// Only the scheme ID is given; the location is not set on the object.
			ActiveStockLocationDelScheme link = new ActiveStockLocationDelScheme(scheme);
			Main.getBean(IPDActiveStockLocationDelScheme.class).loadInfo(link);
			// 5 is the SYSTEMUSER_ID written by the insert.
			assertEquals(5, link.getSystemUserID());
			return null;
		});
	}
}
