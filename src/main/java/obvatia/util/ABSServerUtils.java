package obvatia.util;

import obvatia.exceptions.ExceptionHandlerServer;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Helpers of the server processes: progress messages that go both to the client's progress window
 * and to the process log file, and the date conversions of the web service answers.
 */
public final class ABSServerUtils {

	private static final String NEWLINE = "\r\n";

	/**
	 * Set once by getDatatypeFactory, which is synchronized so that threads calling it at the same
	 * time share one instance.
	 */
	private static DatatypeFactory datatypeFactory;

	private ABSServerUtils() {
	}

	/**
	 * Shows the message in the progress window and writes it as a line to the log file; either may
	 * be null. When the file cannot be written, loggingError is shown in the window as an error.
	 */
	public static void showMessage(String message, ProxyCallbackProgressListener proxyPL, FileWriter log, String loggingError) {
		if (proxyPL != null) {
			proxyPL.setMessage(message);
		}
		// The log line is written even when proxyPL is null.
		writeLine(message, proxyPL, log, loggingError);
	}

	/**
	 * As showMessage, shown in the window as an error.
	 */
	public static void showErrorMessage(String message, ProxyCallbackProgressListener proxyPL, FileWriter log, String loggingError) {
		if (proxyPL != null) {
			proxyPL.setErrorMessage(message);
		}
		writeLine(message, proxyPL, log, loggingError);
	}

	/**
	 * As showMessage, shown in the window as a warning.
	 */
	public static void showWarningMessage(String message, ProxyCallbackProgressListener proxyPL, FileWriter log, String loggingError) {
		if (proxyPL != null) {
			proxyPL.setWarningMessage(message);
		}
		writeLine(message, proxyPL, log, loggingError);
	}

	private static void writeLine(String message, ProxyCallbackProgressListener proxyPL, FileWriter log, String loggingError) {
		if (log == null) {
			return;
		}
		try {
			// A null message still writes an empty line. Each line is flushed, so the log file is
			// current while the process runs.
			log.write((message == null ? "" : message) + NEWLINE);
			log.flush();
		} catch (IOException ex) {
			// A failed write is shown in the window as loggingError and logged, but not thrown on,
			// so the process goes on.
			if (proxyPL != null) {
				proxyPL.setErrorMessage(loggingError);
			}
			ExceptionHandlerServer.handleWithLogOnly(ex, loggingError);
		}
	}

	/**
	 * The date (midnight of its day, in the default time zone) for a web service answer; null
	 * stays null.
	 */
	public static XMLGregorianCalendar fromDateToXMLGregorianCalendar(Date date) {
		if (date == null) {
			return null;
		}
		GregorianCalendar calendar = new GregorianCalendar();
		// getDateClear drops the time of day. The calendar carries the default time zone, and that
		// zone's offset goes into the answer.
		calendar.setTime(getDateClear(date));
		return getDatatypeFactory().newXMLGregorianCalendar(calendar);
	}

	/**
	 * The timestamp, to the millisecond, for a web service answer; null stays null.
	 */
	public static XMLGregorianCalendar fromTimestampToXMLGregorianCalendar(Timestamp timestamp) {
		if (timestamp == null) {
			return null;
		}
		GregorianCalendar calendar = new GregorianCalendar();
		// The time of day and the milliseconds are kept, together with the offset of the default
		// zone.
		calendar.setTimeInMillis(timestamp.getTime());
		return getDatatypeFactory().newXMLGregorianCalendar(calendar);
	}

	/**
	 * The day of the date at midnight, without the time of day; null stays null.
	 */
	public static java.sql.Date getDateClear(Date date) {
		if (date == null) {
			return null;
		}
		LocalDate day = ABSDateUtils.toLocalDate(date);
		return java.sql.Date.valueOf(day);
	}

	/**
	 * The earlier of the two dates.
	 *
	 * @throws NullPointerException when one of them is null
	 */
	public static java.sql.Date getMinDate(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			throw new NullPointerException("getMinDate needs two dates");
		}
		// When compareSQLDates gives 0, date1 is the one returned.
		Date min = ABSDateUtils.compareSQLDates(date1, date2) <= 0 ? date1 : date2;
		// A java.sql.Date is returned as it is. Any other Date becomes a java.sql.Date with the
		// same milliseconds, so its time of day stays.
		return min instanceof java.sql.Date ? (java.sql.Date) min : new java.sql.Date(min.getTime());
	}

	/**
	 * The number of whole hours from the first time to the second, negative when the second is
	 * earlier.
	 */
	public static long getNoHoursInBetween(Date from, Date to) {
		// Long division cuts toward zero: 90 minutes give 1 and -90 minutes give -1. A null date
		// throws NullPointerException.
		return (to.getTime() - from.getTime()) / 3_600_000L;
	}

	private static synchronized DatatypeFactory getDatatypeFactory() {
		if (datatypeFactory == null) {
			try {
				datatypeFactory = DatatypeFactory.newInstance();
			} catch (DatatypeConfigurationException ex) {
				throw new IllegalStateException("No XML datatype factory available", ex);
			}
		}
		return datatypeFactory;
	}
}
