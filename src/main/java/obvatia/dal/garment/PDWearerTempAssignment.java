/*
 * Reads and writes the temporary wearer assignments in WEARERTEMPASSIGNMENT and their garment
 * links in WEARERTEMPASSIGNMENTGARMENT, always through the connection of the current Transaction.
 * The constructor fills the base class statements, which create, store and loadInfo bind with the
 * private bind and readColumns; both follow the column order of COLUMNS, with the ID as column 1.
 * The ad hoc queries go through selectOne, which returns the first row of an ordered result or
 * null. The updates go through executeUpdate. Both helpers pass any failure to
 * ExceptionHandlerServer.handle. Removing an assignment also deletes every garment link of it.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerTempAssignment;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.id.ItemDispenseWearerAssignmentDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the temporary assignments of pool garments to wearers
 * (WEARERTEMPASSIGNMENT, one per wearer and day) and of the pool garments linked to them
 * (WEARERTEMPASSIGNMENTGARMENT, the link ends when the garment is loaded into a dispenser again).
 */
@Repository
public final class PDWearerTempAssignment extends PersistenceDelegate<WearerTempAssignment> implements IPDWearerTempAssignment {

	/**
	 * The ID comes first and the nine data columns follow; bind writes and readColumns reads in
	 * exactly this order, so a column added here must be added to both, to STORE and to the
	 * getParams count.
	 */
	private static final String COLUMNS = "WEARERTEMPASSIGNMENT_ID, WEARER_ID, ASSIGNMENTDATE, PRODSIZEFM_ID, DATEFROM, RETURNEDSOILEDDATE,"
			+ " CLEANISSUEDATE, RETURNFROMWEARERDATE, SYSTEMUSER_ID, TIMESTAMP";

