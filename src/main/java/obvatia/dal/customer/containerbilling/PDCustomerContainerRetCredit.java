/*
 * Persists customer-specific return credits for containers and finds which of them applies. Writes
 * follow the inherited PDPOChild flow, which hands create and store a prepared insert or update
 * that they fill through bind. Reads share read, which maps the six leading columns of COLUMNS in
 * order. The two lookup methods join each credit to its bill and to the customer's own price-list
 * rows of PRICE_TYPE, append the list's priority (and end date) after those six columns, and let
 * the database pick the current row. Every statement runs on the connection of the current
 * Transaction, and the ones this class prepares itself are closed in finally blocks.
 */
package obvatia.dal.customer.containerbilling;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.containerbilling.ContainerBillPerCustomer;
import obvatia.bl.customer.containerbilling.CustomerContainerPrice;
import obvatia.bl.customer.containerbilling.CustomerContainerRetCredit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The customer-specific credits for returned containers (CUSTOMERCONTAINERRETCREDIT), children of the
 * container bill. A price counts only while the customer has an active customer-specific price
 * list (PRICELISTPERCUSTOMER without general price list) of price type 15, whose priority it gets.
 */
@Repository
public class PDCustomerContainerRetCredit extends PDPOChild<CustomerContainerRetCredit> implements IPDCustomerContainerRetCredit {

	/**
	 * Price type the joined PRICELISTPERCUSTOMER rows must have; both lookup queries bind it.
	 */
	private static final int PRICE_TYPE = ContainerBillPerCustomer.PRICETYPE_RETURN_CREDIT;

	/**
	 * Column order is the contract with read: ID, bill ID, price, start date, user and timestamp
	 * sit at positions 1 to 6, so any column appended after it starts at 7.
	 */
	private static final String COLUMNS = "CP.CUSTOMERCONTAINERRETCREDIT_ID, CP.CONTAINERBILLPERCUSTOMER_ID, CP.PRICE, CP.STARTDATE, CP.SYSTEMUSER_ID, CP.TIMESTAMP";

