/*
 * Persists ShipmentList headers in SHIPMENTLIST and passes their lines to the line delegate held
 * in pdShipmentListLine. After a create or store the hook methods write the list's lines through
 * storeAll, before a remove they delete all of its lines, and loadDetails fills the lines on
 * request, so a list and its lines are written and read together. Row mapping follows the same
 * pattern as the other delegates: bind writes the columns after the key in COLUMNS order and
 * readRow reads them back. Small helpers run single-value selects and status updates on the
 * connection from Transaction, and receiveShipmentListOnStock pairs a line update with a header
 * status change.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.ShipmentList;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the shipment lists (SHIPMENTLIST); their lines are stored with them by PDShipmentListLine.
 */
@Repository
public class PDShipmentList extends PersistenceDelegate<ShipmentList> implements IPDShipmentList {

	/**
	 * Eight columns, key first; CREATE, LOAD, getCollection and readRow depend on this order.
	 */
	private static final String COLUMNS = "SHIPMENTLIST_ID, SHIPMENTLISTNUMBER, SHIPBYBUSINESSUNIT_ID, SHIPTOBUSINESSUNIT_ID, SHIPDATE,"
			+ " STATUS, SYSTEMUSER_ID, TIMESTAMP";

	public PDShipmentList() {
		// 8 matches COLUMNS: the key goes at 1 and bind fills 2 to 8.
		CREATE = "insert into SHIPMENTLIST (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from SHIPMENTLIST where SHIPMENTLIST_ID = ?";
		// The key is last at 8, after the seven values bind writes.
		STORE = "update SHIPMENTLIST set SHIPMENTLISTNUMBER = ?, SHIPBYBUSINESSUNIT_ID = ?, SHIPTOBUSINESSUNIT_ID = ?, SHIPDATE = ?,"
				+ " STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SHIPMENTLIST_ID = ?";
		REMOVE = "delete from SHIPMENTLIST where SHIPMENTLIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SHIPMENTLIST where SHIPMENTLIST_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ShipmentList shipmentList, long sysUserID) throws Exception {
		// The new key is set on shipmentList before the insert, so the hooks that run after
		// creation can use list.getID().
		long id = getTableNextID(Transaction.getConnection(), "SHIPMENTLIST");
		shipmentList.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		bind(stmt, index, shipmentList, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ShipmentList shipmentList, long sysUserID) throws Exception {
		// bind returns 8 here, the key position in STORE.
		int index = bind(stmt, 1, shipmentList, sysUserID);
		stmt.setLong(index, shipmentList.getID());
		// Zero updated rows means the ID is unknown and is raised as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, ShipmentList shipmentList, long sysUserID) throws SQLException {
		// The list number is always written as a value; the two business units become NULL when
		// absent.
		stmt.setLong(index++, shipmentList.getShipmentListNumber());
		if (shipmentList.getShipByBusinessUnit() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, shipmentList.getShipByBusinessUnit().getID());
		}
		if (shipmentList.getShipToBusinessUnit() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, shipmentList.getShipToBusinessUnit().getID());
		}
		stmt.setDate(index++, shipmentList.getShipDate());
		stmt.setInt(index++, shipmentList.getStatus());
		// The user and time are taken from the call and the clock, not from the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ShipmentList shipmentList) throws Exception {
		stmt.setLong(1, shipmentList.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// No row for the key becomes NO_DATA_FOUND rather than leaving the list half filled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, shipmentList);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<ShipmentList> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ShipmentList> result = new ArrayList<>();
		try {
			// where 0=0 lets the optional criteria be appended with a plain and.
			String sqlStatement = "select " + COLUMNS + " from SHIPMENTLIST where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by SHIPMENTLIST_ID");
			// Variables are bound only when a where clause exists.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ShipmentList shipmentList = new ShipmentList();
				readRow(rs, shipmentList);
				result.add(shipmentList);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills shipmentList from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, ShipmentList shipmentList) throws SQLException {
		int index = 1;
		shipmentList.setID(rs.getLong(index++));
		// The number is read without wasNull, so a NULL number arrives as 0.
		shipmentList.setShipmentListNumber(rs.getLong(index++));
		// wasNull right after each read tells a NULL business unit, which becomes null, from a
		// real ID, which becomes a stub.
		long shipByBusinessUnitID = rs.getLong(index++);
		shipmentList.setShipByBusinessUnit(rs.wasNull() ? null : new BusinessUnit(shipByBusinessUnitID));
		long shipToBusinessUnitID = rs.getLong(index++);
		shipmentList.setShipToBusinessUnit(rs.wasNull() ? null : new BusinessUnit(shipToBusinessUnitID));
		shipmentList.setShipDate(rs.getDate(index++));
		shipmentList.setStatus(rs.getInt(index++));
		shipmentList.setSystemUserID(rs.getLong(index++));
		shipmentList.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Translates property names into this table's columns; any name not listed raises
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "SHIPMENTLIST_ID";
		case "shipmentListNumber":
			return "SHIPMENTLISTNUMBER";
		case "shipByBusinessUnit":
			return "SHIPBYBUSINESSUNIT_ID";
		case "shipToBusinessUnit":
			return "SHIPTOBUSINESSUNIT_ID";
		case "shipDate":
			return "SHIPDATE";
		case "status":
			return "STATUS";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/** Status of a list that is received on stock. */
	private static final int STATUS_RECEIVED = 2;

	/**
	 * The line delegate used by the create, store and remove hooks and by loadDetails; each of
	 * these calls goes through it.
	 */
	private IPDShipmentListLine pdShipmentListLine;

	/**
	 * Stores the lines of the list with it.
	 */
	@Override
	protected void actionsAfterCreatePO(ShipmentList list) throws ServerArchipelException {
		// create has already set the new ID on the list, so storeAll receives the key of the new
		// row.
		storeLines(list);
	}

	@Override
	protected void actionsAfterStorePO(ShipmentList list) throws ServerArchipelException {
		storeLines(list);
	}

	private void storeLines(ShipmentList list) throws ServerArchipelException {
		// A null line list means the lines were never set on the object, and storeAll is not
		// called; an empty list is still passed on.
		if (list.getShipmentListLines() != null) {
			pdShipmentListLine.storeAll(list.getID(), list.getShipmentListLines());
		}
	}

	/**
	 * Removes the lines of the list before the list.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The lines are removed before the list row, so no line is left referring to a removed
		// list.
		pdShipmentListLine.removeAll(id);
	}

	/**
	 * The lists the criteria select, with their lines when includeDetails.
	 */
	public ArrayList<ShipmentList> getCollection(SelectionCriteria criteria, boolean includeDetails) throws ServerArchipelException {
		// One query for the lists, then one loadAll per list when details are requested: n lists
		// cost n + 1 selects.
		ArrayList<ShipmentList> lists = getCollection(criteria);
		if (includeDetails) {
			for (ShipmentList list : lists) {
				loadDetails(list);
			}
		}
		return lists;
	}

	@Override
	public void loadDetails(ShipmentList list) throws ServerArchipelException {
		// Replaces whatever lines the object held with the rows currently stored for its ID.
		list.setShipmentListLines(pdShipmentListLine.loadAll(list.getID()));
	}

	/**
	 * @return the list with its lines, to be closed
	 */
	private ShipmentList loadForClose(long shipmentListId) throws ServerArchipelException {
		ShipmentList list = new ShipmentList(shipmentListId);
		load(list);
		return list;
	}

	private int countLines(long shipmentListId) throws ServerArchipelException {
		// count(*) always returns one row, so a list without lines gives 0; the null branch covers
		// the helper returning null.
		Number count = selectNumber("select count(*) from SHIPMENTLISTLINE where SHIPMENTLIST_ID = ?", shipmentListId);
		return count != null ? count.intValue() : 0;
	}

	private long readNumber(long shipmentListId) throws ServerArchipelException {
		Number number = selectNumber("select SHIPMENTLISTNUMBER from SHIPMENTLIST where SHIPMENTLIST_ID = ?", shipmentListId);
		// -1 means no list has this ID, since the select then returns no row.
		return number != null ? number.longValue() : -1;
	}

	/**
	 * Sets the status of the list.
	 */
	private void setStatus(long shipmentListId, int status) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Only the status and the change stamp are updated; the other columns keep their
			// values.
			stmt = Transaction.getConnection().prepareStatement("update SHIPMENTLIST set STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SHIPMENTLIST_ID = ?");
			stmt.setInt(1, status);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, shipmentListId);
			// Zero updated rows means no list has this ID and is raised as NO_DATA_FOUND.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
	/**
	 * @return the number in the first column of the first row of the select with the parameters,
	 *         or null without a row
	 */
	private Number selectNumber(String sqlStatement, long... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			// The value is taken as Number so a count or a numeric column fits whatever Java type
			// the driver returns; a SQL NULL in the first column also yields null.
			return rs.next() ? (Number) rs.getObject(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if handle returns without throwing; the callers then fall back to 0 or
			// -1.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ShipmentList loadShipmentListForClose(long shipmentListId) throws ServerArchipelException {
		return loadForClose(shipmentListId);
	}

	@Override
	public void loadShipmentListDetails(ShipmentList sl, boolean loadDetailsToo) throws ServerArchipelException {
		// loadInfo reads the header row into sl; the lines are added only when loadDetailsToo is
		// set.
		loadInfo(sl);
		if (loadDetailsToo) {
			loadDetails(sl);
		}
	}

	@Override
	public int getNumberOfLinesOnShipmentList(long shipmentListId) throws ServerArchipelException {
		return countLines(shipmentListId);
	}

	@Override
	public long getShipmentListNumber(long shipmentListId) throws ServerArchipelException {
		return readNumber(shipmentListId);
	}

	/**
	 * Marks the list as received on stock, with every line received as shipped.
	 */
	@Override
	public void receiveShipmentListOnStock(long shipmentListId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// One statement sets every line's received quantity to its shipped quantity; a list
			// without lines updates nothing and is not treated as an error here.
			stmt = Transaction.getConnection().prepareStatement("update SHIPMENTLISTLINE set QUANTITYRECEIVED = QUANTITYSHIPPED, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where SHIPMENTLIST_ID = ?");
			stmt.setLong(1, getSysUserID());
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(3, shipmentListId);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
		// The status is set after the lines, and setStatus raises NO_DATA_FOUND when the list row
		// does not exist.
		setStatus(shipmentListId, STATUS_RECEIVED);
	}

	@Override
	public String getOracleDirectoryPath(String dirName) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOracleDirectoryPath");
	}

	@Override
	public Clob generateCustomsFile(long he_number_id) throws ServerArchipelException {
		throw new UnsupportedOperationException("generateCustomsFile");
	}

	@Override
	public boolean isWorkOrderOnSL(long workOrderId, long shipmentListId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isWorkOrderOnSL");
	}

	@Override
	public void loadStockRoomServicingBUInShipmentList(ShipmentList sl) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadStockRoomServicingBUInShipmentList");
	}
}
