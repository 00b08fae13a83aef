package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.SafetyCheck;
import obvatia.bl.billing.SafetyCheckHistory;
import obvatia.bl.delivery.Truck;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the results of the safety checks made on the trucks
 * (SAFETYCHECKHISTORY).
 */
@Repository
public class PDSafetyCheckHistory extends PersistenceDelegate<SafetyCheckHistory> implements IPDSafetyCheckHistory {

	private static final String COLUMNS = "SAFETYCHECKHISTORY_ID, SAFETYCHECK_ID, TRUCK_ID, ROUTECONTROL_ID, PASSED, CHECKTIMESTAMP, REMARK, SYSTEMUSER_ID, TIMESTAMP";

	public PDSafetyCheckHistory() {
		// Nine placeholders, one for each name in COLUMNS.
		CREATE = "insert into SAFETYCHECKHISTORY (" + COLUMNS + ") values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + " from SAFETYCHECKHISTORY where SAFETYCHECKHISTORY_ID = ?";
		STORE = "update SAFETYCHECKHISTORY set SAFETYCHECK_ID = ?, TRUCK_ID = ?, ROUTECONTROL_ID = ?, PASSED = ?, CHECKTIMESTAMP = ?, REMARK = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SAFETYCHECKHISTORY_ID = ?";
		REMOVE = "delete from SAFETYCHECKHISTORY where SAFETYCHECKHISTORY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SAFETYCHECKHISTORY where SAFETYCHECKHISTORY_ID = ? for update";
	}

	/**
	 * Allocates the next ID, stores it on the history before binding, binds it to placeholder 1,
	 * and has bind fill placeholders 2 to 9.
	 */
	@Override
	public long create(PreparedStatement stmt, SafetyCheckHistory history, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "SAFETYCHECKHISTORY");
		history.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, history, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * bind fills the eight set columns from placeholder 1 and returns 9, which is where
	 * SAFETYCHECKHISTORY_ID is bound. An update of zero rows raises NO_DATA_FOUND.
	 */
	@Override
	public void store(PreparedStatement stmt, SafetyCheckHistory history, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, history, sysUserID), history.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The order here must follow both the update's set list and COLUMNS after the ID.
	 * CHECKTIMESTAMP takes the history's own time of check, while TIMESTAMP is always the current
	 * time of the write.
	 */
	private int bind(PreparedStatement stmt, int index, SafetyCheckHistory history, long sysUserID) throws SQLException {
		setID(stmt, index++, history.getSafetyCheck());
		setID(stmt, index++, history.getTruck());
		setID(stmt, index++, history.getRouteControl());
		stmt.setString(index++, history.isPassed() ? "Y" : "N");
		stmt.setTimestamp(index++, history.getCheckTimestamp());
		stmt.setString(index++, history.getRemark());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes NUMERIC NULL for a missing object and the object's ID otherwise, so an unset truck,
	 * check or route control is stored as NULL rather than as 0.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Uses the statement the caller prepared, sets its single ID parameter and closes only the
	 * result set. A missing row raises NO_DATA_FOUND.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, SafetyCheckHistory history) throws Exception {
		stmt.setLong(1, history.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, history);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<SafetyCheckHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SafetyCheckHistory> result = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// With no selection criteria there is no where clause. Ordering by
			// SAFETYCHECKHISTORY_ID after CHECKTIMESTAMP keeps records with equal check times in a
			// fixed order.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SAFETYCHECKHISTORY"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by CHECKTIMESTAMP, SAFETYCHECKHISTORY_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SafetyCheckHistory history = new SafetyCheckHistory();
				readRow(rs, history);
				result.add(history);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Each reference column is read with getLong and then wasNull, because getLong returns 0 for
	 * NULL. A NULL SAFETYCHECK_ID, for example, gives a null safety check and not a SafetyCheck
	 * with ID 0.
	 */
	private void readRow(ResultSet rs, SafetyCheckHistory history) throws SQLException {
		history.setID(rs.getLong(1));
		long id = rs.getLong(2);
		history.setSafetyCheck(rs.wasNull() ? null : new SafetyCheck(id));
		id = rs.getLong(3);
		history.setTruck(rs.wasNull() ? null : new Truck(id));
		id = rs.getLong(4);
		history.setRouteControl(rs.wasNull() ? null : new RouteControl(id));
		// Only the exact text "Y" counts as passed, so NULL or any other value reads as failed.
		history.setPassed("Y".equals(rs.getString(5)));
		history.setCheckTimestamp(rs.getTimestamp(6));
		history.setRemark(rs.getString(7));
		history.setSystemUserID(rs.getLong(8));
		history.setTimestamp(rs.getTimestamp(9));
	}

	/**
	 * Property names that are not listed, such as remark, are returned as given.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "SAFETYCHECKHISTORY_ID";
		case "safetyCheck":
			return "SAFETYCHECK_ID";
		case "truck":
			return "TRUCK_ID";
		case "routeControl":
			return "ROUTECONTROL_ID";
		case "passed":
			return "PASSED";
		case "checkTimestamp":
			return "CHECKTIMESTAMP";
		default:
			return property;
		}
	}
}
