/*
 * Keeps one ROUTECONTROLEXTRAINFO row per route control, using the route control's own ID as the
 * key instead of a generated one. The row holds the packing and loading statuses, two reviewed
 * flags stored as Y or N, a tax status, an optional main route control and a token. Whole rows
 * pass through create, store and loadInfo, which share bind. The status, flag, tax, main route and
 * token update methods each change one column through set, which passes the table, key column and
 * column name to the inherited updateColumn. Reads of a single value load the full row into a new
 * RouteControlExtraInfo through the inherited loadInfo overload.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.RouteControlExtraInfo;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the extra information of the route controls (ROUTECONTROLEXTRAINFO),
 * keyed by ROUTECONTROL_ID. The statuses of the bulk packing and the truck loading are 1 not
 * started, 2 in progress, 3 completed and 4 completed short.
 */
@Repository
public class PDRouteControlExtraInfo extends PersistenceDelegate<RouteControlExtraInfo> implements IPDRouteControlExtraInfo {

	/**
	 * set passes this table and KEY to updateColumn; existsRouteControlExtraInfo counts on KEY as
	 * well.
	 */
	private static final String TABLE = "ROUTECONTROLEXTRAINFO";

	private static final String KEY = "ROUTECONTROL_ID";

	/**
	 * These are the only status codes the methods below write; completePacking chooses between 3
	 * and 4.
	 */
	private static final int STATUS_IN_PROGRESS = 2;

	private static final int STATUS_COMPLETED = 3;

	private static final int STATUS_COMPLETED_SHORT = 4;

	/**
	 * Positions in order: key at 1, the two statuses at 2 and 3, the reviewed flags at 4 and 5,
	 * tax at 6, main route control at 7, token at 8, user at 9, time at 10.
	 */
	private static final String COLUMNS = "ROUTECONTROL_ID, BULKPACKINGSTATUS, TRUCKLOADINGSTATUS, INVOICEADJUSTMENTREVIEWED, ACCOUNTSRECEIVABLEREVIEWED,"
			+ " TAXSTATUS, MAINROUTECONTROL_ID, TOKEN, SYSTEMUSER_ID, TIMESTAMP";

	public PDRouteControlExtraInfo() {
		CREATE = "insert into ROUTECONTROLEXTRAINFO (" + COLUMNS + ") values (" + getParams(10) + ")";
		LOAD = "select " + COLUMNS + " from ROUTECONTROLEXTRAINFO where ROUTECONTROL_ID = ?";
		// The key is bound last, at the index bind returns.
		STORE = "update ROUTECONTROLEXTRAINFO set BULKPACKINGSTATUS = ?, TRUCKLOADINGSTATUS = ?, INVOICEADJUSTMENTREVIEWED = ?,"
				+ " ACCOUNTSRECEIVABLEREVIEWED = ?, TAXSTATUS = ?, MAINROUTECONTROL_ID = ?, TOKEN = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where ROUTECONTROL_ID = ?";
		REMOVE = "delete from ROUTECONTROLEXTRAINFO where ROUTECONTROL_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTECONTROLEXTRAINFO where ROUTECONTROL_ID = ? for update";
	}

	/**
	 * Inserts the row of the route control whose ID the object has.
	 */
	@Override
	public long create(PreparedStatement stmt, RouteControlExtraInfo info, long sysUserID) throws Exception {
		// No ID is generated. The key is bound first, bind fills 2 to 10, and the object's own ID
		// is returned unchanged.
		stmt.setLong(1, info.getID());
		bind(stmt, 2, info, sysUserID);
		stmt.executeUpdate();
		return info.getID();
	}

