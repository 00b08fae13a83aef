/*
 * Persists route controls, the per-date instances of routes, in ROUTECONTROL, and runs the
 * lookups, locks and status updates other code needs on them. create, store and the scheduled fill
 * process all write rows through one bind routine, and every reading path builds objects through
 * read from the shared SELECT. Column order in SELECT, CREATE, STORE, bind and read must therefore
 * stay aligned. Three private helpers, select, selectLong and update, prepare a statement on the
 * transaction's connection, bind varargs parameters in order, and pass SQL errors to
 * ExceptionHandlerServer. Controls are found by route and driving date, locked with for update,
 * and their packing status is derived from counts of their packing notes.
 */
package obvatia.dal.billing;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.garment.VStockRoomPerRoute;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.billing.DTOInvoiceHeaderDetails;
import obvatia.dto.billing.DTORouteControlPackingStatus;
import obvatia.dto.bpa.response.BPARouteControlDTO;
import obvatia.dto.customer.DTORouteDeliveryDateInfo;
import obvatia.dto.delivery.DTORouteInfoForAssignToRoute;
import obvatia.dto.pa.PARouteControlDTO;
import obvatia.dto.tla.TLARouteInfoDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the route controls (ROUTECONTROL): a route on one driving date. The
 * settlement status of a route control is 0 (not settled), 1 (settlement requested), 2 (being
 * settled) or 3 (settled). The packing status follows its packing notes: 0 none, 1 new, 2 printed,
 * 3 partly put up, 4 all put up.
 */
@Repository
public final class PDRouteControl extends PersistenceDelegate<RouteControl> implements IPDRouteControl {

	/**
	 * Settlement status value of a settled route control, used in the query of
	 * existRoutesAlreadySettled.
	 */
	private static final int SETTLEMENT_SETTLED = 3;

	/** The number of days from today for which the scheduled process fills the route controls. */
	private static final int FILL_DAYS = 7;

	/**
	 * Column 1 is the ID, which callers read themselves; read consumes columns 2 to 11 in this
	 * order.
	 */
	private static final String SELECT = "select RC.ROUTECONTROL_ID, RC.ROUTE_ID, RC.PLANT_ID, RC.DRIVINGDATE, RC.ORIGINALDRIVINGDATE,"
			+ " RC.PACKINGSTATUS, RC.INVOICESGENSTATUS, RC.SETTLEMENTSTATUS, RC.ROUTELISTPRINTED, RC.SYSTEMUSER_ID, RC.TIMESTAMP from ROUTECONTROL RC";

