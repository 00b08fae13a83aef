/*
 * Reads and writes the commission rows of SQCOMMISSION that hang under a StatusQuoHeader, plugging
 * its SQL and row binding into the PDPOChild framework. create and store both fill their statement
 * through the shared bind helper, and only the start index differs. load and loadAll both read
 * through select, which turns each row into a SQCommission carrying only the IDs of its header and
 * employee.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SQCommission;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.plant.Employee;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the commissions on a status quo (SQCOMMISSION), the children of the
 * status quo header.
 */
@Repository
public class PDSQCommission extends PDPOChild<SQCommission> implements IPDSQCommission {

	/**
	 * The order here is the order of the insert's values and of the column indexes 1 to 8 that
	 * select reads, so a new column must be added consistently in all three places.
	 */
	private static final String COLUMNS = "SQCOMMISSION_ID, STATUSQUOHEADER_ID, EMPLOYEE_ID, COMMISSIONROLE, PERCENTAGE, AMOUNT, SYSTEMUSER_ID, TIMESTAMP";

	public PDSQCommission() {
		// The argument to getParams matches the eight names in COLUMNS, so the insert gets one
		// placeholder per column.
		super("insert into SQCOMMISSION (" + COLUMNS + ") values (" + getParams(8) + ")",
				"update SQCOMMISSION set STATUSQUOHEADER_ID = ?, EMPLOYEE_ID = ?, COMMISSIONROLE = ?, PERCENTAGE = ?, AMOUNT = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SQCOMMISSION_ID = ?",
				"delete from SQCOMMISSION where SQCOMMISSION_ID = ?");
		// REMOVE_ALL deletes every commission of one header in a single statement, keyed by
		// STATUSQUOHEADER_ID rather than by the commission's own ID.
		REMOVE_ALL = "delete from SQCOMMISSION where STATUSQUOHEADER_ID = ?";
		LOAD = "select " + COLUMNS + " from SQCOMMISSION where SQCOMMISSION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SQCOMMISSION where SQCOMMISSION_ID = ? for update";
	}

	/**
	 * Takes the next table ID and writes it onto the commission before anything is bound, so the
	 * caller's object carries its new ID even though the ID is also returned. The ID fills
	 * placeholder 1, and bind fills placeholders 2 to 8.
	 */
	@Override
	protected long create(PreparedStatement stmt, long statusQuoHeaderID, SQCommission commission, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "SQCOMMISSION");
		commission.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, statusQuoHeaderID, commission, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * bind starts at 1 and fills the seven set columns, so it returns 8, the position of
	 * SQCOMMISSION_ID in the where clause. If no row has that ID, zero rows are updated and an
	 * SQLException is thrown with NO_DATA_FOUND as its vendor code and an empty reason and SQL
	 * state.
	 */
	@Override
	protected void store(PreparedStatement stmt, long statusQuoHeaderID, SQCommission commission, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, statusQuoHeaderID, commission, sysUserID), commission.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the seven non-key columns in the order they appear in the update and returns the index
	 * after the last one. For example, starting at 2 it fills 2 to 8 and returns 9.
	 */
	private int bind(PreparedStatement stmt, int index, long statusQuoHeaderID, SQCommission commission, long sysUserID) throws SQLException {
		stmt.setLong(index++, statusQuoHeaderID);
		// Without an employee the column is written as SQL NULL, and select maps that NULL back to
		// a null employee.
		if (commission.getEmployee() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, commission.getEmployee().getID());
		}
		stmt.setInt(index++, commission.getCommissionRole());
		stmt.setDouble(index++, commission.getPercentage());
		stmt.setDouble(index++, commission.getAmount());
		stmt.setLong(index++, sysUserID);
		// The row's TIMESTAMP is always the current time of the write, and the commission's own
		// timestamp is neither read nor updated here.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Copies the stored values onto the caller's object instead of returning a new one, so
	 * references the caller already holds see the loaded data. When no row matches, the
	 * NO_DATA_FOUND error goes to the handler, and if the handler returns, the commission is left
	 * unchanged.
	 */
	@Override
	public void load(SQCommission commission) throws ServerArchipelException {
		ArrayList<SQCommission> rows = select("SQCOMMISSION_ID", commission.getID());
		if (rows.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		SQCommission row = rows.get(0);
		commission.setStatusQuoHeader(row.getStatusQuoHeader());
		commission.setEmployee(row.getEmployee());
		commission.setCommissionRole(row.getCommissionRole());
		commission.setPercentage(row.getPercentage());
		commission.setAmount(row.getAmount());
		commission.setSystemUserID(row.getSystemUserID());
		commission.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<SQCommission> loadAll(long statusQuoHeaderID) throws ServerArchipelException {
		return select("STATUSQUOHEADER_ID", statusQuoHeaderID);
	}

	/**
	 * keyColumn is placed into the SQL text, while the key value is bound as a parameter. Rows
	 * come back in SQCOMMISSION_ID order. If the handler returns after an SQLException, the rows
	 * read so far are returned, which may be none.
	 */
	private ArrayList<SQCommission> select(String keyColumn, long key) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SQCommission> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SQCOMMISSION where " + keyColumn + " = ? order by SQCOMMISSION_ID");
			stmt.setLong(1, key);
			rs = stmt.executeQuery();
			while (rs.next()) {
				SQCommission commission = new SQCommission(rs.getLong(1));
				commission.setStatusQuoHeader(new StatusQuoHeader(rs.getLong(2)));
				long employeeID = rs.getLong(3);
				// getLong gives 0 for SQL NULL, so wasNull is what tells an empty employee column
				// apart from an employee with ID 0.
				commission.setEmployee(rs.wasNull() ? null : new Employee(employeeID));
				commission.setCommissionRole(rs.getInt(4));
				commission.setPercentage(rs.getDouble(5));
				commission.setAmount(rs.getDouble(6));
				commission.setSystemUserID(rs.getLong(7));
				commission.setTimestamp(rs.getTimestamp(8));
				result.add(commission);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Returns -1 when the commission has no header, so getErrorMessage still produces a message.
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		SQCommission commission = (SQCommission) po;
		return commission.getStatusQuoHeader() != null ? commission.getStatusQuoHeader().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Commission " + po.getID() + " of status quo " + getParentID(po);
	}
}
