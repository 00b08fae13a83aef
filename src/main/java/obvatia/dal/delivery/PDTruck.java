/*
 * Maps Truck objects to rows of the TRUCK table and reads trucks back, for the generic persistence
 * flow of PersistenceDelegate. The constructor fills the inherited CREATE, LOAD, STORE, REMOVE and
 * LOCK_AND_GET_UPD_INFO statements. create, store and loadInfo then bind or read a
 * PreparedStatement handed to them. bind and readRow hold the single column mapping that all of
 * these share. getCollection and getTruckForRouteControl both run through query, which binds
 * either selection criteria or one ID and turns every row into a new Truck through readRow.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.Truck;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.TruckDTO;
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
 * The persistence delegate of the trucks (TRUCK); the truck of a route control is the truck of its
 * route.
 */
@Repository
public class PDTruck extends PersistenceDelegate<Truck> implements IPDTruck {

	/**
	 * The order here is relied on by position: CREATE binds TRUCK_ID at 1 and bind fills the rest
	 * in this order, and readRow reads columns 1 to 8 in this order, so adding or moving a column
	 * means changing all three together.
	 */
	private static final String COLUMNS = "TRUCK_ID, CODE, DESCRIPTION, MAXWEIGHT, STOCKROOM_ID, STOCKROOMLOCATION_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDTruck() {
		// getParams is given 8, one value per name in COLUMNS.
		CREATE = "insert into TRUCK (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from TRUCK where TRUCK_ID = ?";
		STORE = "update TRUCK set CODE = ?, DESCRIPTION = ?, MAXWEIGHT = ?, STOCKROOM_ID = ?, STOCKROOMLOCATION_ID = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where TRUCK_ID = ?";
		REMOVE = "delete from TRUCK where TRUCK_ID = ?";
		// The "for update" locks the truck row until the transaction ends and returns the user and
		// time that bind last wrote.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TRUCK where TRUCK_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Truck truck, long sysUserID) throws Exception {
		// The new ID is taken before the insert and set on the truck, so the caller's object
		// carries the key that is stored.
		long id = getTableNextID(Transaction.getConnection(), "TRUCK");
		truck.setID(id);
		stmt.setLong(1, id);
		// ID is at 1, so bind starts at 2 and fills CODE through TIMESTAMP at 2 to 8.
		bind(stmt, 2, truck, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Truck truck, long sysUserID) throws Exception {
		// Here bind starts at 1, fills the seven SET values at 1 to 7 and returns 8, which is the
		// TRUCK_ID placeholder of the WHERE clause.
		stmt.setLong(bind(stmt, 1, truck, sysUserID), truck.getID());
		// An update of zero rows means no truck has this ID; it is reported as an SQLException
		// carrying NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, Truck truck, long sysUserID) throws SQLException {
		stmt.setString(index++, truck.getCode());
		stmt.setString(index++, truck.getDescription());
		stmt.setInt(index++, truck.getMaxWeight());
		// A truck without a stock room or location stores SQL NULL, which readRow turns back into
		// null.
		if (truck.getStockRoom() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, truck.getStockRoom().getID());
		}
		if (truck.getStockRoomLocation() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, truck.getStockRoomLocation().getID());
		}
		stmt.setLong(index++, sysUserID);
		// Every create and store stamps the current time and the given user, whatever the truck
		// object holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Truck truck) throws Exception {
		stmt.setLong(1, truck.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, truck);
		} finally {
			// Only the result set is closed, because the statement was handed in by the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<Truck> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// The ID -1 keeps query from binding anything when the criteria give no WHERE clause.
		return query("select " + COLUMNS + " from TRUCK" + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CODE", sc, -1);
	}

	/**
	 * The truck of the route of the route control, with its stock room and location; null when
	 * the route has no truck.
	 */
	@Override
	public Truck getTruckForRouteControl(long routeControlId) throws ServerArchipelException {
		// The inner joins drop a route without a truck, so that case yields no row and null. The T
		// columns follow the order of COLUMNS so readRow can read them.
		List<Truck> trucks = query("select T.TRUCK_ID, T.CODE, T.DESCRIPTION, T.MAXWEIGHT, T.STOCKROOM_ID, T.STOCKROOMLOCATION_ID, T.SYSTEMUSER_ID,"
				+ " T.TIMESTAMP from ROUTECONTROL RC join ROUTE R on R.ROUTE_ID = RC.ROUTE_ID join TRUCK T on T.TRUCK_ID = R.TRUCK_ID"
				+ " where RC.ROUTECONTROL_ID = ?", null, routeControlId);
		return trucks.isEmpty() ? null : trucks.get(0);
	}

	/**
	 * The trucks that the statement selects, bound to the criteria or else to the one ID given.
	 */
	private ArrayList<Truck> query(String sql, SelectionCriteria sc, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Truck> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Criteria with a WHERE clause take priority; otherwise one ID is bound at 1, but only
			// when it is 0 or above.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			} else if (id >= 0) {
				stmt.setLong(1, id);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Truck truck = new Truck();
				readRow(rs, truck);
				result.add(truck);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private void readRow(ResultSet rs, Truck truck) throws SQLException {
		truck.setID(rs.getLong(1));
		truck.setCode(rs.getString(2));
		truck.setDescription(rs.getString(3));
		truck.setMaxWeight(rs.getInt(4));
		// getLong gives 0 for NULL, so wasNull decides between a real ID and no stock room; the
		// location gets that same stock room object, or null.
		long stockRoomID = rs.getLong(5);
		StockRoom stockRoom = rs.wasNull() ? null : new StockRoom(stockRoomID);
		truck.setStockRoom(stockRoom);
		long locationID = rs.getLong(6);
		if (rs.wasNull()) {
			truck.setStockRoomLocation(null);
		} else {
			StockRoomLocation location = new StockRoomLocation(locationID);
			location.setStockRoom(stockRoom);
			truck.setStockRoomLocation(location);
		}
		truck.setSystemUserID(rs.getLong(7));
		truck.setTimestamp(rs.getTimestamp(8));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "TRUCK_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "stockRoom":
			return "STOCKROOM_ID";
		case "stockRoomLocation":
			return "STOCKROOMLOCATION_ID";
		default:
			// Names not listed, such as "maxWeight", are returned unchanged.
			return property;
		}
	}

	@Override
	public long getStockRoomLocationFromTruck(long truckID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockRoomLocationFromTruck");
	}

	@Override
	public void updateTruckMileage(String barcodeString, long stopID, double mileage) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTruckMileage");
	}

	@Override
	public ArrayList<Truck> getTruckStockLocations(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTruckStockLocations");
	}

	@Override
	public long getTruckCapacityForRouteControl(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTruckCapacityForRouteControl");
	}

	@Override
	public String getTruckIdentificationBarcode(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTruckIdentificationBarcode");
	}

	@Override
	public boolean checkBarcodeForTruckOnRouteControl(long routeControlID, String barcode) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkBarcodeForTruckOnRouteControl");
	}

	@Override
	public Truck getTruckByIdCode(String truckIdCode, boolean throwExceptionIfNotFound) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTruckByIdCode");
	}

	@Override
	public void setBarcodeForTruckOnRouteControl(long routeControlID, String barcode) throws ServerArchipelException {
		throw new UnsupportedOperationException("setBarcodeForTruckOnRouteControl");
	}

	@Override
	public long getStockRoomFromTruck(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockRoomFromTruck");
	}

	@Override
	public List<TruckDTO> getActiveTrucksforRA(long bussinessUnit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveTrucksforRA");
	}
}
