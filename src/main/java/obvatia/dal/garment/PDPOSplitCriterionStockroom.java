/*
 * Reads and writes the rows of POSPLITCRITERIONSTOCKROOM, each linking a stockroom to a purchase
 * order split criterion type. The constructor gives the PDPOChild base insert, update and delete
 * statements keyed by the row ID, and sets load, remove-all and lock statements, with remove-all
 * keyed by the stockroom. create and store bind through createOrStore, and rows map through
 * readPOSplitCriterionStockroom. removePoSplitCriterionStockroom deletes by the pair of stockroom
 * and criterion type, without the row ID.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.POSplitCriterionStockroom;
import obvatia.bl.garment.POSplitCriterionType;
import obvatia.bl.garment.StockRoom;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of POSplitCriterionStockroom: table POSPLITCRITERIONSTOCKROOM, the children of a StockRoom by STOCKROOM_ID.
 */
@Repository
public final class PDPOSplitCriterionStockroom extends PDPOChild<POSplitCriterionStockroom> implements IPDPOSplitCriterionStockroom {

	/**
	 * Column order shared by the insert, the selects, the read indexes and the create binds;
	 * change them together.
	 */
	private static final String COLUMNS = "POSPLITCRITERIONSTOCKROOM_ID, STOCKROOM_ID, POSPLITCRITERIONTYPE_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDPOSplitCriterionStockroom() {
		// Five columns here, so the update binds stockroom, type, user and timestamp, then the row
		// ID fifth.
		super("insert into POSPLITCRITERIONSTOCKROOM (" + COLUMNS + ") values (" + getParams(5) + ")",
				"update POSPLITCRITERIONSTOCKROOM set STOCKROOM_ID = ?, POSPLITCRITERIONTYPE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where POSPLITCRITERIONSTOCKROOM_ID = ?",
				"delete from POSPLITCRITERIONSTOCKROOM where POSPLITCRITERIONSTOCKROOM_ID = ?");
		LOAD = "select " + COLUMNS + " from POSPLITCRITERIONSTOCKROOM where POSPLITCRITERIONSTOCKROOM_ID = ?";
		// Removes every criterion of one stockroom at once, keyed by the parent rather than the
		// row ID.
		REMOVE_ALL = "delete from POSPLITCRITERIONSTOCKROOM where STOCKROOM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from POSPLITCRITERIONSTOCKROOM where POSPLITCRITERIONSTOCKROOM_ID = ? for update";
	}

	@Override
	public List<POSplitCriterionStockroom> loadAll(long parentID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The property name matches the stockRoom case of getDBColumnByProperty, giving the
		// STOCKROOM_ID column.
		sc.addCondition("stockRoom", 1, Long.valueOf(parentID), 9);
		return getCollection(sc);
	}

	@Override
	public ArrayList<POSplitCriterionStockroom> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<POSplitCriterionStockroom> al = new ArrayList<>();
		try {
			String sqlStatement = "select " + COLUMNS + " from POSPLITCRITERIONSTOCKROOM where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Rows come grouped by stockroom and, within one, ordered by criterion type ID.
			sqlStatement += " order by STOCKROOM_ID, POSPLITCRITERIONTYPE_ID";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 is the ID for the constructor; the reader starts at column 2.
				POSplitCriterionStockroom poSplitCriterionStockroom = new POSplitCriterionStockroom(rs.getLong(1));
				readPOSplitCriterionStockroom(rs, poSplitCriterionStockroom);
				al.add(poSplitCriterionStockroom);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void load(POSplitCriterionStockroom poSplitCriterionStockroom) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, poSplitCriterionStockroom.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row is reported as an SQLException with vendor code NO_DATA_FOUND.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readPOSplitCriterionStockroom(rs, poSplitCriterionStockroom);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Reads the columns after POSPLITCRITERIONSTOCKROOM_ID in the order of COLUMNS.
	 */
	private void readPOSplitCriterionStockroom(ResultSet rs, POSplitCriterionStockroom poSplitCriterionStockroom) throws SQLException {
		int index = 2;
		// The stockroom and type objects carry only the IDs read from the row.
		poSplitCriterionStockroom.setStockRoom(new StockRoom(rs.getLong(index++)));
		poSplitCriterionStockroom.setPoSplitCriterionType(new POSplitCriterionType(rs.getLong(index++)));
		poSplitCriterionStockroom.setSystemUserID(rs.getLong(index++));
		poSplitCriterionStockroom.setTimestamp(rs.getTimestamp(index));
	}

	private long createOrStore(PreparedStatement stmt, long parentID, POSplitCriterionStockroom poSplitCriterionStockroom, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				// A failure here is rethrown as an SQLException with the msgFail_to_get_nextID
				// text and the original as cause.
				id = getTableNextID(Transaction.getConnection(), "POSPLITCRITERIONSTOCKROOM");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			poSplitCriterionStockroom.setID(id);
			stmt.setLong(index++, id);
		}
		// The stockroom is the parentID argument, not the object's own stockroom.
		stmt.setLong(index++, parentID);
		// Requires a criterion type on the object; a null one throws NullPointerException.
		stmt.setLong(index++, poSplitCriterionStockroom.getPoSplitCriterionType().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// On store the ID fills the fifth placeholder, the where clause; on create it was bound
		// first.
		if (!createOperation) {
			stmt.setLong(index, poSplitCriterionStockroom.getID());
		}
		int rows = stmt.executeUpdate();
		// Zero updated rows on store means the ID is gone, reported as NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, POSplitCriterionStockroom poSplitCriterionStockroom, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, poSplitCriterionStockroom, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, POSplitCriterionStockroom poSplitCriterionStockroom, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, poSplitCriterionStockroom, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((POSplitCriterionStockroom) po).getStockRoom().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "purchase order split criterion of stockroom " + ((POSplitCriterionStockroom) po).getStockRoom().getID();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Three property names are mapped; any other throws IllegalArgumentException.
		switch (property) {
		case "id":
			return "POSPLITCRITERIONSTOCKROOM.POSPLITCRITERIONSTOCKROOM_ID";
		case "poSplitCriterionType":
			return "POSPLITCRITERIONSTOCKROOM.POSPLITCRITERIONTYPE_ID";
		case "stockRoom":
			return "POSPLITCRITERIONSTOCKROOM.STOCKROOM_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Removes the criterion from the purchase order split of the stockroom.
	 */
	@Override
	public void removePoSplitCriterionStockroom(long ID_Stockroom, long ID_POSplitCriterion) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Deletes every row with this stockroom and type pair, so duplicates go together.
			stmt = Transaction.getConnection().prepareStatement("delete from POSPLITCRITERIONSTOCKROOM where STOCKROOM_ID = ? and POSPLITCRITERIONTYPE_ID = ?");
			stmt.setLong(1, ID_Stockroom);
			stmt.setLong(2, ID_POSplitCriterion);
			// The deleted row count is ignored, so a pair with no rows passes silently.
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
