/*
 * Maps receipt rows of RECEIVEINSTOCKHISTORY to ReceiveInStockHistory objects and back for the
 * PersistenceDelegate base. The base is given the SQL texts set in the constructor and calls
 * create, store and loadInfo with statements prepared from them. Writes go through createOrStore,
 * which binds columns in the order of CREATE and STORE. Reads go through query and read, which
 * follow the column order of SELECT, and each referenced object arrives as a shell holding only
 * its ID. getCollectionForExportKardexShuttle fills those shells in for an export,
 * updateForExportKardexShuttle then flags the same receipts as exported, and
 * updateCheckedOutCompletelyForMoveStock spreads a moved quantity over the open receipts of a
 * location.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReceiveInStockHistory;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.garment.DTOCheckinMonitorCorrections;
import obvatia.dto.garment.DTOCheckinMonitorLinkedWOLines;
import obvatia.dto.garment.DTOCheckinMonitorReplenishment;
import obvatia.dto.garment.DTOPurchaseOrderInformation;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the receipts of items into stock (table RECEIVEINSTOCKHISTORY).
 */
@Repository
public final class PDReceiveInStockHistory extends PersistenceDelegate<ReceiveInStockHistory> implements IPDReceiveInStockHistory {

	/**
	 * Column list shared by LOAD and every query here. read takes the key from column 1 and the
	 * rest from column 2 on, in this order, so a column added here must be added at the same
	 * position in read, CREATE, STORE and createOrStore.
	 */
	private static final String SELECT = "select RECEIVEINSTOCKHISTORY_ID, STOCKRESERVATIONPERGRADE_ID, STOCKROOMLOCATION_ID, PRODUCT_ID,"
			+ " SIZEDEFINITION_ID, QUALITYGRADE_ID, PURCHASEORDERHEADER_ID, PURCHASEORDERLINE_ID, PURCHASEORDERNUMBER,"
			+ " QUANTITY, QUANTITYCHECKEDOUT, CHECKEDOUTCOMPLETELY, RECEIVEDATE, LOTCODE, EXPORTED, SYSTEMUSER_ID,"
			+ " TIMESTAMP from RECEIVEINSTOCKHISTORY";

