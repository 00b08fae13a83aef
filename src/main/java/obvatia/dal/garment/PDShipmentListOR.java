/*
 * Reads and writes SHIPMENTLISTOR rows through JDBC on the current Transaction's connection, and
 * hands a list's lines to the line delegate. The SQL texts are built once in the constructor.
 * create and store share bind, and loadInfo and both getCollection variants share readRow, so
 * COLUMNS, bind and readRow must keep the same column order. The overridden hooks after create and
 * store, and before remove, keep the lines in step with the list. Status changes, line counts and
 * receipt checks run small direct statements through setStatus and selectNumber rather than a full
 * load and store.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.ShipmentListOR;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.garment.DTOShipmentListLineOR;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the shipment lists of the operating room service (SHIPMENTLISTOR); their lines are stored
 * with them by PDShipmentListLineOR.
 */
@Repository
public class PDShipmentListOR extends PersistenceDelegate<ShipmentListOR> implements IPDShipmentListOR {

	/**
	 * This column order is the order readRow reads and the insert binds: the key first, then the
	 * seven columns that bind writes.
	 */
	private static final String COLUMNS = "SHIPMENTLISTOR_ID, SHIPMENTLISTNUMBER, SHIPBYBUSINESSUNIT_ID, SHIPTOBUSINESSUNIT_ID, SHIPDATE,"
			+ " STATUS, SYSTEMUSER_ID, TIMESTAMP";