	public PDRouteControl() {
		// Eleven placeholders: the ID at 1, then bind fills 2 to 11.
		CREATE = "insert into ROUTECONTROL (ROUTECONTROL_ID, ROUTE_ID, PLANT_ID, DRIVINGDATE, ORIGINALDRIVINGDATE, PACKINGSTATUS, INVOICESGENSTATUS,"
				+ " SETTLEMENTSTATUS, ROUTELISTPRINTED, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")";
		// The ID placeholder is the eleventh, after the ten data columns.
		STORE = "update ROUTECONTROL set ROUTE_ID = ?, PLANT_ID = ?, DRIVINGDATE = ?, ORIGINALDRIVINGDATE = ?, PACKINGSTATUS = ?,"
				+ " INVOICESGENSTATUS = ?, SETTLEMENTSTATUS = ?, ROUTELISTPRINTED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ROUTECONTROL_ID = ?";
		LOAD = SELECT + " where RC.ROUTECONTROL_ID = ?";
		REMOVE = "delete from ROUTECONTROL where ROUTECONTROL_ID = ?";
		// Selects only the user and timestamp of the row and locks it until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTECONTROL where ROUTECONTROL_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Keys match exactly, so the packing status key is "packingstatus" in lower case.
		// INVOICESGENSTATUS and ROUTELISTPRINTED have no key, so asking for them throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "RC.ROUTECONTROL_ID";
		case "route":
		case "route.ID":
			return "RC.ROUTE_ID";
		case "plant":
		case "plant.ID":
			return "RC.PLANT_ID";
		case "drivingDate":
			return "RC.DRIVINGDATE";
		case "originalDrivingDate":
			return "RC.ORIGINALDRIVINGDATE";
		case "packingstatus":
			return "RC.PACKINGSTATUS";
		case "settlementStatus":
			return "RC.SETTLEMENTSTATUS";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, RouteControl po, long sysUserID) throws Exception {
		// The ID is assigned before binding, so the object carries it when the insert runs.
		po.setID(getTableNextID(Transaction.getConnection(), "ROUTECONTROL"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, RouteControl po, long sysUserID) throws Exception {
		// bind fills positions 1 to 10 and returns 11 for the ID; no matching row raises
		// NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The route is required, as its ID is read unchecked; a null plant becomes SQL NULL of type
	 * NUMERIC.
	 */
	private static int bind(PreparedStatement stmt, int index, RouteControl po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getRoute().getID());
		if (po.getPlant() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getPlant().getID());
		}
		stmt.setDate(index++, po.getDrivingDate());
		// A missing original driving date falls back to the driving date, so for a driving date D
		// with no original date, both columns store D.
		stmt.setDate(index++, po.getOriginalDrivingDate() != null ? po.getOriginalDrivingDate() : po.getDrivingDate());
		stmt.setInt(index++, po.getPackingstatus());
		stmt.setInt(index++, po.getInvoicesGenStatus());
		stmt.setInt(index++, po.getSettlementStatus());
		// The flag is stored as "Y" or "N"; read maps anything other than "Y", including NULL,
		// back to false.
		stmt.setString(index++, po.isRouteListPrinted() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The update timestamp is always now, regardless of the timestamp the object carries.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Starts at column 2 because column 1 is the ID, which callers read first or already hold. The
	 * object is returned so select can add it in one expression.
	 */
	private static RouteControl read(ResultSet rs, RouteControl po) throws SQLException {
		int index = 2;
		po.setRoute(new Route(rs.getLong(index++)));
		long plantID = rs.getLong(index++);
		// getLong yields 0 for NULL, so wasNull decides between no plant and a plant.
		po.setPlant(rs.wasNull() ? null : new Plant(plantID));
		po.setDrivingDate(rs.getDate(index++));
		po.setOriginalDrivingDate(rs.getDate(index++));
		po.setPackingstatus(rs.getInt(index++));
		po.setInvoicesGenStatus(rs.getInt(index++));
		po.setSettlementStatus(rs.getInt(index++));
		po.setRouteListPrinted("Y".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RouteControl po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			// The object must carry its ID; a missing row raises NO_DATA_FOUND, and the finally
			// block closes the result set even then.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Binds params with setObject at positions 1 onward, so their count and order must match the
	 * placeholders. Each row becomes a new RouteControl with its ID from column 1. On an SQL
	 * error, the rows read so far are returned after the handler returns.
	 */
	private List<RouteControl> select(String sql, Object... params) throws ServerArchipelException {
		List<RouteControl> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new RouteControl(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Returns column 1 of the first row, or defaultValue when there is no row or the value is
	 * NULL. For example, a route without a plant gives -1 for the plant lookup in
	 * getRouteControlForRouteAndDate.
	 */
	private long selectLong(String sql, long defaultValue, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			if (rs.next()) {
				long value = rs.getLong(1);
				return rs.wasNull() ? defaultValue : value;
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return defaultValue;
	}

	/**
	 * Binds params first and then each ID, so the SQL must list its value placeholders before the
	 * ID placeholders. Returns the updated row count, or 0 after a handled SQL error. ids may be
	 * null when every value is in params.
	 */
	private int update(String sql, List<Long> ids, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			int index = 1;
			for (Object param : params) {
				stmt.setObject(index++, param);
			}
			if (ids != null) {
				for (Long id : ids) {
					stmt.setLong(index++, id);
				}
			}
			return stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
		return 0;
	}

	/**
	 * False when invoices of another business unit are on the route control already.
	 */
	@Override
	public boolean canInvoiceForBU(long routeControlId, long businessUnitId) throws ServerArchipelException {
		// Counts the invoice headers on the control that belong to any other business unit. With
		// invoices only from unit 5, asking for 5 counts 0 and gives true, while asking for 7
		// counts them and gives false. A control with no invoices gives true for any unit.
		return selectLong("select count(*) from INVOICEHEADER IH where IH.ROUTECONTROL_ID = ? and IH.INVOICEBUSINESSUNIT_ID <> ?", 0,
				routeControlId, businessUnitId) == 0;
	}

	/**
	 * The route control of the route on the driving date; with forceCreate one is created (in the
	 * plant of the route) when there is none, otherwise null is returned then.
	 */
	@Override
	public RouteControl getRouteControlForRouteAndDate(long routeId, Date drivingDate, boolean forceCreate) throws ServerArchipelException {
		// Only the first match is used; the query has no order by.
		List<RouteControl> found = select(SELECT + " where RC.ROUTE_ID = ? and RC.DRIVINGDATE = ?", routeId, drivingDate);
		if (!found.isEmpty()) {
			return found.get(0);
		}
		if (!forceCreate) {
			return null;
		}
		RouteControl routeControl = new RouteControl();
		routeControl.setRoute(new Route(routeId));
		// -1 is the default when the route is missing or has no plant, and any value not above 0
		// leaves the plant null.
		long plantID = selectLong("select R.PLANT_ID from ROUTE R where R.ROUTE_ID = ?", -1, routeId);
		routeControl.setPlant(plantID > 0 ? new Plant(plantID) : null);
		routeControl.setDrivingDate(drivingDate);
		// A new control starts with its original driving date equal to its driving date.
		routeControl.setOriginalDrivingDate(drivingDate);
		// The new control is stored through the inherited create before the same instance is
		// returned.
		create(routeControl);
		return routeControl;
	}

	/**
	 * Gives the route control the ID and the data of the route control that its route has on its
	 * driving date already; leaves it as it is when there is none.
	 */
	@Override
	public void checkRouteControlAlreadyCreatedAndLoadInfo(RouteControl rc) throws ServerArchipelException {
		// Without a route or a driving date there is nothing to match on, so rc is left unchanged.
		if (rc.getRoute() == null || rc.getDrivingDate() == null) {
			return;
		}
		List<RouteControl> found = select(SELECT + " where RC.ROUTE_ID = ? and RC.DRIVINGDATE = ?", rc.getRoute().getID(), rc.getDrivingDate());
		if (!found.isEmpty()) {
			// The ID is set first because loadInfo loads by ID. The reload overwrites every other
			// field of rc with the stored row.
			rc.setID(found.get(0).getID());
			loadInfo(rc);
		}
	}

	@Override
	public boolean existRoutesAlreadySettled(List<Long> routeControlIds) throws ServerArchipelException {
		// A null or empty list means there is nothing to check, and returning early also avoids
		// building an empty in-condition.
		if (routeControlIds == null || routeControlIds.isEmpty()) {
			return false;
		}
		// The ID condition is built from the list itself and selectLong gets no parameters; any
		// settled control among the IDs makes the count positive.
		return selectLong("select count(*) from ROUTECONTROL RC where RC.SETTLEMENTSTATUS = " + SETTLEMENT_SETTLED + " and "
				+ prepareConditionsForSqlInSplitted("RC.ROUTECONTROL_ID", routeControlIds, routeControlIds.size()), 0) > 0;
	}

	@Override
	public void updateSettlementStatus(List<Long> rcIds, int settlementStatus) throws ServerArchipelException {
		// Returns without running a statement for a null or empty list.
		if (rcIds == null || rcIds.isEmpty()) {
			return;
		}
		// This call of prepareConditionsForSqlInSplitted gets only the count of IDs, and update
		// binds the IDs after the three values. For IDs 4 and 9, the binding order is status,
		// user, now, 4, 9.
		update("update ROUTECONTROL set SETTLEMENTSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where "
				+ prepareConditionsForSqlInSplitted("ROUTECONTROL_ID", rcIds.size()), rcIds, settlementStatus, getSysUserID(),
				new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * Locks the records of the route controls until the end of the transaction.
	 */
	@Override
	public void lockRouteControls(List<Long> rcIds) throws ServerArchipelException {
		// Returns without locking anything for a null or empty list.
		if (rcIds == null || rcIds.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select ROUTECONTROL_ID from ROUTECONTROL where " + prepareConditionsForSqlInSplitted("ROUTECONTROL_ID", rcIds.size()) + " for update");
			int index = 1;
			for (Long id : rcIds) {
				stmt.setLong(index++, id);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The values are discarded; the rows are fetched only so the query runs through
				// all of them.
				rs.getLong(1);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The route controls of the current plant driven in the previous week (Monday to Sunday) that
	 * are not settled and have no settlement requested.
	 */
	@Override
	public List<RouteControl> getAllPreviousWeekRCsForAutomaticSettlementForCurrentPlant() throws ServerArchipelException {
		Date today = ABSDateUtils.getTruncSysdate();
		// The start is today minus (day of week + 6) days, and the end is six days after the
		// start. So if getABSDayOfWeek returns 2 for today, the range runs from 8 days ago to 2
		// days ago, both ends included by between.
		Date monday = ABSDateUtils.getDatePlusDays(today, -ABSDateUtils.getABSDayOfWeek(today) - 6);
		// SETTLEMENTSTATUS = 0 leaves out controls whose settlement is requested, in progress or
		// done. The plant comes from the session, and results are ordered by date, then route.
		return select(SELECT + " where RC.PLANT_ID = ? and RC.DRIVINGDATE between ? and ? and RC.SETTLEMENTSTATUS = 0 order by RC.DRIVINGDATE, RC.ROUTE_ID",
				getSession().getCurrentPlantID(), monday, ABSDateUtils.getDatePlusDays(monday, 6));
	}

	/**
	 * The first route control from today on that has a stop of the customer; -1 when there is none.
	 */
	@Override
	public long getNextRouteControlForCustomer(long customerId) throws ServerArchipelException {
		// selectLong keeps only the first row, so the ordering picks the earliest driving date
		// from today on, with the lower ID winning on ties.
		return selectLong("select RC.ROUTECONTROL_ID from ROUTECONTROL RC join STOP S on S.ROUTECONTROL_ID = RC.ROUTECONTROL_ID"
				+ " where S.CUSTOMER_LINK_ID = ? and RC.DRIVINGDATE >= ? order by RC.DRIVINGDATE, RC.ROUTECONTROL_ID", -1, customerId,
				ABSDateUtils.getTruncSysdate());
	}

	@Override
	public long getRouteIDForRouteControl(long routeControlId) throws ServerArchipelException {
		// -1 when no control has that ID.
		return selectLong("select RC.ROUTE_ID from ROUTECONTROL RC where RC.ROUTECONTROL_ID = ?", -1, routeControlId);
	}

	/**
	 * Marks whether the container usage report of the route control has been emailed.
	 */
	@Override
	public void updateEmailCNTUsageRpt(long routeControlId, boolean emailed) throws ServerArchipelException {
		// ids is null because both the flag and the ID are in params, in placeholder order;
		// SYSTEMUSER_ID and TIMESTAMP are not touched.
		update("update ROUTECONTROL set EMAILEDCNTUSAGERPT = ? where ROUTECONTROL_ID = ?", null, emailed ? "Y" : "N", routeControlId);
	}

	/**
	 * Sets the packing status of the route control from its packing notes (leaving out cancelled,
	 * postponed and pre-packing notes) and stores it.
	 */
	@Override
	public DTORouteControlPackingStatus updateRouteControlPackingStatus(RouteControl rc) throws ServerArchipelException {
		// Kept so the returned DTO can report the old and the new packing status.
		int previous = rc.getPackingstatus();
		// The status IDs of new, printed and completed packing notes are looked up per locale in
		// the application cache. Notes in any other status are not counted at all.
		long statusNew = appServerCache.getStatusID("PN", "10", getSession().getLocale());
		long statusPrinted = appServerCache.getStatusID("PN", "20", getSession().getLocale());
		long statusCompleted = appServerCache.getStatusID("PN", "30", getSession().getLocale());
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Counts all notes in the three statuses, then how many of them are printed and how
			// many completed; NVL keeps the sums at 0 when nothing matches.
			stmt = Transaction.getConnection().prepareStatement("select count(*), NVL(sum(case when PN.STATUS_ID = ? then 1 else 0 end), 0),"
					+ " NVL(sum(case when PN.STATUS_ID = ? then 1 else 0 end), 0) from PACKINGNOTE PN where PN.ROUTECONTROL_ID = ?"
					+ " and PN.STATUS_ID in (?, ?, ?)");
			int index = 1;
			// Parameter order follows the SQL: the two case statuses, then the route control, then
			// the three statuses of the in-list.
			stmt.setLong(index++, statusPrinted);
			stmt.setLong(index++, statusCompleted);
			stmt.setLong(index++, rc.getID());
			stmt.setLong(index++, statusNew);
			stmt.setLong(index++, statusPrinted);
			stmt.setLong(index++, statusCompleted);
			rs = stmt.executeQuery();
			// An aggregate without group by always returns one row, so the result of next is not
			// checked.
			rs.next();
			int notes = rs.getInt(1);
			int printed = rs.getInt(2);
			int completed = rs.getInt(3);
			// With 5 counted notes, 5 completed gives 4 and 2 completed gives 3. With none
			// completed, 5 printed gives 2 and 3 printed gives 1, and no counted notes at all
			// gives 0. A completed note is not counted as printed, so status 2 needs every note
			// printed and none completed.
			rc.setPackingstatus(notes == 0 ? 0 : completed == notes ? 4 : completed > 0 ? 3 : printed == notes ? 2 : 1);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Written with a direct update, so the row's SYSTEMUSER_ID and TIMESTAMP keep their
		// values; the update runs even when the counts failed and rc kept its earlier status.
		update("update ROUTECONTROL set PACKINGSTATUS = ? where ROUTECONTROL_ID = ?", null, rc.getPackingstatus(), rc.getID());
		return new DTORouteControlPackingStatus(rc.getID(), previous, rc.getPackingstatus());
	}

	/**
	 * Creates the route controls that are missing for the routes of the plant of the process on
	 * the driving days from today on, a week ahead.
	 *
	 * @return 0 when the route controls are filled
	 */
	@Override
	public int processFillRouteStatusControl(PlantProcess plantProcess) throws SQLException {
		// Runs on the transaction's connection and writes the user of the plant process. SQL
		// errors propagate to the caller instead of going to the handler.
		Connection con = Transaction.getConnection();
		PreparedStatement select = null;
		PreparedStatement insert = null;
		ResultSet rs = null;
		try {
			// Finds the routes of the plant whose driving day matches the day of week and that
			// have no control on that date yet, so running the process again adds only the
			// controls still missing.
			select = con.prepareStatement("select R.ROUTE_ID from ROUTE R where R.PLANT_ID = ? and R.DRIVINGDAY_ID = ?"
					+ " and not exists (select 1 from ROUTECONTROL RC where RC.ROUTE_ID = R.ROUTE_ID and RC.DRIVINGDATE = ?)");
			// The insert reuses CREATE, so bind's column order applies to it.
			insert = con.prepareStatement(CREATE);
			long plantID = plantProcess.getPlant().getID();
			Date day = ABSDateUtils.getTruncSysdate();
			// Covers today and the following FILL_DAYS - 1 days, seven dates in all; each pass
			// advances day by one.
			for (int i = 0; i < FILL_DAYS; i++, day = ABSDateUtils.getDatePlusDays(day, 1)) {
				select.setLong(1, plantID);
				// The route's driving day is compared with getABSDayOfWeek of the date, so a route
				// is filled only on dates of its own weekday.
				select.setInt(2, ABSDateUtils.getABSDayOfWeek(day));
				select.setDate(3, day);
				rs = select.executeQuery();
				List<Long> routeIDs = new ArrayList<>();
				while (rs.next()) {
					routeIDs.add(rs.getLong(1));
				}
				// All IDs are read and the result set is closed before inserting. Setting rs to
				// null keeps finally from closing it again, and lets rs be reused for the next
				// day.
				DbUtils.close(rs);
				rs = null;
				for (long routeID : routeIDs) {
					RouteControl routeControl = new RouteControl();
					routeControl.setRoute(new Route(routeID));
					routeControl.setPlant(plantProcess.getPlant());
					routeControl.setDrivingDate(day);
					routeControl.setOriginalDrivingDate(day);
					// Each control gets its ID from the table's next ID. The status fields keep
					// whatever values a new RouteControl holds.
					routeControl.setID(getTableNextID(con, "ROUTECONTROL"));
					insert.setLong(1, routeControl.getID());
					// The process's system user is written instead of the session user.
					bind(insert, 2, routeControl, plantProcess.getSystemUserID());
					insert.executeUpdate();
				}
			}
			// 0 is returned whenever the loop completes; failures surface as exceptions instead.
			return 0;
		} finally {
			DbUtils.close(rs, select);
			DbUtils.close(insert);
		}
	}

	@Override
	public RouteControl getRouteControlForRouteAndDate(long routeId,Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlForRouteAndDate");
	}

	@Override
	public RouteControl getRouteControlForRouteAndDate(long routeId, Date drivingDate, boolean forceCreate, boolean updateLastDrivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlForRouteAndDate");
	}

	@Override
	public void lockRouteControl(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("lockRouteControl");
	}

	@Override
	public boolean hasRouteControlPackingNotes(long routeControlId, long plantId, boolean invoicedPN, boolean cancelledPN, long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasRouteControlPackingNotes");
	}

	@Override
	public void updateRouteControlAfterCancelInvoice(RouteControl routeControl) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteControlAfterCancelInvoice");
	}

	@Override
	public void updateStatusOfRouteControlAfterProcessingNote(PackingNote packingNote) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStatusOfRouteControlAfterProcessingNote");
	}

	@Override
	public void updateRouteControlPackingStatus(long routeControlId, int packingStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteControlPackingStatus");
	}

	@Override
	public ArrayList getOutstandingRecords(long clientId, long plantId, long regionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOutstandingRecords");
	}

	@Override
	public ArrayList getOutstandingNotInvoicedRecords(long clientId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOutstandingNotInvoicedRecords");
	}

	@Override
	public List<RouteControl> getAvailableRouteControl(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableRouteControl");
	}

	@Override
	public boolean isRouteControlNotImportedFromPocketPC(long rcId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isRouteControlNotImportedFromPocketPC");
	}

	@Override
	public List<RouteControl> getRouteControlforPDA(long routeID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlforPDA");
	}

	@Override
	public void updateMarkTransfer( long routeControlID, int status, boolean markedForTransfer, boolean transferredFromPDA) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateMarkTransfer");
	}

	@Override
	public ArrayList getNotCompletePackingRouteControls( long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNotCompletePackingRouteControls");
	}

	@Override
	public RouteControl getRCForOptimizingStatus(long routeControlID, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRCForOptimizingStatus");
	}

	@Override
	public void updateExportDate(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateExportDate");
	}

	@Override
	public ArrayList getCollectionFromVStockRoomPerRoute(ArrayList routeControlList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionFromVStockRoomPerRoute");
	}

	@Override
	public void updateRouteControlSortingStatus(ArrayList sortingList, int sortingStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteControlSortingStatus");
	}

	@Override
	public RouteControl getRouteForMoveInvoice(long routeId, Date packingNoteReference, long innerBUId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteForMoveInvoice");
	}

	@Override
	public long getBusinessUnitIDForRouteControl(long roueControlID, long plantID,Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnitIDForRouteControl");
	}

	@Override
	public ArrayList getCollectionForSettleWebCatalogRoutes(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForSettleWebCatalogRoutes");
	}

	@Override
	public ArrayList<RouteControl> getAllRouteControlsForSpecialOrders(SelectionCriteria selectionCriteria, long plantID, long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRouteControlsForSpecialOrders");
	}

	@Override
	public VStockRoomPerRoute getRouteFromVStockRoomPerRoute(long routeId, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteFromVStockRoomPerRoute");
	}

	@Override
	public VStockRoomPerRoute getRouteFromVStockRoomPerRouteControl(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteFromVStockRoomPerRouteControl");
	}

	@Override
	public List<RouteControl> getImportedRouteControls(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getImportedRouteControls");
	}

	@Override
	public RouteControl loadRouteControlMinInfo(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadRouteControlMinInfo");
	}

	@Override
	public RouteControl getImportedRouteControlInfo(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getImportedRouteControlInfo");
	}

	@Override
	public RouteControl getRouteControlForOutscanSortBatch( Date drivingDate, long routeId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlForOutscanSortBatch");
	}

	@Override
	public double getMileagePrevDay(String stockRoom, Date drivingDate1) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMileagePrevDay");
	}

	@Override
	public void updatePackingStatusForRouteControlAfterMovedIN_OUT_CANCEL_Stop(RouteControl routeControl, boolean decrease) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePackingStatusForRouteControlAfterMovedIN_OUT_CANCEL_Stop");
	}

	@Override
	public Date getLastVisitedOnDate(long inventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastVisitedOnDate");
	}

	@Override
	public ArrayList<RouteControl> getAllRouteControlsForSpecialOrders(SelectionCriteria selectionCriteria, long plantId, long businessUnitId, boolean isSpecialOrder, boolean isInvoiced) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRouteControlsForSpecialOrders");
	}

	@Override
	public void updatePackingStatusAfterPNProcessing(ArrayList<Long> rcIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePackingStatusAfterPNProcessing");
	}

	@Override
	public void updatePackingStatusAfterPNProcessing(ArrayList<Long> rcIds, long workstationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePackingStatusAfterPNProcessing");
	}

	@Override
	public ArrayList<RouteControl> getRouteControlForBagTransferStatusControl(SelectionCriteria selectionCriteria,int excludeStatus, int bagTransferStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlForBagTransferStatusControl");
	}

	@Override
	public ArrayList<RouteControl> getRouteControlsForRouteRangeAndDate(long startRouteID, long endRouteID, Date packingNoteReference) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlsForRouteRangeAndDate");
	}

	@Override
	public void completeRouteForOutscanBulk(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("completeRouteForOutscanBulk");
	}

	@Override
	public void updateAllRouteControlsForOutscanBulk(ArrayList routeControlList, boolean showPrompts) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAllRouteControlsForOutscanBulk");
	}

	@Override
	public void updateNotConnectedNotes(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNotConnectedNotes");
	}

	@Override
	public ArrayList<RouteControl> getRoutesForCheckInScreen(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRoutesForCheckInScreen");
	}

	@Override
	public ArrayList getCollectionForRouteDistrictManagerCombo(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForRouteDistrictManagerCombo");
	}

	@Override
	public ArrayList<Customer> getAllCustomerForRC(List<RouteControl> routeControlList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomerForRC");
	}

	@Override
	public ArrayList<Customer> getAllCustomerForRC(List<RouteControl> routeControlList, boolean onlyActiveCustomers) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomerForRC");
	}

	@Override
	public void updateRouteControlWorkstationLock(long rcId, boolean copyLock) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteControlWorkstationLock");
	}

	@Override
	public void assignManualInvoicesToRouteControl(RouteControl rc, RouteStop rs) throws ServerArchipelException {
		throw new UnsupportedOperationException("assignManualInvoicesToRouteControl");
	}

	@Override
	public void updateRouteControlPocketPcStatus(String rcIds, int pdaStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteControlPocketPcStatus");
	}

	@Override
	public void updateRouteControlEmailCNTUsageRpt(long routeControlId, int status) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteControlEmailCNTUsageRpt");
	}

	@Override
	public boolean calculateDnNotLinked(ArrayList<RouteControl> routeControlList) throws ServerArchipelException {
		throw new UnsupportedOperationException("calculateDnNotLinked");
	}

	@Override
	public void updatePackingStatusAfterPNReduce(ArrayList<Long> rcIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePackingStatusAfterPNReduce");
	}

	@Override
	public boolean existsPickUpContainersForThisDateAndCustomer(Date drivingDate1, long clientId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsPickUpContainersForThisDateAndCustomer");
	}

	@Override
	public List<Customer> getAllCustomerForNonMovedOutOrCancelledStopsForRouteControl(RouteControl rc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomerForNonMovedOutOrCancelledStopsForRouteControl");
	}

	@Override
	public ArrayList<RouteControl> getCollectionForSampleInvoices(long routeId, long businessUnitId, long plantId, long regionId, Date packingNoteRef) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForSampleInvoices");
	}

	@Override
	public int getRouteControlExportedToPDAStatus(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlExportedToPDAStatus");
	}

	@Override
	public Date getRouteControlDateFromMovedStop(long routeStopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlDateFromMovedStop");
	}

	@Override
	public boolean isRouteControlSettled(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isRouteControlSettled");
	}

	@Override
	public List<PARouteControlDTO> getRouteControlListForPA(long routeId,long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlListForPA");
	}

	@Override
	public DTORouteDeliveryDateInfo getRouteInfoForRouteControl(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteInfoForRouteControl");
	}

	@Override
	public void updateRouteControlReturnStatus(long routeControlId, int status) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteControlReturnStatus");
	}

	@Override
	public List<RouteControl> getRouteControlWithPAStatusImported(Date drivingDate1, long stockRoomID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlWithPAStatusImported");
	}

	@Override
	public List<BPARouteControlDTO> getRouteControlsForBPA(long routeId,long plantId, long bulkPackDepartmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlsForBPA");
	}

	@Override
	public boolean isRouteControlSettledOrInProgress(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isRouteControlSettledOrInProgress");
	}

	@Override
	public long getRouteIDForRouteControlBulkPackingID(long routeControlBulkPackingID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteIDForRouteControlBulkPackingID");
	}

	@Override
	public TLARouteInfoDTO getRouteBasicInfoForTLA(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteBasicInfoForTLA");
	}

	@Override
	public List<DTORouteInfoForAssignToRoute> getRoutesForAssignToRoute(long routeId,long plantID ,Date packingNoteRefDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRoutesForAssignToRoute");
	}

	@Override
	public long getRouteControlForPreviousWeek(long routeControlId, boolean international, boolean oneOffOrdering) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlForPreviousWeek");
	}

	@Override
	public Date getDrivingDate(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDrivingDate");
	}

	@Override
	public void createRouteControlInternalBU(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("createRouteControlInternalBU");
	}

	@Override
	public RouteControl getNextRouteControlByCode(String routeControl, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextRouteControlByCode");
	}

	@Override
	public List<RouteControl> getAllRouteControlsForCreditInvoiceAutomatic(long routeId, long customerId, Date drivingDateFrom, boolean hrNotchecked) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRouteControlsForCreditInvoiceAutomatic");
	}

	@Override
	public Long getNextAvailableDateToBeCreditedWithHouseRouteUnchecked(long routeId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextAvailableDateToBeCreditedWithHouseRouteUnchecked");
	}

	@Override
	public Long getNextAvailableDateToBeCreditedWithHouseRouteChecked(long routeId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextAvailableDateToBeCreditedWithHouseRouteChecked");
	}

	@Override
	public void updateSettlementStatusNotStartedUsingTheBatchID(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSettlementStatusNotStartedUsingTheBatchID");
	}

	@Override
	public ArrayList<RouteControl> getAllRouteControlsForCreditInvoiceAutomaticHouseRouteNotChecked(long routeId, long customerId, Date drivingDateFrom) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRouteControlsForCreditInvoiceAutomaticHouseRouteNotChecked");
	}

	@Override
	public List<RouteControl> getAllRCsForAutomaticSettlementForCurrentPlant() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRCsForAutomaticSettlementForCurrentPlant");
	}

	@Override
	public boolean hasCustomerAnUnsettledGeneratedInvoiceOnARouteOnRA(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasCustomerAnUnsettledGeneratedInvoiceOnARouteOnRA");
	}

	@Override
	public void updateStatusOfRouteControlAfterProcessingNote(PackingNote packingNote, boolean increment) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStatusOfRouteControlAfterProcessingNote");
	}

	@Override
	public void loadSalesNoteCustomerList(RouteControl rc, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadSalesNoteCustomerList");
	}

	@Override
	public List<BPARouteControlDTO> getRouteControlsForStepPacking(long routeId, long plantId, int mode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlsForStepPacking");
	}

	@Override
	public RouteControl getRouteControlInfoForMarkReadyForTransfer(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlInfoForMarkReadyForTransfer");
	}

	@Override
	public void calculateDnNotLinkedForOneRoute(RouteControl rc) throws ServerArchipelException {
		throw new UnsupportedOperationException("calculateDnNotLinkedForOneRoute");
	}

	@Override
	public List<Long> getVirtualRouteControlsIDsList(long mainRouteControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getVirtualRouteControlsIDsList");
	}

	@Override
	public Map<RouteControl,Integer> getNumberZeroStopsForCombinedRoute(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberZeroStopsForCombinedRoute");
	}

	@Override
	public RouteControl getMainRouteControlForRouteList(long mainRouteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMainRouteControlForRouteList");
	}

	@Override
	public Map<Long, Integer> getNumberZeroStopsRoute(List<Long> routeIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberZeroStopsRoute");
	}

	@Override
	public Set<Long> getRouteControlsForVirtualOrMainRoute(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlsForVirtualOrMainRoute");
	}

	@Override
	public boolean isVirtualRoute(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isVirtualRoute");
	}

	@Override
	public List<RouteControl> getSettledRouteControlsForAutoGeneration() throws ServerArchipelException {
		throw new UnsupportedOperationException("getSettledRouteControlsForAutoGeneration");
	}

	@Override
	public RouteControl getRouteControlMinimalInfoForVertexTax(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlMinimalInfoForVertexTax");
	}

	@Override
	public List<DTOInvoiceHeaderDetails> getInvoicesWithRouteControlStatus(List<Long> ids) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoicesWithRouteControlStatus");
	}

	@Override
	public RouteControl getRouteControlMinInfoForOneOffOrdering(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlMinInfoForOneOffOrdering");
	}

	@Override
	public List<BPARouteControlDTO> getRouteControlsForBPAPackByStop(long routeId, long plantID, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlsForBPAPackByStop");
	}

	@Override
	public Employee getDriverEmployeeFromRouteControl(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDriverEmployeeFromRouteControl");
	}

	/**
	 * Records now as the time the bulk put-up documents of the route control were generated.
	 */
	@Override
	public void updateBulkPutUpGeneratedTs(RouteControl rc) throws ServerArchipelException {
		// Only the generated timestamp column changes; the row's SYSTEMUSER_ID and TIMESTAMP are
		// left as they were.
		update("update ROUTECONTROL set BULKPUTUPGENERATEDTS = ? where ROUTECONTROL_ID = ?", null, new Timestamp(System.currentTimeMillis()), rc.getID());
	}

	@Override
	public Timestamp getBulkPutUpTimestampOneWeekEarlier(RouteControl rc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBulkPutUpTimestampOneWeekEarlier");
	}

	@Override
	public List<RouteControl> getRouteControls(List<Long> rcIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControls");
	}

	@Override
	public RouteControl getRouteControlForNextWeek(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlForNextWeek");
	}

	@Override
	public boolean existsDifferentRouteControlForRouteAndDrivingDate(long routeControlId, long routeId, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDifferentRouteControlForRouteAndDrivingDate");
	}

	@Override
	public List<RouteControl> getRouteControlsWithAttachedInvoiceForCustomer(long customerId, List<Long> invoiceIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlsWithAttachedInvoiceForCustomer");
	}

	@Override
	public boolean existsCustomerAndDeliveryPointForRouteControl(long routeControlId, long customerId, long deliveryPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCustomerAndDeliveryPointForRouteControl");
	}

	@Override
	public int updateSettlementStatusWithTimeout(long routeControlId, int toStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSettlementStatusWithTimeout");
	}

	@Override
	public int getUpdatedSettlementStatus(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUpdatedSettlementStatus");
	}

	@Override
	public ArrayList<RouteControl> getRouteControlForDeliveryDateAndCustomers(Date packingNoteReference, List<Long> customerIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlForDeliveryDateAndCustomers");
	}

	@Override
	public List<Long> getCustomersBusinessUnitIDsFromRoute(long routeId,java.util.Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomersBusinessUnitIDsFromRoute");
	}
}
