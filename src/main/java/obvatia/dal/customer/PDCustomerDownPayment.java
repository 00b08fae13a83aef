/*
 * Maps CustomerDownPayment objects to and from rows of CUSTOMERDOWNPAYMENT under a customer
 * parent, and gives the PDPOChild base class its statements and hooks. Department and product are
 * optional: setID writes an ID of zero or less as SQL null, read turns null back into -1, and the
 * count queries compare nvl(column, -1), so a caller finds the no-department or no-product case by
 * passing -1. read begins at the second column because its caller already holds an object built
 * from the ID in the first. Period checks treat a null end date as open by using OPEN_END in its
 * place.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerDownPayment;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the down payments of a customer (table CUSTOMERDOWNPAYMENT).
 */
@Repository
public final class PDCustomerDownPayment extends PDPOChild<CustomerDownPayment> implements IPDCustomerDownPayment {

	/**
	 * Column order shared by the insert, LOAD and the selects; createOrStore binds and read reads
	 * in this order.
	 */
	private static final String COLUMNS = "CUSTOMERDOWNPAYMENT_ID, CUSTOMER_ID, DEPARTMENT_ID, PRODUCT_ID, STARTDATE, ENDDATE, AMOUNT, NUMBEROFTERMS, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Stands for an open end date in comparisons of periods.
	 */
	private static final Date OPEN_END = Date.valueOf("9999-12-31");

	public PDCustomerDownPayment() {
		// getParams(10) must match the ten names in COLUMNS; the update takes the key last.
		super(/* CREATE */ "insert into CUSTOMERDOWNPAYMENT (" + COLUMNS + ") values (" + getParams(10) + ")",
				/* STORE */ "update CUSTOMERDOWNPAYMENT set CUSTOMER_ID = ?, DEPARTMENT_ID = ?, PRODUCT_ID = ?, STARTDATE = ?, ENDDATE = ?, AMOUNT = ?,"
						+ " NUMBEROFTERMS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERDOWNPAYMENT_ID = ?",
				/* REMOVE */ "delete from CUSTOMERDOWNPAYMENT where CUSTOMERDOWNPAYMENT_ID = ?");
		LOAD = "select " + COLUMNS + " from CUSTOMERDOWNPAYMENT where CUSTOMERDOWNPAYMENT_ID = ?";
		REMOVE_ALL = "delete from CUSTOMERDOWNPAYMENT where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERDOWNPAYMENT where CUSTOMERDOWNPAYMENT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// A switch on a string throws NullPointerException for a null property; unknown names
		// reach default and come back unchanged.
		switch (property) {
		case "ID":
			return "CUSTOMERDOWNPAYMENT_ID";
		case "customer.ID":
			return "CUSTOMER_ID";
		case "departmentID":
			return "DEPARTMENT_ID";
		case "productID":
			return "PRODUCT_ID";
		case "startDate":
			return "STARTDATE";
		case "endDate":
			return "ENDDATE";
		case "amount":
			return "AMOUNT";
		case "numberOfTerms":
			return "NUMBEROFTERMS";
		default:
			return property;
		}
	}

