/*
 * Creates a plant before all tests, then routes on it with a truck key and an optional driver. A
 * route is linked to a main route by creating its extra-info row with a start date. Reading a
 * linked route's extra info returns the main route with its plant, truck and driver. Populating a
 * route's link info marks it as main route while another route is linked to it. Unlinking keeps
 * the extra-info row but empties main route and start date.
 */
package obvatia.dal.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteExtraInfo;
import obvatia.bl.delivery.Truck;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.Plant;
import obvatia.dal.plant.IPDEmployee;
import obvatia.dal.plant.IPDPlant;

/**
 * Routes linked to a main route: the link gives the main route's start date, plant, truck and
 * driver; a route that others are linked to is a main route; unlinking clears link and start date.
 */
class PDRouteExtraInfoTest {

	private static IPDRouteExtraInfo pd;

	private static long plant;

	@BeforeAll
	static void setUp() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDRouteExtraInfo.class);
		Plant created = new Plant();
		// The code takes a run-dependent suffix under 10^8, so it varies per run.
		created.setCode("RE" + System.nanoTime() % 100_000_000);
		// The id returned by create becomes the plant of every route below.
		plant = TestServer.inTransaction(null, () -> Main.getBean(IPDPlant.class).create(created));
	}

	private static Route route(Employee driver) throws Exception {
		Route route = new Route();
		// Run-dependent route number under 100000.
		route.setRouteNumber((int) (System.nanoTime() % 100_000));
		route.setDescription("Route");
		route.setPlant(new Plant(plant));
		// The truck key is plant + 100, which the first test expects back through the main route.
		route.setTruck(new Truck(plant + 100));
		route.setDriver(driver);
		TestServer.inTransaction(null, () -> Main.getBean(IPDRoute.class).create(route));
		return route;
	}

	private static Route linkedRoute(Route main) throws Exception {
		Route route = route(null);
		// The extra info is keyed by the linked route's own id and points to main.
		RouteExtraInfo info = new RouteExtraInfo(route.getID());
		info.setMainRoute(main);
		info.setMainRouteStartDate(Date.valueOf("2026-05-04"));
		TestServer.inTransaction(null, () -> pd.create(info));
		return route;
	}

	private static boolean isMainRoute(Route route) throws Exception {
		// A new route holding only the id, so isMainRoute reflects what
		// populateInfoAboutLinkToRoute reads, not state left from creating the route.
		Route probe = new Route(route.getID());
		TestServer.inTransaction(null, () -> {
			pd.populateInfoAboutLinkToRoute(probe);
			return null;
		});
		return probe.isMainRoute();
	}

	@Test
	void linkedRouteReadsItsMainRouteWithPlantTruckAndDriver() throws Exception {
		Employee driver = new Employee();
		driver.setEmployeeNumber(System.nanoTime() % 1_000_000);
		driver.setName("Driver");
		// The driver is stored first so the main route created next can refer to it.
		TestServer.inTransaction(null, () -> Main.getBean(IPDEmployee.class).create(driver));
		Route main = route(driver);
		Route linked = linkedRoute(main);

		RouteExtraInfo info = TestServer.inTransaction(null, () -> pd.getRouteExtraInfo(linked.getID()));
		assertEquals(main.getID(), info.getMainRoute().getID());
		assertEquals(Date.valueOf("2026-05-04"), info.getMainRouteStartDate());
		assertEquals(plant, info.getMainRoute().getPlant().getID());
		assertEquals(plant + 100, info.getMainRoute().getTruck().getID());
		// Driver number and name come back through the main route.
		assertEquals(driver.getEmployeeNumber(), info.getMainRoute().getDriver().getEmployeeNumber());
		assertEquals("Driver", info.getMainRoute().getDriver().getName());
		assertTrue(TestServer.inTransaction(null, () -> pd.existsRouteExtraInfo(linked.getID())));
		// The main route has no extra-info row of its own, so reading it gives null.
		assertNull(TestServer.inTransaction(null, () -> pd.getRouteExtraInfo(main.getID())));
	}

	@Test
	void aRouteIsMainRouteWhileAnotherIsLinkedToIt() throws Exception {
		Route main = route(null);
		Route linked = linkedRoute(main);
		assertTrue(isMainRoute(main));
		assertFalse(isMainRoute(linked));

		TestServer.inTransaction(null, () -> {
			pd.unlinkFromMainRoute(linked.getID());
			return null;
		});
		RouteExtraInfo info = TestServer.inTransaction(null, () -> pd.getRouteExtraInfo(linked.getID()));
		// The info is still returned after unlinking, but both link fields are cleared.
		assertNull(info.getMainRoute());
		assertNull(info.getMainRouteStartDate());
		// With no route linked any more, main is no longer a main route.
		assertFalse(isMainRoute(main));
	}
}
