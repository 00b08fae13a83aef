/*
 * Stores the stock rooms allowed for a reason code as children of that reason code, with a Y/N
 * flag that marks the default stock room. The shared select joins each row to its stock room for
 * code and name, and outer-joins the business unit that manages the stock room. read sets that
 * business unit only when asked to. The plain loadAll leaves it off, while loadAllWithBU, load and
 * the default lookup ask for it. create and store bind the same five columns through bind, with
 * the id first for the insert and last for the update.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockroomsPerReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the stock rooms of the reason codes (table STOCKROOMSPERREASONCODE), the
 * children of the reason codes.
 */
@Repository
public final class PDStockroomsPerReasonCode extends PDPOChild<StockroomsPerReasonCode> implements IPDStockroomsPerReasonCode {

	/**
	 * The inner join drops rows whose stock room is missing. The left join keeps stock rooms
	 * without a managing business unit, and for those BU columns come back NULL.
	 */
	private static final String SELECT = "select SPR.STOCKROOMSPERREASONCODE_ID, SPR.REASONCODE_ID, SPR.STOCKROOM_ID, SPR.DEFAULTSTOCKROOM, SPR.SYSTEMUSER_ID,"
			+ " SPR.TIMESTAMP, SR.CODE, SR.NAME, SR.MANAGEDBYBU_ID, BU.CODE"
			+ " from STOCKROOMSPERREASONCODE SPR join STOCKROOM SR on SR.STOCKROOM_ID = SPR.STOCKROOM_ID"
			+ " left outer join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = SR.MANAGEDBYBU_ID";

	public PDStockroomsPerReasonCode() {
		super("insert into STOCKROOMSPERREASONCODE (STOCKROOMSPERREASONCODE_ID, REASONCODE_ID, STOCKROOM_ID, DEFAULTSTOCKROOM, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")",
				"update STOCKROOMSPERREASONCODE set REASONCODE_ID = ?, STOCKROOM_ID = ?, DEFAULTSTOCKROOM = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where STOCKROOMSPERREASONCODE_ID = ?",
				"delete from STOCKROOMSPERREASONCODE where STOCKROOMSPERREASONCODE_ID = ?");
		LOAD = SELECT + " where SPR.STOCKROOMSPERREASONCODE_ID = ?";
		REMOVE_ALL = "delete from STOCKROOMSPERREASONCODE where REASONCODE_ID = ?";
		// Locks the row and reads who changed it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKROOMSPERREASONCODE where STOCKROOMSPERREASONCODE_ID = ? for update";
	}

	/**
	 * Fills po from the row of SELECT; with withBU the business unit that manages the stock room
	 * is set on it.
	 */
	private static void read(ResultSet rs, StockroomsPerReasonCode po, boolean withBU) throws SQLException {
		// Column 1 holds the id, which the caller has already set.
		int index = 2;
		po.setReasonCode(new ReasonCode(rs.getLong(index++)));
		StockRoom stockRoom = new StockRoom(rs.getLong(index++));
		// Any value other than "Y", NULL included, reads as not default.
		po.setDefaultStockRoom("Y".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		stockRoom.setCode(rs.getString(index++));
		stockRoom.setName(rs.getString(index++));
		// Column 9 is the business unit id. Its code, column 10, is read without advancing the
		// index because it is the last column. wasNull after getLong separates a missing business
		// unit from id 0.
		long buID = rs.getLong(index++);
		if (withBU && !rs.wasNull()) {
			BusinessUnit bu = new BusinessUnit(buID);
			bu.setCode(rs.getString(index));
			stockRoom.setManagedByBU(bu);
		}
		po.setStockRoom(stockRoom);
	}

	private ArrayList<StockroomsPerReasonCode> loadAll(long reasonCodeId, boolean withBU) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockroomsPerReasonCode> list = new ArrayList<>();
		try {
			// Sorted by stock room code.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where SPR.REASONCODE_ID = ? order by SR.CODE");
			stmt.setLong(1, reasonCodeId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockroomsPerReasonCode po = new StockroomsPerReasonCode(rs.getLong(1));
				read(rs, po, withBU);
				list.add(po);
			}
		} catch (SQLException e) {
			// If handle returns, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<StockroomsPerReasonCode> loadAll(long parentID) throws ServerArchipelException {
		return loadAll(parentID, false);
	}

	/**
	 * The stock rooms of the reason code with the business unit that manages each.
	 */
	@Override
	public ArrayList<StockroomsPerReasonCode> loadAllWithBU(long reasonCodeId) throws ServerArchipelException {
		return loadAll(reasonCodeId, true);
	}

	@Override
	public void load(StockroomsPerReasonCode po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po, true);
		} catch (SQLException e) {
			// The second argument is false only for a missing row while
			// isLogNoDataFoundException() is false.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || e.getErrorCode() != ExceptionHandlerServer.NO_DATA_FOUND);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The parent id, not the reason code set on po, goes into REASONCODE_ID. po must carry a stock
	 * room. Starting at 1 this returns 6, the index of the id in the update.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, StockroomsPerReasonCode po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getStockRoom().getID());
		stmt.setString(index++, po.isDefaultStockRoom() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, StockroomsPerReasonCode po, long sysUserID) throws Exception {
		// The new id is on po before the insert runs.
		long id = getTableNextID(Transaction.getConnection(), "STOCKROOMSPERREASONCODE");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, StockroomsPerReasonCode po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, parentID, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No row updated is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		StockroomsPerReasonCode spr = (StockroomsPerReasonCode) po;
		// Without a reason code the parent id is -1.
		return spr.getReasonCode() != null ? spr.getReasonCode().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		StockroomsPerReasonCode spr = (StockroomsPerReasonCode) po;
		// Falls back to an empty code when no stock room is set.
		return "StockroomsPerReasonCode " + (spr.getStockRoom() != null ? spr.getStockRoom().getCode() : "");
	}

	@Override
	public boolean isStockroomUsed(long stockroomId, long reasonCodeId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// True when the pair is already stored, for example to refuse a duplicate.
			stmt = Transaction.getConnection().prepareStatement("select count(*) from STOCKROOMSPERREASONCODE where STOCKROOM_ID = ? and REASONCODE_ID = ?");
			stmt.setLong(1, stockroomId);
			stmt.setLong(2, reasonCodeId);
			rs = stmt.executeQuery();
			return rs.next() && rs.getInt(1) > 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the default stock room of the reason code with its code and name, or null when it
	 *         has none
	 */
	@Override
	public StockRoom getDefaultStockRoomForReasonCode(long reasonCodeId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// No order by is given, so if several rows are marked 'Y' any one of them may be
			// returned.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where SPR.REASONCODE_ID = ? and SPR.DEFAULTSTOCKROOM = 'Y'");
			stmt.setLong(1, reasonCodeId);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			StockroomsPerReasonCode po = new StockroomsPerReasonCode(rs.getLong(1));
			// The business unit is read too, so the returned stock room carries its managing unit
			// when it has one.
			read(rs, po, true);
			return po.getStockRoom();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
