/*
 * Each case builds a plant process with a frequency and a scheduled time, asks for the next
 * scheduled time after a fixed now, and compares the answer with an exact timestamp.
 */
package obvatia.bl.applicationaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

/**
 * The next scheduled time of a plant process by its frequency: minutes, days, weeks, months or
 * none, the first one after now, keeping the day of month of the scheduled time.
 */
class PlantProcessTest {

	private static Timestamp next(int frequency, String scheduled, String now) {
		PlantProcess plantProcess = new PlantProcess(1);
		plantProcess.setFrequency(frequency);
		plantProcess.setScheduledDateTime(Timestamp.valueOf(scheduled));
		// Now is passed in as epoch milliseconds, so the results never depend on the real clock.
		return plantProcess.getNextScheduledDateTime(Timestamp.valueOf(now).getTime());
	}

	@Test
	void theNextScheduledTimeFollowsTheFrequency() {
		// With frequency 15 the steps are 15 minutes apart: from 10:00 with now at 10:30, the
		// steps 10:15 and 10:30 are not after now, so the answer is 10:45.
		assertEquals(Timestamp.valueOf("2024-03-05 10:15:00"), next(15, "2024-03-05 10:00:00", "2024-03-05 10:00:30"));
		assertEquals(Timestamp.valueOf("2024-03-05 10:45:00"), next(15, "2024-03-05 10:00:00", "2024-03-05 10:30:00"));
		assertEquals(Timestamp.valueOf("2024-03-06 06:00:00"), next(20, "2024-03-05 06:00:00", "2024-03-05 06:00:01"));
		assertEquals(Timestamp.valueOf("2024-03-08 06:00:00"), next(25, "2024-03-05 06:00:00", "2024-03-07 12:00:00"));
		assertEquals(Timestamp.valueOf("2024-03-19 06:00:00"), next(27, "2024-03-05 06:00:00", "2024-03-05 06:01:00"));
		// Frequency 38 keeps day 31 where the month allows it: January 31 gives February 29 in
		// 2024, and from March 1 the answer is March 31.
		assertEquals(Timestamp.valueOf("2024-02-29 06:00:00"), next(38, "2024-01-31 06:00:00", "2024-01-31 07:00:00"));
		assertEquals(Timestamp.valueOf("2024-03-31 06:00:00"), next(38, "2024-01-31 06:00:00", "2024-03-01 00:00:00"));
		assertEquals(Timestamp.valueOf("2024-04-30 06:00:00"), next(40, "2024-01-31 06:00:00", "2024-02-01 00:00:00"));
		// Even with now before the scheduled time, the result is one step past it: March 6, not
		// March 5.
		assertEquals(Timestamp.valueOf("2024-03-06 06:00:00"), next(20, "2024-03-05 06:00:00", "2024-03-04 09:00:00"));
		// Frequency 0 has no next time and gives null.
		assertNull(next(0, "2024-03-05 06:00:00", "2024-03-05 06:00:01"));
	}
}
