/*
 * Reads and writes PNLINEPERDELSCHEMENONSEE rows, each identified by a packing note line ID
 * together with a delivery scheme ID, as children of a packing note line through PDPOChild. The
 * constructor hands the insert, update and delete statements to the parent class and sets LOAD for
 * single-row reads. loadAll returns rows only while the CREATEPNLINEPERDELSCHEME setting is on.
 * createOrStore binds the two-part key first on insert and last on update.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.PnLinePerDelSchemeNonSee;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPnLinePerDelSchemeNonSee extends PDPOChild<PnLinePerDelSchemeNonSee> implements IPDPnLinePerDelSchemeNonSee {

	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	/**
	 * Filters only on the packing note line, so it returns the rows for every delivery scheme of
	 * that line.
	 */
	private static final String LOAD_ALL =
		"select packingnoteline_id, deliveryscheme_id, startdate, tobedeliveredqty, " +
		"deliveredqty, systemuser_id, timestamp " +
		"  from PNLINEPERDELSCHEMENONSEE " +
		"where packingnoteline_id = ? ";

	/**
	 * The insert lists the two key columns first, while update and delete put them in the where
	 * clause, and createOrStore depends on exactly this order.
	 */
	public PDPnLinePerDelSchemeNonSee() {
		super(
			"insert into PNLINEPERDELSCHEMENONSEE (packingnoteline_id, deliveryscheme_id, startdate, tobedeliveredqty, " +
			"deliveredqty, systemuser_id, timestamp) values (?, ?, ?, ?, ?, ?, ?)",
			"update PNLINEPERDELSCHEMENONSEE set startdate = ?, tobedeliveredqty = ?, deliveredqty = ?, " + " \tsystemuser_id = ?, timestamp = ? " +
			"  where packingnoteline_id = ? and deliveryscheme_id = ?",
			"delete from PNLINEPERDELSCHEMENONSEE where packingnoteline_id = ? and deliveryscheme_id = ?");

		LOAD =
			"select packingnoteline_id, deliveryscheme_id, startdate, tobedeliveredqty, " +
			"deliveredqty, systemuser_id, timestamp " +
			"from PNLINEPERDELSCHEMENONSEE where packingnoteline_id = ? and deliveryscheme_id = ? ";

	}

	/**
	 * Loads all rows of the given packing note line; returns null when the
	 * CREATEPNLINEPERDELSCHEME setting is off.
	 */
	@Override
	public ArrayList loadAll(long parentID) throws ServerArchipelException {
		// Check system settings if this object should be created
		boolean createPnlLinePerDelScheme = false;
		try {
			// If reading the setting fails, the error is only logged and the flag stays false, so
			// the method returns null. Callers must tell null (setting off or unreadable) apart
			// from an empty list (no rows).
			createPnlLinePerDelScheme = systemSettingsAndModulesMgr.getBooleanSettingValue("CREATEPNLINEPERDELSCHEME");
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "can not create CREATEPNLLINEPERDELSCHEME");
		}
		if (!createPnlLinePerDelScheme) return null;

		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList pnLines = new ArrayList();
		try {
			stmtLoadAll = con.prepareStatement(LOAD_ALL);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			while (rs.next()) {
				// Each row becomes a new object whose packing note line and delivery scheme hold
				// only their IDs.
				PnLinePerDelSchemeNonSee obj = new PnLinePerDelSchemeNonSee();
				obj.setPackingNoteLine(new PackingNoteLine(rs.getLong(1)));
				obj.setDeliveryScheme(new DeliveryScheme(rs.getLong(2)));
				obj.setStartDate(rs.getDate(3));
				obj.setToBeDeliveredQty(rs.getInt(4));
				obj.setDeliveredQty(rs.getInt(5));
				obj.setSystemUserID(rs.getLong(6));
				obj.setTimestamp(rs.getTimestamp(7));
				pnLines.add(obj);
			}

			return pnLines;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns, the rows read before the error are returned.
			return pnLines;
		} finally {
			// A failure while closing is also passed to the handler.
			try {
				if (stmtLoadAll != null) stmtLoadAll.close();
				DbUtils.close(rs);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	/**
	 * Loads the object.
	 */
	@Override
	public void load(PnLinePerDelSchemeNonSee po) throws ServerArchipelException {

		// The key comes from the object, which must already hold its packing note line and
		// delivery scheme, and only columns 3 to 7 are copied back. A missing row raises
		// NO_DATA_FOUND, which goes to the handler.
		PnLinePerDelSchemeNonSee obj = po;

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement(LOAD);
			stmt.setLong(1, obj.getPackingNoteLine().getID());
			stmt.setLong(2, obj.getDeliveryScheme().getID());
			rs = stmt.executeQuery();
			if (!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			obj.setStartDate(rs.getDate(3));
			obj.setToBeDeliveredQty(rs.getInt(4));
			obj.setDeliveredQty(rs.getInt(5));
			obj.setSystemUserID(rs.getLong(6));
			obj.setTimestamp(rs.getTimestamp(7));
		} catch (SQLException sqle) {
			ExceptionHandlerServer.handle(sqle);
		} finally {
			DbUtils.close(rs, stmt);
		}

	}

	/**
	 * On create, parentID and the delivery scheme ID go to parameters 1 and 2 and the five data
	 * fields to 3 to 7. On store, the data fields go to 1 to 5 and the key to 6 and 7, taken from
	 * the object's packing note line rather than from parentID. Returns 0 in both cases, since the
	 * key is supplied rather than generated.
	 */
	public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation)
			throws SQLException {
		long id = 0;
		int index = 1;
		PnLinePerDelSchemeNonSee obj = (PnLinePerDelSchemeNonSee) po;

		if (createOperation) {
			stmt.setLong(index++, parentID);
			stmt.setLong(index++, obj.getDeliveryScheme().getID());
		}
		stmt.setDate(index++, obj.getStartDate());
		stmt.setLong(index++, obj.getToBeDeliveredQty());
		stmt.setInt(index++, obj.getDeliveredQty());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, obj.getPackingNoteLine().getID());
			stmt.setLong(index++, obj.getDeliveryScheme().getID());
		}

		int rows = stmt.executeUpdate();
		if (!createOperation) {
			if (rows == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, PnLinePerDelSchemeNonSee po, long sysUserID)
			throws SQLException {

		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, PnLinePerDelSchemeNonSee po, long sysUserID)
			throws SQLException {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * The parent is the packing note line, read from the object itself.
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		PnLinePerDelSchemeNonSee obj = (PnLinePerDelSchemeNonSee) po;
		return obj.getPackingNoteLine().getID();
	}

}
