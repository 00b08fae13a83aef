/*
 * Maps Stop objects to rows of the STOP table, aliased S, and runs the stop queries used by
 * billing and delivery. The constructor fills the inherited SQL strings, and create, store and
 * loadInfo bind and read them through bind and readRow, which share the column order of COLUMNS.
 * Every finder that returns stops goes through select, which binds either SelectionCriteria or
 * positional values; many then call loadReferences or first to swap the ID-only route control,
 * customer, delivery point and route stop for loaded objects. Many finders keep only normal and
 * moved-in stops through NORMAL_OR_MOVED_IN and sort by stop number. Besides reading and writing
 * STOP rows, the class inserts delivery signatures and recomputes stop times in place.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SendReportsByEmail;
import obvatia.bl.billing.DeliverySignature;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.billing.StopVO;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.callback.CallbackObject;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.delivery.DTORoute;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the stops of the route controls (STOP). A stop of status 0 is a
 * normal stop, 3 a stop moved in from another stop (the one whose MOVEDTOSTOP_ID it is). The
 * e-mail status of the container usage report of a stop is 1 while the report waits to be sent
 * and 3 once it is sent.
 */
@Repository
public class PDStop extends PersistenceDelegate<Stop> implements IPDStop {

	/**
	 * STATUS_NORMAL and STATUS_MOVED_IN are the only STATUS values that NORMAL_OR_MOVED_IN
	 * accepts; stops with any other status are left out of those queries.
	 */
	private static final int STATUS_NORMAL = 0;

	private static final int STATUS_MOVED_IN = 3;

	/**
	 * The EMAILSTATUSCNTUSAGERPT value that getStopsForContainerUsageReport selects on.
	 */
	private static final int EMAIL_TO_SEND = 1;

	/**
	 * Each column is qualified with the alias S, so the same list serves the selects that join
	 * ROUTECONTROL RC. readRow reads the twenty columns by position, and bind sets them in the
	 * same order after STOP_ID.
	 */
	private static final String COLUMNS = "S.STOP_ID, S.ROUTECONTROL_ID, S.ROUTESTOP_ID, S.CUSTOMER_LINK_ID, S.DELIVERYPOINT_ID, S.STOPNUMBER, S.STATUS,"
			+ " S.STOPTYPE, S.ARRIVALTIME, S.DEPARTURETIME, S.TRAVELMINUTES, S.VISITMINUTES, S.ROUTELISTINSTRUCTIONS, S.SERVICES, S.CHARGEDELIVERYFEE,"
			+ " S.MOVEDTOSTOP_ID, S.RECEIVEDCNTCOUNT, S.EMAILSTATUSCNTUSAGERPT, S.SYSTEMUSER_ID, S.TIMESTAMP";

	/**
	 * Every finder builds on this string and appends its own joins, where clause and order by.
	 */
	private static final String SELECT = "select " + COLUMNS + " from STOP S";

	/**
	 * Starts with a space and is appended after a trailing and. For example, where
	 * S.ROUTECONTROL_ID = ? and plus this string gives where S.ROUTECONTROL_ID = ? and S.STATUS in
	 * (0, 3).
	 */
	private static final String NORMAL_OR_MOVED_IN = " S.STATUS in (" + STATUS_NORMAL + ", " + STATUS_MOVED_IN + ")";

