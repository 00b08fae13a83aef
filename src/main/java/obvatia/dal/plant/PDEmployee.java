/*
 * Persists employees in EMPLOYEE and reads them back with the codes of their plant, function and
 * mobile device from outer joins. Writes go through bind, which turns a reference that is absent
 * or has no positive ID into SQL NULL. Reads go through read, which rebuilds those references only
 * for positive IDs. Single loads, filtered lists from SelectionCriteria and the lookups by
 * employee ID or system user all use the SELECT text, and the lookups run it through query.
 * updateEmployeeToInactive sets the inactive date to the current moment instead of deleting the
 * row.
 */
package obvatia.dal.plant;

import obvatia.bl.customer.Language;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.EmployeeFunction;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.plant.DTOEmployee;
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
 * The persistence delegate of the employees (EMPLOYEE).
 */
@Repository
public class PDEmployee extends PersistenceDelegate<Employee> implements IPDEmployee {

	/**
	 * The 18 columns in the order used by the insert, by bind from position 2 and by read from
	 * position 2.
	 */
	private static final String COLUMNS = "EMPLOYEE_ID, EMPLOYEENUMBER, NAME, SEARCHNAME, PLANT_ID, DATEACTIVE, DATEINACTIVE, WORKSPOT, EMPLOYEEFUNCTION_ID,"
			+ " MOBILEDEVICE_ID, PHONENO, MOBILENO, FAXNO, EMAIL, REMARK, RELIEFDRIVER, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * The columns of an employee with the codes of its plant, function and mobile device.
	 */
	private static final String SELECT = "select E." + COLUMNS.replace(", ", ", E.") + ", P.CODE, EF.CODE, MD.CODE"
			+ " from EMPLOYEE E left outer join PLANT P on P.PLANT_ID = E.PLANT_ID"
			+ " left outer join EMPLOYEEFUNCTION EF on EF.EMPLOYEEFUNCTION_ID = E.EMPLOYEEFUNCTION_ID"
			+ " left outer join MOBILEDEVICE MD on MD.MOBILEDEVICE_ID = E.MOBILEDEVICE_ID";

