/*
 * Maps RouteStop objects to rows of ROUTESTOP as children of their route, for the PDPOChild base,
 * which hands the parent route ID to create and store and learns it through getParentID. Writes
 * fill their parameters through bind, and rows are read through read in the column order of
 * COLUMNS. select runs positional queries and picks up an optional thirteenth column as the
 * invoice flag, and first loads the route and return route of the first result. load reuses first
 * on LOAD and copies the fields onto the caller's object. The lookups find a customer's first stop
 * on a weekday, a stop at a delivery point, and the stops visited on a route control that are due
 * for invoicing.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.RouteAssistantTransaction;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.SortBatchDefinitionContentDTO;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the stops of the routes (ROUTESTOP), the children of their route.
 */
@Repository
public final class PDRouteStop extends PDPOChild<RouteStop> implements IPDRouteStop {

	/**
	 * Twelve columns, ID first and route second. CREATE, read and the invoice flag check in select
	 * all rely on this count and order, and the route ID is bound from the parent ID instead of
	 * through bind.
	 */
	private static final String COLUMNS = "RS.ROUTESTOP_ID, RS.ROUTE_ID, RS.CUSTOMER_ID, RS.DELIVERYPOINT_ID, RS.STOPNUMBER, RS.SORTSEQUENCE,"
			+ " RS.SOILTICKETS, RS.ROUTELISTINSTRUCTIONS, RS.RETURNROUTE_ID, RS.DATEINACTIVE, RS.SYSTEMUSER_ID, RS.TIMESTAMP";

	/**
	 * The alias RS is used by ACTIVE_ON, by the joins in the lookups and by the order by clauses.
	 */
	private static final String SELECT = "select " + COLUMNS + " from ROUTESTOP RS";

	/**
	 * The stops that are active on a date, bound as the one parameter.
	 */
	private static final String ACTIVE_ON = " (RS.DATEINACTIVE is null or RS.DATEINACTIVE > ?)";

	/**
	 * Passes the insert, update and delete statements to the base. The insert has twelve
	 * placeholders, one for each column. The update binds ROUTE_ID first, then the ten columns of
	 * bind, then ROUTESTOP_ID as the twelfth parameter.
	 */
	public PDRouteStop() {
		super("insert into ROUTESTOP (" + COLUMNS.replace("RS.", "") + ") values (" + getParams(12) + ")",
				"update ROUTESTOP set ROUTE_ID = ?, CUSTOMER_ID = ?, DELIVERYPOINT_ID = ?, STOPNUMBER = ?, SORTSEQUENCE = ?, SOILTICKETS = ?,"
						+ " ROUTELISTINSTRUCTIONS = ?, RETURNROUTE_ID = ?, DATEINACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ROUTESTOP_ID = ?",
				"delete from ROUTESTOP where ROUTESTOP_ID = ?");
		LOAD = SELECT + " where RS.ROUTESTOP_ID = ?";
		// Deletes every stop of one route, keyed by ROUTE_ID.
		REMOVE_ALL = "delete from ROUTESTOP where ROUTE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTESTOP where ROUTESTOP_ID = ? for update";
	}

