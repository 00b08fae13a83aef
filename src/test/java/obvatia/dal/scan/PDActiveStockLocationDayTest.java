package obvatia.dal.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.ActiveStockLocationDay;

/**
 * A day link of a stock location is read by its day, with the user who wrote it.
 */
class PDActiveStockLocationDayTest {

	@Test
	void aDayLinkIsLoadedByItsDay() throws Exception {
		TestServer.inTransaction(null, () -> {
			// The link is built from the day ID alone, so loadInfo has to find the row by DAY_ID.
			// User 5 is the value checked.
			long location = id(), day = id();
			execute("insert into ACTIVESTOCKLOCATIONDAY (ACTIVESTOCKLOCATION_ID, DAY_ID, SYSTEMUSER_ID) values (?, ?, 5)", location, day);
			ActiveStockLocationDay link = new ActiveStockLocationDay(day);
			Main.getBean(IPDActiveStockLocationDay.class).loadInfo(link);
			assertEquals(5, link.getSystemUserID());
			return null;
		});
	}
}