	public PDCustomerContainerRetCredit() {
		// The update lists the five data columns in the order bind writes them and puts the ID
		// last; the insert puts the ID first.
		super("insert into CUSTOMERCONTAINERRETCREDIT (CUSTOMERCONTAINERRETCREDIT_ID, CONTAINERBILLPERCUSTOMER_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP) "
				+ "values (" + getParams(6) + ")",
				"update CUSTOMERCONTAINERRETCREDIT set CONTAINERBILLPERCUSTOMER_ID = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
						+ "where CUSTOMERCONTAINERRETCREDIT_ID = ?",
				"delete from CUSTOMERCONTAINERRETCREDIT where CUSTOMERCONTAINERRETCREDIT_ID = ?");
		// LOAD reuses COLUMNS and the CP alias so read can map it. REMOVE_ALL deletes every credit
		// of one bill. LOCK_AND_GET_UPD_INFO row-locks a credit with FOR UPDATE while reading who
		// changed it last and when.
		LOAD = "select " + COLUMNS + " from CUSTOMERCONTAINERRETCREDIT CP where CP.CUSTOMERCONTAINERRETCREDIT_ID = ?";
		REMOVE_ALL = "delete from CUSTOMERCONTAINERRETCREDIT where CONTAINERBILLPERCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERCONTAINERRETCREDIT where CUSTOMERCONTAINERRETCREDIT_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerContainerRetCredit price, long sysUserID) throws Exception {
		// A new ID is obtained for the table and set on the object before the insert, so the
		// caller's instance carries its key once the row exists.
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMERCONTAINERRETCREDIT");
		price.setID(id);
		int index = 1;
		// The ID fills placeholder 1 and bind fills 2 to 6; the index bind returns is not needed
		// here.
		stmt.setLong(index++, id);
		bind(stmt, index, parentID, price, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerContainerRetCredit price, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 5 and returns 6, which is the WHERE placeholder for the ID.
		int index = bind(stmt, 1, parentID, price, sysUserID);
		stmt.setLong(index, price.getID());
		// Zero updated rows means no row with this ID exists. It is turned into the NO_DATA_FOUND
		// SQL error instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes parent ID, price, start date and user from the given index onward and returns the
	 * next free index, so one method serves the insert (from 2) and the update (from 1). The
	 * timestamp is always the current time, never the one held by the object.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, CustomerContainerPrice price, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setDouble(index++, price.getPrice());
		stmt.setDate(index++, price.getStartDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Creates the price for the bill; the new ID is also set on the price.
	 */
	@Override
	public long createCustomerContainerRetCredit(CustomerContainerRetCredit price, long containerBillPerCustomerID) throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(CREATE);
			// The parent bill is set on the object before writing, so the caller's instance
			// matches the stored row.
			price.setContainerBillperCustomer(new ContainerBillPerCustomer(containerBillPerCustomerID));
			return create(stmt, containerBillPerCustomerID, price, getSysUserID());
		} catch (SQLException ex) {
			// SQL errors pass through unchanged; any other failure from create is wrapped, so
			// callers only see SQLException.
			throw ex;
		} catch (Exception ex) {
			throw new SQLException(ex.getMessage(), ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Maps one row by position, so it only fits queries whose first six columns are COLUMNS. A
	 * NULL bill ID or price comes back as 0.
	 */
	private static CustomerContainerRetCredit read(ResultSet rs) throws SQLException {
		int index = 1;
		CustomerContainerRetCredit price = new CustomerContainerRetCredit(rs.getLong(index++));
		price.setContainerBillperCustomer(new ContainerBillPerCustomer(rs.getLong(index++)));
		price.setPrice(rs.getDouble(index++));
		price.setStartDate(rs.getDate(index++));
		price.setSystemUserID(rs.getLong(index++));
		price.setTimestamp(rs.getTimestamp(index));
		return price;
	}

	/**
	 * Binds the values by position with setObject, the first at 1, and collects every row through
	 * read; with no rows the list is empty. Failures go to ExceptionHandlerServer, and if that
	 * returns, the rows collected so far are returned.
	 */
	private List<CustomerContainerRetCredit> select(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<CustomerContainerRetCredit> prices = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				prices.add(read(rs));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return prices;
	}

	@Override
	public List<CustomerContainerRetCredit> loadAll(long containerBillPerCustomerID) throws ServerArchipelException {
		// Ordered by start date, so the credits of a bill come back oldest first.
		return select("select " + COLUMNS + " from CUSTOMERCONTAINERRETCREDIT CP where CP.CONTAINERBILLPERCUSTOMER_ID = ? order by CP.STARTDATE",
				containerBillPerCustomerID);
	}

	@Override
	public void load(CustomerContainerRetCredit price) throws ServerArchipelException {
		// LOAD matches on the primary key, so at most one row is expected.
		List<CustomerContainerRetCredit> found = select(LOAD, price.getID());
		if (found.isEmpty()) {
			// A missing row is reported through the handler and logged only when
			// isLogNoDataFoundException says so; the object is then left as it was.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		CustomerContainerRetCredit row = found.get(0);
		// Fields are copied into the caller's instance instead of replacing it, so references to
		// that object see the loaded values.
		price.setContainerBillperCustomer(row.getContainerBillperCustomer());
		price.setPrice(row.getPrice());
		price.setStartDate(row.getStartDate());
		price.setSystemUserID(row.getSystemUserID());
		price.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<CustomerContainerRetCredit> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlStatement = "select " + COLUMNS + " from CUSTOMERCONTAINERRETCREDIT CP";
		// A null result means the criteria add no condition. Then no WHERE clause is added, no
		// variable is bound, and every credit is returned, grouped by bill and then by start date.
		String sqlWhere = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerContainerRetCredit> prices = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sqlStatement + (sqlWhere != null ? " where " + sqlWhere : "")
					+ " order by CP.CONTAINERBILLPERCUSTOMER_ID, CP.STARTDATE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				prices.add(read(rs));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return prices;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "id":
			return "CP.CUSTOMERCONTAINERRETCREDIT_ID";
		case "containerBillPerCustomer":
			return "CP.CONTAINERBILLPERCUSTOMER_ID";
		case "startDate":
			return "CP.STARTDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CustomerContainerPrice price = (CustomerContainerPrice) po;
		return price.getContainerBillperCustomer() != null ? price.getContainerBillperCustomer().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return String.valueOf(po);
	}

	/**
	 * The price of the bill that is current on the day (the latest started by then) while the
	 * customer's specific price list of the type is active, with the priority of that list; null
	 * when there is none.
	 */
	@Override
	public CustomerContainerRetCredit getActivePriceFromCustomerSpecific(long containerBillPerCustomerID, Date date) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The join yields one row per credit and per matching price-list row of the customer.
			// Sorting by start date descending, then by priority, picks the latest credit started
			// by the date and, for it, the active list with the lowest priority number. Example:
			// credits from day 5 and day 20, date day 25, active lists with priority 1 and 2 give
			// the rows (20,1), (20,2), (5,1), (5,2), so the day-20 credit comes back with priority
			// 1.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + ", PLC.PRIORITY from CUSTOMERCONTAINERRETCREDIT CP "
					+ "join CONTAINERBILLPERCUSTOMER CB on CB.CONTAINERBILLPERCUSTOMER_ID = CP.CONTAINERBILLPERCUSTOMER_ID "
					+ "join PRICELISTPERCUSTOMER PLC on PLC.CUSTOMER_ID = CB.CUSTOMER_ID "
					+ "where CP.CONTAINERBILLPERCUSTOMER_ID = ? and CP.STARTDATE <= ? and PLC.PRICETYPE = ? and PLC.GENERALPRICELIST_ID is null "
					+ "and PLC.DATEACTIVE <= ? and PLC.DATEINACTIVE >= ? order by CP.STARTDATE desc, PLC.PRIORITY fetch first row only");
			int index = 1;
			// Bind order follows the placeholders: the bill, the date for STARTDATE, the price
			// type, then the date twice for the list's DATEACTIVE and DATEINACTIVE; both list
			// bounds include the day.
			stmt.setLong(index++, containerBillPerCustomerID);
			stmt.setDate(index++, date);
			stmt.setInt(index++, PRICE_TYPE);
			stmt.setDate(index++, date);
			stmt.setDate(index, date);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			CustomerContainerRetCredit price = read(rs);
			// Column 7 is PLC.PRIORITY, the first column after COLUMNS.
			price.setPriority(rs.getInt(7));
			return price;
		} catch (Exception ex) {
			// When the handler returns, a failure reads the same as no matching credit: null.
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The prices of all bills of the customer with the priority and end date of the customer's
	 * specific price list of the type. With activeOnly only the price current today per bill, and
	 * only under a list active today.
	 */
	@Override
	public List<CustomerContainerPrice> getCustomerSpecificContainerRetCreditForCustomer(long customerID, boolean activeOnly)
			throws ServerArchipelException {
		// Without activeOnly, every credit of every bill of the customer comes back once per
		// price-list row of the type, whatever the dates; ROW_NUMBER is then computed but not
		// read.
		String sql = "select " + COLUMNS + ", PLC.PRIORITY, PLC.DATEINACTIVE, "
				+ "row_number() over(partition by CP.CONTAINERBILLPERCUSTOMER_ID order by CP.STARTDATE desc, PLC.PRIORITY) as ROW_NUMBER "
				+ "from CUSTOMERCONTAINERRETCREDIT CP "
				+ "join CONTAINERBILLPERCUSTOMER CB on CB.CONTAINERBILLPERCUSTOMER_ID = CP.CONTAINERBILLPERCUSTOMER_ID "
				+ "join PRICELISTPERCUSTOMER PLC on PLC.CUSTOMER_ID = CB.CUSTOMER_ID "
				+ "where CB.CUSTOMER_ID = ? and PLC.PRICETYPE = ? and PLC.GENERALPRICELIST_ID is null";
		if (activeOnly) {
			// With activeOnly, the date filters sit inside the CTE's WHERE, so row_number ranks
			// only credits already started under lists active today. Rank 1 per bill is the latest
			// started credit, with ties broken by the lowest priority number. The end bound is
			// exclusive here, so a list whose DATEINACTIVE is today drops out.
			sql = "with PRICES as (" + sql + " and CP.STARTDATE <= ? and PLC.DATEACTIVE <= ? and PLC.DATEINACTIVE > ?) "
					+ "select * from PRICES P where P.ROW_NUMBER = 1";
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<CustomerContainerPrice> prices = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			int index = 1;
			stmt.setLong(index++, customerID);
			stmt.setInt(index++, PRICE_TYPE);
			if (activeOnly) {
				// Today by the JVM's default time zone, bound for STARTDATE, DATEACTIVE and
				// DATEINACTIVE in that order after customer and price type.
				Date today = Date.valueOf(LocalDate.now());
				stmt.setDate(index++, today);
				stmt.setDate(index++, today);
				stmt.setDate(index, today);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerContainerRetCredit price = read(rs);
				// Columns 7 and 8 are the list's PRIORITY and DATEINACTIVE, so the end date a
				// credit carries comes from its list, not from the credit.
				price.setPriority(rs.getInt(7));
				price.setEndDate(rs.getDate(8));
				prices.add(price);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return prices;
	}
}