	public PDStop() {
		// The insert strips the S. prefixes because the table has no alias there. getParams(20)
		// matches the twenty columns.
		CREATE = "insert into STOP (" + COLUMNS.replace("S.", "") + ") values (" + getParams(20) + ")";
		LOAD = SELECT + " where S.STOP_ID = ?";
		// STORE sets the nineteen columns after STOP_ID in the order bind uses and takes STOP_ID
		// as parameter 20.
		STORE = "update STOP set ROUTECONTROL_ID = ?, ROUTESTOP_ID = ?, CUSTOMER_LINK_ID = ?, DELIVERYPOINT_ID = ?, STOPNUMBER = ?, STATUS = ?, STOPTYPE = ?,"
				+ " ARRIVALTIME = ?, DEPARTURETIME = ?, TRAVELMINUTES = ?, VISITMINUTES = ?, ROUTELISTINSTRUCTIONS = ?, SERVICES = ?, CHARGEDELIVERYFEE = ?,"
				+ " MOVEDTOSTOP_ID = ?, RECEIVEDCNTCOUNT = ?, EMAILSTATUSCNTUSAGERPT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOP_ID = ?";
		REMOVE = "delete from STOP where STOP_ID = ?";
		// Reads the last writer and write time of one stop and locks that row with for update
		// until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOP where STOP_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Stop stop, long sysUserID) throws Exception {
		// The ID is drawn from getTableNextID and set on the stop before the insert, so the
		// caller's object holds the new ID.
		long id = getTableNextID(Transaction.getConnection(), "STOP");
		stop.setID(id);
		stmt.setLong(1, id);
		// Parameter 1 is the ID, so bind fills parameters 2 through 20.
		bind(stmt, 2, stop, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Stop stop, long sysUserID) throws Exception {
		// bind starting at 1 fills parameters 1 to 19 and returns 20, which is the where-clause
		// position of STOP_ID.
		stmt.setLong(bind(stmt, 1, stop, sysUserID), stop.getID());
		// An update count of zero means no stop has this ID and is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Sets the nineteen columns after STOP_ID, starting at index, and returns the next free index.
	 * The user and the timestamp come from sysUserID and the current clock, not from the stop.
	 */
	private int bind(PreparedStatement stmt, int index, Stop stop, long sysUserID) throws SQLException {
		setID(stmt, index++, stop.getRouteControl());
		setID(stmt, index++, stop.getRouteStop());
		setID(stmt, index++, stop.getCustomer());
		setID(stmt, index++, stop.getDeliveryPoint());
		stmt.setInt(index++, stop.getStopNumber());
		stmt.setInt(index++, stop.getStatus());
		stmt.setInt(index++, stop.getStopType());
		stmt.setTimestamp(index++, stop.getArrivalTime());
		stmt.setTimestamp(index++, stop.getDepartureTime());
		stmt.setInt(index++, stop.getTravelMinutes());
		stmt.setInt(index++, stop.getVisitMinutes());
		stmt.setString(index++, stop.getRouteListInstructions());
		stmt.setInt(index++, stop.getServices());
		stmt.setInt(index++, stop.getChargeDeliveryFee());
		// A moved-to ID of 0 or below is stored as NULL, and readRow turns NULL back into -1. A
		// stop saved with 0 therefore reads back as -1.
		if (stop.getMovedToStopID() > 0) {
			stmt.setLong(index++, stop.getMovedToStopID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, stop.getReceivedCntCount());
		stmt.setInt(index++, stop.getEmailStatusCntUsageRpt());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * An absent reference is written as SQL NULL of type NUMERIC, otherwise its ID is written.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Stop stop) throws Exception {
		stmt.setLong(1, stop.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row raises the NO_DATA_FOUND SQLException, as store does.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, stop);
		} finally {
			// Only the result set is closed, because the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<Stop> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// When sc gives no where clause, select receives null instead of sc, so doBindVariables is
		// skipped and every stop is read.
		return select(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by S.ROUTECONTROL_ID, S.STOPNUMBER", sqlWhere != null ? sc : null);
	}

	/**
	 * The stops that sql (a select of COLUMNS) reads, with the where clause of sc bound when given,
	 * else the values bound in their order.
	 */
	private ArrayList<Stop> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Stop> result = new ArrayList<>();
		try {
			// Every caller in this class passes either sc or positional values, never both,
			// because positional values are always bound from index 1.
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sc != null) {
				doBindVariables(stmt, sc);
			}
			for (int i = 0; i < values.length; i++) {
				// setObject lets the driver choose the SQL type from the Java type, for example
				// Long for IDs and java.sql.Date for driving dates.
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Stop stop = new Stop();
				readRow(rs, stop);
				result.add(stop);
			}
		} catch (SQLException e) {
			// SQL errors go to ExceptionHandlerServer.handle. If that call returns, the stops read
			// so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Reads the twenty columns in COLUMNS order with a running index. Reference columns are tested
	 * with wasNull, so a NULL gives a null reference instead of an object with ID 0.
	 */
	private void readRow(ResultSet rs, Stop stop) throws SQLException {
		int index = 1;
		stop.setID(rs.getLong(index++));
		long id = rs.getLong(index++);
		stop.setRouteControl(rs.wasNull() ? null : new RouteControl(id));
		id = rs.getLong(index++);
		stop.setRouteStop(rs.wasNull() ? null : new RouteStop(id));
		id = rs.getLong(index++);
		stop.setCustomer(rs.wasNull() ? null : new Customer(id));
		id = rs.getLong(index++);
		stop.setDeliveryPoint(rs.wasNull() ? null : new DeliveryPoint(id));
		stop.setStopNumber(rs.getInt(index++));
		stop.setStatus(rs.getInt(index++));
		stop.setStopType(rs.getInt(index++));
		stop.setArrivalTime(rs.getTimestamp(index++));
		stop.setDepartureTime(rs.getTimestamp(index++));
		stop.setTravelMinutes(rs.getInt(index++));
		stop.setVisitMinutes(rs.getInt(index++));
		stop.setRouteListInstructions(rs.getString(index++));
		stop.setServices(rs.getInt(index++));
		stop.setChargeDeliveryFee(rs.getInt(index++));
		id = rs.getLong(index++);
		// NULL becomes -1, and bind writes that value back as NULL.
		stop.setMovedToStopID(rs.wasNull() ? -1 : id);
		stop.setReceivedCntCount(rs.getInt(index++));
		stop.setEmailStatusCntUsageRpt(rs.getInt(index++));
		stop.setSystemUserID(rs.getLong(index++));
		// The last column is read at index 20, so the index is not advanced.
		stop.setTimestamp(rs.getTimestamp(index));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Returns alias-qualified columns because the queries built from criteria select from STOP
		// S. A name that is not listed is returned unchanged.
		switch (property) {
		case "ID":
			return "S.STOP_ID";
		case "routeControl":
			return "S.ROUTECONTROL_ID";
		case "routeStop":
			return "S.ROUTESTOP_ID";
		case "customer":
			return "S.CUSTOMER_LINK_ID";
		case "deliveryPoint":
			return "S.DELIVERYPOINT_ID";
		case "stopNumber":
			return "S.STOPNUMBER";
		case "status":
			return "S.STATUS";
		case "stopType":
			return "S.STOPTYPE";
		default:
			return property;
		}
	}

	/**
	 * Loads the route control of each stop with its route (once per route control) and the
	 * customer; with all also the delivery point and the route stop.
	 */
	private void loadReferences(List<Stop> stops, boolean all) throws ServerArchipelException {
		// Caches loaded route controls by ID, so stops of one route control share one loaded
		// object and its route is loaded only once. Customers, delivery points and route stops are
		// loaded for each stop with no cache.
		Map<Long, RouteControl> routeControls = new HashMap<>();
		for (Stop stop : stops) {
			if (stop.getRouteControl() != null) {
				RouteControl routeControl = routeControls.get(stop.getRouteControl().getID());
				if (routeControl == null) {
					// The loaded route control returned here replaces the ID-only one on the stop.
					// For the other references the returned value is not used, so the stop keeps
					// the object it already holds.
					routeControl = genericLoadInfo(stop.getRouteControl());
					if (routeControl.getRoute() != null) {
						genericLoadInfo(routeControl.getRoute());
					}
					routeControls.put(routeControl.getID(), routeControl);
				}
				stop.setRouteControl(routeControl);
			}
			if (stop.getCustomer() != null) {
				genericLoadInfo(stop.getCustomer());
			}
			if (all && stop.getDeliveryPoint() != null) {
				genericLoadInfo(stop.getDeliveryPoint());
			}
			if (all && stop.getRouteStop() != null) {
				genericLoadInfo(stop.getRouteStop());
			}
		}
	}

	private Stop first(List<Stop> stops) throws ServerArchipelException {
		// An empty list gives null without loading anything.
		if (stops.isEmpty()) {
			return null;
		}
		// References are loaded only for the first stop, because only that stop is returned.
		loadReferences(stops.subList(0, 1), false);
		return stops.get(0);
	}

	/**
	 * The normal and moved-in stops of the route control in the order of their numbers, with their
	 * customers, delivery points, route stops and the route; none when the route prints no order
	 * forms (printOrderForm 0).
	 */
	@Override
	public ArrayList<Stop> getStopsForASCIIOrderForm(long routeControlID, long languageID, int printOrderForm) throws ServerArchipelException {
		// A null stop list means no limit on the stops.
		return getStopsForASCIIOrderForm(routeControlID, languageID, printOrderForm, null);
	}

	/**
	 * The same, limited to the given stops when there are any.
	 */
	@Override
	public ArrayList<Stop> getStopsForASCIIOrderForm(long routeControlID, long languageID, int printOrderForm, ArrayList stops) throws ServerArchipelException {
		if (printOrderForm == 0) {
			return new ArrayList<>();
		}
		// values holds the route control ID for the first placeholder, then one stop ID for each
		// placeholder of the stop condition, in list order.
		List<Object> values = new ArrayList<>();
		values.add(routeControlID);
		String only = "";
		if (stops != null && !stops.isEmpty()) {
			// prepareConditionsForSqlInSplitted builds the S.STOP_ID condition for stops.size()
			// values. The list is untyped, and each element is cast to Stop to read its ID.
			only = " and " + prepareConditionsForSqlInSplitted("S.STOP_ID", stops.size());
			for (Object stop : stops) {
				values.add(((Stop) stop).getID());
			}
		}
		// Passing null for sc makes select bind only the positional values.
		ArrayList<Stop> result = select(SELECT + " where S.ROUTECONTROL_ID = ? and" + NORMAL_OR_MOVED_IN + only + " order by S.STOPNUMBER", null,
				values.toArray());
		// true also loads the delivery point and the route stop of each stop, besides the route
		// control, its route and the customer.
		loadReferences(result, true);
		return result;
	}

	/**
	 * The normal and moved-in stops of the route status controls, per route control in the order of
	 * the stop numbers, with their route controls (and routes) and customers.
	 */
	@Override
	public ArrayList<Stop> getStopsForLinkOrdersToRouteControl(ArrayList<Long> routeStatusControlIDs) throws ServerArchipelException {
		// A null or empty list returns an empty list before any SQL runs, so no condition is built
		// over zero values.
		if (routeStatusControlIDs == null || routeStatusControlIDs.isEmpty()) {
			return new ArrayList<>();
		}
		// The route control IDs fill the placeholders of the condition in list order, and the
		// query has no other placeholders.
		ArrayList<Stop> result = select(SELECT + " where " + prepareConditionsForSqlInSplitted("S.ROUTECONTROL_ID", routeStatusControlIDs.size()) + " and"
				+ NORMAL_OR_MOVED_IN + " order by S.ROUTECONTROL_ID, S.STOPNUMBER", null, routeStatusControlIDs.toArray());
		loadReferences(result, false);
		return result;
	}

	/**
	 * The stop that was moved to the given stop, with its route control (and route) and customer;
	 * null when there is none.
	 */
	@Override
	public Stop getMoveOutStopForLinkOrdersToRouteStatusControl(long stopID) throws ServerArchipelException {
		// No status filter applies here. If several stops point to stopID, first takes the first
		// row returned, because this query has no order by.
		return first(select(SELECT + " where S.MOVEDTOSTOP_ID = ?", null, stopID));
	}

	/**
	 * The normal and moved-in stops of the customer on the route control, in the plant when plantID
	 * is positive.
	 */
	@Override
	public ArrayList<Stop> getNormalOrMovedInStopsPerRouteControl(long routeControlID, long customerID, long plantID) throws ServerArchipelException {
		// A positive plantID adds the join to ROUTECONTROL and the plant check. With 0 or a
		// negative plantID, the route control is not checked against any plant.
		if (plantID > 0) {
			return select(SELECT + " join ROUTECONTROL RC on RC.ROUTECONTROL_ID = S.ROUTECONTROL_ID where S.ROUTECONTROL_ID = ? and S.CUSTOMER_LINK_ID = ?"
					+ " and RC.PLANT_ID = ? and" + NORMAL_OR_MOVED_IN + " order by S.STOPNUMBER", null, routeControlID, customerID, plantID);
		}
		return select(SELECT + " where S.ROUTECONTROL_ID = ? and S.CUSTOMER_LINK_ID = ? and" + NORMAL_OR_MOVED_IN + " order by S.STOPNUMBER", null,
				routeControlID, customerID);
	}

	/**
	 * The first normal or moved-in stop of the customer on the delivery date for the delivery point
	 * (or a stop without delivery point), with its route control (and route) and customer; null
	 * when there is none.
	 */
	@Override
	public Stop getStopForContainerShippingScan(long customerID, long deliveryPointID, Date deliveryDate) throws ServerArchipelException {
		// nvl with the delivery point bound twice matches stops of that point and stops whose
		// point is NULL. For point 7, a NULL column becomes 7 and matches, while a column of 8
		// does not. The values are bound as customer, date, then the point twice.
		return first(select(SELECT + " join ROUTECONTROL RC on RC.ROUTECONTROL_ID = S.ROUTECONTROL_ID where S.CUSTOMER_LINK_ID = ? and RC.DRIVINGDATE = ?"
				+ " and nvl(S.DELIVERYPOINT_ID, ?) = ? and" + NORMAL_OR_MOVED_IN + " order by S.STOPNUMBER", null, customerID, deliveryDate, deliveryPointID,
				deliveryPointID));
	}

	/**
	 * The first normal or moved-in stop of the customer on the route on the delivery date for the
	 * delivery point (or a stop without delivery point), with its route control (and route) and
	 * customer; null when there is none.
	 */
	@Override
	public Stop getStopForCustomerForRoute(long customerID, long routeID, Date deliveryDate, long deliveryPointID) throws ServerArchipelException {
		// Matches the same way as getStopForContainerShippingScan, with the route of the route
		// control added. The values are bound as customer, route, date, then the delivery point
		// twice.
		return first(select(SELECT + " join ROUTECONTROL RC on RC.ROUTECONTROL_ID = S.ROUTECONTROL_ID where S.CUSTOMER_LINK_ID = ? and RC.ROUTE_ID = ?"
				+ " and RC.DRIVINGDATE = ? and nvl(S.DELIVERYPOINT_ID, ?) = ? and" + NORMAL_OR_MOVED_IN + " order by S.STOPNUMBER", null, customerID, routeID,
				deliveryDate, deliveryPointID, deliveryPointID));
	}

	@Override
	public Stop getStopForCustomerForRoute(long customerID, long plantID, long connectionTypeID, long status, int type, long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopForCustomerForRoute");
	}

	@Override
	public Stop getStopForCustomerForRoute(long customerID, long routeID, Date deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopForCustomerForRoute");
	}

	/**
	 * The stops of route controls of the plant whose container usage report waits to be sent, to the
	 * e-mail address of the customer in the customer's language; the stop ID is the document number.
	 */
	@Override
	public ArrayList<SendReportsByEmail.POEmailEntity> getStopsForContainerUsageReport(long plantID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SendReportsByEmail.POEmailEntity> result = new ArrayList<>();
		try {
			// Only customers with an e-mail address are selected. The left outer join keeps
			// customers without a language, and their language code is then null.
			stmt = Transaction.getConnection().prepareStatement("select S.STOP_ID, C.EMAIL, L.CODE from STOP S"
					+ " join ROUTECONTROL RC on RC.ROUTECONTROL_ID = S.ROUTECONTROL_ID join CUSTOMER C on C.CUSTOMER_ID = S.CUSTOMER_LINK_ID"
					+ " left outer join LANGUAGES L on L.LANGUAGE_ID = C.LANGUAGE_ID"
					+ " where RC.PLANT_ID = ? and S.EMAILSTATUSCNTUSAGERPT = ? and C.EMAIL is not null order by S.STOP_ID");
			stmt.setLong(1, plantID);
			stmt.setInt(2, EMAIL_TO_SEND);
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(new SendReportsByEmail.POEmailEntity(rs.getLong(1), rs.getLong(1), rs.getString(2), rs.getString(3)));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The last driving date after drivingDate on which containers were left at the customer (a stop
	 * with received containers); null when there is none.
	 */
	@Override
	public Date getLastDrivingDateAfterContainerDeliveryPerCustomer(long customerID, Date drivingDate) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The qualified column names are needed because the query joins STOP S and ROUTECONTROL
		// RC. The three conditions limit the result to the customer, to driving dates compared
		// with drivingDate, and to received container counts compared with 0.
		sc.addCondition("S.CUSTOMER_LINK_ID", 1, Long.valueOf(customerID), 9);
		sc.addCondition("RC.DRIVINGDATE", 3, drivingDate, 9);
		sc.addCondition("S.RECEIVEDCNTCOUNT", 3, Integer.valueOf(0), 9);
		Object date = selectOneColumnGeneric("select max(RC.DRIVINGDATE) from STOP S join ROUTECONTROL RC on RC.ROUTECONTROL_ID = S.ROUTECONTROL_ID where 1 = 1", sc);
		// The maximum date is converted to java.sql.Date whether it arrives as a LocalDate or as a
		// java.util.Date. When no stop matches, max returns NULL and the method returns null.
		if (date instanceof LocalDate) {
			return Date.valueOf((LocalDate) date);
		}
		return date != null ? new Date(((java.util.Date) date).getTime()) : null;
	}

	/**
	 * Records the signature given at the delivery of the stop.
	 */
	@Override
	public void createStopSignature(DeliverySignature signature) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The signature ID is drawn before the insert but set on the object only after
			// executeUpdate, so a failed insert leaves the signature without the new ID.
			long id = getTableNextID(Transaction.getConnection(), "DELIVERYSIGNATURE");
			stmt = Transaction.getConnection().prepareStatement("insert into DELIVERYSIGNATURE (DELIVERYSIGNATURE_ID, STOP_ID, PERSONIDENTIFICATION, BARCODE,"
					+ " SCANNEDYN, SCANTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")");
			stmt.setLong(1, id);
			// A signature without a stop stores NULL for STOP_ID.
			setID(stmt, 2, signature.getStop());
			stmt.setString(3, signature.getPersonIdentification());
			stmt.setString(4, signature.getBarcode());
			// The scanned flag is stored as the text Y or N.
			stmt.setString(5, signature.isScannedYN() ? "Y" : "N");
			stmt.setTimestamp(6, signature.getScanTimestamp());
			// The user comes from getSysUserID, not from a parameter as in create and store.
			stmt.setLong(7, getSysUserID());
			stmt.setTimestamp(8, new Timestamp(System.currentTimeMillis()));
			stmt.executeUpdate();
			signature.setID(id);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void createStopsForRouteControl(RouteControl routeControlIn) throws ServerArchipelException {
		throw new UnsupportedOperationException("createStopsForRouteControl");
	}

	@Override
	public boolean existsActiveStop(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsActiveStop");
	}

	@Override
	public Stop getMoveOutStop(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMoveOutStop");
	}

	@Override
	public ArrayList<Stop> getCollectionToAutoOrder(long ownerPlantId, boolean moveToNew) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionToAutoOrder");
	}

	@Override
	public ArrayList<Stop> getStopsPerRouteStop(long routeId, long routeStopIn,long driverId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsPerRouteStop");
	}

	@Override
	public ArrayList<Stop> getStopsPerRouteStop(long routeId, long routeStopIn,long driverId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsPerRouteStop");
	}

	@Override
	public ArrayList<Stop> getAllMoveInStops(long driverId, java.sql.Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllMoveInStops");
	}

	/**
	 * The first normal or moved-in stop of the customer on the driving date, with its route control
	 * (and route) and customer; null when there is none.
	 */
	@Override
	public Stop getStopForCustomerForDate(long customerId, java.sql.Date date) throws ServerArchipelException {
		// The join supplies the driving date of the route control. Only the first stop by stop
		// number is returned, with its references loaded.
		return first(select(SELECT + " join ROUTECONTROL RC on RC.ROUTECONTROL_ID = S.ROUTECONTROL_ID where S.CUSTOMER_LINK_ID = ? and RC.DRIVINGDATE = ? and"
				+ NORMAL_OR_MOVED_IN + " order by S.STOPNUMBER", null, customerId, date));
	}

	@Override
	public Stop getStopForCustomerForDate(long testCustomerId, java.sql.Date testDate, boolean testActive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopForCustomerForDate");
	}

	@Override
	public ArrayList<RouteStop> getStopListOfCustomerAndDeliveryPoint(long testCustomerId, long testDeliveryPointId, long testPlant, Date mindate, long invoicePlantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopListOfCustomerAndDeliveryPoint");
	}

	@Override
	public ArrayList<Stop> getStopsForCustomerAndPlant(long custId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsForCustomerAndPlant");
	}

	@Override
	public Stop getFirstStopForCostCenter(long deliveryLocationNumber, long customerId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstStopForCostCenter");
	}

	/**
	 * The normal and moved-in stops of the given type of the customer with driving dates in the
	 * range, with their route controls (and routes) and customers.
	 */
	@Override
	public ArrayList<Stop> getStopsForCustomer(long custId, int type, Date dateFrom, Date dateUntill) throws ServerArchipelException {
		// between includes both dates. Rows sort by driving date first, so stops of several days
		// come in date order and then in stop order.
		ArrayList<Stop> result = select(SELECT + " join ROUTECONTROL RC on RC.ROUTECONTROL_ID = S.ROUTECONTROL_ID where S.CUSTOMER_LINK_ID = ? and S.STOPTYPE = ?"
				+ " and RC.DRIVINGDATE between ? and ? and" + NORMAL_OR_MOVED_IN + " order by RC.DRIVINGDATE, S.STOPNUMBER", null, custId, type, dateFrom, dateUntill);
		loadReferences(result, false);
		return result;
	}

	@Override
	public List<Stop> getStopsForCustomerInRouteControl(long customerId, long routeControlId, boolean includeCancelled) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsForCustomerInRouteControl");
	}

	@Override
	public Stop getFirstStopForDeliveryPoint(long customerId, long deliveryPointId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstStopForDeliveryPoint");
	}

	@Override
	public void setStopsInactive(ProxyCallbackProgressListener list, Customer holidayCustomer, Date deliverDate) throws SQLException {
		throw new UnsupportedOperationException("setStopsInactive");
	}

	@Override
	public ArrayList<Stop> loadStopInfoForHHT(RouteControl routeControlIn, boolean checkMilestone, boolean isDriverCheckinForForOrdercodeOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadStopInfoForHHT");
	}

	@Override
	public ArrayList<Stop> getAllStopsForExternalRouteOptimization(java.sql.Date drivingDate, int routeStatus, int stopStatus, boolean includeCancelled, long ownerPlantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStopsForExternalRouteOptimization");
	}

	@Override
	public Stop getStopForOptimizingStatusImport(long drivingDateTime, int stopNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopForOptimizingStatusImport");
	}

	@Override
	public void updateStopForInscan(long inscantime, long containerCount, long status) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStopForInscan");
	}

	@Override
	public void updateStopsForCompleteSoilCount(long count) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStopsForCompleteSoilCount");
	}

	@Override
	public ArrayList<Stop> getStopsForVisits(SelectionCriteria selectionCriteria, StandardDelivery standardDel, Customer customer, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsForVisits");
	}

	@Override
	public ArrayList<Stop> getStatusFromStopsForDateField(long customerId, long drivingDate, int stopStatus, long routeControlStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStatusFromStopsForDateField");
	}

	@Override
	public ArrayList<Stop> getStatusFromStopsForDateField(long customerId, long drivingDate, int stopStatus, boolean moved, long routeControlStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStatusFromStopsForDateField");
	}

	@Override
	public ArrayList<?> getCollection(SelectionCriteria selection, boolean moved, long routeControlStatus, boolean activeCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public ArrayList<Stop> getStopsForPendingDeliveries(Date orderDate, long customerId, long custLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsForPendingDeliveries");
	}

	@Override
	public void unlinkFromStop(long orderId, String applicationCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("unlinkFromStop");
	}

	@Override
	public void unlinkFromStop(ArrayList<Stop> stopId, String applicationCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("unlinkFromStop");
	}

	@Override
	public long getActiveStop(long custId, Date deliveryDate, long stopNumber, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveStop");
	}

	/**
	 * Recomputes the arrival and departure times of the normal and moved-in stops of the route control
	 * in stop order: each arrives its travel minutes after the previous departure and departs its
	 * visit minutes later; the first stop with an arrival time keeps it.
	 */
	@Override
	public void updateVisitAndTranvelMinutesForRC(long routeControlId) throws Exception {
		// Only normal and moved-in stops are recomputed. Stops with other statuses keep their
		// times and never count as the previous stop.
		ArrayList<Stop> stops = select(SELECT + " where S.ROUTECONTROL_ID = ? and" + NORMAL_OR_MOVED_IN + " order by S.STOPNUMBER", null, routeControlId);
		// Holds the departure of the last stop that was updated. It stays null until the first
		// stop with an arrival time is reached.
		Timestamp departure = null;
		// One prepared update is reused for every stop and closed by try-with-resources. Unlike in
		// the finders, an SQLException here reaches the caller.
		try (PreparedStatement stmt = Transaction.getConnection()
				.prepareStatement("update STOP set ARRIVALTIME = ?, DEPARTURETIME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOP_ID = ?")) {
			for (Stop stop : stops) {
				// With a previous departure of 10:00, 15 travel minutes and 20 visit minutes, the
				// stop arrives at 10:15 and departs at 10:35. Multiplying by 60000L keeps the
				// product in long.
				Timestamp arrival = departure == null ? stop.getArrivalTime() : new Timestamp(departure.getTime() + stop.getTravelMinutes() * 60000L);
				// A stop is skipped, and not updated, only while no departure is known and its own
				// arrival time is null. Once departure is set, arrival is never null.
				if (arrival == null) {
					continue;
				}
				departure = new Timestamp(arrival.getTime() + stop.getVisitMinutes() * 60000L);
				stmt.setTimestamp(1, arrival);
				stmt.setTimestamp(2, departure);
				// Each updated row is stamped with the current user and time, as store does.
				stmt.setLong(3, getSysUserID());
				stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
				stmt.setLong(5, stop.getID());
				stmt.executeUpdate();
			}
		}
	}

	@Override
	public ArrayList<Stop> getStopDeliveryNotesForExportPDS(RouteControl rc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopDeliveryNotesForExportPDS");
	}

	@Override
	public void updateStopForMovedRouteStop(long drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStopForMovedRouteStop");
	}

	@Override
	public void createStopForCustomer(CallbackObject packingNoteCallBk, long plant, Date currDate, long deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("createStopForCustomer");
	}

	@Override
	public ArrayList<Stop> getAllStopsForConsignmentNoteGeneration(long nextUndeliveredDate, Date drivingdate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStopsForConsignmentNoteGeneration");
	}

	@Override
	public ArrayList<Stop> getAllStopsForConsignmentNoteGeneration(int custId, int plantId, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStopsForConsignmentNoteGeneration");
	}

	@Override
	public DeliverySignature getMostRecentDelivSignature(long stopId, long plantId, boolean isSelectedOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMostRecentDelivSignature");
	}

	@Override
	public void removeStops(ArrayList<Stop> stopForRemovingCol) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeStops");
	}

	@Override
	public void updateStopsStatus(ArrayList<Stop> stopsForUpdating, int statusCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStopsStatus");
	}

	@Override
	public void processScanBagTag(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("processScanBagTag");
	}

	@Override
	public void quitScanBagTag(Date drivingDate, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("quitScanBagTag");
	}

	@Override
	public Stop getStopForCustomerForDate(long testCustomerId, Date testDate, boolean testActive, long routeControlId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopForCustomerForDate");
	}

	@Override
	public void createStopForCustomer(CallbackObject packingNoteCallBk, long plant, Date currDate, long deliveryDate, boolean retStop, boolean extraStop) throws ServerArchipelException {
		throw new UnsupportedOperationException("createStopForCustomer");
	}

	@Override
	public Stop getNextAvailableStopForCustomerForDate(long testCustomerId, Date testDate, long ownerPlantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextAvailableStopForCustomerForDate");
	}

	@Override
	public long getOriginalMovedOutStop(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOriginalMovedOutStop");
	}

	@Override
	public long getFinalMovedInStop(long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFinalMovedInStop");
	}

	@Override
	public String getRouteDescAndRCDrivingDateForStop(long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteDescAndRCDrivingDateForStop");
	}

	@Override
	public ArrayList<Stop> getStopsForMoveStopLogging(Date dateFrom, long hhtId, String orderCodes, int companyId, boolean fromTimeStamp) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsForMoveStopLogging");
	}

