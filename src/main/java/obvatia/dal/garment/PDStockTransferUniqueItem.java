/*
 * Maps stock transfer unique items between StockTransferUniqueItem objects and the
 * STOCKTRANSFERUNIQUEITEM table. The constructor fills the inherited CREATE, LOAD, STORE, REMOVE
 * and LOCK_AND_GET_UPD_INFO statements. create, store and loadInfo work on statements handed to
 * them, sharing bind for the eight non-key columns and read for the result columns after the ID.
 * The query and bulk update methods prepare their own statements on the connection from
 * Transaction and pass any SQLException to ExceptionHandlerServer.handle.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.garment.StockTransferHeader;
import obvatia.bl.garment.StockTransferLine;
import obvatia.bl.garment.StockTransferUniqueItem;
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
 * Persistence delegate of the unique items on the stock transfers (table STOCKTRANSFERUNIQUEITEM).
 */
@Repository
public final class PDStockTransferUniqueItem extends PersistenceDelegate<StockTransferUniqueItem> implements IPDStockTransferUniqueItem {

	/**
	 * The ID must stay the first column: read starts at column 2, and callers take the ID from
	 * column 1 or already have it.
	 */
	private static final String SELECT = "select STU.STOCKTRANSFERUNIQUEITEM_ID, STU.STOCKTRANSFERHEADER_ID, STU.STOCKTRANSFERLINE_ID, STU.PRIMARY_ID,"
			+ " STU.EXTERNALDATA, STU.ACCEPTED, STU.RCVDSTOCKROOMLOCATION_ID, STU.SYSTEMUSER_ID, STU.TIMESTAMP from STOCKTRANSFERUNIQUEITEM STU";

	public PDStockTransferUniqueItem() {
		CREATE = "insert into STOCKTRANSFERUNIQUEITEM (STOCKTRANSFERUNIQUEITEM_ID, STOCKTRANSFERHEADER_ID, STOCKTRANSFERLINE_ID, PRIMARY_ID, EXTERNALDATA,"
				+ " ACCEPTED, RCVDSTOCKROOMLOCATION_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		LOAD = SELECT + " where STU.STOCKTRANSFERUNIQUEITEM_ID = ?";
		STORE = "update STOCKTRANSFERUNIQUEITEM set STOCKTRANSFERHEADER_ID = ?, STOCKTRANSFERLINE_ID = ?, PRIMARY_ID = ?, EXTERNALDATA = ?, ACCEPTED = ?,"
				+ " RCVDSTOCKROOMLOCATION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKTRANSFERUNIQUEITEM_ID = ?";
		REMOVE = "delete from STOCKTRANSFERUNIQUEITEM where STOCKTRANSFERUNIQUEITEM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKTRANSFERUNIQUEITEM where STOCKTRANSFERUNIQUEITEM_ID = ? for update";
	}

