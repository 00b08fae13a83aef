package obvatia.dal.billing;

import obvatia.bl.billing.SafetyCheck;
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
 * The persistence delegate of the safety checks of the trucks (SAFETYCHECK).
 */
@Repository
public class PDSafetyCheck extends PersistenceDelegate<SafetyCheck> implements IPDSafetyCheck {

	private static final String COLUMNS = "SAFETYCHECK_ID, CODE, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP";

	public PDSafetyCheck() {
		// The six placeholders match the six names in COLUMNS, which makes the insert's value
		// order the column order.
		CREATE = "insert into SAFETYCHECK (" + COLUMNS + ") values (" + getParams(6) + ")";
		LOAD = "select " + COLUMNS + " from SAFETYCHECK where SAFETYCHECK_ID = ?";
		STORE = "update SAFETYCHECK set CODE = ?, DESCRIPTION = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SAFETYCHECK_ID = ?";
		REMOVE = "delete from SAFETYCHECK where SAFETYCHECK_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SAFETYCHECK where SAFETYCHECK_ID = ? for update";
	}

	/**
	 * Takes the next SAFETYCHECK ID and sets it on the check before binding, binds it to
	 * placeholder 1, and lets bind fill placeholders 2 to 6.
	 */
	@Override
	public long create(PreparedStatement stmt, SafetyCheck check, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "SAFETYCHECK");
		check.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, check, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * bind fills placeholders 1 to 5 and returns 6, the position of SAFETYCHECK_ID in the where
	 * clause. An update that touches zero rows is reported as an SQLException carrying
	 * NO_DATA_FOUND.
	 */
	@Override
	public void store(PreparedStatement stmt, SafetyCheck check, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, check, sysUserID), check.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds code, description, active flag, user and current time, and returns the next free
	 * index. The check's own timestamp is not used, because the current time is always written.
	 */
	private int bind(PreparedStatement stmt, int index, SafetyCheck check, long sysUserID) throws SQLException {
		stmt.setString(index++, check.getCode());
		stmt.setString(index++, check.getDescription());
		stmt.setString(index++, check.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * The statement is supplied and kept by the caller, and only the result set is closed here. An
	 * ID with no row raises NO_DATA_FOUND instead of leaving the check half filled.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, SafetyCheck check) throws Exception {
		stmt.setLong(1, check.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, check);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<SafetyCheck> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SafetyCheck> result = new ArrayList<>();
		try {
			// A null from getSQLWhere means there are no conditions, so both the where clause and
			// the variable binding are skipped and every safety check is returned, ordered by
			// CODE.
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SAFETYCHECK" + (sqlWhere != null ? " where " + sqlWhere : "")
					+ " order by CODE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SafetyCheck check = new SafetyCheck();
				readRow(rs, check);
				result.add(check);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private void readRow(ResultSet rs, SafetyCheck check) throws SQLException {
		check.setID(rs.getLong(1));
		check.setCode(rs.getString(2));
		check.setDescription(rs.getString(3));
		// Anything other than exactly "Y", including NULL, reads as inactive.
		check.setActive("Y".equals(rs.getString(4)));
		check.setSystemUserID(rs.getLong(5));
		check.setTimestamp(rs.getTimestamp(6));
	}

	/**
	 * Maps the bean property names to column names. Any name not listed is returned unchanged, so
	 * passing a column name gives that same column back.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "SAFETYCHECK_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "active":
			return "ACTIVE";
		default:
			return property;
		}
	}
}
