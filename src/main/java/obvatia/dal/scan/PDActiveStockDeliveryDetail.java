/*
 * Maps the lines of an active stock delivery to ACTIVESTOCKDELIVERYDETAIL, each line holding an
 * item code, a quantity and an emergency flag under its parent delivery. As a PDPOChild it
 * receives its create, store and remove SQL through the constructor. Its create and store take the
 * parent's ID and write it both into the row and onto the object. Lines are read back per delivery
 * in line ID order, optionally only the emergency ones, or by selection criteria. QUANTITY is the
 * column that PDActiveStockDelivery.updateQuantityRequested sums.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.ActiveStockDeliveryDetail;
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
 * The persistence delegate of the lines of the active stock deliveries (table
 * ACTIVESTOCKDELIVERYDETAIL).
 */
@Repository
public class PDActiveStockDeliveryDetail extends PDPOChild<ActiveStockDeliveryDetail> implements IPDActiveStockDeliveryDetail {

	/**
	 * read relies on these column positions: the ID first, then the parent, code, quantity, flag,
	 * user and time.
	 */
	private static final String SELECT = "select ACTIVESTOCKDELIVERYDETAIL_ID, ACTIVESTOCKDELIVERY_ID, UNIQUEITEMCODE, QUANTITY, EMERGENCY, SYSTEMUSER_ID, TIMESTAMP"
			+ " from ACTIVESTOCKDELIVERYDETAIL";

	public PDActiveStockDeliveryDetail() {
		super("insert into ACTIVESTOCKDELIVERYDETAIL (ACTIVESTOCKDELIVERYDETAIL_ID, ACTIVESTOCKDELIVERY_ID, UNIQUEITEMCODE, QUANTITY, EMERGENCY, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")",
				"update ACTIVESTOCKDELIVERYDETAIL set ACTIVESTOCKDELIVERY_ID = ?, UNIQUEITEMCODE = ?, QUANTITY = ?, EMERGENCY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ACTIVESTOCKDELIVERYDETAIL_ID = ?",
				"delete from ACTIVESTOCKDELIVERYDETAIL where ACTIVESTOCKDELIVERYDETAIL_ID = ?");
		// Deletes every line of one delivery, keyed by the parent ID rather than the line's own
		// ID.
		REMOVE_ALL = "delete from ACTIVESTOCKDELIVERYDETAIL where ACTIVESTOCKDELIVERY_ID = ?";
		LOAD = SELECT + " where ACTIVESTOCKDELIVERYDETAIL_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ACTIVESTOCKDELIVERYDETAIL where ACTIVESTOCKDELIVERYDETAIL_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ActiveStockDeliveryDetail po, long sysUserID) throws Exception {
		// The parent ID given by the caller replaces whatever po held, so object and row agree.
		po.setActiveStockDeliveryID(parentID);
		po.setID(getTableNextID(Transaction.getConnection(), "ACTIVESTOCKDELIVERYDETAIL"));
		stmt.setLong(1, po.getID());
		// bind starts at index 2 with the parent ID from the argument, since the new line ID takes
		// index 1.
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ActiveStockDeliveryDetail po, long sysUserID) throws Exception {
		// Same as in create, so a line passed with another parent is rewritten under the new
		// parent ID.
		po.setActiveStockDeliveryID(parentID);
		// bind fills indexes 1 to 6 and returns 7, the ID placeholder in the update's where
		// clause; no updated row is raised as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, long parentID, ActiveStockDeliveryDetail po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setString(index++, po.getUniqueItemCode());
		stmt.setInt(index++, po.getQuantity());
		// Stored as 'Y' or 'N', which is the value the emergency-only query filters on.
		stmt.setString(index++, po.isEmergency() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void load(ActiveStockDeliveryDetail po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The whole load runs here with its own statement, and every failure goes to
			// ExceptionHandlerServer.handle, a missing row included once it has been raised as
			// NO_DATA_FOUND.
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private static ActiveStockDeliveryDetail read(ResultSet rs, ActiveStockDeliveryDetail po) throws SQLException {
		po.setActiveStockDeliveryID(rs.getLong(2));
		po.setUniqueItemCode(rs.getString(3));
		po.setQuantity(rs.getInt(4));
		po.setEmergency("Y".equals(rs.getString(5)));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<ActiveStockDeliveryDetail> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<ActiveStockDeliveryDetail> result = new ArrayList<>();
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
				result.add(read(rs, new ActiveStockDeliveryDetail(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<ActiveStockDeliveryDetail> loadAll(long parentID) throws ServerArchipelException {
		return select(SELECT + " where ACTIVESTOCKDELIVERY_ID = ? order by ACTIVESTOCKDELIVERYDETAIL_ID", null, parentID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The cast assumes only delivery lines reach this delegate; any other PersistentObject
		// type throws ClassCastException.
		return ((ActiveStockDeliveryDetail) po).getActiveStockDeliveryID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ActiveStockDeliveryDetail " + po.getID();
	}

	@Override
	public ArrayList<ActiveStockDeliveryDetail> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		return select(SELECT + (where != null ? " where " + where : "") + " order by ACTIVESTOCKDELIVERYDETAIL_ID", where != null ? sc : null);
	}

	@Override
	public ArrayList<ActiveStockDeliveryDetail> loadAll(long activeStockDeliveryId, boolean emergencyOnly) throws ServerArchipelException {
		// Without the filter this is the one-argument loadAll.
		if (!emergencyOnly) {
			return loadAll(activeStockDeliveryId);
		}
		return select(SELECT + " where ACTIVESTOCKDELIVERY_ID = ? and EMERGENCY = ? order by ACTIVESTOCKDELIVERYDETAIL_ID", null, activeStockDeliveryId, "Y");
	}

	@Override
	public int getNoOfEmergencyDetails(long activeStockDeliveryId) throws ServerArchipelException {
		// Counts by loading the matching lines and taking the list size, so every emergency line
		// is read in full just to be counted.
		return loadAll(activeStockDeliveryId, true).size();
	}

	@Override
	public void removeActiveStockDetail(String uniqueItemCode, long activeStockDeliveryId) throws ServerArchipelException {
		// Values and column names are paired by position, so both lists must keep the same order;
		// List.of rejects a null uniqueItemCode with a NullPointerException before anything is
		// removed.
		removeRecords("ACTIVESTOCKDELIVERYDETAIL", new ArrayList<>(List.of(activeStockDeliveryId, uniqueItemCode)),
				new ArrayList<>(List.of("ACTIVESTOCKDELIVERY_ID", "UNIQUEITEMCODE")));
	}
}
