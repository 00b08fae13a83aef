/*
 * Records which plants serve a district in DISTRICTPLANT, a table keyed by the pair of district
 * and plant, with an optional employee for each pair. The district ID is both the parent ID and
 * the object's own ID. So create, store and remove bind the district from the parent ID and the
 * plant from the object's Plant. Reads go through getCollection, which joins PLANT for the plant
 * code and EMPLOYEE for number and name; loadAll and getAllDistrictPlantsForDistrictID narrow it
 * to one district. A separate delete drops the pairs of a district that no ROUTE row uses.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.DistrictPlant;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the plants that serve a district (DISTRICTPLANT), children of their
 * district: a district plant has the ID of its district and is known by district and plant.
 */
@Repository
public class PDDistrictPlant extends PDPOChild<DistrictPlant> implements IPDDistrictPlant {

	/**
	 * The inner join on PLANT drops rows whose plant row is absent. The outer join on EMPLOYEE
	 * keeps rows with no employee, whose employee columns then come back null.
	 */
	private static final String SELECT = "select DP.DISTRICT_ID, DP.PLANT_ID, P.CODE, DP.EMPLOYEE_ID, E.EMPLOYEENUMBER, E.NAME, DP.SYSTEMUSER_ID, DP.TIMESTAMP"
			+ " from DISTRICTPLANT DP join PLANT P on P.PLANT_ID = DP.PLANT_ID left outer join EMPLOYEE E on E.EMPLOYEE_ID = DP.EMPLOYEE_ID";

	public PDDistrictPlant() {
		super("insert into DISTRICTPLANT (DISTRICT_ID, PLANT_ID, EMPLOYEE_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")",
				"update DISTRICTPLANT set EMPLOYEE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DISTRICT_ID = ? and PLANT_ID = ?",
				"delete from DISTRICTPLANT where DISTRICT_ID = ? and PLANT_ID = ?");
		// Removes every plant of one district.
		REMOVE_ALL = "delete from DISTRICTPLANT where DISTRICT_ID = ?";
		// Selects the writer and timestamp of every row of the district and locks them all until
		// the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DISTRICTPLANT where DISTRICT_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, DistrictPlant districtPlant, long sysUserID) throws Exception {
		// The object takes the district ID as its ID; no sequence is used because the row key is
		// district plus plant.
		districtPlant.setID(parentID);
		stmt.setLong(1, parentID);
		stmt.setLong(2, districtPlant.getPlant().getID());
		// Parameters 3 to 5 take the employee or NULL, the writer and the current time.
		bindEmployee(stmt, 3, districtPlant, sysUserID);
		stmt.executeUpdate();
		return parentID;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, DistrictPlant districtPlant, long sysUserID) throws Exception {
		// Parameters 1 to 3 set EMPLOYEE_ID, SYSTEMUSER_ID and TIMESTAMP. The returned 4 and then
		// 5 take the district and plant of the where clause, so only the employee can change;
		// district and plant form the key.
		int index = bindEmployee(stmt, 1, districtPlant, sysUserID);
		stmt.setLong(index++, parentID);
		stmt.setLong(index, districtPlant.getPlant().getID());
		// No row for this district and plant gives an SQLException with the NO_DATA_FOUND vendor
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds three parameters from index and returns the next free one; a missing employee is
	 * written as SQL NULL of type NUMERIC.
	 */
	private static int bindEmployee(PreparedStatement stmt, int index, DistrictPlant districtPlant, long sysUserID) throws SQLException {
		if (districtPlant.getEmployee() != null) {
			stmt.setLong(index++, districtPlant.getEmployee().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, DistrictPlant districtPlant) throws Exception {
		// The delete needs both key parts, so district then plant are bound here in place of a
		// single ID.
		stmt.setLong(1, parentID);
		stmt.setLong(2, districtPlant.getPlant().getID());
		stmt.executeUpdate();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The object's ID is the district ID, which is also its parent.
		return po.getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		Plant plant = ((DistrictPlant) po).getPlant();
		// A missing plant gives an empty code in the message.
		return "DISTRICTPLANT " + po.getID() + " " + (plant != null ? plant.getCode() : "");
	}

	@Override
	public ArrayList<DistrictPlant> loadAll(long parentID) throws ServerArchipelException {
		return getAllDistrictPlantsForDistrictID(parentID);
	}

	/**
	 * The plants of the district, with the code of the plant and the number and name of the
	 * employee.
	 */
	@Override
	public ArrayList<DistrictPlant> getAllDistrictPlantsForDistrictID(long districtID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Restricts to one district; the property name "district" maps to DP.DISTRICT_ID in
		// getDBColumnByProperty.
		sc.addCondition("district", 1, districtID, 9);
		return getCollection(sc);
	}

	@Override
	public ArrayList<DistrictPlant> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<DistrictPlant> districtPlants = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// With no condition the where clause is left out and every district plant is read;
			// rows are sorted by plant code.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by P.CODE");
			if (where != null) {
				// Values are bound only when a where clause exists, since without one the
				// statement has no parameters.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				DistrictPlant districtPlant = new DistrictPlant(rs.getLong(1));
				districtPlant.setPlant(new Plant(rs.getLong(2)));
				districtPlant.getPlant().setCode(rs.getString(3));
				long employeeID = rs.getLong(4);
				// getLong returns 0 for NULL, so wasNull is what marks a row without employee;
				// such rows keep a null employee.
				if (!rs.wasNull()) {
					districtPlant.setEmployee(new Employee(employeeID));
					districtPlant.getEmployee().setEmployeeNumber(rs.getLong(5));
					districtPlant.getEmployee().setName(rs.getString(6));
				}
				districtPlant.setSystemUserID(rs.getLong(7));
				districtPlant.setTimestamp(rs.getTimestamp(8));
				districtPlants.add(districtPlant);
			}
		} catch (SQLException ex) {
			// If handle returns, the rows read before the error are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return districtPlants;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case, so "District_ID" works too. The columns carry the DP alias of
		// SELECT, and a null property throws NullPointerException.
		switch (property.toLowerCase()) {
		case "district":
		case "district_id":
			return "DP.DISTRICT_ID";
		case "plant":
		case "plant_id":
			return "DP.PLANT_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Removes the plants of the district that no route of the district belongs to.
	 */
	@Override
	public void removeAllDistrictPlantsForDistrictIDNotUsedForRoute(long districtID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The subquery refers to the outer table by its name DISTRICTPLANT, as the delete has
			// no alias. A pair is kept when any route has the same district and plant.
			stmt = Transaction.getConnection().prepareStatement("delete from DISTRICTPLANT where DISTRICT_ID = ?"
					+ " and not exists (select 1 from ROUTE R where R.DISTRICT_ID = DISTRICTPLANT.DISTRICT_ID and R.PLANT_ID = DISTRICTPLANT.PLANT_ID)");
			stmt.setLong(1, districtID);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			// Deleting zero rows is not treated as an error here.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void removeDistrictPlant(long districtPlantID, long districtID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeDistrictPlant");
	}

	@Override
	public boolean checkExistRoute(long districtPlantID, long districtID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkExistRoute");
	}

	@Override
	public ArrayList getDistrictPlantsForBU(long districtID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistrictPlantsForBU");
	}
}
