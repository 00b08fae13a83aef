/*
 * Checks PDPackingStatus against rows inserted for one plant and business unit, with a session
 * built for them through ServerSessionMgr. It covers the five-day delivery summary with its note
 * counts and deadline flag, the summary for a session without a workstation, and a customer's
 * notes on a route, per stop or for all stops. Each test starts TestServer itself and derives from
 * System.nanoTime one ID that nearly every inserted row uses.
 */
package obvatia.dal.delivery;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.rest.entities.packingstatus.PackingStatusCustomerRouteDetails;
import obvatia.rest.entities.packingstatus.PackingStatusDeliveryDay;
import obvatia.rest.entities.packingstatus.PackingStatusNotes;
import obvatia.util.ABSDateUtils;

/**
 * The delivery days of the packing status, whose given SQL does Oracle's date arithmetic: five
 * days from today (TRUNC(? + ROWNUM - 1) over CONNECT BY ROWNUM), a route's packing deadline on the
 * packing weekday before its driving date (date minus date plus date minus days), the plant's local
 * time (? - TIMEZONEHRSDIFF); a deadline passed with notes still open is flagged 2.
 */
class PDPackingStatusTest {

	@Test
	void deliveryDaysCountTheNotesAndFlagAPassedDeadline() throws Exception {
		TestServer.start();
		// The modulo limits the ID to at most twelve digits, and the modulo 100,000 in the codes
		// keeps them to at most five digits after their letter.
		long id = System.nanoTime() % 1_000_000_000_000L;
		LocalDate today = LocalDate.now();
		Date tomorrow = Date.valueOf(today.plusDays(1));
		TestServer.inTransaction(null, () -> {
			execute("insert into PLANT (PLANT_ID, CODE, TIMEZONEHRSDIFF) values (?, ?, 0)", id, "P" + id % 100_000);
			execute("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", id, "B" + id % 100_000, id);
			execute("insert into ROUTE (ROUTE_ID, ROUTENUMBER, DESCRIPTION) values (?, 7, 'North')", id);
			// The route drives tomorrow, and its packing weekday is today's ISO weekday, 1 for
			// Monday to 7 for Sunday. Its deadline lies long in the past, so it has passed while
			// notes are still open.
			execute("insert into ROUTECONTROL (ROUTECONTROL_ID, ROUTE_ID, PLANT_ID, DRIVINGDATE, PACKINGDAY_ID, PACKINGDEADLINE) values (?, ?, ?, ?, ?, ?)", id, id, id,
					tomorrow, today.getDayOfWeek().getValue(), Timestamp.valueOf("2020-01-01 00:00:01"));
			// The day name is stored for tomorrow's weekday in the language with ID id, which the
			// session uses below; the other days have no name and show null.
			execute("insert into DAY_DESC (DAY_ID, LANGUAGE_ID, DESCRIPTION) values (?, ?, 'Tomorrow')", today.plusDays(1).getDayOfWeek().getValue(), id);
			for (String code : new String[] { "10", "30" }) {
				// Adding code.charAt(0) to a long adds the char's numeric value, so the IDs are id
				// + 49 for '1' and id + 51 for '3', both distinct from id itself.
				execute("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) values (?, ?, ?)", id + code.charAt(0), "T" + id % 100_000, code);
				execute("insert into PACKINGNOTE (PACKINGNOTE_ID, STATUS_ID, PROCESSBUSINESSUNIT_ID, ROUTECONTROL_ID, DELIVERYDATE) values (?, ?, ?, ?, ?)",
						id + code.charAt(0), id + code.charAt(0), id, id, tomorrow);
			}
			// A third note has no route control, is delivered the day after tomorrow, and reuses
			// the status with code 10. Its production date of today does not put it on today's
			// line.
			execute("insert into PACKINGNOTE (PACKINGNOTE_ID, STATUS_ID, PROCESSBUSINESSUNIT_ID, DELIVERYDATE, PRODUCTIONDATE) values (?, ?, ?, ?, ?)", id, id + '1', id,
					Date.valueOf(today.plusDays(2)), Date.valueOf(today));
			return null;
		});
		BusinessUnit bu = new BusinessUnit(id);
		bu.setPlant(new Plant(id));
		// The dummy session gets the business unit, the language that holds the day name, and a
		// workstation, all carrying the same id as the rows.
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(bu.getPlant());
		session.updateBusinessUnit(bu);
		session.updateCurrentLanguage(new Language(id));
		Workstation workstation = new Workstation(id);
		workstation.setDelNoteAllPlantDepartments(1);
		session.setWorkstation(workstation);

		List<PackingStatusDeliveryDay> days = TestServer.inTransaction(session, () -> Main.getBean(PDPackingStatus.class).getDeliveryDaysSummary());

		assertEquals(5, days.size());
		for (int i = 0; i < 5; i++) {
			PackingStatusDeliveryDay day = days.get(i);
			assertEquals(ABSDateUtils.fromDateToLong(Date.valueOf(today.plusDays(i))), day.getDeliveryDate());
			// Day 1 holds the route's two notes with one complete, so 1/2 gives 50.0 percent and
			// the passed deadline gives flag 2. Day 2 holds the single note without a route, none
			// complete, with flag 0. Days 0, 3 and 4 have no notes and report -1 throughout, with
			// no name.
			String expected = i == 1 ? "Tomorrow 1/2 50.0 2" : i == 2 ? "null 0/1 0.0 0" : "null -1/-1 -1.0 -1";
			assertEquals(expected, day.getDayName() + " " + day.getCompletedNotes() + "/" + day.getTotalNotes() + " " + day.getPercentage() + " " + day.getDeadlineFlag());
		}
	}

