package obvatia.util;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Date helpers of the program.
 * <p>
 * Weeks are ISO-8601 weeks, as in ABSCalendar, and the ABS day numbers run from 1 (Monday) to 7
 * (Sunday); months of the ABS numbering run from 1 to 12, Java's Calendar months from 0 to 11.
 * <p>
 * Dates travel as longs (in DTOs, REST resources and between processes) in the layout yyyyMMdd,
 * for example 31 January 2020 is 20200131; null is 0. Consecutive days are not consecutive longs,
 * but the order of the longs is the order of the dates. Times of day travel as HHmmss (null is
 * -1) and timestamps as seconds since 1970-01-01T00:00Z (null is 0).
 * <p>
 * The ABS minimum and maximum dates stand for "no start" and "no end" in the database; they are
 * 1900-01-01 and 9999-12-31 unless the system properties obvatia.absMinDate and
 * obvatia.absMaxDate (yyyy-MM-dd) give others.
 */
public final class ABSDateUtils {

	/** The long that stands for a null date. */
	private static final long NULL_DATE_LONG = 0L;

	/** The long that stands for a null time of day. */
	private static final long NULL_TIME_LONG = -1L;

	/** The long that stands for a null timestamp. */
	private static final long NULL_TIMESTAMP_LONG = 0L;

	private static final long MAX_DATE_LONG = 99991231L;

	/**
	 * Volatile, so values written under the lock of initMinMaxDatesAndTimes are visible to readers
	 * that do not take it.
	 */
	private static volatile java.sql.Date absMinDate;
	private static volatile java.sql.Date absMaxDate;
	private static volatile Timestamp absTimeMin;
	private static volatile Timestamp absTimeMax;

	private ABSDateUtils() {
	}

	// ------------------------------------------------------------------ minimum and maximum dates

	/**
	 * Reads the ABS minimum and maximum dates; called once before they are used.
	 */
	public static synchronized void initMinMaxDatesAndTimes() {
		// ISO yyyy-MM-dd is expected. A malformed property throws DateTimeParseException on first
		// use.
		LocalDate min = LocalDate.parse(System.getProperty("obvatia.absMinDate", "1900-01-01"));
		LocalDate max = LocalDate.parse(System.getProperty("obvatia.absMaxDate", "9999-12-31"));
		absMinDate = java.sql.Date.valueOf(min);
		absMaxDate = java.sql.Date.valueOf(max);
		absTimeMin = Timestamp.valueOf(min.atStartOfDay());
		absTimeMax = Timestamp.valueOf(max.atStartOfDay());
	}

	/**
	 * The ABS minimum as a timestamp; null until initMinMaxDatesAndTimes has run.
	 */
	public static Timestamp getAbsTimeMIN() {
		return absTimeMin == null ? null : new Timestamp(absTimeMin.getTime());
	}

	/**
	 * The date that stands for "no end", 9999-12-31 by default.
	 */
	public static java.sql.Date getABSMaxDate() {
		ensureMinMax();
		// A copy, because java.sql.Date is mutable and callers must not move the shared limit.
		return new java.sql.Date(absMaxDate.getTime());
	}

	/**
	 * The date that stands for "no start", 1900-01-01 by default.
	 */
	public static java.sql.Date getABSMinDate() {
		ensureMinMax();
		return new java.sql.Date(absMinDate.getTime());
	}

	/**
	 * The ABS maximum date at midnight, the timestamp that stands for "not set yet".
	 */
	public static Timestamp getABSMaxTimestamp() {
		ensureMinMax();
		return new Timestamp(absTimeMax.getTime());
	}

	/**
	 * Not synchronized itself. Concurrent first calls may each run the synchronized init, and both
	 * write the same values.
	 */
	private static void ensureMinMax() {
		if (absMaxDate == null) {
			initMinMaxDatesAndTimes();
		}
	}

	// ------------------------------------------------------------------ conversions to and from long