	public PDEmployee() {
		// 18 placeholders, one for each column in COLUMNS.
		CREATE = "insert into EMPLOYEE (" + COLUMNS + ") values (" + getParams(18) + ")";
		// The joined SELECT is used here too, so a single load also fills the three codes.
		LOAD = SELECT + " where E.EMPLOYEE_ID = ?";
		// Same column order as COLUMNS without the ID, which comes last as parameter 18.
		STORE = "update EMPLOYEE set EMPLOYEENUMBER = ?, NAME = ?, SEARCHNAME = ?, PLANT_ID = ?, DATEACTIVE = ?, DATEINACTIVE = ?, WORKSPOT = ?,"
				+ " EMPLOYEEFUNCTION_ID = ?, MOBILEDEVICE_ID = ?, PHONENO = ?, MOBILENO = ?, FAXNO = ?, EMAIL = ?, REMARK = ?, RELIEFDRIVER = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where EMPLOYEE_ID = ?";
		REMOVE = "delete from EMPLOYEE where EMPLOYEE_ID = ?";
		// Reads the last writer and timestamp of one employee and locks the row until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EMPLOYEE where EMPLOYEE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Employee employee, long sysUserID) throws Exception {
		// The ID is taken and set on the employee before the insert, so the object carries it once
		// the row exists.
		long id = getTableNextID(Transaction.getConnection(), "EMPLOYEE");
		employee.setID(id);
		stmt.setLong(1, id);
		// bind fills parameters 2 to 18, after the ID in position 1.
		bind(stmt, 2, employee, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Employee employee, long sysUserID) throws Exception {
		// bind from 1 fills parameters 1 to 17 and returns 18, the EMPLOYEE_ID of the where
		// clause.
		stmt.setLong(bind(stmt, 1, employee, sysUserID), employee.getID());
		// No row with this ID gives an SQLException with the NO_DATA_FOUND vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 17 columns after EMPLOYEE_ID in COLUMNS order, starting at index, and returns the
	 * next free index. The writer and the current time are stamped on every write.
	 */
	private static int bind(PreparedStatement stmt, int index, Employee employee, long sysUserID) throws SQLException {
		stmt.setLong(index++, employee.getEmployeeNumber());
		stmt.setString(index++, employee.getName());
		stmt.setString(index++, employee.getSearchName());
		// A missing plant is passed as -1, which setID writes as NULL; function and mobile device
		// below follow the same rule.
		setID(stmt, index++, employee.getPlant() != null ? employee.getPlant().getID() : -1);
		stmt.setDate(index++, employee.getDateActive());
		stmt.setDate(index++, employee.getDateInactive());
		stmt.setInt(index++, employee.getWorkspot());
		setID(stmt, index++, employee.getEmployeeFunction() != null ? employee.getEmployeeFunction().getID() : -1);
		setID(stmt, index++, employee.getMobileDevice() != null ? employee.getMobileDevice().getID() : -1);
		stmt.setString(index++, employee.getPhoneNo());
		stmt.setString(index++, employee.getMobileNo());
		stmt.setString(index++, employee.getFaxNo());
		stmt.setString(index++, employee.getEmail());
		stmt.setString(index++, employee.getRemark());
		// Stored as "Y" or "N"; read maps only "Y" back to true.
		stmt.setString(index++, employee.isReliefDriver() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * IDs of 0 or below become SQL NULL of type NUMERIC. Example: an employee without a mobile
	 * device passes -1 and the column gets NULL, while a device with ID 42 writes 42.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Employee employee) throws Exception {
		// The where clause of LOAD has a single parameter, the ID.
		stmt.setLong(1, employee.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			// No row for the ID gives an SQLException with the NO_DATA_FOUND vendor code; the
			// result set is closed either way.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, employee);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads a row of SELECT into the employee.
	 */
	private static void read(ResultSet rs, Employee employee) throws SQLException {
		// Starts at 2 because column 1, the ID, is already known to the caller, which builds the
		// Employee from it.
		int index = 2;
		employee.setEmployeeNumber(rs.getLong(index++));
		employee.setName(rs.getString(index++));
		employee.setSearchName(rs.getString(index++));
		// The three reference IDs are held in locals because their codes come only after all
		// employee columns, at 19 to 21.
		long plantID = rs.getLong(index++);
		employee.setDateActive(rs.getDate(index++));
		employee.setDateInactive(rs.getDate(index++));
		employee.setWorkspot(rs.getInt(index++));
		long functionID = rs.getLong(index++);
		long mobileDeviceID = rs.getLong(index++);
		employee.setPhoneNo(rs.getString(index++));
		employee.setMobileNo(rs.getString(index++));
		employee.setFaxNo(rs.getString(index++));
		employee.setEmail(rs.getString(index++));
		employee.setRemark(rs.getString(index++));
		employee.setReliefDriver("Y".equals(rs.getString(index++)));
		employee.setSystemUserID(rs.getLong(index++));
		employee.setTimestamp(rs.getTimestamp(index++));
		// getLong returns 0 for a NULL column, so the test for > 0 turns a missing plant into a
		// null reference, matching setID on the write side.
		employee.setPlant(plantID > 0 ? new Plant(plantID) : null);
		if (employee.getPlant() != null) {
			employee.getPlant().setCode(rs.getString(index));
		}
		// The index moves on whether or not the code was read, so the function code is always read
		// from column 20 and the device code from 21.
		index++;
		employee.setEmployeeFunction(functionID > 0 ? new EmployeeFunction(functionID) : null);
		if (employee.getEmployeeFunction() != null) {
			employee.getEmployeeFunction().setCode(rs.getString(index));
		}
		index++;
		employee.setMobileDevice(mobileDeviceID > 0 ? new MobileDevice(mobileDeviceID) : null);
		if (employee.getMobileDevice() != null) {
			employee.getMobileDevice().setCode(rs.getString(index));
		}
	}

	/**
	 * Runs sql with values bound by position from 1 through setObject and reads each row with
	 * read. No rows give an empty list; if handle returns after an error, the rows read so far are
	 * returned.
	 */
	private ArrayList<Employee> query(String sql, Object... values) throws ServerArchipelException {
		ArrayList<Employee> employees = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Employee employee = new Employee(rs.getLong(1));
				read(rs, employee);
				employees.add(employee);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return employees;
	}

	/**
	 * The employees that match sc, by number, with the codes of their plant, function and mobile
	 * device.
	 */
	@Override
	public ArrayList<Employee> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<Employee> employees = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Without conditions every employee is read; rows are sorted by employee number.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by E.EMPLOYEENUMBER");
			if (where != null) {
				// Bound only when a where clause exists, since otherwise the statement has no
				// parameters.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Employee employee = new Employee(rs.getLong(1));
				read(rs, employee);
				employees.add(employee);
			}
		} catch (SQLException ex) {
			// If handle returns, the employees read before the error are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return employees;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case, and the columns carry the E alias of SELECT. "plant" and
		// "plant_id" give the same column, as do "number" and "employeenumber", and a null
		// property throws NullPointerException.
		switch (property.toLowerCase()) {
		case "number":
		case "employeenumber":
			return "E.EMPLOYEENUMBER";
		case "name":
			return "E.NAME";
		case "searchname":
			return "E.SEARCHNAME";
		case "plant":
		case "plant_id":
			return "E.PLANT_ID";
		case "employeefunction":
			return "E.EMPLOYEEFUNCTION_ID";
		case "dateactive":
			return "E.DATEACTIVE";
		case "dateinactive":
			return "E.DATEINACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Makes the employee inactive from today on; the employee is kept.
	 */
	@Override
	public void updateEmployeeToInactive(long identifier) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Changes only DATEINACTIVE, the writer and the timestamp; all other columns keep
			// their values.
			stmt = Transaction.getConnection().prepareStatement("update EMPLOYEE set DATEINACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EMPLOYEE_ID = ?");
			// The current moment as a java.sql.Date, the same kind of value bind writes for
			// DATEINACTIVE.
			stmt.setDate(1, new Date(System.currentTimeMillis()));
			// The writer comes from getSysUserID of the base class, not from a parameter.
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, identifier);
			// This throw is caught by the catch below and passed to handle like any other SQL
			// error.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The employee with the given ID (the callers pass employee IDs), with its number, name and the
	 * dates it is active between; null when there is none.
	 */
	@Override
	public Employee getEmployeeNameNumberDate(long employeeID) throws ServerArchipelException {
		// The full SELECT is run, so every column and the three codes are filled, not only name,
		// number and dates.
		List<Employee> employees = query(SELECT + " where E.EMPLOYEE_ID = ?", employeeID);
		// The first row is returned, or null when no row matched.
		return employees.isEmpty() ? null : employees.get(0);
	}

	/**
	 * @return the employee linked to the system user, or null when it has none
	 */
	@Override
	public Employee getEmployeeForSystemUser(long systemUserRole) throws ServerArchipelException {
		// The inner join keeps only employees that a SYSTEMUSER row with this SYSTEMUSER_ID points
		// to; if several match, the first row returned is used.
		List<Employee> employees = query(SELECT + " join SYSTEMUSER SU on SU.EMPLOYEE_ID = E.EMPLOYEE_ID where SU.SYSTEMUSER_ID = ?", systemUserRole);
		return employees.isEmpty() ? null : employees.get(0);
	}

	@Override
	public ArrayList getAllEmployeesForPlant(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllEmployeesForPlant");
	}

	@Override
	public ArrayList getAllEmployeesForPlant(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllEmployeesForPlant");
	}

	@Override
	public ArrayList getCollection(SelectionCriteria selectionCriteria, boolean isDriver, boolean isService, boolean isMechanic) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection by employee kind");
	}

	@Override
	public ArrayList getCollectionForSearchField(SelectionCriteria selectionCriteria, String searchField) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForSearchField");
	}

	@Override
	public ArrayList getRCDrivers(long excludeRouteControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRCDrivers");
	}

	@Override
	public ArrayList getRCDrivers(long excludeRouteControlID, boolean excludeFictiveDrivers) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRCDrivers");
	}

	@Override
	public Employee getRCDriver(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRCDriver");
	}

	@Override
	public Employee getRCDriver(Connection extCon, long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRCDriver");
	}

	@Override
	public Plant getPlantForEmployeeAndWorkspot(long friendNumber, long workspotNumber, int posNumber, long driverNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantForEmployeeAndWorkspot");
	}

	@Override
	public boolean existsEmployeeForNumberAndPlant(long employeeNumber, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsEmployeeForNumberAndPlant");
	}

	@Override
	public boolean existsEmployeeForNumberAndPlant(long employeeNumber, long plantID, boolean acceptsCashier) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsEmployeeForNumberAndPlant");
	}

	@Override
	public Employee getEmployeeForNumberAndPlantOfBU(long employeeNumber, long businessUnitID, boolean checkPlantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEmployeeForNumberAndPlantOfBU");
	}

	@Override
	public long checkEmployeeDialog(String employeeNumber, long testNumber, Date testCode, String employeeName) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkEmployeeDialog");
	}

