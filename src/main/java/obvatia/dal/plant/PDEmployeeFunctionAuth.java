/*
 * Maps authorizations of employee functions per order type to EMPLOYEEFUNCTIONAUTH rows. The
 * constructor sets the SQL, a private bind is shared by create and store, and a private read is
 * shared by loadInfo and getAuthPerEmplOrderType. The referenced employee function is stored and
 * read back by its ID only.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.EmployeeFunction;
import obvatia.bl.plant.EmployeeFunctionAuth;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the authorizations of the employee functions per order type
 * (EMPLOYEEFUNCTIONAUTH).
 */
@Repository
public class PDEmployeeFunctionAuth extends PersistenceDelegate<EmployeeFunctionAuth> implements IPDEmployeeFunctionAuth {

	/**
	 * read and getAuthPerEmplOrderType take positions 1 to 5 in this order.
	 */
	private static final String COLUMNS = "EMPLOYEEFUNCTIONAUTH_ID, EMPLOYEEFUNCTION_ID, ORDERTYPE, SYSTEMUSER_ID, TIMESTAMP";

	public PDEmployeeFunctionAuth() {
		CREATE = "insert into EMPLOYEEFUNCTIONAUTH (" + COLUMNS + ") values (" + getParams(5) + ")";
		LOAD = "select " + COLUMNS + " from EMPLOYEEFUNCTIONAUTH where EMPLOYEEFUNCTIONAUTH_ID = ?";
		STORE = "update EMPLOYEEFUNCTIONAUTH set EMPLOYEEFUNCTION_ID = ?, ORDERTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EMPLOYEEFUNCTIONAUTH_ID = ?";
		REMOVE = "delete from EMPLOYEEFUNCTIONAUTH where EMPLOYEEFUNCTIONAUTH_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EMPLOYEEFUNCTIONAUTH where EMPLOYEEFUNCTIONAUTH_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, EmployeeFunctionAuth auth, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "EMPLOYEEFUNCTIONAUTH");
		auth.setID(id);
		stmt.setLong(1, id);
		// bind fills positions 2 to 5: function ID, order type, user and timestamp.
		bind(stmt, 2, auth, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, EmployeeFunctionAuth auth, long sysUserID) throws Exception {
		// bind fills positions 1 to 4 and returns 5, the position of the where-clause ID.
		stmt.setLong(bind(stmt, 1, auth, sysUserID), auth.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, EmployeeFunctionAuth auth, long sysUserID) throws SQLException {
		// The authorization must have an employee function set; a null one fails here with
		// NullPointerException before anything is written.
		stmt.setLong(index++, auth.getEmployeeFunction().getID());
		stmt.setInt(index++, auth.getOrderType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, EmployeeFunctionAuth auth) throws Exception {
		stmt.setLong(1, auth.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, auth);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static void read(ResultSet rs, EmployeeFunctionAuth auth) throws SQLException {
		// Only the ID of the function is set; its code and description stay unloaded.
		auth.setEmployeeFunction(new EmployeeFunction(rs.getLong(2)));
		auth.setOrderType(rs.getInt(3));
		auth.setSystemUserID(rs.getLong(4));
		auth.setTimestamp(rs.getTimestamp(5));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property.toLowerCase()) {
		case "employeefunction":
			return "EMPLOYEEFUNCTION_ID";
		case "ordertype":
			return "ORDERTYPE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the authorization of the employee function for the order type, or null when it has
	 *         none
	 */
	@Override
	public EmployeeFunctionAuth getAuthPerEmplOrderType(long efID, int orderTypeID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Looks the row up by function and order type rather than by its own ID.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from EMPLOYEEFUNCTIONAUTH where EMPLOYEEFUNCTION_ID = ? and ORDERTYPE = ?");
			stmt.setLong(1, efID);
			stmt.setInt(2, orderTypeID);
			rs = stmt.executeQuery();
			// No matching row is a normal outcome here and yields null, unlike loadInfo, which
			// raises NO_DATA_FOUND.
			if (!rs.next()) {
				return null;
			}
			// If several rows match, the first one the database returns is used, because the query
			// has no ordering.
			EmployeeFunctionAuth auth = new EmployeeFunctionAuth(rs.getLong(1));
			read(rs, auth);
			return auth;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only if handle returns instead of throwing; the caller then sees null, the
			// same as for a missing row.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
