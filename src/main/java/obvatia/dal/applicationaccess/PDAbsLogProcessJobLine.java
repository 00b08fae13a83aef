/*
 * Maps AbsLogProcessJobLine objects to ABSLOGPROCESSJOBLINE rows, each line a child of the part
 * whose ID it holds. create and store share bind, which writes the part, priority, cut message,
 * user and current time and returns the next index. Every read, whether one line, all lines of a
 * part or the lines a user wrote into a job, goes through query, which binds its values in order
 * and builds lines from the six columns of COLUMNS.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.AbsLogProcessJobLine;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the process logs (ABSLOGPROCESSJOBLINE), children of
 * their part; the message is cut to the length the table takes.
 */
@Repository
public class PDAbsLogProcessJobLine extends PDPOChild<AbsLogProcessJobLine> implements IPDAbsLogProcessJobLine {

	/**
	 * The alias L lets one column list serve both the single-table reads and the join with the
	 * parts; query reads these columns at positions 1 to 6 in this order.
	 */
	private static final String COLUMNS = "L.ABSLOGPROCESSJOBLINE_ID, L.ABSLOGPROCESSJOBPART_ID, L.LOGPRIORITY, L.MESSAGE, L.SYSTEMUSER_ID, L.TIMESTAMP";

	public PDAbsLogProcessJobLine() {
		// The create, store and remove statements go to the constructor of PDPOChild.
		super("insert into ABSLOGPROCESSJOBLINE (ABSLOGPROCESSJOBLINE_ID, ABSLOGPROCESSJOBPART_ID, LOGPRIORITY, MESSAGE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")",
				"update ABSLOGPROCESSJOBLINE set ABSLOGPROCESSJOBPART_ID = ?, LOGPRIORITY = ?, MESSAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ABSLOGPROCESSJOBLINE_ID = ?",
				"delete from ABSLOGPROCESSJOBLINE where ABSLOGPROCESSJOBLINE_ID = ?");
		// Deletes every line of the part whose ID is bound.
		REMOVE_ALL = "delete from ABSLOGPROCESSJOBLINE where ABSLOGPROCESSJOBPART_ID = ?";
		LOAD = "select " + COLUMNS + " from ABSLOGPROCESSJOBLINE L where L.ABSLOGPROCESSJOBLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ABSLOGPROCESSJOBLINE where ABSLOGPROCESSJOBLINE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, AbsLogProcessJobLine line, long sysUserID) throws Exception {
		// The new ID and the part given as parent are both stored into the line, so the object
		// matches the row inserted.
		long id = getTableNextID(Transaction.getConnection(), "ABSLOGPROCESSJOBLINE");
		line.setID(id);
		line.setAbsLogProcessJobPartID(parentID);
		stmt.setLong(1, id);
		// bind starting at 2 fills part 2, priority 3, message 4, user 5 and timestamp 6, after
		// the ID at 1.
		bind(stmt, 2, parentID, line, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, AbsLogProcessJobLine line, long sysUserID) throws Exception {
		// bind starting at 1 fills indexes 1 to 5 and returns 6, the place of the ID in the
		// update's where clause.
		int index = bind(stmt, 1, parentID, line, sysUserID);
		stmt.setLong(index, line.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, long parentID, AbsLogProcessJobLine line, long sysUserID) throws SQLException {
		String message = line.getMessage();
		// A message longer than MAX_MESSAGE_LENGTH is cut to its first MAX_MESSAGE_LENGTH
		// characters; null is written as is.
		if (message != null && message.length() > AbsLogProcessJobLine.MAX_MESSAGE_LENGTH) {
			message = message.substring(0, AbsLogProcessJobLine.MAX_MESSAGE_LENGTH);
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, line.getPriority());
		stmt.setString(index++, message);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, now);
		// The line gets the same timestamp that was written, so it matches the row without a
		// reload.
		line.setTimestamp(now);
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((AbsLogProcessJobLine) po).getAbsLogProcessJobPartID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ABSLOGPROCESSJOBLINE " + po.getID();
	}

	@Override
	public void load(AbsLogProcessJobLine line) throws ServerArchipelException {
		// Reuses query and copies the row's values into the given line, so the caller's instance
		// is filled rather than replaced.
		List<AbsLogProcessJobLine> lines = query(LOAD, line.getID());
		if (lines.isEmpty()) {
			// A missing line goes to handle, with isLogNoDataFoundException choosing whether it is
			// logged; if handle returns, the line stays unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		AbsLogProcessJobLine read = lines.get(0);
		line.setAbsLogProcessJobPartID(read.getAbsLogProcessJobPartID());
		line.setPriority(read.getPriority());
		line.setMessage(read.getMessage());
		line.setSystemUserID(read.getSystemUserID());
		line.setTimestamp(read.getTimestamp());
	}

	@Override
	public List<AbsLogProcessJobLine> loadAll(long parentID) throws ServerArchipelException {
		// The lines of one part, in ID order.
		return query("select " + COLUMNS + " from ABSLOGPROCESSJOBLINE L where L.ABSLOGPROCESSJOBPART_ID = ? order by L.ABSLOGPROCESSJOBLINE_ID", parentID);
	}

	/**
	 * The lines that the user wrote into the job since the given time, of the parts named
	 * processCode (of every part for a null code), in the order written.
	 */
	@Override
	public List<AbsLogProcessJobLine> getLatestProcessJobMessagesForSystemUser(long idProcessJob, long idSysUser, Timestamp pTimeStampStart,
			String processCode) throws ServerArchipelException {
		StringBuilder sql = new StringBuilder("select " + COLUMNS + " from ABSLOGPROCESSJOBLINE L, ABSLOGPROCESSJOBPART P"
				+ " where P.ABSLOGPROCESSJOBPART_ID = L.ABSLOGPROCESSJOBPART_ID and P.ABSLOGPROCESSJOB_ID = ? and L.SYSTEMUSER_ID = ?");
		// The values are kept in step with the placeholders: with both optional filters, job 1,
		// user 2, start 3 and code 4; with no start time, the code moves to 3.
		List<Object> values = new ArrayList<>();
		values.add(idProcessJob);
		values.add(idSysUser);
		if (pTimeStampStart != null) {
			sql.append(" and L.TIMESTAMP >= ?");
			values.add(pTimeStampStart);
		}
		if (processCode != null) {
			sql.append(" and P.PROCESSNAME = ?");
			values.add(processCode);
		}
		sql.append(" order by L.ABSLOGPROCESSJOBLINE_ID");
		return query(sql.toString(), values.toArray());
	}

	@Override
	public Timestamp getCurrentDBTimestamp() throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Reads the time of the database server, not the clock of this JVM.
			stmt = Transaction.getConnection().prepareStatement("select SYSTIMESTAMP from DUAL");
			rs = stmt.executeQuery();
			rs.next();
			return rs.getTimestamp(1);
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private List<AbsLogProcessJobLine> query(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<AbsLogProcessJobLine> lines = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// setObject binds each value by its own type, so the Long, Timestamp and String
				// values of getLatestProcessJobMessagesForSystemUser need no separate setters.
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				AbsLogProcessJobLine line = new AbsLogProcessJobLine(rs.getLong(1));
				line.setAbsLogProcessJobPartID(rs.getLong(2));
				line.setPriority(rs.getInt(3));
				line.setMessage(rs.getString(4));
				line.setSystemUserID(rs.getLong(5));
				line.setTimestamp(rs.getTimestamp(6));
				lines.add(line);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}
}
