/*
 * Maps Route objects to rows of ROUTE and back, as the delegate that the base PersistenceDelegate
 * drives through the SQL strings set in the constructor and through create, store and loadInfo.
 * Both writes fill their parameters through bind, which follows the column order of COLUMNS after
 * the ID, and every read goes through read, which takes the same order by position. Lookups build
 * on SELECT, either from SelectionCriteria in getCollection or through select with values bound by
 * position. Each statement runs on the connection that Transaction.getConnection returns, and SQL
 * errors are passed to ExceptionHandlerServer.handle.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.StockCountOrder;
import obvatia.bl.delivery.Truck;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.dto.DTONumber;
import obvatia.dto.customer.DTORouteInfo;
import obvatia.dto.delivery.DTOTSRouteInfo;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the routes (ROUTE). The stops of a route (ROUTESTOP) have their own
 * delegate, PDRouteStop.
 */
@Repository
public final class PDRoute extends PersistenceDelegate<Route> implements IPDRoute {

	/**
	 * Column order is shared by three places: CREATE, which inserts them in this order; read,
	 * which takes positions 1 to 12; and bind, which fills the parameters after the ID. Reordering
	 * or adding a column means changing all three together. There are twelve columns, with
	 * ROUTE_ID first.
	 */
	private static final String COLUMNS = "R.ROUTE_ID, R.ROUTENUMBER, R.ROUTECODE, R.DESCRIPTION, R.PLANT_ID, R.DRIVINGDAY_ID, R.TRUCK_ID,"
			+ " R.DRIVER_ID, R.PRINTORDERFORM, R.ACTIVE, R.SYSTEMUSER_ID, R.TIMESTAMP";

	/**
	 * The alias R is needed by the joins below and by the R.-prefixed names that
	 * getDBColumnByProperty returns for where clauses.
	 */
	private static final String SELECT = "select " + COLUMNS + " from ROUTE R";

	/**
	 * The route stops of a customer that are active on a date (bound as the one parameter).
	 */
	private static final String ACTIVE_STOP = " (RS.DATEINACTIVE is null or RS.DATEINACTIVE > ?)";

	/**
	 * Fills the SQL fields inherited from the base. CREATE removes the "R." prefix because the
	 * insert names the bare table, and it takes twelve placeholders, one for each column of
	 * COLUMNS.
	 */
	public PDRoute() {
		CREATE = "insert into ROUTE (" + COLUMNS.replace("R.", "") + ") values (" + getParams(12) + ")";
		LOAD = SELECT + " where R.ROUTE_ID = ?";
		// The eleven SET columns come in the same order that bind fills them, so bind starting at
		// 1 ends on 12, which is the ROUTE_ID of the where clause.
		STORE = "update ROUTE set ROUTENUMBER = ?, ROUTECODE = ?, DESCRIPTION = ?, PLANT_ID = ?, DRIVINGDAY_ID = ?, TRUCK_ID = ?, DRIVER_ID = ?,"
				+ " PRINTORDERFORM = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ROUTE_ID = ?";
		REMOVE = "delete from ROUTE where ROUTE_ID = ?";
		// Reads the last writer and the write time of the route while locking its row for the rest
		// of the transaction.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTE where ROUTE_ID = ? for update";
	}

	/**
	 * Takes a new ID from getTableNextID and sets it on the route before binding, so the caller's
	 * object carries its key once the insert has run. The ID goes to parameter 1, and bind fills 2
	 * to 12. The return value is the new ID.
	 */
	@Override
	public long create(PreparedStatement stmt, Route route, long sysUserID) throws Exception {
		route.setID(getTableNextID(Transaction.getConnection(), "ROUTE"));
		stmt.setLong(1, route.getID());
		bind(stmt, 2, route, sysUserID);
		stmt.execute();
		return route.getID();
	}

