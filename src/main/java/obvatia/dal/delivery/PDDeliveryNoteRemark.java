/*
 * Persists DeliveryNoteRemark objects in DELIVERYNOTEREMARK and answers two date-period queries
 * over them. create and store share bind, whose returned index places the row ID after the eight
 * data parameters in the update, and loadInfo reads the same columns back by position. A customer
 * ID of zero or below is written as NULL and read back as -1, and the active flag is stored as 'Y'
 * or 'N'.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.DeliveryNoteRemark;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the remarks on delivery notes (DELIVERYNOTEREMARK); a remark without
 * a customer is one of the whole plant.
 */
@Repository
public final class PDDeliveryNoteRemark extends PersistenceDelegate<DeliveryNoteRemark> implements IPDDeliveryNoteRemark {

	public PDDeliveryNoteRemark() {
		// Nine columns and nine placeholders; this is the order bind writes from parameter 2.
		CREATE = "insert into DELIVERYNOTEREMARK (DELIVERYNOTEREMARK_ID, PLANT_ID, CUSTOMER_ID, REMARK, FROMDATE, TODATE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(9) + ")";
		STORE = "update DELIVERYNOTEREMARK set PLANT_ID = ?, CUSTOMER_ID = ?, REMARK = ?, FROMDATE = ?, TODATE = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where DELIVERYNOTEREMARK_ID = ?";
		LOAD = "select DELIVERYNOTEREMARK_ID, PLANT_ID, CUSTOMER_ID, REMARK, FROMDATE, TODATE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP from DELIVERYNOTEREMARK"
				+ " where DELIVERYNOTEREMARK_ID = ?";
		REMOVE = "delete from DELIVERYNOTEREMARK where DELIVERYNOTEREMARK_ID = ?";
		// Locks the row and reads who changed it last and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYNOTEREMARK where DELIVERYNOTEREMARK_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// remark, systemUser and timestamp have no mapping and throw like any unknown name.
		switch (property) {
		case "ID":
			return "DELIVERYNOTEREMARK_ID";
		case "plantID":
			return "PLANT_ID";
		case "customerID":
			return "CUSTOMER_ID";
		case "fromDate":
			return "FROMDATE";
		case "toDate":
			return "TODATE";
		case "active":
			return "ACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, DeliveryNoteRemark po, long sysUserID) throws Exception {
		// The ID is fetched and set on po first, because it is parameter 1 and the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "DELIVERYNOTEREMARK"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, DeliveryNoteRemark po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 8 and returns 9, the where-clause position of the ID. A row
		// count of zero becomes a NO_DATA_FOUND SQLException.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, DeliveryNoteRemark po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getPlantID());
		// Zero or below means a plant-wide remark and is stored as NULL, which the plant query
		// finds with CUSTOMER_ID is null.
		if (po.getCustomerID() > 0) {
			stmt.setLong(index++, po.getCustomerID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, po.getRemark());
		stmt.setDate(index++, po.getFromDate());
		stmt.setDate(index++, po.getToDate());
		// loadInfo treats anything but 'Y', NULL included, as inactive.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The current time is written, not po's timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DeliveryNoteRemark po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setPlantID(rs.getLong(2));
			long customerID = rs.getLong(3);
			// getLong returns 0 for NULL, so wasNull is checked right after it and NULL becomes
			// -1, the value bind turns back into NULL.
			po.setCustomerID(rs.wasNull() ? -1 : customerID);
			po.setRemark(rs.getString(4));
			po.setFromDate(rs.getDate(5));
			po.setToDate(rs.getDate(6));
			po.setActive("Y".equals(rs.getString(7)));
			po.setSystemUserID(rs.getLong(8));
			po.setTimestamp(rs.getTimestamp(9));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Whether another active remark of the customer has a period that overlaps the one given; an
	 * open end counts as no end.
	 */
	@Override
	public boolean existsOverlappingDeliveryNoteRemark(long customerID, Date fromDate, Date toDate, long deliveryNoteRemarkID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Another period overlaps when it ends on or after fromDate (or never ends) and, if
			// toDate is given, starts on or before it. With no toDate the period given is open, so
			// any later start overlaps. For example, an existing 1–31 March overlaps 15 March
			// onward but not 1–30 April, since 31 March is before 1 April. The remark's own ID is
			// excluded so that a stored remark is not compared with itself.
			stmt = Transaction.getConnection().prepareStatement("select 1 from DELIVERYNOTEREMARK where CUSTOMER_ID = ? and ACTIVE = 'Y'"
					+ " and DELIVERYNOTEREMARK_ID <> ? and (TODATE is null or TODATE >= ?)" + (toDate != null ? " and FROMDATE <= ?" : ""));
			stmt.setLong(1, customerID);
			stmt.setLong(2, deliveryNoteRemarkID);
			stmt.setDate(3, fromDate);
			// Parameter 4 exists only when the FROMDATE condition was appended above, so the two
			// checks of toDate must stay alike.
			if (toDate != null) {
				stmt.setDate(4, toDate);
			}
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// If handle returns, no overlap is reported.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The ID of the active remark of the whole plant whose period holds the delivery date, or -1.
	 */
	@Override
	public long getActiveDeliveryNoteRemarkForPlantAndDeliveryDate(long plantID, Date deliveryDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// CUSTOMER_ID is null keeps plant-wide remarks only. When several periods hold the
			// date, the latest FROMDATE comes first and is the one returned.
			stmt = Transaction.getConnection().prepareStatement("select DELIVERYNOTEREMARK_ID from DELIVERYNOTEREMARK where PLANT_ID = ? and CUSTOMER_ID is null"
					+ " and ACTIVE = 'Y' and FROMDATE <= ? and (TODATE is null or TODATE >= ?) order by FROMDATE desc");
			stmt.setLong(1, plantID);
			stmt.setDate(2, deliveryDate);
			stmt.setDate(3, deliveryDate);
			rs = stmt.executeQuery();
			// Returns -1 when nothing matches, and also if handle returns after an error.
			return rs.next() ? rs.getLong(1) : -1;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean existsPackingNoteLinkedToDeliveryNoteRemark(long noteRemarkID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsPackingNoteLinkedToDeliveryNoteRemark");
	}

	@Override
	public void inactivateAllOtherDeliveryNoteRemarks(long customerID, Date fromPeriod, long endPeriod) throws ServerArchipelException {
		throw new UnsupportedOperationException("inactivateAllOtherDeliveryNoteRemarks");
	}
}