	@Test
	void aSessionWithoutWorkstationGetsTheDeliveryDaysOfAllDepartments() throws Exception {
		TestServer.start();
		long id = System.nanoTime() % 1_000_000_000_000L;
		TestServer.inTransaction(null, () -> {
			execute("insert into PLANT (PLANT_ID, CODE, TIMEZONEHRSDIFF) values (?, ?, 0)", id, "P" + id % 100_000);
			execute("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", id, "B" + id % 100_000, id);
			return null;
		});
		BusinessUnit bu = new BusinessUnit(id);
		bu.setPlant(new Plant(id));
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(bu.getPlant());
		session.updateBusinessUnit(bu);
		session.updateCurrentLanguage(new Language(id));

		// Only the plant and business unit exist and no workstation is set, yet the summary must
		// still hold five days.
		assertEquals(5, TestServer.inTransaction(session, () -> Main.getBean(PDPackingStatus.class).getDeliveryDaysSummary()).size());
	}

	/**
	 * A route with three notes of one customer, note 1 at stop 1 and notes 2 and 3 at stop 2, and a
	 * session in its business unit.
	 */
	private static Session customerAtTwoStops(long id) throws Exception {
		TestServer.start();
		TestServer.inTransaction(null, () -> {
			execute("insert into PLANT (PLANT_ID, CODE, TIMEZONEHRSDIFF) values (?, ?, 0)", id, "P" + id % 100_000);
			execute("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", id, "B" + id % 100_000, id);
			// Route control, status, customer, department and distribution point all take the ID
			// id, so the DAO arguments below can pass id for any of them.
			execute("insert into ROUTECONTROL (ROUTECONTROL_ID, ROUTE_ID, PLANT_ID, DRIVINGDATE) values (?, ?, ?, ?)", id, id, id, Date.valueOf("2026-06-01"));
			execute("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) values (?, ?, '10')", id, "T" + id % 100_000);
			execute("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME) values (?, ?, 'Stops')", id, id);
			execute("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, 1)", id, id);
			execute("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER) values (?, ?, 1)", id, id);
			for (int note = 1; note <= 3; note++) {
				// Notes id + 1 to id + 3 carry note numbers 1 to 3; note 1 is at stop 1 and the
				// other two at stop 2.
				execute("insert into PACKINGNOTE (PACKINGNOTE_ID, NOTENUMBER, STATUS_ID, PROCESSBUSINESSUNIT_ID, ROUTECONTROL_ID, DISTRIBUTIONPOINT_ID, STOPNUMBER) values (?, ?, ?, ?, ?, ?, ?)",
						id + note, note, id, id, id, id, note == 1 ? 1 : 2);
			}
			return null;
		});
		BusinessUnit bu = new BusinessUnit(id);
		bu.setPlant(new Plant(id));
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(bu.getPlant());
		session.updateBusinessUnit(bu);
		session.updateCurrentLanguage(new Language(id));
		Workstation workstation = new Workstation(id);
		workstation.setDelNoteAllPlantDepartments(1);
		session.setWorkstation(workstation);
		return session;
	}

	@Test
	void aCustomerAtOneStopOfARouteCountsOnlyTheNotesOfThatStop() throws Exception {
		long id = System.nanoTime() % 1_000_000_000_000L;
		Session session = customerAtTwoStops(id);

		PackingStatusCustomerRouteDetails details = TestServer.inTransaction(session,
				() -> Main.getBean(PDPackingStatus.class).getPackingStatusForCustomer(null, id, id, 2));
		assertEquals("2 2", details.getStopNumber() + " " + details.getTotalNotes());
	}

	@Test
	void theNotesOfACustomerOnARouteAreThoseOfItsStopOrOfAllItsStops() throws Exception {
		long id = System.nanoTime() % 1_000_000_000_000L;
		Session session = customerAtTwoStops(id);

		// Stop -1 takes all of the customer's stops on the route and must give all three notes.
		for (int stop : new int[] { 2, -1 }) {
			List<PackingStatusNotes> notes = TestServer.inTransaction(session,
					() -> Main.getBean(PDPackingStatus.class).getNotesForCustomerAttachedToRouteControl(id, id, stop, 1));
			StringBuilder found = new StringBuilder();
			// The notes are sorted by note number before being joined as number@stop, so the DAO's
			// row order does not matter.
			notes.stream().sorted((a, b) -> Long.compare(a.getNoteNumber(), b.getNoteNumber()))
					.forEach(note -> found.append(note.getNoteNumber()).append('@').append(note.getStopNumber()).append(' '));
			assertEquals(stop == 2 ? "2@2 3@2 " : "1@1 2@2 3@2 ", found.toString());
		}
	}
}
