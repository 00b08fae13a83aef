/*
 * Maps PLANTDEPARTMENT rows to PlantDepartment objects and stores the default flag as 'Y' or 'N'.
 * create and store share bind. After each create or store, the hooks run clearOtherDefaults, which
 * resets the flag on every other department of the same plant, so a save leaves the flag on only
 * the saved department. All reads go through query. getDefaultPlantDepartment and
 * getPlantDepartmentForWorstation build on it to pick one department of a plant.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.GeneralUserInstructionExclPlantDep;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantDepartment;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.bpa.BPAPlantDepartmentDTO;
import obvatia.dto.pa.PAPlantDepartmentDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the plant departments (PLANTDEPARTMENT), children of their plant.
 */
@Repository
public class PDPlantDepartment extends PDPOChild<PlantDepartment> implements IPDPlantDepartment {

	/**
	 * Column order shared by the insert (ID first, then bind from index 2) and by query, which
	 * reads columns 1 to 7 by position.
	 */
	private static final String COLUMNS = "PLANTDEPARTMENT_ID, PLANT_ID, CODE, DESCRIPTION, DEFAULTDEPARTMENT, SYSTEMUSER_ID, TIMESTAMP";

	public PDPlantDepartment() {
		// The update binds the same six fields as bind, in the same order, with the ID last, so
		// store can put the ID at the index bind returns.
		super("insert into PLANTDEPARTMENT (" + COLUMNS + ") values (" + getParams(7) + ")",
				"update PLANTDEPARTMENT set PLANT_ID = ?, CODE = ?, DESCRIPTION = ?, DEFAULTDEPARTMENT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PLANTDEPARTMENT_ID = ?",
				"delete from PLANTDEPARTMENT where PLANTDEPARTMENT_ID = ?");
		LOAD = "select " + COLUMNS + " from PLANTDEPARTMENT where PLANTDEPARTMENT_ID = ?";
		// The row lock of "for update" lasts until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLANTDEPARTMENT where PLANTDEPARTMENT_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PlantDepartment department, long sysUserID) throws Exception {
		// The ID is set on the department before the insert, so the after-create hook can exclude
		// it in clearOtherDefaults.
		long id = getTableNextID(Transaction.getConnection(), "PLANTDEPARTMENT");
		department.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, parentID, department, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PlantDepartment department, long sysUserID) throws Exception {
		// From index 1, bind fills placeholders 1 to 6 and returns 7, the position of the ID in
		// the where clause.
		stmt.setLong(bind(stmt, 1, parentID, department, sysUserID), department.getID());
		// Zero updated rows means no row has this ID, reported with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, long parentID, PlantDepartment department, long sysUserID) throws SQLException {
		// Giving a plantless department the parent's plant here matters later: getParentID would
		// otherwise give -1, and clearOtherDefaults, which runs after the write, would return
		// without resetting the other departments.
		if (department.getPlant() == null) {
			department.setPlant(new Plant(parentID));
		}
		stmt.setLong(index++, parentID);
		stmt.setString(index++, department.getCode());
		stmt.setString(index++, department.getDescription());
		// query reads this back with "Y".equals, so any stored value other than 'Y', including
		// null, loads as not default.
		stmt.setString(index++, department.isDefaultDepartment() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The current clock is written, not the department's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A department made the default of its plant takes that place from the other departments of
	 * the plant.
	 */
	@Override
	protected void actionsAfterCreate(PlantDepartment department) throws ServerArchipelException {
		clearOtherDefaults(department);
	}

	@Override
	protected void actionsAfterStore(PlantDepartment department) throws ServerArchipelException {
		// The four create and store hooks all run the same reset, so a default department clears
		// its siblings however it was saved.
		clearOtherDefaults(department);
	}

	@Override
	protected void actionsAfterCreatePO(PlantDepartment department) throws ServerArchipelException {
		clearOtherDefaults(department);
	}

	@Override
	protected void actionsAfterStorePO(PlantDepartment department) throws ServerArchipelException {
		clearOtherDefaults(department);
	}

	private void clearOtherDefaults(PlantDepartment department) throws ServerArchipelException {
		// A non-default department changes nothing, and without a plant there is no set of
		// siblings to clear.
		if (!department.isDefaultDepartment() || department.getPlant() == null) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			// The own ID is excluded so the saved row keeps its 'Y'. For example, with plant 5
			// holding department 10 as default and department 11 saved as default, row 10 becomes
			// 'N' and row 11 stays 'Y'.
			stmt = Transaction.getConnection().prepareStatement("update PLANTDEPARTMENT set DEFAULTDEPARTMENT = 'N' where PLANT_ID = ? and PLANTDEPARTMENT_ID <> ?");
			stmt.setLong(1, department.getPlant().getID());
			stmt.setLong(2, department.getID());
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		Plant plant = ((PlantDepartment) po).getPlant();
		// Gives -1 when the department has no plant.
		return plant != null ? plant.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "PLANTDEPARTMENT " + ((PlantDepartment) po).getCode();
	}

	@Override
	public void load(PlantDepartment department) throws ServerArchipelException {
		List<PlantDepartment> departments = query(LOAD, department.getID());
		if (departments.isEmpty()) {
			// When the handler does not throw, the return leaves the department unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		PlantDepartment read = departments.get(0);
		// The plant set here is a Plant holding only its ID, as built by query.
		department.setPlant(read.getPlant());
		department.setCode(read.getCode());
		department.setDescription(read.getDescription());
		department.setDefaultDepartment(read.isDefaultDepartment());
		department.setSystemUserID(read.getSystemUserID());
		department.setTimestamp(read.getTimestamp());
	}

	@Override
	public List<PlantDepartment> loadAll(long parentID) throws ServerArchipelException {
		// Ordering by CODE also decides which department getPlantDepartmentForWorstation falls
		// back to.
		return query("select " + COLUMNS + " from PLANTDEPARTMENT where PLANT_ID = ? order by CODE", parentID);
	}

	private List<PlantDepartment> query(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<PlantDepartment> departments = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				PlantDepartment department = new PlantDepartment(rs.getLong(1));
				// The Plant carries only its ID.
				department.setPlant(new Plant(rs.getLong(2)));
				department.setCode(rs.getString(3));
				department.setDescription(rs.getString(4));
				// Any value other than "Y", including SQL NULL, reads as false.
				department.setDefaultDepartment("Y".equals(rs.getString(5)));
				department.setSystemUserID(rs.getLong(6));
				department.setTimestamp(rs.getTimestamp(7));
				departments.add(department);
			}
		} catch (SQLException ex) {
			// When the handler does not throw, the list holds only the rows read before the error.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return departments;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The match ignores case, so "Plant", "plant_id" and "PLANT_ID" all give PLANT_ID. A null
		// property fails on toLowerCase, and any other name throws IllegalArgumentException.
		switch (property.toLowerCase()) {
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "plant":
		case "plant_id":
			return "PLANT_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the default department of the plant, or null when the plant has none
	 */
	@Override
	public PlantDepartment getDefaultPlantDepartment(long plantID) throws ServerArchipelException {
		// This statement has no order by clause, so if several rows of the plant carry 'Y', the
		// database decides which one comes first and is returned.
		List<PlantDepartment> departments = query("select " + COLUMNS + " from PLANTDEPARTMENT where PLANT_ID = ? and DEFAULTDEPARTMENT = 'Y'", plantID);
		return departments.isEmpty() ? null : departments.get(0);
	}

	/**
	 * The department that the workstations of the plant work in when they have none of their own:
	 * the default department of the plant, else its first.
	 *
	 * @return the ID of the department, or -1 when the plant has none
	 */
	@Override
	public long getPlantDepartmentForWorstation(long plantID) throws ServerArchipelException {
		// The default department is tried first; loadAll is only queried when the plant has none.
		PlantDepartment department = getDefaultPlantDepartment(plantID);
		if (department == null) {
			List<PlantDepartment> departments = loadAll(plantID);
			// loadAll sorts by CODE, so for a plant with codes "A10" and "B20" and no default, the
			// ID of "A10" is returned.
			department = departments.isEmpty() ? null : departments.get(0);
		}
		return department != null ? department.getID() : -1;
	}

	@Override
	public List<PlantDepartment> getAllPlantDepartmentPerCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPlantDepartmentPerCustomer");
	}

	@Override
	public ArrayList getAllPlantDepartmentWithDefaults(Connection extCon) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPlantDepartmentWithDefaults");
	}

	@Override
	public int getNoOfPlantDepartmentsForCode(String code) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfPlantDepartmentsForCode");
	}

	@Override
	public ArrayList loadAllWithBUCheck() throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllWithBUCheck");
	}

