/*
 * Stores a workstation's batch settings for processing items in the WORKSTATIONOUTCLBATCH table,
 * at most one row per workstation, keyed by the workstation ID as a child of Workstation. The
 * insert, update and delete strings go to the PDPOChild base and the single-row select to LOAD.
 * loadAll and load read rows back into objects, and create and store go through createOrStore.
 * createOrStore writes only a valid time and item count and otherwise deletes the workstation's
 * row. existsWorkstationOutClBatchForWorkstation answers whether such a row exists.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.applicationaccess.WorkstationOutClBatch;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWorkstationOutClBatch extends PDPOChild<WorkstationOutClBatch> implements IPDWorkstationOutClBatch {

	public PDWorkstationOutClBatch() {
		// createOrStore's bind positions follow these insert and update strings, with the
		// workstation ID first on insert and last on update.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		LOAD = getSQLSelectOneRecord();
	}

	@Override
	public ArrayList<WorkstationOutClBatch> loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<WorkstationOutClBatch> al = null;
		try {
			// Select workstationoutclbatch records for given parentID (the
			// workstation).
			String loadAll = getSQLSelectAll() + " and WORKSTATION_ID = ? ";
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			// Create the arraylist to receive the workstationoutclbatch
			// objects.
			al = new ArrayList<WorkstationOutClBatch>();
			while (rs.next()) {
				// Create new workstationoutclbatch object.
				int index = 1;
				// Column 1, the workstation ID, is used both as the object's ID and as the ID of
				// its Workstation. index stays at 1 for the first read and then moves on.
				WorkstationOutClBatch workstationoutclbatch = new WorkstationOutClBatch(rs.getLong(index));
				workstationoutclbatch.setWorkstation(new Workstation(rs.getLong(index++)));
				workstationoutclbatch.setTimeToProcessItems(rs.getInt(index++));
				workstationoutclbatch.setNoOfItemsToProcessTogether(rs.getInt(index++));
				workstationoutclbatch.setSystemUserID(rs.getLong(index++));
				workstationoutclbatch.setTimestamp(rs.getTimestamp(index++));
				al.add(workstationoutclbatch);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}
		return al;
	}

	@Override
	public void load(WorkstationOutClBatch workstationoutclbatch) throws ServerArchipelException {
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			// The key is taken from the object's Workstation, so that Workstation must be set
			// before the call. It is then replaced by a new Workstation built from the row.
			stmt.setLong(1, workstationoutclbatch.getWorkstation().getID());
			rs = stmt.executeQuery();
			// A missing row becomes a SQLException with NO_DATA_FOUND, which the catch below
			// passes to the exception handler.
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			index = 1;
			workstationoutclbatch.setWorkstation(new Workstation(rs.getLong(index++)));
			workstationoutclbatch.setTimeToProcessItems(rs.getInt(index++));
			workstationoutclbatch.setNoOfItemsToProcessTogether(rs.getInt(index++));
			workstationoutclbatch.setSystemUserID(rs.getLong(index++));
			workstationoutclbatch.setTimestamp(rs.getTimestamp(index++));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private long createOrStore(PreparedStatement stmt, WorkstationOutClBatch workstationoutclbatch, long sysUserID, boolean createOperation)
			throws SQLException {
		// On a successful write the method returns this 0, not the workstation ID. The removal
		// path returns -1.
		long id = 0;
		int index = 1;
		// A write happens only when the time is at least 0 and the item count at least 1. For
		// example, time 0 with 3 items is written, but time 5 with 0 items deletes the row.
		if (workstationoutclbatch.getTimeToProcessItems() >= 0 && workstationoutclbatch.getNoOfItemsToProcessTogether() > 0) {
			if (createOperation) {
				stmt.setLong(index++, workstationoutclbatch.getWorkstation().getID());
			}
			stmt.setInt(index++, workstationoutclbatch.getTimeToProcessItems());
			stmt.setInt(index++, workstationoutclbatch.getNoOfItemsToProcessTogether());
			stmt.setLong(index++, sysUserID);
			stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

			if (!createOperation) {
				// On update, index is 5 at this point, the WHERE placeholder. On insert, the ID
				// went to position 1.
				stmt.setLong(index, workstationoutclbatch.getWorkstation().getID());
			}

			// Execute insert or update operation (executeUpdate).
			int rows = stmt.executeUpdate();
			if (!createOperation) {
				if (rows == 0) {
					throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
				}
			}
			return id;
		}
		// Without valid time and item settings the entity is removed instead.
		try {
			// The delete uses the base class remove with the workstation ID, outside the given
			// statement.
			remove(workstationoutclbatch.getWorkstation().getID());
		} catch (ServerArchipelException ex) {
			// We catch it as this entity may not have been saved before
			// This call is just to make sure it isn't in the db
			ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
		}
		return -1;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, WorkstationOutClBatch workstationoutclbatch, long sysUserID) throws SQLException {
		// parentID is not used; the workstation ID is read from the object itself.
		return createOrStore(stmt, workstationoutclbatch, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, WorkstationOutClBatch workstationoutclbatch, long sysUserID) throws SQLException {
		createOrStore(stmt, workstationoutclbatch, sysUserID, false);
	}

	/**
	 * This method returns a long IDentifying the parent of the current
	 * persistent object. The parent->child relationship here is: Workstation -
	 * WorkstationOutClBatch composition.
	 * 
	 * @param po
	 *            The WorkstationOutClBatch for which we need to find a parent.
	 * @return parentID The parent ID of the WorkstationOutClBatch.
	 */
	@Override
	public long getParentID(PersistentObject po) {
		WorkstationOutClBatch workstationoutclbatch = (WorkstationOutClBatch) po;
		// The parent is the object's Workstation, so a WorkstationOutClBatch without a Workstation
		// fails here.
		return workstationoutclbatch.getWorkstation().getID();
	}

	/**
	 * Returns the text of the WorkstationOutClBatch to be used in error
	 * messages.
	 * 
	 * @param po
	 *            The persistent object.
	 * 
	 */
	@Override
	public String getErrorMessage(PersistentObject po) {
		WorkstationOutClBatch workstationoutclbatch = (WorkstationOutClBatch) po;
		return workstationoutclbatch.toString();
	}

	private static String getSQLSelectAll() {
		return " select WORKSTATION_ID, TIMETOPROCESSITEMS, NOOFITEMSTOPROCESSTOGETHER, SYSTEMUSER_ID, TIMESTAMP " + " from WORKSTATIONOUTCLBATCH "
				+ " where 0 = 0 ";
	}

	private static String getSQLSelectOneRecord() {
		return " select WORKSTATION_ID, TIMETOPROCESSITEMS, NOOFITEMSTOPROCESSTOGETHER, SYSTEMUSER_ID, TIMESTAMP " + " from WORKSTATIONOUTCLBATCH "
				+ " where WORKSTATION_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into WORKSTATIONOUTCLBATCH " + " (WORKSTATION_ID, TIMETOPROCESSITEMS, NOOFITEMSTOPROCESSTOGETHER, SYSTEMUSER_ID, TIMESTAMP) "
				+ " values ( " + getParams(5) + " )";
	}

	private static String getSQLUpdate() {
		return " update WORKSTATIONOUTCLBATCH  set " + " TIMETOPROCESSITEMS = ?, NOOFITEMSTOPROCESSTOGETHER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where WORKSTATION_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from WORKSTATIONOUTCLBATCH where WORKSTATION_ID = ? ";
	}

	@Override
	public boolean existsWorkstationOutClBatchForWorkstation(long workstationID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int index = 1;
		try {
			String sqlStatement = "select 1 from WORKSTATIONOUTCLBATCH WOCB " + "where WOCB.WORKSTATION_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index, workstationID);
			rs = stmt.executeQuery();
			// True if at least one row exists for the workstation; no row gives false.
			return rs.next();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when the handler returns instead of throwing, so a failed query reads as
		// "no row".
		return false;
	}
}