	/**
	 * Fills everything except the ID from the current row, in SELECT column order. getLong returns
	 * 0 for SQL NULL, so each nullable link calls wasNull right after its getLong and gets null
	 * instead of an object with ID 0.
	 */
	private static void read(ResultSet rs, StockTransferUniqueItem stu) throws SQLException {
		int index = 2;
		// The header is read without a null check, so a NULL header column would give a header
		// with ID 0.
		stu.setStockTransferHeader(new StockTransferHeader(rs.getLong(index++)));
		long id = rs.getLong(index++);
		stu.setStockTransferLine(rs.wasNull() ? null : new StockTransferLine(id));
		stu.setPrimaryID(rs.getString(index++));
		stu.setExternalData(rs.getString(index++));
		stu.setAccepted("Y".equals(rs.getString(index++)));
		id = rs.getLong(index++);
		stu.setReceivedStockRoomLocation(rs.wasNull() ? null : new StockRoomLocation(id));
		stu.setSystemUserID(rs.getLong(index++));
		stu.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds the eight columns after the ID in CREATE and STORE order and returns the next free
	 * index. Starting at 2 in create it fills parameters 2 to 9 and returns 10; starting at 1 in
	 * store it fills 1 to 8 and returns 9, the ID slot of the where clause.
	 */
	private static int bind(PreparedStatement stmt, int index, StockTransferUniqueItem stu, long sysUserID) throws SQLException {
		stmt.setLong(index++, stu.getStockTransferHeader().getID());
		if (stu.getStockTransferLine() != null) {
			stmt.setLong(index++, stu.getStockTransferLine().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, stu.getPrimaryID());
		stmt.setString(index++, stu.getExternalData());
		stmt.setString(index++, stu.isAccepted() ? "Y" : "N");
		if (stu.getReceivedStockRoomLocation() != null) {
			stmt.setLong(index++, stu.getReceivedStockRoomLocation().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		// The user and time come from the arguments and the clock, not from the object, so the
		// object's own SYSTEMUSER_ID and TIMESTAMP are never written.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, StockTransferUniqueItem po, long sysUserID) throws Exception {
		// The new ID is set on the object before the insert, so the caller sees it even if
		// executeUpdate then fails.
		long id = getTableNextID(Transaction.getConnection(), "STOCKTRANSFERUNIQUEITEM");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StockTransferUniqueItem po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// A missing row surfaces as an SQLException carrying NO_DATA_FOUND as its vendor code, not
		// as a silent no-op.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StockTransferUniqueItem po) throws Exception {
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
	public ArrayList<StockTransferUniqueItem> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockTransferUniqueItem> items = new ArrayList<>();
		try {
			String where = getSQLWhere(sc);
			// The where clause and its binds are added only together; rows come back in ascending
			// ID order.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by STU.STOCKTRANSFERUNIQUEITEM_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockTransferUniqueItem stu = new StockTransferUniqueItem(rs.getLong(1));
				read(rs, stu);
				items.add(stu);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return items;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		if ("accepted".equalsIgnoreCase(property)) {
			return "STU.ACCEPTED";
		} else if ("stocktransferheader_id".equalsIgnoreCase(property) || "stockTransferHeader".equals(property)) {
			return "STU.STOCKTRANSFERHEADER_ID";
		} else if ("primary_id".equalsIgnoreCase(property) || "primaryID".equals(property)) {
			return "STU.PRIMARY_ID";
		} else if ("stockTransferLine".equals(property)) {
			return "STU.STOCKTRANSFERLINE_ID";
		}
		// Unknown properties pass through unchanged and are used as the column text itself.
		return property;
	}

	/**
	 * @return the number of the work order that the transfer of the item was made for, null when
	 *         there is none
	 */
	@Override
	public String getWOFromStockTransferUniqueItem(String primaryID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner joins drop items whose header has no matching work order. With several
			// items sharing the primary ID, the descending order puts the highest item ID first.
			stmt = Transaction.getConnection().prepareStatement("select WO.WORKORDERNUMBER from STOCKTRANSFERUNIQUEITEM STU join STOCKTRANSFERHEADER STH"
					+ " on STH.STOCKTRANSFERHEADER_ID = STU.STOCKTRANSFERHEADER_ID join WORKORDER WO on WO.WORKORDER_ID = STH.WORKORDER_ID"
					+ " where STU.PRIMARY_ID = ? order by STU.STOCKTRANSFERUNIQUEITEM_ID desc");
			stmt.setString(1, primaryID);
			rs = stmt.executeQuery();
			// Only the first row is read, so at most one work order number is returned.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Binds values in order to parameters 1, 2, … by setObject and runs the statement; the
	 * affected row count is not checked.
	 */
	private void executeUpdate(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void updateStockTransferUniqueItemAccepted(long stockTransferLineId, long primaryID, long rcvdStockRoomLocationId) throws ServerArchipelException {
		// Every row matching both the line and the primary ID is marked accepted. The long primary
		// ID is bound as its decimal text, so 1234 matches PRIMARY_ID '1234'.
		executeUpdate("update STOCKTRANSFERUNIQUEITEM set ACCEPTED = 'Y', RCVDSTOCKROOMLOCATION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where STOCKTRANSFERLINE_ID = ? and PRIMARY_ID = ?", rcvdStockRoomLocationId, getSysUserID(), new Timestamp(System.currentTimeMillis()),
				stockTransferLineId, String.valueOf(primaryID));
	}

	@Override
	public void updatePrimaryIDForStockTransferUniqueItem(long primaryID, String oldExternalData, String newExternalData) throws ServerArchipelException {
		// Matches on the old external data, not on an ID, so every row with that value gets the
		// same new primary ID and external data.
		executeUpdate("update STOCKTRANSFERUNIQUEITEM set PRIMARY_ID = ?, EXTERNALDATA = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EXTERNALDATA = ?",
				String.valueOf(primaryID), newExternalData, getSysUserID(), new Timestamp(System.currentTimeMillis()), oldExternalData);
	}
}