	@Override
	public ArrayList<PlantDepartment> loadAllForCombo(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllForCombo");
	}

	@Override
	public ArrayList getAllFromOtherPlants(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllFromOtherPlants");
	}

	@Override
	public void loadPlantDepartment(PlantDepartment department, boolean loadBackwardNotDemandingPlantDepartments) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadPlantDepartment");
	}

	@Override
	public ArrayList getAllPlantDepForCustomersDefOrProcBU(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPlantDepForCustomersDefOrProcBU");
	}

	@Override
	public List<PAPlantDepartmentDTO> getAllPlantDepartmentsForPA(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPlantDepartmentsForPA");
	}

	@Override
	public <T extends GeneralUserInstructionExclPlantDep> ArrayList<T> getAvailablePlantDepartmentsForUserInstractionsExclude(T userInstr) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailablePlantDepartmentsForUserInstractionsExclude");
	}

	@Override
	public PlantDepartment getPlantDepartmentCodeAndDesc(long plantDepartmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantDepartmentCodeAndDesc");
	}

	@Override
	public List<PlantDepartment> getPlantDepartmentsCodeAndDesc(List<Long> plantDepPkIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantDepartmentsCodeAndDesc");
	}

	@Override
	public void loadInfoMultiple(Map<Long, PlantDepartment> plantDepMap) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoMultiple");
	}

	@Override
	public PlantDepartment getFirstPlantDepartment(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstPlantDepartment");
	}

	@Override
	public List<BPAPlantDepartmentDTO> getAllPlantDepartmentsForBPA(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPlantDepartmentsForBPA");
	}
}
