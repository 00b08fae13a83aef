/*
 * Creates three routes before any test runs: two for a fresh plant, driving on today's and
 * tomorrow's weekdays, and one for the next plant ID, driving on today's. It then runs the route
 * control fill once for the fresh plant. The tests read the results back through the route control
 * lookup or a direct count on ROUTECONTROL, each in its own transaction. The third test runs the
 * fill a second time for the same plant; it is expected to add nothing, so the counts the other
 * tests check hold in whatever order the tests run.
 */
package obvatia.bl.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.customer.Day;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.Plant;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.dal.delivery.IPDRoute;
import obvatia.util.ABSDateUtils;

/**
 * The scheduled filling of the route controls: one per route of the process's plant on each of its
 * driving days in the coming week, none for other plants, none twice; the process status it ends in.
 */
class ProcessFillRouteStatusControlTest {

	/**
	 * Today's date from getTruncSysdate; its weekday decides the driving day of todayRoute and of
	 * the other plant's route.
	 */
	private static final Date TODAY = ABSDateUtils.getTruncSysdate();

	private static final Date TOMORROW = ABSDateUtils.getDatePlusDays(TODAY, 1);

	private static long plantID;

	private static long todayRoute;

	private static long tomorrowRoute;

	private static long otherPlantRoute;

	@BeforeAll
	static void fillRouteControls() throws Exception {
		// A nanosecond clock value as plant ID makes it unlikely that an earlier run used the same
		// plant; plantID + 1 then serves as the other plant.
		plantID = System.nanoTime();
		TestServer.inTransaction(null, () -> {
			todayRoute = route(plantID, TODAY);
			tomorrowRoute = route(plantID, TOMORROW);
			// Same weekday as todayRoute but the neighbouring plant ID, so the fill for plantID
			// must skip it.
			otherPlantRoute = route(plantID + 1, TODAY);
			return null;
		});
		PlantProcess process = new PlantProcess();
		process.setPlant(new Plant(plantID));
		process.setProcessedByAppSrv(new ApplicationServer(1));
		// The fill runs in its own transaction after the one that created the routes, so it works
		// on all three.
		fill(process);
	}

	private static long route(long plant, Date drivingDate) throws Exception {
		Route route = new Route();
		// The remainder keeps the route number below 100000, so the cast to int cannot overflow.
		route.setRouteNumber((int) (System.nanoTime() % 100000));
		route.setPlant(new Plant(plant));
		// The driving day is the weekday number of the given date, so the route drives on that
		// date's weekday.
		route.setDrivingDay(new Day(ABSDateUtils.getABSDayOfWeek(drivingDate)));
		return Main.getBean(IPDRoute.class).create(route);
	}

	private static void fill(PlantProcess plantProcess) throws Exception {
		TestServer.inTransaction(null, () -> {
			Main.getBean(ProcessFillRouteStatusControl.class).callFillRouteStatusControl(plantProcess);
			return null;
		});
	}

	private static RouteControl routeControl(long routeID, Date drivingDate) throws Exception {
		// Returns null when no route control exists for that route and date, which the assertNull
		// checks rely on.
		return TestServer.inTransaction(null, () -> Main.getBean(IPDRouteControl.class).getRouteControlForRouteAndDate(routeID, drivingDate, false));
	}

	private static int routeControlCount(long routeID) throws Exception {
		return TestServer.inTransaction(null, () -> {
			// Counts rows directly, so a second control for the same route would show as a count
			// above 1.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select count(*) from ROUTECONTROL where ROUTE_ID = ?")) {
				stmt.setLong(1, routeID);
				try (ResultSet rs = stmt.executeQuery()) {
					// count(*) always yields exactly one row, so next() needs no check.
					rs.next();
					return rs.getInt(1);
				}
			}
		});
	}

	@Test
	void eachRouteOfThePlantGetsARouteControlOnItsDrivingDayOfTheComingWeek() throws Exception {
		RouteControl today = routeControl(todayRoute, TODAY);
		assertNotNull(today);
		// The control belongs to the process's plant and starts with settlement status 0.
		assertEquals(plantID, today.getPlant().getID());
		assertEquals(0, today.getSettlementStatus());
		assertNotNull(routeControl(tomorrowRoute, TOMORROW));
		// tomorrowRoute drives only on tomorrow's weekday, so it must have no control today.
		assertNull(routeControl(tomorrowRoute, TODAY));
		// Exactly one row for todayRoute, although the fill covers a whole week.
		assertEquals(1, routeControlCount(todayRoute));
	}

	@Test
	void routesOfOtherPlantsAreLeftAlone() throws Exception {
		// This route also drives today, yet it gets no control because the process covered only
		// plantID.
		assertEquals(0, routeControlCount(otherPlantRoute));
	}

	@Test
	void aSecondRunCreatesNoSecondRouteControlAndEndsTheProcess() throws Exception {
		// A new process object for the same plant, so the status and server checked below come
		// from this run only.
		PlantProcess again = new PlantProcess();
		again.setPlant(new Plant(plantID));
		again.setProcessedByAppSrv(new ApplicationServer(1));
		fill(again);
		// Both counts stay at one: the second run finds the existing controls and adds none.
		assertEquals(1, routeControlCount(todayRoute));
		assertEquals(1, routeControlCount(tomorrowRoute));
		// The process ends with status 2 and no processing application server.
		assertEquals(2, again.getStatus());
		assertNull(again.getProcessedByAppSrv());
	}
}