	@Override
	public void store(PreparedStatement stmt, RouteControlExtraInfo info, long sysUserID) throws Exception {
		// bind fills 1 to 9 and returns 10, the key's position in the where clause. Zero rows
		// updated means the route control has no row.
		stmt.setLong(bind(stmt, 1, info, sysUserID), info.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, RouteControlExtraInfo info, long sysUserID) throws SQLException {
		stmt.setInt(index++, info.getBulkPackingStatus());
		stmt.setInt(index++, info.getTruckLoadingStatus());
		// The booleans are stored as Y or N text. loadInfo reads any other value, NULL included,
		// as false.
		stmt.setString(index++, info.isInvoiceAdjustmentReviewed() ? "Y" : "N");
		stmt.setString(index++, info.isAccountsReceivableReviewed() ? "Y" : "N");
		stmt.setInt(index++, info.getTaxStatus());
		// A missing main route control is written as SQL NULL, and loadInfo turns NULL back into
		// null through wasNull.
		if (info.getMainRouteControl() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, info.getMainRouteControl().getID());
		}
		stmt.setString(index++, info.getToken());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RouteControlExtraInfo info) throws Exception {
		stmt.setLong(1, info.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			info.setBulkPackingStatus(rs.getInt(2));
			info.setTruckLoadingStatus(rs.getInt(3));
			info.setInvoiceAdjustmentReviewed("Y".equals(rs.getString(4)));
			info.setAccountsReceivableReviewed("Y".equals(rs.getString(5)));
			info.setTaxStatus(rs.getInt(6));
			long mainID = rs.getLong(7);
			// getLong returns 0 for NULL, so wasNull is what separates an unset main route control
			// from an ID.
			info.setMainRouteControl(rs.wasNull() ? null : new RouteControl(mainID));
			info.setToken(rs.getString(8));
			info.setSystemUserID(rs.getLong(9));
			info.setTimestamp(rs.getTimestamp(10));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Writes value into one column of the route control's row. Column names reach this method only
	 * from this class's constants or from the two checked reviewed flag names.
	 */
	private void set(String column, long routeControlID, Object value) throws ServerArchipelException {
		updateColumn(TABLE, KEY, Long.valueOf(routeControlID), column, value, 0);
	}

	@Override
	public void updatePackingStatusInProgress(long routeControlID) throws ServerArchipelException {
		set("BULKPACKINGSTATUS", routeControlID, Integer.valueOf(STATUS_IN_PROGRESS));
	}

	/**
	 * Passing true writes completed (3) and false writes completed short (4).
	 */
	@Override
	public void completePacking(long routeControlID, boolean completePacking) throws ServerArchipelException {
		set("BULKPACKINGSTATUS", routeControlID, Integer.valueOf(completePacking ? STATUS_COMPLETED : STATUS_COMPLETED_SHORT));
	}

	@Override
	public int getRouteBulkPackingStatus(long routeControlID) throws ServerArchipelException {
		RouteControlExtraInfo info = new RouteControlExtraInfo(routeControlID);
		// Loads the whole row only to return its bulk packing status.
		loadInfo(info, false);
		return info.getBulkPackingStatus();
	}

	@Override
	public void updateTruckLoadingStatusInProgress(long routeControlID) throws ServerArchipelException {
		set("TRUCKLOADINGSTATUS", routeControlID, Integer.valueOf(STATUS_IN_PROGRESS));
	}

	@Override
	public boolean existsRouteControlExtraInfo(long routeControlID) throws ServerArchipelException {
		return exists(KEY, routeControlID);
	}

	/**
	 * Counts the rows where column equals the ID, and any count above zero gives true. Called with
	 * KEY it tells whether the route control has its own row; called with MAINROUTECONTROL_ID it
	 * tells whether other rows point to it.
	 */
	private boolean exists(String column, long routeControlID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition(column, 1, Long.valueOf(routeControlID), 9);
		return ((Number) selectOneColumnGeneric("select count(*) from ROUTECONTROLEXTRAINFO where 1 = 1", sc)).intValue() > 0;
	}

	@Override
	public void createWithTruckLoadingStatusInProgress(long routeControlID) throws ServerArchipelException {
		RouteControlExtraInfo info = new RouteControlExtraInfo(routeControlID);
		// Only the truck loading status is set. Every other column gets whatever a new
		// RouteControlExtraInfo holds, and create writes them all.
		info.setTruckLoadingStatus(STATUS_IN_PROGRESS);
		create(info);
	}

	@Override
	public void finishTruckLoading(long routeControlID) throws ServerArchipelException {
		set("TRUCKLOADINGSTATUS", routeControlID, Integer.valueOf(STATUS_COMPLETED));
	}

	/**
	 * Sets one of the reviewed flags (INVOICEADJUSTMENTREVIEWED, ACCOUNTSRECEIVABLEREVIEWED).
	 */
	@Override
	public void markRouteControlExtraInfoFieldReviewed(String columnName, long routeControlID, boolean reviewed) throws ServerArchipelException {
		// The check ignores case, and a null name fails both tests, so it throws
		// IllegalArgumentException. The name is then upper-cased, so invoiceAdjustmentReviewed
		// writes INVOICEADJUSTMENTREVIEWED.
		if (!"INVOICEADJUSTMENTREVIEWED".equalsIgnoreCase(columnName) && !"ACCOUNTSRECEIVABLEREVIEWED".equalsIgnoreCase(columnName)) {
			throw new IllegalArgumentException("Not a reviewed flag of the route control: " + columnName);
		}
		set(columnName.toUpperCase(), routeControlID, reviewed ? "Y" : "N");
	}

	@Override
	public void markInvoiceAdjustmentReviewed(long routeControlID, boolean reviewed) throws ServerArchipelException {
		markRouteControlExtraInfoFieldReviewed("INVOICEADJUSTMENTREVIEWED", routeControlID, reviewed);
	}

	@Override
	public void markAccountsReceivableReviewed(long routeControlID, boolean reviewed) throws ServerArchipelException {
		markRouteControlExtraInfoFieldReviewed("ACCOUNTSRECEIVABLEREVIEWED", routeControlID, reviewed);
	}

	@Override
	public void updateRouteControlExtraInfoTaxStatus(long routeControlID, int taxStatus) throws ServerArchipelException {
		set("TAXSTATUS", routeControlID, Integer.valueOf(taxStatus));
	}

	@Override
	public long getRouteControlID(long routeID, int currentDayOfWeek) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlID");
	}

	/**
	 * Stores the main route control on the virtual route's own row, which is the column
	 * isMainRoute searches.
	 */
	@Override
	public void updateMainRouteControl(long virtualRouteControlID, long mainRouteControlID) throws ServerArchipelException {
		set("MAINROUTECONTROL_ID", virtualRouteControlID, Long.valueOf(mainRouteControlID));
	}

	@Override
	public boolean isMainRoute(long routeControlID) throws ServerArchipelException {
		// True when at least one row names this route control as its main one. It does not test
		// whether this route control's own row has a main route control.
		return exists("MAINROUTECONTROL_ID", routeControlID);
	}

	@Override
	public RouteControl getMainRouteControl(long virtualRouteControlID) throws ServerArchipelException {
		RouteControlExtraInfo info = new RouteControlExtraInfo(virtualRouteControlID);
		loadInfo(info, false);
		// The returned route control holds only its ID, or is null when the column is NULL.
		return info.getMainRouteControl();
	}

	@Override
	public List<RouteControl> getNotFinishedVirtualRoutes(List<Long> mainRouteControlIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNotFinishedVirtualRoutes");
	}

	/**
	 * Replaces the stored token of the route control's row.
	 */
	@Override
	public void updateRouteControlWithToken(long routeControlID, String token) throws ServerArchipelException {
		set("TOKEN", routeControlID, token);
	}
}
