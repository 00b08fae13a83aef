/*
 * Sets up, once for all tests, a fresh plant with a dummy session in English. It adds a DAY row
 * for yesterday's weekday, the plant's AUTOGENERATEROUTECONTROL setting with value 2, one route
 * driving on yesterday's weekday, and a lookup for that route a week before yesterday. The tests
 * then ask ProcessGenerateRouteControls to validate its settings, for this plant and for one
 * without the setting, and to execute. They check through the route control lookup and a direct
 * count which driving dates got controls. Every call runs in a TestServer transaction under a
 * plant's session.
 */
package obvatia.bl.billing;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.dal.delivery.IPDRoute;
import obvatia.util.ABSDateUtils;

/**
 * Generating missing route controls afterwards: off unless the plant's setting
 * AUTOGENERATEROUTECONTROL gives a number of working days; then one route control per route on
 * each of that many past days with routes, none twice.
 */
class ProcessGenerateRouteControlsTest {

	/**
	 * Yesterday's date; its weekday is the route's driving day, so yesterday, and the same weekday
	 * one and two weeks earlier, are days on which the route drives.
	 */
	private static final Date YESTERDAY = ABSDateUtils.getDatePlusDays(ABSDateUtils.getTruncSysdate(), -1);

	private static Plant plant;

	private static Session session;

	private static long routeID;

	@BeforeAll
	static void createRoute() throws Exception {
		TestServer.start();
		plant = new Plant(System.nanoTime());
		// A dummy session bound to the plant, so work done in its transactions runs for this
		// plant.
		session = Main.getBean(ServerSessionMgr.class).createDummySession(plant);
		Language english = new Language(1);
		english.setCode("en");
		session.updateCurrentLanguage(english);
		TestServer.inTransaction(session, () -> {
			int day = ABSDateUtils.getABSDayOfWeek(YESTERDAY);
			// Merges on DAY_ID, so the DAY row for yesterday's weekday is added once and rewritten
			// with the same values on later runs; DAY_ID and DAYNUMBER both take the weekday
			// number.
			execute("merge into DAY (DAY_ID, DAYNUMBER) key (DAY_ID) values (?, ?)", day, day);
			// Turns generation on for this plant only, with value 2 under the Billing group.
			execute("insert into SYSTEMSETTING (NAME, PLANT_ID, GROUPNAME, VALUE, TYPEOFVALUE, USEDASDEFAULT) values (?, ?, ?, ?, ?, ?)",
					"AUTOGENERATEROUTECONTROL", plant.getID(), "Billing", "2", "I", "N");
			Route route = new Route();
			// Derived from the nanosecond plant ID and kept below 100000, so it fits an int.
			route.setRouteNumber((int) (plant.getID() % 100000));
			route.setPlant(plant);
			route.setDrivingDay(new Day(day));
			routeID = Main.getBean(IPDRoute.class).create(route);
			// Looks up the route control a week before yesterday with true as the last argument,
			// where the tests pass false; the count of 1 checked for that date after the run is
			// what shows generation adds no second control beside it.
			return Main.getBean(IPDRouteControl.class).getRouteControlForRouteAndDate(routeID, ABSDateUtils.getDatePlusDays(YESTERDAY, -7), true);
		});
	}

	private static int routeControlCount(Date date) throws Exception {
		return TestServer.inTransaction(session, () -> {
			// Counts rows directly, so a second control for the same route and date would show as
			// 2.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select count(*) from ROUTECONTROL where ROUTE_ID = ? and DRIVINGDATE = ?")) {
				stmt.setLong(1, routeID);
				stmt.setDate(2, date);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getInt(1);
				}
			}
		});
	}

	private static ScheduledProcessLogFile log() throws Exception {
		// Each call builds a new log for the GenerateRouteControls process in the JVM's temporary
		// directory.
		return new ScheduledProcessLogFile("GenerateRouteControls", null, -1, 1, System.getProperty("java.io.tmpdir"));
	}

	@Test
	void generationIsOffWithoutTheSettingOfThePlant() throws Exception {
		PlantProcess process = new PlantProcess();
		process.setPlant(plant);
		ProcessGenerateRouteControls generator = Main.getBean(ProcessGenerateRouteControls.class);
		// validateSettings returns true here because this plant has the setting.
		assertTrue(TestServer.inTransaction(session, () -> generator.validateSettings(process, log())));

		// Plant ID + 1 has no AUTOGENERATEROUTECONTROL row, so validation must return false; its
		// session takes the first session's language, so the missing setting is the only
		// difference.
		Session otherPlant = Main.getBean(ServerSessionMgr.class).createDummySession(new Plant(plant.getID() + 1));
		otherPlant.updateCurrentLanguage(session.getCurrentLanguage());
		PlantProcess other = new PlantProcess();
		other.setPlant(new Plant(plant.getID() + 1));
		assertFalse(TestServer.inTransaction(otherPlant, () -> generator.validateSettings(other, log())));
	}

	@Test
	void routeControlsAreAddedForTheLastWorkingDaysOnly() throws Exception {
		PlantProcess process = new PlantProcess();
		process.setPlant(plant);
		TestServer.inTransaction(session, () -> {
			// Runs generation once for the plant; with value 2 and a route on one weekday only,
			// the last two days with routes are yesterday and a week before yesterday.
			Main.getBean(ProcessGenerateRouteControls.class).execute(process, log());
			return null;
		});
		IPDRouteControl pd = Main.getBean(IPDRouteControl.class);
		assertNotNull(TestServer.inTransaction(session, () -> pd.getRouteControlForRouteAndDate(routeID, YESTERDAY, false)));
		// Two weeks before yesterday lies beyond those 2 days with routes, so no control is made
		// there.
		assertNull(TestServer.inTransaction(session, () -> pd.getRouteControlForRouteAndDate(routeID, ABSDateUtils.getDatePlusDays(YESTERDAY, -14), false)));
		assertEquals(1, routeControlCount(YESTERDAY));
		// The control looked up in setup on this date is not doubled.
		assertEquals(1, routeControlCount(ABSDateUtils.getDatePlusDays(YESTERDAY, -7)));
	}
}
