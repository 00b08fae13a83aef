/*
 * Writes and lists the plant departments excluded from a customer user instruction, as children of
 * the instruction through PDPOChild. A row has no ID of its own: it is identified by the pair of
 * instruction ID and plant department ID. create therefore puts the instruction ID into the
 * object's ID, getParentID reads it back, and store and remove key on the pair. loadAll joins the
 * department and its plant to fill codes, description and names, ordered by plant code and then
 * department code.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.CustomerUserInstructionExclPlantDep;
import obvatia.bl.plant.PlantDepartment;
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

import org.springframework.stereotype.Repository;

/**
 * The child delegate of the plant departments for which a customer user instruction is not shown
 * (CUSTOMERUSERINSTRUCTIONEXCLPD, keyed by instruction and plant department).
 */
@Repository
public final class PDCustomerUserInstructionExclPlantDep extends PDPOChild<CustomerUserInstructionExclPlantDep>
		implements IPDCustomerUserInstructionExclPlantDep {

	public PDCustomerUserInstructionExclPlantDep() {
		// Four placeholders for the four columns; the update changes only the user and time, since
		// the two key columns are the whole identity of a row.
		super("insert into CUSTOMERUSERINSTRUCTIONEXCLPD (CUSTOMERUSERINSTRUCTION_ID, PLANTDEPARTMENT_ID, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(4) + ")",
				"update CUSTOMERUSERINSTRUCTIONEXCLPD set SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERUSERINSTRUCTION_ID = ? and PLANTDEPARTMENT_ID = ?",
				"delete from CUSTOMERUSERINSTRUCTIONEXCLPD where CUSTOMERUSERINSTRUCTION_ID = ? and PLANTDEPARTMENT_ID = ?");
		// Clears every exclusion of one instruction.
		REMOVE_ALL = "delete from CUSTOMERUSERINSTRUCTIONEXCLPD where CUSTOMERUSERINSTRUCTION_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerUserInstructionExclPlantDep po, long sysUserID) throws Exception {
		// The object's ID holds the instruction ID, so getParentID returns it later: for
		// instruction 42 the object gets ID 42, and 42 is also what create returns.
		po.setID(parentID);
		stmt.setLong(1, parentID);
		// A plant department must be set on the object before any write.
		stmt.setLong(2, po.getPlantDepartment().getID());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return parentID;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerUserInstructionExclPlantDep po, long sysUserID) throws Exception {
		// Bound in the order of the update: user and time, then the instruction and department of
		// the where clause.
		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(3, parentID);
		stmt.setLong(4, po.getPlantDepartment().getID());
		// No row for this pair is raised as an SQLException with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, CustomerUserInstructionExclPlantDep po) throws Exception {
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getPlantDepartment().getID());
		// The row count is not checked, so removing a pair that is not stored passes without
		// error.
		stmt.executeUpdate();
	}

	/**
	 * The excluded departments of the instruction, with the code and description of the department
	 * and the code and name of its plant.
	 */
	@Override
	public ArrayList<CustomerUserInstructionExclPlantDep> loadAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerUserInstructionExclPlantDep> list = new ArrayList<>();
		try {
			// Inner joins drop any exclusion whose department or plant row is not found.
			stmt = Transaction.getConnection().prepareStatement("select A.CUSTOMERUSERINSTRUCTION_ID, A.PLANTDEPARTMENT_ID, P.CODE, P.DESCRIPTION,"
					+ " PL.CODE, PL.NAME, A.SYSTEMUSER_ID, A.TIMESTAMP"
					+ " from CUSTOMERUSERINSTRUCTIONEXCLPD A, PLANTDEPARTMENT P, PLANT PL"
					+ " where A.PLANTDEPARTMENT_ID = P.PLANTDEPARTMENT_ID and PL.PLANT_ID = P.PLANT_ID and A.CUSTOMERUSERINSTRUCTION_ID = ?"
					+ " order by PL.CODE, P.CODE");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				// Built with the instruction ID, matching what create puts into the object's ID.
				CustomerUserInstructionExclPlantDep excl = new CustomerUserInstructionExclPlantDep(rs.getLong(index++));
				PlantDepartment department = new PlantDepartment(rs.getLong(index++));
				department.setCode(rs.getString(index++));
				department.setDescription(rs.getString(index++));
				excl.setPlantDepartment(department);
				excl.setPlantCode(rs.getString(index++));
				excl.setPlantName(rs.getString(index++));
				excl.setSystemUserID(rs.getLong(index++));
				excl.setTimestamp(rs.getTimestamp(index++));
				list.add(excl);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The object's ID is the instruction ID, as set by create and loadAll.
		return po.getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		CustomerUserInstructionExclPlantDep excl = (CustomerUserInstructionExclPlantDep) po;
		// Plant code, a space, then the department code; without a department only the plant code
		// and the space remain.
		return excl.getPlantCode() + " " + (excl.getPlantDepartment() != null ? excl.getPlantDepartment().getCode() : "");
	}
}