	public PDReceiveInStockHistory() {
		// The key comes first, then the same sixteen columns in the order createOrStore binds
		// them; getParams(17) supplies the placeholders for all seventeen.
		CREATE = "insert into RECEIVEINSTOCKHISTORY (RECEIVEINSTOCKHISTORY_ID, STOCKRESERVATIONPERGRADE_ID, "
				+ "STOCKROOMLOCATION_ID, PRODUCT_ID, SIZEDEFINITION_ID, QUALITYGRADE_ID, PURCHASEORDERHEADER_ID, "
				+ "PURCHASEORDERLINE_ID, PURCHASEORDERNUMBER, QUANTITY, QUANTITYCHECKEDOUT, CHECKEDOUTCOMPLETELY, "
				+ "RECEIVEDATE, LOTCODE, EXPORTED, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(17) + ")";
		// The key sits last, so createOrStore binds it after the timestamp when updating, and the
		// data columns land one position earlier than in CREATE.
		STORE = "update RECEIVEINSTOCKHISTORY set STOCKRESERVATIONPERGRADE_ID = ?, STOCKROOMLOCATION_ID = ?, "
				+ "PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, QUALITYGRADE_ID = ?, PURCHASEORDERHEADER_ID = ?, "
				+ "PURCHASEORDERLINE_ID = ?, PURCHASEORDERNUMBER = ?, QUANTITY = ?, QUANTITYCHECKEDOUT = ?, "
				+ "CHECKEDOUTCOMPLETELY = ?, RECEIVEDATE = ?, LOTCODE = ?, EXPORTED = ?, SYSTEMUSER_ID = ?, "
				+ "TIMESTAMP = ? where RECEIVEINSTOCKHISTORY_ID = ?";
		LOAD = SELECT + " where RECEIVEINSTOCKHISTORY_ID = ?";
		REMOVE = "delete from RECEIVEINSTOCKHISTORY where RECEIVEINSTOCKHISTORY_ID = ?";
		// Locks the row and returns the user and time of its last change, the two values that
		// createOrStore and the bulk updates here write on every change.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RECEIVEINSTOCKHISTORY where RECEIVEINSTOCKHISTORY_ID = ? for update";
	}

	/**
	 * Turns a property path from SelectionCriteria into a column for getSQLWhere. A reference and
	 * its .ID path name the same foreign key column, and an unknown name is passed through
	 * unchanged as if it were a column.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "RECEIVEINSTOCKHISTORY_ID";
		case "stockReservationPerGrade":
		case "stockReservationPerGrade.ID":
			return "STOCKRESERVATIONPERGRADE_ID";
		case "stockRoomLocation":
		case "stockRoomLocation.ID":
			return "STOCKROOMLOCATION_ID";
		case "product":
		case "product.ID":
			return "PRODUCT_ID";
		case "sizeDefinition":
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_ID";
		case "qualityGrade":
		case "qualityGrade.ID":
			return "QUALITYGRADE_ID";
		case "purchaseOrderHeader":
		case "purchaseOrderHeader.ID":
			return "PURCHASEORDERHEADER_ID";
		case "purchaseOrderLine":
		case "purchaseOrderLine.ID":
			return "PURCHASEORDERLINE_ID";
		case "purchaseOrderNumber":
			return "PURCHASEORDERNUMBER";
		case "quantity":
			return "QUANTITY";
		case "quantityCheckedOut":
			return "QUANTITYCHECKEDOUT";
		case "checkedOutCompletely":
			return "CHECKEDOUTCOMPLETELY";
		case "receiveDate":
			return "RECEIVEDATE";
		case "lotCode":
			return "LOTCODE";
		case "exported":
			return "EXPORTED";
		default:
			return property;
		}
	}

	/**
	 * Binds a foreign key. A missing reference, or one with an ID of zero or less, is stored as
	 * NULL rather than as that ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Reads a nullable key column. SQL NULL comes back as -1, which read treats like any ID of
	 * zero or less and turns into a null reference.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	/**
	 * Shared by create and store. On create it draws a new key from getTableNextID, binds it first
	 * and sets it on po before the insert runs, so po already carries the key if executeUpdate
	 * then fails. On store it binds the key last, to match STORE. Flags are written as Y or N, and
	 * the user ID and the current time are written on every call.
	 */
	private long createOrStore(PreparedStatement stmt, ReceiveInStockHistory po, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "RECEIVEINSTOCKHISTORY");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		setID(stmt, index++, po.getStockReservationPerGrade());
		setID(stmt, index++, po.getStockRoomLocation());
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getQualityGrade());
		setID(stmt, index++, po.getPurchaseOrderHeader());
		setID(stmt, index++, po.getPurchaseOrderLine());
		stmt.setLong(index++, po.getPurchaseOrderNumber());
		stmt.setInt(index++, po.getQuantity());
		stmt.setInt(index++, po.getQuantityCheckedOut());
		stmt.setString(index++, po.isCheckedOutCompletely() ? "Y" : "N");
		stmt.setDate(index++, po.getReceiveDate());
		stmt.setString(index++, po.getLotCode());
		stmt.setString(index++, po.isExported() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		// An update that touches no row is reported as NO_DATA_FOUND. An insert's row count is not
		// checked, and a store yields 0, which store discards.
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ReceiveInStockHistory po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ReceiveInStockHistory po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Fills po from the current row, skipping column 1 because callers have already given po its
	 * key. Each foreign key becomes a shell built from its ID alone, or null for NULL or an ID of
	 * zero or less. A flag counts as true only for Y, so NULL or any other value reads as false.
	 */
	private ReceiveInStockHistory read(ResultSet rs, ReceiveInStockHistory po) throws SQLException {
		int index = 2;
		long id;
		id = readID(rs, index++);
		po.setStockReservationPerGrade(id > 0 ? new StockReservationPerGrade(id) : null);
		id = readID(rs, index++);
		po.setStockRoomLocation(id > 0 ? new StockRoomLocation(id) : null);
		id = readID(rs, index++);
		po.setProduct(id > 0 ? new Product(id) : null);
		id = readID(rs, index++);
		po.setSizeDefinition(id > 0 ? new SizeDefinition(id) : null);
		id = readID(rs, index++);
		po.setQualityGrade(id > 0 ? new QualityGrade(id) : null);
		id = readID(rs, index++);
		po.setPurchaseOrderHeader(id > 0 ? new PurchaseOrderHeader(id) : null);
		id = readID(rs, index++);
		po.setPurchaseOrderLine(id > 0 ? new PurchaseOrderLine(id) : null);
		po.setPurchaseOrderNumber(rs.getLong(index++));
		po.setQuantity(rs.getInt(index++));
		po.setQuantityCheckedOut(rs.getInt(index++));
		po.setCheckedOutCompletely("Y".equals(rs.getString(index++)));
		po.setReceiveDate(rs.getDate(index++));
		po.setLotCode(rs.getString(index++));
		po.setExported("Y".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * Runs the caller's LOAD statement for the key of po and fills po in place; a missing row
	 * gives NO_DATA_FOUND. Only the result set is closed here, since the statement belongs to the
	 * caller.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ReceiveInStockHistory po) throws Exception {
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
	 * Runs sql on the transaction's connection and reads every row into a new object keyed by
	 * column 1. Positional params are bound from index 1 with setObject, or else the criteria's
	 * bind variables when they produce a WHERE text; each caller here passes one or the other. A
	 * SQLException goes to ExceptionHandlerServer.handle, and if that returns, the rows read so
	 * far are returned.
	 */
	private ArrayList<ReceiveInStockHistory> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ReceiveInStockHistory> list = new ArrayList<>();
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
				list.add(read(rs, new ReceiveInStockHistory(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<ReceiveInStockHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Without a filter every receipt is returned. Ordering by date and then key gives a stable
		// order for receipts of the same date.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by RECEIVEDATE, RECEIVEINSTOCKHISTORY_ID", sc);
	}

	@Override
	public Date getMaxReceiveDate(StockReservationPerGrade stockReservation) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.getMaxReceiveDate");
	}

	@Override
	public ArrayList getRSHForPosExport(Plant plantOfTheAccount) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.getRSHForPosExport");
	}

	@Override
	public boolean isLotReceived(long productId, long plantId, long stockRoomId, String lotCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.isLotReceived");
	}

	@Override
	public void updateQuantity(long receiveInStockHId, String oldLotCode, int includingLostQty) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.updateQuantity");
	}

	@Override
	public boolean checkRowLocation(long stockroomId, long locationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.checkRowLocation");
	}

	@Override
	public int getAvailableQtyForReceiveHistory(long stockId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.getAvailableQtyForReceiveHistory");
	}

	/**
	 * The receipts against the purchase order with the number that the Kardex shuttle export has
	 * not written yet, with their purchase order (and its supplier), product (with its
	 * descriptions), size and quality grade loaded.
	 */
	@Override
	public ArrayList getCollectionForExportKardexShuttle(long purchaseOrderNumber) throws ServerArchipelException {
		// EXPORTED is bound as N, the same filter updateForExportKardexShuttle uses. A later call
		// of that method therefore flags the receipts returned here, together with any that match
		// by then.
		ArrayList<ReceiveInStockHistory> receipts = query(SELECT + " where PURCHASEORDERNUMBER = ? and EXPORTED = ? order by RECEIVEDATE,"
				+ " RECEIVEINSTOCKHISTORY_ID", null, purchaseOrderNumber, "N");
		for (ReceiveInStockHistory receipt : receipts) {
			// read builds the header from its ID alone, so the header is loaded before its
			// supplier is looked at. The supplier can only be taken from the loaded header.
			if (receipt.getPurchaseOrderHeader() != null) {
				genericLoadInfo(receipt.getPurchaseOrderHeader());
				if (receipt.getPurchaseOrderHeader().getSupplier() != null) {
					genericLoadInfo(receipt.getPurchaseOrderHeader().getSupplier());
				}
			}
			if (receipt.getProduct() != null) {
				genericLoad(receipt.getProduct());
			}
			if (receipt.getSizeDefinition() != null) {
				genericLoadInfo(receipt.getSizeDefinition());
			}
			if (receipt.getQualityGrade() != null) {
				genericLoadInfo(receipt.getQualityGrade());
			}
		}
		return receipts;
	}

	@Override
	public boolean existTransForExportKardexShuttle(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.existTransForExportKardexShuttle");
	}

	/**
	 * Marks the receipts against the purchase order with the number as written by the Kardex
	 * shuttle export.
	 */
	@Override
	public void updateForExportKardexShuttle(long purchaseOrderNumber) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Same filter as getCollectionForExportKardexShuttle. Rows already flagged Y are left
			// untouched, and the user and time of the change are written as on a normal store.
			// Finding no matching rows is not an error.
			stmt = Transaction.getConnection().prepareStatement("update RECEIVEINSTOCKHISTORY set EXPORTED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where PURCHASEORDERNUMBER = ? and EXPORTED = ?");
			stmt.setString(1, "Y");
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, purchaseOrderNumber);
			stmt.setString(5, "N");
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList<DTOPurchaseOrderInformation> getPurchaseOrderInformations(long accountId, long productId, long purchaseOrderHeaderId, long workOrderId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.getPurchaseOrderInformations");
	}

	@Override
	public ArrayList<DTOCheckinMonitorCorrections> getCheckinHistoryLines(long accountId, long productId, long purchaseOrderHeaderId,
			boolean characteristicsCannotBeEdited, boolean quantityIsValid, int typeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.getCheckinHistoryLines");
	}

	@Override
	public ArrayList<DTOCheckinMonitorLinkedWOLines> getCheckinWOLines(long productId, long debtorId, long workOrderId, int typeId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.getCheckinWOLines");
	}

	@Override
	public ArrayList<DTOCheckinMonitorReplenishment> getCheckinPutAwayLines(long productId, long accountId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.getCheckinPutAwayLines");
	}

	@Override
	public void updateCheckedOutCompletely(long receiveInStockHistoryId, int activityId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.updateCheckedOutCompletely");
	}

	/**
	 * Books the quantity moved out of the stock room location for the stock reservation per grade
	 * as checked out of its receipts there, the oldest receipt first; a receipt of which all items
	 * are checked out is checked out completely.
	 */
	@Override
	public void updateCheckedOutCompletelyForMoveStock(long stockRoomLocationID, long stockReservationPerGradeID, int quantityToSubtract)
			throws ServerArchipelException {
		// Only open receipts are read, oldest first by receive date and then key, so earlier
		// receipts are consumed before later ones.
		ArrayList<ReceiveInStockHistory> receipts = query(SELECT + " where STOCKROOMLOCATION_ID = ? and STOCKRESERVATIONPERGRADE_ID = ?"
				+ " and CHECKEDOUTCOMPLETELY = ? order by RECEIVEDATE, RECEIVEINSTOCKHISTORY_ID", null, stockRoomLocationID,
				stockReservationPerGradeID, "N");
		// Example: open receipts A (quantity 10, 4 checked out) and B (5, 0), with
		// quantityToSubtract 8. A takes min(6, 8) = 6 and becomes 10 of 10, flagged Y, leaving 2.
		// B takes min(5, 2) = 2 and becomes 2 of 5, still N, leaving 0, and the loop stops before
		// any further receipt.
		int remaining = quantityToSubtract;
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("update RECEIVEINSTOCKHISTORY set QUANTITYCHECKEDOUT = ?, CHECKEDOUTCOMPLETELY = ?,"
					+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where RECEIVEINSTOCKHISTORY_ID = ?");
			for (ReceiveInStockHistory receipt : receipts) {
				// A quantity of zero or less books nothing. A quantity larger than all open
				// receipts together fills every one of them, and the surplus is not booked
				// anywhere.
				if (remaining <= 0) {
					break;
				}
				int checkedOut = Math.min(receipt.getQuantity() - receipt.getQuantityCheckedOut(), remaining);
				remaining -= checkedOut;
				int quantityCheckedOut = receipt.getQuantityCheckedOut() + checkedOut;
				stmt.setInt(1, quantityCheckedOut);
				// A receipt closes once its checked-out quantity reaches its quantity; exceeding
				// it also closes it.
				stmt.setString(2, quantityCheckedOut >= receipt.getQuantity() ? "Y" : "N");
				stmt.setLong(3, getSysUserID());
				stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
				stmt.setLong(5, receipt.getID());
				stmt.executeUpdate();
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The latest receipt against the purchase order line of the stock reservation per grade on the
	 * stock room location, or null.
	 */
	@Override
	public ReceiveInStockHistory getReceiveInStockHistoryForIssueSDO(long purchaseOrderLineID, long stockReservationPerGradeID, long stockRoomLocationID)
			throws ServerArchipelException {
		// Newest first, by date and then key, so the first row is the latest receipt and a tie on
		// the date goes to the highest key.
		ArrayList<ReceiveInStockHistory> receipts = query(SELECT + " where PURCHASEORDERLINE_ID = ? and STOCKRESERVATIONPERGRADE_ID = ?"
				+ " and STOCKROOMLOCATION_ID = ? order by RECEIVEDATE desc, RECEIVEINSTOCKHISTORY_ID desc", null, purchaseOrderLineID,
				stockReservationPerGradeID, stockRoomLocationID);
		return receipts.isEmpty() ? null : receipts.get(0);
	}

	@Override
	public long getAgeInWeeksForRecentRSH(long productIdTake) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDReceiveInStockHistory.getAgeInWeeksForRecentRSH");
	}
}
