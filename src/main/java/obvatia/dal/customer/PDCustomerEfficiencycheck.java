/*
 * Persists one efficiency check per customer in CUSTOMEREFFICIENCYCHECK. Unlike the
 * one-row-per-customer tables, this table has its own generated key alongside CUSTOMER_ID. create
 * draws that key with getTableNextID, store and loadInfo work by it, and read fills the customer,
 * user and stamp from columns 2 to 4. The private select helper runs a query with leading
 * positional values and optional criteria. Both getCollection and getCustomerEfficiencyCheck go
 * through select, and CreateOrStoreCustomerEfficiencyCheck uses the lookup by customer to choose
 * between create and store.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerEfficiencyCheck;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the efficiency check records of the customers
 * (CUSTOMEREFFICIENCYCHECK), one per customer.
 */
@Repository
public class PDCustomerEfficiencycheck extends PersistenceDelegate<CustomerEfficiencyCheck> implements IPDCustomerEfficiencycheck {

	/**
	 * These names carry the CEC alias, so every query built from COLUMNS must alias the table as
	 * CEC. CREATE and STORE name their columns without it.
	 */
	private static final String COLUMNS = "CEC.CUSTOMEREFFICIENCYCHECK_ID, CEC.CUSTOMER_ID, CEC.SYSTEMUSER_ID, CEC.TIMESTAMP";

	public PDCustomerEfficiencycheck() {
		CREATE = "insert into CUSTOMEREFFICIENCYCHECK (CUSTOMEREFFICIENCYCHECK_ID, CUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")";
		LOAD = "select " + COLUMNS + " from CUSTOMEREFFICIENCYCHECK CEC where CEC.CUSTOMEREFFICIENCYCHECK_ID = ?";
		STORE = "update CUSTOMEREFFICIENCYCHECK set CUSTOMER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMEREFFICIENCYCHECK_ID = ?";
		REMOVE = "delete from CUSTOMEREFFICIENCYCHECK where CUSTOMEREFFICIENCYCHECK_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMEREFFICIENCYCHECK where CUSTOMEREFFICIENCYCHECK_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CustomerEfficiencyCheck check, long sysUserID) throws Exception {
		// The new key is drawn on the transaction's connection and set on check before the insert,
		// so the caller sees the new ID once create returns.
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMEREFFICIENCYCHECK");
		check.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// The check must carry a customer, because its ID is read here directly.
		stmt.setLong(index++, check.getCustomer().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CustomerEfficiencyCheck check, long sysUserID) throws Exception {
		// Binds in STORE's order: customer, user and time, then the record's own key at position 4
		// for the where clause.
		int index = 1;
		stmt.setLong(index++, check.getCustomer().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index, check.getID());
		// Zero updated rows means no record has this key, which is reported with the NO_DATA_FOUND
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerEfficiencyCheck check) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, check.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, check);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static void read(ResultSet rs, CustomerEfficiencyCheck check) throws SQLException {
		// Only the customer's ID is stored, so the Customer built here holds just that ID. Column
		// 1, the record key, is set by the caller.
		check.setCustomer(new Customer(rs.getLong(2)));
		check.setSystemUserID(rs.getLong(3));
		check.setTimestamp(rs.getTimestamp(4));
	}

	/**
	 * Binds values to parameters 1 through n, then the criteria variables from n+1. The criteria
	 * placeholders in sql must therefore follow the fixed ones; with one value, for example,
	 * criteria start at 2. Any exception goes to the handler, and the checks gathered so far are
	 * returned.
	 */
	private List<CustomerEfficiencyCheck> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<CustomerEfficiencyCheck> checks = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerEfficiencyCheck check = new CustomerEfficiencyCheck(rs.getLong(1));
				read(rs, check);
				checks.add(check);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return checks;
	}

	@Override
	public ArrayList<CustomerEfficiencyCheck> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// sc is passed only when a where clause was built, so select binds criteria only then. The
		// result is copied into an ArrayList to fit the declared return type.
		return new ArrayList<>(select("select " + COLUMNS + " from CUSTOMEREFFICIENCYCHECK CEC" + (sqlWhere != null ? " where " + sqlWhere : "")
				+ " order by CEC.CUSTOMER_ID", sqlWhere != null ? sc : null));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only "id" and "customer" are mapped; any other name throws IllegalArgumentException,
		// unlike the sibling delegates here, which return unknown names unchanged.
		switch (property) {
		case "id":
			return "CEC.CUSTOMEREFFICIENCYCHECK_ID";
		case "customer":
			return "CEC.CUSTOMER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The record of the customer, null when it has none.
	 */
	@Override
	public CustomerEfficiencyCheck getCustomerEfficiencyCheck(long customerId) throws ServerArchipelException {
		// customerId is bound as parameter 1 through setObject. The query has no order by, so if
		// several rows match, the first in database order is returned.
		List<CustomerEfficiencyCheck> checks = select("select " + COLUMNS + " from CUSTOMEREFFICIENCYCHECK CEC where CEC.CUSTOMER_ID = ?", null, customerId);
		return checks.isEmpty() ? null : checks.get(0);
	}

	/**
	 * Stores the record of its customer, creating it when the customer has none yet.
	 */
	@Override
	public void CreateOrStoreCustomerEfficiencyCheck(CustomerEfficiencyCheck customerEfficiencyCheck) throws ServerArchipelException {
		// The lookup goes by customer ID rather than by the check's own ID, so a check without a
		// known key still lands on the customer's existing row.
		CustomerEfficiencyCheck existing = getCustomerEfficiencyCheck(customerEfficiencyCheck.getCustomer().getID());
		if (existing == null) {
			create(customerEfficiencyCheck);
		} else {
			// Copies the existing key so that store's where clause matches the row already in the
			// table.
			customerEfficiencyCheck.setID(existing.getID());
			store(customerEfficiencyCheck);
		}
	}
}
