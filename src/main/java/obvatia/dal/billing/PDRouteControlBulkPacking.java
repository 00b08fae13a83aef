/*
 * Reads and writes ROUTECONTROLBULKPACKING rows. The constructor fills in the insert, select,
 * update, delete and lock statement texts. create, store and loadInfo each receive a prepared
 * statement and bind or read its parameters by position. create and store share bind, so the
 * column order in COLUMNS, CREATE and STORE must match the order bind sets values, and loadInfo
 * reads columns back by those same positions. fullyPackProduct and getProductTypeOfMerchandise
 * prepare their own statements on the current Transaction's connection.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.RouteControlBulkPacking;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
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
 * The persistence delegate of the products to be bulk packed per route control and plant
 * department (ROUTECONTROLBULKPACKING).
 */
@Repository
public class PDRouteControlBulkPacking extends PersistenceDelegate<RouteControlBulkPacking> implements IPDRouteControlBulkPacking {

	/**
	 * The order here fixes every parameter position: the key is at 1, and the ten other columns
	 * follow in the order bind sets them and loadInfo reads them, 2 to 11.
	 */
	private static final String COLUMNS = "ROUTECONTROLBULKPACKING_ID, ROUTECONTROL_ID, PLANTDEPARTMENT_ID, PRODUCT_ID, SIZEDEFINITION_ID,"
			+ " QUANTITYTOBEPACKED, QUANTITYPACKED, PACKINGSEQUENCE, BULKPACKINGSESSION_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDRouteControlBulkPacking() {
		// getParams(11) gives one placeholder per column of COLUMNS, so adding a column means
		// changing this count, bind and loadInfo together.
		CREATE = "insert into ROUTECONTROLBULKPACKING (" + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = "select " + COLUMNS + " from ROUTECONTROLBULKPACKING where ROUTECONTROLBULKPACKING_ID = ?";
		// Here the key moves to the end, after the ten columns bind sets, which is why store binds
		// it at the index bind returns.
		STORE = "update ROUTECONTROLBULKPACKING set ROUTECONTROL_ID = ?, PLANTDEPARTMENT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?,"
				+ " QUANTITYTOBEPACKED = ?, QUANTITYPACKED = ?, PACKINGSEQUENCE = ?, BULKPACKINGSESSION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where ROUTECONTROLBULKPACKING_ID = ?";
		REMOVE = "delete from ROUTECONTROLBULKPACKING where ROUTECONTROLBULKPACKING_ID = ?";
		// Reads the last writer and time with select ... for update, which holds a lock on the row
		// until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTECONTROLBULKPACKING where ROUTECONTROLBULKPACKING_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, RouteControlBulkPacking packing, long sysUserID) throws Exception {
		// The key comes from getTableNextID on the current transaction's connection and is set on
		// the object before the insert, so the caller's object carries the new ID.
		long id = getTableNextID(Transaction.getConnection(), "ROUTECONTROLBULKPACKING");
		packing.setID(id);
		stmt.setLong(1, id);
		// bind starts after the key and fills positions 2 to 11.
		bind(stmt, 2, packing, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, RouteControlBulkPacking packing, long sysUserID) throws Exception {
		// bind fills positions 1 to 10 and returns 11, which is the key's position in STORE's
		// where clause.
		stmt.setLong(bind(stmt, 1, packing, sysUserID), packing.getID());
		// Zero updated rows means the ID matched nothing, and this is reported as a SQLException
		// carrying NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the position after the last one it set. The system user passed in and the current
	 * time are written on every create and store, whatever user and timestamp the object holds.
	 */
	private int bind(PreparedStatement stmt, int index, RouteControlBulkPacking packing, long sysUserID) throws SQLException {
		setID(stmt, index++, packing.getRouteControl());
		setID(stmt, index++, packing.getPlantDepartment());
		setID(stmt, index++, packing.getProduct());
		setID(stmt, index++, packing.getSizeDefinition());
		stmt.setInt(index++, packing.getQuantityToBePacked());
		stmt.setInt(index++, packing.getQuantityPacked());
		stmt.setInt(index++, packing.getPackingSequence());
		stmt.setLong(index++, packing.getBulkPackingSessionID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference is bound as SQL NULL instead of an ID, so each foreign key column can be
	 * left empty.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RouteControlBulkPacking packing) throws Exception {
		stmt.setLong(1, packing.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Reading starts at column 2 because column 1 is the key the object already has.
			// getLong returns 0 for SQL NULL, so wasNull decides between a null reference and an
			// object holding only the ID.
			long id = rs.getLong(2);
			packing.setRouteControl(rs.wasNull() ? null : new RouteControl(id));
			id = rs.getLong(3);
			packing.setPlantDepartment(rs.wasNull() ? null : new PlantDepartment(id));
			id = rs.getLong(4);
			packing.setProduct(rs.wasNull() ? null : new Product(id));
			id = rs.getLong(5);
			packing.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
			packing.setQuantityToBePacked(rs.getInt(6));
			packing.setQuantityPacked(rs.getInt(7));
			packing.setPackingSequence(rs.getInt(8));
			packing.setBulkPackingSessionID(rs.getLong(9));
			packing.setSystemUserID(rs.getLong(10));
			packing.setTimestamp(rs.getTimestamp(11));
		} finally {
			// Only the result set is closed here; the statement was passed in by the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public List<BPARouteControlBulkPacking> getBulkPackingProducts(long bulkPackingSessionID, long loginID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBulkPackingProducts");
	}

	@Override
	public void prepareRouteForBulkPacking(long routeControlID, long bulkPackingSessionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("prepareRouteForBulkPacking");
	}

	@Override
	public void shortProduct(BPAShortageRequestDTO shortageRequest) throws ServerArchipelException {
		throw new UnsupportedOperationException("shortProduct");
	}

	@Override
	public boolean isCorrectScannedIDCodeForRouteControlBulkPacking(String idCode, long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCorrectScannedIDCodeForRouteControlBulkPacking");
	}

	@Override
	public boolean isDifferentScannedIDCodeForRouteControlBulkPacking(String idCode, long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDifferentScannedIDCodeForRouteControlBulkPacking");
	}

	/**
	 * Sets the quantity packed of the product to the quantity to be packed.
	 */
	@Override
	public void fullyPackProduct(long routeControlBulkPackingID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// QUANTITYPACKED is copied from QUANTITYTOBEPACKED inside the update itself, so the
			// row need not be read first. An ID that matches no row changes nothing and raises no
			// error.
			stmt = Transaction.getConnection().prepareStatement("update ROUTECONTROLBULKPACKING set QUANTITYPACKED = QUANTITYTOBEPACKED,"
					+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where ROUTECONTROLBULKPACKING_ID = ?");
			stmt.setLong(1, getSysUserID());
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(3, routeControlBulkPackingID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public List<BPARouteControlBulkPacking> getBulkPackingLogoMats(long sessionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBulkPackingLogoMats");
	}

	@Override
	public boolean isPack1Finished(long sessionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPack1Finished");
	}

	@Override
	public void swapSequences(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("swapSequences");
	}

	@Override
	public int getProductTypeOfMerchandise(long productID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("PRODUCT_ID", 1, Long.valueOf(productID), 9);
		// The where 1 = 1 gives the criteria's conditions a base to be appended to; the product ID
		// is the only condition.
		Object type = selectOneColumnGeneric("select TYPEOFMERCHANDISE from PRODUCT where 1 = 1", sc);
		// The value is read as a Number because the driver's numeric type is not fixed. A missing
		// product row gives 0.
		return type != null ? ((Number) type).intValue() : 0;
	}
}
