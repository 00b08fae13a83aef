/*
 * Checks the accounting period bean: whether periods exist, which years and periods are defined,
 * and the start and end date of a period of a year, with null or empty results for undefined ones.
 * Two periods of a random year are inserted in a transaction and read back inside it.
 */
package obvatia.dal.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.Transaction;

/** Accounting periods: start and end date of a period of a year, the periods and years defined. */
class PeriodTest {

	@Test
	void periodDatesAreThoseOfTheYearAndPeriodAsked() throws Exception {
		TestServer.start();
		IPDPeriod pd = Main.getBean(IPDPeriod.class);
		// nextInt's upper bound is exclusive, so the year lies between 3000 and 9998, which makes
		// reuse of a year already in PERIOD unlikely.
		int year = ThreadLocalRandom.current().nextInt(3000, 9999);
		TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("insert into PERIOD (YEAR, PERIOD, STARTDATE, ENDDATE) values (?, ?, ?, ?)")) {
				for (int period = 1; period <= 2; period++) {
					stmt.setInt(1, year);
					stmt.setInt(2, period);
					stmt.setDate(3, Date.valueOf(String.format("%d-%02d-01", year, period)));
					// Period 1 runs from the 1st to the 31st of January, period 2 from the 1st to
					// the 28th of February; e.g. year 4000 gives 4000-02-01 to 4000-02-28.
					stmt.setDate(4, Date.valueOf(String.format("%d-%02d-%02d", year, period, period == 1 ? 31 : 28)));
					stmt.executeUpdate();
				}
			}
			assertTrue(pd.arePeriodsDefined());
			assertTrue(pd.getPeriodYears().contains(year));
			// Sorted before comparing, so the order the bean returns does not matter.
			assertEquals(List.of(1, 2), pd.getPeriodsForYear(year).stream().sorted().toList());
			assertEquals(Date.valueOf(year + "-02-01"), pd.getPeriodStartDate(year, 2));
			assertEquals(Date.valueOf(year + "-01-31"), pd.getPeriodEndDate(year, 1));
			// An undefined period of a defined year gives null for its dates.
			assertNull(pd.getPeriodEndDate(year, 3));
			assertNull(pd.getPeriodStartDate(year + 1, 1));
			assertTrue(pd.getPeriodsForYear(year + 1).isEmpty());
			return null;
		});
	}
}