	@Override
	public Language getEmployeeLanguage(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEmployeeLanguage");
	}

	@Override
	public String getEmployeeEmailAddressForEmpNumberAndPlant(long employeeNumber, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEmployeeEmailAddressForEmpNumberAndPlant");
	}

	@Override
	public ArrayList<Employee> getAllEmployeeForCommissionReport(long plantID, String parameterFilter, Date startDate, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllEmployeeForCommissionReport");
	}

	@Override
	public List<Employee> getAllReliefDriversForExportToPDA(Plant plant) throws SQLException {
		throw new UnsupportedOperationException("getAllReliefDriversForExportToPDA");
	}

	@Override
	public Employee getDriverForRoute(long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDriverForRoute");
	}

	@Override
	public Employee getServiceEmployeeForCustomer(long internal_partner) throws ServerArchipelException {
		throw new UnsupportedOperationException("getServiceEmployeeForCustomer");
	}

	@Override
	public ArrayList<DTOEmployee> getEmployeesByName(String name) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEmployeesByName");
	}

	@Override
	public ArrayList dynamicGetCollection(SelectionCriteria selectionCriteria, String criteriaField) throws ServerArchipelException {
		throw new UnsupportedOperationException("dynamicGetCollection");
	}

	@Override
	public long getEmployeeIDFromRouteControl(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEmployeeIDFromRouteControl");
	}

	@Override
	public Employee getMinEmployee() throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinEmployee");
	}

	@Override
	public String getServiceEmployeeNumberForBillToCustomer(long ibPartnerToCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getServiceEmployeeNumberForBillToCustomer");
	}
}
