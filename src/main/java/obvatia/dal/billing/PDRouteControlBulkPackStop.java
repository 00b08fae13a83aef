/*
 * Maps bulk pack stop objects to rows of ROUTECONTROLBULKPACKSTOP through the inherited CREATE,
 * LOAD, STORE, REMOVE and LOCK_AND_GET_UPD_INFO statements that the constructor sets. create and
 * store share bind, which writes the eleven non-key columns in COLUMNS order and returns the next
 * parameter index, so create puts the key first and store puts it last to match the update's where
 * clause. loadInfo reads a row back by the same positions. Lookups by ID reload a stop and pass
 * its route control, product, size and stock room to the packing note line and truck delegates.
 * Existence checks build count queries from column and value pairs.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.RouteControlBulkPackStop;
import obvatia.bl.billing.Stop;
import obvatia.bl.delivery.Truck;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.delivery.IPDTruck;
import obvatia.dto.bpa.StockQuantityForType4DTO;
import obvatia.dto.bpa.request.BPAShortageRequestDTO;
import obvatia.dto.bpa.response.BPARouteControlBulkPacking;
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
 * The persistence delegate of the products to be bulk packed per stop of a route control
 * (ROUTECONTROLBULKPACKSTOP), each filling a packing note line of the stop from a stock room.
 */
@Repository
public class PDRouteControlBulkPackStop extends PersistenceDelegate<RouteControlBulkPackStop> implements IPDRouteControlBulkPackStop {

	/**
	 * The column order here is the positional contract for bind, loadInfo and the twelve
	 * placeholders of CREATE, so a column added or moved must be changed in all of them.
	 */
	private static final String COLUMNS = "ROUTECONTROLBULKPACKSTOP_ID, ROUTECONTROL_ID, STOP_ID, PLANTDEPARTMENT_ID, PRODUCT_ID, SIZEDEFINITION_ID,"
			+ " PACKINGNOTELINE_ID, STOCKROOM_ID, QUANTITYTOBEPACKED, QUANTITYPACKED, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Delegate that getStockQuantityForType4 asks for stock of the stop's product and size.
	 */
	private IPDPackingNoteLine pdPackingNoteLine;

	/**
	 * Delegate that getTruckAndStockRoomInfoForBPA asks for the truck of the stop's route control.
	 */
	private IPDTruck pdTruck;

