/*
 * Persists PICKLISTLINE rows as the children of a pick list on top of PDPOChild, whose constructor
 * receives the create, store and remove statements and whose protected create, store, getParentID
 * and getErrorMessage are overridden here. Reads go through readPickListLine and writes through
 * createOrStore, where the parent ID is a separate argument rather than a field of the line.
 * Beyond create, store, load and remove, it loads a line's pick list, finds the highest line
 * number of a pick list, and removes lines by stock reservation per grade together with their
 * location and origin rows.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.PickList;
import obvatia.bl.garment.PickListLine;
import obvatia.bl.garment.PickListLineLocation;
import obvatia.bl.garment.StockReservationPerGrade;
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
 * The persistence delegate of PickListLine: table PICKLISTLINE, the children of a PickList by PICKLIST_ID.
 */
@Repository
public final class PDPickListLine extends PDPOChild<PickListLine> implements IPDPickListLine {

	/**
	 * Column 1 must stay PICKLISTLINE_ID, because readPickListLine starts at index 2 and create
	 * binds in this order.
	 */
	private static final String COLUMNS = "PICKLISTLINE_ID, PICKLIST_ID, LINENUMBER, STOCKRESERVATIONPERGRADE_ID, STOCKTYPE, QTYTOPICK, QTYPICKED, CONFIRMEDCOMPLETELY, PICKWITHDIFF, SYSTEMUSER_ID, TIMESTAMP";

	public PDPickListLine() {
		// Create has 11 placeholders with the ID first; store sets ten columns and takes the ID as
		// the eleventh.
		super("insert into PICKLISTLINE (" + COLUMNS + ") values (" + getParams(11) + ")",
				"update PICKLISTLINE set PICKLIST_ID = ?, LINENUMBER = ?, STOCKRESERVATIONPERGRADE_ID = ?, STOCKTYPE = ?, QTYTOPICK = ?, QTYPICKED = ?, CONFIRMEDCOMPLETELY = ?, PICKWITHDIFF = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PICKLISTLINE_ID = ?",
				"delete from PICKLISTLINE where PICKLISTLINE_ID = ?");
		LOAD = "select " + COLUMNS + " from PICKLISTLINE where PICKLISTLINE_ID = ?";
		// REMOVE_ALL deletes every line of one pick list by PICKLIST_ID.
		REMOVE_ALL = "delete from PICKLISTLINE where PICKLIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PICKLISTLINE where PICKLISTLINE_ID = ? for update";
	}

	@Override
	public List<PickListLine> loadAll(long parentID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Filters on the "pickList" property, which getDBColumnByProperty maps to PICKLIST_ID.
		sc.addCondition("pickList", 1, Long.valueOf(parentID), 9);
		return getCollection(sc);
	}

