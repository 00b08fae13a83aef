package obvatia.dal.delivery;

import obvatia.bl.billing.RouteControlExtraInfo;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteExtraInfo;
import obvatia.bl.delivery.Truck;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence class for RouteExtraInfo.
 */
@Repository
public final class PDRouteExtraInfo extends PersistenceDelegate<RouteExtraInfo> implements IPDRouteExtraInfo {
	/**
	 * Construct the object.
	 */
	public PDRouteExtraInfo() {
		super();

		// Each statement is built once per instance. The order of the placeholders in CREATE and
		// STORE must match the binding order in createOrStore.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Loads the RouteExtraInfo collection by the specified selection criterias
	 * from the database.
	 * @param sc The selection criterias.
	 * @return The RouteExtraInfo array result.
	 */
	@Override
	public ArrayList<RouteExtraInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<RouteExtraInfo> al = new ArrayList<RouteExtraInfo>();

		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);

			if (sqlWhere != null) {
				// The select-all query ends in "where 0 = 0", so any criteria clause can always be
				// appended with AND.
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}

			stmt = con.prepareStatement(sqlStatement);

			// Variables are bound only when a criteria clause was appended, because otherwise the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}

			rs = stmt.executeQuery();
			al = new ArrayList<RouteExtraInfo>();

			while (rs.next()) {
				int index = 1;
				// Columns are read in the order of getSQLSelectAll: ROUTE_ID, MAINROUTE_ID,
				// SYSTEMUSER_ID, TIMESTAMP, MAINROUTESTARTDATE, PAYMENTCOLLECTIONCONFIRM.
				RouteExtraInfo routeExtraInfo = new RouteExtraInfo(rs.getLong(index++));
				long id = rs.getLong(index++);

				// getLong returns 0 for a SQL NULL, so wasNull decides whether a main route is
				// set. When MAINROUTE_ID is NULL, the main route stays unset.
				if (!rs.wasNull()) {
					routeExtraInfo.setMainRoute(new Route(id));
				}

				routeExtraInfo.setSystemUserID(rs.getLong(index++));
				routeExtraInfo.setTimestamp(rs.getTimestamp(index++));
				routeExtraInfo.setMainRouteStartDate(rs.getDate(index++));
				routeExtraInfo.setPaymentCollectionConfirm(rs.getInt(index));
				al.add(routeExtraInfo);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return al;
	}

	/**
	 * Loads information for the specified RouteExtraInfo from the database.
	 * @param stmt .
	 * @param routeExtraInfo .
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, RouteExtraInfo routeExtraInfo) throws SQLException {
		int index = 1;
		ResultSet rs = null;

		try {
			// index is reused here. After binding ROUTE_ID it is 2, so reading starts at column 2
			// (MAINROUTE_ID) and skips the ROUTE_ID column that was already known.
			stmt.setLong(index++, routeExtraInfo.getID());
			rs = stmt.executeQuery();

			if (!rs.next()) {
				// A missing row is reported as a SQLException carrying NO_DATA_FOUND rather than
				// leaving the object partly loaded.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			long id = rs.getLong(index++);

			if (!rs.wasNull()) {
				routeExtraInfo.setMainRoute(new Route(id));
			}

			routeExtraInfo.setSystemUserID(rs.getLong(index++));
			routeExtraInfo.setTimestamp(rs.getTimestamp(index++));
			routeExtraInfo.setMainRouteStartDate(rs.getDate(index++));
			routeExtraInfo.setPaymentCollectionConfirm(rs.getInt(index));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Loads details for the specified RouteExtraInfo from the database.
	 * @param routeExtraInfo .
	 */
	@Override
	public void loadDetails(RouteExtraInfo routeExtraInfo) throws ServerArchipelException {
		// Only the main route is loaded as a detail, and only when one is linked.
		if (routeExtraInfo.getMainRoute() != null) {
			genericLoadInfo(routeExtraInfo.getMainRoute());
		}
	}

	/**
	 * Creates or stores a record in the database for the specified
	 * RouteExtraInfo.
	 * @param stmt .
	 * @param routeExtraInfo .
	 * @param sysUserID .
	 * @param createOperation True is the operation is creating false if it
	 *        storing.
	 * @return The new id.
	 */
	public long createOrStore(PreparedStatement stmt, RouteExtraInfo routeExtraInfo, long sysUserID,
			boolean createOperation) throws SQLException {
		int index = 1;

		// On insert ROUTE_ID is the first parameter. On update it is the last one, in the WHERE
		// clause, after the five SET values.
		if (createOperation) {
			stmt.setLong(index++, routeExtraInfo.getID());
		}

		if (routeExtraInfo.getMainRoute() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, routeExtraInfo.getMainRoute().getID());
		}

		stmt.setLong(index++, sysUserID);
		// The stored timestamp is always the current time, not the value held by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setDate(index++, routeExtraInfo.getMainRouteStartDate());
		stmt.setInt(index++, routeExtraInfo.getPaymentCollectionConfirm());

