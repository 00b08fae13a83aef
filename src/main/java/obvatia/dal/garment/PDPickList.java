/*
 * Persists PICKLIST rows and updates a pick list's status and mobile device in place. Rows go
 * through readPickList on reads and createOrStore on writes, and the two share one convention: a
 * missing or non-positive status, stock room or mobile device is stored as NULL and read back as a
 * null reference. updatePickListStatusAfterIssue works out the status from the quantities of the
 * pick list's line origins, gets the status row ID from appServerCache by type and code, and then
 * writes it. Statements use Transaction.getConnection, and errors go to
 * ExceptionHandlerServer.handle.
 */
package obvatia.dal.garment;

import obvatia.bl.delivery.Status;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.garment.PickList;
import obvatia.bl.garment.PickListLine;
import obvatia.bl.garment.StockRoom;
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
 * The persistence delegate of PickList: table PICKLIST.
 */
@Repository
public final class PDPickList extends PersistenceDelegate<PickList> implements IPDPickList {

	/**
	 * Column 1 must stay PICKLIST_ID, because readPickList starts at index 2 and createOrStore
	 * binds in this order for create.
	 */
	private static final String COLUMNS = "PICKLIST_ID, PICKLISTNUMBER, PICKLISTTYPE, STATUS_ID, STOCKROOM_ID, MOBILEDEVICE_ID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * The status type of pick lists and the codes of their statuses after an issue.
	 */
	private static final String STATUS_TYPE = "PL";

	/**
	 * The codes that updatePickListStatusAfterIssue writes, resolved to status IDs together with
	 * STATUS_TYPE.
	 */
	private static final String STATUS_PARTLY_ISSUED = "30";

	private static final String STATUS_ISSUED = "40";

	public PDPickList() {
		// Eight placeholders for create, with the ID first; STORE sets seven columns and takes the
		// ID eighth, and createOrStore binds both orders.
		CREATE = "insert into PICKLIST (" + COLUMNS + ") values (" + getParams(8) + ")";
		STORE = "update PICKLIST set PICKLISTNUMBER = ?, PICKLISTTYPE = ?, STATUS_ID = ?, STOCKROOM_ID = ?, MOBILEDEVICE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PICKLIST_ID = ?";
		LOAD = "select " + COLUMNS + " from PICKLIST where PICKLIST_ID = ?";
		REMOVE = "delete from PICKLIST where PICKLIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PICKLIST where PICKLIST_ID = ? for update";
	}

	@Override
	public ArrayList<PickList> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PickList> al = new ArrayList<>();
		try {
			// The always-true 0=0 lets criteria be appended with " and " whether or not there are
			// any.
			String sqlStatement = "select " + COLUMNS + " from PICKLIST where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Unlike the ID order of the sibling delegates, results come sorted by pick list
			// number.
			sqlStatement += " order by PICKLISTNUMBER";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				// Variables are bound only when a where clause exists, since otherwise there are
				// no placeholders.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				PickList pickList = new PickList(rs.getLong(1));
				readPickList(rs, pickList);
				al.add(pickList);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PickList pickList) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, pickList.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row becomes an SQLException with vendor code NO_DATA_FOUND.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readPickList(rs, pickList);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns after PICKLIST_ID in the order of COLUMNS.
	 */
	private void readPickList(ResultSet rs, PickList pickList) throws SQLException {
		// The caller has already read index 1, the ID, into the constructor.
		int index = 2;
		pickList.setPickListNumber(rs.getLong(index++));
		pickList.setPickListType(rs.getInt(index++));
		long statusID = rs.getLong(index++);
		// wasNull must directly follow its getLong. getLong returns 0 for SQL NULL, and wasNull is
		// what tells NULL apart, so it becomes a null reference instead of ID 0.
		pickList.setStatus(rs.wasNull() ? null : new Status(statusID));
		long stockRoomID = rs.getLong(index++);
		pickList.setStockRoom(rs.wasNull() ? null : new StockRoom(stockRoomID));
		long mobileDeviceID = rs.getLong(index++);
		pickList.setMobileDevice(rs.wasNull() ? null : new MobileDevice(mobileDeviceID));
		// The user and timestamp columns are read without a null check.
		pickList.setSystemUserID(rs.getLong(index++));
		pickList.setTimestamp(rs.getTimestamp(index));
	}

