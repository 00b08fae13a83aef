/*
 * Reads and writes PLANTDEPTPERCUSTACT rows, each linking a customer activity to a plant
 * department that processes it. PlantDeptPerCustAct holds both links as object references.
 * bindValues writes only their IDs, or NULL for a missing reference, and read rebuilds the
 * references from the IDs alone, so loaded objects carry IDs but none of the referenced data. The
 * constructor sets the SQL strings for the base class, and create, store, loadInfo and
 * getCollection share one column order. A further query lists the distinct plant departments of
 * one activity.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.PlantDeptPerCustAct;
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
 * The departments of the plants that process the activities of the customers
 * (PLANTDEPTPERCUSTACT).
 */
@Repository
public final class PDPlantDeptPerCustAct extends PersistenceDelegate<PlantDeptPerCustAct> implements IPDPlantDeptPerCustAct {

	private static final String SELECT = "select PLANTDEPTPERCUSTACT_ID, CUSTOMERACTIVITIES_ID, PLANTDEPARTMENT_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PLANTDEPTPERCUSTACT ";

	public PDPlantDeptPerCustAct() {
		// getParams is given 5, the number of inserted columns; the update puts the ID placeholder
		// last.
		CREATE = "insert into PLANTDEPTPERCUSTACT (PLANTDEPTPERCUSTACT_ID, CUSTOMERACTIVITIES_ID, PLANTDEPARTMENT_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = SELECT + "where PLANTDEPTPERCUSTACT_ID = ?";
		STORE = "update PLANTDEPTPERCUSTACT set CUSTOMERACTIVITIES_ID = ?, PLANTDEPARTMENT_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PLANTDEPTPERCUSTACT_ID = ?";
		REMOVE = "delete from PLANTDEPTPERCUSTACT where PLANTDEPTPERCUSTACT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLANTDEPTPERCUSTACT where PLANTDEPTPERCUSTACT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, PlantDeptPerCustAct po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding and goes to index 1.
		long id = getTableNextID(Transaction.getConnection(), "PLANTDEPTPERCUSTACT");
		po.setID(id);
		stmt.setLong(1, id);
		// Starting at 2, the activity goes to 2, the plant department to 3, the user to 4 and the
		// timestamp to 5.
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, PlantDeptPerCustAct po, long sysUserID) throws Exception {
		// Starting at 1, bindValues fills the four set columns and returns 5, the placeholder for
		// the ID.
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No updated row means the ID does not exist; this is raised with vendor code
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bindValues(PreparedStatement stmt, int index, PlantDeptPerCustAct po, long sysUserID) throws SQLException {
		// A missing reference is written as NULL, and read turns NULL back into a null reference,
		// so a null reference survives a store and load.
		if (po.getCustomerActivities() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getCustomerActivities().getID());
		}
		if (po.getPlantDepartment() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getPlantDepartment().getID());
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PlantDeptPerCustAct po) throws Exception {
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

	private static PlantDeptPerCustAct read(ResultSet rs, PlantDeptPerCustAct po) throws SQLException {
		int index = 2;
		// wasNull right after getLong separates a NULL column from an ID of 0, which getLong also
		// returns for NULL.
		long customerActivitiesID = rs.getLong(index++);
		po.setCustomerActivities(rs.wasNull() ? null : new CustomerActivities(customerActivitiesID));
		long plantDepartmentID = rs.getLong(index++);
		po.setPlantDepartment(rs.wasNull() ? null : new PlantDepartment(plantDepartmentID));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<PlantDeptPerCustAct> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PlantDeptPerCustAct> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			// 0=0 lets optional criteria be joined with " and "; rows come grouped by activity,
			// then by plant department.
			stmt = con.prepareStatement(sql + " order by CUSTOMERACTIVITIES_ID, PLANTDEPARTMENT_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PlantDeptPerCustAct(rs.getLong(1))));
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
		// The reference properties map to their ID columns; any other name is used unchanged.
		switch (property) {
		case "customerActivities":
			return "CUSTOMERACTIVITIES_ID";
		case "plantDepartment":
			return "PLANTDEPARTMENT_ID";
		default:
			return property;
		}
	}

	/**
	 * The plant departments that process the activity of the customer, in the order of their ID.
	 */
	@Override
	public List<PlantDepartment> getPlantDepartmentsPerCustAct(CustomerActivities custActObj) throws ServerArchipelException {
		List<PlantDepartment> plantDepartments = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// distinct keeps one entry per plant department even if several rows link it to the
			// activity; each entry is built from the ID alone.
			stmt = Transaction.getConnection().prepareStatement(
					"select distinct PLANTDEPARTMENT_ID from PLANTDEPTPERCUSTACT where CUSTOMERACTIVITIES_ID = ? order by PLANTDEPARTMENT_ID");
			// Only the activity's ID is used; an activity without rows gives an empty list.
			stmt.setLong(1, custActObj.getID());
			rs = stmt.executeQuery();
			while (rs.next()) {
				plantDepartments.add(new PlantDepartment(rs.getLong(1)));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return plantDepartments;
	}

	// ---- not used by the program

	@Override
	public List<Long> getInternalPlantDepartmentIDs(CollectionForPlantDeptValidation coll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInternalPlantDepartmentIDs");
	}

	@Override
	public boolean existsPlantDeptPerCustAct(CollectionForPlantDeptValidation coll) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsPlantDeptPerCustAct");
	}

	@Override
	public void removePlantDeptsPerCustActConfig(CollectionForPlantDeptValidation obj2Coll) throws ServerArchipelException {
		throw new UnsupportedOperationException("removePlantDeptsPerCustActConfig");
	}
}
