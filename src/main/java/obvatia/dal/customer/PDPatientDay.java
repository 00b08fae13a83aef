/*
 * Reads and writes a customer's PATIENTDAY rows as PatientDay objects. Each row holds a plant's
 * number of patient days for one month or week of a year, as budget or actual, and may be narrowed
 * to a department and a cost centre. The constructor hands the insert, update and delete
 * statements to the child base class and sets the load, remove-all and lock queries. create and
 * store fill their statements through bindValues, and every reader fills objects through read, so
 * SELECT, the insert, the update, bindValues and read must keep one column order. A missing
 * department or cost centre is written as NULL and read back as -1, and updatePatientDays picks
 * create, store or remove from each object's flag and ID.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.PatientDay;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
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
import java.util.Locale;

import org.springframework.stereotype.Repository;

/**
 * The patient days of the customers (PATIENTDAY), children of their customer. A row without
 * department and cost centre (NULL) counts for the whole customer.
 */
@Repository
public final class PDPatientDay extends PDPOChild<PatientDay> implements IPDPatientDay {

	/**
	 * Column 1 is always the ID, which callers pass to the PatientDay constructor, so read starts
	 * at column 2; the trailing space lets a where clause follow directly.
	 */
	private static final String SELECT = "select PATIENTDAY_ID, CUSTOMER_ID, PLANT_ID, DEPARTMENT_ID, COSTCENTER_ID, YEAR, CALENDARTYPE, MONTH, WEEK, BUDGET, NOOFPATIENTDAYS, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PATIENTDAY ";

