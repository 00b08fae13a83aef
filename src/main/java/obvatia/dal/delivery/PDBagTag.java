/*
 * Maps bag tags to BAGTAG rows, each with a code, an optional customer and stop, a status,
 * delivery and driving dates and a scan time. Rows are created, stored and loaded through bind and
 * read, which follow the COLUMNS order, and are looked up by code, counted per stop, moved between
 * stops or picked for printing by selection criteria. A missing customer or stop is NULL in the
 * table and -1 in memory.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.delivery.BagTag;
import obvatia.bl.delivery.DTOBagTag;
import obvatia.bl.scan.BagTagScanInfo;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the bag tags (BAGTAG).
 */
@Repository
public final class PDBagTag extends PersistenceDelegate<BagTag> implements IPDBagTag {

	/**
	 * Serves as the insert list and the select list, so the ID must stay first: create binds it at
	 * 1 and read starts at column 2.
	 */
	private static final String COLUMNS = "BAGTAG_ID, CODE, CUSTOMER_ID, STOP_ID, STATUS, DELIVERYDATE, DRIVINGDATE, SCANTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP";

	public PDBagTag() {
		// Ten placeholders, one per COLUMNS entry.
		CREATE = "insert into BAGTAG (" + COLUMNS + ") values (" + getParams(10) + ")";
		STORE = "update BAGTAG set CODE = ?, CUSTOMER_ID = ?, STOP_ID = ?, STATUS = ?, DELIVERYDATE = ?, DRIVINGDATE = ?, SCANTIMESTAMP = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where BAGTAG_ID = ?";
		LOAD = "select " + COLUMNS + " from BAGTAG where BAGTAG_ID = ?";
		REMOVE = "delete from BAGTAG where BAGTAG_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BAGTAG where BAGTAG_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "BAGTAG.BAGTAG_ID";
		case "code":
			return "BAGTAG.CODE";
		case "customerID":
			return "BAGTAG.CUSTOMER_ID";
		case "stopID":
			return "BAGTAG.STOP_ID";
		case "status":
			return "BAGTAG.STATUS";
		case "deliveryDate":
			return "BAGTAG.DELIVERYDATE";
		case "drivingDate":
			return "BAGTAG.DRIVINGDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, BagTag po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "BAGTAG"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, BagTag po, long sysUserID) throws Exception {
		// bind fills 1 to 9 and returns 10, the position of the ID in the where clause; no updated
		// row is raised as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the nine columns after the ID from index on and returns the next index; the timestamp
	 * is always the current time, while the scan time is taken from the tag.
	 */
	private static int bind(PreparedStatement stmt, int index, BagTag po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		setID(stmt, index++, po.getCustomerID());
		setID(stmt, index++, po.getStopID());
		stmt.setInt(index++, po.getStatus());
		stmt.setDate(index++, po.getDeliveryDate());
		stmt.setDate(index++, po.getDrivingDate());
		stmt.setTimestamp(index++, po.getScanTimestamp());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Example: a stop ID of 12 is bound as 12, while 0 or -1 becomes NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, java.sql.Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, BagTag po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static void read(ResultSet rs, BagTag po) throws SQLException {
		po.setCode(rs.getString(2));
		// getLong returns 0 for NULL, so wasNull tells a missing customer or stop from ID 0; NULL
		// becomes -1, which setID writes back as NULL.
		long id = rs.getLong(3);
		po.setCustomerID(rs.wasNull() ? -1 : id);
		id = rs.getLong(4);
		po.setStopID(rs.wasNull() ? -1 : id);
		po.setStatus(rs.getInt(5));
		po.setDeliveryDate(rs.getDate(6));
		po.setDrivingDate(rs.getDate(7));
		po.setScanTimestamp(rs.getTimestamp(8));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
	}

	/**
	 * The bag tag with the code, or null when there is none.
	 */
	@Override
	public BagTag getBagTag(String bagTagCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// If several rows share the code, the first row the query returns is used, in no set
			// order.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from BAGTAG where CODE = ?");
			stmt.setString(1, bagTagCode);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			BagTag bagTag = new BagTag(rs.getLong(1));
			read(rs, bagTag);
			return bagTag;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// null for an unknown code and also after a handled SQLException.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public BagTagScanInfo getBagTagScanInfo(String bagTagCode) throws ServerArchipelException {
		// An unknown code still yields scan info, holding a null bag tag.
		return new BagTagScanInfo(bagTagCode, getBagTag(bagTagCode));
	}

	/**
	 * Attaches the bag tags of the old stop to the new one and returns how many were moved.
	 */
	@Override
	public int moveBagTags(long oldStopID, long newStopID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Moves every tag of the old stop in one update, stamped with the session user and
			// current time; returns the row count, 0 when the stop had none.
			stmt = Transaction.getConnection().prepareStatement("update BAGTAG set STOP_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOP_ID = ?");
			stmt.setLong(1, newStopID);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, oldStopID);
			return stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void updateBagTagsForMoveStop(Stop oldStop, Stop newStop) throws ServerArchipelException {
		// The count of moved tags is dropped here.
		moveBagTags(oldStop.getID(), newStop.getID());
	}

	@Override
	public int getNumberOfBagsAttachedToStop(long stopID) throws ServerArchipelException {
		return count("select count(*) from BAGTAG where STOP_ID = ?", stopID, null);
	}

	@Override
	public int getNumberOfScannedBags(long stopID, Date scanDate) throws ServerArchipelException {
		// trunc drops the time of day from SCANTIMESTAMP, so a scan at any hour of scanDate
		// counts, while tags never scanned have NULL there and are left out.
		return count("select count(*) from BAGTAG where STOP_ID = ? and trunc(SCANTIMESTAMP) = ?", stopID, scanDate);
	}

	/**
	 * The date is bound as a second parameter only when it is not null, so the SQL must have one
	 * placeholder then and two otherwise. count(*) always gives one row, so the 0 fallback is
	 * reached only after a handled SQLException.
	 */
	private int count(String sql, long stopID, Date date) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, stopID);
			if (date != null) {
				stmt.setDate(2, date);
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The last bag tag (highest ID) that the criteria select, with the name of its customer.
	 */
	@Override
	public DTOBagTag getLastBagTagForPrint(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// The left outer join keeps tags with no customer, with a null name, and the
			// descending ID order puts the highest ID in the first row.
			stmt = Transaction.getConnection().prepareStatement("select BAGTAG.CODE, C.NAME, BAGTAG.DELIVERYDATE from BAGTAG"
					+ " left outer join CUSTOMER C on C.CUSTOMER_ID = BAGTAG.CUSTOMER_ID" + (where != null ? " where " + where : "")
					+ " order by BAGTAG.BAGTAG_ID desc");
			// The criteria values are bound only when they produced a where clause.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			return rs.next() ? new DTOBagTag(rs.getString(1), rs.getString(2), rs.getDate(3)) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void updateBagTagOnDeliveryNoteProcessing(PersistentObject bagTag) throws ServerArchipelException {
		// This method and each one below throws UnsupportedOperationException with its own name,
		// so a call to any of them fails at run time.
		throw new UnsupportedOperationException("updateBagTagOnDeliveryNoteProcessing");
	}

	@Override
	public ArrayList getAllForBagTagStatusControl(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForBagTagStatusControl");
	}

	@Override
	public void updateDrivingDate(long bagTagID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDrivingDate");
	}

	@Override
	public PersistentObject getBagTagDetail(long bagTagID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBagTagDetail");
	}

	@Override
	public void processScanBagTag(BagTagScanInfo bagTagScanInfo) throws ServerArchipelException {
		throw new UnsupportedOperationException("processScanBagTag");
	}

	@Override
	public void processReceiveScanBagTag(BagTagScanInfo bagTagScanInfo) throws ServerArchipelException {
		throw new UnsupportedOperationException("processReceiveScanBagTag");
	}

	@Override
	public ArrayList getCollectionForPrint(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForPrint");
	}

	@Override
	public void processScanConfirmBagTag(BagTagScanInfo bagTagScanInfo) throws ServerArchipelException {
		throw new UnsupportedOperationException("processScanConfirmBagTag");
	}

	@Override
	public void updateBagTagsDeliveryDate(PersistentObject activeObject) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateBagTagsDeliveryDate");
	}

	@Override
	public RouteControl getBagTagRouteControl(long bagTagID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBagTagRouteControl");
	}

	@Override
	public void updateSortedBagTag(long bagTagID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSortedBagTag");
	}
}
