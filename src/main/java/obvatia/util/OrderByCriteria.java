package obvatia.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The columns of an ORDER BY clause, each with its direction (ASC or DESC), in their order.
 */
public class OrderByCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<String> orderBy = new ArrayList<>();

	public void addCondition(String column, String direction) {
		// Entries are kept in the order they are added; the first one added sorts first.
		orderBy.add(column + " " + direction);
	}

	/**
	 * @return " ORDER BY col1 ASC, col2 DESC", or "" when no column is given
	 */
	public String getOrderByClause() {
		// The leading space lets the clause be appended directly to a statement.
		return orderBy.isEmpty() ? "" : " ORDER BY " + String.join(", ", orderBy);
	}
}
