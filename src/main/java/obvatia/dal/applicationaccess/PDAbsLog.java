package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.AbsLog;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the general log messages written to the database (ABSLOG). Like the
 * other database logs, a failure to write stops the writing of messages to the database instead
 * of reaching the code that logs.
 */
@Repository
public class PDAbsLog extends PDGenericDatabaseLog<AbsLog> {

	private static final String SELECT_LOG = "select ABSLOG_ID, LOGPRIORITY, MESSAGE, SYSTEMUSER_ID, TIMESTAMP from ABSLOG";

	public PDAbsLog() {
		CREATE = "insert into ABSLOG (ABSLOG_ID, LOGPRIORITY, MESSAGE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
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
			id = getTableNextID(Transaction.getConnection(), "ABSLOG");
			absLog.setID(id);
			stmt.setLong(index++, id);
		}
		String message = absLog.getMessage();
		if (message != null && message.length() > AbsLog.MAX_MESSAGE_LENGTH) {
			message = message.substring(0, AbsLog.MAX_MESSAGE_LENGTH);
		}
		stmt.setInt(index++, absLog.getPriority());
		stmt.setString(index++, message);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, id);
		}
		int rows = stmt.executeUpdate();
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
			String sql = SELECT_LOG + " where 0 = 0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by ABSLOG_ID desc");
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
}
