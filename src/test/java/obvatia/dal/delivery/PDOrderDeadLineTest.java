/*
 * Creates two order deadlines for one plant before all tests, then asks the bean for the deadline
 * of a delivery date and whether an order date is accepted with some grace minutes. The expected
 * values imply days numbered from Monday as 1. Delivery day 5, Friday, has its deadline on day 3,
 * Wednesday, at 10:30. Delivery day 2, Tuesday, has day 5, Friday, at 16:00. Monday has none.
 */
package obvatia.dal.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Day;
import obvatia.bl.delivery.OrderDeadLine;
import obvatia.bl.plant.Plant;

/**
 * Order deadlines of a plant per delivery weekday: the deadline falls on the order weekday before
 * the delivery (in the week before when that weekday comes later), at the deadline's time; an
 * order is refused after it, grace minutes extend it, and a day without a deadline takes orders.
 */
class PDOrderDeadLineTest {

	private static final Date FRIDAY = Date.valueOf("2026-04-17");

	private static final Date TUESDAY = Date.valueOf("2026-04-14");

	private static IPDOrderDeadLine pd;

	private static long plant;

	@BeforeAll
	static void setUp() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDOrderDeadLine.class);
		// Run-dependent plant key; the deadlines read back are the two created here for it.
		plant = System.nanoTime();
		deadline(5, 3, "10:30:00");
		deadline(2, 5, "16:00:00");
	}

	private static void deadline(int deliveryDay, int orderDay, String time) throws Exception {
		OrderDeadLine deadLine = new OrderDeadLine();
		deadLine.setPlant(new Plant(plant));
		deadLine.setDeliveryDay(new Day(deliveryDay));
		deadLine.setOrderDay(new Day(orderDay));
		deadLine.setDeadLine(Time.valueOf(time));
		TestServer.inTransaction(null, () -> pd.create(deadLine));
	}

	private static boolean accepted(Date delivery, String orderDate, int graceMinutes) throws Exception {
		return TestServer.inTransaction(null, () -> pd.checkDeadLine(delivery, Date.valueOf(orderDate), plant, graceMinutes));
	}

	@Test
	void deadlineIsOnTheOrderDayOfTheDeliveryWeek() throws Exception {
		// The Friday delivery's deadline is the Wednesday two days earlier, at 10:30.
		assertEquals(Timestamp.valueOf("2026-04-15 10:30:00"), TestServer.inTransaction(null, () -> pd.getOrderDeadLine(plant, FRIDAY)));
	}

	@Test
	void anOrderDayLaterInTheWeekFallsInTheWeekBefore() throws Exception {
		// Order day 5 comes after Tuesday in the week, so the deadline is the Friday four days
		// before, at 16:00.
		assertEquals(Timestamp.valueOf("2026-04-10 16:00:00"), TestServer.inTransaction(null, () -> pd.getOrderDeadLine(plant, TUESDAY)));
	}

	@Test
	void ordersAreRefusedAfterTheDeadlineDay() throws Exception {
		// A Tuesday order precedes the Wednesday deadline and is accepted; a Thursday order is
		// refused. For the Tuesday delivery, a Saturday order comes after the preceding Friday's
		// deadline.
		assertTrue(accepted(FRIDAY, "2026-04-14", 0));
		assertFalse(accepted(FRIDAY, "2026-04-16", 0));
		assertFalse(accepted(TUESDAY, "2026-04-11", 0));
	}

	@Test
	void graceMinutesExtendTheDeadline() throws Exception {
		// Twelve hours move the Wednesday 10:30 deadline only to 22:30, short of the Thursday
		// order; two days move it to Friday 10:30, past Thursday.
		assertFalse(accepted(FRIDAY, "2026-04-16", 12 * 60));
		assertTrue(accepted(FRIDAY, "2026-04-16", 2 * 24 * 60));
	}

	@Test
	void aDeliveryDayWithoutDeadlineTakesEveryOrder() throws Exception {
		Date monday = Date.valueOf("2026-04-13");
		// Monday has no deadline, so the result is null, and even an order dated a week after the
		// delivery is accepted.
		assertNull(TestServer.inTransaction(null, () -> pd.getOrderDeadLine(plant, monday)));
		assertTrue(accepted(monday, "2026-04-20", 0));
	}
}
