/*
 * Reads and writes the opening hours of delivery points, each row holding a delivery point, a day
 * and a start and end time. Writes bind the fields in createOrStore for the statements passed to
 * PDPOChild. Reads share read and one select helper, which always sorts by delivery point and day.
 * createOrUpdateInfoForWS first looks up the row for a delivery point and day and then calls the
 * inherited store or create, so a day that already has a row gets that row updated rather than a
 * second one.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DeliveryPointOpeningHour;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the opening hours of the delivery points (table
 * DELIVERYPOINTOPENINGHOUR: one row per delivery point and day), children of the delivery point.
 */
@Repository
public final class PDDeliveryPointOpeningHour extends PDPOChild<DeliveryPointOpeningHour> implements IPDDeliveryPointOpeningHour {

	/**
	 * Seven columns with the ID first; the insert, LOAD, createOrStore and read rely on this
	 * order.
	 */
	private static final String COLUMNS = "DELIVERYPOINTOPENINGHOUR_ID, DELIVERYPOINT_ID, DAY_ID, STARTTIME, ENDTIME, SYSTEMUSER_ID, TIMESTAMP";

	public PDDeliveryPointOpeningHour() {
		super("insert into DELIVERYPOINTOPENINGHOUR (" + COLUMNS + ") values (" + getParams(7) + ")",
				"update DELIVERYPOINTOPENINGHOUR set DELIVERYPOINT_ID = ?, DAY_ID = ?, STARTTIME = ?, ENDTIME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where DELIVERYPOINTOPENINGHOUR_ID = ?",
				"delete from DELIVERYPOINTOPENINGHOUR where DELIVERYPOINTOPENINGHOUR_ID = ?");
		LOAD = "select " + COLUMNS + " from DELIVERYPOINTOPENINGHOUR where DELIVERYPOINTOPENINGHOUR_ID = ?";
		REMOVE_ALL = "delete from DELIVERYPOINTOPENINGHOUR where DELIVERYPOINT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYPOINTOPENINGHOUR where DELIVERYPOINTOPENINGHOUR_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Maps property names to unaliased columns; a day may be named "day" or "day.ID", and other
	 * names throw IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if ("ID".equals(property)) {
			return "DELIVERYPOINTOPENINGHOUR_ID";
		} else if ("deliveryPoint".equals(property) || "deliveryPoint.ID".equals(property)) {
			return "DELIVERYPOINT_ID";
		} else if ("day".equals(property) || "day.ID".equals(property)) {
			return "DAY_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * On create the parameters run 1 ID, 2 delivery point, 3 day, 4 start, 5 end, 6 user and 7
	 * timestamp; on store the ID is parameter 7 after the six others. po.getDay() must not be
	 * null, or the binding fails with a NullPointerException.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, DeliveryPointOpeningHour po, long sysUserID, boolean createOperation)
			throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "DELIVERYPOINTOPENINGHOUR");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getDay().getID());
		stmt.setTime(index++, po.getStartTime());
		stmt.setTime(index++, po.getEndTime());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matched no row is reported as NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, DeliveryPointOpeningHour po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, DeliveryPointOpeningHour po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		DeliveryPointOpeningHour hour = (DeliveryPointOpeningHour) po;
		return hour.getDeliveryPoint() != null ? hour.getDeliveryPoint().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private static DeliveryPointOpeningHour read(ResultSet rs) throws SQLException {
		int index = 1;
		DeliveryPointOpeningHour hour = new DeliveryPointOpeningHour(rs.getLong(index++));
		hour.setDeliveryPoint(new DeliveryPoint(rs.getLong(index++)));
		hour.setDay(new Day(rs.getLong(index++)));
		hour.setStartTime(rs.getTime(index++));
		hour.setEndTime(rs.getTime(index++));
		hour.setSystemUserID(rs.getLong(index++));
		hour.setTimestamp(rs.getTimestamp(index++));
		return hour;
	}

	/**
	 * Appends the criteria from sc with " and ", so sql must already end in a where clause. It
	 * binds either parentID as parameter 1 or the criteria variables, never both, which fits the
	 * two callers: loadAll passes only parentID and getCollection only sc.
	 */
	private ArrayList<DeliveryPointOpeningHour> select(String sql, SelectionCriteria sc, Long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DeliveryPointOpeningHour> list = new ArrayList<>();
		try {
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by DELIVERYPOINT_ID, DAY_ID");
			if (parentID != null) {
				stmt.setLong(1, parentID);
			} else if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<DeliveryPointOpeningHour> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return select("select " + COLUMNS + " from DELIVERYPOINTOPENINGHOUR where 0=0", sc, null);
	}

	@Override
	public ArrayList<DeliveryPointOpeningHour> loadAll(long parentID) throws ServerArchipelException {
		return select("select " + COLUMNS + " from DELIVERYPOINTOPENINGHOUR where DELIVERYPOINT_ID = ?", null, parentID);
	}

	@Override
	public void load(DeliveryPointOpeningHour po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// read builds a new object, whose fields are copied onto po so the caller's instance
			// is filled.
			DeliveryPointOpeningHour loaded = read(rs);
			po.setDeliveryPoint(loaded.getDeliveryPoint());
			po.setDay(loaded.getDay());
			po.setStartTime(loaded.getStartTime());
			po.setEndTime(loaded.getEndTime());
			po.setSystemUserID(loaded.getSystemUserID());
			po.setTimestamp(loaded.getTimestamp());
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Sets the opening hours of the delivery point on the day of scheme to timeFrom - timeTo: the
	 * row of that delivery point and day is updated, or created when there is none.
	 */
	@Override
	public void createOrUpdateInfoForWS(DeliveryPointOpeningHour scheme, Time timeFrom, Time timeTo) throws ServerArchipelException {
		// The times are set on scheme before the lookup, so the update and the insert both write
		// them.
		scheme.setStartTime(timeFrom);
		scheme.setEndTime(timeTo);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		long existingID = 0;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select DELIVERYPOINTOPENINGHOUR_ID from DELIVERYPOINTOPENINGHOUR where DELIVERYPOINT_ID = ? and DAY_ID = ?");
			// Scheme must carry a delivery point and a day, since both IDs form the lookup key.
			stmt.setLong(1, scheme.getDeliveryPoint().getID());
			stmt.setLong(2, scheme.getDay().getID());
			rs = stmt.executeQuery();
			// If several rows exist for that delivery point and day, only the first one found is
			// updated.
			if (rs.next()) {
				existingID = rs.getLong(1);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// An ID of 0 means no row was found. The lookup statement is already closed here, and the
		// inherited store or create does the write.
		if (existingID > 0) {
			scheme.setID(existingID);
			store(scheme);
		} else {
			create(scheme);
		}
	}
}
