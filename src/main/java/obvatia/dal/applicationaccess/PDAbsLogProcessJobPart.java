/*
 * Reads and writes ABSLOGPROCESSJOBPART rows and keeps each part's lines in step through the line
 * delegate. create, store and loadInfo bind parameters in the order of the CREATE, STORE and LOAD
 * texts set in the constructor. bind fills the values that insert and update share, and read maps
 * a row back in COLUMNS order. Lines are attached by loadDetails and deleted by
 * actionsBeforeRemovePO. The two finders build their SQL at run time and pass it to query, which
 * reads every row through read.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.AbsLogProcessJobPart;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the parts of the process logs (ABSLOGPROCESSJOBPART); a part is
 * loaded with its lines, and removing it removes them.
 */
@Repository
public class PDAbsLogProcessJobPart extends PersistenceDelegate<AbsLogProcessJobPart> implements IPDAbsLogProcessJobPart {

	/**
	 * read and the insert take these columns by position, so reordering them changes what lands in
	 * each field.
	 */
	private static final String COLUMNS = "ABSLOGPROCESSJOBPART_ID, ABSLOGPROCESSJOB_ID, PROCESSNAME, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Gives loadDetails the lines of a part and lets actionsBeforeRemovePO delete them.
	 */
	private IPDAbsLogProcessJobLine pdAbsLogProcessJobLine;

