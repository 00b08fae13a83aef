/*
 * Maps CustomerACH objects to rows of CUSTOMERACH, whose key is the customer's ID carried by the
 * object rather than a generated value. The constructor fills the inherited SQL fields; create,
 * store and loadInfo are given a prepared statement and only bind and run it. createOrStore binds
 * the insert and the update, and read fills an object from a row in COLUMNS order for both
 * loadInfo and getCollection. getCollection appends the where clause built from SelectionCriteria,
 * whose property names getDBColumnByProperty turns into columns.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerACH;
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
 * The PersistenceDelegate for the ACH bank accounts of the customers (table CUSTOMERACH, one
 * record per customer keyed by CUSTOMER_ID).
 */
@Repository
public final class PDCustomerACH extends PersistenceDelegate<CustomerACH> implements IPDCustomerACH {

	/**
	 * The order of these nine columns is shared: CREATE's placeholders and read's indexes follow
	 * it, so a column added here must be added at the same position in createOrStore and read.
	 */
	private static final String COLUMNS = "CUSTOMER_ID, TOKEN, ACCOUNTHOLDERNAME, ROUTINGNUMBER, MASKEDACCOUNTNUMBER, ACCOUNTTYPE, TOKENCREATEDATE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerACH() {
		// The count 9 must match the nine names in COLUMNS, since the insert lists COLUMNS as its
		// target columns.
		CREATE = "insert into CUSTOMERACH (" + COLUMNS + ") values (" + getParams(9) + ")";
		// The key comes last in the update, so createOrStore binds CUSTOMER_ID after all other
		// values when storing.
		STORE = "update CUSTOMERACH set TOKEN = ?, ACCOUNTHOLDERNAME = ?, ROUTINGNUMBER = ?, MASKEDACCOUNTNUMBER = ?, ACCOUNTTYPE = ?,"
				+ " TOKENCREATEDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?";
		LOAD = "select " + COLUMNS + " from CUSTOMERACH where CUSTOMER_ID = ?";
		REMOVE = "delete from CUSTOMERACH where CUSTOMER_ID = ?";
		// Locks the customer's row and returns the user and time of its last change.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERACH where CUSTOMER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Binds CREATE or STORE; the key is the ID of the customer, which the object carries.
	 */
	private long createOrStore(PreparedStatement stmt, CustomerACH po, long sysUserID, boolean createOperation) throws SQLException {
		// For create the binding order is ID 1, token 2 up to timestamp 9; for store it is token 1
		// up to timestamp 8, then ID 9 for the where clause.
		int index = 1;
		if (createOperation) {
			stmt.setLong(index++, po.getID());
		}
		stmt.setString(index++, po.getToken());
		stmt.setString(index++, po.getAccountHolderName());
		stmt.setString(index++, po.getRoutingNumber());
		stmt.setString(index++, po.getMaskedAccountNumber());
		stmt.setInt(index++, po.getAccountType());
		stmt.setDate(index++, po.getTokenCreateDate());
		stmt.setLong(index++, sysUserID);
		// The change time comes from this server's clock at write time, not from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update touching no row means the customer has no ACH record; it is raised with the
		// NO_DATA_FOUND code so callers can tell a missing record from other errors.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// The key is not generated, so the object's own ID is returned for create as well.
		return po.getID();
	}

	@Override
	public long create(PreparedStatement stmt, CustomerACH po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerACH po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerACH po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// An empty result is turned into the NO_DATA_FOUND error rather than leaving the
			// object unfilled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			// Only the result set is closed; the statement was passed in by the caller.
			DbUtils.close(rs);
		}
	}

	private static CustomerACH read(ResultSet rs, CustomerACH po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setToken(rs.getString(index++));
		po.setAccountHolderName(rs.getString(index++));
		po.setRoutingNumber(rs.getString(index++));
		po.setMaskedAccountNumber(rs.getString(index++));
		po.setAccountType(rs.getInt(index++));
		po.setTokenCreateDate(rs.getDate(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<CustomerACH> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerACH> list = new ArrayList<>();
		try {
			// The "0=0" condition lets the optional criteria be appended with " and " without a
			// special case.
			String sql = "select " + COLUMNS + " from CUSTOMERACH where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CUSTOMER_ID");
			// Values are bound only when criteria added placeholders to the statement.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerACH()));
			}
		} catch (Exception e) {
			// If the handler returns instead of throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only the key and the token date can be used in criteria, each under a property form and
		// a column form; any other name raises IllegalArgumentException.
		switch (property) {
		case "ID":
		case "customerID":
			return "CUSTOMER_ID";
		case "TOKENCREATEDATE":
		case "tokenCreateDate":
			return "TOKENCREATEDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
