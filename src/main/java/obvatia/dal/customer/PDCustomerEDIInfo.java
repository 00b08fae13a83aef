/*
 * Maps a customer's EDI details to and from CUSTOMEREDIINFO, where each row is keyed by the
 * customer's own ID. The constructor fills the inherited SQL strings. create, store and loadInfo
 * bind or read parameters in the column order that those strings and COLUMNS fix, using the
 * helpers bindValues and read. getCollection builds its own query from a SelectionCriteria, and
 * existsCustomerEDIInfo checks whether a customer has a row. Both create and store stamp the given
 * system user and the current time.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerEDIInfo;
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
 * The PersistenceDelegate for the EDI information of a customer (table CUSTOMEREDIINFO, one row
 * per customer, keyed by CUSTOMER_ID).
 */
@Repository
public final class PDCustomerEDIInfo extends PersistenceDelegate<CustomerEDIInfo> implements IPDCustomerEDIInfo {

	/**
	 * read indexes columns in this order. CUSTOMER_ID must stay first, because read starts at
	 * column 2 and getCollection takes the key from column 1.
	 */
	private static final String COLUMNS = "CUSTOMER_ID, EDICONTACTPERSONNUMBER, EDICONTACTPERSONNAME, REQUISITIONNUMBER, ACCOUNTINGSTRING, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerEDIInfo() {
		// The 7 given to getParams matches the seven names in COLUMNS, so adding a column means
		// changing both.
		CREATE = "insert into CUSTOMEREDIINFO (" + COLUMNS + ") values (" + getParams(7) + ")";
		LOAD = "select " + COLUMNS + " from CUSTOMEREDIINFO where CUSTOMER_ID = ?";
		// The key comes last here, while in CREATE it comes first. So store binds the six values
		// from index 1 and puts the customer ID at index 7.
		STORE = "update CUSTOMEREDIINFO set EDICONTACTPERSONNUMBER = ?, EDICONTACTPERSONNAME = ?, REQUISITIONNUMBER = ?, ACCOUNTINGSTRING = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?";
		REMOVE = "delete from CUSTOMEREDIINFO where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMEREDIINFO where CUSTOMER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both the record's own ID and the customer's ID map to CUSTOMER_ID, because they are the
		// same value. Any unknown name is returned unchanged as if it were a column.
		switch (property) {
		case "ID":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "ediContactPersonNumber":
			return "EDICONTACTPERSONNUMBER";
		case "ediContactPersonName":
			return "EDICONTACTPERSONNAME";
		case "requisitionNumber":
			return "REQUISITIONNUMBER";
		case "accountingString":
			return "ACCOUNTINGSTRING";
		default:
			return property;
		}
	}

	/**
	 * Binds the six non-key columns starting at index and returns the next free index. For
	 * example, create starts at 2 and gets 8 back; store starts at 1 and gets 7, where it binds
	 * the key.
	 */
	private int bindValues(PreparedStatement stmt, int index, CustomerEDIInfo obj, long sysUserID) throws SQLException {
		stmt.setLong(index++, obj.getEdiContactPersonNumber());
		stmt.setString(index++, obj.getEdiContactPersonName());
		stmt.setString(index++, obj.getRequisitionNumber());
		stmt.setString(index++, obj.getAccountingString());
		stmt.setLong(index++, sysUserID);
		// The stamp is the time of binding, not a value taken from obj, so each create or store
		// refreshes it.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * The record takes the ID of its customer.
	 */
	@Override
	public long create(PreparedStatement stmt, CustomerEDIInfo obj, long sysUserID) throws Exception {
		stmt.setLong(1, obj.getID());
		bindValues(stmt, 2, obj, sysUserID);
		stmt.execute();
		return obj.getID();
	}

	@Override
	public void store(PreparedStatement stmt, CustomerEDIInfo obj, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, obj, sysUserID);
		stmt.setLong(index, obj.getID());
		// Zero updated rows means the customer has no row. This is raised as an SQLException
		// carrying the NO_DATA_FOUND code rather than passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private void read(ResultSet rs, CustomerEDIInfo obj) throws SQLException {
		// Starts at 2 because column 1 is CUSTOMER_ID, which the caller already holds as the
		// object's ID.
		int index = 2;
		obj.setEdiContactPersonNumber(rs.getLong(index++));
		obj.setEdiContactPersonName(rs.getString(index++));
		obj.setRequisitionNumber(rs.getString(index++));
		obj.setAccountingString(rs.getString(index++));
		obj.setSystemUserID(rs.getLong(index++));
		obj.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerEDIInfo obj) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, obj.getID());
			rs = stmt.executeQuery();
			// An empty result throws before read, so obj is never filled from a missing row.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, obj);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CustomerEDIInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerEDIInfo> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// Without a where clause every row is returned; rows are sorted by customer ID either
			// way.
			stmt = Transaction.getConnection().prepareStatement(
					"select " + COLUMNS + " from CUSTOMEREDIINFO" + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The key from column 1 goes to the constructor, and read fills the remaining
				// columns.
				CustomerEDIInfo info = new CustomerEDIInfo(rs.getLong(1));
				read(rs, info);
				list.add(info);
			}
		} catch (SQLException e) {
			// SQL failures go to ExceptionHandlerServer.handle; if that returns, the rows gathered
			// so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public boolean existsCustomerEDIInfo(long customerId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from CUSTOMEREDIINFO where CUSTOMER_ID = ?");
			stmt.setLong(1, customerId);
			rs = stmt.executeQuery();
			// True as soon as one row exists; if the handler returns after a failure, the answer
			// is false.
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
