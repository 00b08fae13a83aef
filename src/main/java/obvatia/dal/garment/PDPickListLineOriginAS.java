/*
 * Persists PickListLineOriginAS rows in table PICKLISTLINEORIGINAS. Each row links to a
 * PickListLineAS by PICKLISTLINEAS_ID and stores a base line type, table name and link ID, plus
 * quantities to pick, picked and issued. The class extends PersistenceDelegate directly, so it
 * sets its own create, store and remove statements and has no parent ID parameter. create, store
 * and loadInfo work on statements the caller prepared. getCollection and loadInfo fill objects
 * with readPickListLineOriginAS, and createOrStore binds the same fields for both insert and
 * update.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.PickListLineAS;
import obvatia.bl.garment.PickListLineOriginAS;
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
 * The persistence delegate of PickListLineOriginAS: table PICKLISTLINEORIGINAS.
 */
@Repository
public final class PDPickListLineOriginAS extends PersistenceDelegate<PickListLineOriginAS> implements IPDPickListLineOriginAS {

	/**
	 * Ten columns whose order is shared by the insert, the selects, the reader and the binder. A
	 * change to it must be made in all four.
	 */
	private static final String COLUMNS = "PICKLISTLINEORIGINAS_ID, PICKLISTLINEAS_ID, BASELINETYPE, BASELINETABLE_LINK_ID, BASELINETABLE, QTYTOPICK, QTYPICKED, QTYISSUED, SYSTEMUSER_ID, TIMESTAMP";

	public PDPickListLineOriginAS() {
		// The insert has ten placeholders, one per column. The update sets nine columns and takes
		// the ID as its tenth parameter.
		CREATE = "insert into PICKLISTLINEORIGINAS (" + COLUMNS + ") values (" + getParams(10) + ")";
		STORE = "update PICKLISTLINEORIGINAS set PICKLISTLINEAS_ID = ?, BASELINETYPE = ?, BASELINETABLE_LINK_ID = ?, BASELINETABLE = ?, QTYTOPICK = ?, QTYPICKED = ?, QTYISSUED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PICKLISTLINEORIGINAS_ID = ?";
		LOAD = "select " + COLUMNS + " from PICKLISTLINEORIGINAS where PICKLISTLINEORIGINAS_ID = ?";
		REMOVE = "delete from PICKLISTLINEORIGINAS where PICKLISTLINEORIGINAS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PICKLISTLINEORIGINAS where PICKLISTLINEORIGINAS_ID = ? for update";
	}

	@Override
	public ArrayList<PickListLineOriginAS> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PickListLineOriginAS> al = new ArrayList<>();
		try {
			// "0=0" lets the optional filter be joined with " and " whether or not one exists.
			String sqlStatement = "select " + COLUMNS + " from PICKLISTLINEORIGINAS where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Rows are grouped under their pick list line and, within a line, ordered by their own
			// ID.
			sqlStatement += " order by PICKLISTLINEAS_ID, PICKLISTLINEORIGINAS_ID";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				PickListLineOriginAS pickListLineOriginAS = new PickListLineOriginAS(rs.getLong(1));
				readPickListLineOriginAS(rs, pickListLineOriginAS);
				al.add(pickListLineOriginAS);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PickListLineOriginAS pickListLineOriginAS) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, pickListLineOriginAS.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readPickListLineOriginAS(rs, pickListLineOriginAS);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns after PICKLISTLINEORIGINAS_ID in the order of COLUMNS.
	 */
	private void readPickListLineOriginAS(ResultSet rs, PickListLineOriginAS pickListLineOriginAS) throws SQLException {
		// Column 1, the ID, is already set through the constructor in getCollection or by the
		// caller of loadInfo.
		int index = 2;
		pickListLineOriginAS.setPickListLineAS(new PickListLineAS(rs.getLong(index++)));
		pickListLineOriginAS.setBaseLineType(rs.getInt(index++));
		// Nulls are not treated specially here: getLong gives 0 for a NULL link ID, and getString
		// gives null for a NULL table name.
		pickListLineOriginAS.setBaseLineTableLink(rs.getLong(index++));
		pickListLineOriginAS.setBaseLineTable(rs.getString(index++));
		pickListLineOriginAS.setQtyToPick(rs.getInt(index++));
		pickListLineOriginAS.setQtyPicked(rs.getInt(index++));
		pickListLineOriginAS.setQtyIssued(rs.getInt(index++));
		pickListLineOriginAS.setSystemUserID(rs.getLong(index++));
		pickListLineOriginAS.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * One binder for both statements. On create: ID 1, PICKLISTLINEAS_ID 2, timestamp 10. On
	 * store: PICKLISTLINEAS_ID 1, timestamp 9, and the ID 10 for the where clause.
	 */
	private long createOrStore(PreparedStatement stmt, PickListLineOriginAS pickListLineOriginAS, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "PICKLISTLINEORIGINAS");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			pickListLineOriginAS.setID(id);
			stmt.setLong(index++, id);
		}
		// The pick list line must be set. Its ID is the only link to the parent row, because this
		// class takes no parent argument.
		stmt.setLong(index++, pickListLineOriginAS.getPickListLineAS().getID());
		stmt.setInt(index++, pickListLineOriginAS.getBaseLineType());
		// The link ID is always bound as a number, never as NULL.
		stmt.setLong(index++, pickListLineOriginAS.getBaseLineTableLink());
		stmt.setString(index++, pickListLineOriginAS.getBaseLineTable());
		stmt.setInt(index++, pickListLineOriginAS.getQtyToPick());
		stmt.setInt(index++, pickListLineOriginAS.getQtyPicked());
		stmt.setInt(index++, pickListLineOriginAS.getQtyIssued());
		stmt.setLong(index++, sysUserID);
		// The timestamp records the moment of writing, not the object's earlier value.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index, pickListLineOriginAS.getID());
		}
		int rows = stmt.executeUpdate();
		// On store, zero affected rows means the origin row is gone, and this is reported as
		// NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, PickListLineOriginAS pickListLineOriginAS, long sysUserID) throws Exception {
		return createOrStore(stmt, pickListLineOriginAS, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PickListLineOriginAS pickListLineOriginAS, long sysUserID) throws Exception {
		createOrStore(stmt, pickListLineOriginAS, sysUserID, false);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// These five properties are all that selection criteria may use. Any other property throws
		// IllegalArgumentException.
		switch (property) {
		case "id":
			return "PICKLISTLINEORIGINAS.PICKLISTLINEORIGINAS_ID";
		case "pickListLineAS":
			return "PICKLISTLINEORIGINAS.PICKLISTLINEAS_ID";
		case "baseLineType":
			return "PICKLISTLINEORIGINAS.BASELINETYPE";
		case "baseLineTableLink":
			return "PICKLISTLINEORIGINAS.BASELINETABLE_LINK_ID";
		case "baseLineTable":
			return "PICKLISTLINEORIGINAS.BASELINETABLE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