	/**
	 * The date as yyyyMMdd, for example 20200131; null gives 0. The time of day is ignored.
	 */
	public static long fromDateToLong(Date date) {
		if (date == null) {
			return NULL_DATE_LONG;
		}
		// 31 January 2020 gives 2020 * 10000 + 1 * 100 + 31 = 20200131.
		return toLong(toLocalDate(date));
	}

	/**
	 * As {@link #fromDateToLong(Date)}, for a java.util.Date.
	 */
	public static long fromUtilDateToLong(Date date) {
		return fromDateToLong(date);
	}

	/**
	 * The date of a yyyyMMdd long; 0 or less gives null. A value above 99991231 cannot be a
	 * yyyyMMdd date and is read as milliseconds since 1970 in the default time zone, the form
	 * older mobile apps send.
	 *
	 * @throws IllegalArgumentException when the value is no valid date
	 */
	public static java.sql.Date fromLongToDate(long value) {
		if (value <= 0) {
			return null;
		}
		// No yyyyMMdd long exceeds 99991231. 1580428800000 ms, which is 2020-01-31T00:00Z, gives
		// 31 January 2020 in any zone at or east of UTC.
		if (value > MAX_DATE_LONG) {
			return java.sql.Date.valueOf(Instant.ofEpochMilli(value).atZone(ZoneId.systemDefault()).toLocalDate());
		}
		// 20200131 splits into 2020, 1 and 31. 20201331 throws IllegalArgumentException.
		return java.sql.Date.valueOf(toLocalDate(value));
	}

	/**
	 * The date of a yyyyMMdd long, for example 20200131.
	 *
	 * @throws java.time.format.DateTimeParseException when the value is no valid yyyyMMdd date
	 */
	public static LocalDate fromLongToLocaleDate(long value) {
		// Unlike fromLongToDate, 0 is a parse error here rather than null.
		return LocalDate.parse(String.valueOf(value), DateTimeFormatter.BASIC_ISO_DATE);
	}

	/**
	 * The time of day as HHmmss, for example 13:45:00 gives 134500; null gives -1.
	 */
	public static long fromTimeToLong(Date time) {
		if (time == null) {
			return NULL_TIME_LONG;
		}
		Calendar cal = ABSCalendar.getInstance();
		cal.setTime(time);
		// 13:45:07 gives 13 * 10000 + 45 * 100 + 7 = 134507, read in the default time zone.
		return cal.get(Calendar.HOUR_OF_DAY) * 10000L + cal.get(Calendar.MINUTE) * 100L + cal.get(Calendar.SECOND);
	}

	/**
	 * The time of day of an HHmmss long; a negative value gives null.
	 */
	public static Time fromLongToTime(long value) {
		if (value < 0) {
			return null;
		}
		// 134507 splits into 13, 45 and 7. LocalTime.of refuses parts out of range, such as 60
		// minutes, with DateTimeException.
		int hours = (int) (value / 10000);
		int minutes = (int) (value / 100 % 100);
		int seconds = (int) (value % 100);
		return Time.valueOf(LocalTime.of(hours, minutes, seconds));
	}

	/**
	 * The timestamp as seconds since 1970-01-01T00:00Z, so that the difference of two results is
	 * the number of seconds between them; null gives 0.
	 */
	public static long fromTimestampToLong(Date timestamp) {
		if (timestamp == null) {
			return NULL_TIMESTAMP_LONG;
		}
		// floorDiv also rounds down before 1970: -1500 ms gives -2, not -1.
		return Math.floorDiv(timestamp.getTime(), 1000L);
	}