	/**
	 * bind starts at 1, fills parameters 1 to 11 and returns 12, where the ID goes for the where
	 * clause. An update that touches no row, because the route was deleted or never stored, is
	 * reported as an SQLException whose vendor code is NO_DATA_FOUND.
	 */
	@Override
	public void store(PreparedStatement stmt, Route route, long sysUserID) throws Exception {
		int index = bind(stmt, 1, route, sysUserID);
		stmt.setLong(index, route.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the eleven non-key columns from index onward and returns the next free index. Starting
	 * at 2 (create), it fills 2 to 12 and returns 13; starting at 1 (store), it returns 12. The
	 * writer comes from sysUserID, not from the route, and the timestamp is the current time, so
	 * the route object's own timestamp is not what gets written.
	 */
	private static int bind(PreparedStatement stmt, int index, Route route, long sysUserID) throws SQLException {
		stmt.setInt(index++, route.getRouteNumber());
		stmt.setString(index++, route.getRouteCode());
		stmt.setString(index++, route.getDescription());
		setID(stmt, index++, route.getPlant());
		setID(stmt, index++, route.getDrivingDay());
		setID(stmt, index++, route.getTruck());
		setID(stmt, index++, route.getDriver());
		stmt.setInt(index++, route.getPrintOrderForm());
		// Active is stored as the flag "Y" or "N"; read turns anything but "N" back into true.
		stmt.setString(index++, route.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference, or one whose ID is not positive (an object not yet stored, ID 0), is
	 * written as SQL NULL rather than as a foreign key of 0. read reverses this and gives null for
	 * a NULL column.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * The statement is prepared by the caller from LOAD, so only its result set is closed here. A
	 * missing row is raised as NO_DATA_FOUND before any field of the route changes. The route's
	 * own ID is used as the key and is not read back.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, Route route) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, route.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, route);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns of COLUMNS after the ID into the route.
	 */
	private static void read(ResultSet rs, Route route) throws SQLException {
		route.setRouteNumber(rs.getInt(2));
		route.setRouteCode(rs.getString(3));
		route.setDescription(rs.getString(4));
		// getLong returns 0 for a NULL column, so wasNull decides between null and a reference.
		// Each reference is built with only its ID; loadDetails fills the driving day and the
		// driver.
		long id = rs.getLong(5);
		route.setPlant(rs.wasNull() ? null : new Plant(id));
		id = rs.getLong(6);
		route.setDrivingDay(rs.wasNull() ? null : new Day(id));
		id = rs.getLong(7);
		route.setTruck(rs.wasNull() ? null : new Truck(id));
		id = rs.getLong(8);
		route.setDriver(rs.wasNull() ? null : new Employee(id));
		route.setPrintOrderForm(rs.getInt(9));
		// A null or unknown value reads as active; only "N" reads as inactive.
		route.setActive(!"N".equals(rs.getString(10)));
		// These two are the writer and write time that bind set, so after a load or store the
		// object matches the row.
		route.setSystemUserID(rs.getLong(11));
		route.setTimestamp(rs.getTimestamp(12));
	}

	/**
	 * The routes that the query selects, its first columns being COLUMNS, for the values bound in
	 * order.
	 */
	private ArrayList<Route> select(String sql, Object... values) throws ServerArchipelException {
		ArrayList<Route> routes = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Values are bound 1-based in the order given, which must match the order of the ? in
			// sql. setObject leaves the SQL type to the driver, based on the Java type of each
			// value (long, Date, String).
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID comes from column 1 because read starts at column 2.
				Route route = new Route(rs.getLong(1));
				read(rs, route);
				routes.add(route);
			}
		} catch (SQLException ex) {
			// When the handler returns instead of throwing, the routes read before the error are
			// returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return routes;
	}

	/**
	 * Routes chosen by the criteria, ordered by route number. With no where clause, nothing is
	 * bound and every route is returned. Property names in the criteria reach SQL through
	 * getDBColumnByProperty.
	 */
	@Override
	public ArrayList<Route> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<Route> routes = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// The where text from getSQLWhere has its own placeholders, and doBindVariables fills
			// them from the same criteria.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by R.ROUTENUMBER");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Route route = new Route(rs.getLong(1));
				read(rs, route);
				routes.add(route);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return routes;
	}

	/**
	 * Reads the driving day and the driver of the route.
	 */
	@Override
	public void loadDetails(Route route) throws ServerArchipelException {
		// Only the references that read created are loaded; genericLoadInfo fills those ID-only
		// objects in place. Plant and truck stay ID-only.
		if (route.getDrivingDay() != null) {
			genericLoadInfo(route.getDrivingDay());
		}
		if (route.getDriver() != null) {
			genericLoadInfo(route.getDriver());
		}
	}

