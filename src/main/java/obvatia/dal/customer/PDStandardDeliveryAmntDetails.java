/*
 * Reads and writes the amounts per delivery day of a standard delivery line with JDBC, using the
 * connection of the current Transaction. The constructor fills the base class's statement texts.
 * create, store and loadInfo receive a statement already prepared from those texts, while the list
 * and sum queries prepare their own. read and readInto map a row of SELECT by column position.
 * bindValues binds the same seven columns in the same order for insert and update, so the SQL
 * texts and these methods must change together.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Day;
import obvatia.bl.customer.StandardDeliveryAmntDetails;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the amount details per delivery day of the standard delivery lines (table
 * STANDARDDELIVERYAMNTDETAILS).
 */
@Repository
public final class PDStandardDeliveryAmntDetails extends PersistenceDelegate<StandardDeliveryAmntDetails> implements IPDStandardDeliveryAmntDetails {

	/**
	 * The column order here is the order readInto reads by position: the ID is column 1 and the
	 * remaining seven are columns 2 to 8.
	 */
	private static final String SELECT = "select STANDARDDELIVERYAMNTDETAILS_ID, STANDARDDELIVERYLINE_ID, DAY_ID, AMOUNT, AVERAGEAMOUNT,"
			+ " DATEPRODUCED, SYSTEMUSER_ID, TIMESTAMP from STANDARDDELIVERYAMNTDETAILS";

	/**
	 * The insert lists eight columns, so it needs eight placeholders. The lock query uses "for
	 * update", which keeps the row locked until the transaction ends.
	 */
	public PDStandardDeliveryAmntDetails() {
		CREATE = "insert into STANDARDDELIVERYAMNTDETAILS (STANDARDDELIVERYAMNTDETAILS_ID, STANDARDDELIVERYLINE_ID, DAY_ID, AMOUNT, AVERAGEAMOUNT,"
				+ " DATEPRODUCED, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		LOAD = SELECT + " where STANDARDDELIVERYAMNTDETAILS_ID = ?";
		STORE = "update STANDARDDELIVERYAMNTDETAILS set STANDARDDELIVERYLINE_ID = ?, DAY_ID = ?, AMOUNT = ?, AVERAGEAMOUNT = ?, DATEPRODUCED = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where STANDARDDELIVERYAMNTDETAILS_ID = ?";
		REMOVE = "delete from STANDARDDELIVERYAMNTDETAILS where STANDARDDELIVERYAMNTDETAILS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STANDARDDELIVERYAMNTDETAILS where STANDARDDELIVERYAMNTDETAILS_ID = ? for update";
	}

	/**
	 * Builds a new object from the ID in column 1, then lets readInto fill the other fields, so
	 * loadInfo can reuse readInto on an object that already has its ID.
	 */
	private static StandardDeliveryAmntDetails read(ResultSet rs) throws SQLException {
		StandardDeliveryAmntDetails details = new StandardDeliveryAmntDetails(rs.getLong(1));
		readInto(rs, details);
		return details;
	}

