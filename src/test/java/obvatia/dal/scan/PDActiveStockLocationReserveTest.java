/*
 * Creates a reservation of a stock location through the bean and reads it back through both
 * loadInfo and loadDetails. Each reader must return the same reserved-date number. The bean is
 * looked up once after the server starts, and the whole test runs in one transaction.
 */
package obvatia.dal.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.ActiveStockLocationReserve;

/**
 * The reserved date of a stock location is stored as the number yyyyMMdd and read back as that
 * number by every reader.
 */
class PDActiveStockLocationReserveTest {

	private static IPDActiveStockLocationReserve pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDActiveStockLocationReserve.class);
	}

	@Test
	void theReservedDateReadsBackAsWritten() throws Exception {
		TestServer.inTransaction(null, () -> {
			long location = id(), route = id();
			// The route row is written first so that the reservation's route refers to an existing
			// row.
			execute("insert into ROUTE (ROUTE_ID, DESCRIPTION) values (?, 'Route')", route);
			ActiveStockLocationReserve reserve = new ActiveStockLocationReserve(location);
			reserve.setRoute(new obvatia.bl.delivery.Route(route));
			reserve.setReservedDate(20240105);
			pd.create(reserve);
			// A fresh object for each reader keeps one reader's result from showing up in the
			// other's check.
			ActiveStockLocationReserve loaded = new ActiveStockLocationReserve(location);
			pd.loadInfo(loaded);
			assertEquals(20240105, loaded.getReservedDate());
			ActiveStockLocationReserve details = new ActiveStockLocationReserve(location);
			pd.loadDetails(details);
			assertEquals(20240105, details.getReservedDate());
			return null;
		});
	}
}
