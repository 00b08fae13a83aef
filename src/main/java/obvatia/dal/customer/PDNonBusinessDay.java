package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.NonBusinessDay;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The non-business days of the plants, customers and departments (NONBUSINESSDAY). A row with a
 * plant and no customer is a day of the plant; a row with a customer and no department a day of
 * the customer; a row with a department (and its customer) a day of the department. Days with
 * close status OPEN are recorded exceptions and do not count as closed.
 */
@Repository
public final class PDNonBusinessDay extends PersistenceDelegate<NonBusinessDay> implements IPDNonBusinessDay {

	/**
	 * The order is relied on by read(): 1 ID, 2 plant, 3 customer, 4 customer number, 5
	 * department, 6 department number, 7 day, 8 status, 9 user, 10 time.
	 */
	private static final String COLUMNS = "N.NONBUSINESSDAY_ID, N.PLANT_ID, N.CUSTOMER_ID, C.CUSTOMERNUMBER, N.DEPARTMENT_ID, D.DEPARTMENTNUMBER,"
			+ " N.NONBUSINESSDAY, N.CLOSESTATUS, N.SYSTEMUSER_ID, N.TIMESTAMP";

	/**
	 * The outer joins keep rows without a customer or department, such as plant days; their number
	 * columns are then null.
	 */
	private static final String SELECT = "select " + COLUMNS + " from NONBUSINESSDAY N"
			+ " left outer join CUSTOMER C on C.CUSTOMER_ID = N.CUSTOMER_ID"
			+ " left outer join DEPARTMENT D on D.DEPARTMENT_ID = N.DEPARTMENT_ID ";

	/**
	 * The days of a customer itself, not of its departments.
	 */
	private static final String OF_CUSTOMER = "N.CUSTOMER_ID = ? and N.DEPARTMENT_ID is null";

