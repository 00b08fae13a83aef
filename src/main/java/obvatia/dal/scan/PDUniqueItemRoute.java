/*
 * Reads and writes the route record of a unique item in UNIQUEITEMROUTE, keyed by the item's ID,
 * and picks the route and day on which a customer's items go out. create and store share bind,
 * which writes the five route columns and stamps the user and the current time; loadInfo reads
 * them back and turns NULL references into null or -1. determineDeliveryDateRouteSoil reads the
 * driving days of the routes with active stops for the customer at the plant once. It then tries
 * the days from the start date forward, for up to seven days, until one of those routes drives.
 */
package obvatia.dal.scan;

import obvatia.bl.delivery.Route;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemRoute;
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
import java.time.LocalDate;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the routes of the unique items (table UNIQUEITEMROUTE, one record per
 * item, keyed by the item's ID).
 */
@Repository
public class PDUniqueItemRoute extends PersistenceDelegate<UniqueItemRoute> implements IPDUniqueItemRoute {

	/**
	 * Eight columns with the item's ID first; the update sets the other seven and puts the ID
	 * last, at placeholder 8.
	 */
	public PDUniqueItemRoute() {
		CREATE = "insert into UNIQUEITEMROUTE (UNIQUEITEM_ID, SOILROUTE_ID, SOILDATE, ROUTESTOP_ID, PLANNEDOUTROUTE_ID, PLANNEDOUTDATE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(8) + ")";
		STORE = "update UNIQUEITEMROUTE set SOILROUTE_ID = ?, SOILDATE = ?, ROUTESTOP_ID = ?, PLANNEDOUTROUTE_ID = ?, PLANNEDOUTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where UNIQUEITEM_ID = ?";
		REMOVE = "delete from UNIQUEITEMROUTE where UNIQUEITEM_ID = ?";
		LOAD = "select UNIQUEITEM_ID, SOILROUTE_ID, SOILDATE, ROUTESTOP_ID, PLANNEDOUTROUTE_ID, PLANNEDOUTDATE, SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMROUTE"
				+ " where UNIQUEITEM_ID = ?";
		// Locks the record for the transaction and reads the user and time that bind stamps on
		// every write.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMROUTE where UNIQUEITEM_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueItemRoute po, long sysUserID) throws Exception {
		// The ID is the item's own and is not drawn here, so po must carry it before create.
		stmt.setLong(1, po.getID());
		// bind fills 2 to 8.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueItemRoute po, long sysUserID) throws Exception {
		// bind fills 1 to 7 and returns 8, the placeholder of the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means the record is gone; that is raised as an SQLException with
		// NO_DATA_FOUND as vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the seven non-key columns in the order of the SQL texts and returns the next free
	 * index; an absent route passes -1, which setID writes as NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, UniqueItemRoute po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getSoilRoute() != null ? po.getSoilRoute().getID() : -1);
		stmt.setDate(index++, po.getSoilDate());
		// The route stop is held as a plain ID, so an ID of 0 or less already means none.
		setID(stmt, index++, po.getRouteStopID());
		setID(stmt, index++, po.getPlannedOutRoute() != null ? po.getPlannedOutRoute().getID() : -1);
		stmt.setDate(index++, po.getPlannedOutDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the route refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueItemRoute po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID; wasNull after each getLong turns a NULL reference into null, or
			// into -1 for the route stop, the values bind writes back as NULL.
			long id = rs.getLong(2);
			po.setSoilRoute(rs.wasNull() ? null : new Route(id));
			po.setSoilDate(rs.getDate(3));
			id = rs.getLong(4);
			po.setRouteStopID(rs.wasNull() ? -1 : id);
			id = rs.getLong(5);
			po.setPlannedOutRoute(rs.wasNull() ? null : new Route(id));
			po.setPlannedOutDate(rs.getDate(6));
			po.setSystemUserID(rs.getLong(7));
			po.setTimestamp(rs.getTimestamp(8));
		}
	}

	/**
	 * The first day from fromDate on, within a week, that a route of the plant drives with an active
	 * stop at the customer as a whole or at the delivery point, as planned out route and date; the
	 * planned out date stays null when no route visits the customer.
	 */
	@Override
	public UniqueItemRoute determineDeliveryDateRouteSoil(long plantID, long customerID, long deliveryPointID, long plantDepartmentID, int placementSite,
			Date fromDate, long wearerID, long distributionPointID, String comment) throws ServerArchipelException {
		// The code fills only the planned out route and date; the soil fields are left unset.
		UniqueItemRoute route = new UniqueItemRoute();
		ArrayList<long[]> routeDays = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A stop without a delivery point serves the whole customer, and a stop counts while
			// it has no inactive date or one after fromDate. Ordering by ROUTE_ID makes the lowest
			// route ID win when several routes drive on the same day.
			stmt = Transaction.getConnection().prepareStatement("select R.ROUTE_ID, D.DAYNUMBER from ROUTESTOP RS join ROUTE R on R.ROUTE_ID = RS.ROUTE_ID"
					+ " join DAY D on D.DAY_ID = R.DRIVINGDAY_ID where RS.CUSTOMER_ID = ? and (RS.DELIVERYPOINT_ID is null or RS.DELIVERYPOINT_ID = ?)"
					+ " and R.PLANT_ID = ? and (RS.DATEINACTIVE is null or RS.DATEINACTIVE > ?) order by R.ROUTE_ID");
			stmt.setLong(1, customerID);
			stmt.setLong(2, deliveryPointID);
			stmt.setLong(3, plantID);
			// fromDate must not be null: it is also turned into a LocalDate below.
			stmt.setDate(4, fromDate);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each pair is a route ID and its DAYNUMBER; a route with several stops for the
				// customer appears more than once, and the result is the same because the first
				// match is taken.
				routeDays.add(new long[] { rs.getLong(1), rs.getLong(2) });
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// The search starts at fromDate itself, so a route that drives on that weekday gives
		// fromDate.
		LocalDate day = fromDate.toLocalDate();
		// Stops after seven days or at the first match. DAYNUMBER is compared with
		// getDayOfWeek().getValue(), which is 1 for Monday to 7 for Sunday, so it must use that
		// numbering. For example, if fromDate is a Wednesday (3), route 10 drives on day 1 and
		// route 12 on day 5: Wednesday and Thursday match nothing, Friday matches route 12, and
		// the planned date is fromDate plus two days.
		for (int offset = 0; offset < 7 && route.getPlannedOutDate() == null; offset++, day = day.plusDays(1)) {
			for (long[] routeDay : routeDays) {
				if (routeDay[1] == day.getDayOfWeek().getValue()) {
					route.setPlannedOutRoute(new Route(routeDay[0]));
					route.setPlannedOutDate(Date.valueOf(day));
					// Leaves the route loop; the planned date, now set, ends the day loop as well.
					break;
				}
			}
		}
		// With no stops, or no DAYNUMBER from 1 to 7, both the planned route and the planned date
		// come back null.
		return route;
	}

	@Override
	public void createOrStoreInscan(UniqueItemRoute ur) throws ServerArchipelException {
		throw new UnsupportedOperationException("createOrStoreInscan");
	}

	@Override
	public UniqueItemRoute getUniqueItemRouteLastOutRoute(UniqueItemRoute ur, long i) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemRouteLastOutRoute");
	}

	@Override
	public void updateUniqueItemsForCancelOrMoveStop(long uniqueItemId, boolean cancelOrMove, long uniqueItemRouteSoiledOriginalRouteId, long uniqueItemRouteStopID, Date plannedDate, boolean cancel) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueItemsForCancelOrMoveStop");
	}

	@Override
	public void updateUniqueItemsForCancelOrMoveStop(ArrayList select, boolean isCancelOrMoveStop, long invalidRouteId, long invalidStopId, Date replacementDescriptionValue, boolean reactivateFutureOrderHeaders) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueItemsForCancelOrMoveStop");
	}

	@Override
	public void updateUniqueItemsForMoveStop(long uniqueItemId, long uniqueItemRouteStopID, long newRouteId, long newStopId, Date replacedExpirationDateValue) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueItemsForMoveStop");
	}

	@Override
	public void updateUniqueItemsForMoveStop(ArrayList collectUi, long uniqueItemRouteStopID, long newRouteId, long newStopId, Date replacedExpirationDateValue) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueItemsForMoveStop");
	}

	@Override
	public UniqueItemRoute determineDeliveryDateRouteClean(long customerId, long orderDeliveryTimeHour, long additionalDeliveryDays, long deliveryPoint, int placementSite, Date cleanDate, long scannedPlantId, long UniqueItemRouteStopInvalidSplitClean, String invalidRouteId, boolean checkForUpdateStops) throws ServerArchipelException {
		throw new UnsupportedOperationException("determineDeliveryDateRouteClean");
	}

	@Override
	public UniqueItemRoute determineDeliveryDateRouteClean(long customerId, long orderDeliveryTimeHour, long additionalDeliveryDays, long deliveryPoint, int placementSite, Date cleanDate, long scannedPlantId, long UniqueItemRouteStopInvalidSplitClean, String invalidRouteId, boolean checkForUpdateStops, int addNrOfDays) throws ServerArchipelException {
		throw new UnsupportedOperationException("determineDeliveryDateRouteClean");
	}

	@Override
	public UniqueItemRoute determineDeliveryDateRouteSoil(long plantId, long orderPickUpTime, long additionalPickUpDays, long pickUpPoint, int placementSite, Date inScanDate, long customerId, long wearerId, String comment, boolean checkForUpdateStops) throws ServerArchipelException {
		throw new UnsupportedOperationException("determineDeliveryDateRouteSoil");
	}

	@Override
	public UniqueItemRoute determineDeliveryDatePWBSoil(long plantId, long customerId, long pickUpTime, long pickUpPoint, Date inScanDate, long wearerUniqueId, String comment, boolean checkForUpdateStops) throws ServerArchipelException {
		throw new UnsupportedOperationException("determineDeliveryDatePWBSoil");
	}

	@Override
	public boolean existsUniqueItemRouteForUI(long uniqueId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsUniqueItemRouteForUI");
	}

	@Override
	public UniqueItemRoute getReturnRouteInfoForPickUpDateAndDistributionPoint(long distributionPointId, Date inScanDate, long wearerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getReturnRouteInfoForPickUpDateAndDistributionPoint");
	}

	@Override
	public void updatePlannedOutRouteAndDate(UniqueItem uniqueItem) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePlannedOutRouteAndDate");
	}
}
