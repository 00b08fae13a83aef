/*
 * Stores, loads and queries the locations of stock rooms in table STOCKROOMLOCATION through JDBC
 * on the connection of the current Transaction. The constructor sets the inherited CREATE, LOAD,
 * STORE, REMOVE and LOCK_AND_GET_UPD_INFO statements, and create, store and loadInfo bind their
 * parameters in the column order of those strings. read and bind share the column order of
 * COLUMNS, so the SQL strings and both methods must change together. List lookups go through
 * select, and single-number lookups go through selectLong, which gives -1 when there is no row or
 * the value is NULL. getAvailableLocations first selects candidate locations and, when asked,
 * drops those whose used volume from getUsedVolume leaves no room for another piece.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.LocationType;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber;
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
 * Persistence delegate of the locations of the stock rooms (table STOCKROOMLOCATION). The volume a
 * location holds and uses is counted in the volume units of the products (PRODUCT.VOLUMEUNITS, 1
 * when not given) stored on it (STOCKQUANTITY).
 */
@Repository
public final class PDStockRoomLocation extends PersistenceDelegate<StockRoomLocation> implements IPDStockRoomLocation {

	/**
	 * The column order here is the contract for read (from column 2), bind (from STOCKROOM_ID
	 * onward) and the set list of STORE. Inserting or moving a column means updating all of them
	 * and the placeholder count in CREATE.
	 */
	private static final String COLUMNS = "SL.STOCKROOMLOCATION_ID, SL.STOCKROOM_ID, SL.ROWCODE, SL.LOCATIONCODE, SL.AREACODE, SL.LOCATIONTYPE_ID,"
			+ " SL.PICKINGSEQUENCE, SL.VOLUME, SL.CHECKINLOCATION, SL.OVERFLOWLOCATION, SL.GRADEALLOWED, SL.ACTIVE, SL.SYSTEMUSER_ID, SL.TIMESTAMP";

	/**
	 * The volume used on a location: the pieces on it times the volume units of their products.
	 */
	private static final String USED_VOLUME = "select nvl(sum((SQ.QTYUNIQUE + SQ.QTYNONUNIQUE + %s) * nvl(P.VOLUMEUNITS, 1)), 0)"
			+ " from STOCKQUANTITY SQ join STOCKRESERVATIONPERGRADE SRG on SRG.STOCKRESERVATIONPERGRADE_ID = SQ.STOCKRESERVATIONPERGRADE_ID"
			+ " join STOCKDEFINITIONPERITEM SDI on SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID"
			+ " join PRODUCT P on P.PRODUCT_ID = SDI.PRODUCT_ID where SQ.STOCKROOMLOCATION_ID = ?";

	public PDStockRoomLocation() {
		// The alias "SL." is stripped to get plain column names for the insert. The 14
		// placeholders match the 14 columns: create binds the ID at 1 and bind fills 2 to 14.
		CREATE = "insert into STOCKROOMLOCATION (" + COLUMNS.replace("SL.", "") + ") values (" + getParams(14) + ")";
		LOAD = "select " + COLUMNS + " from STOCKROOMLOCATION SL where SL.STOCKROOMLOCATION_ID = ?";
		// bind fills the 13 set parameters from index 1 and returns 14, which store uses for the
		// ID in the where clause.
		STORE = "update STOCKROOMLOCATION set STOCKROOM_ID = ?, ROWCODE = ?, LOCATIONCODE = ?, AREACODE = ?, LOCATIONTYPE_ID = ?, PICKINGSEQUENCE = ?,"
				+ " VOLUME = ?, CHECKINLOCATION = ?, OVERFLOWLOCATION = ?, GRADEALLOWED = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where STOCKROOMLOCATION_ID = ?";
		REMOVE = "delete from STOCKROOMLOCATION where STOCKROOMLOCATION_ID = ?";
		// "for update" locks the row for the rest of the transaction while the last user and
		// timestamp are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKROOMLOCATION where STOCKROOMLOCATION_ID = ? for update";
	}