	private long createOrStore(PreparedStatement stmt, PickList pickList, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "PICKLIST");
			} catch (Exception ex) {
				// A failure to get the next ID is rethrown with the resource-bundle message and
				// the cause kept.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The object carries the new ID before the insert runs.
			pickList.setID(id);
			stmt.setLong(index++, id);
		}
		// Trace for create: ID 1, number 2, type 3, status 4, stock room 5, mobile device 6, user
		// 7, timestamp 8. For store, the fields shift down by one and the ID goes to 8.
		stmt.setLong(index++, pickList.getPickListNumber());
		stmt.setInt(index++, pickList.getPickListType());
		// Null references and IDs of 0 or below are both written as NULL. For example, a stock
		// room with ID 0 is stored as NULL, and readPickList then gives no stock room at all.
		if (pickList.getStatus() == null || pickList.getStatus().getID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, pickList.getStatus().getID());
		}
		if (pickList.getStockRoom() == null || pickList.getStockRoom().getID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, pickList.getStockRoom().getID());
		}
		if (pickList.getMobileDevice() == null || pickList.getMobileDevice().getID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, pickList.getMobileDevice().getID());
		}
		// The bound values are sysUserID and the current clock, not the user and timestamp held on
		// the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index, pickList.getID());
		}
		int rows = stmt.executeUpdate();
		// Only an update checks the row count; zero rows means the pick list no longer exists.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, PickList pickList, long sysUserID) throws Exception {
		return createOrStore(stmt, pickList, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PickList pickList, long sysUserID) throws Exception {
		createOrStore(stmt, pickList, sysUserID, false);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps criteria property names to qualified columns; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "id":
			return "PICKLIST.PICKLIST_ID";
		case "pickListNumber":
			return "PICKLIST.PICKLISTNUMBER";
		case "pickListType":
			return "PICKLIST.PICKLISTTYPE";
		case "status":
			return "PICKLIST.STATUS_ID";
		case "stockRoom":
			return "PICKLIST.STOCKROOM_ID";
		case "mobileDevice":
			return "PICKLIST.MOBILEDEVICE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Sets the status of the pick list after items of it were issued: issued ("PL" 40) when every
	 * origin of its lines is issued or cancelled for its whole quantity to pick, partly issued ("PL"
	 * 30) when some quantity is issued; otherwise the status stays.
	 */
	@Override
	public void updatePickListStatusAfterIssue(long ID_PickList) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// One aggregate row over every origin of every line of the pick list: the origin
			// count, how many origins are done (issued plus both cancelled quantities reach
			// QTYTOPICK), and the total issued. If any of those quantity columns is NULL, the case
			// sum is NULL and that origin counts as not done.
			stmt = Transaction.getConnection().prepareStatement("select count(*),"
					+ " sum(case when PLO.QTYISSUED + PLO.QTYCANCELLED + PLO.QTYCANCELLEDPL >= PLO.QTYTOPICK then 1 else 0 end),"
					+ " sum(PLO.QTYISSUED)"
					+ " from PICKLISTLINEORIGIN PLO, PICKLISTLINE PLL"
					+ " where PLO.PICKLISTLINE_ID = PLL.PICKLISTLINE_ID and PLL.PICKLIST_ID = ?");
			stmt.setLong(1, ID_PickList);
			rs = stmt.executeQuery();
			// An aggregate without group by still returns one row; a count of 0 means there are no
			// origins, and the status is left alone.
			if (!rs.next() || rs.getInt(1) == 0) {
				return;
			}
			String statusCode;
			// Example: 3 origins with 2 done and 4 issued gives partly issued. All 3 done gives
			// issued, even when everything was cancelled and the issued total is 0. None done with
			// 0 issued keeps the status. Done is checked first, so it wins.
			if (rs.getInt(2) == rs.getInt(1)) {
				statusCode = STATUS_ISSUED;
			} else if (rs.getLong(3) > 0) {
				statusCode = STATUS_PARTLY_ISSUED;
			} else {
				return;
			}
			// The query statement is closed before stmt is reused, and rs is cleared so the
			// finally block does not close it a second time; that block then closes the update
			// statement.
			DbUtils.close(rs, stmt);
			rs = null;
			// The status ID is looked up by type, code and the session's locale.
			long statusID = appServerCache.getStatusID(STATUS_TYPE, statusCode, getSession().getLocale());
			stmt = Transaction.getConnection().prepareStatement("update PICKLIST set STATUS_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PICKLIST_ID = ?");
			stmt.setLong(1, statusID);
			// The user comes from getSysUserID rather than from a parameter, and the time from the
			// current clock.
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, ID_PickList);
			// The row count is not checked, so an unknown pick list ID changes nothing.
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Records that the pick list is handed to the mobile device to pick with.
	 */
	@Override
	public void updatePickListAfterAssignToPDA(long id, long ID_MobileDevice) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("update PICKLIST set MOBILEDEVICE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PICKLIST_ID = ?");
			// Unlike createOrStore, this binds the device ID as given, so 0 is written as 0 rather
			// than NULL.
			stmt.setLong(1, ID_MobileDevice);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, id);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList getCollectionFromVCreatePickList(ArrayList selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionFromVCreatePickList");
	}

	@Override
	public ArrayList getCollectionForCombo(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForCombo");
	}

	@Override
	public PickList getPickListForPickingScan(long ID_Workstation, boolean mountingMode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPickListForPickingScan");
	}

	@Override
	public int isPickListCompletelyConfirmed(long ID_PickList) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPickListCompletelyConfirmed");
	}

	@Override
	public int getAllPickListOrdersProcessed(ArrayList pickListIDs, ArrayList otherIdsAndCodes) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPickListOrdersProcessed");
	}

	@Override
	public ArrayList getAllPickListsToPrintForRouteStatusControls(ArrayList orderIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPickListsToPrintForRouteStatusControls");
	}

	@Override
	public ArrayList getPickListsForMoveStops(long ID_Route) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPickListsForMoveStops");
	}

	@Override
	public boolean getAllPickListsProcessed(long ID_Route) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPickListsProcessed");
	}

	@Override
	public PickList generateUniqueOptimizedPickListFromPool(long IdWorkStation, long IdTransfer, String allIdsToPrint, long IdPickListPool) throws ServerArchipelException {
		throw new UnsupportedOperationException("generateUniqueOptimizedPickListFromPool");
	}

	@Override
	public ArrayList getPickListInfoForAssignPDA(long ID_PickList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPickListInfoForAssignPDA");
	}

	@Override
	public void updatePickListAfterCancel(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePickListAfterCancel");
	}

	@Override
	public void updateInProcessAtWorkstation(PickList pickList, boolean increase, boolean isOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInProcessAtWorkstation");
	}

	@Override
	public ArrayList getPickListLinesItemsActiveStock(long ID_PickList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPickListLinesItemsActiveStock");
	}

	@Override
	public ArrayList<PickListLine> getPickListLinesItemsFromStock(long ID_PickList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPickListLinesItemsFromStock");
	}

	@Override
	public ArrayList<PickList> getCollectionForSearchField(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForSearchField");
	}

	@Override
	public boolean getAllPickListsProcessed(long ID_Route, boolean isPurchaseOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPickListsProcessed");
	}

	@Override
	public boolean isPrintPickListFromPDA(long ID_PickList) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPrintPickListFromPDA");
	}

	@Override
	public ArrayList getPickListLinesItemsFromStock(long ID_Stock, boolean stockreservation) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPickListLinesItemsFromStock");
	}

	@Override
	public long getWONumberForPL(long ID_PickList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWONumberForPL");
	}

	@Override
	public int getAlreadyAllocatedQty(long ID_PickList, int ID_Size) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAlreadyAllocatedQty");
	}

	@Override
	public void processCompletePickingEmpty(long ID_PickList) throws ServerArchipelException {
		throw new UnsupportedOperationException("processCompletePickingEmpty");
	}
}
