/*
 * Turns a bound value into SQL text by testing its runtime type in a fixed order and falling back
 * to the quoted toString of the value. Date and time values go through toDate or toTimestamp.
 * These print the value with a java.time pattern and wrap the text in TO_DATE or TO_TIMESTAMP with
 * the matching Oracle format mask. Holds no state, so one instance can serve any number of calls.
 */
package obvatia.dal.transactiondebug;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

/**
 * Formats bound values as Oracle SQL literals, so that the logged statement can be run as it
 * stands: strings quoted, dates through TO_DATE / TO_TIMESTAMP, booleans as 1 / 0. Values that
 * have no literal form (streams, LOBs, binary data) are written as a short description.
 */
public class DefaultSqlFormatter implements SqlFormatter {

	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String TIME_PATTERN = "HH:mm:ss";
	/**
	 * Nine fraction digits, matching FF9 in ORACLE_TIMESTAMP_FORMAT, so a Timestamp keeps its
	 * nanoseconds in the log.
	 */
	private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSSSSSSSS";

	private static final String ORACLE_DATE_FORMAT = "YYYY-MM-DD";
	private static final String ORACLE_DATE_TIME_FORMAT = "YYYY-MM-DD HH24:MI:SS";
	private static final String ORACLE_TIME_FORMAT = "HH24:MI:SS";
	private static final String ORACLE_TIMESTAMP_FORMAT = "YYYY-MM-DD HH24:MI:SS.FF9";

	@Override
	public String format(Object o) throws SQLException {
		if (o == null) {
			return "NULL";
		}
		if (o instanceof String || o instanceof Character) {
			return quote(o.toString());
		}
		// Tested before Number so that toPlainString avoids exponent form: new BigDecimal("1E+3")
		// is written as 1000, not 1E+3.
		if (o instanceof BigDecimal) {
			return ((BigDecimal) o).toPlainString();
		}
		if (o instanceof Number) {
			return o.toString();
		}
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue() ? "1" : "0";
		}
		// Timestamp, java.sql.Date and Time are subclasses of java.util.Date, so they must be
		// tested before the java.util.Date branch. Otherwise all three would become TO_DATE with
		// whole seconds, and a Timestamp would lose its fraction.
		if (o instanceof Timestamp) {
			return toTimestamp(((Timestamp) o).toLocalDateTime());
		}
		if (o instanceof java.sql.Date) {
			return toDate(((java.sql.Date) o).toLocalDate(), DATE_PATTERN, ORACLE_DATE_FORMAT);
		}
		if (o instanceof Time) {
			// Only hours, minutes and seconds are printed; any sub-second part of the Time is
			// dropped.
			return toDate(((Time) o).toLocalTime(), TIME_PATTERN, ORACLE_TIME_FORMAT);
		}
		if (o instanceof java.util.Date) {
			// A new SimpleDateFormat is built on each call because that class is not thread-safe.
			// It uses the JVM default time zone, and milliseconds are dropped.
			return "TO_DATE(" + quote(new SimpleDateFormat(DATE_TIME_PATTERN).format((java.util.Date) o)) + ", '"
					+ ORACLE_DATE_TIME_FORMAT + "')";
		}
		if (o instanceof LocalDateTime) {
			return toTimestamp((LocalDateTime) o);
		}
		if (o instanceof LocalDate) {
			return toDate((LocalDate) o, DATE_PATTERN, ORACLE_DATE_FORMAT);
		}
		if (o instanceof LocalTime) {
			return toDate((LocalTime) o, TIME_PATTERN, ORACLE_TIME_FORMAT);
		}
		if (o instanceof byte[]) {
			return "<byte[" + ((byte[]) o).length + "]>";
		}
		if (o instanceof Blob) {
			// length() reads the LOB and may throw SQLException, which format passes on to its
			// caller.
			return "<Blob of " + ((Blob) o).length() + " bytes>";
		}
		if (o instanceof Clob) {
			return "<Clob of " + ((Clob) o).length() + " characters>";
		}
		if (o instanceof Array) {
			return "<Array of " + ((Array) o).getBaseTypeName() + ">";
		}
		if (o instanceof InputStream) {
			return "<InputStream>";
		}
		if (o instanceof Reader) {
			return "<Reader>";
		}
		// Any type not matched above, such as an enum or a UUID, is written as its quoted
		// toString.
		return quote(o.toString());
	}

	private static String toTimestamp(LocalDateTime value) {
		return "TO_TIMESTAMP(" + quote(DateTimeFormatter.ofPattern(TIMESTAMP_PATTERN).format(value)) + ", '"
				+ ORACLE_TIMESTAMP_FORMAT + "')";
	}

	/**
	 * Takes a TemporalAccessor so LocalDate and LocalTime share one method. The pattern may use
	 * only fields the value has; a LocalTime given DATE_PATTERN would make DateTimeFormatter
	 * throw.
	 */
	private static String toDate(TemporalAccessor value, String javaPattern, String oraclePattern) {
		return "TO_DATE(" + quote(DateTimeFormatter.ofPattern(javaPattern).format(value)) + ", '" + oraclePattern + "')";
	}

	private static String quote(String value) {
		// Doubles each embedded quote so the literal stays valid: it's becomes 'it''s'.
		return "'" + value.replace("'", "''") + "'";
	}
}