	/**
	 * Example of the binding, insert: 1 new ID, 2 customer, 3 department, 4 product, 5 start, 6
	 * end, 7 amount, 8 terms, 9 user, 10 timestamp; update: the same values on 1 to 9 and the ID
	 * on 10. An update of no row raises NO_DATA_FOUND.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CustomerDownPayment po, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERDOWNPAYMENT");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, parentID);
		// Department and product go through setID, so an absent one is stored as null rather than
		// as a number.
		setID(stmt, index++, po.getDepartmentID());
		setID(stmt, index++, po.getProductID());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setDouble(index++, po.getAmount());
		stmt.setInt(index++, po.getNumberOfTerms());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Example: departmentID -1 or 0 stores DEPARTMENT_ID as null of type NUMERIC, and 42 stores
	 * 42.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerDownPayment po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerDownPayment po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((CustomerDownPayment) po).getCustomer().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private CustomerDownPayment read(ResultSet rs, CustomerDownPayment cdp) throws SQLException {
		// Starts at column 2; column 1, the ID, is already on cdp.
		int index = 2;
		cdp.setCustomer(new Customer(rs.getLong(index++)));
		// getLong returns 0 for SQL null, so wasNull tells a null from a real value and maps the
		// null to -1.
		long id = rs.getLong(index++);
		cdp.setDepartmentID(rs.wasNull() ? -1 : id);
		id = rs.getLong(index++);
		cdp.setProductID(rs.wasNull() ? -1 : id);
		cdp.setStartDate(rs.getDate(index++));
		cdp.setEndDate(rs.getDate(index++));
		cdp.setAmount(rs.getDouble(index++));
		cdp.setNumberOfTerms(rs.getInt(index++));
		cdp.setSystemUserID(rs.getLong(index++));
		cdp.setTimestamp(rs.getTimestamp(index++));
		return cdp;
	}

	@Override
	public void load(CustomerDownPayment po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Fills po in place from column 2 on.
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Parameters bind with setObject, so the Long IDs and Date values keep their types; criteria
	 * variables are bound after them only when a where clause exists.
	 */
	private ArrayList<CustomerDownPayment> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerDownPayment> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The object is created from column 1 before read fills the rest.
				list.add(read(rs, new CustomerDownPayment(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CustomerDownPayment> loadAll(long customerID) throws ServerArchipelException {
		return query("select " + COLUMNS + " from CUSTOMERDOWNPAYMENT where CUSTOMER_ID = ? order by STARTDATE", null, customerID);
	}

	@Override
	public ArrayList<CustomerDownPayment> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query("select " + COLUMNS + " from CUSTOMERDOWNPAYMENT" + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID, STARTDATE", sc);
	}

	/**
	 * The down payments of the customer that run on the date.
	 */
	@Override
	public ArrayList<CustomerDownPayment> getCustomerDownPaymentsForInvoice(long customerId, Date date) throws ServerArchipelException {
		// The date is bound twice, once for the start test and once for the end test. Example: a
		// row starting on day 1 with a null end runs on every later date; one ending on day 10 no
		// longer appears for day 11.
		return query("select " + COLUMNS + " from CUSTOMERDOWNPAYMENT where CUSTOMER_ID = ? and STARTDATE <= ? and (ENDDATE is null or ENDDATE >= ?)"
				+ " order by STARTDATE", null, customerId, date, date);
	}

	/**
	 * True when a down payment of the customer for the department and product runs in some part of
	 * the period from startDate to endDate (an end date of null is open).
	 */
	@Override
	public boolean existsCustomerDownPaymentOverlap(long customerId, long departmentId, long productId, Date startDate, Date endDate)
			throws ServerArchipelException {
		// Two periods overlap when each starts on or before the other's end, open ends counting as
		// OPEN_END. Example: an existing row running days 10 to 20 against a new period from day
		// 15 with no end: 10 <= OPEN_END and 20 >= 15, so true.
		return count("select count(*) from CUSTOMERDOWNPAYMENT where CUSTOMER_ID = ? and nvl(DEPARTMENT_ID, -1) = ? and nvl(PRODUCT_ID, -1) = ?"
				+ " and STARTDATE <= ? and nvl(ENDDATE, ?) >= ?", customerId, departmentId, productId, endDate != null ? endDate : OPEN_END, OPEN_END,
				startDate) > 0;
	}

	/**
	 * True when the customer has more than one down payment for the department and product.
	 */
	@Override
	public boolean existsMultiplePaymentTerms(long customerId, long departmentId, long productId) throws ServerArchipelException {
		// More than one row is needed, so a single down payment for the pair gives false.
		return count("select count(*) from CUSTOMERDOWNPAYMENT where CUSTOMER_ID = ? and nvl(DEPARTMENT_ID, -1) = ? and nvl(PRODUCT_ID, -1) = ?",
				customerId, departmentId, productId) > 1;
	}

	/**
	 * Returns the first column of the first row, or 0 when no row comes back.
	 */
	private long count(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getLong(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