	/**
	 * Starts at column 2 because column 1, the ID, is already known to callers: select reads it to
	 * build the object and loadInfo took it from po.
	 */
	private static void read(ResultSet rs, StockRoomLocation srl) throws SQLException {
		int index = 2;
		srl.setStockRoom(new StockRoom(rs.getLong(index++)));
		srl.setRowCode(rs.getString(index++));
		srl.setLocationCode(rs.getString(index++));
		srl.setAreaCode(rs.getString(index++));
		// getLong returns 0 for SQL NULL, so wasNull is what tells a missing location type apart,
		// giving null instead of a LocationType with ID 0.
		long id = rs.getLong(index++);
		srl.setLocationType(rs.wasNull() ? null : new LocationType(id));
		srl.setPickingSequence(rs.getInt(index++));
		srl.setVolume(rs.getLong(index++));
		// Only "Y" makes these flags true; NULL or any other text reads as false.
		srl.setCheckInLocation("Y".equals(rs.getString(index++)));
		srl.setOverflowLocation("Y".equals(rs.getString(index++)));
		srl.setGradeAllowed(rs.getString(index++));
		// ACTIVE is read the other way round: only "N" is inactive, so NULL counts as active. This
		// matches nvl(SL.ACTIVE, 'Y') in the queries below.
		srl.setActive(!"N".equals(rs.getString(index++)));
		srl.setSystemUserID(rs.getLong(index++));
		srl.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds the 13 columns after the ID starting at index and returns the next free index. For
	 * example, a start of 1 returns 14 and a start of 2 returns 15. The stock room must be set, or
	 * getStockRoom().getID() throws a NullPointerException. The user and the timestamp come from
	 * the caller and the clock, not from srl.
	 */
	private static int bind(PreparedStatement stmt, int index, StockRoomLocation srl, long sysUserID) throws SQLException {
		stmt.setLong(index++, srl.getStockRoom().getID());
		stmt.setString(index++, srl.getRowCode());
		stmt.setString(index++, srl.getLocationCode());
		stmt.setString(index++, srl.getAreaCode());
		// A missing location type is written as NULL typed NUMERIC, which read turns back into
		// null.
		if (srl.getLocationType() != null) {
			stmt.setLong(index++, srl.getLocationType().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, srl.getPickingSequence());
		stmt.setLong(index++, srl.getVolume());
		stmt.setString(index++, srl.isCheckInLocation() ? "Y" : "N");
		stmt.setString(index++, srl.isOverflowLocation() ? "Y" : "N");
		stmt.setString(index++, srl.getGradeAllowed());
		stmt.setString(index++, srl.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, StockRoomLocation po, long sysUserID) throws Exception {
		// The new ID is set on po before binding, so the caller's object carries it once the
		// insert has run.
		long id = getTableNextID(Transaction.getConnection(), "STOCKROOMLOCATION");
		po.setID(id);
		stmt.setLong(1, id);
		// Starts at 2 because parameter 1 holds the ID.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StockRoomLocation po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// A count of zero means no row had that ID, so it is reported with the same NO_DATA_FOUND
		// vendor code that loadInfo uses for a missing row.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StockRoomLocation po) throws Exception {
		ResultSet rs = null;
		try {
			// Only the ID is taken from po, and read overwrites every other persisted field.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			// Only the result set is closed here; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	/**
	 * The locations that sql (reading COLUMNS first) selects; the values are bound in order.
	 */
	private ArrayList<StockRoomLocation> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockRoomLocation> locations = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The explicit values take parameters 1 to n, and the criteria bindings start at n +
			// 1. So in sql, the placeholders for values must come before those of any where clause
			// built from the criteria.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockRoomLocation srl = new StockRoomLocation(rs.getLong(1));
				read(rs, srl);
				locations.add(srl);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Both the result set and the statement are closed because this method prepared the
			// statement.
			DbUtils.close(rs, stmt);
		}
		return locations;
	}

	/**
	 * Returns the first column of the first row, or -1 when there is no row or the value is SQL
	 * NULL. Aggregates such as min return one NULL row when nothing matches, which the wasNull
	 * check also turns into -1.
	 */
	private long selectLong(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			if (rs.next()) {
				long value = rs.getLong(1);
				return rs.wasNull() ? -1 : value;
			}
			return -1;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<StockRoomLocation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// When the criteria produce no where clause, none is added and the criteria are not passed
		// on, so nothing is bound. The rows come sorted by stock room, row and location code.
		String where = getSQLWhere(sc);
		return select("select " + COLUMNS + " from STOCKROOMLOCATION SL" + (where != null ? " where " + where : "")
				+ " order by SL.STOCKROOM_ID, SL.ROWCODE, SL.LOCATIONCODE", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "stockRoom":
			return "SL.STOCKROOM_ID";
		case "rowCode":
			return "SL.ROWCODE";
		case "locationCode":
			return "SL.LOCATIONCODE";
		case "areaCode":
			return "SL.AREACODE";
		case "locationType":
			return "SL.LOCATIONTYPE_ID";
		case "active":
			return "SL.ACTIVE";
		default:
			return property;
		}
	}

	@Override
	public DTONumber getUsedVolume(long locationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUsedVolume as DTONumber");
	}

	/**
	 * @return the volume used on the location; with include_sr_and_reservation the pieces with
	 *         modifications on it count as well
	 */
	@Override
	public long getUsedVolume(long locationID, boolean include_sr_and_reservation) throws ServerArchipelException {
		// %s becomes either the modifications column or the literal 0. For example, with QTYUNIQUE
		// 2, QTYNONUNIQUE 3, QTYUNIQUEWITHMODIFICATIONS 1 and VOLUMEUNITS 4, the result is
		// (2+3+1)*4 = 24 with the flag and (2+3+0)*4 = 20 without it.
		long used = selectLong(String.format(USED_VOLUME, include_sr_and_reservation ? "SQ.QTYUNIQUEWITHMODIFICATIONS" : "0"), locationID);
		// nvl already gives 0 for a location with no stock, and max clips any negative result,
		// including selectLong's -1, to 0.
		return Math.max(used, 0);
	}

	@Override
	public ArrayList getAllStockRoomLocationRows(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomLocationRows");
	}

	@Override
	public boolean areLocationsStillValid(SelectionCriteria criteria, ArrayList<Long> locationIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("areLocationsStillValid");
	}

	/**
	 * The locations that goods of a product can be put on. criteria holds the parameters (all with
	 * the relational operator =): standardVSOverflow (true: the overflow locations of the stock
	 * room, false: the standard locations of the product), stockRoomID, productID,
	 * sizeDefinitionID, customerRelatedID (when the goods belong to a customer), customerOwned,
	 * gradeAllowed ("N", "U" or "D") and, when the stock room checks volumes, volumeCheck with
	 * productVolumeUnits. With onlyNotFull and volumeCheck the locations that can't take another
	 * piece are left out. The locations come in the order they are picked in.
	 */
	@Override
	public ArrayList<StockRoomLocation> getAvailableLocations(SelectionCriteria criteria, boolean onlyNotFull) throws ServerArchipelException {
		// Without criteria there is nothing to match, so the list is empty and no query runs.
		if (criteria == null) {
			return new ArrayList<>();
		}
		// Only a Boolean TRUE selects overflow locations; a missing or other value selects
		// standard locations.
		boolean overflow = Boolean.TRUE.equals(value(criteria, "standardVSOverflow"));
		long stockRoomID = longValue(criteria, "stockRoomID");
		long productID = longValue(criteria, "productID");
		long sizeID = longValue(criteria, "sizeDefinitionID");
		// A missing customer becomes -1, which matches nvl(SLPP.CUSTOMER_ID, -1). So without a
		// customer, only standard locations with no customer qualify.
		long customerID = value(criteria, "customerRelatedID") != null ? longValue(criteria, "customerRelatedID") : -1;
		boolean customerOwned = Boolean.TRUE.equals(value(criteria, "customerOwned"));
		String gradeAllowed = (String) value(criteria, "gradeAllowed");
		// Only the presence of a volumeCheck condition counts, not its value.
		boolean volumeCheck = criteria.getConditionForField("volumeCheck") != null;
		Object units = value(criteria, "productVolumeUnits");
		// A missing or non-numeric productVolumeUnits counts as 1 unit per piece, like
		// nvl(P.VOLUMEUNITS, 1) in USED_VOLUME.
		double volumeUnits = units instanceof Number ? ((Number) units).doubleValue() : 1;

		ArrayList<StockRoomLocation> locations;
		String order = " order by SL.PICKINGSEQUENCE, SL.ROWCODE, SL.LOCATIONCODE";
		// Overflow locations are chosen by stock room and grade only; product, size and customer
		// play no part. A missing grade is taken as "N", and a location with no GRADEALLOWED
		// accepts every grade.
		if (overflow) {
			locations = select("select " + COLUMNS + " from STOCKROOMLOCATION SL where SL.STOCKROOM_ID = ? and SL.OVERFLOWLOCATION = 'Y'"
					+ " and nvl(SL.ACTIVE, 'Y') = 'Y' and (SL.GRADEALLOWED is null or SL.GRADEALLOWED = ?)" + order, null, stockRoomID,
					gradeAllowed != null ? gradeAllowed : "N");
		} else {
			// A standard location needs an active STANDARDLOCATIONPERPRODUCT row for the product
			// with the same customer and customer-owned flag. The flag is "Y" only when there is a
			// customer ID above 0. When DEFINEPERSIZE is set to anything but "N", a
			// STANDARDLOCATIONPERSIZE row for the size must also exist.
			locations = select("select " + COLUMNS + " from STOCKROOMLOCATION SL where SL.STOCKROOM_ID = ? and nvl(SL.ACTIVE, 'Y') = 'Y'"
					+ " and (SL.GRADEALLOWED is null or SL.GRADEALLOWED = ?) and exists (select 1 from STANDARDLOCATIONPERPRODUCT SLPP"
					+ " where SLPP.STOCKROOMLOCATION_ID = SL.STOCKROOMLOCATION_ID and SLPP.PRODUCT_ID = ? and nvl(SLPP.ACTIVE, 'Y') = 'Y'"
					+ " and nvl(SLPP.CUSTOMER_ID, -1) = ? and nvl(SLPP.CUSTOMEROWNED, 'N') = ?"
					+ " and (nvl(SLPP.DEFINEPERSIZE, 'N') = 'N' or exists (select 1 from STANDARDLOCATIONPERSIZE SLPS"
					+ " where SLPS.STANDARDLOCATIONPERPRODUCT_ID = SLPP.STANDARDLOCATIONPERPRODUCT_ID and SLPS.SIZEDEFINITION_ID = ?)))" + order, null,
					stockRoomID, gradeAllowed != null ? gradeAllowed : "N", productID, customerID, customerID > 0 && customerOwned ? "Y" : "N", sizeID);
		}
		if (onlyNotFull && volumeCheck) {
			ArrayList<StockRoomLocation> notFull = new ArrayList<>();
			for (StockRoomLocation srl : locations) {
				// Runs one used-volume query per candidate, counting pieces with modifications as
				// well. For example, with VOLUME 100 and 96 used, a product of 4 units still fits
				// (100 <= 100), but one of 5 units does not.
				if (getUsedVolume(srl.getID(), true) + volumeUnits <= srl.getVolume()) {
					notFull.add(srl);
				}
			}
			return notFull;
		}
		return locations;
	}

	/**
	 * Takes the condition's value without looking at its operator, and returns null when the field
	 * has no condition.
	 */
	private static Object value(SelectionCriteria criteria, String field) {
		SelectionCriteria.ConditionObject condition = criteria.getConditionForField(field);
		return condition != null ? condition.value : null;
	}

	private static long longValue(SelectionCriteria criteria, String field) {
		Object value = value(criteria, field);
		// Gives -1 when the field is missing or its value is not a Number.
		return value instanceof Number ? ((Number) value).longValue() : -1;
	}

	@Override
	public ArrayList getAvailableStandardLocations(long stockRoomID, boolean gradeYes, long gradeID, boolean sizeYes) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableStandardLocations");
	}

	@Override
	public ArrayList getAllStockRoomLocationLocations(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomLocationLocations");
	}

	/**
	 * @return the location of the stock room with the code (row and location code joined, as on
	 *         the labels of the locations) in the stock room, -1 when there is none
	 */
	@Override
	public long getStockRoomLocationID(long stockroomId, String Code, String businessUnitCode) throws ServerArchipelException {
		// The code is compared with the row code followed by the location code; for example, row
		// "A1" and location "05" match "A105". min picks the lowest ID if several locations match.
		return selectLong("select min(SL.STOCKROOMLOCATION_ID) from STOCKROOMLOCATION SL where SL.STOCKROOM_ID = ?"
				+ " and nvl(SL.ROWCODE, '') || nvl(SL.LOCATIONCODE, '') = ?", stockroomId, Code);
	}

	@Override
	public StockDefinitionPerItem getSDIFromStockRoomLocation(long stockRoomLocation) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSDIFromStockRoomLocation");
	}

	@Override
	public ArrayList getAllStockRoomLocationWithSPL(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomLocationWithSPL");
	}

	@Override
	public ArrayList getAllStockRoomLocationsForMoveStockWithinStockRoom(long stockRoomID, long productID, String GradeID, boolean includeStandard, long sizeId,
			ArrayList locations, boolean emptyLocations, boolean allowReservedStock, long businessUnitID, long productTypeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomLocationsForMoveStockWithinStockRoom");
	}

	/**
	 * @return 0 when the location can be deleted, 1 while goods are stored on it
	 */
	@Override
	public int canDeleteStockRoomLocation(long id) throws ServerArchipelException {
		// Counts quantity rows on the location with any non-zero quantity, so rows where every
		// quantity is zero do not block deletion.
		long pieces = selectLong("select count(*) from STOCKQUANTITY SQ where SQ.STOCKROOMLOCATION_ID = ?"
				+ " and (SQ.QTYUNIQUE <> 0 or SQ.QTYNONUNIQUE <> 0 or SQ.QTYUNIQUEWITHMODIFICATIONS <> 0)", id);
		return pieces > 0 ? 1 : 0;
	}

	@Override
	public ArrayList<StockRoomLocation> getStockRoomLocationTruck(long transportTypeID, long stockRoomID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockRoomLocationTruck");
	}

	@Override
	public ArrayList getStockRoomLocationsWithQty(long stockRoomId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockRoomLocationsWithQty");
	}

	@Override
	public StockRoomLocation getStockRoomLocationForRouteControl(long stockRoomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockRoomLocationForRouteControl");
	}

	@Override
	public StockRoomLocation getStockRoomLocationsUI(long businessUnitId, long productId, long sizeId, long gradeId, boolean includeSR_and_reservation,
			String gradeCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockRoomLocationsUI");
	}

	@Override
	public long getLocationTypeFromStockRoomLocation(long stockRoomLocationId) throws ServerArchipelException {
		// -1 when the location does not exist or has no location type.
		return selectLong("select LOCATIONTYPE_ID from STOCKROOMLOCATION where STOCKROOMLOCATION_ID = ?", stockRoomLocationId);
	}

	@Override
	public void disconnectProductsFromLocation(long stockRoomLocationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("disconnectProductsFromLocation");
	}

	@Override
	public ArrayList getAvailableLocations(SelectionCriteria criteria, boolean onlyNotFull, ArrayList<Long> colorIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableLocations per colour");
	}

	/**
	 * @return the business unit that manages the stock room of the location, -1 when unknown
	 */
	@Override
	public long getBUFromStockRoomLocation(long stockRoomLocationID) throws ServerArchipelException {
		// -1 when the location does not exist or its stock room has no managing business unit.
		return selectLong("select SR.MANAGEDBYBU_ID from STOCKROOMLOCATION SL join STOCKROOM SR on SR.STOCKROOM_ID = SL.STOCKROOM_ID"
				+ " where SL.STOCKROOMLOCATION_ID = ?", stockRoomLocationID);
	}

	/**
	 * The location of the stock room (stockRoomID) with the row and location code, and the area
	 * code unless none is given; null when there is none.
	 */
	@Override
	public StockRoomLocation getStockRoomLocation(long stockRoomID, String rowCode, String locationCode, String areaCode) throws ServerArchipelException {
		// A null or blank area code is treated as none, so the area is not compared.
		boolean withArea = areaCode != null && !areaCode.trim().isEmpty();
		// Ordering by ID makes the lowest ID the one returned when several locations share the
		// codes.
		String sql = "select " + COLUMNS + " from STOCKROOMLOCATION SL where SL.STOCKROOM_ID = ? and SL.ROWCODE = ? and SL.LOCATIONCODE = ?"
				+ (withArea ? " and SL.AREACODE = ?" : "") + " order by SL.STOCKROOMLOCATION_ID";
		// Two calls because the number of bound values must equal the number of placeholders,
		// which depends on withArea.
		ArrayList<StockRoomLocation> locations = withArea ? select(sql, null, stockRoomID, rowCode, locationCode, areaCode)
				: select(sql, null, stockRoomID, rowCode, locationCode);
		return locations.isEmpty() ? null : locations.get(0);
	}

	@Override
	public StockRoomLocation getStockRoomLocationFromUniqueID(long BUId, String grade) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockRoomLocationFromUniqueID");
	}

