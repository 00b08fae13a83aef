/*
 * Maps ReasonCodeDialogs objects, each pairing a reason code with a dialog, to rows of
 * REASONCODEDIALOGS. The constructor fills the inherited SQL strings; create and store share
 * createOrStore, which binds in their column order, while loadInfo and query share read, which
 * follows the column order of SELECT. Both references travel as bare IDs: setID writes SQL NULL
 * for a missing or unsaved object, and readID returns -1 for NULL, which read turns into a null
 * reference. getCollection sorts by reason code and then dialog.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.ReasonCodeDialogs;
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
 * The PersistenceDelegate for the dialogs in which reason codes may be chosen (table
 * REASONCODEDIALOGS).
 */
@Repository
public final class PDReasonCodeDialogs extends PersistenceDelegate<ReasonCodeDialogs> implements IPDReasonCodeDialogs {

	/**
	 * Column 1 is the key, read by the callers; read takes the rest from index 2 in this order.
	 */
	private static final String SELECT = "select REASONCODEDIALOGS_ID, REASONCODE_ID, DIALOG_ID, SYSTEMUSER_ID, TIMESTAMP from REASONCODEDIALOGS";

	public PDReasonCodeDialogs() {
		// The key is the first placeholder in CREATE and the last in STORE, the layouts
		// createOrStore binds.
		CREATE = "insert into REASONCODEDIALOGS (REASONCODEDIALOGS_ID, REASONCODE_ID, DIALOG_ID, SYSTEMUSER_ID, "
				+ "TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update REASONCODEDIALOGS set REASONCODE_ID = ?, DIALOG_ID = ?, SYSTEMUSER_ID = ?, "
				+ "TIMESTAMP = ? where REASONCODEDIALOGS_ID = ?";
		LOAD = SELECT + " where REASONCODEDIALOGS_ID = ?";
		REMOVE = "delete from REASONCODEDIALOGS where REASONCODEDIALOGS_ID = ?";
		// The for update clause locks the row while its user and time stamp are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from REASONCODEDIALOGS where REASONCODEDIALOGS_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Each reference accepts both its plain name and its ".ID" path; a name not in the switch
		// comes back unchanged.
		switch (property) {
		case "ID":
			return "REASONCODEDIALOGS_ID";
		case "reasonCode":
		case "reasonCode.ID":
			return "REASONCODE_ID";
		case "dialog":
		case "dialog.ID":
			return "DIALOG_ID";
		default:
			return property;
		}
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A null or unsaved reference (ID 0 or below) becomes SQL NULL, so no foreign key is
		// written as 0.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static long readID(ResultSet rs, int index) throws SQLException {
		// getLong gives 0 for NULL, so wasNull, checked right after it, tells the two apart.
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	private long createOrStore(PreparedStatement stmt, ReasonCodeDialogs reasonCodeDialogs, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		// On create the new key is bound first and set on the object; create binds ID, reason
		// code, dialog, user and time as 1 to 5, while store binds the four columns as 1 to 4 and
		// the ID as 5.
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "REASONCODEDIALOGS");
			stmt.setLong(index++, id);
			reasonCodeDialogs.setID(id);
		}
		setID(stmt, index++, reasonCodeDialogs.getReasonCode());
		setID(stmt, index++, reasonCodeDialogs.getDialog());
		stmt.setLong(index++, sysUserID);
		// The time stamp written is the current time, not the one held by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, reasonCodeDialogs.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND; creates do not check the count, and
		// on store the returned id is 0.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ReasonCodeDialogs po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ReasonCodeDialogs po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private ReasonCodeDialogs read(ResultSet rs, ReasonCodeDialogs reasonCodeDialogs) throws SQLException {
		// Starts at 2 because the key in column 1 is already on the object.
		int index = 2;
		long id;
		id = readID(rs, index++);
		// Only a positive ID becomes a ReasonCode or Dialogs holding just that ID; NULL, read as
		// -1, gives null.
		reasonCodeDialogs.setReasonCode(id > 0 ? new ReasonCode(id) : null);
		id = readID(rs, index++);
		reasonCodeDialogs.setDialog(id > 0 ? new Dialogs(id) : null);
		reasonCodeDialogs.setSystemUserID(rs.getLong(index++));
		reasonCodeDialogs.setTimestamp(rs.getTimestamp(index++));
		return reasonCodeDialogs;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ReasonCodeDialogs po) throws Exception {
		ResultSet rs = null;
		try {
			// LOAD has one placeholder, the key; no row raises NO_DATA_FOUND, and only the result
			// set is closed since the statement is the caller's.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private ArrayList<ReasonCodeDialogs> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ReasonCodeDialogs> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// Criteria are bound only when they produce a where clause, as in getCollection,
			// keeping placeholders and bindings in step.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row gets a new object built from its key in column 1.
				list.add(read(rs, new ReasonCodeDialogs(rs.getLong(1))));
			}
		} catch (SQLException e) {
			// SQL errors go to ExceptionHandlerServer.handle; the result set and statement are
			// closed either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<ReasonCodeDialogs> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// A null where clause means every row is returned.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by REASONCODE_ID, DIALOG_ID", sc);
	}

	@Override
	public ArrayList<ReasonCodeDialogs> getDialogsForNewReasonCode(long newReasonCodeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonCodeDialogs.getDialogsForNewReasonCode");
	}
}