	public PDShipmentListOR() {
		// The insert takes eight values in COLUMNS order: create binds the key at index 1, and
		// bind fills the other seven at indexes 2 to 8.
		CREATE = "insert into SHIPMENTLISTOR (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from SHIPMENTLISTOR where SHIPMENTLISTOR_ID = ?";
		// Here the key comes last: store binds the seven columns at indexes 1 to 7, then the key
		// at 8, the index bind returns.
		STORE = "update SHIPMENTLISTOR set SHIPMENTLISTNUMBER = ?, SHIPBYBUSINESSUNIT_ID = ?, SHIPTOBUSINESSUNIT_ID = ?, SHIPDATE = ?,"
				+ " STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SHIPMENTLISTOR_ID = ?";
		REMOVE = "delete from SHIPMENTLISTOR where SHIPMENTLISTOR_ID = ?";
		// The for update clause reads the user and time of the last change and locks the row until
		// the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SHIPMENTLISTOR where SHIPMENTLISTOR_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ShipmentListOR shipmentList, long sysUserID) throws Exception {
		// A new key is fetched for each insert and written back to the object before binding, so
		// the object carries its new ID after the insert.
		long id = getTableNextID(Transaction.getConnection(), "SHIPMENTLISTOR");
		shipmentList.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		bind(stmt, index, shipmentList, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ShipmentListOR shipmentList, long sysUserID) throws Exception {
		int index = bind(stmt, 1, shipmentList, sysUserID);
		stmt.setLong(index, shipmentList.getID());
		// Zero rows updated means no row has this key; it is raised as an SQLException with the
		// NO_DATA_FOUND code rather than passed over.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, ShipmentListOR shipmentList, long sysUserID) throws SQLException {
		stmt.setLong(index++, shipmentList.getShipmentListNumber());
		// A missing business unit is written as SQL NULL, and readRow turns NULL back into null,
		// so the round trip keeps it.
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
		stmt.setLong(index++, sysUserID);
		// Every write stamps sysUserID together with the JVM's current time, so the row records
		// who changed it last and when.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ShipmentListOR shipmentList) throws Exception {
		stmt.setLong(1, shipmentList.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// An ID with no row ends as NO_DATA_FOUND. The statement is passed in and not closed
			// here; only the result set is.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, shipmentList);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<ShipmentListOR> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ShipmentListOR> result = new ArrayList<>();
		try {
			// The constant 0=0 lets the criteria clause be appended with ' and ' when it exists,
			// and stays valid when it doesn't.
			String sqlStatement = "select " + COLUMNS + " from SHIPMENTLISTOR where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Rows come back in key order.
			stmt = con.prepareStatement(sqlStatement + " order by SHIPMENTLISTOR_ID");
			// When getSQLWhere returns null, the statement has no placeholders, so nothing is
			// bound.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ShipmentListOR shipmentList = new ShipmentListOR();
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
	private void readRow(ResultSet rs, ShipmentListOR shipmentList) throws SQLException {
		int index = 1;
		shipmentList.setID(rs.getLong(index++));
		shipmentList.setShipmentListNumber(rs.getLong(index++));
		// getLong gives 0 for SQL NULL, so wasNull right after each read tells a missing unit from
		// ID 0. Example: NULL becomes null, and 7 becomes BusinessUnit(7).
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
		// The two business-unit properties map to their ID columns. Any name not listed, including
		// ID spelled otherwise, throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "SHIPMENTLISTOR_ID";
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

	/** Status of a list whose packing is completed. */
	private static final int STATUS_COMPLETED = 1;

	/** Status of a closed list. */
	private static final int STATUS_CLOSED = 2;

	/**
	 * Line delegate used to store, remove and load the lines. Counting and the receipt and item
	 * checks query the line tables directly instead.
	 */
	private IPDShipmentListLineOR pdShipmentListLineOR;

	/**
	 * Stores the lines of the list with it.
	 */
	@Override
	protected void actionsAfterCreatePO(ShipmentListOR list) throws ServerArchipelException {
		storeLines(list);
	}

	@Override
	protected void actionsAfterStorePO(ShipmentListOR list) throws ServerArchipelException {
		storeLines(list);
	}

	/**
	 * A list whose lines are null leaves the stored lines untouched. Only a set list, even an
	 * empty one, is handed to storeAll.
	 */
	private void storeLines(ShipmentListOR list) throws ServerArchipelException {
		if (list.getShipmentListLines() != null) {
			pdShipmentListLineOR.storeAll(list.getID(), list.getShipmentListLines());
		}
	}

	/**
	 * Removes the lines of the list before the list.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		pdShipmentListLineOR.removeAll(id);
	}

	/**
	 * The lists the criteria select, with their lines when includeDetails.
	 */
	public ArrayList<ShipmentListOR> getCollection(SelectionCriteria criteria, boolean includeDetails) throws ServerArchipelException {
		// With includeDetails, each list costs one more call to the line delegate, made list by
		// list after the main query.
		ArrayList<ShipmentListOR> lists = getCollection(criteria);
		if (includeDetails) {
			for (ShipmentListOR list : lists) {
				loadDetails(list);
			}
		}
		return lists;
	}

	@Override
	public void loadDetails(ShipmentListOR list) throws ServerArchipelException {
		list.setShipmentListLines(pdShipmentListLineOR.loadAllForTransportUnit(list.getID(), 0));
	}

	/**
	 * @return the list with its lines, to be closed
	 */
	private ShipmentListOR loadForClose(long shipmentListId) throws ServerArchipelException {
		ShipmentListOR list = new ShipmentListOR(shipmentListId);
		load(list);
		return list;
	}

	private int countLines(long shipmentListId) throws ServerArchipelException {
		// count(*) yields a row even for a list without lines, giving 0. Null comes only from
		// selectNumber's error path, and it is read as 0 too.
		Number count = selectNumber("select count(*) from SHIPMENTLISTLINEOR where SHIPMENTLISTOR_ID = ?", shipmentListId);
		return count != null ? count.intValue() : 0;
	}

	private long readNumber(long shipmentListId) throws ServerArchipelException {
		Number number = selectNumber("select SHIPMENTLISTNUMBER from SHIPMENTLISTOR where SHIPMENTLISTOR_ID = ?", shipmentListId);
		// -1 marks a list without a row, or selectNumber's error path.
		return number != null ? number.longValue() : -1;
	}

	/**
	 * Sets the status of the list.
	 */
	private void setStatus(long shipmentListId, int status) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Only the status and the change stamp are written; the other columns keep their
			// values.
			stmt = Transaction.getConnection().prepareStatement("update SHIPMENTLISTOR set STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SHIPMENTLISTOR_ID = ?");
			stmt.setInt(1, status);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, shipmentListId);
			// A missing list is reported as NO_DATA_FOUND through the handler, and the statement
			// is closed either way.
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
			// Each long fills the next placeholder, starting at 1.
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			// Only the first row is read. A first column that is not numeric fails the cast with
			// ClassCastException.
			return rs.next() ? (Number) rs.getObject(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void loadShipmentListORDetails(ShipmentListOR sl, boolean loadDetailsToo) throws ServerArchipelException {
		// The header row is read first. Lines are replaced only when loadDetailsToo is set;
		// otherwise whatever lines sl holds stay.
		loadInfo(sl);
		if (loadDetailsToo) {
			loadDetails(sl);
		}
	}

	@Override
	public int getNumberOfLinesOnShipmentListOR(long shipmentListId) throws ServerArchipelException {
		return countLines(shipmentListId);
	}

	@Override
	public ShipmentListOR loadShipmentListORForClose(long shipmentListId) throws ServerArchipelException {
		return loadForClose(shipmentListId);
	}

	@Override
	public void completeShipmentListOR(long iShipmentListId) throws ServerArchipelException {
		// The status is set without checking the previous one; the current user and time are
		// stamped with it.
		setStatus(iShipmentListId, STATUS_COMPLETED);
	}

	@Override
	public void closeShipmentListOR(long shipmentListORId) throws ServerArchipelException {
		setStatus(shipmentListORId, STATUS_CLOSED);
	}

	/**
	 * @return whether every line of the list is received as shipped
	 */
	@Override
	public boolean isListCompletelyReceived(long shipmentListId) throws ServerArchipelException {
		// A line is open while its received quantity, with NULL taken as 0, is below the shipped
		// quantity. Example: shipped 5 with received NULL is open, and shipped 5 with received 5
		// is done. A list without lines has 0 open lines and so reads as received.
		Number open = selectNumber("select count(*) from SHIPMENTLISTLINEOR where SHIPMENTLISTOR_ID = ?"
				+ " and nvl(QUANTITYRECEIVED, 0) < QUANTITYSHIPPED", shipmentListId);
		return open == null || open.intValue() == 0;
	}

	@Override
	public List<DTOShipmentListLineOR> getShipmentListLinesToReceive(long shipmentListId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getShipmentListLinesToReceive");
	}

	@Override
	public long getShipmentListNumber(long shipmentListId) throws ServerArchipelException {
		return readNumber(shipmentListId);
	}

	/**
	 * @return whether the unique item is packed on a line of the list
	 */
	@Override
	public boolean isUniqueItemOnShipmentList(long uniqueItemId, long shipmentListId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The join matches the item among the pack rows of this list's lines. One matching row
			// is enough, so duplicates don't change the result.
			stmt = Transaction.getConnection().prepareStatement("select 1 from SHIPMENTLISTLINEOR SLL, SHIPMENTLISTLINEORPACK SLLP"
					+ " where SLL.SHIPMENTLISTLINEOR_ID = SLLP.SHIPMENTLISTLINEOR_ID and SLL.SHIPMENTLISTOR_ID = ? and SLLP.UNIQUEITEM_ID = ?");
			stmt.setLong(1, shipmentListId);
			stmt.setLong(2, uniqueItemId);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
