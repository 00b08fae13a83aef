/*
 * Maps the links between a rag reason and a dialog to and from the RAGREASONDIALOGS table.
 * createOrStore binds both references as IDs or NULL and stamps the row with the given user and
 * the current time. read turns the stored IDs back into objects that hold only that ID. loadInfo
 * fills one link by its ID, and getCollection lists links ordered by rag reason and then by
 * dialog.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.RagReasonDialogs;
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
 * The PersistenceDelegate for the dialogs in which rag reasons may be chosen (table
 * RAGREASONDIALOGS).
 */
@Repository
public final class PDRagReasonDialogs extends PersistenceDelegate<RagReasonDialogs> implements IPDRagReasonDialogs {

	/**
	 * Column 1 is the link's own ID; read takes columns 2 to 5 in this order.
	 */
	private static final String SELECT = "select RAGREASONDIALOGS_ID, RAGREASON_ID, DIALOG_ID, SYSTEMUSER_ID, TIMESTAMP from RAGREASONDIALOGS";

	/**
	 * CREATE binds five values with the ID first; STORE binds four set values and then the ID in
	 * the where clause.
	 */
	public PDRagReasonDialogs() {
		CREATE = "insert into RAGREASONDIALOGS (RAGREASONDIALOGS_ID, RAGREASON_ID, DIALOG_ID, SYSTEMUSER_ID, "
				+ "TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update RAGREASONDIALOGS set RAGREASON_ID = ?, DIALOG_ID = ?, SYSTEMUSER_ID = ?, "
				+ "TIMESTAMP = ? where RAGREASONDIALOGS_ID = ?";
		LOAD = SELECT + " where RAGREASONDIALOGS_ID = ?";
		REMOVE = "delete from RAGREASONDIALOGS where RAGREASONDIALOGS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RAGREASONDIALOGS where RAGREASONDIALOGS_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// A reference and its .ID path map to the same column, and other names pass through
		// unchanged.
		switch (property) {
		case "ID":
			return "RAGREASONDIALOGS_ID";
		case "ragReason":
		case "ragReason.ID":
			return "RAGREASON_ID";
		case "dialog":
		case "dialog.ID":
			return "DIALOG_ID";
		default:
			return property;
		}
	}

	/**
	 * An absent reference, or one with an ID of 0 or less, is written as NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Returns -1 for NULL, because getLong returns 0 there.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	/**
	 * On create, the ID comes from getTableNextID, is set on the object and is returned. On store,
	 * the ID goes in the where clause and 0 is returned. An update that matches no row throws an
	 * SQLException with NO_DATA_FOUND.
	 */
	private long createOrStore(PreparedStatement stmt, RagReasonDialogs ragReasonDialogs, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "RAGREASONDIALOGS");
			stmt.setLong(index++, id);
			ragReasonDialogs.setID(id);
		}
		setID(stmt, index++, ragReasonDialogs.getRagReason());
		setID(stmt, index++, ragReasonDialogs.getDialog());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, ragReasonDialogs.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, RagReasonDialogs po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, RagReasonDialogs po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Starts at column 2; a NULL or non-positive ID gives a null reference.
	 */
	private RagReasonDialogs read(ResultSet rs, RagReasonDialogs ragReasonDialogs) throws SQLException {
		int index = 2;
		long id;
		id = readID(rs, index++);
		ragReasonDialogs.setRagReason(id > 0 ? new RagReason(id) : null);
		id = readID(rs, index++);
		ragReasonDialogs.setDialog(id > 0 ? new Dialogs(id) : null);
		ragReasonDialogs.setSystemUserID(rs.getLong(index++));
		ragReasonDialogs.setTimestamp(rs.getTimestamp(index++));
		return ragReasonDialogs;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RagReasonDialogs po) throws Exception {
		ResultSet rs = null;
		try {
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

	/**
	 * Positional parameters are bound before criteria variables. Failures go to
	 * ExceptionHandlerServer.handle, and the statement and result set are closed in every case.
	 */
	private ArrayList<RagReasonDialogs> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<RagReasonDialogs> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new RagReasonDialogs(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<RagReasonDialogs> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// With no where clause, every link is returned, grouped by rag reason.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by RAGREASON_ID, DIALOG_ID", sc);
	}

	@Override
	public ArrayList getDialogsForNewRagReason(long reasonId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDRagReasonDialogs.getDialogsForNewRagReason");
	}
}
