/*
 * Reads and writes PLANTDEPTPERCUSTACTDEPT rows, each linking a customer activity and a customer
 * department to a plant department. bindValues writes the three links as the IDs of their object
 * references, or NULL where a reference is missing. read rebuilds each reference from its ID
 * alone. The constructor sets the SQL strings the base class works with, and create, store,
 * loadInfo and getCollection share the column order that SELECT, the insert and the update keep.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.PlantDeptPerCustActDept;
import obvatia.bl.plant.PlantDepartment;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.plant.CollectionForPlantDeptValidation;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The plant departments that process an activity of a customer for single departments of the
 * customer, apart from those of the activity (PLANTDEPTPERCUSTACTDEPT).
 */
@Repository
public final class PDPlantDeptPerCustActDept extends PersistenceDelegate<PlantDeptPerCustActDept> implements IPDPlantDeptPerCustActDept {

	private static final String SELECT = "select PLANTDEPTPERCUSTACTDEPT_ID, CUSTOMERACTIVITIES_ID, DEPARTMENT_ID, PLANTDEPARTMENT_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PLANTDEPTPERCUSTACTDEPT ";

	public PDPlantDeptPerCustActDept() {
		// getParams is given 6, the number of inserted columns; the update binds the ID last.
		CREATE = "insert into PLANTDEPTPERCUSTACTDEPT (PLANTDEPTPERCUSTACTDEPT_ID, CUSTOMERACTIVITIES_ID, DEPARTMENT_ID, PLANTDEPARTMENT_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		LOAD = SELECT + "where PLANTDEPTPERCUSTACTDEPT_ID = ?";
		STORE = "update PLANTDEPTPERCUSTACTDEPT set CUSTOMERACTIVITIES_ID = ?, DEPARTMENT_ID = ?, PLANTDEPARTMENT_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PLANTDEPTPERCUSTACTDEPT_ID = ?";
		REMOVE = "delete from PLANTDEPTPERCUSTACTDEPT where PLANTDEPTPERCUSTACTDEPT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLANTDEPTPERCUSTACTDEPT where PLANTDEPTPERCUSTACTDEPT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, PlantDeptPerCustActDept po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding and goes to index 1.
		long id = getTableNextID(Transaction.getConnection(), "PLANTDEPTPERCUSTACTDEPT");
		po.setID(id);
		stmt.setLong(1, id);
		// Starting at 2, the activity goes to 2, the department to 3, the plant department to 4,
		// the user to 5 and the timestamp to 6.
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, PlantDeptPerCustActDept po, long sysUserID) throws Exception {
		// Starting at 1, bindValues fills the five set columns and returns 6, the placeholder for
		// the ID in the where clause.
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No updated row means the ID does not exist; this is raised with vendor code
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bindValues(PreparedStatement stmt, int index, PlantDeptPerCustActDept po, long sysUserID) throws SQLException {
		// Each missing reference is written as NULL; read maps NULL back to a null reference.
		if (po.getCustomerActivities() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getCustomerActivities().getID());
		}
		if (po.getDepartment() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getDepartment().getID());
		}
		if (po.getPlantDepartment() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getPlantDepartment().getID());
		}
		// The user and the current time are stamped on every insert and update.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PlantDeptPerCustActDept po) throws Exception {
		ResultSet rs = null;
		try {
			// The caller owns the statement, so only the result set is closed.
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

	private static PlantDeptPerCustActDept read(ResultSet rs, PlantDeptPerCustActDept po) throws SQLException {
		// Column 1 is the ID, which the object already holds. Each reference becomes null when its
		// column is NULL, tested with wasNull right after getLong, since getLong returns 0 for
		// NULL.
		int index = 2;
		long customerActivitiesID = rs.getLong(index++);
		po.setCustomerActivities(rs.wasNull() ? null : new CustomerActivities(customerActivitiesID));
		long departmentID = rs.getLong(index++);
		po.setDepartment(rs.wasNull() ? null : new Department(departmentID));
		long plantDepartmentID = rs.getLong(index++);
		po.setPlantDepartment(rs.wasNull() ? null : new PlantDepartment(plantDepartmentID));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<PlantDeptPerCustActDept> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PlantDeptPerCustActDept> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			// 0=0 lets optional criteria be joined with " and "; rows come ordered by activity,
			// then by customer department.
			stmt = con.prepareStatement(sql + " order by CUSTOMERACTIVITIES_ID, DEPARTMENT_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PlantDeptPerCustActDept(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The three reference properties map to their ID columns; any other name is used unchanged
		// as a column name.
		switch (property) {
		case "customerActivities":
			return "CUSTOMERACTIVITIES_ID";
		case "department":
			return "DEPARTMENT_ID";
		case "plantDepartment":
			return "PLANTDEPARTMENT_ID";
		default:
			return property;
		}
	}

	// ---- not used by the program

	@Override
	public void removePlantDeptsPerCustActDeptConfig(CollectionForPlantDeptValidation obj2Coll) throws ServerArchipelException {
		throw new UnsupportedOperationException("removePlantDeptsPerCustActDeptConfig");
	}

	@Override
	public List<Long> getInternalPlantDepartmentExceptionsIDs(CollectionForPlantDeptValidation coll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInternalPlantDepartmentExceptionsIDs");
	}
}
