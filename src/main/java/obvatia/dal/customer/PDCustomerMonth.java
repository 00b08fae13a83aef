/*
 * Maps rows of CUSTOMERMONTH to CustomerMonth objects and back. The constructor fills the
 * inherited SQL fields, and create, store and loadInfo bind into statements whose placeholder
 * order matches CREATE, STORE and LOAD. Those three share bindValues and read, which walk the
 * columns in COLUMNS order. The other lookups run their own SQL through query, which binds
 * positional parameters first and selection criteria second. createMonthsPerYear builds twelve
 * calendar months, updateMonthsPerYear stores or inserts each month depending on its ID, and
 * getMonth feeds the start and end date lookups.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerMonth;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the months a customer defines per year (table CUSTOMERMONTH).
 */
@Repository
public final class PDCustomerMonth extends PersistenceDelegate<CustomerMonth> implements IPDCustomerMonth {

	/**
	 * This column order is the contract for every statement here, with the ID first; bindValues
	 * and read walk it by position, so adding or moving a column means changing CREATE, STORE, the
	 * getParams count, bindValues and read together.
	 */
	private static final String COLUMNS = "CUSTOMERMONTH_ID, CUSTOMER_ID, YEAR, MONTH, STARTDATE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerMonth() {
		// Eight placeholders, one for each column in COLUMNS.
		CREATE = "insert into CUSTOMERMONTH (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from CUSTOMERMONTH where CUSTOMERMONTH_ID = ?";
		// The ID comes last in STORE, after the seven values, which is why store binds it at the
		// index bindValues returns.
		STORE = "update CUSTOMERMONTH set CUSTOMER_ID = ?, YEAR = ?, MONTH = ?, STARTDATE = ?, ENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where CUSTOMERMONTH_ID = ?";
		REMOVE = "delete from CUSTOMERMONTH where CUSTOMERMONTH_ID = ?";
		// FOR UPDATE locks the row for the rest of the transaction while returning who changed it
		// last and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERMONTH where CUSTOMERMONTH_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps a property path from selection criteria to its column. Any name not listed is
		// returned unchanged, so it must already be usable as a column name.
		switch (property) {
		case "ID":
			return "CUSTOMERMONTH_ID";
		case "customer.ID":
			return "CUSTOMER_ID";
		case "year":
			return "YEAR";
		case "month":
			return "MONTH";
		default:
			return property;
		}
	}

	/**
	 * Binds the seven non-ID columns starting at index and returns the next free index. create
	 * starts at 2 because slot 1 holds the ID, so it fills 2 to 8. store starts at 1 and gets back
	 * 8 for the ID in the WHERE clause. The timestamp is always the current time, not the
	 * object's.
	 */
	private int bindValues(PreparedStatement stmt, int index, CustomerMonth cm, long sysUserID) throws SQLException {
		stmt.setLong(index++, cm.getCustomer().getID());
		stmt.setInt(index++, cm.getYear());
		stmt.setInt(index++, cm.getMonth());
		stmt.setDate(index++, cm.getStartDate());
		stmt.setDate(index++, cm.getEndDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerMonth cm, long sysUserID) throws Exception {
		// The new ID is fetched and set on the object before the insert runs, so the object
		// carries its ID as well as the caller getting it returned.
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMERMONTH");
		stmt.setLong(1, id);
		cm.setID(id);
		bindValues(stmt, 2, cm, sysUserID);
		stmt.execute();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CustomerMonth cm, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, cm, sysUserID);
		stmt.setLong(index, cm.getID());
		// Zero updated rows means no row has this ID, and that is reported as NO_DATA_FOUND
		// instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private CustomerMonth read(ResultSet rs, CustomerMonth cm) throws SQLException {
		// Reading starts at column 2 because the ID in column 1 is already on the object: query
		// passes it to the constructor, and loadInfo receives it from the caller. The customer is
		// rebuilt holding only its ID.
		int index = 2;
		cm.setCustomer(new Customer(rs.getLong(index++)));
		cm.setYear(rs.getInt(index++));
		cm.setMonth(rs.getInt(index++));
		cm.setStartDate(rs.getDate(index++));
		cm.setEndDate(rs.getDate(index++));
		cm.setSystemUserID(rs.getLong(index++));
		cm.setTimestamp(rs.getTimestamp(index++));
		return cm;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerMonth cm) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, cm.getID());
			rs = stmt.executeQuery();
			// An unknown ID gives an empty result, which is turned into NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, cm);
		} finally {
			DbUtils.close(rs);
		}
	}

	private ArrayList<CustomerMonth> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerMonth> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Positional parameters take placeholders 1 to n in order. Selection-criteria
			// variables are bound afterwards, and only when the criteria produce a WHERE clause.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerMonth(rs.getLong(1))));
			}
		} catch (SQLException e) {
			// SQL errors go to the central handler. If the handler returns, the list built so far
			// is returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CustomerMonth> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query("select " + COLUMNS + " from CUSTOMERMONTH" + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID, YEAR, MONTH",
				sc);
	}

	/**
	 * Creates the twelve calendar months of the year for the customer.
	 */
	@Override
	public void createMonthsPerYear(long customerID, int year) throws ServerArchipelException {
		// Each month starts on the 1st and ends one day before the 1st of the next month, so month
		// lengths and leap years come out right. For February of a leap year, the first of March
		// minus one day gives the 29th. December rolls into January of the next year and back to
		// the 31st.
		for (int month = 1; month <= 12; month++) {
			LocalDate start = LocalDate.of(year, month, 1);
			CustomerMonth cm = new CustomerMonth();
			cm.setCustomer(new Customer(customerID));
			cm.setYear(year);
			cm.setMonth(month);
			cm.setStartDate(Date.valueOf(start));
			cm.setEndDate(Date.valueOf(start.plusMonths(1).minusDays(1)));
			// Each month goes through the one-argument create, giving one row per month.
			create(cm);
		}
	}

	/**
	 * Stores the given months of the customer.
	 */
	@Override
	public void updateMonthsPerYear(long customerID, ArrayList months) throws ServerArchipelException {
		for (Object month : months) {
			CustomerMonth cm = (CustomerMonth) month;
			cm.setCustomer(new Customer(customerID));
			// A positive ID marks a month already stored; zero or less means a new month to
			// insert. The customer is set on every month first, so all months end up under
			// customerID.
			if (cm.getID() > 0) {
				store(cm);
			} else {
				create(cm);
			}
		}
	}

	@Override
	public ArrayList getMonthsPerYear(long customerID, int year) throws ServerArchipelException {
		// Returns the customer's months for one year ordered by month, or an empty list when there
		// are none.
		return query("select " + COLUMNS + " from CUSTOMERMONTH where CUSTOMER_ID = ? and YEAR = ? order by MONTH", null, customerID, year);
	}

	@Override
	public boolean areMonthsDefinedforCustomer(long customerID) throws ServerArchipelException {
		// True when the customer has months in at least one year.
		return !getYears(customerID).isEmpty();
	}

	/**
	 * The years the customer has months for, in order.
	 */
	@Override
	public ArrayList getYears(long customerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Integer> years = new ArrayList<>();
		try {
			// DISTINCT together with ORDER BY yields each year once, in ascending order.
			stmt = Transaction.getConnection().prepareStatement("select distinct YEAR from CUSTOMERMONTH where CUSTOMER_ID = ? order by YEAR");
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				years.add(rs.getInt(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return years;
	}

	private CustomerMonth getMonth(long customerID, int year, int month) throws ServerArchipelException {
		ArrayList<CustomerMonth> months = query("select " + COLUMNS + " from CUSTOMERMONTH where CUSTOMER_ID = ? and YEAR = ? and MONTH = ?", null,
				customerID, year, month);
		// Null when the customer has no row for that year and month.
		return months.isEmpty() ? null : months.get(0);
	}

	/**
	 * @return the end date of the customer's month, null when the customer has not defined it
	 */
	@Override
	public Date getCustomerMonthEndDate(long customerID, int year, int month) throws ServerArchipelException {
		CustomerMonth cm = getMonth(customerID, year, month);
		return cm != null ? cm.getEndDate() : null;
	}

	/**
	 * @return the start date of the customer's month, null when the customer has not defined it
	 */
	@Override
	public Date getCustomerMonthStartDate(long customerID, int year, int month) throws ServerArchipelException {
		CustomerMonth cm = getMonth(customerID, year, month);
		return cm != null ? cm.getStartDate() : null;
	}
}
