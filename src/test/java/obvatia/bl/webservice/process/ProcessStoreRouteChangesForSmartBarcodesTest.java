/*
 * Runs the smart-barcode route-change process for a new plant and checks the history rows and log
 * text it leaves behind. start registers a database alias so that the process's route-stop code
 * function resolves to routeStopCode. plantWithCustomers builds a plant with its log setting and a
 * business unit, then adds one customer on one stop and another on two stops, using customer and
 * stop. run executes the process in a dummy session of that plant and returns the log file's text,
 * and history reads a customer's history rows in id order. The second test runs the process three
 * times on one fixture, so each run sees the rows left by the earlier ones.
 */
package obvatia.bl.webservice.process;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ContextScheduleProcessLog;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;

/**
 * The smart-barcode characters of the customers of a plant: route number, stop character and sort
 * sequence stored once per customer, a customer on two stops rejected, an unchanged code left alone
 * and a changed one replacing the active row.
 */
public class ProcessStoreRouteChangesForSmartBarcodesTest {

	/**
	 * Supplies the ids for every row this class inserts. It starts at 8,000,000,000 plus the
	 * nanosecond clock modulo a billion, so each run gets a different block; for example,
	 * 8,123,456,789 gives 8,123,456,790 at the first increment.
	 */
	private static long next = 8_000_000_000L + System.nanoTime() % 1_000_000_000L;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		// IF NOT EXISTS keeps a second registration in the same database from failing. The alias
		// names this class's public static routeStopCode by its full name.
		sql("CREATE ALIAS IF NOT EXISTS GETROUTESTOPCODE FOR \"" + ProcessStoreRouteChangesForSmartBarcodesTest.class.getName() + ".routeStopCode\"");
	}

	/** Stands in for the database function that the test database lacks. */
	public static String routeStopCode(long routeStopID) {
		// The ID is ignored, so every route stop yields the same three characters.
		return "RSX";
	}

	private static long customer(long plant, long businessUnit) throws Exception {
		// One id serves as customer key, customer number and delivery-day key. The name "Customer
		// <id>" is the text the log's rejection lines are matched against.
		long id = ++next;
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME, DEFAULTBUSINESSUNIT_ID) values (?, ?, ?, ?)", id, id, "Customer " + id, businessUnit);
		sql("insert into CUSTOMERDELIVERYDAY (CUSTOMERDELIVERYDAY_ID, CUSTOMER_ID, DAY_ID, TYPEOFMERCHADISE) values (?, ?, 1, 2)", id, id);
		return id;
	}

	private static long stop(long plant, long customer, int routeNumber, int sortSequence) throws Exception {
		// Each stop gets a route of its own, and the route id is reused as the route-stop id.
		long route = ++next;
		sql("insert into ROUTE (ROUTE_ID, ROUTENUMBER, ROUTECODE, PLANT_ID) values (?, ?, 'R', ?)", route, routeNumber, plant);
		sql("insert into ROUTESTOP (ROUTESTOP_ID, ROUTE_ID, CUSTOMER_ID, SORTSEQUENCE, DATEINACTIVE) values (?, ?, ?, ?, DATE '2099-12-31')", route, route,
				customer, sortSequence);
		return route;
	}

	private static String run(long plant) throws Exception {
		// A new temporary folder per run keeps each run's log file apart. The path given to the
		// context ends in a separator.
		File folder = Files.createTempDirectory("sbc").toFile();
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(new Plant(plant));
		ContextScheduleProcessLog context = new ContextScheduleProcessLog("StoreRouteChangesForSmartBarcodes", "20260101_10h00", "", -1,
				folder.getPath() + File.separator, session, new Plant(plant), "", true, null);
		return TestServer.inTransaction(session, () -> {
			ScheduledProcessLogFile log = new ScheduledProcessLogFile(context);
			Main.getBean(ProcessStoreRouteChangesForSmartBarcodes.class).execute(new PlantProcess(), log);
			// The log is ended before its file is read back, and the file's text becomes the
			// method's result.
			log.end();
			return Files.readString(new File(log.getLogFileName()).toPath());
		});
	}

	private static List<String> history(long customer) throws Exception {
		return TestServer.inTransaction(null, () -> {
			List<String> rows = new ArrayList<>();
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select FIRSTFIVECHAROFSMARTBARCODE, INACTIVEDATE"
					+ " from CUSTOMERSBCHISTORY where CUSTOMER_ID = ? order by CUSTOMERSBCHISTORY_ID")) {
				stmt.setLong(1, customer);
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						// Each row becomes its first five characters plus " active" or "
						// inactive", depending on whether INACTIVEDATE is null. For route 7 and
						// sort sequence 4, the result is a code beginning with 07 and ending with
						// 04, followed by " active".
						rows.add(rs.getString(1) + (rs.getDate(2) == null ? " active" : " inactive"));
					}
				}
			}
			return rows;
		});
	}

	private static long[] plantWithCustomers() throws Exception {
		long plant = plant();
		setting(plant, "PROCESSLOGDESTINATION", "Misc", "I", "1", "1", null);
		long businessUnit = ++next;
		// The code keeps the id's last seven digits; for example, id 8,123,456,800 gives B3456800.
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", businessUnit, "B" + businessUnit % 10_000_000L, plant);
		long single = customer(plant, businessUnit);
		stop(plant, single, 7, 4);
		// This customer sits on routes 12 and 13, the case the process rejects.
		long twice = customer(plant, businessUnit);
		stop(plant, twice, 12, 15);
		stop(plant, twice, 13, 16);
		return new long[] { plant, single, twice };
	}

	@Test
	void eachCustomerOnOneStopGetsItsCodeAndACustomerOnTwoStopsIsRejected() throws Exception {
		long[] fixture = plantWithCustomers();
		long single = fixture[1];
		long twice = fixture[2];

		String log = run(fixture[0]);
		// substring(0, 5) strips the active suffix, leaving the bare code that the later
		// assertions compare against.
		String code = history(single).get(0).substring(0, 5);
		assertTrue(code.startsWith("07") && code.endsWith("04"), code);
		assertEquals(List.of(code + " active"), history(single));
		assertEquals(List.of(), history(twice));
		assertTrue(log.contains("Record added or updated " + single), log);
		// The log has one rejection line per stop, each ending in that stop's route number.
		assertTrue(log.contains("Customer rejected " + twice + " Customer " + twice + " 12"), log);
		assertTrue(log.contains("Customer rejected " + twice + " Customer " + twice + " 13"), log);
	}

	@Test
	void anUnchangedCodeIsLeftAloneAndAChangedOneReplacesTheActiveRow() throws Exception {
		long[] fixture = plantWithCustomers();
		long single = fixture[1];
		run(fixture[0]);
		String code = history(single).get(0).substring(0, 5);

		// A second run on unchanged stops reports that it stored nothing and leaves the single
		// active row as it was.
		assertTrue(run(fixture[0]).contains("No records update or inserted"));
		assertEquals(List.of(code + " active"), history(single));

		// Only the sort sequence changes, from 4 to 21, so the first three characters of the code
		// stay the same. The next run marks the old row inactive and adds the first three
		// characters followed by "21" as the active row.
		sql("update ROUTESTOP set SORTSEQUENCE = 21 where CUSTOMER_ID = ?", single);
		run(fixture[0]);
		assertEquals(List.of(code + " inactive", code.substring(0, 3) + "21 active"), history(single));
	}
}