	@Override
	public ArrayList<Stop> getStopNumberAndRouteForDelDateCustDelPoint(Date deliveryDate, long customerId, long connectionTypeId, boolean activeOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopNumberAndRouteForDelDateCustDelPoint");
	}

	@Override
	public boolean isStopMovedOutForDrivingDate(long customerId, int delPointId, Date testDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("isStopMovedOutForDrivingDate");
	}

	@Override
	public ArrayList<Stop> getMovedInStopsPerRouteControl(long routeControlId, long customerId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMovedInStopsPerRouteControl");
	}

	@Override
	public boolean existsMovedStopsForRouteControl(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsMovedStopsForRouteControl");
	}

	@Override
	public ArrayList<Stop> getInactiveStopsForInactiveCustomers(RouteControl routeControl, long customerId, boolean moved) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInactiveStopsForInactiveCustomers");
	}

	@Override
	public ArrayList<Stop> getStopsPerRouteForCheckInScreen(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsPerRouteForCheckInScreen");
	}

	@Override
	public Stop getFirstStopForRouteControlAndCustomer(long routeControlId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstStopForRouteControlAndCustomer");
	}

	@Override
	public Stop getCustomerForStop(long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerForStop");
	}

	@Override
	public void updateStopsForReplacedPerson(long personToReplaceId, long newPersonId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStopsForReplacedPerson");
	}

	@Override
	public void deleteStopsForCustomer(Date drivingDate, long customerId, ArrayList stopsToRemoveCol) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteStopsForCustomer");
	}

	@Override
	public ArrayList<Stop> getCollection(SelectionCriteria selection, boolean moved, long routeControlStatus, boolean activeCustomer, boolean isHoldingActive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public Stop getStopForCDN(RouteControl routeControl, ClientDeliveryNote clientDeliveryNote) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopForCDN");
	}

	@Override
	public void updateEmailStatusForStops(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateEmailStatusForStops");
	}

	@Override
	public boolean hasRCStopsWithEmailStatusNeedsToCreatePDF(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasRCStopsWithEmailStatusNeedsToCreatePDF");
	}

	@Override
	public void updateAllStopsWithReasonCode(long rcId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAllStopsWithReasonCode");
	}

	@Override
	public void updateStopForPDFCntUsageReportGeneration(long stopId, String fileName) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStopForPDFCntUsageReportGeneration");
	}

	@Override
	public boolean existsManualStopForRouteStop(long routeStopId, long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsManualStopForRouteStop");
	}

	@Override
	public boolean routeControlHasOnlyPickUpStops(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("routeControlHasOnlyPickUpStops");
	}

	@Override
	public ArrayList<Stop> getStopsForMaps(ArrayList<StopVO> stopCollVOin) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsForMaps");
	}

	@Override
	public Address getStopAddressCoordinates(long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopAddressCoordinates");
	}

	@Override
	public boolean existsStopForCustomer(long customerId, long plantId, Date dateFrom, Date dateTill) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStopForCustomer");
	}

	@Override
	public ArrayList<InvoiceHeader> getInvoiceHeadersForChangePO(long customerId, long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceHeadersForChangePO");
	}

	@Override
	public String getRouteStopCode(long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteStopCode");
	}

	@Override
	public List<Long> getCustomerBySortSequence(long routeControlID, String initialCharacter) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerBySortSequence");
	}

	@Override
	public boolean existsPackingnoteForStopID(long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsPackingnoteForStopID");
	}

	@Override
	public List<DTORoute> getNewRoutesForMovingInvoiceInRouteCheckIn(long stopId, Date drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNewRoutesForMovingInvoiceInRouteCheckIn");
	}

	@Override
	public LocalDate getMaxDateToMoveInvoice(Stop stopIn, String routeCode, long drivingDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxDateToMoveInvoice");
	}

	@Override
	public Stop getStopInfoForRouteControl(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopInfoForRouteControl");
	}

	@Override
	public Stop getStopForGarmentDeliveryLogging(long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopForGarmentDeliveryLogging");
	}

	@Override
	public int getStopNumberForStopID(long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopNumberForStopID");
	}

	@Override
	public List<StopVO> getNotVisitedStops(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNotVisitedStops");
	}

	@Override
	public int getMaxStopNumberOfRouteControl(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxStopNumberOfRouteControl");
	}

	@Override
	public void loadStopForGPSTransactions(Stop stopIn) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadStopForGPSTransactions");
	}

	@Override
	public List<Stop> getStopsForRouteControlAndStatusNormalOrMovedIn(long routeControlId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopsForRouteControlAndStatusNormalOrMovedIn");
	}
}
