/*
 * Creates one plant and one route whose driving day is the weekday of a fixed date. Each test then
 * works on route controls fetched through the route control bean and the start-my-day bean. Each
 * test uses a date 0, 7, 14, 21 or 28 days after that fixed date, so each one gets its own route
 * control on the same weekday and no test sees another's data.
 */
package obvatia.dal.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.RouteControlAD;
import obvatia.bl.customer.Day;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.Plant;
import obvatia.dal.delivery.IPDRoute;
import obvatia.dal.plant.IPDPlant;
import obvatia.dto.unf.StartMyDayDTO;
import obvatia.util.ABSDateUtils;

/**
 * Route controls: one per route and driving date (created on demand in the plant of the route), the
 * settled status, and the driver's start-my-day record (sign-on, notes that reset the review, the
 * review mark, lookup by plant code, route number and date).
 */
class RouteControlTest {

	/**
	 * Every date used is this date plus a whole number of weeks, so every date falls on the
	 * route's driving day.
	 */
	private static final Date DRIVING_DATE = Date.valueOf("2026-05-06");

	private static IPDRouteControl pd;

	/**
	 * This bean is fetched by its concrete class rather than through an interface.
	 */
	private static PDRouteControlAD pdAD;

	private static Plant plant;

	private static Route route;

	@BeforeAll
	static void createRoute() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDRouteControl.class);
		pdAD = Main.getBean(PDRouteControlAD.class);
		plant = new Plant();
		// nanoTime mod one billion keeps the plant code unique between runs. The route number
		// below is drawn from nanoTime in the same way.
		plant.setCode("RC" + System.nanoTime() % 1_000_000_000L);
		route = new Route();
		route.setRouteNumber((int) (System.nanoTime() % 100000));
		route.setPlant(plant);
		route.setDrivingDay(new Day(ABSDateUtils.getABSDayOfWeek(DRIVING_DATE)));
		// The plant is created first so that the route, which references it, is stored with the
		// plant's ID.
		TestServer.inTransaction(null, () -> {
			Main.getBean(IPDPlant.class).create(plant);
			return Main.getBean(IPDRoute.class).create(route);
		});
	}

	/**
	 * With forceCreate false this only looks up, and returns null when no control exists. With
	 * true it returns the existing control or creates one.
	 */
	private static RouteControl routeControl(Date date, boolean forceCreate) throws Exception {
		return TestServer.inTransaction(null, () -> pd.getRouteControlForRouteAndDate(route.getID(), date, forceCreate));
	}

	private static RouteControlAD startMyDay(long routeControlID) throws Exception {
		return TestServer.inTransaction(null, () -> pdAD.getStartMyDayInfo(routeControlID));
	}

	@Test
	void aRouteControlIsCreatedOnDemandOncePerRouteAndDate() throws Exception {
		Date date = ABSDateUtils.getDatePlusDays(DRIVING_DATE, 7);
		// Before any forced call there is no control for this date.
		assertNull(routeControl(date, false));
		RouteControl created = routeControl(date, true);
		assertEquals(plant.getID(), created.getPlant().getID());
		assertEquals(date, created.getOriginalDrivingDate());
		// A second forced call returns the same control, so only one exists per route and date.
		assertEquals(created.getID(), routeControl(date, true).getID());
		assertEquals(created.getID(), routeControl(date, false).getID());
	}

	@Test
	void onlyTheSettledStatusCountsAsAlreadySettled() throws Exception {
		List<Long> ids = List.of(routeControl(ABSDateUtils.getDatePlusDays(DRIVING_DATE, 14), true).getID());
		TestServer.inTransaction(null, () -> {
			// Status 2 leaves existRoutesAlreadySettled false; status 3 makes it true.
			pd.updateSettlementStatus(ids, 2);
			return null;
		});
		assertFalse(TestServer.inTransaction(null, () -> pd.existRoutesAlreadySettled(ids)));
		TestServer.inTransaction(null, () -> {
			pd.updateSettlementStatus(ids, 3);
			return null;
		});
		assertTrue(TestServer.inTransaction(null, () -> pd.existRoutesAlreadySettled(ids)));
	}

	@Test
	void signOnIsKeptOncePerRouteControlAndTheLatestWins() throws Exception {
		long id = routeControl(ABSDateUtils.getDatePlusDays(DRIVING_DATE, 21), true).getID();
		Timestamp later = Timestamp.valueOf("2026-05-27 06:30:00");
		TestServer.inTransaction(null, () -> {
			pdAD.writeStartMyDayData(id, "driver1", Timestamp.valueOf("2026-05-27 06:00:00"));
			pdAD.writeStartMyDayData(id, "driver2", later);
			// Writing for an ID that has no route control leaves nothing readable, as the null
			// lookup below shows.
			pdAD.writeStartMyDayData(id + 1_000_000, "nobody", later);
			return null;
		});
		// Two writes for the same control leave one record holding the second user and timestamp.
		RouteControlAD ad = startMyDay(id);
		assertEquals("driver2", ad.getAdUsername());
		assertEquals(later, ad.getAdTimestamp());
		assertNull(startMyDay(id + 1_000_000));
	}

	@Test
	void notesResetTheReviewOnlyWhenAsked() throws Exception {
		long id = routeControl(ABSDateUtils.getDatePlusDays(DRIVING_DATE, 28), true).getID();
		TestServer.inTransaction(null, () -> {
			// The review mark is set first. Saving notes with false keeps the mark, while saving
			// with true clears it.
			pdAD.markStartMyDayReviewed(id, true);
			pdAD.saveStartMyDayNotes(id, "flat tyre", false);
			return null;
		});
		assertTrue(startMyDay(id).isReview());
		TestServer.inTransaction(null, () -> {
			pdAD.saveStartMyDayNotes(id, "tyre changed", true);
			return null;
		});
		RouteControlAD ad = startMyDay(id);
		assertEquals("tyre changed", ad.getNotes());
		assertFalse(ad.isReview());
	}

	@Test
	void startMyDayFindsTheRouteControlByPlantCodeRouteNumberAndDate() throws Exception {
		// The undisplaced date is used here. The LocalDate in the lookup below is the same day,
		// and the lookup goes by plant code and route number rather than by ID.
		long id = routeControl(DRIVING_DATE, true).getID();
		TestServer.inTransaction(null, () -> {
			pdAD.markStartMyDayReviewed(id, true);
			return null;
		});
		StartMyDayDTO dto = TestServer.inTransaction(null,
				() -> pdAD.getRouteControlForStartMyDay(plant.getCode(), route.getRouteNumber(), LocalDate.of(2026, 5, 6)));
		assertNotNull(dto);
		assertEquals(id, dto.getRouteControlId());
		assertTrue(dto.isReview());
	}
}
