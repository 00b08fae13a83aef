/*
 * Persists a customer's invoice budgets, one row per year and month with a quantity, as children
 * of the customer. getParentID gives a budget's customer ID, and the parentID passed to create and
 * store is what gets written as CUSTOMER_ID. Both writes go through createOrStore, and every read
 * goes through read, for one ID in load or for many rows in query.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.customer.CustomerInvoiceBudget;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the monthly invoice budgets of a customer (table
 * CUSTOMERINVOICEBUDGET).
 */
@Repository
public final class PDCustomerInvoiceBudget extends PDPOChild<CustomerInvoiceBudget> implements IPDCustomerInvoiceBudget {

	private static final String COLUMNS = "CUSTOMERINVOICEBUDGET_ID, CUSTOMER_ID, YEAR, MONTH, QUANTITY, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerInvoiceBudget() {
		super(/* CREATE */ "insert into CUSTOMERINVOICEBUDGET (" + COLUMNS + ") values (" + getParams(7) + ")",
				/* STORE */ "update CUSTOMERINVOICEBUDGET set CUSTOMER_ID = ?, YEAR = ?, MONTH = ?, QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where CUSTOMERINVOICEBUDGET_ID = ?",
				/* REMOVE */ "delete from CUSTOMERINVOICEBUDGET where CUSTOMERINVOICEBUDGET_ID = ?");
		LOAD = "select " + COLUMNS + " from CUSTOMERINVOICEBUDGET where CUSTOMERINVOICEBUDGET_ID = ?";
		REMOVE_ALL = "delete from CUSTOMERINVOICEBUDGET where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERINVOICEBUDGET where CUSTOMERINVOICEBUDGET_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CUSTOMERINVOICEBUDGET_ID";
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
	 * Binds one statement for either operation. On create, the new ID from getTableNextID goes to
	 * placeholder 1 and is set on the budget, and the values follow from 2. On store, the values
	 * start at 1 and the ID goes last, at 7, for the where clause. CUSTOMER_ID comes from
	 * parentID, not from the budget's customer.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CustomerInvoiceBudget po, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERINVOICEBUDGET");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, po.getYear());
		stmt.setInt(index++, po.getMonth());
		stmt.setInt(index++, po.getQuantity());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Only a store that matches no row raises NO_DATA_FOUND; store discards the returned 0.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerInvoiceBudget po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerInvoiceBudget po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((CustomerInvoiceBudget) po).getCustomer().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private CustomerInvoiceBudget read(ResultSet rs, CustomerInvoiceBudget budget) throws SQLException {
		// Column 1, the ID, is supplied by the caller, so reading starts at column 2.
		int index = 2;
		budget.setCustomer(new Customer(rs.getLong(index++)));
		budget.setYear(rs.getInt(index++));
		budget.setMonth(rs.getInt(index++));
		budget.setQuantity(rs.getInt(index++));
		budget.setSystemUserID(rs.getLong(index++));
		budget.setTimestamp(rs.getTimestamp(index++));
		return budget;
	}

	@Override
	public void load(CustomerInvoiceBudget po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing ID raises NO_DATA_FOUND, which the catch below hands to
				// ExceptionHandlerServer like any other failure.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Binds the positional params from placeholder 1, then the criteria variables when the
	 * criteria produce a where clause. The callers here pass either params or criteria, never
	 * both.
	 */
	private ArrayList<CustomerInvoiceBudget> query(String sql, SelectionCriteria sc, long... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerInvoiceBudget> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerInvoiceBudget(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CustomerInvoiceBudget> loadAll(long customerID) throws ServerArchipelException {
		// All budgets of one customer, in year and month order.
		return query("select " + COLUMNS + " from CUSTOMERINVOICEBUDGET where CUSTOMER_ID = ? order by YEAR, MONTH", null, customerID);
	}

	@Override
	public ArrayList<CustomerInvoiceBudget> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// All budgets when the criteria give no where clause; rows are ordered by customer, year
		// and month.
		return query("select " + COLUMNS + " from CUSTOMERINVOICEBUDGET" + (sqlWhere != null ? " where " + sqlWhere : "")
				+ " order by CUSTOMER_ID, YEAR, MONTH", sc);
	}

	@Override
	public ArrayList<CustomerBudgetDefinition> loadAllCustomerInvoiceBudgets(SelectionCriteria selCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerInvoiceBudget.loadAllCustomerInvoiceBudgets");
	}

	@Override
	public int getQuantityForInvoice(long customerID, int startYear, int startMonth, int endYear, int endMonth, long prepareCustomerInvoiceID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerInvoiceBudget.getQuantityForInvoice");
	}
}
