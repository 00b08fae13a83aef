/*
 * Maps AbsLog objects to ABSLOG rows. The constructor fills the inherited CREATE, STORE, LOAD and
 * REMOVE strings, and createOrStore, loadInfo and read bind or read the five columns in the order
 * those strings list them. getCollection builds a query filtered by selection criteria, using
 * getDBColumnByProperty to turn property names into columns. deleteAbsLog removes old messages one
 * batch per call. Every statement runs on the connection of the thread's current transaction, so
 * each call needs an open transaction, or Transaction.getConnection throws IllegalStateException.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.AbsLog;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the general log messages written to the database (ABSLOG). Like the
 * other database logs, a failure to write stops the writing of messages to the database instead
 * of reaching the code that logs. Old messages are deleted in batches by the clean-up process.
 */
@Repository
public class PDAbsLog extends PDGenericDatabaseLog<AbsLog> implements IPDAbsLog {

	/**
	 * The most messages that one call of deleteAbsLog removes.
	 */
	private static final int DELETE_BATCH_SIZE = 1000;

	/**
	 * read takes these columns by position, so a column added or moved here must be added or moved
	 * at the same place in read.
	 */
	private static final String SELECT_LOG = "select ABSLOG_ID, LOGPRIORITY, MESSAGE, SYSTEMUSER_ID, TIMESTAMP from ABSLOG";

	public PDAbsLog() {
		// The ID comes first in the column list, so on create createOrStore binds the new ID at
		// index 1, ahead of the other four values.
		CREATE = "insert into ABSLOG (ABSLOG_ID, LOGPRIORITY, MESSAGE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		// The ID comes last in this update, so on store createOrStore binds the four values first
		// and the ID at index 5.
		STORE = "update ABSLOG set LOGPRIORITY = ?, MESSAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ABSLOG_ID = ?";
		LOAD = SELECT_LOG + " where ABSLOG_ID = ?";
		REMOVE = "delete from ABSLOG where ABSLOG_ID = ?";
	}

	/**
	 * Binds CREATE (a new ID first) or STORE (the ID last) and runs it; the message is cut to the
	 * length the table takes.
	 */
	@Override
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		AbsLog absLog = (AbsLog) po;
		long id = absLog.getID();
		int index = 1;
		if (createOperation) {
			// Create takes a new ID for ABSLOG and writes it back into the object, so the caller
			// sees the ID of the row that was inserted.
			id = getTableNextID(Transaction.getConnection(), "ABSLOG");
			absLog.setID(id);
			stmt.setLong(index++, id);
		}
		// For a message 10 characters longer than MAX_MESSAGE_LENGTH, only its first
		// MAX_MESSAGE_LENGTH characters are written; a null message is written as null.
		String message = absLog.getMessage();
		if (message != null && message.length() > AbsLog.MAX_MESSAGE_LENGTH) {
			message = message.substring(0, AbsLog.MAX_MESSAGE_LENGTH);
		}
		// Index trace: on create, ID 1, priority 2, message 3, user 4, timestamp 5; on store,
		// priority 1 to timestamp 4 and the ID at 5.
		stmt.setInt(index++, absLog.getPriority());
		stmt.setString(index++, message);
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP is always the current time of this JVM at the write, on create and on store
		// alike, and never a value taken from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, id);
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row is raised as NO_DATA_FOUND; on create the row count is not
		// checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, AbsLog po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Shared by loadInfo and getCollection; it fills the given object and returns it, so
	 * getCollection can add a new AbsLog in one step.
	 */
	private static AbsLog read(ResultSet rs, AbsLog absLog) throws SQLException {
		int index = 1;
		absLog.setID(rs.getLong(index++));
		absLog.setPriority(rs.getInt(index++));
		absLog.setMessage(rs.getString(index++));
		absLog.setSystemUserID(rs.getLong(index++));
		absLog.setTimestamp(rs.getTimestamp(index++));
		return absLog;
	}