	/**
	 * The timestamp of a number of seconds since 1970-01-01T00:00Z; 0 or less gives null. A value
	 * of eight digits is a yyyyMMdd date (a date long passed where a timestamp long is expected)
	 * and gives midnight of that date.
	 */
	public static Timestamp fromLongToTimestamp(long value) {
		if (value <= 0) {
			return null;
		}
		// 10000101 is the smallest eight-digit yyyyMMdd with a valid month and day. Second counts
		// from late April 1970 to early March 1973 fall in this range and are read as dates.
		if (value >= 10000101L && value <= MAX_DATE_LONG) {
			return Timestamp.valueOf(toLocalDate(value).atStartOfDay());
		}
		// Seconds to milliseconds. 1580428800 gives 2020-01-31T00:00Z.
		return new Timestamp(value * 1000L);
	}

	/**
	 * A date-time given in UTC as seconds since 1970-01-01T00:00Z; null gives 0.
	 */
	public static long fromLocalDateTimeToLong(LocalDateTime utcDateTime) {
		if (utcDateTime == null) {
			return NULL_TIMESTAMP_LONG;
		}
		// The value is taken as UTC whatever the default zone is.
		return utcDateTime.toEpochSecond(ZoneOffset.UTC);
	}

	/**
	 * The date part of the timestamp; null stays null.
	 */
	public static java.sql.Date fromTimestampToDate(Timestamp timestamp) {
		if (timestamp == null) {
			return null;
		}
		// toLocalDateTime reads the fields in the default zone, so this is the local day.
		return java.sql.Date.valueOf(timestamp.toLocalDateTime().toLocalDate());
	}

	// ------------------------------------------------------------------ day and month numbers

	/**
	 * Java's Calendar day number (1 Sunday .. 7 Saturday) of an ABS day number (1 Monday .. 7
	 * Sunday).
	 */
	public static int fromABSToJavaDayOfWeek(int absDay) {
		// 1 Monday gives 2 (Calendar.MONDAY), 6 Saturday gives 7, and 7 Sunday gives 1.
		return absDay == 7 ? Calendar.SUNDAY : absDay + 1;
	}

	/**
	 * The ABS day number (1 Monday .. 7 Sunday) of Java's Calendar day number (1 Sunday .. 7
	 * Saturday); for example Calendar.THURSDAY (5) gives 4.
	 */
	public static int fromJavaToABSDayOfWeek(int javaDay) {
		// Calendar.MONDAY (2) gives 1 and Calendar.SUNDAY (1) gives 7.
		return javaDay == Calendar.SUNDAY ? 7 : javaDay - 1;
	}

	/**
	 * Java's Calendar month (0 .. 11) of a month number 1 .. 12.
	 */
	public static int fromABSToJavaMonth(int month) {
		// 1, January, gives 0, Calendar.JANUARY.
		return month - 1;
	}

	/**
	 * The ABS day number of the date, 1 Monday to 7 Sunday.
	 */
	public static int getABSDayOfWeek(Date date) {
		// java.time numbers Monday 1 to Sunday 7, the same as the ABS numbers, so no conversion is
		// needed.
		return toLocalDate(date).getDayOfWeek().getValue();
	}

	/**
	 * The English name of an ABS day number, for example 1 gives "Monday".
	 */
	public static String getDayOfTheWeek(int absDay) {
		// DayOfWeek.of throws DateTimeException outside 1 to 7.
		return DayOfWeek.of(absDay).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
	}

	/**
	 * The day of the month, 1 .. 31.
	 */
	public static int getDayOfMonth(Date date) {
		return toLocalDate(date).getDayOfMonth();
	}

	/**
	 * The month, 1 .. 12.
	 */
	public static int getMonthNumber(Date date) {
		return toLocalDate(date).getMonthValue();
	}

	/**
	 * The calendar year.
	 */
	public static int getYearNumber(Date date) {
		return toLocalDate(date).getYear();
	}

	/**
	 * The ISO week number, 1 .. 53.
	 */
	public static int getWeekNumber(Date date) {
		return getWeekNumber(toLocalDate(date));
	}