	/**
	 * Takes a new ID from getTableNextID and sets it on the stop before the insert. The ID goes to
	 * 1 and the parent route ID to 2, and bind fills 3 to 12. The parent ID from the caller is
	 * written, not the stop's own route reference.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, RouteStop routeStop, long sysUserID) throws Exception {
		routeStop.setID(getTableNextID(Transaction.getConnection(), "ROUTESTOP"));
		stmt.setLong(1, routeStop.getID());
		stmt.setLong(2, parentID);
		bind(stmt, 3, routeStop, sysUserID);
		stmt.execute();
		return routeStop.getID();
	}

	/**
	 * The parent ID goes to parameter 1, so a store can move the stop to another route. bind fills
	 * 2 to 11 and returns 12 for the key. Zero updated rows are reported as NO_DATA_FOUND.
	 */
	@Override
	protected void store(PreparedStatement stmt, long parentID, RouteStop routeStop, long sysUserID) throws Exception {
		stmt.setLong(1, parentID);
		int index = bind(stmt, 2, routeStop, sysUserID);
		stmt.setLong(index, routeStop.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the ten columns after the route ID and returns the next free index, for example 3
	 * gives 13 and 2 gives 12. The customer has to be set; its ID is written as it is, even 0,
	 * while delivery point and return route go through setID. The writer is sysUserID and the
	 * timestamp is the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, RouteStop routeStop, long sysUserID) throws SQLException {
		stmt.setLong(index++, routeStop.getCustomer().getID());
		setID(stmt, index++, routeStop.getDeliveryPoint());
		stmt.setInt(index++, routeStop.getStopNumber());
		stmt.setInt(index++, routeStop.getSortSequence());
		stmt.setInt(index++, routeStop.getSoilTickets());
		stmt.setString(index++, routeStop.getRoutListInstructions());
		setID(stmt, index++, routeStop.getReturnRoute());
		stmt.setDate(index++, routeStop.getDateInactive());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference, or one whose ID is not positive, is written as SQL NULL rather than 0,
	 * and read turns NULL back into null.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Reads the columns of COLUMNS into a route stop.
	 */
	private static RouteStop read(ResultSet rs) throws SQLException {
		RouteStop routeStop = new RouteStop(rs.getLong(1));
		// Route and customer are built without a wasNull check, so a NULL in either column gives
		// an object with ID 0. Delivery point and return route are null-checked because their
		// columns may be NULL.
		routeStop.setRoute(new Route(rs.getLong(2)));
		routeStop.setCustomer(new Customer(rs.getLong(3)));
		long id = rs.getLong(4);
		routeStop.setDeliveryPoint(rs.wasNull() ? null : new DeliveryPoint(id));
		routeStop.setStopNumber(rs.getInt(5));
		routeStop.setSortSequence(rs.getInt(6));
		routeStop.setSoilTickets(rs.getInt(7));
		routeStop.setRoutListInstructions(rs.getString(8));
		id = rs.getLong(9);
		routeStop.setReturnRoute(rs.wasNull() ? null : new Route(id));
		routeStop.setDateInactive(rs.getDate(10));
		routeStop.setSystemUserID(rs.getLong(11));
		routeStop.setTimestamp(rs.getTimestamp(12));
		return routeStop;
	}

	/**
	 * The route stops that the query selects, its first columns being COLUMNS, for the values bound
	 * in order; a route stop of a further column 'Y' is invoiced by the business unit.
	 */
	private ArrayList<RouteStop> select(String sql, Object... values) throws ServerArchipelException {
		ArrayList<RouteStop> routeStops = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			// More than twelve columns means the query appended the invoice flag. Queries built on
			// SELECT have exactly twelve, so their flag stays false.
			boolean invoiceBU = rs.getMetaData().getColumnCount() > 12;
			while (rs.next()) {
				RouteStop routeStop = read(rs);
				// Only an exact "Y" sets the flag; "N", null or a missing column leave it false.
				routeStop.setInvoiceBuThisBu(invoiceBU && "Y".equals(rs.getString(13)));
				routeStops.add(routeStop);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return routeStops;
	}

	/**
	 * The first route stop of the list with its route and its return route (with the driving day
	 * and the driver) read, or null for an empty list.
	 */
	private RouteStop first(List<RouteStop> routeStops) throws ServerArchipelException {
		if (routeStops.isEmpty()) {
			return null;
		}
		RouteStop routeStop = routeStops.get(0);
		// Only the first stop is loaded, in place, from its ID-only references; the other stops in
		// the list stay ID-only. The route gets genericLoadInfo and the return route gets
		// genericLoad.
		genericLoadInfo(routeStop.getRoute());
		if (routeStop.getReturnRoute() != null) {
			genericLoad(routeStop.getReturnRoute());
		}
		return routeStop;
	}

	/**
	 * Reads the route stop with its route and return route.
	 */
	@Override
	public void load(RouteStop routeStop) throws ServerArchipelException {
		// LOAD has one placeholder, the stop ID. first also loads the route and the return route,
		// so the copied references below are already filled.
		RouteStop read = first(select(LOAD, routeStop.getID()));
		if (read == null) {
			// A missing row goes to the handler, with logging chosen by isLogNoDataFoundException.
			// When the handler returns, the caller's stop is left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		// Fields are copied onto the caller's instance rather than replacing it, so anything
		// holding that reference sees the loaded values.
		routeStop.setRoute(read.getRoute());
		routeStop.setCustomer(read.getCustomer());
		routeStop.setDeliveryPoint(read.getDeliveryPoint());
		routeStop.setStopNumber(read.getStopNumber());
		routeStop.setSortSequence(read.getSortSequence());
		routeStop.setSoilTickets(read.getSoilTickets());
		routeStop.setRoutListInstructions(read.getRoutListInstructions());
		routeStop.setReturnRoute(read.getReturnRoute());
		routeStop.setDateInactive(read.getDateInactive());
		routeStop.setSystemUserID(read.getSystemUserID());
		routeStop.setTimestamp(read.getTimestamp());
	}

	/**
	 * Every stop of the route, active or not, ordered by stop number. Route and customer stay
	 * ID-only, since first is not applied.
	 */
	@Override
	public List<RouteStop> loadAll(long routeID) throws ServerArchipelException {
		return select(SELECT + " where RS.ROUTE_ID = ? order by RS.STOPNUMBER", routeID);
	}

	/**
	 * With no where clause from the criteria, every stop is returned through select. Both paths
	 * order by route and then stop number. On the criteria path the invoice flag is not read, so
	 * it stays at whatever the new RouteStop holds.
	 */
	@Override
	public ArrayList<RouteStop> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		if (where == null) {
			return select(SELECT + " order by RS.ROUTE_ID, RS.STOPNUMBER");
		}
		ArrayList<RouteStop> routeStops = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where " + where + " order by RS.ROUTE_ID, RS.STOPNUMBER");
			doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			while (rs.next()) {
				routeStops.add(read(rs));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return routeStops;
	}

	/**
	 * The base uses this to find the parent route ID. It expects a RouteStop whose route is set.
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		return ((RouteStop) po).getRoute().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * The first stop of the customer, by route number and stop number, on an active route driven on
	 * the day of the week of the date, that is active on the date; null when the customer is not
	 * visited that day.
	 */
	@Override
	public RouteStop getFirstRouteStopForCustomer(long customerID, Date drivingDay) throws ServerArchipelException {
		// The weekday number from ABSDateUtils.getABSDayOfWeek is compared with D.DAYNUMBER, and
		// the same date is bound to ACTIVE_ON, so the stop has to be active on that date, not just
		// on that weekday. Ordering by route number and then stop number makes first take the
		// lowest.
		return first(select(SELECT + " join ROUTE R on R.ROUTE_ID = RS.ROUTE_ID join DAY D on D.DAY_ID = R.DRIVINGDAY_ID"
				+ " where RS.CUSTOMER_ID = ? and D.DAYNUMBER = ? and R.ACTIVE = 'Y' and" + ACTIVE_ON + " order by R.ROUTENUMBER, RS.STOPNUMBER", customerID,
				ABSDateUtils.getABSDayOfWeek(drivingDay), drivingDay));
	}

	/**
	 * The stop of the customer on the route at the delivery point (with activeOnly, one that is
	 * active today); null when there is none.
	 */
	@Override
	public RouteStop getRouteStopForCustRouteDelPoint(long customerId, long routeId, long deliveryPointId, boolean activeOnly) throws ServerArchipelException {
		// Equality never matches a NULL DELIVERYPOINT_ID in SQL, so stops without a delivery point
		// are not found here.
		String sql = SELECT + " where RS.CUSTOMER_ID = ? and RS.ROUTE_ID = ? and RS.DELIVERYPOINT_ID = ?";
		if (!activeOnly) {
			// Without activeOnly, inactive stops also qualify, and the lowest stop number wins.
			return first(select(sql + " order by RS.STOPNUMBER", customerId, routeId, deliveryPointId));
		}
		// Today is bound to ACTIVE_ON, so a stop whose DATEINACTIVE is today or earlier is left
		// out.
		return first(select(sql + " and" + ACTIVE_ON + " order by RS.STOPNUMBER", customerId, routeId, deliveryPointId, new Date(System.currentTimeMillis())));
	}

	/**
	 * The stops of the route of the route control, active on the date, at the active customers with
	 * the invoice frequency that were visited on the route control, with the customers read; ordered
	 * by customer number when sortByCustomer, else by stop number. Each tells whether the business
	 * unit invoices its customer.
	 */
	@Override
	public ArrayList<RouteStop> getRouteStopsAtCustomersToInvoiceForDirectUS(RouteControl rc, Date lastInvoiceDate, BusinessUnit bu,
			InvoiceFrequency invF, boolean sortByCustomer) throws ServerArchipelException {
		// Values are collected in placeholder order: the business unit for the CASE, the route of
		// the route control, lastInvoiceDate for ACTIVE_ON and the route control for the exists
		// clause. The frequency is appended last, together with its clause.
		List<Object> values = new ArrayList<>();
		values.add(bu.getID());
		values.add(rc.getRoute().getID());
		values.add(lastInvoiceDate);
		values.add(rc.getID());
		// The CASE adds the thirteenth column, which select reads as the invoice flag: 'Y' when
		// the customer's default invoice business unit is bu. Only customers with a stop of STATUS
		// 0 or 3 on this route control pass the exists clause.
		String sql = "select " + COLUMNS + ", case when C.DEFAULTINVOICEBUSINESSUNIT_ID = ? then 'Y' else 'N' end from ROUTESTOP RS"
				+ " join CUSTOMER C on C.CUSTOMER_ID = RS.CUSTOMER_ID where RS.ROUTE_ID = ? and" + ACTIVE_ON + " and C.ACTIVE = 'Y'"
				+ " and exists (select 1 from STOP S where S.ROUTECONTROL_ID = ? and S.CUSTOMER_LINK_ID = RS.CUSTOMER_ID and S.STATUS in (0, 3))";
		// With a null frequency, customers of every invoice frequency are kept.
		if (invF != null) {
			sql += " and C.INVOICEFREQUENCY_ID = ?";
			values.add(invF.getID());
		}
		ArrayList<RouteStop> routeStops = select(sql + (sortByCustomer ? " order by C.CUSTOMERNUMBER, RS.STOPNUMBER" : " order by RS.STOPNUMBER"),
				values.toArray());
		// Each stop's ID-only route is replaced by the route control's route object, and each
		// customer is loaded with one genericLoadInfo call per stop.
		for (RouteStop routeStop : routeStops) {
			routeStop.setRoute(rc.getRoute());
			genericLoadInfo(routeStop.getCustomer());
		}
		return routeStops;
	}

	@Override
	public int getMaxSequenceNumber(PersistentObject po) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxSequenceNumber");
	}

	@Override
	public RouteStop getRouteStopForCustomerForDate(long custID, Date minDate, long scheduleFrequency, long deliverySchemeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustomerForDate");
	}

	@Override
	public ArrayList<RouteStop> getRouteStopsAtCustomersToInvoice(RouteControl rc, BusinessUnit bu, boolean currentDirectInvoicing) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopsAtCustomersToInvoice");
	}

	@Override
	public ArrayList<RouteStop> getRouteStopsAtCustomersToConsignment(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopsAtCustomersToConsignment");
	}

	@Override
	public ArrayList<RouteStop> getRouteStopsAtCustomersToConsignment(long plantId, Date day) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopsAtCustomersToConsignment");
	}

	@Override
	public ArrayList<RouteStop> getRouteStopForCustomerForGarments(long customerID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustomerForGarments");
	}

	@Override
	public ArrayList<RouteStop> getRouteStopForCustomerForGarments(long customerID, long plantID, boolean activeOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustomerForGarments");
	}

	@Override
	public ArrayList<RouteStop> getRouteStopForCustomer(long customerID, long plantID, int routeNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustomer");
	}

	@Override
	public ArrayList<RouteStop> getRouteStopForCustomer(long customerID, long plantID, int routeNumber, boolean activeOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustomer");
	}

	@Override
	public ArrayList<RouteStop> getRouteStopForCustomer(long customerID, long plantID, int routeNumber, boolean activeOnly, boolean getStopsForWorkers) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustomer");
	}

