/*
 * Maps ReasonLinkToRagReason objects, each pairing a reason code with a rag reason, to rows of
 * REASONLINKTORAGREASON. The constructor fills the inherited SQL strings; create and store share
 * createOrStore, which binds in their column order, and loadInfo and query share read, which
 * follows the column order of SELECT. Both references are kept as bare IDs: setID writes SQL NULL
 * for a missing or unsaved object, and readID gives -1 for NULL, which read turns into a null
 * reference. getCollection returns the rows sorted by reason code.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.ReasonLinkToRagReason;
import obvatia.bl.scan.RagReason;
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
 * The PersistenceDelegate for the rag reasons that go with reason codes (table
 * REASONLINKTORAGREASON, one row per reason code).
 */
@Repository
public final class PDReasonLinkToRagReason extends PersistenceDelegate<ReasonLinkToRagReason> implements IPDReasonLinkToRagReason {

	/**
	 * Column 1 is the key, read by the callers; read takes the rest from index 2 in this order.
	 */
	private static final String SELECT = "select REASONLINKTORAGREASON_ID, REASONCODE_ID, RAGREASON_ID, SYSTEMUSER_ID, TIMESTAMP from REASONLINKTORAGREASON";

	public PDReasonLinkToRagReason() {
		// The key is the first placeholder in CREATE and the last in STORE, matching how
		// createOrStore binds.
		CREATE = "insert into REASONLINKTORAGREASON (REASONLINKTORAGREASON_ID, REASONCODE_ID, RAGREASON_ID, SYSTEMUSER_ID, "
				+ "TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update REASONLINKTORAGREASON set REASONCODE_ID = ?, RAGREASON_ID = ?, SYSTEMUSER_ID = ?, "
				+ "TIMESTAMP = ? where REASONLINKTORAGREASON_ID = ?";
		LOAD = SELECT + " where REASONLINKTORAGREASON_ID = ?";
		REMOVE = "delete from REASONLINKTORAGREASON where REASONLINKTORAGREASON_ID = ?";
		// The for update clause locks the row while its user and time stamp are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from REASONLINKTORAGREASON where REASONLINKTORAGREASON_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Each reference accepts its plain name and its ".ID" path; a name not in the switch comes
		// back unchanged.
		switch (property) {
		case "ID":
			return "REASONLINKTORAGREASON_ID";
		case "reasonCode":
		case "reasonCode.ID":
			return "REASONCODE_ID";
		case "ragReason":
		case "ragReason.ID":
			return "RAGREASON_ID";
		default:
			return property;
		}
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A null or unsaved reference (ID 0 or below) becomes SQL NULL rather than 0.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static long readID(ResultSet rs, int index) throws SQLException {
		// getLong gives 0 for NULL, so wasNull must be checked right after it to tell them apart.
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	private long createOrStore(PreparedStatement stmt, ReasonLinkToRagReason po, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		// On create the new key is bound first and set on the object; create binds ID, reason
		// code, rag reason, user and time as 1 to 5, while store binds the four columns as 1 to 4
		// and the ID as 5.
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "REASONLINKTORAGREASON");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		setID(stmt, index++, po.getReasonCode());
		setID(stmt, index++, po.getRagReason());
		stmt.setLong(index++, sysUserID);
		// The time stamp written is the current time, not the one held by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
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
	public long create(PreparedStatement stmt, ReasonLinkToRagReason po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ReasonLinkToRagReason po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private ReasonLinkToRagReason read(ResultSet rs, ReasonLinkToRagReason po) throws SQLException {
		// Starts at 2 because the key in column 1 is already on the object.
		int index = 2;
		long id;
		id = readID(rs, index++);
		// Only a positive ID becomes a ReasonCode or RagReason holding just that ID; NULL, read as
		// -1, gives null.
		po.setReasonCode(id > 0 ? new ReasonCode(id) : null);
		id = readID(rs, index++);
		po.setRagReason(id > 0 ? new RagReason(id) : null);
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ReasonLinkToRagReason po) throws Exception {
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

	private ArrayList<ReasonLinkToRagReason> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ReasonLinkToRagReason> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// Criteria are bound only when they produce a where clause, as in getCollection, so
			// the bindings match the placeholders.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row gets a new object built from its key in column 1.
				list.add(read(rs, new ReasonLinkToRagReason(rs.getLong(1))));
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
	public ArrayList<ReasonLinkToRagReason> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// A null where clause means every link is returned.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by REASONCODE_ID", sc);
	}

	@Override
	public void createUpdateDelete(long reasonCodeId, ReasonLinkToRagReason reasonLink) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReasonLinkToRagReason.createUpdateDelete");
	}
}
