/*
 * Maps customer departments between DEPARTMENT rows and Department objects, and records in
 * DELIVERYDAY which of the customer's delivery days a department is excluded from. create and
 * store share createOrStore, which binds the values in COLUMNS order, with the ID first on insert
 * and last on update. read fills an object by position, with the caller taking the ID from column
 * 1. After create or store, storeDeliveryDays rewrites the exclusions from the department's
 * delivered days, while loadDeliveryDays derives the delivered days as the customer's days minus
 * the exclusions. loadDetails adds those days and the distribution points. Lookups by customer,
 * number or distribution point go through the private select helper, which binds positional
 * values.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.plant.PlantDepartment;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.DepartmentDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the departments of the customers (table DEPARTMENT). A department is
 * delivered on the delivery days of its customer (CUSTOMERDELIVERYDAY) except those kept for it in
 * DELIVERYDAY; reading a department with its details reads its delivery days and distribution
 * points.
 */
@Repository
public final class PDDepartment extends PersistenceDelegate<Department> implements IPDDepartment {

	/**
	 * Seventeen columns whose order is shared by CREATE, read, createOrStore and every select;
	 * changing it means changing all of them together.
	 */
	private static final String COLUMNS = "DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER, DESCRIPTION, ACTIVE, LEGACYDEPARTMENTCODE, COSTCENTER_ID,"
			+ " CONTACTPERSON_ID, PLANTDEPARTMENT_ID, OCCUPANCY, STANDARDPACKAMOUNT, DELNOTETOEMAIL, SORTADDRESS, BULKDELIVERIESDEPT,"
			+ " EXCLUDEFROMBULKDELIVERY, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Prefixes each column with the alias D. For example, "DEPARTMENT_ID, CUSTOMER_ID" becomes
	 * "D.DEPARTMENT_ID, D.CUSTOMER_ID". This depends on every separator in COLUMNS being exactly
	 * ", ", and it avoids ambiguous column names in the queries that join DISTRIBUTIONPOINT.
	 */
	private static final String COLUMNS_D = "D." + COLUMNS.replace(", ", ", D.");

	/**
	 * The delivery days of the customer of the department (parameter 1) that the department is not
	 * excluded from.
	 */
	private static final String SELECT_DELIVERYDAYS = "select distinct DY.DAY_ID, DY.DAYNUMBER from CUSTOMERDELIVERYDAY CDD"
			+ " join DAY DY on DY.DAY_ID = CDD.DAY_ID join DEPARTMENT D on D.CUSTOMER_ID = CDD.CUSTOMER_ID"
			+ " where D.DEPARTMENT_ID = ? and not exists (select 1 from DELIVERYDAY DD where DD.DEPARTMENT_ID = D.DEPARTMENT_ID and DD.DAY_ID = CDD.DAY_ID)"
			+ " order by DY.DAYNUMBER";

