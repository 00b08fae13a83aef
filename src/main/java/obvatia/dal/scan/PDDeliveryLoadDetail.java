/*
 * Maps delivery load detail objects to rows of DELIVERYLOADDETAIL and back through JDBC. The
 * constructor fills the inherited SQL statements. create and store fill their prepared statements
 * through bind, whose parameter order must follow the column order of CREATE and STORE. loadInfo
 * and the finders rebuild objects through read, which relies on the column order of SELECT. An
 * absent reference ID travels as NULL in the table and comes back as -1 in the object, and the
 * finders share one select helper running on the connection from Transaction.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.DeliveryLoadDetail;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the delivery loads (table DELIVERYLOADDETAIL).
 */
@Repository
public class PDDeliveryLoadDetail extends PersistenceDelegate<DeliveryLoadDetail> implements IPDDeliveryLoadDetail {

	/**
	 * Column order here fixes the positions read uses: 1 is the row ID and 2 to 9 follow the
	 * object's fields, so adding a column means changing read and every query built on this
	 * string.
	 */
	private static final String SELECT = "select DELIVERYLOADDETAIL_ID, DELIVERYLOAD_ID, UNIQUEITEM_ID, WEARER_ID, SORTPOSITION_ID, QUANTITY, QUANTITYDELIVERED, SYSTEMUSER_ID, TIMESTAMP"
			+ " from DELIVERYLOADDETAIL";

	/**
	 * CREATE takes the ID first and STORE takes it last, which is why create binds the fields from
	 * index 2 while store binds the ID at the index bind returns.
	 */
	public PDDeliveryLoadDetail() {
		CREATE = "insert into DELIVERYLOADDETAIL (DELIVERYLOADDETAIL_ID, DELIVERYLOAD_ID, UNIQUEITEM_ID, WEARER_ID, SORTPOSITION_ID, QUANTITY, QUANTITYDELIVERED, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		STORE = "update DELIVERYLOADDETAIL set DELIVERYLOAD_ID = ?, UNIQUEITEM_ID = ?, WEARER_ID = ?, SORTPOSITION_ID = ?, QUANTITY = ?, QUANTITYDELIVERED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DELIVERYLOADDETAIL_ID = ?";
		REMOVE = "delete from DELIVERYLOADDETAIL where DELIVERYLOADDETAIL_ID = ?";
		LOAD = SELECT + " where DELIVERYLOADDETAIL_ID = ?";
		// Locks the row for the rest of the transaction and reads the user and time columns that
		// bind rewrites on every insert and update.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYLOADDETAIL where DELIVERYLOADDETAIL_ID = ? for update";
	}

	/**
	 * Draws a new ID from getTableNextID on the transaction's connection and sets it on the object
	 * before binding, so the caller gets it both as the return value and on po; the update count
	 * is not checked here.
	 */
	@Override
	public long create(PreparedStatement stmt, DeliveryLoadDetail po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "DELIVERYLOADDETAIL"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, DeliveryLoadDetail po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 8 and returns 9, the position of the ID in the where clause
		// of STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update count of 0 means no row has this ID; it is reported as an SQLException
		// carrying NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the eight non-key columns in table order from index onward and returns the next free
	 * index; SYSTEMUSER_ID is the given user and TIMESTAMP is this JVM's current time, so both
	 * change on every create and store.
	 */
	private static int bind(PreparedStatement stmt, int index, DeliveryLoadDetail po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getDeliveryLoadID());
		setID(stmt, index++, po.getUniqueItemID());
		setID(stmt, index++, po.getWearerID());
		setID(stmt, index++, po.getSortPositionID());
		stmt.setInt(index++, po.getQuantity());
		stmt.setInt(index++, po.getQuantityDelivered());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// Example: a wearer ID of 0 or -1 is bound as NULL, and getID reads that NULL back as -1,
		// so an ID of 0 does not survive a round trip.
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * getLong alone reports 0 for a NULL column, so wasNull is checked to turn NULL into -1
	 * instead.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DeliveryLoadDetail po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// A missing row becomes an SQLException with NO_DATA_FOUND, the same signal store
			// uses; only the first row is read.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Fills every field except the ID from columns 2 to 9; the ID is already on po in loadInfo and
	 * is passed to the constructor in select.
	 */
	private static DeliveryLoadDetail read(ResultSet rs, DeliveryLoadDetail po) throws SQLException {
		po.setDeliveryLoadID(getID(rs, 2));
		po.setUniqueItemID(getID(rs, 3));
		po.setWearerID(getID(rs, 4));
		po.setSortPositionID(getID(rs, 5));
		po.setQuantity(rs.getInt(6));
		po.setQuantityDelivered(rs.getInt(7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<DeliveryLoadDetail> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		// values are bound from position 1 and the conditions of sc follow them, so with two
		// values the criteria start at index 3.
		ArrayList<DeliveryLoadDetail> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new DeliveryLoadDetail(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Failures while preparing, binding or reading all go to
			// ExceptionHandlerServer.handle, and finally closes the result set and statement
			// either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<DeliveryLoadDetail> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// When getSQLWhere gives null, no where clause is added and sc is not passed on, so none
		// of its conditions are bound.
		String where = getSQLWhere(sc);
		return select(SELECT + (where != null ? " where " + where : "") + " order by DELIVERYLOADDETAIL_ID", where != null ? sc : null);
	}

	@Override
	public List<DeliveryLoadDetail> getDeliveryLoadDetails(long id) throws ServerArchipelException {
		return select(SELECT + " where DELIVERYLOAD_ID = ? order by DELIVERYLOADDETAIL_ID", null, id);
	}

	@Override
	public DeliveryLoadDetail getDeliveryLoadDetailByDeliveryLoadAndUniqueItem(long deliveryLoadId, long uniqueItemId) throws ServerArchipelException {
		// This query has no order by, so if several rows match, which one is returned depends on
		// the database.
		return first(select(SELECT + " where DELIVERYLOAD_ID = ? and UNIQUEITEM_ID = ?", null, deliveryLoadId, uniqueItemId));
	}

	@Override
	public DeliveryLoadDetail getDeliveryLoadDetailForWearerInventory(long deliveryLoadId, long wearerId) throws ServerArchipelException {
		// Ordering by ID makes the row with the lowest ID the one returned when the wearer has
		// several.
		return first(select(SELECT + " where DELIVERYLOAD_ID = ? and WEARER_ID = ? order by DELIVERYLOADDETAIL_ID", null, deliveryLoadId, wearerId));
	}

	/**
	 * Gives null for an empty list instead of throwing.
	 */
	private static <P> P first(List<P> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public boolean acceptUniqueItemForOutscan(long deliveryLoadId, long itemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("acceptUniqueItemForOutscan");
	}

	@Override
	public List<DeliveryLoadDetail> getDeliveryLots(String itemCode, long customerId, String siteCode, String lotCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryLots");
	}

	@Override
	public DeliveryLoadDetail getDeliveryLoadDetailForConfirmSortPosition(long deliveryLoadDetailId, long sortPositionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryLoadDetailForConfirmSortPosition");
	}

	@Override
	public long getRouteIDForDeliveryLoadDetail(long deliveryLoadDetailId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteIDForDeliveryLoadDetail");
	}
}