	public PDAbsLogProcessJobPart() {
		// There are five placeholders, one per name in COLUMNS: create binds the new ID at 1 and
		// bind fills 2 to 5.
		CREATE = "insert into ABSLOGPROCESSJOBPART (" + COLUMNS + ") values (" + getParams(5) + ")";
		LOAD = "select " + COLUMNS + " from ABSLOGPROCESSJOBPART where ABSLOGPROCESSJOBPART_ID = ?";
		// The key comes last here, so store binds it at the index bind returns (5).
		STORE = "update ABSLOGPROCESSJOBPART set ABSLOGPROCESSJOB_ID = ?, PROCESSNAME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ABSLOGPROCESSJOBPART_ID = ?";
		REMOVE = "delete from ABSLOGPROCESSJOBPART where ABSLOGPROCESSJOBPART_ID = ?";
		// Reads the user and time of the last change and holds a row lock (for update) until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ABSLOGPROCESSJOBPART where ABSLOGPROCESSJOBPART_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, AbsLogProcessJobPart part, long sysUserID) throws Exception {
		// The new key comes from the table's ID source on the current transaction's connection and
		// is set on the part before the insert, so the caller's object carries it afterwards.
		long id = getTableNextID(Transaction.getConnection(), "ABSLOGPROCESSJOBPART");
		part.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, part, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, AbsLogProcessJobPart part, long sysUserID) throws Exception {
		int index = bind(stmt, 1, part, sysUserID);
		stmt.setLong(index, part.getID());
		// Zero rows updated means no row has this ID; it is raised as an SQLException with
		// NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free parameter index: 6 when called from create (start 2), 5 from store
	 * (start 1).
	 */
	private static int bind(PreparedStatement stmt, int index, AbsLogProcessJobPart part, long sysUserID) throws SQLException {
		// With no job, or a job whose ID is 0 or below, the column is written as NULL.
		if (part.getAbsLogProcessJob() != null && part.getAbsLogProcessJob().getID() > 0) {
			stmt.setLong(index++, part.getAbsLogProcessJob().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, part.getProcessName());
		// The stored user and time are the caller's ID and the current time, not the values held
		// in the part.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, AbsLogProcessJobPart part) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, part.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, part);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Positions 1 to 5 follow COLUMNS, which LOAD and both finders select in the same order.
	 */
	private static AbsLogProcessJobPart read(ResultSet rs, AbsLogProcessJobPart part) throws SQLException {
		part.setID(rs.getLong(1));
		// getLong gives 0 for NULL, so a part stored without a job reads back with no job.
		long jobID = rs.getLong(2);
		part.setAbsLogProcessJob(jobID > 0 ? new AbsLogProcessJob(jobID) : null);
		part.setProcessName(rs.getString(3));
		part.setSystemUserID(rs.getLong(4));
		part.setTimestamp(rs.getTimestamp(5));
		return part;
	}

	@Override
	public void loadDetails(AbsLogProcessJobPart part) throws ServerArchipelException {
		// Replaces the part's line list with the lines loaded for its ID.
		part.setAllAbsLogProcessJobLines(pdAbsLogProcessJobLine.loadAll(part.getID()));
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the lines of the part with this ID.
		pdAbsLogProcessJobLine.removeAll(id);
	}

	/**
	 * The parts (ID and name) of the jobs of the plant and process that the user ran between the
	 * two times; a plant, process or user of -1 and a null time do not restrict.
	 */
	@Override
	public ArrayList getSubProcessNameForLog(long plantId, long processId, long sysUserID, Timestamp startTime, Timestamp endTime)
			throws ServerArchipelException {
		// The join lets the filters below test the job's plant, process, user and start time, not
		// the part's own columns.
		StringBuilder sql = new StringBuilder("select P.ABSLOGPROCESSJOBPART_ID, P.ABSLOGPROCESSJOB_ID, P.PROCESSNAME, P.SYSTEMUSER_ID, P.TIMESTAMP"
				+ " from ABSLOGPROCESSJOBPART P, ABSLOGPROCESSJOB J where J.ABSLOGPROCESSJOB_ID = P.ABSLOGPROCESSJOB_ID");
		ArrayList<Object> values = new ArrayList<>();
		// Each condition adds its value right after its text, so values matches the placeholders
		// in order; plant 3 plus a start time gives "J.PLANT_ID = ? and J.STARTTIMESTAMP >= ?"
		// with values [3, start].
		if (plantId > 0) {
			sql.append(" and J.PLANT_ID = ?");
			values.add(plantId);
		}
		if (processId > 0) {
			// The process is matched through the PLANTPROCESS rows that belong to it.
			sql.append(" and J.PLANTPROCESS_ID in (select PP.PLANTPROCESS_ID from PLANTPROCESS PP where PP.PROCESS_ID = ?)");
			values.add(processId);
		}
		if (sysUserID > 0) {
			sql.append(" and J.SYSTEMUSER_ID = ?");
			values.add(sysUserID);
		}
		// Both bounds are inclusive and test the job's start time.
		if (startTime != null) {
			sql.append(" and J.STARTTIMESTAMP >= ?");
			values.add(startTime);
		}
		if (endTime != null) {
			sql.append(" and J.STARTTIMESTAMP <= ?");
			values.add(endTime);
		}
		sql.append(" order by P.ABSLOGPROCESSJOBPART_ID");
		return query(sql.toString(), values.toArray());
	}

	@Override
	public ArrayList<AbsLogProcessJobPart> loadAbsLogProcessJobParts(long idProcessJob) throws ServerArchipelException {
		// The parts of one job, in ID order; the loop then runs one line query per part.
		ArrayList<AbsLogProcessJobPart> parts = query("select " + COLUMNS + " from ABSLOGPROCESSJOBPART where ABSLOGPROCESSJOB_ID = ? order by ABSLOGPROCESSJOBPART_ID",
				idProcessJob);
		for (AbsLogProcessJobPart part : parts) {
			loadDetails(part);
		}
		return parts;
	}

	/**
	 * Binds values at positions 1, 2, … with setObject. An SQLException goes to
	 * ExceptionHandlerServer.handle; if that returns, the parts read so far are returned.
	 */
	private ArrayList<AbsLogProcessJobPart> query(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<AbsLogProcessJobPart> parts = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row fills a new part object.
				parts.add(read(rs, new AbsLogProcessJobPart()));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return parts;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case, so "ProcessName" maps to PROCESSNAME; an unknown name throws
		// IllegalArgumentException, and a null one throws NullPointerException from toLowerCase.
		switch (property.toLowerCase()) {
		case "id":
		case "abslogprocessjobpart_id":
			return "ABSLOGPROCESSJOBPART_ID";
		case "abslogprocessjob":
		case "abslogprocessjob_id":
			return "ABSLOGPROCESSJOB_ID";
		case "processname":
			return "PROCESSNAME";
		case "systemuser_id":
			return "SYSTEMUSER_ID";
		case "timestamp":
			return "TIMESTAMP";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
