/*
 * Maps WorkflowStepUrl objects to rows of the WORKFLOWSTEPURL table, keyed by workflow step ID.
 * The constructor puts the insert, update, delete and single-row select text into the inherited
 * PersistenceDelegate fields. create and store both go through createOrStore, whose bind positions
 * follow those strings. getCollection runs its own query built from the select-all text plus an
 * optional criteria clause, and loadInfo fills an existing object from one row.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkflowStepUrl;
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

import org.springframework.stereotype.Repository;

@Repository
public final class PDWorkflowStepUrl extends PersistenceDelegate<WorkflowStepUrl> implements IPDWorkflowStepUrl {

	/**
	 * The column lists here must stay in step with the bind positions in createOrStore and the
	 * read positions in getCollection and loadInfo.
	 */
	public PDWorkflowStepUrl() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
	}

	@Override
	public ArrayList<WorkflowStepUrl> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WorkflowStepUrl> al = null;
		try {
			// The select-all text ends in "where 0=0", so a criteria clause can be joined with "
			// AND " without checking for an existing where.
			String sqlStatement = getSQLSelectAll();
			// Append selection criteria (SelectionCriteria) to SQL Statement,
			// if any.
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			// Set values for bind variables, if any.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			al = new ArrayList<WorkflowStepUrl>(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 was just read as the ID, so reading of the other columns starts at
				// position 2.
				int index = 1;
				++index;

				WorkflowStepUrl workflowstepurl = new WorkflowStepUrl(id);
				workflowstepurl.setUrl(rs.getString(index++));
				// Only an exact "Y" gives true; NULL or any other value gives false.
				workflowstepurl.setAutoOpen("Y".equals(rs.getString(index++)));
				workflowstepurl.setSystemUserID(rs.getLong(index++));
				workflowstepurl.setTimestamp(rs.getTimestamp(index++));
				al.add(workflowstepurl);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WorkflowStepUrl workflowstepurl) throws Exception {
		int index = 1;
		ResultSet rs = null;
		try {
			stmt.setLong(1, workflowstepurl.getID());
			rs = stmt.executeQuery();
			// A missing row is raised as a SQLException carrying the NO_DATA_FOUND code, rather
			// than leaving the object unchanged.
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			index = 2;
			workflowstepurl.setUrl(rs.getString(index++));
			workflowstepurl.setAutoOpen("Y".equals(rs.getString(index++)));
			workflowstepurl.setSystemUserID(rs.getLong(index++));
			workflowstepurl.setTimestamp(rs.getTimestamp(index++));
		} finally {
			if (rs != null)
				rs.close();
		}
	}

	@Override
	public void loadDetails(WorkflowStepUrl obj) throws ServerArchipelException {
	}

	public long createOrStore(PreparedStatement stmt, WorkflowStepUrl workflowstepurl, long sysUserID, boolean createOperation)
			throws Exception {
		int index = 1;
		// Insert binds ID, URL, AUTOOPEN, user and time at positions 1 to 5. Update binds URL,
		// AUTOOPEN, user and time at 1 to 4, and the ID at 5 for its WHERE clause.
		if (createOperation) {
			stmt.setLong(1, workflowstepurl.getID());
			++index;

		}

		stmt.setString(index++, workflowstepurl.getUrl());
		stmt.setString(index++, workflowstepurl.isAutoOpen() ? "Y" : "N");
		// The audit columns take the caller's user ID and the current time, not the values held on
		// the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			stmt.setLong(index++, workflowstepurl.getID());
		}

		// Execute insert or update operation (executeUpdate).
		int rows = stmt.executeUpdate();
		// An update that touches zero rows means no row has this ID; an insert's row count is not
		// checked.
		if (!createOperation) {
			if (rows == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		return workflowstepurl.getID();
	}

	@Override
	public long create(PreparedStatement stmt, WorkflowStepUrl workflowstepurl, long sysUserID) throws Exception {
		return createOrStore(stmt, workflowstepurl, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, WorkflowStepUrl workflowstepurl, long sysUserID) throws Exception {
		createOrStore(stmt, workflowstepurl, sysUserID, false);
	}

	private static String getSQLSelectAll() {
		return " select WORKFLOWSTEP_ID, URL, AUTOOPEN, SYSTEMUSER_ID, TIMESTAMP  from WORKFLOWSTEPURL " + " where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return " select WORKFLOWSTEP_ID, URL, AUTOOPEN, SYSTEMUSER_ID, TIMESTAMP  from WORKFLOWSTEPURL "
				+ " where WORKFLOWSTEP_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into WORKFLOWSTEPURL  (WORKFLOWSTEP_ID, URL, AUTOOPEN, SYSTEMUSER_ID, TIMESTAMP ) " + " values ( "
				+ getParams(5) + " )";
	}

	private static String getSQLUpdate() {
		return " update WORKFLOWSTEPURL  set " + " URL = ?, AUTOOPEN = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where WORKFLOWSTEP_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from WORKFLOWSTEPURL where WORKFLOWSTEP_ID = ? ";
	}
}
