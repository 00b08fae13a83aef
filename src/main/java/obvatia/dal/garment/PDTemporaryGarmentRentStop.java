/*
 * Reads and writes the TEMPORARYGARMENTRENTSTOP rows, each a stop period that belongs to one
 * unique item, on top of PDPOChild. The constructor passes the insert, update and delete texts to
 * the base and sets the load, remove-all and row-lock queries. create and store fill statements
 * whose markers follow those texts. loadAll, load and isDateInStopPeriod run their own queries on
 * the connection of the current Transaction. read and bind use the same column order as SELECT and
 * the insert, after the ID.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.TemporaryGarmentRentStop;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the temporary rent stops of the garments (table TEMPORARYGARMENTRENTSTOP), the
 * children of the unique items.
 */
@Repository
public final class PDTemporaryGarmentRentStop extends PDPOChild<TemporaryGarmentRentStop> implements IPDTemporaryGarmentRentStop {

	/**
	 * read() depends on this order: the ID is column 1 and the other five columns are read from
	 * index 2 on.
	 */
	private static final String SELECT = "select TGRS.TEMPORARYGARMENTRENTSTOP_ID, TGRS.UNIQUEITEM_ID, TGRS.STARTDATE, TGRS.ENDDATE, TGRS.SYSTEMUSER_ID,"
			+ " TGRS.TIMESTAMP from TEMPORARYGARMENTRENTSTOP TGRS";

	public PDTemporaryGarmentRentStop() {
		// The insert takes six markers, the ID and then the five values bind writes. The update
		// lists the same five values and puts the ID last, so store binds from 1 and sets the ID
		// at index 6.
		super("insert into TEMPORARYGARMENTRENTSTOP (TEMPORARYGARMENTRENTSTOP_ID, UNIQUEITEM_ID, STARTDATE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")",
				"update TEMPORARYGARMENTRENTSTOP set UNIQUEITEM_ID = ?, STARTDATE = ?, ENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where TEMPORARYGARMENTRENTSTOP_ID = ?",
				"delete from TEMPORARYGARMENTRENTSTOP where TEMPORARYGARMENTRENTSTOP_ID = ?");
		LOAD = SELECT + " where TGRS.TEMPORARYGARMENTRENTSTOP_ID = ?";
		REMOVE_ALL = "delete from TEMPORARYGARMENTRENTSTOP where UNIQUEITEM_ID = ?";
		// The for update locks the row until the transaction ends and returns its last user and
		// timestamp.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TEMPORARYGARMENTRENTSTOP where TEMPORARYGARMENTRENTSTOP_ID = ? for update";
	}

	/**
	 * Fills every field except the ID, which the caller has already set from column 1. The garment
	 * is a UniqueItem that holds only its ID.
	 */
	private static void read(ResultSet rs, TemporaryGarmentRentStop stop) throws SQLException {
		int index = 2;
		stop.setGarment(new UniqueItem(rs.getLong(index++)));
		stop.setStartDate(rs.getDate(index++));
		stop.setEndDate(rs.getDate(index++));
		stop.setSystemUserID(rs.getLong(index++));
		stop.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public List<TemporaryGarmentRentStop> loadAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<TemporaryGarmentRentStop> stops = new ArrayList<>();
		try {
			// With no stops the list comes back empty. If handle returns instead of throwing, the
			// stops read before the error are still returned.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where TGRS.UNIQUEITEM_ID = ? order by TGRS.STARTDATE");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				TemporaryGarmentRentStop stop = new TemporaryGarmentRentStop(rs.getLong(1));
				read(rs, stop);
				stops.add(stop);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return stops;
	}

	@Override
	public void load(TemporaryGarmentRentStop po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row is raised as NO_DATA_FOUND, so it goes through the same handler as
				// a driver error.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (SQLException e) {
			// The flag is false only for a missing row while isLogNoDataFoundException() is false.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || e.getErrorCode() != ExceptionHandlerServer.NO_DATA_FOUND);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Writes the current time, not the timestamp held by po, and returns the next free index:
	 * called with 2 it returns 7, called with 1 it returns 6.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, TemporaryGarmentRentStop po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setDate(index++, po.getStartDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, TemporaryGarmentRentStop po, long sysUserID) throws Exception {
		// The new ID is set on po before the insert, so the caller has the key after the call.
		long id = getTableNextID(Transaction.getConnection(), "TEMPORARYGARMENTRENTSTOP");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, TemporaryGarmentRentStop po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, parentID, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No updated row, for example when the stop was deleted in the meantime, is reported as
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		TemporaryGarmentRentStop stop = (TemporaryGarmentRentStop) po;
		return stop.getGarment() != null ? stop.getGarment().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		TemporaryGarmentRentStop stop = (TemporaryGarmentRentStop) po;
		return "TemporaryGarmentRentStop " + stop.getStartDate() + " - " + stop.getEndDate();
	}

	@Override
	public boolean isDateInStopPeriod(long garmentID, Date deliveryDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Both ends are inclusive and a null end date leaves the stop open. A stop from 1 to
			// 10 March covers a delivery on 10 March but not one on 11 March. If handle returns,
			// the result is false.
			stmt = Transaction.getConnection().prepareStatement("select count(*) from TEMPORARYGARMENTRENTSTOP where UNIQUEITEM_ID = ? and STARTDATE <= ?"
					+ " and (ENDDATE is null or ENDDATE >= ?)");
			stmt.setLong(1, garmentID);
			stmt.setDate(2, deliveryDate);
			stmt.setDate(3, deliveryDate);
			rs = stmt.executeQuery();
			return rs.next() && rs.getInt(1) > 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