	public PDRouteControlBulkPackStop() {
		CREATE = "insert into ROUTECONTROLBULKPACKSTOP (" + COLUMNS + ") values (" + getParams(12) + ")";
		LOAD = "select " + COLUMNS + " from ROUTECONTROLBULKPACKSTOP where ROUTECONTROLBULKPACKSTOP_ID = ?";
		// The key is the twelfth parameter, after the eleven set columns, which is why store binds
		// the ID at the index that bind returns.
		STORE = "update ROUTECONTROLBULKPACKSTOP set ROUTECONTROL_ID = ?, STOP_ID = ?, PLANTDEPARTMENT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?,"
				+ " PACKINGNOTELINE_ID = ?, STOCKROOM_ID = ?, QUANTITYTOBEPACKED = ?, QUANTITYPACKED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where ROUTECONTROLBULKPACKSTOP_ID = ?";
		REMOVE = "delete from ROUTECONTROLBULKPACKSTOP where ROUTECONTROLBULKPACKSTOP_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTECONTROLBULKPACKSTOP where ROUTECONTROLBULKPACKSTOP_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, RouteControlBulkPackStop packing, long sysUserID) throws Exception {
		// The new ID is taken and set on the object before the insert, so the caller's object
		// carries its key once create returns.
		long id = getTableNextID(Transaction.getConnection(), "ROUTECONTROLBULKPACKSTOP");
		packing.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, packing, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, RouteControlBulkPackStop packing, long sysUserID) throws Exception {
		// bind fills parameters 1 to 11 and returns 12, where the key goes; zero updated rows
		// raises NO_DATA_FOUND so a missing row is not passed over.
		stmt.setLong(bind(stmt, 1, packing, sysUserID), packing.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Fills parameters from index onward and returns the next free index; from 2 it fills 2 to 12
	 * and returns 13, from 1 it fills 1 to 11 and returns 12.
	 */
	private int bind(PreparedStatement stmt, int index, RouteControlBulkPackStop packing, long sysUserID) throws SQLException {
		setID(stmt, index++, packing.getRouteControl());
		setID(stmt, index++, packing.getStop());
		setID(stmt, index++, packing.getPlantDepartment());
		setID(stmt, index++, packing.getProduct());
		setID(stmt, index++, packing.getSizeDefinition());
		// The packing note line is kept as a raw ID, not an object; zero or a negative ID is
		// written as NULL, and loadInfo reads NULL back as -1.
		if (packing.getPackingNoteLineID() > 0) {
			stmt.setLong(index++, packing.getPackingNoteLineID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		setID(stmt, index++, packing.getStockRoom());
		stmt.setInt(index++, packing.getQuantityToBePacked());
		stmt.setInt(index++, packing.getQuantityPacked());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the current time, not the one held on the object, and the user
		// is the sysUserID passed in.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference is written as SQL NULL, otherwise its ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RouteControlBulkPackStop packing) throws Exception {
		stmt.setLong(1, packing.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// No row for the key raises the same NO_DATA_FOUND error that store uses.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// getLong gives 0 for NULL, so wasNull is checked right after each read to tell a NULL
			// column from ID 0; references are rebuilt holding only their ID.
			long id = rs.getLong(2);
			packing.setRouteControl(rs.wasNull() ? null : new RouteControl(id));
			id = rs.getLong(3);
			packing.setStop(rs.wasNull() ? null : new Stop(id));
			id = rs.getLong(4);
			packing.setPlantDepartment(rs.wasNull() ? null : new PlantDepartment(id));
			id = rs.getLong(5);
			packing.setProduct(rs.wasNull() ? null : new Product(id));
			id = rs.getLong(6);
			packing.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
			id = rs.getLong(7);
			packing.setPackingNoteLineID(rs.wasNull() ? -1 : id);
			id = rs.getLong(8);
			packing.setStockRoom(rs.wasNull() ? null : new StockRoom(id));
			// getInt gives 0 for a NULL quantity, so a NULL and a zero quantity load the same.
			packing.setQuantityToBePacked(rs.getInt(9));
			packing.setQuantityPacked(rs.getInt(10));
			packing.setSystemUserID(rs.getLong(11));
			packing.setTimestamp(rs.getTimestamp(12));
		} finally {
			// Only the result set is closed here; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public void insertDataForRouteControlBulkPackStop(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertDataForRouteControlBulkPackStop");
	}

	@Override
	public List<BPARouteControlBulkPacking> getBulkPackingProductsForBPA2(long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBulkPackingProductsForBPA2");
	}

	@Override
	public boolean existsRecordsForSelectedRoute(long routeControlID) throws ServerArchipelException {
		// True when at least one row belongs to the route control.
		return count("select count(*) from ROUTECONTROLBULKPACKSTOP", "ROUTECONTROL_ID", routeControlID) > 0;
	}

	@Override
	public RouteControlBulkPackStop getRouteControlBulkPackingStopByID(long routeControlBulkPackStopID) throws ServerArchipelException {
		// The object is built holding only its key and filled from its row by the inherited
		// loadInfo.
		RouteControlBulkPackStop packing = new RouteControlBulkPackStop(routeControlBulkPackStopID);
		loadInfo(packing);
		return packing;
	}

	@Override
	public boolean canUndoMatScan(long bulkPackProductID, long dateTimeToCheckID) throws ServerArchipelException {
		throw new UnsupportedOperationException("canUndoMatScan");
	}

	@Override
	public boolean isPackingNoteLineLinkedToRouteControlBulkPackStop(long packingNoteLineID, long routeControlBulkPackStopID) throws ServerArchipelException {
		// Counts with two conditions, one on the packing note line and one on the stop's key.
		return count("select count(*) from ROUTECONTROLBULKPACKSTOP", "PACKINGNOTELINE_ID", packingNoteLineID, "ROUTECONTROLBULKPACKSTOP_ID",
				routeControlBulkPackStopID) > 0;
	}

	@Override
	public void prepareRouteForBulkPacking(long routeControlID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("prepareRouteForBulkPacking");
	}

	@Override
	public List<BPARouteControlBulkPacking> getBulkPackingProducts(long routeControlID, long bulkPackingSessionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBulkPackingProducts");
	}

	@Override
	public boolean isCorrectScannedIDCodeForRouteControlBulkPacking(String scannedBarcode, long bulkPackingSessionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCorrectScannedIDCodeForRouteControlBulkPacking");
	}

	@Override
	public boolean isDifferentScannedIDCodeForRouteControlBulkPacking(String scannedBarcode, long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDifferentScannedIDCodeForRouteControlBulkPacking");
	}

	/**
	 * Sets the quantity packed of the product of the stop to the quantity to be packed.
	 */
	@Override
	public void fullyPackProduct(long routeControlBulkPackStopID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("update ROUTECONTROLBULKPACKSTOP set QUANTITYPACKED = QUANTITYTOBEPACKED,"
					+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where ROUTECONTROLBULKPACKSTOP_ID = ?");
			// The user and time are stamped as bind does for a full store.
			stmt.setLong(1, getSysUserID());
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(3, routeControlBulkPackStopID);
			// Unlike store, an update that touches no row is not reported.
			stmt.executeUpdate();
		} catch (SQLException e) {
			// SQL errors go to the shared server handler.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The stock of the product and size of the bulk pack stop in its stock room, for the route
	 * control of the stop.
	 */
	@Override
	public StockQuantityForType4DTO getStockQuantityForType4(long routeControlBulkPackStopID) throws ServerArchipelException {
		RouteControlBulkPackStop packing = getRouteControlBulkPackingStopByID(routeControlBulkPackStopID);
		// Product, size and route control are dereferenced, so a row missing any of them fails
		// here; a missing stock room is passed as -1.
		return pdPackingNoteLine.getStockQuantityForType4(packing.getProduct().getID(), packing.getSizeDefinition().getID(),
				packing.getRouteControl().getID(), packing.getStockRoom() != null ? packing.getStockRoom().getID() : -1);
	}

	@Override
	public void shortProduct(BPAShortageRequestDTO shortageRequest) throws ServerArchipelException {
		throw new UnsupportedOperationException("shortProduct");
	}

	/**
	 * The truck of the route control of the bulk pack stop.
	 */
	@Override
	public Truck getTruckAndStockRoomInfoForBPA(long routeControlBulkPackStopID) throws ServerArchipelException {
		// The stop is loaded only to reach its route control ID.
		return pdTruck.getTruckForRouteControl(getRouteControlBulkPackingStopByID(routeControlBulkPackStopID).getRouteControl().getID());
	}

	/**
	 * True when a line of the packing note is filled by a bulk pack stop.
	 */
	@Override
	public boolean isPackingNoteUsedByBPA(long packingNoteID) throws ServerArchipelException {
		// The join reaches the packing note through the packing note line that each stop fills.
		return count("select count(*) from ROUTECONTROLBULKPACKSTOP RCBPS join PACKINGNOTELINE PNL on PNL.PACKINGNOTELINE_ID = RCBPS.PACKINGNOTELINE_ID",
				"PNL.PACKINGNOTE_ID", packingNoteID) > 0;
	}

	/**
	 * The count of sql for the given pairs of column and value.
	 */
	private int count(String sql, Object... columnsAndValues) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Arguments alternate column name and value, so their count must be even;
		// ("ROUTECONTROL_ID", 7) gives one condition, four arguments give two.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			sc.addCondition((String) columnsAndValues[i], 1, columnsAndValues[i + 1], 9);
		}
		// The always-true clause lets each condition from the criteria follow it; the count comes
		// back as a Number and is narrowed to int.
		return ((Number) selectOneColumnGeneric(sql + " where 1 = 1", sc)).intValue();
	}
}
