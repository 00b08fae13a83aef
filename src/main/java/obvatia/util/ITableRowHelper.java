package obvatia.util;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Builds the rows of a table screen from a query: the persistence delegates that fill a grid
 * (products, AR transactions) call it for each row of their result set, and the screen decides
 * which columns the row holds and in which order. Sent with the request, so it is serializable.
 */
public interface ITableRowHelper extends Serializable {

	/**
	 * The table row for the current row of the result set.
	 *
	 * @throws SQLException when a column cannot be read
	 */
	ArrayList<Object> getRow(ResultSet rs) throws SQLException;
}