	@Override
	public RouteStop getRouteStopForCustomerForRoute(long customerID, long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustomerForRoute");
	}

	@Override
	public RouteStop getRouteStopForCustomerForRouteActiveOnDate(long customerID, long routeID, Date minDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustomerForRouteActiveOnDate");
	}

	@Override
	public int getNumberOfPrintedSoilTickets(long customerID, long plantID, int routeNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfPrintedSoilTickets");
	}

	@Override
	public boolean isRouteStopDefinedForAnotherCustomer(long customerID, long plantID, int routeNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("isRouteStopDefinedForAnotherCustomer");
	}

	@Override
	public long isRouteStopDefinedForCustomer(long customerID, long plantID, int routeNumber, boolean isNew) throws ServerArchipelException {
		throw new UnsupportedOperationException("isRouteStopDefinedForCustomer");
	}

	@Override
	public long isRouteStopDefinedForCustomer(long customerID, long plantID, int routeNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("isRouteStopDefinedForCustomer");
	}

	@Override
	public boolean isRouteStopDefinedForRoute(long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isRouteStopDefinedForRoute");
	}

	@Override
	public boolean existsOtherStopsWithGarmentDeliveryDays(long customerID, long stopID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsOtherStopsWithGarmentDeliveryDays");
	}