	/**
	 * Maps the four property names that have a column to their R.-prefixed columns. Any other name
	 * is returned unchanged and has to be valid SQL against SELECT as it stands.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "routeNumber":
			return "R.ROUTENUMBER";
		case "plant":
			return "R.PLANT_ID";
		case "drivingDay":
			return "R.DRIVINGDAY_ID";
		case "active":
			return "R.ACTIVE";
		default:
			return property;
		}
	}

	/**
	 * The active routes of the plant driven on the day of the week (its number), except those that
	 * are driven with a main route on the date; with a user name, only those that the employee of
	 * that user drives.
	 */
	@Override
	public ArrayList<Route> getAllRoutesValidForDay(long plantID, long drivingDay, String username, Date day) throws ServerArchipelException {
		// The join on DAY compares the weekday number, not the DAY_ID. The not exists clause
		// leaves out any route with ROUTEEXTRAINFO naming a main route whose start date is on or
		// before day; a main route starting after day does not exclude it. Parameter order:
		// plantID, drivingDay, day.
		String sql = SELECT + " join DAY D on D.DAY_ID = R.DRIVINGDAY_ID where R.PLANT_ID = ? and D.DAYNUMBER = ? and R.ACTIVE = 'Y'"
				+ " and not exists (select 1 from ROUTEEXTRAINFO REI where REI.ROUTE_ID = R.ROUTE_ID and REI.MAINROUTE_ID is not null"
				+ " and REI.MAINROUTESTARTDATE <= ?)";
		// With no user name, the list is not narrowed by driver.
		if (username == null) {
			return select(sql + " order by R.ROUTENUMBER", plantID, drivingDay, day);
		}
		// The user name is bound as the fourth parameter. A name that matches no SYSTEMUSER, or a
		// user with no employee, gives an empty list.
		return select(sql + " and R.DRIVER_ID in (select SU.EMPLOYEE_ID from SYSTEMUSER SU where SU.USERNAME = ?) order by R.ROUTENUMBER", plantID,
				drivingDay, day, username);
	}