	@Override
	public ArrayList<AbsLog> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<AbsLog> logs = new ArrayList<>();
		try {
			// "where 0 = 0" lets the optional criteria be appended with " and " whether or not any
			// criteria are given.
			String sql = SELECT_LOG + " where 0 = 0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Newest messages come first, by descending ID.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by ABSLOG_ID desc");
			// The criteria's variables are bound only when getSQLWhere gave a clause, since
			// without one the statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				logs.add(read(rs, new AbsLog()));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return logs;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The name is lower-cased first, so "Priority" and "LOGPRIORITY" both give LOGPRIORITY; an
		// unknown name throws IllegalArgumentException, and a null name a NullPointerException.
		switch (property.toLowerCase()) {
		case "priority":
		case "logpriority":
			return "LOGPRIORITY";
		case "message":
			return "MESSAGE";
		case "systemuser_id":
			return "SYSTEMUSER_ID";
		case "timestamp":
			return "TIMESTAMP";
		case "abslog_id":
		case "id":
			return "ABSLOG_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Removes up to DELETE_BATCH_SIZE messages written before pDate, with their stack traces; the
	 * caller repeats until none is left. The messages have no plant, so those of every plant go.
	 */
	@Override
	public int deleteAbsLog(Date pDate, PlantProcess pPlantProcess) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Long> ids = new ArrayList<>();
		try {
			// ROWNUM caps the batch: with 2500 messages older than pDate, the caller's calls
			// remove 1000, 1000 and 500, then return 0.
			stmt = con.prepareStatement("select ABSLOG_ID from ABSLOG where TIMESTAMP < ? and ROWNUM <= ?");
			stmt.setTimestamp(1, new Timestamp(pDate.getTime()));
			stmt.setInt(2, DELETE_BATCH_SIZE);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
			// The select is closed before the deletes, and the variables are set to null so the
			// finally block does not close them a second time.
			DbUtils.close(rs, stmt);
			rs = null;
			stmt = null;
			// With no old messages no delete runs, and the 0 returned ends the caller's loop.
			if (ids.isEmpty()) {
				return 0;
			}
			int deleted = 0;
			// Stack traces are deleted before their messages; deleted is overwritten on each pass,
			// so the count returned is that of ABSLOG.
			for (String table : new String[] { "ABSLOGSTACKTRACE", "ABSLOG" }) {
				// The condition holds one placeholder per ID, bound in list order from index 1.
				stmt = con.prepareStatement("delete from " + table + " where " + prepareConditionsForSqlInSplitted("ABSLOG_ID", ids.size()));
				for (int i = 0; i < ids.size(); i++) {
					stmt.setLong(i + 1, ids.get(i));
				}
				deleted = stmt.executeUpdate();
				DbUtils.close(stmt);
				stmt = null;
			}
			return deleted;
		} catch (SQLException ex) {
			// If handle returns, the result is 0, the same as for an empty batch.
			ExceptionHandlerServer.handle(ex);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	// ---- members that nothing calls yet (the ERP and EDI logs and the constraint look-ups)

	@Override
	public ArrayList getAbsLogMessagesStatistics(SelectionCriteria selectionCriteria, long sysUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAbsLogMessagesStatistics");
	}

	@Override
	public ArrayList getDynamicCollection(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDynamicCollection");
	}

	@Override
	public ArrayList getAllERPLogMessages(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllERPLogMessages");
	}

	@Override
	public void markToDeleteERPLogMessage(String erpTableName, long erpROWID) throws ServerArchipelException {
		throw new UnsupportedOperationException("markToDeleteERPLogMessage");
	}

	@Override
	public boolean callErpProcedure(String erpMessage, long erpROWID) throws ServerArchipelException {
		throw new UnsupportedOperationException("callErpProcedure");
	}

	@Override
	public void reprocess_ERP_O_tables(String erpTableName, long erpROWID) throws ServerArchipelException {
		throw new UnsupportedOperationException("reprocess_ERP_O_tables");
	}

	@Override
	public String getTableNameFromUserIndexes(String indexName) throws SQLException {
		throw new UnsupportedOperationException("getTableNameFromUserIndexes");
	}

	@Override
	public String getColumnNameFromUserIndexes(String indexName) throws SQLException {
		throw new UnsupportedOperationException("getColumnNameFromUserIndexes");
	}

	@Override
	public ArrayList<String> getDetailsForConstraintDescriptionLogging(String constraintName) throws SQLException {
		throw new UnsupportedOperationException("getDetailsForConstraintDescriptionLogging");
	}

	@Override
	public String getReferencedTableNameForLogging(String constraintName) throws SQLException {
		throw new UnsupportedOperationException("getReferencedTableNameForLogging");
	}

	@Override
	public void markToDeleteEDILogMessage(String ediTableName, long ediROWID) throws ServerArchipelException {
		throw new UnsupportedOperationException("markToDeleteEDILogMessage");
	}

	@Override
	public ArrayList getAllEDILogMessages(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllEDILogMessages");
	}

	@Override
	public boolean callEdiProcedure(String ediMessage, long erpROWID) throws ServerArchipelException {
		throw new UnsupportedOperationException("callEdiProcedure");
	}

	@Override
	public String getLatestLogForSysUserAndLogSource(String processCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLatestLogForSysUserAndLogSource");
	}
}
