/*
 * Maps each OR pack on a shipment-list line to one row of SHIPMENTLISTLINEORPACK. The constructor
 * builds the insert, update, delete, load and lock statements from one column list. create and
 * store fill those statements through the shared bind, which writes the two references through
 * setID and then the user and the current time. loadInfo reads the same columns back in the same
 * order into the object.
 */
package obvatia.dal.ors;

import obvatia.bl.garment.ShipmentListLineOR;
import obvatia.bl.ors.ShipmentListLineORPack;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.garment.DTOShipmentListLineORPack;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the OR packs on the lines of shipment lists (SHIPMENTLISTLINEORPACK).
 */
@Repository
public class PDShipmentListLineORPack extends PersistenceDelegate<ShipmentListLineORPack> implements IPDShipmentListLineORPack {

	/**
	 * The order here fixes the placeholder order in every statement and the column numbers in
	 * loadInfo, so any change must be made in bind and loadInfo as well.
	 */
	private static final String COLUMNS = "SHIPMENTLISTLINEOR_ID, UNIQUEITEM_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDShipmentListLineORPack() {
		CREATE = "insert into SHIPMENTLISTLINEORPACK (SHIPMENTLISTLINEORPACK_ID, " + COLUMNS + ") values (" + getParams(5) + ")";
		// The replace turns each comma into " = ?," and the last column gets its own " = ?", so
		// the statement reads "SHIPMENTLISTLINEOR_ID = ?, UNIQUEITEM_ID = ?, SYSTEMUSER_ID = ?,
		// TIMESTAMP = ? where ...".
		STORE = "update SHIPMENTLISTLINEORPACK set " + COLUMNS.replace(",", " = ?,") + " = ? where SHIPMENTLISTLINEORPACK_ID = ?";
		REMOVE = "delete from SHIPMENTLISTLINEORPACK where SHIPMENTLISTLINEORPACK_ID = ?";
		LOAD = "select SHIPMENTLISTLINEORPACK_ID, " + COLUMNS + " from SHIPMENTLISTLINEORPACK where SHIPMENTLISTLINEORPACK_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SHIPMENTLISTLINEORPACK where SHIPMENTLISTLINEORPACK_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ShipmentListLineORPack po, long sysUserID) throws Exception {
		// The key is taken before binding and set on po, so after the insert the caller's object
		// carries the same key that is returned.
		long id = getTableNextID(Transaction.getConnection(), "SHIPMENTLISTLINEORPACK");
		po.setID(id);
		stmt.setLong(1, id);
		// The key sits at placeholder 1, so bind fills placeholders 2 to 5 for the four columns,
		// which matches getParams(5).
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ShipmentListLineORPack po, long sysUserID) throws Exception {
		// From index 1, bind fills placeholders 1 to 4 and returns 5, the placeholder of the where
		// clause that gets the key.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the record is not there; the SQLException carries
		// ExceptionHandlerServer.NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ShipmentListLineORPack po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getShipmentListLineOR() != null ? po.getShipmentListLineOR().getID() : -1);
		setID(stmt, index++, po.getUniqueItem() != null ? po.getUniqueItem().getID() : -1);
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP always gets the time of this write, not the value held in po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ShipmentListLineORPack po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			long id = rs.getLong(2);
			// getLong returns 0 for a NULL column, so wasNull decides between a null reference and
			// a reference object that holds only the ID.
			po.setShipmentListLineOR(rs.wasNull() ? null : new ShipmentListLineOR(id));
			id = rs.getLong(3);
			po.setUniqueItem(rs.wasNull() ? null : new UniqueItem(id));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
		}
	}

	@Override
	public List<DTOShipmentListLineORPack> getUniqueItemsForShipmentListLinesOR(List<Long> shipmentListLineIDList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemsForShipmentListLinesOR");
	}

	@Override
	public List<DTOShipmentListLineORPack> getUniqueItemsForShipmentListOR(long shipmentListID, int color) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemsForShipmentListOR");
	}
}