	private static void readInto(ResultSet rs, StandardDeliveryAmntDetails details) throws SQLException {
		int index = 2;
		details.setStandardDeliveryLine(new StandardDeliveryLine(rs.getLong(index++)));
		details.setDeliveryDay(new Day(rs.getLong(index++)));
		details.setAmount(rs.getInt(index++));
		details.setAverageAmount(rs.getInt(index++));
		details.setDateProduced(rs.getDate(index++));
		details.setSystemUserID(rs.getLong(index++));
		details.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds seven values from index onward and returns the next free index. Starting at 2 (create)
	 * it fills 2 to 8 and returns 9. Starting at 1 (store) it fills 1 to 7 and returns 8, which is
	 * the place of the ID in the update's where clause. The timestamp is the current time, not the
	 * one held by the details.
	 */
	private int bindValues(PreparedStatement stmt, int index, long standardDeliveryLineID, StandardDeliveryAmntDetails details, long sysUserID)
			throws SQLException {
		stmt.setLong(index++, standardDeliveryLineID);
		stmt.setLong(index++, details.getDeliveryDay().getID());
		stmt.setInt(index++, details.getAmount());
		stmt.setInt(index++, details.getAverageAmount());
		stmt.setDate(index++, details.getDateProduced());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private long create(Connection con, PreparedStatement stmt, long standardDeliveryLineID, StandardDeliveryAmntDetails details, long sysUserID)
			throws Exception {
		// The ID is taken from the table's sequence and set on the details before the insert, so
		// the caller's object carries its new ID even though the row is only written by the next
		// statements.
		long id = getTableNextID(con, "STANDARDDELIVERYAMNTDETAILS");
		details.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, standardDeliveryLineID, details, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, StandardDeliveryAmntDetails details, long sysUserID) throws Exception {
		return create(Transaction.getConnection(), stmt, details.getStandardDeliveryLine().getID(), details, sysUserID);
	}

	@Override
	public void store(PreparedStatement stmt, StandardDeliveryAmntDetails details, long sysUserID) throws Exception {
		// Updates the row with the ID; when no row has that ID, zero rows change and the update is
		// turned into a NO_DATA_FOUND error.
		int index = bindValues(stmt, 1, details.getStandardDeliveryLine().getID(), details, sysUserID);
		stmt.setLong(index, details.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StandardDeliveryAmntDetails details) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, details.getID());
			rs = stmt.executeQuery();
			// A missing row raises the same NO_DATA_FOUND error code as store, so callers can tell
			// "not found" apart from other SQL errors.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readInto(rs, details);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<StandardDeliveryAmntDetails> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StandardDeliveryAmntDetails> al = new ArrayList<StandardDeliveryAmntDetails>();
		try {
			// "0=0" is always true, so the optional criteria can always be joined with " and ".
			// Variables are bound only when a where clause was added.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by STANDARDDELIVERYLINE_ID, DAY_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				al.add(read(rs));
			}
		} catch (Exception e) {
			// On failure the handler deals with the exception; if it returns, the rows read so far
			// are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * @return the amount details of the standard delivery line, per delivery day
	 */
	@Override
	public List loadAllStandardDeliveryAmntDetails(long standardDeliveryLineID) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where STANDARDDELIVERYLINE_ID = ? order by DAY_ID");
			stmt.setLong(1, standardDeliveryLineID);
			rs = stmt.executeQuery();
			List<StandardDeliveryAmntDetails> list = new ArrayList<StandardDeliveryAmntDetails>();
			while (rs.next()) {
				list.add(read(rs));
			}
			return list;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Creates the amount details, on the connection given, for the standard delivery line with
	 * the ID.
	 */
	@Override
	public void createAll(Connection c, long newStandardDeliveryLineID, List amountDetails) throws SQLException {
		// A null or empty list returns at once, before any statement is prepared.
		if (amountDetails == null || amountDetails.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			// One insert statement is prepared once and reused for every details object, each
			// getting its own new ID, and all of them use the same system user ID.
			stmt = c.prepareStatement(CREATE);
			long sysUserID = getSysUserID();
			for (Object details : amountDetails) {
				create(c, stmt, newStandardDeliveryLineID, (StandardDeliveryAmntDetails) details, sysUserID);
			}
		} catch (SQLException e) {
			// SQLExceptions pass through unchanged; any other failure is wrapped in an
			// SQLException, so callers only ever see that one type.
			throw e;
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * @return the total of the amounts of the standard delivery line over its delivery days
	 */
	@Override
	public double getStandardDeliveryAmount(long standardDeliveryLineID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// sum over no rows is NULL, and nvl turns it into 0. For example, a line without
			// amount rows yields 0 rather than NULL.
			stmt = Transaction.getConnection().prepareStatement("select nvl(sum(AMOUNT), 0) from STANDARDDELIVERYAMNTDETAILS where STANDARDDELIVERYLINE_ID = ?");
			stmt.setLong(1, standardDeliveryLineID);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getDouble(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List getDeliveryDaysBasedOnSDL(long customerId, long productId, long plantId, long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryDaysBasedOnSDL");
	}
}
