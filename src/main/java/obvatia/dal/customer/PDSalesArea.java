/*
 * Reads and writes sales area rows and maps them to SalesArea objects. The constructor fills the
 * inherited SQL strings for insert, load, update, delete and row locking. create, store and
 * loadInfo receive a statement for those strings and bind values in their column order. readInto
 * and bindValues share that order with COLUMNS and the insert and update strings. getCollection
 * and the two customer lookups build their own statements on the current transaction's connection.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.SalesArea;
import obvatia.bl.plant.Employee;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the sales areas (table SALESAREA), which the customers refer to by
 * SALESAREA_ID.
 */
@Repository
public final class PDSalesArea extends PersistenceDelegate<SalesArea> implements IPDSalesArea {

	/**
	 * readInto depends on this column order, with the id in position 1 and the five mapped values
	 * in positions 2 to 6.
	 */
	private static final String COLUMNS = "SA.SALESAREA_ID, SA.CODE, SA.DESCRIPTION, SA.RESPONSIBLEEMPLOYEE_ID, SA.SYSTEMUSER_ID, SA.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from SALESAREA SA";

	public PDSalesArea() {
		// Six placeholders: the id first, then the five values bindValues binds in the same order.
		CREATE = "insert into SALESAREA (SALESAREA_ID, CODE, DESCRIPTION, RESPONSIBLEEMPLOYEE_ID, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")";
		LOAD = SELECT + " where SA.SALESAREA_ID = ?";
		// The five set columns follow bindValues order and the id comes last, so store binds the
		// id at the index bindValues returns.
		STORE = "update SALESAREA set CODE = ?, DESCRIPTION = ?, RESPONSIBLEEMPLOYEE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SALESAREA_ID = ?";
		REMOVE = "delete from SALESAREA where SALESAREA_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SALESAREA where SALESAREA_ID = ? for update";
	}

	/**
	 * Starts at column 2 because callers read the id themselves or already set it. getLong returns
	 * 0 for SQL NULL, so wasNull is what turns an empty employee column into a null employee.
	 */
	private static void readInto(ResultSet rs, SalesArea salesArea) throws SQLException {
		int index = 2;
		salesArea.setCode(rs.getString(index++));
		salesArea.setDescription(rs.getString(index++));
		long employeeID = rs.getLong(index++);
		salesArea.setResponsibleEmployee(rs.wasNull() ? null : new Employee(employeeID));
		salesArea.setSystemUserID(rs.getLong(index++));
		salesArea.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds five values starting at index and returns the next free index. For example, starting
	 * at 2 returns 7, and starting at 1 returns 6.
	 */
	private int bindValues(PreparedStatement stmt, int index, SalesArea salesArea, long sysUserID) throws SQLException {
		stmt.setString(index++, salesArea.getCode());
		stmt.setString(index++, salesArea.getDescription());
		// A missing employee, or one with an id of zero or less, is stored as NULL.
		if (salesArea.getResponsibleEmployee() != null && salesArea.getResponsibleEmployee().getID() > 0) {
			stmt.setLong(index++, salesArea.getResponsibleEmployee().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		// The row gets the current time, not the object's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, SalesArea salesArea, long sysUserID) throws Exception {
		// The id is set on the object before the insert, so the caller's instance carries the new
		// key.
		long id = getTableNextID(Transaction.getConnection(), "SALESAREA");
		salesArea.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, salesArea, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SalesArea salesArea, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, salesArea, sysUserID);
		stmt.setLong(index, salesArea.getID());
		// No updated row means the id does not exist, reported as a NO_DATA_FOUND error code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SalesArea salesArea) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, salesArea.getID());
			rs = stmt.executeQuery();
			// A missing row is reported with the same NO_DATA_FOUND code as in store.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readInto(rs, salesArea);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		if ("code".equals(property)) {
			return "SA.CODE";
		} else if ("description".equals(property)) {
			return "SA.DESCRIPTION";
		} else if ("responsibleEmployee".equals(property)) {
			return "SA.RESPONSIBLEEMPLOYEE_ID";
		}
		// Names not listed here are returned unchanged and used as the column expression.
		return property;
	}

	@Override
	public ArrayList<SalesArea> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SalesArea> al = new ArrayList<SalesArea>();
		try {
			// The always-true condition lets an optional criteria clause be appended with "and".
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by SA.CODE");
			// Variables are bound only when a where clause was built.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SalesArea salesArea = new SalesArea(rs.getLong(1));
				readInto(rs, salesArea);
				al.add(salesArea);
			}
		} catch (Exception e) {
			// If the handler returns instead of throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * @return the sales area of the customer, or null when the customer has none
	 */
	@Override
	public SalesArea getSalesAreaCodeForCustomer(long customerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// No row comes back when the customer is unknown or has no sales area.
			stmt = Transaction.getConnection().prepareStatement(SELECT + ", CUSTOMER CU where CU.SALESAREA_ID = SA.SALESAREA_ID and CU.CUSTOMER_ID = ?");
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			SalesArea salesArea = new SalesArea(rs.getLong(1));
			readInto(rs, salesArea);
			return salesArea;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the code of the sales area of the debtor (bill-to customer) of the customer, null
	 *         when it has none
	 */
	@Override
	public String getSalesAreaCodeForBillToCustomer(long customerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select SA.CODE from CUSTOMER CU, CUSTOMER DEB, SALESAREA SA"
					+ " where CU.CUSTOMER_ID = ? and DEB.CUSTOMER_ID = nvl(CU.DEBTOR_ID, CU.CUSTOMER_ID) and SA.SALESAREA_ID = DEB.SALESAREA_ID");
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
