/*
 * SQLException subtype thrown when a bind-parameter index exceeds the counted statement
 * placeholders.
 */
package obvatia.dal.transactiondebug;

import java.sql.SQLException;

@SuppressWarnings ("ucd")
public class ParameterIndexOutOfBoundsException extends SQLException {

	public ParameterIndexOutOfBoundsException() {
	}

	public ParameterIndexOutOfBoundsException(String s) {
		super(s);
	}

}