	/**
	 * The last visit of the customer (at the delivery point when it is positive) on or before the
	 * date: a list of the route, the driving date and the route stop of the visit, each null when
	 * the customer was not visited. The routes carry every type of merchandise, so typeOfMerchandise
	 * does not narrow the search.
	 */
	@Override
	public ArrayList getLastInRouteAndRouteStopAndDateOfCustomer(long customerID, Date minDate, int typeOfMerchandise, long deliveryPointID)
			throws ServerArchipelException {
		// Three preset nulls let set work by position: 0 holds the route, 1 the driving date and 2
		// the route stop. An unvisited customer gets all three as null.
		ArrayList<Object> result = new ArrayList<>(Arrays.asList(null, null, null));
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// minDate is the latest driving date allowed. Only stops with STATUS 0 or 3 count.
			// With a delivery point, stops that have none still match. Newest driving date comes
			// first, and on one date the highest STOP_ID wins.
			stmt = Transaction.getConnection().prepareStatement("select RC.ROUTE_ID, RC.DRIVINGDATE, S.ROUTESTOP_ID from STOP S"
					+ " join ROUTECONTROL RC on RC.ROUTECONTROL_ID = S.ROUTECONTROL_ID where S.CUSTOMER_LINK_ID = ? and S.STATUS in (0, 3)"
					+ " and RC.DRIVINGDATE <= ?" + (deliveryPointID > 0 ? " and (S.DELIVERYPOINT_ID is null or S.DELIVERYPOINT_ID = ?)" : "")
					+ " order by RC.DRIVINGDATE desc, S.STOP_ID desc");
			stmt.setLong(1, customerID);
			stmt.setDate(2, minDate);
			// The third parameter exists only when the delivery-point clause was added; without it
			// the query has two parameters.
			if (deliveryPointID > 0) {
				stmt.setLong(3, deliveryPointID);
			}
			// Only the first row of the ordering is needed, so the driver may stop after one row.
			stmt.setMaxRows(1);
			rs = stmt.executeQuery();
			if (rs.next()) {
				Route route = new Route(rs.getLong(1));
				result.set(1, rs.getDate(2));
				long routeStopID = rs.getLong(3);
				// A visit with no ROUTESTOP_ID leaves slot 2 null while the route and date are
				// still filled.
				result.set(2, rs.wasNull() ? null : new RouteStop(routeStopID));
				// The query is closed before loadInfo runs its own statement, so only one is open
				// at a time. Nulling both keeps finally from closing them again.
				DbUtils.close(rs, stmt);
				rs = null;
				stmt = null;
				loadInfo(route);
				// The route is stored only after loadInfo has filled it, so slot 0 never holds an
				// ID-only route.
				result.set(0, route);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The numbers of the days of the week on which the customer has an active stop on a route of
	 * the plant, in order and separated by commas, e.g. "1,4".
	 */
	@Override
	public String getAllDrivingsDaysForCustAndPlant(long customerID, long plantID) throws ServerArchipelException {
		StringJoiner days = new StringJoiner(",");
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// distinct collapses several stops of the customer on routes driven on the same
			// weekday into one number. Ordering by DAYNUMBER gives the ascending list, for example
			// "1,4".
			stmt = Transaction.getConnection().prepareStatement("select distinct D.DAYNUMBER from ROUTESTOP RS join ROUTE R on R.ROUTE_ID = RS.ROUTE_ID"
					+ " join DAY D on D.DAY_ID = R.DRIVINGDAY_ID where RS.CUSTOMER_ID = ? and R.PLANT_ID = ? and R.ACTIVE = 'Y' and" + ACTIVE_STOP
					+ " order by D.DAYNUMBER");
			stmt.setLong(1, customerID);
			stmt.setLong(2, plantID);
			// ACTIVE_STOP is bound to today, so a stop whose DATEINACTIVE is today or earlier is
			// left out.
			stmt.setDate(3, new Date(System.currentTimeMillis()));
			rs = stmt.executeQuery();
			while (rs.next()) {
				// With no matching stop, the joiner yields an empty string.
				days.add(String.valueOf(rs.getInt(1)));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return days.toString();
	}

	/**
	 * The active route driven on the day of the week (its number) that has an active stop at the
	 * customer of the distribution point, at its delivery point or at the customer itself; null
	 * when there is none.
	 */
	@Override
	public Route getRouteForDistributionPointAndDay(long distributionPointId, int dayOfWeek) throws ServerArchipelException {
		// Goes from the distribution point through its department to the customer and that
		// customer's stops. Stops at the point's own delivery point sort before stops with no
		// delivery point, then by stop number. For example, route A with stop 5 at the delivery
		// point wins over route B with stop 2 and no delivery point. Parameters: point ID, weekday
		// number, today for ACTIVE_STOP.
		List<Route> routes = select(SELECT + " join ROUTESTOP RS on RS.ROUTE_ID = R.ROUTE_ID join DAY D on D.DAY_ID = R.DRIVINGDAY_ID"
				+ " join DEPARTMENT DE on DE.CUSTOMER_ID = RS.CUSTOMER_ID join DISTRIBUTIONPOINT DP on DP.DEPARTMENT_ID = DE.DEPARTMENT_ID"
				+ " where DP.DISTRIBUTIONPOINT_ID = ? and D.DAYNUMBER = ? and R.ACTIVE = 'Y' and" + ACTIVE_STOP
				+ " and (RS.DELIVERYPOINT_ID is null or RS.DELIVERYPOINT_ID = DP.DELIVERYPOINT_ID)"
				+ " order by case when RS.DELIVERYPOINT_ID is null then 1 else 0 end, RS.STOPNUMBER", distributionPointId, dayOfWeek,
				new Date(System.currentTimeMillis()));
		// Several rows, even for the same route, can match; only the first in the ordering is
		// used.
		return routes.isEmpty() ? null : routes.get(0);
	}

	@Override
	public ArrayList getAllRoutesForDay(long plantId, String day) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRoutesForDay");
	}

	@Override
	public ArrayList getAllRoutesForDay(long plantId, long depotId, String day) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRoutesForDay");
	}

	@Override
	public ArrayList getAllRoutesForDay(long plantId, long depotId, String day, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRoutesForDay");
	}

	@Override
	public ArrayList getAllRoutesForDay(long plantId, long depotId, String day, boolean activeOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRoutesForDay");
	}

	@Override
	public ArrayList getAllRoutesForDayAndSystemUser(long plantId, long systemUserId, String day) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRoutesForDayAndSystemUser");
	}

