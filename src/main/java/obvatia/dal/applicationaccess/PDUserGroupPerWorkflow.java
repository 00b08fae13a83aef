/*
 * Reads and writes the rows of USERGROUPPERWORKFLOW that link a workflow to user groups. Each row
 * is held as a UserGroupPerWorkflow whose ID is the USERGROUP_ID and whose parent ID is the
 * WORKFLOW_ID. The insert, update and delete SQL go to the superclass constructor, and create,
 * store and remove only bind values onto a statement they are handed, in the column order of those
 * strings. The load methods and removeUserGroupPerWorkflow instead prepare their own statements on
 * the connection from Transaction, close them in finally and send any failure to
 * ExceptionHandlerServer.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.UserGroupPerWorkflow;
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

/**
 *	This component implements the persistence delegate for UserGroupPerWorkflow
 *	
 * @see UserGroupPerWorkflow
 */
@Repository
public final class PDUserGroupPerWorkflow extends PDPOChild<UserGroupPerWorkflow> implements IPDUserGroupPerWorkflow  {


	/**
	 * Default constructor
	 */
	public PDUserGroupPerWorkflow() {
		// The SQL strings are built once per instance here, and their placeholder order is the one
		// createOrStore and remove bind, so changing a column list means changing the binding code
		// with it.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}

	/**
	 *	Get All Groups Associated to a Workflow
	 *
	 *	@param	parentID	Workflow ID
	 *  @return	ArrayList	Collection of groups associated to the worflow
	 *  @throws ServerArchipelException
	 */
	@Override
	public ArrayList<UserGroupPerWorkflow> loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<UserGroupPerWorkflow> list = null;

		try {
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1,parentID);
			rs = stmtLoadAll.executeQuery();
			// The list is created only after the query runs, so a failure while preparing or
			// executing leaves it null, and null is what is returned if the handler does not
			// rethrow.
			list = new ArrayList<UserGroupPerWorkflow>();
			while(rs.next()) {
				// Column 1 is WORKFLOW_ID, already known from parentID, so reading starts at
				// column 2: USERGROUP_ID becomes the object's ID, then column 3 is SYSTEMUSER_ID
				// and column 4 is TIMESTAMP.
				int index = 1; index ++; // skip WORKFLOW_ID
				UserGroupPerWorkflow usergroupperworkflow = new UserGroupPerWorkflow (rs.getLong(index++));
				usergroupperworkflow.setSystemUserID(rs.getLong(index++));
				usergroupperworkflow.setTimestamp(rs.getTimestamp(index++));
				list.add(usergroupperworkflow);
			}
		}
		catch ( Exception e ) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmtLoadAll);
		}
		return list;
	}

	/**
	 * Loads all info for a UserGroupPerWorkflow
	 */
	@Override
	public void load(UserGroupPerWorkflow usergroupperworkflow) throws ServerArchipelException {
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, usergroupperworkflow.getID());
			index ++;
			rs = stmt.executeQuery();
			// A missing row is turned into an SQLException carrying NO_DATA_FOUND, which then goes
			// to the same handler as database errors.
			if(!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The filter is only on USERGROUP_ID, so if the group is linked to several workflows
			// the fields come from the first row returned. Columns 1 and 2 hold the keys and are
			// not read.
			index = 3;
			usergroupperworkflow.setSystemUserID(rs.getLong(index++));
			usergroupperworkflow.setTimestamp(rs.getTimestamp(index++));
		}
		catch ( Exception ex ) {
			ExceptionHandlerServer.handle(ex);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Work Creation or Update of an UserGroupPerWorkflow
	 * @param stmt
	 * @param parentID
	 * @param usergroupperworkflow
	 * @param sysUserID
	 * @param createOperation	to distinguish if it is a create or update operation
	 * @return	Generated created or stored id
	 * @throws SQLException
	 */
	public long createOrStore(PreparedStatement stmt, long parentID, UserGroupPerWorkflow usergroupperworkflow, long sysUserID, boolean createOperation) throws SQLException {
		int index = 1;

		// For an insert the keys go first: 1 WORKFLOW_ID, 2 USERGROUP_ID, 3 SYSTEMUSER_ID, 4
		// TIMESTAMP. For an update the keys fill the WHERE clause, so they land at 3 and 4, after
		// the two SET values at 1 and 2.
		if(createOperation) {
			stmt.setLong(index++, parentID);
			stmt.setLong(index++, usergroupperworkflow.getID());
		}
		stmt.setLong(index++, sysUserID);
		// The timestamp is the server clock at bind time, not any value held on the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if(!createOperation) {
			stmt.setLong(index++, parentID);
			stmt.setLong(index++, usergroupperworkflow.getID());
		}
		int rows = stmt.executeUpdate();
		// Only an update checks the row count, so updating a link that has no row raises
		// NO_DATA_FOUND, while an insert's count is not inspected.
		if(!createOperation) {
			if(rows==0)
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// No key is generated: the returned ID is the user group ID the object already carried.
		return usergroupperworkflow.getID();
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, UserGroupPerWorkflow usergroupperworkflow, long sysUserID) throws SQLException {
		return createOrStore(stmt, parentID, usergroupperworkflow, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, UserGroupPerWorkflow usergroupperworkflow, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, usergroupperworkflow, sysUserID, false);
	}

	/**
	 * Removes UserGroupPerWorkflow associated to the UserGroup
	 *
	 * @param workflowID
	 * @param userGroupID
	 * @throws ServerArchipelException
	 */
	@Override
	public void removeUserGroupPerWorkflow(long workflowID, long userGroupID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		try {
			// Reuses the delete SQL with the workflow at 1 and the group at 2; a pair with no row
			// affects zero rows and raises nothing.
			stmt = con.prepareStatement(getSQLDelete());
			stmt.setLong(1,workflowID);
			stmt.setLong(2,userGroupID);
			stmt.executeUpdate();
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public long getParentID(PersistentObject po) {
		// Returns -1 for every object without reading it.
		return -1;
	}

	@Override
	public String getErrorMessage(PersistentObject po) {
		// The cast fails with ClassCastException for any other PersistentObject type.
		UserGroupPerWorkflow usergroupperworkflow = (UserGroupPerWorkflow)po;
		return usergroupperworkflow.toString();
	}


	/**
	 *	SQL select all
	 */
	private static String getSQLSelectAll() {
		return " select WORKFLOW_ID, USERGROUP_ID, SYSTEMUSER_ID, TIMESTAMP " +
			   " from USERGROUPPERWORKFLOW " +
			   " where WORKFLOW_ID = ? ";
	}

	/**
	 *	SQL select one records
	 */
	private static String getSQLSelectOneRecord() {
		return " select WORKFLOW_ID, USERGROUP_ID, SYSTEMUSER_ID, TIMESTAMP " +
			   " from USERGROUPPERWORKFLOW " +
			   " where USERGROUP_ID = ? ";
	}

	/**
	 *	SQL insert
	 */
	private static String getSQLInsert() {
		// getParams(4) supplies the value list for the four columns, in the order createOrStore
		// binds them on create.
		return " insert into USERGROUPPERWORKFLOW " +
			   " (WORKFLOW_ID, USERGROUP_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
			   " values ( " + getParams(4) + " )" ;
	}

	/**
	 *	SQL update
	 */
	private static String getSQLUpdate() {
		// The SET columns come before the WHERE keys, which is why the update branch binds the
		// keys last.
		return " update USERGROUPPERWORKFLOW " +
			   " set  SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
			   " where WORKFLOW_ID = ? and USERGROUP_ID = ? ";
	}

	/**
	 *	SQL delete
	 */
	private static String getSQLDelete() {
		return " delete from USERGROUPPERWORKFLOW where WORKFLOW_ID = ? and USERGROUP_ID = ? ";
	}

	/**
	 * Select all groups associated to a workflow
	 *
	 * @param workflowID
	 * @return
	 * @throws ServerArchipelException
	 */
	@Override
	public ArrayList<UserGroupPerWorkflow> getUserGroupsPerWorkflow(long workflowID)  throws ServerArchipelException
	{
		// The list is created before the try, so callers get an empty list rather than null when
		// nothing matches or a failure is handled.
		ArrayList<UserGroupPerWorkflow> dataArray = new ArrayList<UserGroupPerWorkflow>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		// The inner join drops links whose USERGROUP_ID has no USERGROUP row and adds the group's
		// name and description to each result.
		String sqlStatement =
				"select UG.USERGROUP_ID, UG.GROUPNAME, UG.DESCRIPTION, UGWF.SYSTEMUSER_ID, UGWF.TIMESTAMP\r\n" +
				" from USERGROUPPERWORKFLOW UGWF, USERGROUP UG\n" +
				" where UGWF.USERGROUP_ID = UG.USERGROUP_ID\n" +
				"   and UGWF.WORKFLOW_ID = ?";
		try {
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, workflowID);
			rs = stmt.executeQuery();

			while(rs.next()) {
				// Unlike loadAll, column 1 here is USERGROUP_ID, so reading starts at index 1.
				int index = 1;
				UserGroupPerWorkflow userGroupPerWorkflow = new UserGroupPerWorkflow(rs.getLong(index++));
				userGroupPerWorkflow.setGroupName(rs.getString(index++));
				userGroupPerWorkflow.setDescription(rs.getString(index++));
				userGroupPerWorkflow.setSystemUserID(rs.getLong(index++));
				userGroupPerWorkflow.setTimestamp(rs.getTimestamp(index++));
				dataArray.add(userGroupPerWorkflow);
			}
		}
		catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
		return dataArray;
	}

	/**
	 *	Work Delete of UserGroupPerWorkflow
	 *	@param stmt	PreparedStatement component
	 *	@param parentID	UserGroupPerWorkflow parent record id
	 *	@throws SQLException	If an error occurs accessing the database
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, UserGroupPerWorkflow po) throws SQLException {
		// parentID is the workflow and the object ID is the user group, matching the WHERE order
		// of the delete SQL; the affected row count is ignored.
		stmt.setLong(1,parentID);
		stmt.setLong(2,po.getID());
		stmt.executeUpdate();
	}




}