		if (!createOperation) {
			stmt.setLong(index, routeExtraInfo.getID());
		}

		int rows = stmt.executeUpdate();

		// Only an update that matched no row is treated as NO_DATA_FOUND. The insert row count is
		// not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		// The ID comes from the object itself. No key is generated here.
		return routeExtraInfo.getID();
	}

	/**
	 * Creates a new record in the database for the specified RouteExtraInfo.
	 * @return The new id.
	 */
	@Override
	public long create(PreparedStatement stmt, RouteExtraInfo routeExtraInfo, long sysUserID) throws SQLException {
		return createOrStore(stmt, routeExtraInfo, sysUserID, true);
	}

	/**
	 * Stores the details of the specified RouteExtraInfo to the database.
	 */
	@Override
	public void store(PreparedStatement stmt, RouteExtraInfo routeExtraInfo, long sysUserID) throws SQLException {
		createOrStore(stmt, routeExtraInfo, sysUserID, false);
	}

	/**
	 * Returns SQL statement for selecting all records.
	 * @return The sql statement.
	 */
	private static String getSQLSelectAll() {
		return " select ROUTE_ID, MAINROUTE_ID, SYSTEMUSER_ID, TIMESTAMP, MAINROUTESTARTDATE, PAYMENTCOLLECTIONCONFIRM" +
			"   from ROUTEEXTRAINFO" +
			"   where 0 = 0 ";
	}

	/**
	 * Returns SQL statement for selecting a single record.
	 * @return The sql statement.
	 */
	private static String getSQLSelectOneRecord() {
		return " select ROUTE_ID, MAINROUTE_ID, SYSTEMUSER_ID, TIMESTAMP, MAINROUTESTARTDATE, PAYMENTCOLLECTIONCONFIRM" +
			"    from ROUTEEXTRAINFO" +
			"   where ROUTE_ID = ? ";
	}

	/**
	 * Returns SQL statement for inserting the record.
	 * @return The sql statement.
	 */
	private static String getSQLInsert() {
		return " insert into ROUTEEXTRAINFO (ROUTE_ID, MAINROUTE_ID, SYSTEMUSER_ID, TIMESTAMP, MAINROUTESTARTDATE, PAYMENTCOLLECTIONCONFIRM) " +
			" values ( "
				+ getParams(6) + " )";
	}

	/**
	 * Returns SQL statement for updating a single record.
	 * @return The sql statement.
	 */
	private static String getSQLUpdate() {
		return " update ROUTEEXTRAINFO" +
			"     set  MAINROUTE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, MAINROUTESTARTDATE = ?, PAYMENTCOLLECTIONCONFIRM = ?" +
			"   where ROUTE_ID = ? ";
	}

	/**
	 * Returns SQL statement for deleting a single record.
	 * @return The sql statement.
	 */
	private static String getSQLDelete() {
		return " delete from ROUTEEXTRAINFO where ROUTE_ID = ? ";
	}

	/**
	 * Returns SQL statement for locking a single record.
	 * @return The sql statement.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from ROUTEEXTRAINFO where ROUTE_ID = ? for update ";
	}

	/**
	 * Returns true if exists a RouteExtraInfo with specified RouteId, false - otherwise
	 * @param routeID
	 * @throws ServerArchipelException
	 */
	@Override
	public boolean existsRouteExtraInfo(long routeID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			String sqlStatement = 
				" select 1" +
				"   from ROUTEEXTRAINFO REI" +
				"  where REI.ROUTE_ID = ? ";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, routeID);
			rs = stmt.executeQuery();

			// true as soon as at least one row matches. The return after the finally block is
			// reached only when the exception handler does not rethrow.
			return rs.next();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return false;
	}

	/**
	 * Returns the RouteExtraInfo with specified RouteId, if it exsits. Otherwise null.
	 * @param routeID
	 * @throws ServerArchipelException
	 */
	@Override
	public RouteExtraInfo getRouteExtraInfo(long routeID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		RouteExtraInfo routeExtraInfo = null;
		int index = 1;

		try {
			// The outer joins keep the ROUTEEXTRAINFO row even when there is no main route, plant
			// or driver. In that case the joined columns come back as NULL.
			String sqlStatement = 
				"select REI.SYSTEMUSER_ID, REI.TIMESTAMP, REI.PAYMENTCOLLECTIONCONFIRM, REI.MAINROUTE_ID, REI.MAINROUTESTARTDATE, P.PLANT_ID, R.TRUCK_ID, E.EMPLOYEE_ID, E.EMPLOYEENUMBER, E.NAME, E.MOBILEDEVICE_ID\r\n" + 
				"  from ROUTEEXTRAINFO REI\r\n" + 
				"  left outer join ROUTE R\r\n" + 
				"    on R.ROUTE_ID = REI.MAINROUTE_ID\r\n" + 
				"  left outer join PLANT P\r\n" + 
				"    on P.PLANT_ID = R.PLANT_ID\r\n"
				+ "\t left outer join EMPLOYEE E\r\n" + 
				"    on R.DRIVER_ID = E.EMPLOYEE_ID" + 
				" where REI.ROUTE_ID = ?";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, routeID);
			rs = stmt.executeQuery();

			if (rs.next()) {
				// Column order: SYSTEMUSER_ID, TIMESTAMP, PAYMENTCOLLECTIONCONFIRM, MAINROUTE_ID,
				// MAINROUTESTARTDATE, PLANT_ID, TRUCK_ID, EMPLOYEE_ID, EMPLOYEENUMBER, NAME,
				// MOBILEDEVICE_ID.
				routeExtraInfo = new RouteExtraInfo(routeID);
				routeExtraInfo.setSystemUserID(rs.getLong(index++));
				routeExtraInfo.setTimestamp(rs.getTimestamp(index++));
				routeExtraInfo.setPaymentCollectionConfirm(rs.getInt(index++));
				long id = rs.getLong(index++);
				if (!rs.wasNull()) {
					routeExtraInfo.setMainRoute(new Route(id));
					// The start date, plant, truck and driver are read only when MAINROUTE_ID is
					// not NULL. Otherwise the start date is left unset even if the column holds a
					// value.
					routeExtraInfo.setMainRouteStartDate(rs.getDate(index++));
					routeExtraInfo.getMainRoute().setPlant(new Plant(rs.getLong(index++)));
					routeExtraInfo.getMainRoute().setTruck(new Truck(rs.getLong(index++)));
					long employeeID = rs.getLong(index++);
					// Driver fields are filled only when the joined route has a driver, and a
					// mobile device is attached only when the driver has one.
					if(!rs.wasNull()) {
						routeExtraInfo.getMainRoute().setDriver(new Employee(employeeID));
						routeExtraInfo.getMainRoute().getDriver().setEmployeeNumber(rs.getLong(index++));
						routeExtraInfo.getMainRoute().getDriver().setName(rs.getString(index++));
						long mobileDeviceID = rs.getLong(index);
						if(!rs.wasNull()) {
							routeExtraInfo.getMainRoute().getDriver().setMobileDevice(new MobileDevice(mobileDeviceID));
						}
					}
				}
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		// Returns null when no ROUTEEXTRAINFO row exists for the route.
		return routeExtraInfo;
	}

	/**
	 * Unlinks the given route from its main route.
	 * @param routeID
	 * @throws ServerArchipelException 
	 */
	@Override
	public void unlinkFromMainRoute(long routeID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		int index = 1;

		try {
			// Clears both the main route link and its start date together, and stamps the change
			// with the current user and time.
			String sqlStatement = 
				"update ROUTEEXTRAINFO REI\r\n" + 
				"   set REI.MAINROUTE_ID = null, REI.MAINROUTESTARTDATE = null, REI.SYSTEMUSER_ID = ?, REI.TIMESTAMP = ? \r\n" + 
				" where REI.ROUTE_ID = ?";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(index, routeID);
			stmt.executeUpdate();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}		
	}

	/**
	 * Populates information about linked routes to the given one.
	 * @param r
	 * @throws ServerArchipelException 
	 */
	@Override
	public void populateInfoAboutLinkToRoute(Route r) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int index = 1;

		try {
			// Selecting from DUAL always yields exactly one row. max() is NULL when the route has
			// no route control linked to a main route control, and count() is 0 when no route uses
			// this one as its main route.
			String sqlStatement = 
				"select (select max(RCEI.ROUTECONTROL_ID)\r\n" + 
				"          from ROUTECONTROLEXTRAINFO RCEI, ROUTECONTROL RC\r\n" + 
				"         where RCEI.ROUTECONTROL_ID = RC.ROUTECONTROL_ID\r\n" + 
				"           and RC.ROUTE_ID = ?\r\n" + 
				"           and RCEI.MAINROUTECONTROL_ID is not null) EXISTS_RCEI,\r\n" + 
				"       (select count(1) from ROUTEEXTRAINFO REI where REI.MAINROUTE_ID = ?) MAIN_ROUTE\r\n" +
				"  from DUAL";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, r.getID());
			// Both subqueries are bound to the same route ID.
			stmt.setLong(index, r.getID());			
			rs = stmt.executeQuery();

			if (rs.next()) {
				// index is reset because it was advanced while binding the parameters.
				index = 1;
				long id = rs.getLong(index++);
				// A RouteControlExtraInfo is attached only when a linked route control was found.
				if(!rs.wasNull()) {
					r.setRouteControlExtraInfo(new RouteControlExtraInfo(id));
				}
				// The route counts as a main route when at least one ROUTEEXTRAINFO row points to
				// it.
				r.setMainRoute(rs.getInt(index) > 0 ? true : false);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}	
	}

}