	public PDNonBusinessDay() {
		// Eight parameters: the ID first, then the seven values of bindValues.
		CREATE = "insert into NONBUSINESSDAY (NONBUSINESSDAY_ID, PLANT_ID, CUSTOMER_ID, DEPARTMENT_ID, NONBUSINESSDAY, CLOSESTATUS, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(8) + ")";
		LOAD = SELECT + "where N.NONBUSINESSDAY_ID = ?";
		// The set list has the same order as bindValues, with the ID last for the where clause.
		STORE = "update NONBUSINESSDAY set PLANT_ID = ?, CUSTOMER_ID = ?, DEPARTMENT_ID = ?, NONBUSINESSDAY = ?, CLOSESTATUS = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where NONBUSINESSDAY_ID = ?";
		REMOVE = "delete from NONBUSINESSDAY where NONBUSINESSDAY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from NONBUSINESSDAY where NONBUSINESSDAY_ID = ? for update";
	}

	// ---- create, load, store

	@Override
	public long create(PreparedStatement stmt, NonBusinessDay po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "NONBUSINESSDAY");
		po.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, NonBusinessDay po, long sysUserID) throws Exception {
		// Fills parameters 1 to 7 and returns 8, the index of the NONBUSINESSDAY_ID.
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// When no row is updated, the row no longer exists, and this is reported as no data found.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds plant, customer, department, day, status, user and time from index on. The customer of
	 * a department day is that of the department when the day has none of its own.
	 */
	private static int bindValues(PreparedStatement stmt, int index, NonBusinessDay po, long sysUserID) throws SQLException {
		Customer customer = po.getCustomer();
		// read() leaves the customer of a department day on the department, so it is taken from
		// there. This keeps CUSTOMER_ID filled, which the customer and department queries rely on.
		if (customer == null && po.getDepartment() != null) {
			customer = po.getDepartment().getCustomer();
		}
		// -1 marks an absent reference; setID writes it as NULL.
		setID(stmt, index++, po.getPlant() != null ? po.getPlant().getID() : -1);
		setID(stmt, index++, customer != null ? customer.getID() : -1);
		setID(stmt, index++, po.getDepartment() != null ? po.getDepartment().getID() : -1);
		stmt.setDate(index++, po.getNonBusinessDay());
		stmt.setInt(index++, po.getCloseStatus());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// Any ID of 0 or below is written as NULL.
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, NonBusinessDay po) throws Exception {
		ResultSet rs = null;
		try {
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

	/**
	 * Fills po from a row of COLUMNS.
	 */
	private static NonBusinessDay read(ResultSet rs, NonBusinessDay po) throws SQLException {
		// Starts at column 2 because the callers read the ID in column 1 themselves.
		int index = 2;
		long plantID = rs.getLong(index++);
		po.setPlant(rs.wasNull() ? null : new Plant(plantID));
		long customerID = rs.getLong(index++);
		Customer customer = null;
		if (!rs.wasNull()) {
			customer = new Customer(customerID);
			customer.setNumber(rs.getLong(index));
		}
		// Column 4, the customer number, is passed over even when there is no customer.
		index++;
		long departmentID = rs.getLong(index++);
		// Without a department, the day holds the customer directly. With one, the customer hangs
		// on the department and the day's own customer stays null.
		if (rs.wasNull()) {
			po.setDepartment(null);
			po.setCustomer(customer);
		} else {
			Department department = new Department(departmentID);
			department.setNumber(rs.getLong(index));
			department.setCustomer(customer);
			po.setDepartment(department);
			po.setCustomer(null);
		}
		// Column 6, the department number, is passed over even when there is no department.
		index++;
		po.setNonBusinessDay(rs.getDate(index++));
		po.setCloseStatus(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<NonBusinessDay> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<NonBusinessDay> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// "where 0=0" lets an optional condition be appended with " and " whether or not one
			// exists.
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			stmt = con.prepareStatement(sql + " order by N.NONBUSINESSDAY");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new NonBusinessDay(rs.getLong(1))));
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
		switch (property) {
		// The object property and the ID property map to the same column.
		case "plant":
		case "plantID":
			return "N.PLANT_ID";
		case "customer":
		case "customerID":
			return "N.CUSTOMER_ID";
		case "department":
		case "departmentID":
			return "N.DEPARTMENT_ID";
		case "nonBusinessDay":
			return "N.NONBUSINESSDAY";
		case "closeStatus":
			return "N.CLOSESTATUS";
		default:
			return property;
		}
	}

	// ---- queries

	private static Date firstDayOf(int year) {
		// Together with lastDayOf, this gives the inclusive bounds of a "between", covering the
		// whole year.
		return Date.valueOf(LocalDate.of(year, 1, 1));
	}

	private static Date lastDayOf(int year) {
		return Date.valueOf(LocalDate.of(year, 12, 31));
	}

	/**
	 * The days of SELECT that match the condition, bound to the values, by day.
	 */
	private ArrayList<NonBusinessDay> getDays(String condition, Object... values) throws ServerArchipelException {
		ArrayList<NonBusinessDay> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The condition is inserted as SQL text; its placeholders are bound from values in
			// order.
			stmt = Transaction.getConnection().prepareStatement(SELECT + "where " + condition + " order by N.NONBUSINESSDAY");
			bind(stmt, values);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new NonBusinessDay(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The distinct days of NONBUSINESSDAY N that match the condition, bound to the values, by day.
	 */
	private ArrayList<Date> getDates(String condition, Object... values) throws ServerArchipelException {
		ArrayList<Date> dates = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Distinct gives one entry per date, even when the customer and a department both have
			// a row for it.
			stmt = Transaction.getConnection().prepareStatement(
					"select distinct N.NONBUSINESSDAY from NONBUSINESSDAY N where " + condition + " order by N.NONBUSINESSDAY");
			bind(stmt, values);
			rs = stmt.executeQuery();
			while (rs.next()) {
				dates.add(rs.getDate(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return dates;
	}

	/**
	 * Only Date, Integer and Long values can be bound. Any other type fails with a
	 * ClassCastException, and null fails with a NullPointerException.
	 */
	private static void bind(PreparedStatement stmt, Object... values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof Date) {
				stmt.setDate(i + 1, (Date) values[i]);
			} else if (values[i] instanceof Integer) {
				stmt.setInt(i + 1, (Integer) values[i]);
			} else {
				stmt.setLong(i + 1, (Long) values[i]);
			}
		}
	}

	/**
	 * The close status of the first day found by the condition, or 0 when there is none.
	 */
	private int getCloseStatus(String condition, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The query has no order, so when several rows match, the status of whichever row
			// comes first is returned.
			stmt = Transaction.getConnection().prepareStatement("select N.CLOSESTATUS from NONBUSINESSDAY N where " + condition);
			bind(stmt, values);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// 0 means that no row matched, or that handle returned instead of throwing.
		return 0;
	}

	@Override
	public ArrayList getPlantCollection(long lPlantId, int iYear) throws ServerArchipelException {
		// "CUSTOMER_ID is null" keeps out the customer and department days.
		return getDays("N.PLANT_ID = ? and N.CUSTOMER_ID is null and N.NONBUSINESSDAY between ? and ?", lPlantId, firstDayOf(iYear), lastDayOf(iYear));
	}

	@Override
	public ArrayList getCustomerCollection(long lCustomerId, int iYear) throws ServerArchipelException {
		return getDays(OF_CUSTOMER + " and N.NONBUSINESSDAY between ? and ?", lCustomerId, firstDayOf(iYear), lastDayOf(iYear));
	}

	@Override
	public List<NonBusinessDay> getDepartmentCollection(long lCustomerId, long lDepartmentId, int iYear) throws ServerArchipelException {
		// A department day must match both its customer and its department.
		return getDays("N.CUSTOMER_ID = ? and N.DEPARTMENT_ID = ? and N.NONBUSINESSDAY between ? and ?", lCustomerId, lDepartmentId, firstDayOf(iYear),
				lastDayOf(iYear));
	}

	/**
	 * The closed days of the customer in the year, from dFromActiveDate on.
	 */
	@Override
	public ArrayList getNonBusinessDatesForCustomer(long lCustomerId, int iYear, Date dFromActiveDate) throws ServerArchipelException {
		// Parameters in order: customer, OPEN, first and last day of the year, and
		// dFromActiveDate. Days with status OPEN are left out.
		return getDates(OF_CUSTOMER + " and N.CLOSESTATUS <> ? and N.NONBUSINESSDAY between ? and ? and N.NONBUSINESSDAY >= ?", lCustomerId,
				NonBusinessDay.OPEN, firstDayOf(iYear), lastDayOf(iYear), dFromActiveDate);
	}

	/**
	 * The closed days of the customer and of its department (cost centre) in the year, from
	 * dFromActiveDate on.
	 */
	@Override
	public ArrayList getNonBusinessDatesForCustomer(long lCustomerId, int iYear, Date dFromActiveDate, long lCostCentreId) throws ServerArchipelException {
		// Includes the customer's own days and those of this one department; other departments are
		// left out.
		return getDates("N.CUSTOMER_ID = ? and (N.DEPARTMENT_ID is null or N.DEPARTMENT_ID = ?) and N.CLOSESTATUS <> ?"
				+ " and N.NONBUSINESSDAY between ? and ? and N.NONBUSINESSDAY >= ?", lCustomerId, lCostCentreId, NonBusinessDay.OPEN, firstDayOf(iYear),
				lastDayOf(iYear), dFromActiveDate);
	}

	@Override
	public ArrayList<Date> getNonBusinessDatesForPlant(long lPlantId, int iYear, Date dStartDate) throws ServerArchipelException {
		// Only plant days that are not OPEN, from dStartDate up to the end of the year.
		return getDates("N.PLANT_ID = ? and N.CUSTOMER_ID is null and N.CLOSESTATUS <> ? and N.NONBUSINESSDAY between ? and ? and N.NONBUSINESSDAY >= ?",
				lPlantId, NonBusinessDay.OPEN, firstDayOf(iYear), lastDayOf(iYear), dStartDate);
	}

	/**
	 * The close status of the customer on the date; 0 when the date is no non-business day of the
	 * customer.
	 */
	@Override
	public int getCloseStatusForCustomer(long lCustomerId, Date dDate) throws ServerArchipelException {
		return getCloseStatus(OF_CUSTOMER + " and N.NONBUSINESSDAY = ?", lCustomerId, dDate);
	}

	/**
	 * The close status of the department (cost centre) on the date; 0 when the date is no
	 * non-business day of the department.
	 */
	@Override
	public int getCloseStatusForDepartment(long lCostCentreId, Date dDate) throws ServerArchipelException {
		// Matches on the department alone, without its customer.
		return getCloseStatus("N.DEPARTMENT_ID = ? and N.NONBUSINESSDAY = ?", lCostCentreId, dDate);
	}

	@Override
	public NonBusinessDay getDepartmentNonBusinessDay(Department dep, Date dDate) throws ServerArchipelException {
		List<NonBusinessDay> days = getDays("N.DEPARTMENT_ID = ? and N.NONBUSINESSDAY = ?", dep.getID(), dDate);
		// If several rows fall on the date, the first one is returned.
		return days.isEmpty() ? null : days.get(0);
	}

	@Override
	public boolean isDateNonBusinessDateForCustomer(long lCustomerId, Date dDate) throws ServerArchipelException {
		int status = getCloseStatusForCustomer(lCustomerId, dDate);
		// Both 0 (no row) and OPEN (a recorded exception) count as business days.
		return status != 0 && status != NonBusinessDay.OPEN;
	}

	/**
	 * The dates of the list on which the customer is closed, in the order of the list.
	 */
	@Override
	public ArrayList<Date> areDatesNonBusinessDatesForCustomer(long lCustomerId, ArrayList<Date> deliveryDateList) throws ServerArchipelException {
		ArrayList<Date> closed = new ArrayList<>();
		if (deliveryDateList == null) {
			return closed;
		}
		for (Date date : deliveryDateList) {
			// Runs one query per date; for example, 30 dates cost 30 queries.
			if (isDateNonBusinessDateForCustomer(lCustomerId, date)) {
				closed.add(date);
			}
		}
		return closed;
	}

	/**
	 * The days from dFromDate up to dToDate on which the customer is closed.
	 */
	@Override
	public ArrayList getClosedDaysForCustomer(long lCustomerId, Date dFromDate, Date dToDate) throws ServerArchipelException {
		return getDates(OF_CUSTOMER + " and N.CLOSESTATUS <> ? and N.NONBUSINESSDAY between ? and ?", lCustomerId, NonBusinessDay.OPEN, dFromDate, dToDate);
	}

	/**
	 * The days from dFromDate up to dToDate on which the customer or any of its departments is
	 * closed.
	 */
	@Override
	public ArrayList<Date> getAllClosedDaysForCustomer(long lCustomerId, Date dFromDate, Date dToDate) throws ServerArchipelException {
		// There is no department condition, so the days of all departments of the customer are
		// included.
		return getDates("N.CUSTOMER_ID = ? and N.CLOSESTATUS <> ? and N.NONBUSINESSDAY between ? and ?", lCustomerId, NonBusinessDay.OPEN, dFromDate,
				dToDate);
	}

	/**
	 * The days of the customer (with lCostCentreId > 0 also those of that department) in the year
	 * from dFromDate up to dToDate.
	 */
	@Override
	public ArrayList<NonBusinessDay> getNonBusinessDaysForCustomer(long lCustomerId, long lCostCentreId, int iYear, Date dFromDate, Date dToDate)
			throws ServerArchipelException {
		String departments = lCostCentreId > 0 ? "(N.DEPARTMENT_ID is null or N.DEPARTMENT_ID = ?)" : "N.DEPARTMENT_ID is null";
		// The two "between" ranges apply together, so only the overlap of the year and dFromDate
		// to dToDate is returned. A range that reaches into the next year yields only its part
		// within iYear.
		String condition = "N.CUSTOMER_ID = ? and " + departments + " and N.NONBUSINESSDAY between ? and ? and N.NONBUSINESSDAY between ? and ?";
		// The department ID is bound only when its placeholder was added to the condition.
		if (lCostCentreId > 0) {
			return getDays(condition, lCustomerId, lCostCentreId, firstDayOf(iYear), lastDayOf(iYear), dFromDate, dToDate);
		}
		return getDays(condition, lCustomerId, firstDayOf(iYear), lastDayOf(iYear), dFromDate, dToDate);
	}

	/**
	 * Removes the days of the customer (with lCostId > 0 those of that department) in the year
	 * from fromDate up to toDate.
	 */
	@Override
	public void deleteNonBusinessDaysForCustomer(long lCostId, long lCustomerId, int year, Date fromDate, Date toDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// With lCostId of 0 or below, only the customer's own days are removed and department
			// days are kept. The two ranges apply together, as in getNonBusinessDaysForCustomer.
			stmt = Transaction.getConnection().prepareStatement("delete from NONBUSINESSDAY where CUSTOMER_ID = ? and "
					+ (lCostId > 0 ? "DEPARTMENT_ID = ?" : "DEPARTMENT_ID is null") + " and NONBUSINESSDAY between ? and ? and NONBUSINESSDAY between ? and ?");
			int index = 1;
			stmt.setLong(index++, lCustomerId);
			// The department ID is bound only when its placeholder was added, keeping the date
			// indexes in step.
			if (lCostId > 0) {
				stmt.setLong(index++, lCostId);
			}
			stmt.setDate(index++, firstDayOf(year));
			stmt.setDate(index++, lastDayOf(year));
			stmt.setDate(index++, fromDate);
			stmt.setDate(index++, toDate);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Writes the days of the list by their flag: 'I' creates, 'U' stores, 'D' removes; other days
	 * are left as they are.
	 */
	@Override
	public void storeAllNonBusinessDays(ArrayList nonBusinessDays) throws ServerArchipelException {
		if (nonBusinessDays == null) {
			return;
		}
		for (Object o : nonBusinessDays) {
			NonBusinessDay day = (NonBusinessDay) o;
			switch (day.getDbFlag()) {
			case 'I':
				create(day);
				// The flag is cleared after the write, so a second call does not write the day
				// again.
				day.setDbFlag(' ');
				break;
			case 'U':
				store(day);
				day.setDbFlag(' ');
				break;
			case 'D':
				// A day with no ID has no row to delete; its flag is left as 'D' either way.
				if (day.getID() > 0) {
					remove(day.getID());
				}
				break;
			default:
				break;
			}
		}
	}

	// ---- not used by the program

	@Override
	public boolean isDateAMovedDeliveryDate(Department dep, Date dDate) throws ServerArchipelException {
		// Always throws, as do the other methods below.
		throw new UnsupportedOperationException("isDateAMovedDeliveryDate");
	}

	@Override
	public ArrayList getClosedDayForCustomerToInvoice(long lCustomerId, Date dFromDate, Date dToDate, int iCheckBudget) throws ServerArchipelException {
		throw new UnsupportedOperationException("getClosedDayForCustomerToInvoice");
	}

	@Override
	public boolean hasDeliveriesForNonBusinessDays(int iType, long lDepartmentId, Date dFromDate, Date dToDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasDeliveriesForNonBusinessDays");
	}

	@Override
	public boolean isNonBusinessDay(int iType, long lDepartmentId, Date dDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("isNonBusinessDay");
	}

	@Override
	public ArrayList getAllClosedDaysForCustomer(long lCustomerId, Date dFromDate, Date dToDate, int iCheckBudget) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllClosedDaysForCustomer with budget check");
	}

	@Override
	public void updateNonBusinessDaysForCustomer(long lCostId, long lCustomerId, int year, Date fD, Date tD) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNonBusinessDaysForCustomer");
	}

	@Override
	public ArrayList getStockroomCollection(long lStockroomYearId, int iYear) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockroomCollection");
	}

	@Override
	public ArrayList<Date> getNonBusinessDatesForStockroom(long lStockroomYearId, int iYear, Date dStartDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNonBusinessDatesForStockroom");
	}

	@Override
	public int addNonBusinessDaysForStockroom(int iDeliveryPointMode, long lID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("addNonBusinessDaysForStockroom");
	}

	@Override
	public int addNonBusinessDaysForProcessingBU(int iDeliveryPointMode, long lID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("addNonBusinessDaysForProcessingBU");
	}

	@Override
	public Date getFirstBusinessDateForStockroom(long lStockroomYearId, Date dFromDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstBusinessDateForStockroom");
	}
}
