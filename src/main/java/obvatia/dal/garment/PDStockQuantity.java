package obvatia.dal.garment;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.DTOStockReservationPerGradeForStockQuantity;
import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.issueworkordersinbatch.DTOProductSelected;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.garment.DTOCheckinMonitor;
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
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the stock quantities (STOCKQUANTITY): the stock of a stock reservation per grade at a stock room
 * location, known by the reservation and the location.
 */
@Repository
public class PDStockQuantity extends PersistenceDelegate<StockQuantity> implements IPDStockQuantity {

	/**
	 * The order of COLUMNS is the order create binds and readRow reads; every separator must be ",
	 * " so that SQ_COLUMNS prefixes each column.
	 */
	private static final String COLUMNS = "STOCKRESERVATIONPERGRADE_ID, STOCKROOMLOCATION_ID, QTYUNIQUE, QTYNONUNIQUE, QTYUNIQUEWITHMODIFICATIONS,"
			+ " QTYCOUNTED, DATECOUNTED, SYSTEMUSER_ID, TIMESTAMP";

	/** The columns of the stock quantity, prefixed with the alias SQ. */
	private static final String SQ_COLUMNS = "SQ." + COLUMNS.replace(", ", ", SQ.");

	/**
	 * The stock quantities joined to their location (SL), reservation (SRG) and stock definition
	 * (SDI), which the criteria of the collections refer to.
	 */
	private static final String SQ_JOINED = " from STOCKQUANTITY SQ, STOCKROOMLOCATION SL, STOCKRESERVATIONPERGRADE SRG, STOCKDEFINITIONPERITEM SDI"
			+ " where SL.STOCKROOMLOCATION_ID = SQ.STOCKROOMLOCATION_ID and SRG.STOCKRESERVATIONPERGRADE_ID = SQ.STOCKRESERVATIONPERGRADE_ID"
			+ " and SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID";

	/**
	 * Every statement ending in KEY binds the reservation first and the location second.
	 */
	private static final String KEY = " where STOCKRESERVATIONPERGRADE_ID = ? and STOCKROOMLOCATION_ID = ?";

	public PDStockQuantity() {
		// getParams(9) must match the nine columns of COLUMNS.
		CREATE = "insert into STOCKQUANTITY (" + COLUMNS + ") values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + " from STOCKQUANTITY" + KEY;
		// The key comes after the seven values, so store binds the quantities at 1 to 7 and the
		// key at 8 and 9.
		STORE = "update STOCKQUANTITY set QTYUNIQUE = ?, QTYNONUNIQUE = ?, QTYUNIQUEWITHMODIFICATIONS = ?, QTYCOUNTED = ?, DATECOUNTED = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ?" + KEY;
		// A stock quantity is known by its reservation and location; remove(id) removes the stock
		// quantities of the reservation with the ID.
		REMOVE = "delete from STOCKQUANTITY where STOCKRESERVATIONPERGRADE_ID = ?";
		// The row stays locked until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKQUANTITY" + KEY + " for update";
	}

	/**
	 * Creates the stock quantity of its reservation at its location; its ID becomes that of the
	 * reservation.
	 */
	@Override
	public long create(PreparedStatement stmt, StockQuantity quantity, long sysUserID) throws Exception {
		// The key columns come first, then bindQuantities fills 3 to 9.
		int index = 1;
		stmt.setLong(index++, quantity.getStockReservationPerGrade().getID());
		stmt.setLong(index++, quantity.getStockRoomLocation().getID());
		bindQuantities(stmt, index, quantity, sysUserID);
		stmt.executeUpdate();
		// The ID is the reservation's, so the stock quantities of one reservation at several
		// locations share it.
		return quantity.getStockReservationPerGrade().getID();
	}

