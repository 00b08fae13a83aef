package obvatia.util;

import obvatia.proxy.MobileAppCode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Dates and date-times exchanged with the mobile apps as longs. Which layout a long has depends on
 * the app and its version:
 * <ul>
 * <li>Route Assistant (RA) from version 600 and Exchange Cart Assistant (ECA) from version 2.0 use
 * the ABS layouts, independent of time zones: a date is yyyyMMdd (20200131) and a date-time
 * yyyyMMddHHmmss (20200131134500), both as read on the device's wall clock.</li>
 * <li>Older versions send and expect milliseconds since 1970-01-01T00:00Z, read in the server's
 * default time zone.</li>
 * </ul>
 * 0 (or less) stands for "no value".
 */
public final class ABSMobileUtils {

	/** First Route Assistant version that uses the ABS layouts. */
	private static final double RA_VERSION_ABS_LAYOUT = 600d;

	/** First Exchange Cart Assistant version that uses the ABS layouts. */
	private static final double ECA_VERSION_ABS_LAYOUT = 2.0d;

	private ABSMobileUtils() {
	}

	/**
	 * The date as a long for the app; null gives 0.
	 */
	public static long fromDateToLongForMobile(Date date, MobileAppCode app, double appVersion) {
		if (date == null) {
			return 0L;
		}
		return fromLocalDateToLongForMobile(ABSDateUtils.toLocalDate(date), app, appVersion);
	}

	/**
	 * The date as a long for the app; null gives 0.
	 */
	public static long fromLocalDateToLongForMobile(LocalDate date, MobileAppCode app, double appVersion) {
		if (date == null) {
			return 0L;
		}
		if (usesAbsLayout(app, appVersion)) {
			return ABSDateUtils.toLong(date);
		}
		// Midnight of the day in the server's default zone, as milliseconds, so the result depends
		// on that zone.
		return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/**
	 * The date of a long sent by the app; 0 or less gives null.
	 */
	public static java.sql.Date fromLongToDateForMobile(long value, MobileAppCode app, double appVersion) {
		LocalDateTime dateTime = fromLongToLocalDateTimeForMobile(value, app, appVersion);
		// Only the day is kept; any time of day sent by the app is dropped.
		return dateTime == null ? null : java.sql.Date.valueOf(dateTime.toLocalDate());
	}

	/**
	 * The date-time of a long sent by the app; 0 or less gives null. In the ABS layout a date
	 * (yyyyMMdd) is taken as midnight.
	 */
	public static LocalDateTime fromLongToLocalDateTimeForMobile(long value, MobileAppCode app, double appVersion) {
		if (value <= 0) {
			return null;
		}
		if (usesAbsLayout(app, appVersion)) {
			// A value up to 99991231 has at most eight digits and is read as yyyyMMdd. Any larger
			// value is read as yyyyMMddHHmmss.
			if (value <= 99991231L) {
				return ABSDateUtils.toLocalDate(value).atStartOfDay();
			}
			// Example: 20200131134500 / 1000000 gives the date 20200131, and % 1000000 gives
			// 134500, that is 13 hours, 45 minutes and 00 seconds.
			long datePart = value / 1000000L;
			long timePart = value % 1000000L;
			return ABSDateUtils.toLocalDate(datePart).atTime((int) (timePart / 10000), (int) (timePart / 100 % 100), (int) (timePart % 100));
		}
		// Milliseconds are read in the server's default zone, so the same long gives other
		// wall-clock times on servers in other zones.
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(value), ZoneId.systemDefault());
	}

	/**
	 * The day of a long sent by the app, at midnight; 0 or less gives null.
	 */
	public static LocalDateTime fromLongToLocalDateTimeNoTimeForMobile(long value, MobileAppCode app, double appVersion) {
		LocalDateTime dateTime = fromLongToLocalDateTimeForMobile(value, app, appVersion);
		return dateTime == null ? null : dateTime.toLocalDate().atStartOfDay();
	}

	private static boolean usesAbsLayout(MobileAppCode app, double appVersion) {
		// Every app other than ECA, null included, is checked against the Route Assistant version.
		if (app == MobileAppCode.ECA) {
			return appVersion >= ECA_VERSION_ABS_LAYOUT;
		}
		return appVersion >= RA_VERSION_ABS_LAYOUT;
	}
}
