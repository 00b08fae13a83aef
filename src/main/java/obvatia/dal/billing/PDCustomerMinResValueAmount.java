/*
 * Maps one customer's minimum residual value amount to one row of CUSTOMERMINRESVALUEAMOUNT. The
 * constructor fills the inherited SQL strings. create, store and loadInfo then bind and read
 * against those strings by parameter and column position. Each write stamps the row with the
 * calling user ID and the current time, not with values held on the object.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CustomerMinResValueAmount;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the minimum residual value amounts of the customers
 * (CUSTOMERMINRESVALUEAMOUNT).
 */
@Repository
public class PDCustomerMinResValueAmount extends PersistenceDelegate<CustomerMinResValueAmount> implements IPDCustomerMinResValueAmount {

	public PDCustomerMinResValueAmount() {
		CREATE = "insert into CUSTOMERMINRESVALUEAMOUNT (CUSTOMERMINRESVALUEAMOUNT_ID, CUSTOMER_ID, MINRESVALUEAMOUNT, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(5) + ")";
		STORE = "update CUSTOMERMINRESVALUEAMOUNT set CUSTOMER_ID = ?, MINRESVALUEAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where CUSTOMERMINRESVALUEAMOUNT_ID = ?";
		LOAD = "select CUSTOMERMINRESVALUEAMOUNT_ID, CUSTOMER_ID, MINRESVALUEAMOUNT, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERMINRESVALUEAMOUNT"
				+ " where CUSTOMERMINRESVALUEAMOUNT_ID = ?";
		REMOVE = "delete from CUSTOMERMINRESVALUEAMOUNT where CUSTOMERMINRESVALUEAMOUNT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERMINRESVALUEAMOUNT where CUSTOMERMINRESVALUEAMOUNT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CustomerMinResValueAmount po, long sysUserID) throws Exception {
		// The new ID is taken from the table's next-ID source and set on po before binding, so the
		// caller sees it both on the object and as the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "CUSTOMERMINRESVALUEAMOUNT"));
		stmt.setLong(1, po.getID());
		stmt.setLong(2, po.getCustomerID());
		stmt.setDouble(3, po.getMinResValueAmount());
		stmt.setLong(4, sysUserID);
		// The timestamp is the moment of the insert, not a value carried by po; the same holds for
		// the user, which is sysUserID.
		stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, CustomerMinResValueAmount po, long sysUserID) throws Exception {
		stmt.setLong(1, po.getCustomerID());
		stmt.setDouble(2, po.getMinResValueAmount());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		// The ID is bound last because it sits in the where clause, after the four set columns of
		// STORE.
		stmt.setLong(5, po.getID());
		// Zero updated rows means no row has this ID. The SQLException carries NO_DATA_FOUND as
		// its vendor code for ExceptionHandlerServer.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerMinResValueAmount po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// No row for the ID is reported the same way as in store, with NO_DATA_FOUND as
				// the vendor code.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already on po, so reading starts at column 2.
			po.setCustomerID(rs.getLong(2));
			po.setMinResValueAmount(rs.getDouble(3));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
		} finally {
			// Only the result set is closed here; the statement is passed in and is not closed by
			// this method.
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		if ("customerID".equals(property)) {
			return "CUSTOMER_ID";
		}
		// Only customerID maps to a column; any other property, null included, throws.
		throw new IllegalArgumentException("Wrong property : " + property);
	}
}
