/*
 * Maps RagReasonIlSubType objects to and from rows of RAGREASONILSUBTYPE over JDBC. The
 * constructor fills the inherited SQL strings, and create and store both go through createOrStore,
 * which binds values in the column order of those strings. loadInfo and query both decode rows
 * through read, which expects the column order of SELECT. The linked rag reason travels as a bare
 * ID: setID writes SQL NULL for a missing or unsaved reference, and readID turns NULL into -1,
 * which read maps back to a null reference.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.RagReasonIlSubType;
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
 * The PersistenceDelegate for the subtypes of the item losses that rag reasons book (table
 * RAGREASONILSUBTYPE, one row per rag reason).
 */
@Repository
public final class PDRagReasonIlSubType extends PersistenceDelegate<RagReasonIlSubType> implements IPDRagReasonIlSubType {

	/**
	 * Column 1 is the key, which callers read themselves; read takes the rest from index 2 in this
	 * order, so a change here must be mirrored there.
	 */
	private static final String SELECT = "select RAGREASONILSUBTYPE_ID, RAGREASON_ID, ILSUBTYPE, SYSTEMUSER_ID, TIMESTAMP from RAGREASONILSUBTYPE";

	public PDRagReasonIlSubType() {
		// The key is the first placeholder in CREATE and the last in STORE, the two layouts
		// createOrStore binds.
		CREATE = "insert into RAGREASONILSUBTYPE (RAGREASONILSUBTYPE_ID, RAGREASON_ID, ILSUBTYPE, SYSTEMUSER_ID, "
				+ "TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update RAGREASONILSUBTYPE set RAGREASON_ID = ?, ILSUBTYPE = ?, SYSTEMUSER_ID = ?, "
				+ "TIMESTAMP = ? where RAGREASONILSUBTYPE_ID = ?";
		LOAD = SELECT + " where RAGREASONILSUBTYPE_ID = ?";
		REMOVE = "delete from RAGREASONILSUBTYPE where RAGREASONILSUBTYPE_ID = ?";
		// The for update clause locks the row while its user and time stamp are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RAGREASONILSUBTYPE where RAGREASONILSUBTYPE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both "ragReason" and "ragReason.ID" give RAGREASON_ID; a name not in the switch comes
		// back unchanged.
		switch (property) {
		case "ID":
			return "RAGREASONILSUBTYPE_ID";
		case "ragReason":
		case "ragReason.ID":
			return "RAGREASON_ID";
		case "ilSubType":
			return "ILSUBTYPE";
		default:
			return property;
		}
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A null reference and an unsaved one (ID 0 or below) both become SQL NULL, so the foreign
		// key is never written as 0.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static long readID(ResultSet rs, int index) throws SQLException {
		// getLong gives 0 for a NULL column, so wasNull, checked right after it, is what tells
		// NULL apart.
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	private long createOrStore(PreparedStatement stmt, RagReasonIlSubType ragReasonIlSubType, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		// On store id stays 0 and is what gets returned; store ignores it.
		long id = 0;
		int index = 1;
		// On create a new key is fetched, bound first and set on the object, so the caller sees
		// the ID. Create binds ID, RAGREASON_ID, ILSUBTYPE, user and time as 1 to 5; store binds
		// the four columns as 1 to 4 and the ID as 5.
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "RAGREASONILSUBTYPE");
			stmt.setLong(index++, id);
			ragReasonIlSubType.setID(id);
		}
		setID(stmt, index++, ragReasonIlSubType.getRagReason());
		stmt.setInt(index++, ragReasonIlSubType.getIlSubType());
		stmt.setLong(index++, sysUserID);
		// The time stamp written is the current time, not the one held by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, ragReasonIlSubType.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND; creates do not check the count.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, RagReasonIlSubType po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, RagReasonIlSubType po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private RagReasonIlSubType read(ResultSet rs, RagReasonIlSubType ragReasonIlSubType) throws SQLException {
		// Starts at 2 because the key in column 1 is already on the object: loadInfo keeps the ID
		// it queried with, and query builds each object from rs.getLong(1).
		int index = 2;
		long id;
		id = readID(rs, index++);
		// Only a positive ID becomes a RagReason holding just that ID; NULL, read as -1, gives
		// null.
		ragReasonIlSubType.setRagReason(id > 0 ? new RagReason(id) : null);
		ragReasonIlSubType.setIlSubType(rs.getInt(index++));
		ragReasonIlSubType.setSystemUserID(rs.getLong(index++));
		ragReasonIlSubType.setTimestamp(rs.getTimestamp(index++));
		return ragReasonIlSubType;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RagReasonIlSubType po) throws Exception {
		ResultSet rs = null;
		try {
			// LOAD has one placeholder, the key; no row raises NO_DATA_FOUND. Only the result set
			// is closed, since the statement belongs to the caller.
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

	private ArrayList<RagReasonIlSubType> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<RagReasonIlSubType> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Positional parameters bind from index 1; getCollection passes none, so then the
			// criteria bindings are the only ones.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// Criteria are bound only when they produce a where clause, the same test
			// getCollection uses to append it, which keeps placeholders and bindings in step.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new RagReasonIlSubType(rs.getLong(1))));
			}
		} catch (SQLException e) {
			// SQL errors go to ExceptionHandlerServer.handle; the result set and statement are
			// closed in every case.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<RagReasonIlSubType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// A null where clause means no filter, so every row comes back, ordered by rag reason ID.
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by RAGREASON_ID", sc);
	}

	@Override
	public void createUpdateDelete(long ragReasonId, RagReasonIlSubType ragReasonIlSubType) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDRagReasonIlSubType.createUpdateDelete");
	}
}