	@Override
	public ArrayList getRouteStopsForCustomerAndRoute(long customerID, long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopsForCustomerAndRoute");
	}

	@Override
	public int getNoOfRouteStopsForCustomerAndDay(long customerID, long routeID, long scheduleFreq) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfRouteStopsForCustomerAndDay");
	}

	@Override
	public int getNoOfRouteStopsForCustomer(long customerID, long plantID, long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfRouteStopsForCustomer");
	}

	@Override
	public int getNoOfRouteStopsForCustomer(long customerID, long plantID, long routeID, boolean alsoMarkedForEndPermanentStandard) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfRouteStopsForCustomer");
	}

	@Override
	public String getRouteListInstructions(long stopID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteListInstructions");
	}

	@Override
	public ArrayList getRouteStopsForCustomerAndPlant(long customerID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopsForCustomerAndPlant");
	}

	@Override
	public boolean hasRouteStopsForCustomerAndRoute(long customerID, long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasRouteStopsForCustomerAndRoute");
	}

	@Override
	public List<SortBatchDefinitionContentDTO> getAllSortBatchDefinitionsContents(long sortBatchDefinitionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSortBatchDefinitionsContents");
	}

	@Override
	public ArrayList getContentsPerSortBatch(long sortBatchDefinition) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContentsPerSortBatch");
	}

	@Override
	public ArrayList getAllRouteStopsForCustomerForDay(long businessUnitId, long plantId, long routeId, long customerId, Date drivingDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRouteStopsForCustomerForDay");
	}

	@Override
	public DeliveryPoint getBussHrsPerStop(Stop oStop) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBussHrsPerStop");
	}

	@Override
	public DeliveryPoint getBussHrsPerStop(Stop oStop, long deliveryPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBussHrsPerStop");
	}

	@Override
	public RouteStop getRouteStopForRouteInfoExport(long routeNo, int driverPosition) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForRouteInfoExport");
	}

	@Override
	public PreparedStatement prepareStatementRouteStopsForRouteInfoExport() throws Exception {
		throw new UnsupportedOperationException("prepareStatementRouteStopsForRouteInfoExport");
	}

	@Override
	public ArrayList getCustomersForRoute(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomersForRoute");
	}

	@Override
	public ArrayList<DeliveryScheme> getDeliverySchemePerStop(long routeStopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliverySchemePerStop");
	}

	@Override
	public RouteStop getRouteStopForCustRouteDelPoint(long customerID, long routeID, long deliveryPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustRouteDelPoint");
	}

	@Override
	public boolean isAllowedStopNumber(RouteStop oCurrentRouteStop, Date permanentStandardStartDate, Date permanentStandardEndDate, boolean isActiveStop) throws ServerArchipelException {
		throw new UnsupportedOperationException("isAllowedStopNumber");
	}

	@Override
	public void addRouteStops(RouteStop oCurrentRouteStop, Date permanentStandardStartDate, Date permanentStandardEndDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("addRouteStops");
	}

	@Override
	public ArrayList getStopsToBeCancelled(RouteStop oRouteStop) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsToBeCancelled");
	}

	@Override
	public ArrayList loadAll(long oldPlantId, boolean activeStandardStopsOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public ArrayList getFutureStops(RouteStop oCurrentRouteStop) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFutureStops");
	}

	@Override
	public void endStandardDeliveries(RouteStop oRouteStop) throws ServerArchipelException {
		throw new UnsupportedOperationException("endStandardDeliveries");
	}

	@Override
	public void createNewPermanentRouteStop(RouteAssistantTransaction oTrans) throws ServerArchipelException {
		throw new UnsupportedOperationException("createNewPermanentRouteStop");
	}

	@Override
	public RouteStop getMovedRouteStopForInscan(long custId, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMovedRouteStopForInscan");
	}

	@Override
	public List<Stop> getStopsSatusBring(List<RouteControl> lRouteControl, boolean foundSortBatch) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsSatusBring");
	}

	@Override
	public RouteStop getRouteStopForReturnRoute(RouteStop oStop) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForReturnRoute");
	}

	@Override
	public boolean checkIfExistsRouteStop(int routeNumber, Date day, long customerId, long routeId, int sequenceNr) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkIfExistsRouteStop");
	}

	@Override
	public boolean checkIfExistsRouteStop(int routeNumber, Date date, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkIfExistsRouteStop");
	}

	@Override
	public void inactivateRouteStop(long routeStopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("inactivateRouteStop");
	}

	@Override
	public void inactivateRouteStop(long routeId, Date callDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("inactivateRouteStop");
	}

	@Override
	public Route getMinRouteForCustomer(long customerId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinRouteForCustomer");
	}

	@Override
	public ArrayList getCustomerAndDeliverySchemesForDateField(long deliverySchemeTypeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerAndDeliverySchemesForDateField");
	}

	@Override
	public void updateRouteStopForReplacedPerson(long routeStopId, long personId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteStopForReplacedPerson");
	}

	@Override
	public Map<Integer, Object> callOnlineRouteChange(Date fromDate, Date toDate, long customerId, String customerName, int routeNumber, long routeId, String routeName, int callHours, String customerAddress, int stopType, long businessUnitId, int sundayMovedOfDay, String sundayReason, int skipDateMethod) throws SQLException {
		throw new UnsupportedOperationException("callOnlineRouteChange");
	}

	@Override
	public void updateTravelAndServiceMinutes(long routeStop, int newStandardDrivingMinutes, int newTotalServiceMinutes) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTravelAndServiceMinutes");
	}

	@Override
	public ArrayList<RouteStop> getRouteStopsForRouteControlCreation(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopsForRouteControlCreation");
	}

	@Override
	public short getFirstUniqueSequence(long routeId, int routeNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstUniqueSequence");
	}

	@Override
	public ArrayList<RouteStop> getRouteStopForCustomer(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustomer");
	}

	@Override
	public ArrayList<Stop> getCollectionForMaps(SelectionCriteria oSelCrit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForMaps");
	}

	@Override
	public ArrayList<RouteStop> getRouteStopsAtCustomersToDeliver(RouteControl rc, long fromDeletedWeight, boolean currentDirectInvoicing, boolean excludeInactiveContacts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopsAtCustomersToDeliver");
	}

	@Override
	public boolean checkIfExistsActiveRouteStop(int customerId, Date endDate, long oldCustomerId, long cusmaId, int sequenceNr) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkIfExistsActiveRouteStop");
	}

	@Override
	public String getActiveRouteListInstructions(long routeId, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveRouteListInstructions");
	}

	@Override
	public List<RouteStop> getRouteStopsForChecksInInvoiceDirectUS(RouteControl rc, Date lastInvoiceDate, BusinessUnit bu, InvoiceFrequency invF) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopsForChecksInInvoiceDirectUS");
	}

	@Override
	public List<RouteStop> getRouteStopForLabels(List<Long> plantIds, List<Long> customerIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForLabels");
	}

	@Override
	public boolean isCustomerAlreadyInvoicedOnDate(long customerId, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCustomerAlreadyInvoicedOnDate");
	}

	@Override
	public Route getCustomerRoute(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerRoute");
	}

	@Override
	public int getNumberOfPrintedSoilTicketsForStop(long routeStopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfPrintedSoilTicketsForStop");
	}

	@Override
	public void updateStopNumberForFutureRouteControls(long rsFromId, long rsToId, Date changeDate, long systemUserId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStopNumberForFutureRouteControls");
	}

	@Override
	public ArrayList getRouteStopForCustRouteDelPoint(int customerNo, long plantId, long businessUnitId, DeliveryPoint dp) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopForCustRouteDelPoint");
	}
}