	@Override
	public ArrayList<PickListLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PickListLine> al = new ArrayList<>();
		try {
			// The always-true 0=0 lets criteria be appended with " and " whether or not there are
			// any.
			String sqlStatement = "select " + COLUMNS + " from PICKLISTLINE where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Lines of one pick list come back together and in line-number order.
			sqlStatement += " order by PICKLIST_ID, LINENUMBER";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				PickListLine pickListLine = new PickListLine(rs.getLong(1));
				readPickListLine(rs, pickListLine);
				al.add(pickListLine);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void load(PickListLine pickListLine) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Unlike loadInfo in the sibling delegates, load prepares its own statement from LOAD.
			// Every exception, including the NO_DATA_FOUND one for a missing row, goes to
			// ExceptionHandlerServer.handle.
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, pickListLine.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readPickListLine(rs, pickListLine);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Reads the columns after PICKLISTLINE_ID in the order of COLUMNS.
	 */
	private void readPickListLine(ResultSet rs, PickListLine pickListLine) throws SQLException {
		int index = 2;
		// The pick list and stock reservation references get no wasNull check, so a NULL column
		// gives a reference with ID 0.
		pickListLine.setPickList(new PickList(rs.getLong(index++)));
		pickListLine.setLineNumber(rs.getLong(index++));
		pickListLine.setStockReservationPerGrade(new StockReservationPerGrade(rs.getLong(index++)));
		pickListLine.setStockType(rs.getInt(index++));
		pickListLine.setQtyToPick(rs.getInt(index++));
		pickListLine.setQtyPicked(rs.getInt(index++));
		// Only the exact string Y reads as true; N, NULL or any other value reads as false, which
		// matches the Y/N that createOrStore writes.
		pickListLine.setConfirmedCompletely("Y".equals(rs.getString(index++)));
		pickListLine.setPickWithDiff("Y".equals(rs.getString(index++)));
		pickListLine.setSystemUserID(rs.getLong(index++));
		pickListLine.setTimestamp(rs.getTimestamp(index));
	}

	private long createOrStore(PreparedStatement stmt, long parentID, PickListLine pickListLine, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "PICKLISTLINE");
			} catch (Exception ex) {
				// A failure to get the next ID is rethrown with the resource-bundle message and
				// the cause kept.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			pickListLine.setID(id);
			stmt.setLong(index++, id);
		}
		// The parent ID comes from the argument, not from the line's own pick list reference.
		// Trace for create: ID 1, parent 2, line number 3, reservation 4, stock type 5, to pick 6,
		// picked 7, the two flags 8 and 9, user 10, timestamp 11.
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, pickListLine.getLineNumber());
		// The stock reservation reference must be non-null here.
		stmt.setLong(index++, pickListLine.getStockReservationPerGrade().getID());
		stmt.setInt(index++, pickListLine.getStockType());
		stmt.setInt(index++, pickListLine.getQtyToPick());
		stmt.setInt(index++, pickListLine.getQtyPicked());
		stmt.setString(index++, pickListLine.isConfirmedCompletely() ? "Y" : "N");
		stmt.setString(index++, pickListLine.isPickWithDiff() ? "Y" : "N");
		// The bound values are sysUserID and the current clock, not the user and timestamp held on
		// the line.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index, pickListLine.getID());
		}
		int rows = stmt.executeUpdate();
		// Only an update checks the row count; zero rows means the line no longer exists.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PickListLine pickListLine, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, pickListLine, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PickListLine pickListLine, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, pickListLine, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Expects a PickListLine with its pick list set; anything else fails on the cast or on the
		// null reference.
		return ((PickListLine) po).getPickList().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "line " + ((PickListLine) po).getLineNumber() + " of pick list " + getParentID(po);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps criteria property names to qualified columns; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "id":
			return "PICKLISTLINE.PICKLISTLINE_ID";
		case "stockReservationPerGrade":
			return "PICKLISTLINE.STOCKRESERVATIONPERGRADE_ID";
		case "stockType":
			return "PICKLISTLINE.STOCKTYPE";
		case "pickList":
			return "PICKLISTLINE.PICKLIST_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The details of a line: its pick list (with the pick list's status).
	 */
	@Override
	public void loadDetails(PickListLine pickListLine) throws ServerArchipelException {
		// A line without a pick list reference is left unchanged.
		if (pickListLine.getPickList() != null) {
			genericLoadInfo(pickListLine.getPickList());
		}
	}

	/**
	 * @return the highest line number of the pick list, 0 without lines
	 */
	@Override
	public long getMaxLineNumber(long pickListID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select max(LINENUMBER) from PICKLISTLINE where PICKLIST_ID = ?");
			stmt.setLong(1, pickListID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getLong(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return 0;
	}

	/**
	 * Removes the lines that pick the stock reservation per grade, with their locations and origins.
	 * A failure is logged.
	 */
	@Override
	public void deletePickListLineForStockReservationPerGradeId(long gradeGrantedId) {
		PreparedStatement stmt = null;
		try {
			String lines = "select PICKLISTLINE_ID from PICKLISTLINE where STOCKRESERVATIONPERGRADE_ID = ?";
			// Locations and origins go first because they find their lines through the subquery on
			// PICKLISTLINE; deleting the lines first would leave that subquery empty and the child
			// rows in place. Each statement has exactly one placeholder.
			for (String sql : new String[] { "delete from PICKLISTLINELOCATION where PICKLISTLINE_ID in (" + lines + ")",
					"delete from PICKLISTLINEORIGIN where PICKLISTLINE_ID in (" + lines + ")",
					"delete from PICKLISTLINE where STOCKRESERVATIONPERGRADE_ID = ?" }) {
				stmt = Transaction.getConnection().prepareStatement(sql);
				stmt.setLong(1, gradeGrantedId);
				stmt.executeUpdate();
				// Each statement is closed and cleared in turn, so the finally block closes only a
				// statement left open by a failure.
				DbUtils.close(stmt);
				stmt = null;
			}
		} catch (Exception e) {
			// The exception is logged and not passed to the caller, which is why the method
			// declares none.
			ExceptionHandlerServer.handleWithLogOnly(e, "The pick list lines of stock reservation per grade " + gradeGrantedId + " cannot be removed");
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList<PickListLineLocation> getCollectionForAllowedLocations(long ID_PickListLineLocation, int pickQuantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForAllowedLocations");
	}

	@Override
	public PickListLine getRequestedPickListLineForUniqueItem(long ID_PickList, long ID_UniqueItem, int pickQuantity, boolean suggested) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRequestedPickListLineForUniqueItem");
	}

	@Override
	public PickListLine getUnique(long productModelID, long ID_Stockroom, int ID_Size, boolean isMountingOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnique");
	}

	@Override
	public ArrayList<PickListLine> getQuantitiesForMountingOrder(long orderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQuantitiesForMountingOrder");
	}

	@Override
	public ArrayList<Integer> getPickedQuantitiesForStockDelivery(long ID_Stock, long IDItemBatch) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPickedQuantitiesForStockDelivery");
	}
}
