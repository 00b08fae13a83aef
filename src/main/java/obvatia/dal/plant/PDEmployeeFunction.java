/*
 * Maps employee functions to EMPLOYEEFUNCTION rows. The constructor fills the base class's SQL
 * strings, and create, store and loadInfo then bind or read a statement whose placeholders follow
 * those strings. The private bind serves both writes and the private read serves both reads, so
 * the column order in COLUMNS, bind and read must stay in step. getCollection lists the functions
 * matching selection criteria, and getDBColumnByProperty turns property names into column names.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.EmployeeFunction;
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
 * The persistence delegate of the employee functions (EMPLOYEEFUNCTION).
 */
@Repository
public class PDEmployeeFunction extends PersistenceDelegate<EmployeeFunction> implements IPDEmployeeFunction {

	/**
	 * This is the order in which CREATE's placeholders are bound and read takes positions 2 to 6.
	 */
	private static final String COLUMNS = "EMPLOYEEFUNCTION_ID, CODE, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP";

	public PDEmployeeFunction() {
		// The count passed to getParams has to match the six names in COLUMNS.
		CREATE = "insert into EMPLOYEEFUNCTION (" + COLUMNS + ") values (" + getParams(6) + ")";
		LOAD = "select " + COLUMNS + " from EMPLOYEEFUNCTION where EMPLOYEEFUNCTION_ID = ?";
		STORE = "update EMPLOYEEFUNCTION set CODE = ?, DESCRIPTION = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EMPLOYEEFUNCTION_ID = ?";
		REMOVE = "delete from EMPLOYEEFUNCTION where EMPLOYEEFUNCTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EMPLOYEEFUNCTION where EMPLOYEEFUNCTION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, EmployeeFunction function, long sysUserID) throws Exception {
		// The ID is drawn and set on the object before the insert, so the caller's object carries
		// its key as well as the return value.
		long id = getTableNextID(Transaction.getConnection(), "EMPLOYEEFUNCTION");
		function.setID(id);
		stmt.setLong(1, id);
		// bind fills positions 2 to 6 after the ID; the index 7 it returns is not needed here.
		bind(stmt, 2, function, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, EmployeeFunction function, long sysUserID) throws Exception {
		// bind fills positions 1 to 5 (code, description, active flag, user, timestamp) and
		// returns 6, the where-clause ID placeholder. If STORE's column order changes, bind must
		// change with it.
		stmt.setLong(bind(stmt, 1, function, sysUserID), function.getID());
		// Zero updated rows means no row has this ID; that is raised as an SQLException carrying
		// the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, EmployeeFunction function, long sysUserID) throws SQLException {
		stmt.setString(index++, function.getCode());
		stmt.setString(index++, function.getDescription());
		stmt.setString(index++, function.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The timestamp written is the current server time, not the value held on the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, EmployeeFunction function) throws Exception {
		stmt.setLong(1, function.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, function);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads columns 2 to 6 only. The ID in column 1 is either already on the object (loadInfo) or
	 * passed to the constructor (getCollection). Any ACTIVE value other than "Y", including null,
	 * reads as inactive.
	 */
	private static void read(ResultSet rs, EmployeeFunction function) throws SQLException {
		function.setCode(rs.getString(2));
		function.setDescription(rs.getString(3));
		function.setActive("Y".equals(rs.getString(4)));
		function.setSystemUserID(rs.getLong(5));
		function.setTimestamp(rs.getTimestamp(6));
	}

	/**
	 * The employee functions that match sc, by code.
	 */
	@Override
	public ArrayList<EmployeeFunction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<EmployeeFunction> functions = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Without criteria the query has no where clause and returns every function. Rows are
			// always sorted by code.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from EMPLOYEEFUNCTION" + (where != null ? " where " + where : "") + " order by CODE");
			// Variables are bound only when there is a where clause, since otherwise the statement
			// has no placeholders.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				EmployeeFunction function = new EmployeeFunction(rs.getLong(1));
				read(rs, function);
				functions.add(function);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return functions;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case. An unknown name throws IllegalArgumentException, and a null name
		// throws NullPointerException.
		switch (property.toLowerCase()) {
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "active":
			return "ACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList getRelatedEmployees(long employeeFunctionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRelatedEmployees");
	}

	@Override
	public ArrayList getRelatedEmployees(long employeeFunctionID, boolean activeEmployeesOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRelatedEmployees");
	}
}
