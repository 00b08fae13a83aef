/*
 * Maps rows of table PLACEMENT, each with a code, description, label-placement flag and active
 * flag, to Placement objects. The class is a top-level PersistenceDelegate, with no parent. Both
 * flags are stored as "Y" or "N" text: createOrStore writes them and read turns them back into
 * booleans. getCollection and loadInfo share read, and create and store share createOrStore.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.Placement;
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
 * The PersistenceDelegate for the places on a garment where emblems and labels go (table
 * PLACEMENT).
 */
@Repository
public final class PDPlacement extends PersistenceDelegate<Placement> implements IPDPlacement {

	/**
	 * The reader and the insert both depend on this column order.
	 */
	private static final String SELECT = "select PLACEMENT_ID, CODE, DESCRIPTION, LABELPLACEMENT, ACTIVE, SYSTEMUSER_ID, TIMESTAMP from PLACEMENT";

	public PDPlacement() {
		// Seven placeholders for seven columns. The update sets six columns and binds the ID
		// seventh.
		CREATE = "insert into PLACEMENT (PLACEMENT_ID, CODE, DESCRIPTION, LABELPLACEMENT, ACTIVE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")";
		STORE = "update PLACEMENT set CODE = ?, DESCRIPTION = ?, LABELPLACEMENT = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PLACEMENT_ID = ?";
		LOAD = SELECT + " where PLACEMENT_ID = ?";
		REMOVE = "delete from PLACEMENT where PLACEMENT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLACEMENT where PLACEMENT_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Unknown properties pass through unchanged as column names.
		switch (property) {
		case "ID":
			return "PLACEMENT_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "labelPlacement":
			return "LABELPLACEMENT";
		case "active":
			return "ACTIVE";
		default:
			return property;
		}
	}

	/**
	 * On create: ID 1, CODE 2, DESCRIPTION 3, LABELPLACEMENT 4, ACTIVE 5, user 6, timestamp 7. On
	 * store CODE is 1, the timestamp is 6 and the ID is 7.
	 */
	private long createOrStore(PreparedStatement stmt, Placement placement, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "PLACEMENT");
			stmt.setLong(index++, id);
			placement.setID(id);
		}
		stmt.setString(index++, placement.getCode());
		stmt.setString(index++, placement.getDescription());
		// Booleans are stored as "Y" or "N"; read treats only "Y" as true.
		stmt.setString(index++, placement.isLabelPlacement() ? "Y" : "N");
		stmt.setString(index++, placement.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, placement.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, Placement po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, Placement po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private Placement read(ResultSet rs, Placement placement) throws SQLException {
		int index = 2;
		placement.setCode(rs.getString(index++));
		placement.setDescription(rs.getString(index++));
		// Only an exact "Y" gives true, so "N", "y" and NULL all read as false.
		placement.setLabelPlacement("Y".equals(rs.getString(index++)));
		placement.setActive("Y".equals(rs.getString(index++)));
		placement.setSystemUserID(rs.getLong(index++));
		placement.setTimestamp(rs.getTimestamp(index++));
		return placement;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Placement po) throws Exception {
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

	@Override
	public ArrayList<Placement> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Placement> list = new ArrayList<>();
		try {
			// Placements come back sorted by code.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CODE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new Placement(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList getAvailableEmblemPlacement(long ID_Branding, long ID_LogoType, boolean labelPlacement) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPlacement.getAvailableEmblemPlacement");
	}
}
