/*
 * Reads and writes rows of the BUSINESSUNITPERWORKFLOW link table, which pairs a workflow with a
 * business unit and records the user and time of the last write. The constructor hands the insert,
 * update and delete SQL to PDPOChild. create, store and remove only bind and run a statement the
 * caller has already prepared from that SQL. loadAll, load, getBusinessUnitPerWorkflow and
 * removeBusinessUnitPerWorkflow prepare their own statements on the Transaction connection and
 * close them in finally. Exceptions from those four go to ExceptionHandlerServer.handle.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.BusinessUnitPerWorkflow;
import obvatia.bl.plant.Division;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.Region;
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
public final class PDBusinessUnitPerWorkflow extends PDPOChild<BusinessUnitPerWorkflow> implements IPDBusinessUnitPerWorkflow {

	public PDBusinessUnitPerWorkflow() {
		// The order of the placeholders in these three strings fixes the order in which
		// createOrStore and remove bind their parameters.
		super(PDBusinessUnitPerWorkflow.getSQLInsert(), PDBusinessUnitPerWorkflow.getSQLUpdate(), PDBusinessUnitPerWorkflow.getSQLDelete());
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.applicationaccess.IPDBusinessUnitPerWorkflow#loadAll(long)
	 */
	@Override
	public ArrayList<BusinessUnitPerWorkflow> loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<BusinessUnitPerWorkflow> al = null;
		try {
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			// The single placeholder is WORKFLOW_ID, so this returns every business unit linked to
			// that workflow.
			stmtLoadAll.setLong(1, parentID);// Set the id
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList<BusinessUnitPerWorkflow>();
			while (rs.next()) {
				// Column 1 (WORKFLOW_ID) is skipped, so each object's ID is BUSINESSUNIT_ID from
				// column 2, followed by SYSTEMUSER_ID (3) and TIMESTAMP (4).
				int index = 1;
				index++; // parentID
				BusinessUnitPerWorkflow businessunitperworkflow = new BusinessUnitPerWorkflow(rs.getLong(index++));
				businessunitperworkflow.setSystemUserID(rs.getLong(index++));
				businessunitperworkflow.setTimestamp(rs.getTimestamp(index++));
				al.add(businessunitperworkflow);
			}
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmtLoadAll);
		}
		return al;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.PDBase#load(obvatia.bl.PersistentObject)
	 */
	@Override
	public void load(BusinessUnitPerWorkflow businessunitperworkflow) throws ServerArchipelException {
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The query filters on BUSINESSUNIT_ID only, so if a unit is linked to several
			// workflows, the values come from whichever row the database returns first.
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, businessunitperworkflow.getID());
			index++; // parentID
			rs = stmt.executeQuery();
			// An empty result is raised as an SQLException carrying the NO_DATA_FOUND code and
			// then passed to the handler below.
			if (rs.next() == false) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			// Only columns 3 and 4 are copied; the object already holds its ID and the workflow is
			// not read back.
			index = 3; // skip the workflow id and business unit id columns.
			businessunitperworkflow.setSystemUserID(rs.getLong(index++));
			businessunitperworkflow.setTimestamp(rs.getTimestamp(index++));
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * createOrStore
	 * Creates or updates the data in the table.
	 * 
	 * @param stmt prepared statement
	 * @param parentID the parent id that this object belongs to.
	 * @param businessunitperworkflow the business unit per workflow object to be created or stored.
	 * @param sysUserID the system user id
	 * @param createOperation true if it is a create operation or false if it is a store operation.
	 * @return the businessunitperworkflow id.
	 * @throws SQLException
	 */
	public long createOrStore(PreparedStatement stmt,
	        long parentID,
	        BusinessUnitPerWorkflow businessunitperworkflow,
	        long sysUserID,
	        boolean createOperation) throws SQLException {
		// Insert binds WORKFLOW_ID, BUSINESSUNIT_ID, SYSTEMUSER_ID, TIMESTAMP, while update binds
		// SYSTEMUSER_ID, TIMESTAMP and then the key pair in its where clause. For example, parent
		// 7, unit 42 and user 3 bind 7, 42, 3, now on create and 3, now, 7, 42 on store.
		int index = 1;
		if (createOperation) {// Only set on create
			stmt.setLong(index++, parentID);// Set the parent workflow id
			stmt.setLong(index++, businessunitperworkflow.getID());
		}
		stmt.setLong(index++, sysUserID);
		// The stored time is taken from the server clock at write time; the object's own timestamp
		// is neither used nor updated.
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		if (createOperation == false) {// Only set on update
			stmt.setLong(index++, parentID);
			stmt.setLong(index++, businessunitperworkflow.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no (workflow, unit) pair is reported as NO_DATA_FOUND; the row
		// count of an insert is not checked.
		if ((createOperation == false) && (rows == 0)) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		// No new ID is generated, because the business unit's ID is itself part of the key.
		return businessunitperworkflow.getID();
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.applicationaccess.IPDBusinessUnitPerWorkflow#create(java.sql.PreparedStatement, long, obvatia.bl.applicationaccess.BusinessUnitPerWorkflow, long)
	 */
	@Override
	public long create(PreparedStatement stmt, long parentID, BusinessUnitPerWorkflow businessunitperworkflow, long sysUserID) throws SQLException {
		return createOrStore(stmt, parentID, businessunitperworkflow, sysUserID, true);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.applicationaccess.IPDBusinessUnitPerWorkflow#store(java.sql.PreparedStatement, long, obvatia.bl.applicationaccess.BusinessUnitPerWorkflow, long)
	 */
	@Override
	public void store(PreparedStatement stmt, long parentID, BusinessUnitPerWorkflow businessunitperworkflow, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, businessunitperworkflow, sysUserID, false);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.applicationaccess.IPDBusinessUnitPerWorkflow#removeBusinessUnitPerWorkflow(long, long)
	 */
	@Override
	public void removeBusinessUnitPerWorkflow(long workflowID, long businessUnitID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			// The row count is ignored, so deleting a pair that does not exist completes silently.
			stmt = con.prepareStatement(PDBusinessUnitPerWorkflow.getSQLDelete());
			stmt.setLong(1, workflowID);
			stmt.setLong(2, businessUnitID);
			stmt.executeUpdate();
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.PDPOChild#getParentID(obvatia.bl.PersistentObject)
	 */
	@Override
	public long getParentID(PersistentObject po) {
		// Returns -1 whatever object is passed.
		return -1;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.PDPOChild#getErrorMessage(obvatia.bl.PersistentObject)
	 */
	@Override
	public String getErrorMessage(PersistentObject po) {
		BusinessUnitPerWorkflow businessunitperworkflow = (BusinessUnitPerWorkflow) po;
		return businessunitperworkflow.toString();
	}

	private static String getSQLSelectAll() {
		// loadAll reads these columns by position, so their order must stay as listed.
		return " select WORKFLOW_ID, BUSINESSUNIT_ID, SYSTEMUSER_ID, TIMESTAMP "
		        + " from BUSINESSUNITPERWORKFLOW "
		        + " where WORKFLOW_ID = ? ";
	}

	private static String getSQLSelectOneRecord() {
		// The where clause uses BUSINESSUNIT_ID alone, which is why load binds only the object's
		// ID.
		return " select WORKFLOW_ID, BUSINESSUNIT_ID, SYSTEMUSER_ID, TIMESTAMP "
		        + " from BUSINESSUNITPERWORKFLOW "
		        + " where BUSINESSUNIT_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into BUSINESSUNITPERWORKFLOW "
		        + " (WORKFLOW_ID, BUSINESSUNIT_ID, SYSTEMUSER_ID, TIMESTAMP ) "
		        + " values ( " + getParams(4) + " )";
	}

	private static String getSQLUpdate() {
		// Only the user and timestamp can change; the key pair appears solely in the where clause.
		return " update BUSINESSUNITPERWORKFLOW "
		        + " set  SYSTEMUSER_ID = ?, TIMESTAMP = ? "
		        + " where WORKFLOW_ID = ? and BUSINESSUNIT_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from BUSINESSUNITPERWORKFLOW" + " where WORKFLOW_ID = ? and BUSINESSUNIT_ID = ? ";
	}

	@Override
	public ArrayList<BusinessUnitPerWorkflow> getBusinessUnitPerWorkflow(long workflowID) throws ServerArchipelException {
		ArrayList<BusinessUnitPerWorkflow> dataArray = new ArrayList<BusinessUnitPerWorkflow>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// These are inner joins, so a linked unit whose division, region or plant row is missing
		// is left out of the result. The nine columns are read back by position in the loop below.
		String sqlStatement = "select BU.BUSINESSUNIT_ID,\r\n"
		        + "       BU.CODE,\r\n"
		        + "       BU.DESCRIPTION,\r\n"
		        + "       BU.PLANT_ID,\r\n"
		        + "       BUWF.SYSTEMUSER_ID,\r\n"
		        + "       BUWF.TIMESTAMP,\r\n"
		        + "       P.CODE,\r\n"
		        + "       DV.CODE,\r\n"
		        + "       REG.CODE\r\n"
		        + "  from BUSINESSUNITPERWORKFLOW BUWF,\n"
		        + "       BUSINESSUNIT            BU,\n"
		        + "       DIVISION                DV,\n"
		        + "       REGION                  REG,\n"
		        + "       PLANT                   P\n"
		        + " where BU.DIVISION_ID = DV.DIVISION_ID\n"
		        + "   and BU.REGION_ID = REG.REGION_ID\n"
		        + "   and BU.PLANT_ID = P.PLANT_ID\n"
		        + "   and BUWF.BUSINESSUNIT_ID = BU.BUSINESSUNIT_ID\n"
		        + "   and BUWF.WORKFLOW_ID = ?\r\n";
		try {
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, workflowID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				// The object's ID is the business unit ID, and its code and description come from
				// BUSINESSUNIT, not from the link table.
				BusinessUnitPerWorkflow businessUnitPerWorkflow = new BusinessUnitPerWorkflow(rs.getLong(index++));
				businessUnitPerWorkflow.setCode(rs.getString(index++));
				businessUnitPerWorkflow.setDescription(rs.getString(index++));
				businessUnitPerWorkflow.setPlant(new Plant(rs.getLong(index++)));
				businessUnitPerWorkflow.setSystemUserID(rs.getLong(index++));
				businessUnitPerWorkflow.setTimestamp(rs.getTimestamp(index++));
				// Plant is set with both ID and code, whereas Division and Region are new objects
				// that receive only a code.
				businessUnitPerWorkflow.getPlant().setCode(rs.getString(index++));
				businessUnitPerWorkflow.setDivision(new Division());
				businessUnitPerWorkflow.getDivision().setCode(rs.getString(index++));
				businessUnitPerWorkflow.setRegion(new Region());
				businessUnitPerWorkflow.getRegion().setCode(rs.getString(index++));
				dataArray.add(businessUnitPerWorkflow);
			}
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
		// Unlike loadAll, this returns an empty list, not null, when there are no rows or the
		// query failed before reading any.
		return dataArray;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see obvatia.dal.PDPOChild#remove(java.sql.PreparedStatement, long, obvatia.bl.PersistentObject)
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, BusinessUnitPerWorkflow po) throws SQLException {
		// parentID and the object ID fill the delete statement's WORKFLOW_ID and BUSINESSUNIT_ID
		// placeholders, in that order.
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getID());
		stmt.executeUpdate();
	}
}
