package obvatia.bl;

import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Reads single values of any table by the values of other columns, in the current transaction:
 * the ID of a record by its code, a column of a record by its ID. A lookup that finds no record
 * throws an ExhaustedResultSetException.
 */
@Service
public class HelperService extends GenericService {

	/**
	 * The selectColumn of the record of table whose whereColumn is value.
	 */
	public static long getIDByCode(String table, String whereColumn, String selectColumn, Object value) throws ServerArchipelException {
		// Unlike the other overloads, this one takes the where column before the select column.
		return toLong(select(table, selectColumn, new String[] { whereColumn }, new Object[] { value }));
	}

	/**
	 * The selectColumn of the record of table whose whereColumn1 is value1 and whereColumn2 is
	 * value2.
	 */
	public static long getIDByCode(String table, String selectColumn, String whereColumn1, Object value1, String whereColumn2, Object value2)
			throws ServerArchipelException {
		return toLong(select(table, selectColumn, new String[] { whereColumn1, whereColumn2 }, new Object[] { value1, value2 }));
	}

	/**
	 * The selectColumn of the record of table whose first pairs columns have the given values.
	 */
	public static long getIDByCode(String table, String selectColumn, int pairs, String[] whereColumns, Object[] values) throws ServerArchipelException {
		return toLong(getObjectByCode(table, selectColumn, pairs, whereColumns, values));
	}

	/**
	 * The selectColumn of the record of table matched by columnsAndValues: a column name, its
	 * value, the next column name, its value, and so on.
	 */
	public static long getIDByCode(String table, String selectColumn, Object[] columnsAndValues) throws ServerArchipelException {
		// Pairs are read two at a time and an odd last element is dropped. ["CODE", "A",
		// "PLANT_ID", 3] gives CODE = ? and PLANT_ID = ?.
		String[] columns = new String[columnsAndValues.length / 2];
		Object[] values = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = (String) columnsAndValues[2 * i];
			values[i] = columnsAndValues[2 * i + 1];
		}
		return toLong(select(table, selectColumn, columns, values));
	}

	public static Object getObjectByCode(String table, String selectColumn, int pairs, String[] whereColumns, Object[] values)
			throws ServerArchipelException {
		// pairs must not exceed the length of either array, or arraycopy throws an
		// IndexOutOfBoundsException. Extra entries are ignored.
		String[] columns = new String[pairs];
		Object[] used = new Object[pairs];
		System.arraycopy(whereColumns, 0, columns, 0, pairs);
		System.arraycopy(values, 0, used, 0, pairs);
		return select(table, selectColumn, columns, used);
	}

	/**
	 * The same value as the given type: Long, Integer, Double, Boolean (stored as "Y"/"N"),
	 * String or Timestamp; null where the column is null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getObjectByCode(String table, String selectColumn, int pairs, String[] whereColumns, Object[] values, Class<T> type)
			throws ServerArchipelException {
		Object value = getObjectByCode(table, selectColumn, pairs, whereColumns, values);
		if (value == null || type.isInstance(value)) {
			return (T) value;
		}
		if (type == Long.class) {
			return (T) Long.valueOf(((Number) value).longValue());
		} else if (type == Integer.class) {
			return (T) Integer.valueOf(((Number) value).intValue());
		} else if (type == Double.class) {
			return (T) Double.valueOf(((Number) value).doubleValue());
		} else if (type == Boolean.class) {
			// Both "Y" and "1" read as true; any other value reads as false.
			return (T) Boolean.valueOf("Y".equals(value.toString()) || "1".equals(value.toString()));
		} else if (type == String.class) {
			return (T) value.toString();
		} else if (type == Timestamp.class && value instanceof java.util.Date) {
			return (T) new Timestamp(((java.util.Date) value).getTime());
		}
		// Other types pass only if the value already is one, else a ClassCastException is thrown.
		// A non-number asked for as Long, Integer or Double fails the same way at the Number cast.
		return type.cast(value);
	}

	/**
	 * The first selectColumn (in its order) of the records of table whose whereColumn is value.
	 */
	public long getFirstID(String table, String selectColumn, String whereColumn, Object value) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select " + selectColumn + " from " + table + " where " + whereColumn + " = ? order by " + selectColumn);
			stmt.setObject(1, value);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new ExhaustedResultSetException(noRecord(table, whereColumn, value));
			}
			return rs.getLong(1);
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Sets the columns of the map to their values in the record of table whose keyColumn is id.
	 */
	public void updateColumns(String table, String keyColumn, long id, Map<String, Object> columns) throws ServerArchipelException {
		// An empty map runs no statement at all.
		if (columns.isEmpty()) {
			return;
		}
		StringBuilder sql = new StringBuilder("update ").append(table).append(" set ");
		Object[] values = new Object[columns.size()];
		int i = 0;
		for (Map.Entry<String, Object> column : columns.entrySet()) {
			// Placeholders follow the map's iteration order, the same order values is filled in
			// below.
			sql.append(i == 0 ? "" : ", ").append(column.getKey()).append(" = ?");
			values[i++] = column.getValue();
		}
		sql.append(" where ").append(keyColumn).append(" = ?");
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql.toString());
			for (i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			// The key is bound after all the column values, matching its place at the end of the
			// statement.
			stmt.setLong(values.length + 1, id);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The ID of the record of table that is flagged as the default one (its column DEFAULT + table
	 * is "Y").
	 */
	public long getDefaultForTable(String table, Locale locale) throws ServerArchipelException {
		try {
			// For table "PLANT" this reads PLANT_ID where DEFAULTPLANT = 'Y'.
			return getIDByCode(table, "DEFAULT" + table, table + "_ID", "Y");
		} catch (ExhaustedResultSetException ex) {
			// Replaces the generic "no record" message with a localized one that names the table.
			throw new ExhaustedResultSetException(ABSResourceBundle.getBundle(BUNDLE_NAME, locale).getString("msgNoDefaultDefined") + " " + table);
		}
	}

	private static Object select(String table, String selectColumn, String[] whereColumns, Object[] values) throws ServerArchipelException {
		// "1 = 1" lets every column be appended with " and". With no columns, the statement reads
		// the first row of the whole table.
		StringBuilder sql = new StringBuilder("select ").append(selectColumn).append(" from ").append(table).append(" where 1 = 1");
		for (String column : whereColumns) {
			sql.append(" and ").append(column).append(" = ?");
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql.toString());
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			// Only the first row is read. Further matches are ignored.
			if (!rs.next()) {
				throw new ExhaustedResultSetException(noRecord(table, String.join(", ", whereColumns), java.util.Arrays.toString(values)));
			}
			return rs.getObject(1);
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private static String noRecord(String table, String columns, Object values) {
		return "No record of " + table + " with " + columns + " = " + values;
	}

	private static long toLong(Object value) {
		// A null column gives 0. A text value is trimmed and parsed, so a non-numeric one throws a
		// NumberFormatException.
		return value == null ? 0 : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
	}
}