	public PDDepartment() {
		// The 17 placeholders must match the columns of COLUMNS, which createOrStore binds in that
		// order when creating.
		CREATE = "insert into DEPARTMENT (" + COLUMNS + ") values (" + getParams(17) + ")";
		// Sets the sixteen non-ID columns in COLUMNS order, with DEPARTMENT_ID last, as
		// createOrStore binds it when storing.
		STORE = "update DEPARTMENT set CUSTOMER_ID = ?, DEPARTMENTNUMBER = ?, DESCRIPTION = ?, ACTIVE = ?, LEGACYDEPARTMENTCODE = ?, COSTCENTER_ID = ?,"
				+ " CONTACTPERSON_ID = ?, PLANTDEPARTMENT_ID = ?, OCCUPANCY = ?, STANDARDPACKAMOUNT = ?, DELNOTETOEMAIL = ?, SORTADDRESS = ?,"
				+ " BULKDELIVERIESDEPT = ?, EXCLUDEFROMBULKDELIVERY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DEPARTMENT_ID = ?";
		LOAD = "select " + COLUMNS + " from DEPARTMENT where DEPARTMENT_ID = ?";
		REMOVE = "delete from DEPARTMENT where DEPARTMENT_ID = ?";
		// The "for update" clause locks the department row inside the current transaction while
		// its last-update data is read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DEPARTMENT where DEPARTMENT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Columns carry the alias D because getCollection queries DEPARTMENT D. "customer" and
		// "customer.ID" map to the same column, as do "costCenter" and "costCenter.ID".
		if ("ID".equals(property)) {
			return "D.DEPARTMENT_ID";
		} else if ("customer".equals(property) || "customer.ID".equals(property)) {
			return "D.CUSTOMER_ID";
		} else if ("number".equals(property)) {
			return "D.DEPARTMENTNUMBER";
		} else if ("description".equals(property)) {
			return "D.DESCRIPTION";
		} else if ("active".equals(property)) {
			return "D.ACTIVE";
		} else if ("legacyDepartmentCode".equals(property)) {
			return "D.LEGACYDEPARTMENTCODE";
		} else if ("costCenter".equals(property) || "costCenter.ID".equals(property)) {
			return "D.COSTCENTER_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * Binds the insert and update parameters in one pass. It returns the new ID when creating and
	 * 0 when storing.
	 */
	private long createOrStore(PreparedStatement stmt, Department po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "DEPARTMENT");
			// Only the insert has DEPARTMENT_ID as its first parameter; po receives the ID before
			// the after-create hook stores its delivery days.
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// po must have a customer, because its ID is read here without a null check.
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setLong(index++, po.getNumber());
		stmt.setString(index++, po.getDescription());
		// Boolean flags are stored as 'Y' or 'N', and read treats anything but 'Y' as false.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setString(index++, po.getLegacyDepartmentCode());
		// The three optional references go through setID, so a missing reference or an ID of 0 or
		// less is stored as NULL.
		setID(stmt, index++, po.getCostCenter());
		setID(stmt, index++, po.getContactPerson());
		setID(stmt, index++, po.getPlantDepartment());
		stmt.setShort(index++, po.getOccupancy());
		stmt.setString(index++, po.isStandardPackAmount() ? "Y" : "N");
		stmt.setString(index++, po.isDelNoteToEmail() ? "Y" : "N");
		stmt.setString(index++, po.getSortAddress());
		stmt.setString(index++, po.isBulkDeliveries() ? "Y" : "N");
		stmt.setString(index++, po.isExcludeFromBulkDelivery() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// On update, the ID fills the final placeholder of the where clause.
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Only updates are checked: zero rows means the department no longer exists, reported with
		// the NO_DATA_FOUND vendor code.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Writes a nullable foreign key. For example, a cost center with ID 0, or no cost center at
	 * all, becomes SQL NULL rather than 0.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public long create(PreparedStatement stmt, Department po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, Department po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * A new department keeps the delivery days it is given.
	 */
	@Override
	protected void actionsAfterCreatePO(Department po) throws ServerArchipelException {
		// po's days are the days it is delivered on, not the exclusions; they are copied into an
		// ArrayList because storeDeliveryDays takes that type.
		storeDeliveryDays(po.getID(), new ArrayList<>(po.getAllDeliveryDays()));
	}

	@Override
	protected void actionsAfterStorePO(Department po) throws ServerArchipelException {
		storeDeliveryDays(po.getID(), new ArrayList<>(po.getAllDeliveryDays()));
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The exclusions are removed before the department row, so no DELIVERYDAY rows remain
		// under the removed ID.
		removeRecords("DELIVERYDAY", "DEPARTMENT_ID", id);
	}

	/**
	 * Fills po from a row in the order of COLUMNS.
	 */
	private static void read(ResultSet rs, Department po) throws SQLException {
		// Starts at column 2 because the caller reads the ID from column 1 into the constructor,
		// and loadInfo's po already has its ID.
		int index = 2;
		po.setCustomer(new Customer(rs.getLong(index++)));
		po.setNumber(rs.getLong(index++));
		po.setDescription(rs.getString(index++));
		po.setActive("Y".equals(rs.getString(index++)));
		po.setLegacyDepartmentCode(rs.getString(index++));
		// getLong returns 0 for SQL NULL, so wasNull decides between no cost center and a
		// reference; this mirrors setID on the write side.
		long costCenterID = rs.getLong(index++);
		po.setCostCenter(rs.wasNull() ? null : new CostCenter(costCenterID));
		long contactPersonID = rs.getLong(index++);
		po.setContactPerson(rs.wasNull() ? null : new ContactPerson(contactPersonID));
		long plantDepartmentID = rs.getLong(index++);
		po.setPlantDepartment(rs.wasNull() ? null : new PlantDepartment(plantDepartmentID));
		po.setOccupancy(rs.getShort(index++));
		po.setStandardPackAmount("Y".equals(rs.getString(index++)));
		po.setDelNoteToEmail("Y".equals(rs.getString(index++)));
		po.setSortAddress(rs.getString(index++));
		po.setBulkDeliveries("Y".equals(rs.getString(index++)));
		po.setExcludeFromBulkDelivery("Y".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds each value with setObject at its position, starting at 1. SQL failures go to
	 * ExceptionHandlerServer.handle, and whatever list has been collected is returned.
	 */
	private ArrayList<Department> select(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Department> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The department is created with its ID from column 1, and read then fills the
				// remaining columns from column 2 on.
				Department department = new Department(rs.getLong(1));
				read(rs, department);
				list.add(department);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Department po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Reads the DEPARTMENT columns only; delivery days and distribution points are left
			// for loadDetails.
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the delivery days and the distribution points of the department.
	 */
	@Override
	public void loadDetails(Department po) throws ServerArchipelException {
		// The delivery days are the customer's days minus the exclusions, computed by
		// loadDeliveryDays.
		po.setAllDeliveryDays(loadDeliveryDays(po.getID()));
		List<DistributionPoint> points = genericLoadAll(po.getID(), DistributionPoint.class);
		for (DistributionPoint point : points) {
			// Each loaded point gets po as its department, so the points refer to this same
			// object.
			point.setDepartment(po);
		}
		po.setDistributionPoints(points);
	}

	@Override
	public ArrayList<Department> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Department> list = new ArrayList<>();
		try {
			// The "0=0" condition lets optional criteria be appended with " and " whether or not
			// there are any.
			String sql = "select " + COLUMNS_D + " from DEPARTMENT D where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Results are grouped by customer, then sorted by department number.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by D.CUSTOMER_ID, D.DEPARTMENTNUMBER");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Department department = new Department(rs.getLong(1));
				read(rs, department);
				list.add(department);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<Day> loadDeliveryDays(long p_departmentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Day> days = new ArrayList<>();
		try {
			// Returns the customer's delivery days without the department's exclusions. For
			// example, if the customer is delivered on day numbers 1, 3 and 5, and DELIVERYDAY
			// holds day 3 for the department, the result is days 1 and 5 in day-number order.
			stmt = Transaction.getConnection().prepareStatement(SELECT_DELIVERYDAYS);
			stmt.setLong(1, p_departmentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				Day day = new Day(rs.getLong(1));
				day.setDayNumber(rs.getByte(2));
				days.add(day);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return days;
	}

	/**
	 * Makes the department delivered on the given days: the delivery days of its customer that are
	 * not among them are kept as excluded in DELIVERYDAY. Without days (an empty list) the
	 * department is delivered on all delivery days of its customer.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void storeDeliveryDays(long departmentID, ArrayList deliveryDays) throws ServerArchipelException {
		// Clearing the old exclusions first matters twice: it replaces them, and it makes
		// loadDeliveryDays below return all of the customer's days.
		removeRecords("DELIVERYDAY", "DEPARTMENT_ID", departmentID);
		// No days means no exclusions, so the department is delivered on every delivery day of its
		// customer.
		if (deliveryDays == null || deliveryDays.isEmpty()) {
			return;
		}
		// Days are compared by ID, so Day objects only need their IDs set.
		Set<Long> delivered = new HashSet<>();
		for (Day day : (List<Day>) deliveryDays) {
			delivered.add(day.getID());
		}
		PreparedStatement insert = null;
		try {
			// All exclusion rows written in this call share one timestamp.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			insert = Transaction.getConnection().prepareStatement("insert into DELIVERYDAY (DEPARTMENT_ID, DAY_ID, SYSTEMUSER_ID, TIMESTAMP) values ("
					+ getParams(4) + ")");
			// Each customer day that is not among the given days becomes an exclusion. For
			// example, with customer days A, B and C and given days A and C, only B is inserted.
			// Given days the customer is not delivered on are ignored.
			for (Day customerDay : loadDeliveryDays(departmentID)) {
				if (!delivered.contains(customerDay.getID())) {
					insert.setLong(1, departmentID);
					insert.setLong(2, customerDay.getID());
					insert.setLong(3, getSysUserID());
					insert.setTimestamp(4, now);
					insert.executeUpdate();
				}
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(insert);
		}
	}

	@Override
	public void updateOccupancy(long departmentID, short occupancy) throws ServerArchipelException {
		updateColumn("DEPARTMENT", "OCCUPANCY", departmentID, occupancy);
	}

	@Override
	public long getFirstDepartmentOfCustomer(long customerID) throws ServerArchipelException {
		return getFirstDepartmentOfCustomer(customerID, false);
	}

	/**
	 * @return the ID of the department of the customer with the lowest number (among the active
	 *         ones unless showInactive), 0 when there is none
	 */
	@Override
	public long getFirstDepartmentOfCustomer(long customerID, boolean showInactive) throws ServerArchipelException {
		// Takes the first entry of getInfoCollection, which is sorted by DEPARTMENTNUMBER, so it
		// is the lowest-numbered matching department.
		List<Department> departments = getInfoCollection(customerID, showInactive);
		return departments.isEmpty() ? 0 : departments.get(0).getID();
	}

	/**
	 * The departments of the customer by number; the inactive ones only with p_bShowInactive.
	 */
	@Override
	public ArrayList<Department> getInfoCollection(long customerID, boolean p_bShowInactive) throws ServerArchipelException {
		// With p_bShowInactive no ACTIVE filter is added; otherwise only rows with ACTIVE = 'Y'
		// are returned.
		return select("select " + COLUMNS_D + " from DEPARTMENT D where D.CUSTOMER_ID = ?" + (p_bShowInactive ? "" : " and D.ACTIVE = 'Y'")
				+ " order by D.DEPARTMENTNUMBER", customerID);
	}

	/**
	 * Light references to the departments of the customer, by number.
	 */
	@Override
	public ArrayList getAllDepartmentLinksForCustomer(long customerID) throws ServerArchipelException {
		ArrayList<DepartmentLink> links = new ArrayList<>();
		// Passes true, so the links include inactive departments.
		for (Department department : getInfoCollection(customerID, true)) {
			DepartmentLink link = new DepartmentLink(department.getID());
			link.setDepartmentNumber(department.getNumber());
			link.setDescription(department.getDescription());
			links.add(link);
		}
		return links;
	}

	/**
	 * The active departments of the customer that have a distribution point delivered at the
	 * delivery point, by number.
	 *
	 * @param p_routeID
	 *            the ID of the delivery point, as the caller passes it
	 */
	@Override
	public ArrayList getAllDepartmentsForASCIIOrderForm(long p_customerID, long p_routeID) throws ServerArchipelException {
		// The exists subquery lists a department once, even if several of its distribution points
		// match.
		return select("select " + COLUMNS_D + " from DEPARTMENT D where D.CUSTOMER_ID = ? and D.ACTIVE = 'Y'"
				+ " and exists (select 1 from DISTRIBUTIONPOINT DIP where DIP.DEPARTMENT_ID = D.DEPARTMENT_ID and DIP.DELIVERYPOINT_ID = ?)"
				+ " order by D.DEPARTMENTNUMBER", p_customerID, p_routeID);
	}

	/**
	 * The department of the distribution point, or null.
	 */
	@Override
	public Department getDepartmentForDistributionPointId(long distribPointId) throws ServerArchipelException {
		List<Department> found = select("select " + COLUMNS_D + " from DEPARTMENT D join DISTRIBUTIONPOINT DIP on DIP.DEPARTMENT_ID = D.DEPARTMENT_ID"
				+ " where DIP.DISTRIBUTIONPOINT_ID = ?", distribPointId);
		// Returns the first matching row, or null when the distribution point has no department.
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The department of the customer with the number, or a department with ID -1 when there is
	 * none.
	 */
	@Override
	public Department getDepartmentByNumber(long customerID, String p_DeptNumber) throws ServerArchipelException {
		// p_DeptNumber is trimmed and parsed, so " 12 " looks up number 12; text that is not a
		// number makes Long.parseLong throw NumberFormatException.
		List<Department> found = select("select " + COLUMNS_D + " from DEPARTMENT D where D.CUSTOMER_ID = ? and D.DEPARTMENTNUMBER = ?", customerID,
				Long.parseLong(p_DeptNumber.trim()));
		// A missing department is returned as a Department with ID -1, not as null, so callers
		// must test the ID.
		return found.isEmpty() ? new Department(-1) : found.get(0);
	}

	/**
	 * @return the ID of the department of the customer with the number, 0 when there is none
	 */
	@Override
	public long getDepartmentIdByNumber(long customerId, long departmentNumber) throws ServerArchipelException {
		List<Department> found = select("select " + COLUMNS_D + " from DEPARTMENT D where D.CUSTOMER_ID = ? and D.DEPARTMENTNUMBER = ?", customerId,
				departmentNumber);
		return found.isEmpty() ? 0 : found.get(0).getID();
	}

	@Override
	public long getDepartmentNumberById(long deptId) throws ServerArchipelException {
		List<Department> found = select("select " + COLUMNS_D + " from DEPARTMENT D where D.DEPARTMENT_ID = ?", deptId);
		// Returns 0 when no department has the ID; it reads the whole row just to get the number.
		return found.isEmpty() ? 0 : found.get(0).getNumber();
	}

	@Override
	public long getNumberOfActiveDepartmentsForCustomerID(long customerID) throws ServerArchipelException {
		// Counts by loading every active department of the customer with its full row.
		return getInfoCollection(customerID, false).size();
	}

	/**
	 * @return true when the department is delivered on the day of the week of the date
	 */
	@Override
	public boolean isDepartmentDeliveredOnDate(long departmentID, Date date) throws ServerArchipelException {
		Department department = new Department(departmentID);
		// Loads the delivered days (customer days minus exclusions), converts the date to a day of
		// the week with ABSDateUtils.getABSDayOfWeek, and lets the department check that day.
		department.setAllDeliveryDays(loadDeliveryDays(departmentID));
		return department.isDeliveredOn(obvatia.util.ABSDateUtils.getABSDayOfWeek(date));
	}

	@Override
	public boolean existsDeliveryDayForDepartment(int p_day, long deptID) throws ServerArchipelException {
		Department department = new Department(deptID);
		department.setAllDeliveryDays(loadDeliveryDays(deptID));
		// Same check as isDepartmentDeliveredOnDate, but p_day is passed as given, with no date
		// conversion.
		return department.isDeliveredOn(p_day);
	}

	/**
	 * Moves the departments of contact person fromPerson to toPerson.
	 */
	@Override
	public void updateDepartmentsForReplacedPerson(long fromPerson, long toPerson) throws ServerArchipelException {
		updateColumn("DEPARTMENT", "CONTACTPERSON_ID", fromPerson, "CONTACTPERSON_ID", toPerson, Types.NUMERIC);
	}

	@Override
	public ArrayList getCollectionPerPlantDep(long p_plantID, boolean p_bShowInactive, long departmentNumberFK) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionPerPlantDep");
	}

	@Override
	public ArrayList<Department> getInfoCollection(long p_custID, boolean p_bShowInactive, long p_plant) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollection");
	}

	@Override
	public ArrayList getAllActiveDepartmentsForCustomer(long customerID, Date p_date, boolean p_bShowInactive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDepartmentsForCustomer");
	}

	@Override
	public ArrayList loadDeliveryDaysWithMerchandise(long p_customerID, int p_additionalDelnRed) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadDeliveryDaysWithMerchandise");
	}

	@Override
	public long getBulkDepartmentOfCustomer(long p_custID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBulkDepartmentOfCustomer");
	}

	@Override
	public long getFirstDepartmentIdForCustomer(long p_custNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstDepartmentIdForCustomer");
	}

	@Override
	public long getFirstDistribPointIdForDepartment(long p_deptId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstDistribPointIdForDepartment");
	}

	@Override
	public boolean isBarcodeUniquePerCustomer(long p_cutID, String barcodeID, long p_ppraID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isBarcodeUniquePerCustomer");
	}

	@Override
	public ArrayList getDepartmentOverview(long p_customerID, int departmentTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentOverview");
	}

	@Override
	public boolean existsDepartmentOverview(long p_customerID, int departmentTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDepartmentOverview");
	}

	@Override
	public String getLastVisitInformation(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastVisitInformation");
	}

	@Override
	public ArrayList exportDepartmentsToProteus(long p_plantNumber, long distributionID, int modeOfRun) throws ServerArchipelException {
		throw new UnsupportedOperationException("exportDepartmentsToProteus");
	}

	@Override
	public void updateDeptForProteusExport(long p_departmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeptForProteusExport");
	}

	@Override
	public ArrayList getDepartmentsForExportToIndaut(long distributionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentsForExportToIndaut");
	}

	@Override
	public ArrayList<DepartmentStockForWeb> getDepartmentsForWebStockCount(long p_customerID, long p_plantID, long p_keyDepartmentID, Date p_packingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentsForWebStockCount");
	}

	@Override
	public ArrayList getInfoCollectionConsiderAllocationMethod(long p_custID, boolean p_bShowInactive, long p_plant, boolean p_purchaser, int p_allocationMethod) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollectionConsiderAllocationMethod");
	}

	@Override
	public String existsDepartmentsForWebUsers(long p_customerID, long p_plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDepartmentsForWebUsers");
	}

	@Override
	public ArrayList getDepartmentsWithRooms(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentsWithRooms");
	}

	@Override
	public ArrayList<Department> getDepartmentsWithActiveRooms(long customerID, boolean activeRooms) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentsWithActiveRooms");
	}

	@Override
	public ArrayList<Department> getAllDepartmentsForPwbWeb(long customerID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDepartmentsForPwbWeb");
	}

	@Override
	public ArrayList<Department> getDepartmentsByCostCenter(long costCenter, long customerID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentsByCostCenter");
	}

	@Override
	public ArrayList<Department> getDepartmentsByCostCenterForWeb(long costCenter, long customerID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentsByCostCenterForWeb");
	}

	@Override
	public ArrayList<DepartmentStockForWeb> getDepartmentsForWebOrderByDate(long p_customerID, long p_plantID, long p_keyDepartmentID, int p_terminDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentsForWebOrderByDate");
	}

	@Override
	public ArrayList getInfoCollectionConsiderAllocationMethod(long p_custID, boolean p_bShowInactive, long p_plant, boolean p_bShowEconomicFields, int p_allocationMethod, boolean useForRoutePlanning) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollectionConsiderAllocationMethod");
	}

	@Override
	public ArrayList getInfoCollectionConsiderAllocationMethod(long p_custID, boolean p_bShowInactive, long p_plant, boolean p_bShowEconomicFields, int p_allocationMethod, boolean useForRoutePlanning, boolean small) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollectionConsiderAllocationMethod");
	}

	@Override
	public ArrayList getInfoCollectionConsiderAllocationMethod(long p_custID, boolean p_bShowInactive, long p_plant, boolean p_bShowEconomicFields, int p_allocationMethod, boolean useForRoutePlanning, boolean small, boolean distribPointForAdvRoute) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollectionConsiderAllocationMethod");
	}

	@Override
	public Department getDepartmentByNumberForGD(long customerID, String p_DeptNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentByNumberForGD");
	}

	@Override
	public boolean isDeliveryNoteEmail(long p_DistribPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDeliveryNoteEmail");
	}

	@Override
	public String findNotDeliveredDepartmentsOnDay(long p_deptContID, long p_customerID, long p_routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("findNotDeliveredDepartmentsOnDay");
	}

	@Override
	public DepartmentLink existsDepartmentForCustomer(long departmentNumber, long customerNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDepartmentForCustomer");
	}

	@Override
	public int countDepartmentsForWebMoveEmployment(long personID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("countDepartmentsForWebMoveEmployment");
	}

	@Override
	public Department getDepartmentForCustomerDistributionPoint(long deptContID, long customerID, boolean showInactive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentForCustomerDistributionPoint");
	}

	@Override
	public List<DepartmentDTO> getAllDepartmentsForRA(List<Long> allActiveDepartmentsIDs, Date custDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDepartmentsForRA");
	}

	@Override
	public ArrayList<Department> getAllDepartmentsForWEBBudgetRelevant(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDepartmentsForWEBBudgetRelevant");
	}

	@Override
	public long getDepartmentIDForWearerEmployment(long weaID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentIDForWearerEmployment");
	}

	@Override
	public void updatePlantDepartmensForCustomerDepartments(long customerID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePlantDepartmensForCustomerDepartments");
	}

	@Override
	public List<Department> getDepartmentsForInternalCalcAndBatchJob(long batchJobId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentsForInternalCalcAndBatchJob");
	}

	@Override
	public List<Department> getDepartmentsForWebUserCustomer(long customerID, long webUserId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentsForWebUserCustomer");
	}
}