	public PDWearerTempAssignment() {
		// Ten placeholders, one per name in COLUMNS.
		CREATE = "insert into WEARERTEMPASSIGNMENT (" + COLUMNS + ") values (" + getParams(10) + ")";
		// The same nine columns in the order bind writes them, with the ID as the tenth
		// placeholder, so store can bind it at the index bind returns.
		STORE = "update WEARERTEMPASSIGNMENT set WEARER_ID = ?, ASSIGNMENTDATE = ?, PRODSIZEFM_ID = ?, DATEFROM = ?, RETURNEDSOILEDDATE = ?,"
				+ " CLEANISSUEDATE = ?, RETURNFROMWEARERDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERTEMPASSIGNMENT_ID = ?";
		LOAD = "select " + COLUMNS + " from WEARERTEMPASSIGNMENT where WEARERTEMPASSIGNMENT_ID = ?";
		REMOVE = "delete from WEARERTEMPASSIGNMENT where WEARERTEMPASSIGNMENT_ID = ?";
		// The for update clause locks the row for the rest of the transaction while reading who
		// changed it last and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEARERTEMPASSIGNMENT where WEARERTEMPASSIGNMENT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WearerTempAssignment assignment, long sysUserID) throws Exception {
		// The new ID is set on the object before the insert, so the caller holds the stored ID
		// even if only the object is kept.
		long id = getTableNextID(Transaction.getConnection(), "WEARERTEMPASSIGNMENT");
		assignment.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, assignment, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WearerTempAssignment assignment, long sysUserID) throws Exception {
		// Starting at 1, bind fills nine parameters and returns 10, the index of the WHERE
		// placeholder.
		int index = bind(stmt, 1, assignment, sysUserID);
		stmt.setLong(index, assignment.getID());
		// No updated row means no assignment has this ID; it is reported as an SQLException
		// carrying the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the nine data columns from index on and returns the index after the last one (start 2
	 * gives 11). The wearer must be set, since its ID is read unconditionally.
	 */
	private static int bind(PreparedStatement stmt, int index, WearerTempAssignment assignment, long sysUserID) throws SQLException {
		stmt.setLong(index++, assignment.getWearer().getID());
		stmt.setDate(index++, assignment.getAssignmentDate());
		// A product size ID of 0 or below is written as NULL; readColumns turns NULL back into -1.
		if (assignment.getProdSizeFMID() > 0) {
			stmt.setLong(index++, assignment.getProdSizeFMID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setTimestamp(index++, assignment.getDateFrom());
		stmt.setTimestamp(index++, assignment.getReturnedSoiledDate());
		stmt.setTimestamp(index++, assignment.getCleanIssueDate());
		stmt.setTimestamp(index++, assignment.getReturnFromWearerDate());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP is always the time of this write, not the value held by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static WearerTempAssignment readRow(ResultSet rs) throws SQLException {
		// Column 1 is the ID, so the object is created with it and the rest is read from column 2.
		WearerTempAssignment assignment = new WearerTempAssignment(rs.getLong(1));
		readColumns(rs, assignment);
		return assignment;
	}

	private static void readColumns(ResultSet rs, WearerTempAssignment assignment) throws SQLException {
		// Column 1 is the ID; loadInfo also uses this to fill an existing object whose ID is
		// already set.
		int index = 2;
		// Only the wearer ID is known here; the Wearer object carries nothing else.
		assignment.setWearer(new Wearer(rs.getLong(index++)));
		assignment.setAssignmentDate(rs.getDate(index++));
		long prodSizeFMID = rs.getLong(index++);
		// getLong gives 0 for NULL, so wasNull is checked to map NULL to -1, the same "no size"
		// value that bind writes as NULL.
		assignment.setProdSizeFMID(rs.wasNull() ? -1L : prodSizeFMID);
		assignment.setDateFrom(rs.getTimestamp(index++));
		assignment.setReturnedSoiledDate(rs.getTimestamp(index++));
		assignment.setCleanIssueDate(rs.getTimestamp(index++));
		assignment.setReturnFromWearerDate(rs.getTimestamp(index++));
		assignment.setSystemUserID(rs.getLong(index++));
		assignment.setTimestamp(rs.getTimestamp(index));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WearerTempAssignment assignment) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, assignment.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The fields of the given object are overwritten; its ID stays as it was.
			readColumns(rs, assignment);
		} finally {
			// Only the result set is closed; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<WearerTempAssignment> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WearerTempAssignment> list = new ArrayList<>();
		try {
			// A null where part means the criteria add no condition; "0=0" lets an optional
			// condition always be appended with "and".
			String sqlWhere = getSQLWhere(sc);
			stmt = con.prepareStatement("select " + COLUMNS + " from WEARERTEMPASSIGNMENT where 0=0" + (sqlWhere != null ? " and " + sqlWhere : "")
					+ " order by WEARERTEMPASSIGNMENT_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(readRow(rs));
			}
		} catch (Exception e) {
			// If handle does not rethrow, the rows read before the failure are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these three properties can be used in selection criteria; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "id":
			return "WEARERTEMPASSIGNMENT_ID";
		case "wearer":
			return "WEARER_ID";
		case "assignmentDate":
			return "ASSIGNMENTDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes all links of the assignment, open and ended ones alike.
		executeUpdate("delete from WEARERTEMPASSIGNMENTGARMENT where WEARERTEMPASSIGNMENT_ID = ?", id);
	}

	/**
	 * The assignment of the wearer for today; it is created when the wearer has none yet, so all
	 * pool garments the wearer takes on a day share one assignment.
	 */
	@Override
	public long getWearerTempAssignmentForSoilScan(long wearerID) throws ServerArchipelException {
		// Today is taken from the default time zone of the server JVM.
		Date today = Date.valueOf(java.time.LocalDate.now());
		// Ordering by ID makes the earliest created assignment of the day win if there are
		// several.
		WearerTempAssignment assignment = selectOne("select " + COLUMNS + " from WEARERTEMPASSIGNMENT where WEARER_ID = ? and ASSIGNMENTDATE = ?"
				+ " order by WEARERTEMPASSIGNMENT_ID", wearerID, today);
		if (assignment != null) {
			return assignment.getID();
		}
		assignment = new WearerTempAssignment();
		assignment.setWearer(new Wearer(wearerID));
		assignment.setAssignmentDate(today);
		// The new row gets only the wearer and the day from this method; its ID is returned.
		return create(assignment);
	}

	/**
	 * Links the pool garment to the assignment from dateFrom on; an earlier link of the garment to
	 * the same assignment is replaced.
	 */
	@Override
	public void updateWearerTempAssignment(long wearerTempAssignmentID, long poolGarmentID, Timestamp dateFrom) throws ServerArchipelException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// The assignment takes the dateFrom of the garment linked last; its user and timestamp are
		// updated too.
		executeUpdate("update WEARERTEMPASSIGNMENT set DATEFROM = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERTEMPASSIGNMENT_ID = ?",
				dateFrom, getSysUserID(), now, wearerTempAssignmentID);
		// Deleting first keeps a single row per assignment and garment, even when the earlier link
		// was already ended.
		executeUpdate("delete from WEARERTEMPASSIGNMENTGARMENT where WEARERTEMPASSIGNMENT_ID = ? and UNIQUEITEM_ID = ?", wearerTempAssignmentID, poolGarmentID);
		// A NULL DATEUNTIL marks the link as open; alreadyAssigned and
		// disconnectPoolGarmentFromTemporaryAssignment test for it.
		executeUpdate("insert into WEARERTEMPASSIGNMENTGARMENT (WEARERTEMPASSIGNMENT_ID, UNIQUEITEM_ID, DATEFROM, DATEUNTIL, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (?, ?, ?, null, ?, ?)", wearerTempAssignmentID, poolGarmentID, dateFrom, getSysUserID(), now);
	}

	/**
	 * Ends the open links of the pool garment to assignments.
	 */
	@Override
	public void disconnectPoolGarmentFromTemporaryAssignment(long poolGarmentID) throws ServerArchipelException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Every open link of the garment gets the same end time, whatever assignment it belongs
		// to; links already ended keep their DATEUNTIL.
		executeUpdate("update WEARERTEMPASSIGNMENTGARMENT set DATEUNTIL = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEITEM_ID = ? and DATEUNTIL is null",
				now, getSysUserID(), now, poolGarmentID);
	}

	@Override
	public WearerTempAssignment getWearerTempAssignment(long wearerTempAssignmentID) throws ServerArchipelException {
		return selectOne("select " + COLUMNS + " from WEARERTEMPASSIGNMENT where WEARERTEMPASSIGNMENT_ID = ?", wearerTempAssignmentID);
	}

	/**
	 * The last assignment of the wearer.
	 */
	@Override
	public WearerTempAssignment getWearerTempAssignmentDetailsForLastUser(long wearerID) throws ServerArchipelException {
		// The first row is the newest ASSIGNMENTDATE, ties going to the highest ID; null when the
		// wearer has no assignment.
		return selectOne("select " + COLUMNS + " from WEARERTEMPASSIGNMENT where WEARER_ID = ? order by ASSIGNMENTDATE desc, WEARERTEMPASSIGNMENT_ID desc",
				wearerID);
	}

	@Override
	public WearerTempAssignment getLowestReturnedSoiledGreatherThanClean(long wearerID, Timestamp dateFrom) throws ServerArchipelException {
		// Picks, from dateFrom on, the earliest soiled return not followed by a clean issue.
		// Example: soiled 10:00 with clean 09:00 qualifies, soiled 10:00 with clean 11:00 does
		// not; ties go to the lowest ID.
		return selectOne("select " + COLUMNS + " from WEARERTEMPASSIGNMENT where WEARER_ID = ? and DATEFROM >= ? and RETURNEDSOILEDDATE is not null"
				+ " and (CLEANISSUEDATE is null or RETURNEDSOILEDDATE > CLEANISSUEDATE) order by RETURNEDSOILEDDATE, WEARERTEMPASSIGNMENT_ID", wearerID, dateFrom);
	}

	@Override
	public WearerTempAssignment getHighestCleanedLowerThanSoiled(long wearerID, Timestamp dateFrom) throws ServerArchipelException {
		// The mirror of the query above: the latest clean issue with no later soiled return.
		// Example: clean 11:00 with soiled 10:00 qualifies, clean 09:00 with soiled 10:00 does
		// not.
		return selectOne("select " + COLUMNS + " from WEARERTEMPASSIGNMENT where WEARER_ID = ? and DATEFROM >= ? and CLEANISSUEDATE is not null"
				+ " and (RETURNEDSOILEDDATE is null or CLEANISSUEDATE < RETURNEDSOILEDDATE) order by CLEANISSUEDATE desc, WEARERTEMPASSIGNMENT_ID desc",
				wearerID, dateFrom);
	}

	@Override
	public WearerTempAssignment getCleanIssueRecordForCertainDate(long wearerID, long prodSizeFMID, Timestamp sysdate) throws ServerArchipelException {
		// A row with NULL CLEANISSUEDATE never passes the <= comparison, so only issued rows at or
		// before sysdate count, the latest first.
		return selectOne("select " + COLUMNS + " from WEARERTEMPASSIGNMENT where WEARER_ID = ? and PRODSIZEFM_ID = ? and CLEANISSUEDATE <= ?"
				+ " order by CLEANISSUEDATE desc, WEARERTEMPASSIGNMENT_ID desc", wearerID, prodSizeFMID, sysdate);
	}

	@Override
	public boolean isCleanIssueAlreadyDone(long wearerID, long prodSizeFMID, Timestamp dateFromReturnedSoiled) throws ServerArchipelException {
		// True when any clean issue for the wearer and product size lies strictly after the given
		// time.
		return selectOne("select " + COLUMNS + " from WEARERTEMPASSIGNMENT where WEARER_ID = ? and PRODSIZEFM_ID = ? and CLEANISSUEDATE > ?",
				wearerID, prodSizeFMID, dateFromReturnedSoiled) != null;
	}

	/**
	 * True when a pool garment is linked to the assignment.
	 */
	@Override
	public boolean alreadyAssigned(long wearerTempAssignmentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only open links count; a garment whose link has a DATEUNTIL is no longer assigned.
			stmt = con.prepareStatement("select 1 from WEARERTEMPASSIGNMENTGARMENT where WEARERTEMPASSIGNMENT_ID = ? and DATEUNTIL is null");
			stmt.setLong(1, wearerTempAssignmentID);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when handle returned instead of rethrowing.
		return false;
	}

	@Override
	public void updateReturnFromWearerDate(long wearerTempAssignmentID) throws ServerArchipelException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Calling this again overwrites the earlier return time with the current one.
		executeUpdate("update WEARERTEMPASSIGNMENT set RETURNFROMWEARERDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERTEMPASSIGNMENT_ID = ?",
				now, getSysUserID(), now, wearerTempAssignmentID);
	}