	public static int getWeekNumber(LocalDate date) {
		// IsoFields gives the ISO week whatever the default locale.
		return date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	/**
	 * The year the ISO week of the date belongs to; for example 31 December 2024 is in week 1 of
	 * 2025.
	 */
	public static int getYearNumberOfWeek(Date date) {
		return getYearNumberOfWeek(toLocalDate(date));
	}

	public static int getYearNumberOfWeek(LocalDate date) {
		// Tuesday 2024-12-31 gives 2025, and Friday 2021-01-01 lies in week 53 of 2020.
		return date.get(IsoFields.WEEK_BASED_YEAR);
	}

	/**
	 * The number of ISO weeks of the year, 52 or 53.
	 */
	public static int getWeeksInYear(int year) {
		// 1 June always lies in the week-based year equal to its calendar year. 2020 gives 53 and
		// 2021 gives 52.
		return (int) LocalDate.of(year, 6, 1).range(IsoFields.WEEK_OF_WEEK_BASED_YEAR).getMaximum();
	}

	/**
	 * The number of weeks of the year by the week rules of the locale (first day of the week and
	 * minimal days of the first week).
	 */
	public static int getWeeksInYear(int year, Locale locale) {
		WeekFields weekFields = WeekFields.of(locale == null ? Locale.getDefault() : locale);
		// For locales with other rules, such as Sunday first and one minimal day, the count can
		// differ from the ISO one.
		return (int) LocalDate.of(year, 6, 1).range(weekFields.weekOfWeekBasedYear()).getMaximum();
	}

	/**
	 * The number of days of the month; the month is Java's Calendar month (0 .. 11).
	 */
	public static int getMaxDayOfMonth(int year, int javaMonth) {
		// (2020, 1) is February 2020, 29 days.
		return YearMonth.of(year, javaMonth + 1).lengthOfMonth();
	}

	// ------------------------------------------------------------------ building dates

	/**
	 * The date of the year, Java's Calendar month (0 .. 11) and day.
	 */
	public static java.sql.Date getDateFromYearMonthDay(int year, int javaMonth, int day) {
		// (2020, 0, 31) is 31 January 2020. A day past the end of the month throws
		// DateTimeException instead of rolling over.
		return java.sql.Date.valueOf(LocalDate.of(year, javaMonth + 1, day));
	}

	/**
	 * The date with the given time of day; the month is 1 .. 12.
	 */
	public static java.sql.Date getDate(int year, int month, int day, int hours, int minutes, int seconds, int millis) {
		// The result keeps the time of day in its milliseconds. toLocalDate and compareSQLDates
		// still see only the day.
		return new java.sql.Date(getTimestamp(year, month, day, hours, minutes, seconds, millis).getTime());
	}

	/**
	 * The timestamp of the parts; the month is 1 .. 12.
	 */
	public static Timestamp getTimestamp(int year, int month, int day, int hours, int minutes, int seconds, int millis) {
		// Milliseconds times one million give nanoseconds: 999 gives 999000000. 1000 or more
		// throws DateTimeException.
		return Timestamp.valueOf(LocalDateTime.of(year, month, day, hours, minutes, seconds, millis * 1_000_000));
	}

	/**
	 * Today at midnight.
	 */
	public static java.sql.Date getTruncSysdate() {
		// LocalDate.now uses the default zone, as the other helpers do.
		return java.sql.Date.valueOf(LocalDate.now());
	}

	/**
	 * The date of the given day with the current time of day.
	 */
	public static Timestamp getTimestampForDateWithSystemTime(Date date) {
		return Timestamp.valueOf(LocalDateTime.of(toLocalDate(date), LocalTime.now()));
	}

	// ------------------------------------------------------------------ date arithmetic

	/**
	 * The date moved by the number of days (negative goes back); the time of day is kept.
	 */
	public static java.sql.Date getDatePlusDays(Date date, int days) {
		// Calendar.add carries into month and year: 31 January + 1 gives 1 February.
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	/**
	 * The date moved by the number of weeks (negative goes back); the time of day is kept.
	 */
	public static java.sql.Date getDatePlusWeeks(Date date, int weeks) {
		// Each week adds 7 days, whatever the week rules.
		return add(date, Calendar.WEEK_OF_YEAR, weeks);
	}

	/**
	 * The date moved by the number of years (negative goes back); 29 February becomes 28 February
	 * in a year without it.
	 */
	public static java.sql.Date getDatePlusYears(Date date, int years) {
		// 2020-02-29 + 1 year gives 2021-02-28.
		return add(date, Calendar.YEAR, years);
	}

	/**
	 * The timestamp moved by the number of milliseconds.
	 */
	public static Timestamp getDateTimePlusMillis(Timestamp timestamp, long millis) {
		// Nanoseconds below the millisecond are lost, since only getTime is carried over.
		return new Timestamp(timestamp.getTime() + millis);
	}

	/**
	 * The Monday of the ISO week of the date.
	 */
	public static java.sql.Date getDateFirstDayOfWeek(Date date) {
		// Sunday 2020-02-02 gives Monday 2020-01-27.
		return java.sql.Date.valueOf(toLocalDate(date).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
	}

	/**
	 * The Sunday of the ISO week of the date.
	 */
	public static java.sql.Date getDateLastDayOfWeek(Date date) {
		// Monday 2020-01-27 gives Sunday 2020-02-02.
		return java.sql.Date.valueOf(toLocalDate(date).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)));
	}

	/**
	 * The last day before the date that falls on the weekday, given as Java's Calendar day number
	 * (1 Sunday .. 7 Saturday); the date itself does not count, so a Wednesday with Wednesday gives
	 * the Wednesday a week before.
	 */
	public static java.sql.Date getPrevDayBeforeDate(Date date, int javaDayOfWeek) {
		// The ABS number matches DayOfWeek's values: Calendar.WEDNESDAY (4) gives 3, WEDNESDAY.
		DayOfWeek day = DayOfWeek.of(fromJavaToABSDayOfWeek(javaDayOfWeek));
		return java.sql.Date.valueOf(toLocalDate(date).with(TemporalAdjusters.previous(day)));
	}

	/**
	 * The Sunday that ends the week before the ISO week of the date.
	 */
	public static java.sql.Date getPrevEndOfWeekBeforeDate(Date date) {
		// Any day from 2020-01-27 to 2020-02-02 gives Sunday 2020-01-26.
		return java.sql.Date.valueOf(toLocalDate(date).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusDays(1));
	}

	/**
	 * The number of calendar days between the dates, whichever comes first; the time of day is
	 * ignored.
	 */
	public static int getDaysBetween(Date date1, Date date2) {
		return (int) Math.abs(ChronoUnit.DAYS.between(toLocalDate(date1), toLocalDate(date2)));
	}

	/**
	 * The number of calendar days from the first date to the second, negative when the second
	 * comes first; for example from Monday to Friday of one week is 4.
	 */
	public static long getNoDaysInBetween(Date from, Date to) {
		// Monday 2020-01-27 to Friday 2020-01-31 gives 4.
		return ChronoUnit.DAYS.between(toLocalDate(from), toLocalDate(to));
	}

	/**
	 * The number of ISO weeks from year/week to year/week, both counted: 2020 week 1 to 2020 week 8
	 * is 8 weeks, and a last week before the first gives 0 or less.
	 */
	public static int getNoWeeksInBetween(int fromYear, int fromWeek, int toYear, int toWeek) {
		LocalDate from = mondayOfIsoWeek(fromYear, fromWeek);
		LocalDate to = mondayOfIsoWeek(toYear, toWeek);
		// Both dates are Mondays, so the week difference is exact. The + 1 counts both ends, so
		// the same week gives 1.
		return (int) ChronoUnit.WEEKS.between(from, to) + 1;
	}

	private static LocalDate mondayOfIsoWeek(int year, int week) {
		// 4 January is always in week 1 of its ISO year, so the week is set within the right
		// week-based year. The move to Monday stays inside that week.
		return LocalDate.of(year, 1, 4).with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week)
				.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
	}

