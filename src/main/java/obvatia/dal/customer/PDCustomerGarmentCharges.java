/*
 * Records in CUSTOMERGARMENTCHARGES that a customer has garment charges; each row holds only the
 * customer ID, the last system user and the time of change. create inserts the row under the
 * customer's ID, store only refreshes the user and time, and loadInfo reads those two back.
 * getCollection lists rows matching a SelectionCriteria, ordered by customer. Each statement binds
 * by fixed position, so the binding must match the column lists in the SQL strings set by the
 * constructor.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerGarmentCharges;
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

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the garment charges record of a customer (table
 * CUSTOMERGARMENTCHARGES, one row per customer, keyed by CUSTOMER_ID).
 */
@Repository
public final class PDCustomerGarmentCharges extends PersistenceDelegate<CustomerGarmentCharges> implements IPDCustomerGarmentCharges {

	public PDCustomerGarmentCharges() {
		// The 3 given to getParams matches the three listed columns.
		CREATE = "insert into CUSTOMERGARMENTCHARGES (CUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(3) + ")";
		LOAD = "select CUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERGARMENTCHARGES where CUSTOMER_ID = ?";
		// Only the user and the stamp can change, because the row carries no other data.
		STORE = "update CUSTOMERGARMENTCHARGES set SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?";
		REMOVE = "delete from CUSTOMERGARMENTCHARGES where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERGARMENTCHARGES where CUSTOMER_ID = ? for update";
		TABLE_FIELDS = "CUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both names mean the customer's ID, which is the row key; any other name is returned
		// unchanged.
		if ("ID".equals(property) || "customer.ID".equals(property)) {
			return "CUSTOMER_ID";
		}
		return property;
	}

	/**
	 * The record takes the ID of its customer.
	 */
	@Override
	public long create(PreparedStatement stmt, CustomerGarmentCharges obj, long sysUserID) throws Exception {
		stmt.setLong(1, obj.getID());
		stmt.setLong(2, sysUserID);
		// The stamp is the current time, not a value taken from obj.
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.execute();
		return obj.getID();
	}

	@Override
	public void store(PreparedStatement stmt, CustomerGarmentCharges obj, long sysUserID) throws Exception {
		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(3, obj.getID());
		// Zero updated rows means the customer has no row, reported with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerGarmentCharges obj) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, obj.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is skipped because it is the key that obj was loaded by.
			obj.setSystemUserID(rs.getLong(2));
			obj.setTimestamp(rs.getTimestamp(3));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CustomerGarmentCharges> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerGarmentCharges> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select CUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERGARMENTCHARGES"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID");
			// Variables are bound only when getSQLWhere produced a where clause; otherwise the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The key from column 1 goes to the constructor; the user and time are then copied
				// from columns 2 and 3.
				CustomerGarmentCharges charges = new CustomerGarmentCharges(rs.getLong(1));
				charges.setSystemUserID(rs.getLong(2));
				charges.setTimestamp(rs.getTimestamp(3));
				list.add(charges);
			}
		} catch (SQLException e) {
			// If the handler returns after a failure, the rows gathered so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