	@Override
	public List<ItemDispenseWearerAssignmentDTO> getAllWearerTempAssignment(List<Long> ids) {
		throw new UnsupportedOperationException("PDWearerTempAssignment.getAllWearerTempAssignment");
	}

	/**
	 * Only the first row is read, so the order by of each statement decides which assignment is
	 * returned; null when there is none.
	 */
	private WearerTempAssignment selectOne(String sqlStatement, Object... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			bind(stmt, params);
			rs = stmt.executeQuery();
			return rs.next() ? readRow(rs) : null;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	/**
	 * The updated row count is ignored, so a statement that matches no row passes silently.
	 */
	private void executeUpdate(String sqlStatement, Object... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			bind(stmt, params);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Binds the values by position from 1. A null is bound as an SQL TIMESTAMP null. A
	 * java.sql.Date is bound as a DATE without time. Other values such as the boxed IDs go through
	 * setObject.
	 */
	private static void bind(PreparedStatement stmt, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			Object value = params[i];
			if (value == null) {
				stmt.setNull(i + 1, Types.TIMESTAMP);
			} else if (value instanceof Timestamp) {
				stmt.setTimestamp(i + 1, (Timestamp) value);
			} else if (value instanceof Date) {
				stmt.setDate(i + 1, (Date) value);
			} else {
				stmt.setObject(i + 1, value);
			}
		}
	}
}