	@Override
	public boolean checkLocationTypeForStockRoomLocation(long locationID, String businessUnitCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkLocationTypeForStockRoomLocation");
	}

	@Override
	public ArrayList getAllAreasForStockRoomLocation(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllAreasForStockRoomLocation");
	}

	@Override
	public StockRoomLocation getStockRoomLocationForUI(long id) throws ServerArchipelException {
		// The object starts with only the ID, and the inherited loadInfo fills in the rest.
		StockRoomLocation srl = new StockRoomLocation(id);
		loadInfo(srl);
		return srl;
	}

	@Override
	public void loadStockRoomLocation(StockRoomLocation obj, SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadStockRoomLocation");
	}

	@Override
	public StockRoomLocation getStandardStockRoomLocation(long stockroomId, String gradeCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardStockRoomLocation");
	}

	@Override
	public ArrayList<StockRoomLocation> getStandardStockLocationsForCheckInPanel(long stockRoomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardStockLocationsForCheckInPanel");
	}

	/**
	 * @return the check-in location of the stock room, -1 when it has none
	 */
	@Override
	public long getCheckInStockRoomLocation(long stockRoomId) throws ServerArchipelException {
		// min picks the lowest ID when the stock room has several check-in locations.
		return selectLong("select min(STOCKROOMLOCATION_ID) from STOCKROOMLOCATION where STOCKROOM_ID = ? and CHECKINLOCATION = 'Y'", stockRoomId);
	}

	@Override
	public StockRoomLocation getStandardStockRoomLocationForProduct(long productId, long gradeId, long sizeId, long stockRoomID, boolean includeStandard)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardStockRoomLocationForProduct");
	}

	@Override
	public List<StockRoomLocation> checkStockRoomLocationUniqueID(String gradeCode, String businessUnitCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkStockRoomLocationUniqueID");
	}

	@Override
	public ArrayList getProductsForAddingStandardStockroomLocation(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsForAddingStandardStockroomLocation");
	}

	@Override
	public boolean existsStandardEmblemLocation(long stockRoomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStandardEmblemLocation");
	}

	@Override
	public StockRoomLocation getStandardEmblemLocation(long stockRoomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardEmblemLocation");
	}

	@Override
	public List<StockRoomLocation> checkStockRoomLocationUniqueIDForBusinessUnitCode(String gradeCode, String businessUnitCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkStockRoomLocationUniqueIDForBusinessUnitCode");
	}
}