	// ------------------------------------------------------------------ comparisons

	/**
	 * Compares the days of the dates, ignoring the time of day: negative when the first comes
	 * before the second, 0 on the same day, positive after. Null comes before any date.
	 */
	public static int compareSQLDates(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			// Two nulls are equal, and a null sorts before any date.
			return date1 == date2 ? 0 : (date1 == null ? -1 : 1);
		}
		return toLocalDate(date1).compareTo(toLocalDate(date2));
	}

	/**
	 * Compares two timestamps: negative when the first is earlier, 0 when equal, positive when
	 * later. With toTheMinute set, seconds and milliseconds are ignored, so 10:15:00 and 10:15:30
	 * are equal. Null comes before any timestamp.
	 */
	public static int compareTimestamps(Date timestamp1, Date timestamp2, boolean toTheMinute) {
		if (timestamp1 == null || timestamp2 == null) {
			return timestamp1 == timestamp2 ? 0 : (timestamp1 == null ? -1 : 1);
		}
		if (toTheMinute) {
			// floorDiv by 60000 cuts to the minute, also before 1970: 10:15:00 and 10:15:59.999
			// give the same value.
			return Long.compare(Math.floorDiv(timestamp1.getTime(), 60_000L), Math.floorDiv(timestamp2.getTime(), 60_000L));
		}
		int result = Long.compare(timestamp1.getTime(), timestamp2.getTime());
		// getTime already holds the milliseconds. Nanoseconds break ties below them, only when
		// both are Timestamps.
		if (result == 0 && timestamp1 instanceof Timestamp && timestamp2 instanceof Timestamp) {
			result = Integer.compare(((Timestamp) timestamp1).getNanos(), ((Timestamp) timestamp2).getNanos());
		}
		return result;
	}

	/**
	 * The later of the two dates.
	 *
	 * @throws NullPointerException when one of them is null; see getMaxDateAcceptNull
	 */
	public static java.sql.Date getMaxDate(Date date1, Date date2) {
		Objects.requireNonNull(date1, "date1");
		Objects.requireNonNull(date2, "date2");
		// On the same day the first date wins, with its time of day.
		return toSqlDate(compareSQLDates(date1, date2) >= 0 ? date1 : date2);
	}

	/**
	 * The later of the two dates, where a null date does not count; both null gives null.
	 */
	public static java.sql.Date getMaxDateAcceptNull(Date date1, Date date2) {
		if (date1 == null) {
			// The same object is returned when it is already a java.sql.Date; other kinds are
			// copied.
			return toSqlDate(date2);
		}
		if (date2 == null) {
			return toSqlDate(date1);
		}
		return getMaxDate(date1, date2);
	}

	/**
	 * True when today lies between the active and the inactive date, both days included; a null
	 * active date means active from always, a null inactive date active for ever.
	 */
	public static boolean isActive(Date dateActive, Date dateInactive) {
		LocalDate today = LocalDate.now();
		// Compared by day: inactive today still counts as active, active from tomorrow does not.
		return (dateActive == null || !toLocalDate(dateActive).isAfter(today))
				&& (dateInactive == null || !toLocalDate(dateInactive).isBefore(today));
	}

	// ------------------------------------------------------------------ time zones

	/**
	 * The offset of the database time zone minus that of the plant's, now, in days as Oracle date
	 * arithmetic counts them, so that database time minus the result is plant time. For example a
	 * plant in UTC+2 and a database in UTC give -2/24. Zones are region ids such as
	 * "Europe/Amsterdam" or offsets such as "+02:00".
	 */
	public static double getTimeZoneHrsDiff(String plantTimezone, String databaseTimezone) {
		Instant now = Instant.now();
		int plantSeconds = ZoneId.of(plantTimezone).getRules().getOffset(now).getTotalSeconds();
		int databaseSeconds = ZoneId.of(databaseTimezone).getRules().getOffset(now).getTotalSeconds();
		// Plant UTC+2 and database UTC give (0 - 7200) / 86400 = -2/24. The offsets are taken now,
		// so the result changes by 1/24 across a daylight-saving change.
		return (databaseSeconds - plantSeconds) / 86400.0d;
	}

	/**
	 * The same instant as a local date-time of another time zone; for example 12:00 in
	 * "Europe/Amsterdam" in summer gives 10:00 in "UTC".
	 */
	public static LocalDateTime getLocalDateTimeInNewTimeZone(LocalDateTime dateTime, String fromTimezone, String toTimezone) {
		// A local time in a daylight-saving gap is moved later by the gap. In an overlap the
		// earlier offset is used.
		return dateTime.atZone(ZoneId.of(fromTimezone)).withZoneSameInstant(ZoneId.of(toTimezone)).toLocalDateTime();
	}

	// ------------------------------------------------------------------ formatting

	/**
	 * A new dd-MM-yyyy format (a new one each time, as formats are not thread-safe).
	 */
	public static DateFormat getDefaultDateFormat() {
		// SimpleDateFormat is lenient by default: "32-01-2020" parses as 1 February 2020.
		return new SimpleDateFormat("dd-MM-yyyy");
	}

	/**
	 * The time of the calendar as dd-MM-yyyy HH:mm:ss.
	 */
	public static String getDateTime(Calendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		// Formats in the calendar's zone, not the default one.
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}

	/**
	 * The time from start to end as H:mm:ss, for example "1:05:09"; an empty text when either is
	 * missing.
	 */
	public static String getDuration(Timestamp start, Timestamp end) {
		if (start == null || end == null) {
			return "";
		}
		// A negative span gives "0:00:00". Hours do not wrap: 90061 s gives "25:01:01".
		long seconds = Math.max(0L, (end.getTime() - start.getTime()) / 1000L);
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * The current time as "yyyy-MM-dd HH:mm:ss.SSS ", the stamp in front of transaction debug log
	 * lines.
	 */
	public static String getTimestampForLogging() {
		// The trailing space belongs to the stamp, so the log text can follow directly.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ").format(new Date());
	}

	// ------------------------------------------------------------------ internal

	/**
	 * The local date of a java.util.Date, java.sql.Date or Timestamp in the default time zone.
	 */
	static LocalDate toLocalDate(Date date) {
		// java.sql.Date.toInstant throws UnsupportedOperationException, so each kind has its own
		// conversion and the general case uses getTime. Null throws NullPointerException.
		if (date instanceof java.sql.Date) {
			return ((java.sql.Date) date).toLocalDate();
		}
		if (date instanceof Timestamp) {
			return ((Timestamp) date).toLocalDateTime().toLocalDate();
		}
		return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	static long toLong(LocalDate date) {
		// 2020-01-31 gives 20200131.
		return date.getYear() * 10000L + date.getMonthValue() * 100L + date.getDayOfMonth();
	}

	static LocalDate toLocalDate(long yyyyMMdd) {
		try {
			// 20200230 has valid digits but no such day: DateTimeException becomes
			// IllegalArgumentException.
			return LocalDate.of((int) (yyyyMMdd / 10000), (int) (yyyyMMdd / 100 % 100), (int) (yyyyMMdd % 100));
		} catch (DateTimeException ex) {
			throw new IllegalArgumentException("Not a date in the layout yyyyMMdd: " + yyyyMMdd, ex);
		}
	}

	private static java.sql.Date toSqlDate(Date date) {
		if (date == null || date instanceof java.sql.Date) {
			return (java.sql.Date) date;
		}
		return new java.sql.Date(date.getTime());
	}

	private static java.sql.Date add(Date date, int field, int amount) {
		// Adds in the program's calendar and default zone, so a local time of day is kept across
		// daylight-saving changes.
		Calendar cal = ABSCalendar.getInstance();
		cal.setTime(date);
		cal.add(field, amount);
		return new java.sql.Date(cal.getTimeInMillis());
	}
}