	public PDPatientDay() {
		// getParams is given 13, the number of inserted columns; the update binds PATIENTDAY_ID
		// last, after its twelve set columns, which is why store binds the ID at the index
		// bindValues returns.
		super("insert into PATIENTDAY (PATIENTDAY_ID, CUSTOMER_ID, PLANT_ID, DEPARTMENT_ID, COSTCENTER_ID, YEAR, CALENDARTYPE, MONTH, WEEK, BUDGET, NOOFPATIENTDAYS, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(13) + ")",
				"update PATIENTDAY set CUSTOMER_ID = ?, PLANT_ID = ?, DEPARTMENT_ID = ?, COSTCENTER_ID = ?, YEAR = ?, CALENDARTYPE = ?, MONTH = ?, WEEK = ?, BUDGET = ?, NOOFPATIENTDAYS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PATIENTDAY_ID = ?",
				"delete from PATIENTDAY where PATIENTDAY_ID = ?");
		LOAD = SELECT + "where PATIENTDAY_ID = ?";
		REMOVE_ALL = "delete from PATIENTDAY where CUSTOMER_ID = ?";
		// The for update clause locks the row until the transaction ends, so the user and
		// timestamp read here cannot be changed by another transaction meanwhile.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PATIENTDAY where PATIENTDAY_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PatientDay po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID on the transaction's connection and is set on the
		// object before binding, so the object carries it as well as the return value.
		long id = getTableNextID(Transaction.getConnection(), "PATIENTDAY");
		po.setID(id);
		// The parent ID replaces whatever customer the object held, so the row is always written
		// under the parent passed in.
		po.setCustomerID(parentID);
		stmt.setLong(1, id);
		// Starting at 2 puts the customer at 2 and the timestamp at 13, filling the placeholders
		// after the ID at 1.
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PatientDay po, long sysUserID) throws Exception {
		po.setCustomerID(parentID);
		// Starting at 1, bindValues fills the twelve set columns and returns 13, the position of
		// the where PATIENTDAY_ID placeholder.
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No updated row means the ID is not in the table; this is raised as an SQLException whose
		// vendor code is NO_DATA_FOUND, so the exception handler can tell it apart from other
		// errors.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the twelve columns after the ID in table order from index on, and returns the next
	 * free index; the user and the current time are stamped here rather than taken from the
	 * object.
	 */
	private static int bindValues(PreparedStatement stmt, int index, PatientDay po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCustomerID());
		stmt.setLong(index++, po.getPlantID());
		// An ID of 0 or below means none and is written as NULL, so the row counts for the whole
		// customer; read turns NULL into -1, so a 0 comes back as -1.
		if (po.getDepartmentID() > 0) {
			stmt.setLong(index++, po.getDepartmentID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		if (po.getCostCenterID() > 0) {
			stmt.setLong(index++, po.getCostCenterID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, po.getYear());
		stmt.setInt(index++, po.getCalendarType());
		stmt.setInt(index++, po.getMonth());
		stmt.setInt(index++, po.getWeek());
		// The budget flag is stored as "Y" or "N"; read treats any value but "Y" as actual.
		stmt.setString(index++, po.isBudget() ? "Y" : "N");
		stmt.setInt(index++, po.getNoOfPatientDays());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Fills po from the current row from column 2 on; the ID in column 1 is left to the caller,
	 * who either already set it on po or passes it to the constructor.
	 */
	private static PatientDay read(ResultSet rs, PatientDay po) throws SQLException {
		int index = 2;
		po.setCustomerID(rs.getLong(index++));
		po.setPlantID(rs.getLong(index++));
		long departmentID = rs.getLong(index++);
		// wasNull has to be asked right after getLong, because getLong yields 0 for NULL and only
		// wasNull tells the two apart.
		po.setDepartmentID(rs.wasNull() ? -1 : departmentID);
		long costCenterID = rs.getLong(index++);
		po.setCostCenterID(rs.wasNull() ? -1 : costCenterID);
		po.setYear(rs.getInt(index++));
		po.setCalendarType(rs.getInt(index++));
		po.setMonth(rs.getInt(index++));
		po.setWeek(rs.getInt(index++));
		po.setBudget("Y".equals(rs.getString(index++)));
		po.setNoOfPatientDays(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public void load(PatientDay po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			// The result set and statement are closed on every path; the connection is left open,
			// as it comes from the transaction.
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List<PatientDay> loadAll(long parentID) throws ServerArchipelException {
		List<PatientDay> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Ordered by period, so a customer's months and weeks come in calendar order; an
			// unknown customer gives an empty list.
			stmt = Transaction.getConnection().prepareStatement(SELECT + "where CUSTOMER_ID = ? order by YEAR, CALENDARTYPE, MONTH, WEEK");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PatientDay(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PatientDay> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PatientDay> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The always true 0=0 lets the criteria be joined with " and " whether or not any
			// exist; variables are bound only when a where clause was produced, since otherwise
			// the statement has no placeholders.
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			stmt = con.prepareStatement(sql + " order by CUSTOMER_ID, YEAR, CALENDARTYPE, MONTH, WEEK");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PatientDay(rs.getLong(1))));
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
		case "customerID":
			return "CUSTOMER_ID";
		case "plantID":
			return "PLANT_ID";
		case "departmentID":
			return "DEPARTMENT_ID";
		case "costCenterID":
			return "COSTCENTER_ID";
		case "year":
			return "YEAR";
		case "calendarType":
			return "CALENDARTYPE";
		case "month":
			return "MONTH";
		case "week":
			return "WEEK";
		case "budget":
			return "BUDGET";
		case "noOfPatientDays":
			return "NOOFPATIENTDAYS";
		default:
			return property;
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The parent of a patient day is its customer.
		return ((PatientDay) po).getCustomerID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	// ---- queries

	/**
	 * The patient days of the customer and plant of the calendar type in the year, budget or
	 * actual, with the extra condition bound to the extra values.
	 */
	private ArrayList<PatientDay> getPatientDays(long customerID, long plantID, int year, int calendarType, boolean budget, String condition,
			int... values) throws ServerArchipelException {
		ArrayList<PatientDay> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The five fixed placeholders come first; condition must start with " and" and hold
			// one placeholder per extra value, because those are bound in order from index 6.
			stmt = Transaction.getConnection().prepareStatement(SELECT + "where CUSTOMER_ID = ? and PLANT_ID = ? and YEAR = ? and CALENDARTYPE = ?"
					+ " and BUDGET = ?" + condition + " order by MONTH, WEEK, DEPARTMENT_ID, COSTCENTER_ID");
			int index = 1;
			stmt.setLong(index++, customerID);
			stmt.setLong(index++, plantID);
			stmt.setInt(index++, year);
			stmt.setInt(index++, calendarType);
			stmt.setString(index++, budget ? "Y" : "N");
			// For the weekly query, iWeekFrom goes to 6 and iWeekTo to 7; between includes both
			// ends, so weeks 10 to 12 return weeks 10, 11 and 12.
			for (int value : values) {
				stmt.setInt(index++, value);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PatientDay(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList getAllMonthlyPatientDaysPerYearCustomer(int iYear, long lCustomerId, long lPlantId, boolean bIsBudget)
			throws ServerArchipelException {
		// Monthly rows only, with no extra condition and no extra values.
		return getPatientDays(lCustomerId, lPlantId, iYear, PatientDay.CALENDAR_MONTH, bIsBudget, "");
	}

	@Override
	public ArrayList getAllWeeklyPatientDaysPerYearCustomer(int iYear, long lCustomerId, int iWeekFrom, int iWeekTo, long lPlantId, boolean bIsBudget)
			throws ServerArchipelException {
		return getPatientDays(lCustomerId, lPlantId, iYear, PatientDay.CALENDAR_WEEK, bIsBudget, " and WEEK between ? and ?", iWeekFrom, iWeekTo);
	}

	/**
	 * The number of patient days of the customer and plant in the month (calendar type month) or
	 * the week (calendar type week) of the year, budget or actual: of the department and the cost
	 * centre where they are given (> 0), else of all rows of the period.
	 */
	@Override
	public int getNoOfPatientDays(long lCustomerId, long lPlantId, int iYear, int iMonth, int iWeek, int iCalendarType, long lDepartmentId,
			long lCostCentreId, boolean bIsBudget) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// nvl turns the null sum over no matching rows into 0, so the query returns one row.
			// Example: calendar type week, department 5 and cost centre 0 add " and WEEK = ?" and
			// " and DEPARTMENT_ID = ?", seven placeholders in all.
			String sql = "select nvl(sum(NOOFPATIENTDAYS), 0) from PATIENTDAY where CUSTOMER_ID = ? and PLANT_ID = ? and YEAR = ? and CALENDARTYPE = ?"
					+ " and BUDGET = ? and " + (iCalendarType == PatientDay.CALENDAR_WEEK ? "WEEK" : "MONTH") + " = ?"
					+ (lDepartmentId > 0 ? " and DEPARTMENT_ID = ?" : "") + (lCostCentreId > 0 ? " and COSTCENTER_ID = ?" : "");
			stmt = Transaction.getConnection().prepareStatement(sql);
			int index = 1;
			stmt.setLong(index++, lCustomerId);
			stmt.setLong(index++, lPlantId);
			stmt.setInt(index++, iYear);
			stmt.setInt(index++, iCalendarType);
			stmt.setString(index++, bIsBudget ? "Y" : "N");
			// The value bound here matches the column chosen above: the week for calendar type
			// week, the month for any other type.
			stmt.setInt(index++, iCalendarType == PatientDay.CALENDAR_WEEK ? iWeek : iMonth);
			// The optional filters are bound in the order they were appended, so the indexes line
			// up with the SQL.
			if (lDepartmentId > 0) {
				stmt.setLong(index++, lDepartmentId);
			}
			if (lCostCentreId > 0) {
				stmt.setLong(index++, lCostCentreId);
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if the handler returns instead of throwing, and 0 is then reported.
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Writes the patient days of the list: those flagged 'D' are removed, those without an ID
	 * created and the others stored.
	 */
	@Override
	public void updatePatientDays(ArrayList patientDayslist) throws ServerArchipelException {
		// A null list writes nothing.
		if (patientDayslist == null) {
			return;
		}
		for (Object o : patientDayslist) {
			// Each element must be a PatientDay; otherwise the cast fails, the elements before it
			// are already written and the rest are not.
			PatientDay patientDay = (PatientDay) o;
			if (patientDay.getDbFlag() == 'D') {
				// A row flagged for deletion that has no ID was never stored, so there is nothing
				// to remove.
				if (patientDay.getID() > 0) {
					remove(patientDay);
				}
			} else if (patientDay.getID() <= 0) {
				create(patientDay);
			} else {
				store(patientDay);
			}
			// The flag is cleared on every element once it is handled, removed ones included.
			patientDay.setDbFlag(' ');
		}
	}

	@Override
	public void updatePatientDaysWeb(ArrayList patientDayslist) throws ServerArchipelException {
		// Same handling as updatePatientDays.
		updatePatientDays(patientDayslist);
	}

	// ---- not used by the program

	@Override
	public ArrayList getAllMonthlyPatientDaysPerYearCustomer(int iYear, long lCustomerId, long lPlantId, boolean bIsBudget, boolean bIsOld)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllMonthlyPatientDaysPerYearCustomer with bIsOld");
	}

	@Override
	public ArrayList getAllWeeklyPatientDaysPerYearCustomer(int iYear, long lCustomerId, int iWeekFrom, int iWeekTo, long lPlantId, boolean bIsBudget,
			boolean bIsOld) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWeeklyPatientDaysPerYearCustomer with bIsOld");
	}

	@Override
	public ArrayList<PatientDay> getAllPatientDaysPerYearCustomerWeb(int iYear, long lCustomerId, boolean bIsBudget, int iMonthFrom, int iMonthTo,
			long lPlantId, boolean bIsActual, boolean bIsWeb, int iCalendarType, boolean bIsCumulative, boolean bAllowEntering, Locale locale)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPatientDaysPerYearCustomerWeb");
	}

	@Override
	public ArrayList<PatientDay> getAllPatientDaysPerYearCustomerWeb(int iYear, long lCustomerId, boolean bIsBudget, int iMonthFrom, int iMonthTo,
			long lPlantId, boolean bIsActual, int iCalendarType, boolean bIsWeb, boolean bIsCumulative, boolean bAllowEntering, Locale locale)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPatientDaysPerYearCustomerWeb");
	}

	@Override
	public int getNoOfPatientDays(long lCustomerId, long lPlantId, int iYear, int iMonth, int iWeek, int iCalendarType, long lDepartmentId,
			long lCostCentreId, boolean bIsBudget, long[] listBoolValues) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfPatientDays with flags");
	}

	@Override
	public ArrayList getNoOfPatientDaysPerCostCentre(long lCustomerId, long lPlantId, int iYear, int iFromMonth, int iToMonth, int iCalendarType,
			long lDepartmentId, long lCostCentreId, boolean bCheckJanuary, boolean bCheckFebruary, String sJanuary, String sFebruary,
			boolean bCheckMarch, String sMarch, String sApril, boolean bCheckMay, String sMay, String sJune, boolean bCheckJuly, String sJuly,
			String sAugust, boolean bCheckSeptember, String sSeptember, String sOctober) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfPatientDaysPerCostCentre");
	}

	@Override
	public ArrayList getNoOfPatientDaysPerCostCentre(long lCustomerId, long lPlantId, int iYear, int iFromWeek, int iToWeek, long lDepartmentId,
			long lCostCentreId, boolean bCheckJanuary, boolean bCheckFebruary, String sJanuary, String sFebruary, boolean bCheckMarch, String sMarch,
			String sApril, boolean bCheckMay, String sMay, String sJune, boolean bCheckJuly, String sJuly, String sAugust, boolean bCheckSeptember,
			String sSeptember, String sOctober, java.sql.Date fromDate, java.sql.Date toDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfPatientDaysPerCostCentre");
	}

	@Override
	public ArrayList getNoOfPatientDaysPerCostCentreNewWeb(long lCustomerId, long lPlantId, int iYear, int iFromMonth, int iToMonth, int iCalenderType,
			long[] listBoolValues) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfPatientDaysPerCostCentreNewWeb");
	}

	@Override
	public void updateBudgetNotRelevantPatientInfoForCustomer(long lCostCentreId, int iYear) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateBudgetNotRelevantPatientInfoForCustomer");
	}
}