	@Override
	public ArrayList getAllRoutesForCustomerForDay(long plantId, long customerId, long depotId, long routeId, boolean onlyHomePlant, Date day) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRoutesForCustomerForDay");
	}

	@Override
	public ArrayList getAllActiveRoutesForTS(long plantId, long systemUserId, long adminCompanyId, Date day) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveRoutesForTS");
	}

	@Override
	public ArrayList getAllActiveCustomersForRoute(long routeId, long plantId, Date day) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveCustomersForRoute");
	}

	@Override
	public ArrayList getAllRoutesForCombo(long plntID, String drivingDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRoutesForCombo");
	}

	@Override
	public ArrayList getAllUniqueRoutesForCombo(long plntID, String drivingDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllUniqueRoutesForCombo");
	}

	@Override
	public PersistentObject getFirstRouteForCustomer(long customerID, long depotID, long plntID, byte dayOfWeek) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstRouteForCustomer");
	}

	@Override
	public List<RouteStop> getCustomerRouteStopsToDeliver(Date dateOfDelivery, long plantId, long justHomePlant, String maxDrvHours, String exDate, int excludedTransaction, int excludeBUStopType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerRouteStopsToDeliver");
	}

	@Override
	public List<RouteStop> getCustomerRouteStopsToDeliver(Date dateOfDelivery, long plantId, long justHomePlant, long driverId, long vehicleId, long systemUserId, long locationId, long firstRouteNo, long lastRouteNo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerRouteStopsToDeliver");
	}

	@Override
	public ArrayList getAllSoilCountRoutesFromRouteControls(Date day, long plant, String driver) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSoilCountRoutesFromRouteControls");
	}

	@Override
	public ArrayList getAllRoutesFromRouteControls(SelectionCriteria oSelectCrit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRoutesFromRouteControls");
	}

	@Override
	public ArrayList getAllRoutesForSchemes(SelectionCriteria oSelectCrit, ArrayList<DeliveryScheme> oSchemes) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRoutesForSchemes");
	}

	@Override
	public RouteStop getRouteStopForCustomerAndDeliveryScheme(long routeId, long customerId, long stopNumber, long plntID, long routeStopTypeID, long scheme) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustomerAndDeliveryScheme");
	}

	@Override
	public RouteStop getRouteStopForCustomerAndDeliveryScheme(long routeId, long customerId, long stopNumber, long plntID, long routeStopTypeID, long scheme, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustomerAndDeliveryScheme");
	}

	@Override
	public Route getLastInRouteOfCustomer(long customerID, Date day, int fromRoute) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastInRouteOfCustomer");
	}

	@Override
	public ArrayList getLastInRouteAndRouteStopAndDateOfCustomer(long customerID, Date minDate, int fromRoute, long plntID, boolean justScheduled, long drivingDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastInRouteAndRouteStopAndDateOfCustomer");
	}

	@Override
	public ArrayList getAllDistinctRouteNumbersForCombo(long plntID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDistinctRouteNumbersForCombo");
	}

	@Override
	public BusinessUnit getBusinessUnitForRoute(long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnitForRoute");
	}

	@Override
	public BusinessUnit getInvoiceBusinessUnitForRoute(long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceBusinessUnitForRoute");
	}

	@Override
	public Route getRouteByNumberDayAndPlant(int number, long day, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteByNumberDayAndPlant");
	}

	@Override
	public void setPlantID(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("setPlantID");
	}

	@Override
	public ArrayList getRoutesForPendingDeliveries(Date dueDate, long plantID, long depot) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRoutesForPendingDeliveries");
	}

	@Override
	public ArrayList getAllRoutesForCustomerAndDrivingDate(long customerID, Date day, boolean justForPlant) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRoutesForCustomerAndDrivingDate");
	}

	@Override
	public ArrayList getAllScansByRoute(SelectionCriteria oSelCrit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllScansByRoute");
	}

	@Override
	public ArrayList getAllDrivenDaysForRouteNoAndPlant(int routeNo, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDrivenDaysForRouteNoAndPlant");
	}

	@Override
	public void loadInfoForCreateRouteControl(Route oRoute) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoForCreateRouteControl");
	}

	@Override
	public ArrayList getAllRoutesForDayDistrictRouteManager(long plantID, long drivingDay, String usernameRoute, Date day, String usernameDriver, String usernameDM, long customerID, long plantIDDM) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRoutesForDayDistrictRouteManager");
	}

	@Override
	public Route getRouteByCustomerAndDeliveryDate(long customerID, Date deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteByCustomerAndDeliveryDate");
	}

	@Override
	public Route getRouteIDForOutscanSortBatch(int routeNumber, long plantID, Date day) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteIDForOutscanSortBatch");
	}

	@Override
	public ArrayList getLastInRouteAndRouteStopAndDateOfCustomer(long customerID, Date minDate, int fromRoute, long plntID, boolean justScheduled, long drivingDay, boolean considerHouseRoute) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastInRouteAndRouteStopAndDateOfCustomer");
	}

	@Override
	public ArrayList getLastInRouteAndRouteStopAndDateOfCustomer(long customerID, Date minDate, int fromRoute, long plntID, boolean justScheduled, long drivingDay, boolean considerHouseRoute, long excludeRouteStopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastInRouteAndRouteStopAndDateOfCustomer");
	}

	@Override
	public ArrayList<RouteControl> getRoutesInfoForBagTag(long routeId, Date drivingDate, Route route, long plniD) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRoutesInfoForBagTag");
	}

	@Override
	public Stop getNextDateFromMovedOutStops(Date drivingDate, Date routeDate, long customerId, long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextDateFromMovedOutStops");
	}

	@Override
	public Stop getNextDateFromMovedInStops(Date drivingDate, Date moveFromDate, long customerId, long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextDateFromMovedInStops");
	}

	@Override
	public Stop getNextDateFromMovedInOrManualStops(Date nextDateFromTouchpoint, Date drivingDate, long customerId, long routeId, int originalRouteNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextDateFromMovedInOrManualStops");
	}

	@Override
	public Stop getNextDateFromMovedStops(Date drivingDate, Date originalDate, long customerId, int originalRouteNo, long plntId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextDateFromMovedStops");
	}

	@Override
	public String getRouteNumberAndDescriptioForScanDisplay(long custId, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteNumberAndDescriptioForScanDisplay");
	}

	@Override
	public boolean isRouteStopVisited(Date drivingDate, long customerId, long routeStopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isRouteStopVisited");
	}

	@Override
	public Route getRouteByRouteStop(long routeStopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteByRouteStop");
	}

	@Override
	public long getRouteIDByDateAndPlant(int routeNumber, Date drivingDate, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteIDByDateAndPlant");
	}

	@Override
	public void updatePlantIDAndDepotID(long routeID, long plantID, long depotID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePlantIDAndDepotID");
	}

	@Override
	public Date getPreviousDrivingDateOfCurrentRouteID(long locatiID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPreviousDrivingDateOfCurrentRouteID");
	}

	@Override
	public List<DTOCode> getRouteCodeMasterList() throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteCodeMasterList");
	}

	@Override
	public DTONumber getRouteNumberAndDay(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteNumberAndDay");
	}

	@Override
	public List<DTOTSRouteInfo> getRoutesForSelection(Date date, boolean routeCreationWasDone) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRoutesForSelection");
	}

	@Override
	public List<DTONumber> getRouteInfoForRouteNumberAndSortSequence(int routeNumber, String sort) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteInfoForRouteNumberAndSortSequence");
	}

	@Override
	public ArrayList<Route> getRoutesForReportMatBulkPutUpList(long plantId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRoutesForReportMatBulkPutUpList");
	}

	@Override
	public DTORouteInfo getScheduledRouteInfoForStockCount(StockCountOrder order, int delayInDays, Date routeDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getScheduledRouteInfoForStockCount");
	}

	@Override
	public String getRouteCode(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteCode");
	}

	@Override
	public long getOriginalRouteIDOfMovedInStop(long routeStopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOriginalRouteIDOfMovedInStop");
	}

	@Override
	public ArrayList<Route> getAllActiveRoutesForPlant(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveRoutesForPlant");
	}

	@Override
	public long getRouteIDForSimulateInscan(long sortBatchId, long sortBatchContentsId, long ocnId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteIDForSimulateInscan");
	}

	@Override
	public boolean hasHouseRouteOnCurrentPlant() throws ServerArchipelException {
		throw new UnsupportedOperationException("hasHouseRouteOnCurrentPlant");
	}

	@Override
	public List<Route> getRoutesForLinkToPlant(long systemUserId, long plantId, long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRoutesForLinkToPlant");
	}

	@Override
	public RouteStop getRouteStopInfo(long customerId, long plantId, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopInfo");
	}
}