	@Override
	public void store(PreparedStatement stmt, StockQuantity quantity, long sysUserID) throws Exception {
		int index = bindQuantities(stmt, 1, quantity, sysUserID);
		stmt.setLong(index++, quantity.getStockReservationPerGrade().getID());
		stmt.setLong(index++, quantity.getStockRoomLocation().getID());
		// Zero rows updated means no stock quantity has the key; it is reported as NO_DATA_FOUND
		// to the caller.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the seven columns after the key from index on and returns the next index: from 1 it
	 * fills 1 to 7 and returns 8, from 3 it fills 3 to 9.
	 */
	private int bindQuantities(PreparedStatement stmt, int index, StockQuantity quantity, long sysUserID) throws SQLException {
		stmt.setLong(index++, quantity.getQtyUnique());
		stmt.setLong(index++, quantity.getQtyNonUnique());
		stmt.setLong(index++, quantity.getQtyUniqueWithModifications());
		// A null counted quantity is stored as NULL, kept apart from a count of 0.
		if (quantity.getQtyCounted() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setInt(index++, quantity.getQtyCounted().intValue());
		}
		stmt.setTimestamp(index++, quantity.getDateCounted());
		stmt.setLong(index++, sysUserID);
		// The time of the change is always the current time and the user the one passed, never
		// what the stock quantity holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Loads the stock quantity of its reservation at its location.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, StockQuantity quantity) throws Exception {
		stmt.setLong(1, quantity.getStockReservationPerGrade().getID());
		stmt.setLong(2, quantity.getStockRoomLocation().getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// A missing row throws NO_DATA_FOUND rather than leaving the stock quantity as it is.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, quantity);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public POUpdateInfo lockAndGetUpdateInfo(StockQuantity quantity) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOCK_AND_GET_UPD_INFO);
			stmt.setLong(1, quantity.getStockReservationPerGrade().getID());
			stmt.setLong(2, quantity.getStockRoomLocation().getID());
			rs = stmt.executeQuery();
			// A missing row is reported as NO_DATA_FOUND; if the handler returns, so does null.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			return new POUpdateInfo(rs.getLong(1), rs.getTimestamp(2));
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Fills the stock quantity from a row of COLUMNS, read from its first column on; the
	 * reservation and location keep the objects the stock quantity has when they are the same.
	 */
	private void readRow(ResultSet rs, StockQuantity quantity) throws SQLException {
		// COLUMNS starts with the reservation and location, so the ID is read from column 1.
		int index = 1;
		long reservationID = rs.getLong(index++);
		quantity.setID(reservationID);
		// Keeping the object of the same ID leaves a reservation the caller has loaded intact
		// instead of replacing it with a bare one.
		if (quantity.getStockReservationPerGrade() == null || quantity.getStockReservationPerGrade().getID() != reservationID) {
			quantity.setStockReservationPerGrade(new StockReservationPerGrade(reservationID));
		}
		long locationID = rs.getLong(index++);
		if (quantity.getStockRoomLocation() == null || quantity.getStockRoomLocation().getID() != locationID) {
			quantity.setStockRoomLocation(new StockRoomLocation(locationID));
		}
		quantity.setQtyUnique(rs.getLong(index++));
		quantity.setQtyNonUnique(rs.getLong(index++));
		quantity.setQtyUniqueWithModifications(rs.getLong(index++));
		// getInt reads NULL as 0, so wasNull tells an uncounted row from a count of 0; the other
		// quantities read NULL as 0.
		int counted = rs.getInt(index++);
		quantity.setQtyCounted(rs.wasNull() ? null : Integer.valueOf(counted));
		quantity.setDateCounted(rs.getTimestamp(index++));
		quantity.setSystemUserID(rs.getLong(index++));
		quantity.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * The stock quantities the criteria select; the criteria may name the stock room, product,
	 * size, grade, customer and ownership of the stock as well as the quantities.
	 */
	@Override
	public ArrayList<StockQuantity> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Ordered by the key so that the result has a fixed order.
		return select(sc, " order by SQ.STOCKRESERVATIONPERGRADE_ID, SQ.STOCKROOMLOCATION_ID");
	}

	/**
	 * The stock quantities the criteria select that a correction of the stock books on: those with
	 * the most unique items first, as the location of the unique items of the same grade is the one
	 * to correct.
	 */
	@Override
	public ArrayList getCollectionForCorrection(SelectionCriteria criteria) throws ServerArchipelException {
		// Ties in the sum go to the lower location ID. A location with 3 unique and 1 with
		// modifications (4) comes after one with 5 unique.
		return select(criteria, " order by SQ.QTYUNIQUE + SQ.QTYUNIQUEWITHMODIFICATIONS desc, SQ.STOCKROOMLOCATION_ID");
	}

	private ArrayList<StockQuantity> select(SelectionCriteria sc, String orderBy) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockQuantity> result = new ArrayList<>();
		try {
			// SQ_JOINED ends in its join conditions, so the criteria join on with " and ".
			String sqlStatement = "select " + SQ_COLUMNS + SQ_JOINED;
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sqlStatement + orderBy);
			// Variables are bound only when the criteria gave a where clause.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockQuantity quantity = new StockQuantity();
				readRow(rs, quantity);
				result.add(quantity);
			}
		} catch (SQLException e) {
			// If the handler returns, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "stockReservationPerGrade":
			return "SQ.STOCKRESERVATIONPERGRADE_ID";
		case "stockRoomLocation":
			return "SQ.STOCKROOMLOCATION_ID";
		case "qtyUnique":
			return "SQ.QTYUNIQUE";
		case "qtyNonUnique":
			return "SQ.QTYNONUNIQUE";
		case "qtyUniqueWithModifications":
			return "SQ.QTYUNIQUEWITHMODIFICATIONS";
		case "qtyCounted":
			return "SQ.QTYCOUNTED";
		case "dateCounted":
			return "SQ.DATECOUNTED";
		case "differencesOnStock":
			// A null QTYCOUNTED makes the difference null. Counted 10, unique 4, non unique 3 and
			// with modifications 1 give 2; a negative value means fewer items counted than booked.
			return "(SQ.QTYCOUNTED - SQ.QTYUNIQUE - SQ.QTYNONUNIQUE - SQ.QTYUNIQUEWITHMODIFICATIONS)";
		case "stockRoom":
			return "SL.STOCKROOM_ID";
		case "product":
			return "SDI.PRODUCT_ID";
		case "sizeDefinition":
			return "SDI.SIZEDEFINITION_ID";
		// Both names select the quality grade of the reservation.
		case "Grade Code":
		case "qualityGrade":
			return "SRG.QUALITYGRADE_ID";
		case "customer":
			return "SDI.CUSTOMER_ID";
		case "customerOwned":
			return "SDI.CUSTOMEROWNED";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return null when every stock quantity of the reservation is at a location of the stock room
	 *         of its stock definition, else the text naming the locations of other stock rooms
	 */
	@Override
	public String checkStockroomForSQ(long stockReservationPerGradeID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuilder wrong = new StringBuilder();
		try {
			// Only locations whose stock room differs from that of the definition are read, in
			// location order.
			stmt = Transaction.getConnection().prepareStatement("select SQ.STOCKROOMLOCATION_ID, SL.STOCKROOM_ID, SDI.STOCKROOM_ID" + SQ_JOINED
					+ " and SQ.STOCKRESERVATIONPERGRADE_ID = ? and SL.STOCKROOM_ID <> SDI.STOCKROOM_ID order by SQ.STOCKROOMLOCATION_ID");
			stmt.setLong(1, stockReservationPerGradeID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row adds a line such as "location 12 is in stock room 3, the stock
				// definition in stock room 5".
				wrong.append("location ").append(rs.getLong(1)).append(" is in stock room ").append(rs.getLong(2)).append(", the stock definition in stock room ")
						.append(rs.getLong(3)).append("\n");
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// No such location gives null, not an empty text.
		return wrong.length() == 0 ? null : wrong.toString();
	}

	/**
	 * Removes the stock quantity of the reservation at the location when nothing is left on it.
	 * <p>
	 * The callers pass the location and the reservation, in this order.
	 */
	@Override
	public void deleteOldLocationFromStock(long locationID, long stockReservationPerGradeID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Null quantities count as 0, so a row with nothing left is deleted and a row with any
			// stock stays; deleting no row is not reported, unlike the updates.
			stmt = Transaction.getConnection().prepareStatement("delete from STOCKQUANTITY" + KEY
					+ " and nvl(QTYUNIQUE, 0) + nvl(QTYNONUNIQUE, 0) + nvl(QTYUNIQUEWITHMODIFICATIONS, 0) = 0");
			// The key binds the reservation first and the location second, the reverse of this
			// method's parameters; swapping these two lines would look for the row of the other
			// pair of IDs.
			stmt.setLong(1, stockReservationPerGradeID);
			stmt.setLong(2, locationID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Takes the quantity off the unique or non unique items of the reservation at the location (a
	 * negative quantity adds to them), not below 0; a reservation without stock quantity at the
	 * location gets one.
	 * <p>
	 * The callers pass the reservation, the location, the quantity and whether the items are
	 * unique, in this order.
	 */
	@Override
	public void decreaseQtyUniqueOrNotUnique(long stockReservationPerGradeID, long locationID, long quantity, boolean unique)
			throws ServerArchipelException {
		String column = unique ? "QTYUNIQUE" : "QTYNONUNIQUE";
		// A missing row is created with what a negative quantity adds and with 0 for a positive
		// one: a quantity of -4 creates a row of 4, a quantity of 4 creates a row of 0.
		if (!exists(stockReservationPerGradeID, locationID)) {
			StockQuantity stockQuantity = newStockQuantity(stockReservationPerGradeID, locationID);
			if (unique) {
				stockQuantity.setQtyUnique(Math.max(0, -quantity));
			} else {
				stockQuantity.setQtyNonUnique(Math.max(0, -quantity));
			}
			create(stockQuantity);
			return;
		}
		// The column is one of the two fixed names above, never caller text. With 3 on stock, a
		// quantity of 5 leaves 0 and a quantity of -2 gives 5.
		update("update STOCKQUANTITY set " + column + " = greatest(nvl(" + column + ", 0) - ?, 0), SYSTEMUSER_ID = ?, TIMESTAMP = ?" + KEY, quantity,
				stockReservationPerGradeID, locationID);
	}

	/**
	 * Adds the quantity to the non unique items of the reservation at the location (not below 0),
	 * or with add false sets them to it.
	 * <p>
	 * The callers pass the reservation, the quantity, the location and whether to add, in this
	 * order.
	 */
	@Override
	public void updateQtyNONUniqueSQ(long stockReservationPerGradeID, int quantity, long locationID, boolean add) throws ServerArchipelException {
		// With add false the column takes the quantity as given, without the clamp; with add true,
		// 4 on stock and a quantity of -6 give 0. Unlike decreaseQtyUniqueOrNotUnique, a missing
		// row is not created: update reports NO_DATA_FOUND.
		update("update STOCKQUANTITY set QTYNONUNIQUE = " + (add ? "greatest(nvl(QTYNONUNIQUE, 0) + ?, 0)" : "?") + ", SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ KEY, quantity, stockReservationPerGradeID, locationID);
	}

	/**
	 * Runs the update of a stock quantity: the value, the user and time of the change, then the
	 * reservation and location of the key.
	 */
	private void update(String sqlStatement, long value, long stockReservationPerGradeID, long locationID) throws ServerArchipelException {
		// The statement must have exactly five placeholders in this order: the value, the user,
		// the time, then the reservation and location of KEY.
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			stmt.setLong(1, value);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, stockReservationPerGradeID);
			stmt.setLong(5, locationID);
			// An update that matches no row is reported as NO_DATA_FOUND through
			// ExceptionHandlerServer.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	private boolean exists(long stockReservationPerGradeID, long locationID) throws ServerArchipelException {
		// getStockQuantityPerLocation takes the location first, then the reservation.
		return getStockQuantityPerLocation(locationID, stockReservationPerGradeID) != null;
	}

	private static StockQuantity newStockQuantity(long stockReservationPerGradeID, long locationID) {
		StockQuantity stockQuantity = new StockQuantity(stockReservationPerGradeID);
		stockQuantity.setStockReservationPerGrade(new StockReservationPerGrade(stockReservationPerGradeID));
		stockQuantity.setStockRoomLocation(new StockRoomLocation(locationID));
		return stockQuantity;
	}

	/**
	 * @return the stock quantity of the reservation at the location, or null when there is none;
	 *         the callers pass the location and the reservation
	 */
	@Override
	public StockQuantity getStockQuantityPerLocation(long locationID, long stockReservationPerGradeID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			// LOAD's key takes the reservation before the location, although the callers pass the
			// location first.
			stmt.setLong(1, stockReservationPerGradeID);
			stmt.setLong(2, locationID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			StockQuantity stockQuantity = new StockQuantity();
			readRow(rs, stockQuantity);
			return stockQuantity;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The items on stock of the product and size in the quality grade, of the stock of the customer
	 * (general stock for a customer of 0 or lower), in the stock rooms the business unit manages.
	 */
	@Override
	public long getTotalQtyOnStock(DTOStockReservationPerGradeForStockQuantity reservation) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The replace adds STOCKROOM SR to the from list of SQ_JOINED, which has " where "
			// only once. The business unit is matched through the stock room of the definition,
			// not of the location, and nvl turns no matching row into 0.
			stmt = Transaction.getConnection().prepareStatement("select nvl(sum(SQ.QTYUNIQUE + SQ.QTYNONUNIQUE + SQ.QTYUNIQUEWITHMODIFICATIONS), 0)"
					+ SQ_JOINED.replace(" where ", ", STOCKROOM SR where ") + " and SR.STOCKROOM_ID = SDI.STOCKROOM_ID and SR.MANAGEDBYBU_ID = ?"
					+ " and SDI.PRODUCT_ID = ? and SDI.SIZEDEFINITION_ID = ? and SRG.QUALITYGRADE_ID = ?"
					+ (reservation.getCustomerID() > 0 ? " and SDI.CUSTOMER_ID = ?" : " and SDI.CUSTOMER_ID is null"));
			int index = 1;
			stmt.setLong(index++, reservation.getManagedByBUID());
			stmt.setLong(index++, reservation.getProductID());
			stmt.setLong(index++, reservation.getSizeDefinitionID());
			stmt.setLong(index++, reservation.getQualityGradeID());
			// The customer is bound only when the condition above has its placeholder; a customer
			// of 0 or lower matches definitions without a customer.
			if (reservation.getCustomerID() > 0) {
				stmt.setLong(index++, reservation.getCustomerID());
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getLong(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void removeStockQuantity(long stockQuantityId, long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeStockQuantity");
	}

	@Override
	public int getAvailableStockQuantity(long productId, long stockRoomId, long gradeId, long sizeId, boolean checkDefective, long locationId, boolean checkWO, boolean checkORDER) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableStockQuantity");
	}

	@Override
	public int getAvailableStockQuantityIfExists(long productId, long stockRoomId, long gradeId, long sizeId, boolean checkDefective, long locationId, boolean checkWO, boolean checkORDER) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableStockQuantityIfExists");
	}

	@Override
	public int getStockQuantityPerLocation(long productId, long locationId, long stockroomId, long sizeId, boolean isDefective, long gradeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockQuantityPerLocation");
	}

	@Override
	public void correctStockQty(StockQuantity stockQuantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("correctStockQty");
	}

	@Override
	public boolean existAnotherStockQuantityForReservation(StockQuantity stockQuantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("existAnotherStockQuantityForReservation");
	}

	@Override
	public void decreaseQtyNonUniqueForMoveStock(long stockQuantityId, long quantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("decreaseQtyNonUniqueForMoveStock");
	}

	@Override
	public PersistentObject getAvailableStockQuantity(long stockQuantityId, boolean isSerialized) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableStockQuantity");
	}

	@Override
	public int getAllStockQuantityPerLocation(long locationId, long prodId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockQuantityPerLocation");
	}

	@Override
	public StockQuantity getStockQuantityPerFields(long prodId, long gradeId, long locId, long stockId, boolean isDefective, long stockRoomId, long supplierId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockQuantityPerFields");
	}

	@Override
	public int getAvailableStockQuantityForMounting(long productId, long stockRoomId, int grade, boolean isUnique, long gradeId, boolean allAlocations, long gradeCategoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableStockQuantityForMounting");
	}

	@Override
	public void updateQtyNONUniqueSQ(long reservationId, int quantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateQtyNONUniqueSQ");
	}

	@Override
	public void processWorkOrderToMove(long stockQuantityId, int reservationId, long iddctalid, long idWO, boolean toQua, Date moveDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("processWorkOrderToMove");
	}

	@Override
	public void getOrCreateStockQuantityPerLocation(long locationId, long stockRoomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOrCreateStockQuantityPerLocation");
	}

	@Override
	public void getSumQtyUniqueAndNonUnique(SelectionCriteria criteria, StockReservationPerGrade srg) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumQtyUniqueAndNonUnique");
	}

	@Override
	public StockQuantity getStockQuantityInfoForPickingAssistant(long productId, long stockRoomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockQuantityInfoForPickingAssistant");
	}

	@Override
	public void updateStockDifference(StockQuantity stockQuantity, long difference) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStockDifference");
	}

	@Override
	public StockReservationPerGrade getAvailableStockQuantityForEmblemReservations(long reservationPerGradeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableStockQuantityForEmblemReservations");
	}

	@Override
	public ArrayList<DTOCheckinMonitor> getCheckinMonitorLines(long stockRoomId, boolean isUniqueStock, long grade) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCheckinMonitorLines");
	}

	@Override
	public void decreaseQtyNONUniqueSQ(long stockQuantityId, long quantity, long lastUniqueId) throws ServerArchipelException {
		throw new UnsupportedOperationException("decreaseQtyNONUniqueSQ");
	}

	@Override
	public Map<Long, List<StockQuantity>> getStockQuantityForPickingStockroomLocationPerSRG(long stockroomId, List<Long> srgIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockQuantityForPickingStockroomLocationPerSRG");
	}

	@Override
	public void updateStockQuantityNonUniqueInBatch(List<StockQuantity> stockQuantities) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStockQuantityNonUniqueInBatch");
	}

	@Override
	public boolean checkNonUniqueStockAvailable(Map<DTOProductSelected, Integer> products, long stockRoomId, long gradeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkNonUniqueStockAvailable");
	}

	@Override
	public long getAvailableNonUniqueStockQuantityPerSRG(long finalStockRes) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableNonUniqueStockQuantityPerSRG");
	}

	@Override
	public void loadInfoIfExists(StockQuantity sq) throws Exception {
		throw new UnsupportedOperationException("loadInfoIfExists");
	}
}
