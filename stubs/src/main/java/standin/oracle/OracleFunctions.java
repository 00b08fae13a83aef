/*
 * Stand-in for the Oracle database (see H2OracleDriver): the functions that the given SQL uses and
 * H2 lacks (Oracle's own and those of the program's database schema), as H2 functions.
 */
package standin.oracle;

public final class OracleFunctions {

	private OracleFunctions() {
	}

	/**
	 * EMPTY_BLOB(): a BLOB of no bytes, to be filled afterwards.
	 */
	public static byte[] emptyBlob() {
		return new byte[0];
	}

	/**
	 * LEFTPAD(value, length, pad): the value padded on the left with the pad character to the
	 * length; a longer value is kept whole.
	 */
	public static String leftpad(String value, int length, String pad) {
		if (value == null) {
			return null;
		}
		StringBuilder padded = new StringBuilder();
		for (int i = value.length(); i < length; i++) {
			padded.append(pad.charAt(0));
		}
		return padded.append(value).toString();
	}

	/**
	 * GETABSDAYNUMBER(date): the day of the week of the date, 1 (Monday) to 7 (Sunday).
	 */
	public static Integer getAbsDayNumber(java.sql.Date date) {
		return date == null ? null : date.toLocalDate().getDayOfWeek().getValue();
	}

	/**
	 * GETDATEDIFF(date1, date2): the number of calendar days from the second date to the first.
	 */
	public static Long getDateDiff(java.sql.Timestamp date1, java.sql.Timestamp date2) {
		return date1 == null || date2 == null ? null
				: java.time.temporal.ChronoUnit.DAYS.between(date2.toLocalDateTime().toLocalDate(), date1.toLocalDateTime().toLocalDate());
	}

	/**
	 * GETSYSDATEFORTIMEZONE(): the date and time now in the time zone of this machine, where the
	 * database runs.
	 */
	public static java.sql.Timestamp getSysdateForTimezone() {
		return new java.sql.Timestamp(System.currentTimeMillis());
	}
}
