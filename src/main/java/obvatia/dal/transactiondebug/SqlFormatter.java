package obvatia.dal.transactiondebug;

import java.sql.SQLException;

/**
 * Turns a bound value into the SQL text written in its place in the transaction debug log.
 */
public interface SqlFormatter {

	/**
	 * @param o
	 *            the value bound to a placeholder, null for a bound SQL NULL
	 * @return the value as SQL text
	 * @throws SQLException
	 *             if the value (a LOB, an array) cannot be read
	 */
	String format(Object o) throws SQLException;
}
