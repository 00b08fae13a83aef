package obvatia.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The calendar of the program: Gregorian, in the default time zone, with ISO-8601 weeks (weeks
 * start on Monday and week 1 is the week that holds the first Thursday of the year). Week numbers,
 * week-based years and the ABS day numbers (1 Monday to 7 Sunday) of ABSDateUtils follow the same
 * rules.
 */
public final class ABSCalendar {

	private ABSCalendar() {
	}

	/**
	 * A new calendar set to the current time.
	 */
	public static Calendar getInstance() {
		GregorianCalendar calendar = new GregorianCalendar();
		// Monday first plus at least 4 days in week 1 give ISO-8601 weeks. Otherwise WEEK_OF_YEAR
		// would disagree with ABSDateUtils.getWeekNumber.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setMinimalDaysInFirstWeek(4);
		return calendar;
	}
}
