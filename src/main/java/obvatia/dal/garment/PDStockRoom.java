/*
 * Maps stock rooms to the STOCKROOM table and answers the stock queries built around it. The
 * constructor assigns the inherited insert, load, update, delete and lock statements; create,
 * store and loadInfo then fill a prepared statement through bind and read, which share the column
 * order of COLUMNS so that parameters and result columns line up index by index. The supplier rows
 * of a stock room are written by storeSuppliers after a create or store and removed before the
 * stock room row is deleted. The other queries go through three helpers, selectStockRooms,
 * selectLong and executeUpdate, which take the connection of the current transaction, bind values
 * by position and close their statements. The stock, transit, picking and valuation queries
 * assemble their SQL from shared condition builders that append each bind value to a list in the
 * same order as its placeholder.
 */
package obvatia.dal.garment;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Address;
import obvatia.bl.garment.ProductSizeQuality;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.garment.StockRoomSupplier;
import obvatia.bl.garment.StockValueDTO;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.Supplier;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.plant.DTOBusinessUnit;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.DTOPhysicalStockAndReservedStock;
import obvatia.bl.garment.DTOStockRoom;
import obvatia.bl.garment.LocationTypePerStockroom;
import obvatia.bl.garment.OOSRestriction;
import obvatia.bl.garment.ProductPerStock;
import obvatia.bl.garment.StockLabels;
import obvatia.bl.garment.StockroomOOSActions;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.Plant;
import obvatia.dto.msl.MSLStockRoomDTO;

/**
 * Persistence delegate of the stock rooms (table STOCKROOM) with the suppliers they buy from
 * (STOCKROOMSUPPLIER), and the queries on the stock they hold: the stock definitions per item
 * (STOCKDEFINITIONPERITEM: stock room, product, size and owner), their reservations per quality
 * grade (STOCKRESERVATIONPERGRADE) and the quantities of these on the locations (STOCKQUANTITY).
 */
@Repository
public final class PDStockRoom extends PersistenceDelegate<StockRoom> implements IPDStockRoom {

	/**
	 * The column order that the constructor, read and bind all rely on: STOCKROOM_ID first, then
	 * the 14 columns in exactly the order bind sets them and read reads them from index 2. Adding
	 * a column means changing COLUMNS, the STORE statement, read, bind and the placeholder count
	 * in the constructor together; dropping the "SR." alias gives the plain column list of the
	 * insert.
	 */
	private static final String COLUMNS = "SR.STOCKROOM_ID, SR.CODE, SR.NAME, SR.MANAGEDBYBU_ID, SR.DELIVERYADDRESS_ID, SR.VOLUMECHECK, SR.SERVICEEMBLEM,"
			+ " SR.PODELIVERYTERM, SR.STOCKTYPE, SR.REGISTERPICKING, SR.PASSWORD, SR.PRGENWORKSTATION_ID, SR.DELETED, SR.SYSTEMUSER_ID, SR.TIMESTAMP";

	/**
	 * The non-unique stock on a location of a stock room: the stock quantities with their
	 * reservation (SRG), definition (SDI), product (P), size (SD) and grade (QG).
	 */
	private static final String NON_UNIQUE_STOCK = " from STOCKQUANTITY SQ"
			+ " join STOCKRESERVATIONPERGRADE SRG on SRG.STOCKRESERVATIONPERGRADE_ID = SQ.STOCKRESERVATIONPERGRADE_ID"
			+ " join STOCKDEFINITIONPERITEM SDI on SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID"
			+ " join PRODUCT P on P.PRODUCT_ID = SDI.PRODUCT_ID join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = SDI.SIZEDEFINITION_ID"
			+ " join QUALITYGRADE QG on QG.QUALITYGRADE_ID = SRG.QUALITYGRADE_ID"
			+ " where SDI.STOCKROOM_ID = ? and SQ.STOCKROOMLOCATION_ID = ? and SQ.QTYNONUNIQUE > 0";

	/**
	 * Assigns the inherited statement fields, whose placeholders are filled by create, store and
	 * loadInfo and by the removal and locking logic of the delegate.
	 */
	public PDStockRoom() {
		// Fifteen placeholders, one per column of COLUMNS: create binds the new ID at 1 and bind
		// fills 2 to 15.
		CREATE = "insert into STOCKROOM (" + COLUMNS.replace("SR.", "") + ") values (" + getParams(15) + ")";
		LOAD = "select " + COLUMNS + " from STOCKROOM SR where SR.STOCKROOM_ID = ?";
		// The 14 SET columns follow the order of bind starting at parameter 1, so bind returns 15
		// and store binds the ID of the where clause there.
		STORE = "update STOCKROOM set CODE = ?, NAME = ?, MANAGEDBYBU_ID = ?, DELIVERYADDRESS_ID = ?, VOLUMECHECK = ?, SERVICEEMBLEM = ?, PODELIVERYTERM = ?,"
				+ " STOCKTYPE = ?, REGISTERPICKING = ?, PASSWORD = ?, PRGENWORKSTATION_ID = ?, DELETED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where STOCKROOM_ID = ?";
		REMOVE = "delete from STOCKROOM where STOCKROOM_ID = ?";
		// Selects the last updater and timestamp of the row with "for update", which locks the row
		// until the current transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKROOM where STOCKROOM_ID = ? for update";
	}

	/**
	 * Fills every field of sr but its ID from the current row, starting at index 2 because column
	 * 1 is the ID, which the caller has already given sr. Foreign keys become objects holding only
	 * their ID, nothing of them is loaded; a flag is true only for "Y", so NULL or any other text
	 * reads as false.
	 */
	private static void read(ResultSet rs, StockRoom sr) throws SQLException {
		int index = 2;
		sr.setCode(rs.getString(index++));
		sr.setName(rs.getString(index++));
		// getLong returns 0 for SQL NULL, so wasNull is what tells a missing business unit (null)
		// from a real one.
		long id = rs.getLong(index++);
		sr.setManagedByBU(rs.wasNull() ? null : new BusinessUnit(id));
		id = rs.getLong(index++);
		sr.setDeliveryAddress(rs.wasNull() ? null : new Address(id));
		sr.setVolumeCheck("Y".equals(rs.getString(index++)));
		sr.setServiceEmblem("Y".equals(rs.getString(index++)));
		// A NULL delivery term reads as 0, as getInt returns 0 for SQL NULL.
		sr.setPoDeliveryTerm(rs.getInt(index++));
		sr.setStockType(rs.getString(index++));
		sr.setRegisterPicking("Y".equals(rs.getString(index++)));
		sr.setPassword(rs.getString(index++));
		id = rs.getLong(index++);
		sr.setPrGenLockingWorkstation(rs.wasNull() ? null : new Workstation(id));
		sr.setDeleted("Y".equals(rs.getString(index++)));
		// A NULL updater reads as 0 for the same reason.
		sr.setSystemUserID(rs.getLong(index++));
		sr.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds the ID only when the related object exists and SQL NULL otherwise, so the 0 that
	 * callers pass for a missing object never reaches the database.
	 */
	private static void setID(PreparedStatement stmt, int index, Object po, long id) throws SQLException {
		if (po != null) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Binds the 14 stock room columns from index on and returns the next free index: started at 1
	 * it returns 15, started at 2 it returns 16. Booleans are written as "Y" or "N", and every
	 * create or store stamps the row with the given system user and the current time of this JVM.
	 */
	private static int bind(PreparedStatement stmt, int index, StockRoom sr, long sysUserID) throws SQLException {
		stmt.setString(index++, sr.getCode());
		stmt.setString(index++, sr.getName());
		setID(stmt, index++, sr.getManagedByBU(), sr.getManagedByBU() != null ? sr.getManagedByBU().getID() : 0);
		setID(stmt, index++, sr.getDeliveryAddress(), sr.getDeliveryAddress() != null ? sr.getDeliveryAddress().getID() : 0);
		stmt.setString(index++, sr.isVolumeCheck() ? "Y" : "N");
		stmt.setString(index++, sr.isServiceEmblem() ? "Y" : "N");
		stmt.setInt(index++, sr.getPoDeliveryTerm());
		stmt.setString(index++, sr.getStockType());
		stmt.setString(index++, sr.isRegisterPicking() ? "Y" : "N");
		stmt.setString(index++, sr.getPassword());
		setID(stmt, index++, sr.getPrGenLockingWorkstation(), sr.getPrGenLockingWorkstation() != null ? sr.getPrGenLockingWorkstation().getID() : 0);
		stmt.setString(index++, sr.isDeleted() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Draws the new ID from getTableNextID on the connection of the current transaction and sets
	 * it on po as well as at parameter 1, so po carries its ID once the row exists; storeSuppliers
	 * needs that ID for the supplier rows.
	 */
	@Override
	public long create(PreparedStatement stmt, StockRoom po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "STOCKROOM");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StockRoom po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 14 and returns 15, the placeholder of STOCKROOM_ID in the
		// where clause.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No updated row means no stock room has the ID; this is raised as an SQLException
		// carrying NO_DATA_FOUND as its vendor code, like the lookups below.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Reads the stock room with its delivery address.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, StockRoom po) throws Exception {
		// Only the result set is closed here; the statement comes from the caller, which stays its
		// owner.
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// An unknown ID raises NO_DATA_FOUND instead of leaving po unchanged.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
		// read gives the delivery address only as an ID; it is loaded in full once the result set
		// is closed, and skipped when the column was NULL.
		if (po.getDeliveryAddress() != null) {
			genericLoadInfo(po.getDeliveryAddress());
		}
	}

	/**
	 * The details of a stock room are the suppliers it buys from.
	 */
	@Override
	public void loadDetails(StockRoom po) throws ServerArchipelException {
		// Replaces whatever supplier list po held with the rows now in STOCKROOMSUPPLIER.
		po.setAllSuppliers(getAllSuppliers(po.getID()));
	}

	/**
	 * Stores the suppliers of the stock room by their flags ('I' insert, 'U' update, 'D' delete).
	 */
	@Override
	protected void actionsAfterStorePO(StockRoom po) throws ServerArchipelException {
		storeSuppliers(po);
	}

	@Override
	protected void actionsAfterCreatePO(StockRoom po) throws ServerArchipelException {
		storeSuppliers(po);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The supplier rows refer to the stock room by STOCKROOM_ID, so they are removed first and
		// no supplier row is left for a stock room that is gone.
		removeRecords("STOCKROOMSUPPLIER", "STOCKROOM_ID", id);
	}

	/**
	 * Walks the supplier list of po; an entry without a supplier is skipped. Flag 'D' removes the
	 * link; 'I' and 'U' are handled alike, deleting any row for the pair and inserting it afresh,
	 * so inserting a pair that already exists leaves one row and an update rewrites buyer code,
	 * user and timestamp. Any other flag, such as the blank one, is left alone. Only 'I' and 'U'
	 * entries get their flag cleared; 'D' entries keep theirs and stay in the list.
	 */
	private void storeSuppliers(StockRoom po) throws ServerArchipelException {
		for (StockRoomSupplier srs : po.getAllSuppliers()) {
			if (srs.getSupplier() == null) {
				continue;
			}
			if (srs.getDbFlag() == 'D') {
				removeSupplier(po.getID(), srs.getSupplier().getID());
			} else if (srs.getDbFlag() == 'I' || srs.getDbFlag() == 'U') {
				// The delete before the insert is what makes 'I' and 'U' the same operation:
				// whichever the flag, the pair ends as exactly one row with the current values.
				executeUpdate("delete from STOCKROOMSUPPLIER where STOCKROOM_ID = ? and SUPPLIER_ID = ?", po.getID(), srs.getSupplier().getID());
				executeUpdate("insert into STOCKROOMSUPPLIER (STOCKROOM_ID, SUPPLIER_ID, BUYERCODE, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?)",
						po.getID(), srs.getSupplier().getID(), srs.getBuyercode(), getSysUserID(), new Timestamp(System.currentTimeMillis()));
				// Clearing the flag keeps a later store of the same object from writing the row
				// again.
				srs.setDbFlag(' ');
			}
		}
	}

	@Override
	public ArrayList<StockRoom> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// getSQLWhere turns the selection criteria into a where clause, null meaning no filter;
		// the criteria are then bound only when a clause exists, as selectStockRooms binds them
		// only for a non-null sc.
		String where = getSQLWhere(sc);
		return selectStockRooms("select " + COLUMNS + " from STOCKROOM SR" + (where != null ? " where " + where : "") + " order by SR.CODE",
				where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps the property names that selection criteria use to columns under the SR alias of the
		// queries here; an unknown name is returned as given, so it must already be a valid column
		// expression.
		switch (property) {
		case "code":
			return "SR.CODE";
		case "name":
			return "SR.NAME";
		case "managedByBU":
			return "SR.MANAGEDBYBU_ID";
		case "deleted":
			return "SR.DELETED";
		case "serviceEmblem":
			return "SR.SERVICEEMBLEM";
		default:
			return property;
		}
	}

	// ---- helpers

	private ArrayList<StockRoom> selectStockRooms(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		// Runs a query that must select COLUMNS in their order, binding values at 1 to n and the
		// selection criteria from n + 1. Each row becomes a StockRoom built with the ID of column
		// 1 and filled by read. An SQLException goes to the exception handler; if that returns,
		// the rooms read so far are returned.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockRoom> stockRooms = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bindValues(stmt, values);
			if (sc != null) {
				// The criteria follow the explicit values: with two values they start at parameter
				// 3, and getCollection passes none, so its criteria start at 1.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockRoom sr = new StockRoom(rs.getLong(1));
				read(rs, sr);
				stockRooms.add(sr);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return stockRooms;
	}

	/**
	 * Binds values at positions 1, 2 and on; a null goes in as a VARCHAR NULL, since setObject
	 * cannot infer a SQL type from null, and anything else is left to the driver to map by its
	 * Java type.
	 */
	private static void bindValues(PreparedStatement stmt, Object... values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) {
				stmt.setNull(i + 1, Types.VARCHAR);
			} else {
				stmt.setObject(i + 1, values[i]);
			}
		}
	}

	/**
	 * @return the first column of the first row of sql as a long, defaultValue without a row or
	 *         for null
	 */
	private long selectLong(String sql, long defaultValue, Object... values) throws ServerArchipelException {
		// Suits aggregates: count(*) always yields one row, and min or sum over no matching rows
		// yields one row holding NULL, which wasNull turns into defaultValue. Only the first row
		// of the result is read.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bindValues(stmt, values);
			rs = stmt.executeQuery();
			if (rs.next()) {
				long value = rs.getLong(1);
				return rs.wasNull() ? defaultValue : value;
			}
			return defaultValue;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only when the exception handler returns instead of throwing.
			return defaultValue;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Returns the number of rows changed, or 0 once the exception handler returns from an
	 * SQLException; the callers here ignore the count.
	 */
	private int executeUpdate(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bindValues(stmt, values);
			return stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The ID of the customer with the number, -1 when there is none.
	 */
	private long getCustomerIDForNumber(long customerNumber) throws ServerArchipelException {
		// An unknown number gives -1, and -1 is what the callers then bind as the customer ID.
		return selectLong("select CUSTOMER_ID from CUSTOMER where CUSTOMERNUMBER = ?", -1, customerNumber);
	}

	/**
	 * The conditions on the stock definitions (SDI), products (P), sizes (SD) and grades (QG) that
	 * the processes moving stock select with: product and size codes within their ranges (a null
	 * bound is open), the grade (0 any, 1 new, 2 used) and the stock of the customer or the general
	 * stock; the values to bind are added to values.
	 */
	private String getMoveStockConditions(String minProductCode, String maxProductCode, String minSizeCode, String maxSizeCode, int stockGrade,
			boolean customerRelated, boolean customerOwned, long customerNo, List<Object> values) throws ServerArchipelException {
		// Every condition starts with " and", so the result is appended after a where clause that
		// is already open, and each value is added to values in the order of its placeholder,
		// after the values the caller added first. An empty code counts as an open bound, like
		// null, and the codes are compared as strings. Example: min product "A100", no other
		// bounds, grade 1, not customer related gives " and P.CODE >= ? and QG.NEWGARMENT = 'Y'
		// and SDI.CUSTOMER_ID is null" and adds "A100" to values.
		StringBuilder sql = new StringBuilder();
		if (minProductCode != null && !minProductCode.isEmpty()) {
			sql.append(" and P.CODE >= ?");
			values.add(minProductCode);
		}
		if (maxProductCode != null && !maxProductCode.isEmpty()) {
			sql.append(" and P.CODE <= ?");
			values.add(maxProductCode);
		}
		if (minSizeCode != null && !minSizeCode.isEmpty()) {
			sql.append(" and SD.CODE >= ?");
			values.add(minSizeCode);
		}
		if (maxSizeCode != null && !maxSizeCode.isEmpty()) {
			sql.append(" and SD.CODE <= ?");
			values.add(maxSizeCode);
		}
		// A stock grade other than 1 or 2 adds no grade condition; a grade whose NEWGARMENT is
		// NULL counts as used.
		if (stockGrade == 1) {
			sql.append(" and QG.NEWGARMENT = 'Y'");
		} else if (stockGrade == 2) {
			sql.append(" and nvl(QG.NEWGARMENT, 'N') = 'N'");
		}
		// Looks up the customer ID here, with a query of its own, while the conditions are built;
		// a CUSTOMEROWNED of NULL is compared as 'N'.
		if (customerRelated) {
			sql.append(" and SDI.CUSTOMER_ID = ? and nvl(SDI.CUSTOMEROWNED, 'N') = ?");
			values.add(getCustomerIDForNumber(customerNo));
			values.add(customerOwned ? "Y" : "N");
		} else {
			// The general stock is the stock without a customer; customerOwned and customerNo are
			// not used then.
			sql.append(" and SDI.CUSTOMER_ID is null");
		}
		return sql.toString();
	}

	// ---- the stock rooms and their suppliers

	@Override
	public List<StockRoomSupplier> getAllSuppliers(long stockroomId) throws ServerArchipelException {
		// The entries are ordered by supplier ID, and each gets the supplier ID as its own ID; the
		// stock room and supplier are objects holding only their IDs, with nothing more of them
		// loaded.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<StockRoomSupplier> suppliers = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select SUPPLIER_ID, BUYERCODE, SYSTEMUSER_ID, TIMESTAMP from STOCKROOMSUPPLIER where STOCKROOM_ID = ? order by SUPPLIER_ID");
			stmt.setLong(1, stockroomId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockRoomSupplier srs = new StockRoomSupplier(rs.getLong(1));
				srs.setStockroom(new StockRoom(stockroomId));
				srs.setSupplier(new Supplier(rs.getLong(1)));
				srs.setBuyercode(rs.getString(2));
				srs.setSystemUserID(rs.getLong(3));
				srs.setTimestamp(rs.getTimestamp(4));
				suppliers.add(srs);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return suppliers;
	}

	@Override
	public void removeSupplier(long stockroomId, long supplierId) throws ServerArchipelException {
		// Deletes the one link row of the pair; a pair that does not exist changes nothing and
		// raises nothing.
		executeUpdate("delete from STOCKROOMSUPPLIER where STOCKROOM_ID = ? and SUPPLIER_ID = ?", stockroomId, supplierId);
	}

	@Override
	public String getStockType(long stockRoomId) throws ServerArchipelException {
		// Reads the whole stock room through loadInfo, its delivery address included, to return
		// this one field; the password and picking lookups below do the same.
		StockRoom sr = new StockRoom(stockRoomId);
		loadInfo(sr);
		return sr.getStockType();
	}

	@Override
	public String getStockroomPassword(long stockroomId) throws ServerArchipelException {
		StockRoom sr = new StockRoom(stockroomId);
		loadInfo(sr);
		return sr.getPassword();
	}

	@Override
	public boolean isStockRegisterPicking(long stockroomId) throws ServerArchipelException {
		StockRoom sr = new StockRoom(stockroomId);
		loadInfo(sr);
		return sr.isRegisterPicking();
	}

	/**
	 * @return the stock room with the code, -1 when there is none
	 */
	@Override
	public long getStockRoomByCode(String val) throws ServerArchipelException {
		// min gives exactly one row: the lowest ID when several stock rooms share the code, and
		// NULL, read as -1, when none has it.
		return selectLong("select min(STOCKROOM_ID) from STOCKROOM where CODE = ?", -1, val);
	}

	/**
	 * @return the business unit that manages the stock room, with its code
	 */
	@Override
	public DTOBusinessUnit getManagedByBUForStockRoom(long stockroomId) throws ServerArchipelException {
		// The inner join drops a stock room without a managing business unit, so it raises
		// NO_DATA_FOUND just like an unknown stock room; that exception goes to the handler like
		// any other, and null is returned if the handler returns.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select BU.BUSINESSUNIT_ID, BU.CODE from STOCKROOM SR join BUSINESSUNIT BU"
					+ " on BU.BUSINESSUNIT_ID = SR.MANAGEDBYBU_ID where SR.STOCKROOM_ID = ?");
			stmt.setLong(1, stockroomId);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			DTOBusinessUnit bu = new DTOBusinessUnit();
			bu.setID(rs.getLong(1));
			bu.setCode(rs.getString(2));
			return bu;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean isBUServicingStockroom(long stockroomId, long buId) throws ServerArchipelException {
		// Several servicing rows for the pair still give true.
		return selectLong("select count(*) from STOCKROOMSSERVICINGBU where STOCKROOM_ID = ? and BUSINESSUNIT_ID = ?", 0, stockroomId, buId) > 0;
	}

	@Override
	public boolean isBUManagedByStockroom(long buId, long stockroomId) throws ServerArchipelException {
		// Binds in the order of the SQL, stock room then business unit, which is the reverse of
		// the parameter order.
		return selectLong("select count(*) from STOCKROOM where STOCKROOM_ID = ? and MANAGEDBYBU_ID = ?", 0, stockroomId, buId) > 0;
	}

	/**
	 * @return the stock room serving the business unit with the highest priority (the lowest
	 *         number), null when none serves it
	 */
	@Override
	public StockRoom getStockRoomWithHighestPriorityForBusinessUnit(long businessUnitID) throws ServerArchipelException {
		// Only stock rooms not deleted count, a NULL DELETED reading as not deleted; rooms of
		// equal priority are ordered by code, so the first one returned is the lowest code among
		// those with the lowest priority number.
		ArrayList<StockRoom> stockRooms = selectStockRooms("select " + COLUMNS + " from STOCKROOM SR join STOCKROOMSSERVICINGBU SSB"
				+ " on SSB.STOCKROOM_ID = SR.STOCKROOM_ID where SSB.BUSINESSUNIT_ID = ? and nvl(SR.DELETED, 'N') = 'N' order by SSB.PRIORITY, SR.CODE", null,
				businessUnitID);
		return stockRooms.isEmpty() ? null : stockRooms.get(0);
	}

	@Override
	public long getPlantForStockroom(long business_unit_stockroom_id) throws ServerArchipelException {
		// Returns -1 when the stock room does not exist, has no managing business unit (the join
		// drops it) or its business unit has no plant.
		return selectLong("select BU.PLANT_ID from STOCKROOM SR join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = SR.MANAGEDBYBU_ID where SR.STOCKROOM_ID = ?", -1,
				business_unit_stockroom_id);
	}

	/**
	 * Holds the stock room for the purchase requisitions the workstation generates: when no other
	 * workstation holds it, the current one takes it and null is returned; otherwise the workstation
	 * that holds it is returned.
	 */
	@Override
	public Workstation getPRGenLockingWorkstation(long stockroomId, long currentWstId) throws ServerArchipelException {
		// "for update" locks the stock room row until the transaction ends, so a second
		// workstation running this at the same time waits for the first to commit and then reads
		// its ID instead of taking the stock room as well. A NULL column (read as -1), 0 or the
		// current workstation all count as free. Example: column 17, current 17 writes 17 again
		// and returns null; column 17, current 22 returns workstation 17 and writes nothing.
		long lockingID = selectLong("select PRGENWORKSTATION_ID from STOCKROOM where STOCKROOM_ID = ? for update", -1, stockroomId);
		if (lockingID > 0 && lockingID != currentWstId) {
			return new Workstation(lockingID);
		}
		// Written under the row lock taken by the select, which is held until commit or rollback.
		executeUpdate("update STOCKROOM set PRGENWORKSTATION_ID = ? where STOCKROOM_ID = ?", currentWstId, stockroomId);
		return null;
	}

	@Override
	public void releaseStockRoomForPRGeneration(long stockroomId) throws ServerArchipelException {
		// Clears the holder whichever workstation holds it, with no check that the caller is that
		// workstation.
		executeUpdate("update STOCKROOM set PRGENWORKSTATION_ID = null where STOCKROOM_ID = ?", stockroomId);
	}

	@Override
	public boolean hasCheckInLocation(long stockroomId, int locationType) throws ServerArchipelException {
		// A location type of 0 or less means any type; the bind array matches the placeholders
		// either way, one or two of them, with the type widened to long.
		return selectLong("select count(*) from STOCKROOMLOCATION where STOCKROOM_ID = ? and CHECKINLOCATION = 'Y'"
				+ (locationType > 0 ? " and LOCATIONTYPE_ID = ?" : ""), 0, locationType > 0 ? new Object[] { stockroomId, (long) locationType }
						: new Object[] { stockroomId }) > 0;
	}

	// ---- the labels the stock rooms print on receiving goods

	/**
	 * @return the label layouts printed on goods received on stock; with isAddOnReader only those
	 *         that no stock room has yet
	 */
	@Override
	public ArrayList<Long> getStockRoomPrintingStickers(boolean isAddOnReader) throws ServerArchipelException {
		// Only layouts flagged for receiving on stock count. With isAddOnReader a layout is left
		// out when any stock room at all has a label row for it, not only the stock room at hand;
		// the result is ordered by layout ID.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Long> layouts = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select LL.LABELLAYOUT_ID from LABELLAYOUT LL where LL.LAYOUTRECEIVEONSTOCK = 'Y'"
					+ (isAddOnReader ? " and not exists (select 1 from STOCKLABELS SL where SL.LABELLAYOUT_ID = LL.LABELLAYOUT_ID)" : "")
					+ " order by LL.LABELLAYOUT_ID");
			rs = stmt.executeQuery();
			while (rs.next()) {
				layouts.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return layouts;
	}

	/**
	 * Gives the stock room the label of the layout (maxId) when it doesn't have it yet: printed
	 * once, on no printer yet, and not automatically.
	 */
	@Override
	public void fillTable(long maxId, long stockroomId) throws ServerArchipelException {
		// The count makes this a check followed by an insert, so calling it again for the same
		// stock room and layout adds no second row.
		if (selectLong("select count(*) from STOCKLABELS where STOCKROOM_ID = ? and LABELLAYOUT_ID = ?", 0, stockroomId, maxId) > 0) {
			return;
		}
		long id;
		try {
			// When no ID can be drawn, the exception handler gets the error and nothing is
			// inserted.
			id = getTableNextID("STOCKLABELS");
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return;
		}
		// The values follow the column list: the null printer is bound as a VARCHAR NULL by
		// bindValues, 1 copy and "N" for automatic printing.
		executeUpdate("insert into STOCKLABELS (STOCKLABELS_ID, STOCKROOM_ID, LABELLAYOUT_ID, PRINTERNAME, NUMBEROFCOPIES, AUTOPRINT, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?)", id, stockroomId, maxId, null, 1, "N", getSysUserID(), new Timestamp(System.currentTimeMillis()));
	}

	// ---- the stock

	/**
	 * Takes the unique item off the stock quantity it was counted on: the quantity of its
	 * reservation (its stock room, product, size, owner and grade) on its location
	 * (UNIQUEITEMFIXEDINFO.STOCKROOMLOCATION_ID) goes down by 1. With check_wo the item is moved
	 * within its stock room, and a stock quantity left empty is removed.
	 *
	 * @return the stock quantity the item was taken from, null when it was not on stock
	 */
	@Override
	public StockQuantity decreaseUniqueStock(long stockQuantityId, boolean check_wo) throws ServerArchipelException {
		// Finds where the unique item is counted: the location in its fixed info, a stock
		// definition in that location's stock room for its product, size and customer (both sides
		// NULL compared as -1) and ownership (NULL as 'N'), the reservation of the grade in its
		// fixed info, and a stock quantity on that location with unique stock left. Only the first
		// row found is used, in no set order, and without a row null is returned and nothing
		// changes.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		long srgID;
		long locationID;
		try {
			stmt = Transaction.getConnection().prepareStatement("select SQ.STOCKRESERVATIONPERGRADE_ID, SQ.STOCKROOMLOCATION_ID"
					+ " from UNIQUEITEM UI join UNIQUEITEMFIXEDINFO UIF on UIF.UNIQUEITEM_ID = UI.UNIQUEITEM_ID"
					+ " join STOCKROOMLOCATION SL on SL.STOCKROOMLOCATION_ID = UIF.STOCKROOMLOCATION_ID"
					+ " join STOCKDEFINITIONPERITEM SDI on SDI.STOCKROOM_ID = SL.STOCKROOM_ID and SDI.PRODUCT_ID = UI.PRODUCT_ID"
					+ " and SDI.SIZEDEFINITION_ID = UI.SIZEDEFINITION_ID and nvl(SDI.CUSTOMER_ID, -1) = nvl(UI.RELATEDCUSTOMER_ID, -1)"
					+ " and nvl(SDI.CUSTOMEROWNED, 'N') = nvl(UI.CUSTOMEROWNED, 'N')"
					+ " join STOCKRESERVATIONPERGRADE SRG on SRG.STOCKDEFINITIONPERITEM_ID = SDI.STOCKDEFINITIONPERITEM_ID and SRG.QUALITYGRADE_ID = UIF.QUALITYGRADE_ID"
					+ " join STOCKQUANTITY SQ on SQ.STOCKRESERVATIONPERGRADE_ID = SRG.STOCKRESERVATIONPERGRADE_ID and SQ.STOCKROOMLOCATION_ID = SL.STOCKROOMLOCATION_ID"
					+ " where UI.UNIQUEITEM_ID = ? and (SQ.QTYUNIQUE > 0 or SQ.QTYUNIQUEWITHMODIFICATIONS > 0)");
			// The given ID is bound as UNIQUEITEM_ID.
			stmt.setLong(1, stockQuantityId);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			srgID = rs.getLong(1);
			locationID = rs.getLong(2);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Takes the piece off plain unique stock first and off the stock with modifications only
		// when no plain unique stock is left. SQL evaluates every SET expression on the row as it
		// was before the update, so both CASE tests see the old QTYUNIQUE. Example: QTYUNIQUE 3,
		// QTYUNIQUEWITHMODIFICATIONS 1 becomes 2 and 1; 0 and 1 becomes 0 and 0.
		executeUpdate("update STOCKQUANTITY set QTYUNIQUEWITHMODIFICATIONS = case when QTYUNIQUE > 0 then QTYUNIQUEWITHMODIFICATIONS"
				+ " else QTYUNIQUEWITHMODIFICATIONS - 1 end, QTYUNIQUE = case when QTYUNIQUE > 0 then QTYUNIQUE - 1 else QTYUNIQUE end,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKRESERVATIONPERGRADE_ID = ? and STOCKROOMLOCATION_ID = ?", getSysUserID(), now, srgID, locationID);
		// The returned object holds the reservation ID as its own ID too, next to its reservation
		// and location references.
		StockQuantity sq = new StockQuantity(srgID);
		sq.setStockReservationPerGrade(new StockReservationPerGrade(srgID));
		sq.setStockRoomLocation(new StockRoomLocation(locationID));
		// Deletes the row only when all three quantities are 0, so with check_wo an entry just
		// emptied by this call goes, and without it the empty entry stays.
		if (check_wo) {
			executeUpdate("delete from STOCKQUANTITY where STOCKRESERVATIONPERGRADE_ID = ? and STOCKROOMLOCATION_ID = ? and QTYUNIQUE = 0 and QTYNONUNIQUE = 0"
					+ " and QTYUNIQUEWITHMODIFICATIONS = 0", srgID, locationID);
		}
		return sq;
	}

	@Override
	public StockQuantity decreaseUniqueStock(long stockQuantityId) throws ServerArchipelException {
		// Leaves a stock quantity that becomes empty in place.
		return decreaseUniqueStock(stockQuantityId, false);
	}

	/**
	 * True when goods of the products and sizes in the ranges, of the grade (0 any, 1 new, 2 used)
	 * and of the stock of the customer (or the general stock), are reserved in the stock room.
	 */
	@Override
	public boolean getReservationForStock(long stockRoomId, String minProductCode, String maxProductCode, String minSizeCode, String maxSizeCode,
			int stockGrade, boolean customerRelated, boolean customerOwned, long customerNo) throws ServerArchipelException {
		// The stock room ID goes in first because its placeholder comes before those the
		// conditions add.
		List<Object> values = new ArrayList<>();
		values.add(stockRoomId);
		String conditions = getMoveStockConditions(minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockGrade, customerRelated, customerOwned,
				customerNo, values);
		// Each reserved quantity is read through nvl, so a NULL counts as 0 and a reservation
		// counts as soon as any of the three is above 0.
		return selectLong("select count(*) from STOCKRESERVATIONPERGRADE SRG"
				+ " join STOCKDEFINITIONPERITEM SDI on SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID"
				+ " join PRODUCT P on P.PRODUCT_ID = SDI.PRODUCT_ID join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = SDI.SIZEDEFINITION_ID"
				+ " join QUALITYGRADE QG on QG.QUALITYGRADE_ID = SRG.QUALITYGRADE_ID where SDI.STOCKROOM_ID = ?" + conditions
				+ " and nvl(SRG.QTYUNIQUERESERVED, 0) + nvl(SRG.QTYNONUNIQUERESERVED, 0) + nvl(SRG.QTYUNIQUEWIITHMODIFRESERVED, 0) > 0", 0, values.toArray()) > 0;
	}

	/**
	 * The non-unique stock on the source location (minLocationID) of the source stock room
	 * (minStockroomID) that a move of stock takes, per stock definition: the definition with its
	 * product and size (with their codes), the quantity on the location as maxQtyNew and the
	 * quantity of it reserved as maxQtyUsed. The destination (the other parameters) doesn't narrow
	 * the selection.
	 */
	@Override
	public ArrayList getProductsForProcessNonUniqueStock(long minStockroomID, long maxStockroomID, long minLocationID, long maxLocationID,
			String minProductCode, String maxProductCode, String minSizeCode, String maxSizeCode, int stockGrade, boolean customerRelated,
			boolean customerOwned, long customerNo, boolean overflowLocation, boolean changeCustomerRelated, boolean changeCustomerOwned,
			long changeCustomerNo) throws ServerArchipelException {
		// The values start with the source stock room and location, the two placeholders of
		// NON_UNIQUE_STOCK, followed by those of the conditions. A definition can hold several
		// grades, each giving its own row, so the rows are summed per definition in a
		// LinkedHashMap keyed by definition ID, which keeps the first-seen order of product and
		// size code. Example: grade A with 5 on the location and 2 reserved, grade B with 3 and 0
		// reserved give maxQtyNew 8 and maxQtyUsed 2.
		List<Object> values = new ArrayList<>();
		values.add(minStockroomID);
		values.add(minLocationID);
		String conditions = getMoveStockConditions(minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockGrade, customerRelated, customerOwned,
				customerNo, values);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<Long, StockDefinitionPerItem> definitions = new LinkedHashMap<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select SDI.STOCKDEFINITIONPERITEM_ID, SDI.PRODUCT_ID, P.CODE, SDI.SIZEDEFINITION_ID, SD.CODE,"
					+ " SQ.QTYNONUNIQUE, nvl(SRG.QTYNONUNIQUERESERVED, 0)" + NON_UNIQUE_STOCK + conditions + " order by P.CODE, SD.CODE");
			bindValues(stmt, values.toArray());
			rs = stmt.executeQuery();
			while (rs.next()) {
				long id = rs.getLong(1);
				StockDefinitionPerItem sdi = definitions.get(id);
				if (sdi == null) {
					sdi = new StockDefinitionPerItem(id);
					Product product = new Product(rs.getLong(2));
					product.setCode(rs.getString(3));
					SizeDefinition size = new SizeDefinition(rs.getLong(4));
					size.setCode(rs.getString(5));
					sdi.setProduct(product);
					sdi.setSizeDefinition(size);
					// The definitions are given the source stock room, as the query selects only
					// there.
					sdi.setStockRoom(new StockRoom(minStockroomID));
					sdi.setMaxQtyNew(0);
					sdi.setMaxQtyUsed(0);
					definitions.put(id, sdi);
				}
				sdi.setMaxQtyNew(sdi.getMaxQtyNew() + rs.getLong(6));
				// The reserved figure is the reservation's own column, not a quantity limited to
				// this location.
				sdi.setMaxQtyUsed(sdi.getMaxQtyUsed() + rs.getLong(7));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Returns the definitions as a new list, in order of product and size code.
		return new ArrayList<>(definitions.values());
	}

	/**
	 * The stock reservations per grade with non-unique stock on the source location that a move of
	 * stock takes (selected as by getProductsForProcessNonUniqueStock), each with its definition and
	 * the quantity on the location as qtyOnStock.
	 */
	@Override
	public ArrayList getStockResForProcessNonUniqueStock(long minStockroomID, long maxStockroomID, long minLocationID, long maxLocationID,
			String minProductCode, String maxProductCode, String minSizeCode, String maxSizeCode, int stockGrade, boolean customerRelated,
			boolean customerOwned, long customerNo, boolean overflowLocation, boolean changeCustomerRelated, boolean changeCustomerOwned,
			long changeCustomerNo) throws ServerArchipelException {
		// Binds the same values as getProductsForProcessNonUniqueStock, but returns one entry per
		// stock quantity row, without summing, ordered by product code, size code and reservation
		// ID, each given the source location.
		List<Object> values = new ArrayList<>();
		values.add(minStockroomID);
		values.add(minLocationID);
		String conditions = getMoveStockConditions(minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockGrade, customerRelated, customerOwned,
				customerNo, values);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockReservationPerGrade> reservations = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select SRG.STOCKRESERVATIONPERGRADE_ID, SDI.STOCKDEFINITIONPERITEM_ID, SQ.QTYNONUNIQUE"
					+ NON_UNIQUE_STOCK + conditions + " order by P.CODE, SD.CODE, SRG.STOCKRESERVATIONPERGRADE_ID");
			bindValues(stmt, values.toArray());
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockReservationPerGrade srg = new StockReservationPerGrade(rs.getLong(1));
				srg.setStockDefinitionPerItem(new StockDefinitionPerItem(rs.getLong(2)));
				srg.setQtyOnStock(rs.getLong(3));
				srg.setLocationID(minLocationID);
				reservations.add(srg);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return reservations;
	}

	/**
	 * True when the location can take the product in the size: it is an active location, and
	 * either an overflow location or, when standard locations are defined for the product in its
	 * stock room (for the general stock, or with customerRelated for the stock of the customer with
	 * the number), one of them.
	 */
	@Override
	public boolean isValidLocation(long productID, long sizeID, long locationID, boolean customerRelated, long customerNo) throws ServerArchipelException {
		// Decides in two steps. A missing or inactive location gives false, a NULL ACTIVE counting
		// as active, and an overflow location gives true. Otherwise the active standard locations
		// of the product in the location's stock room for the owner are read, each defined for all
		// sizes or listing this size; the location is valid when it is one of them, or when there
		// are none. Example: standard locations 5 and 9 defined, location 9 gives true, 7 gives
		// false; none defined, 7 gives true.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select nvl(ACTIVE, 'Y'), nvl(OVERFLOWLOCATION, 'N') from STOCKROOMLOCATION where STOCKROOMLOCATION_ID = ?");
			stmt.setLong(1, locationID);
			rs = stmt.executeQuery();
			if (!rs.next() || !"Y".equals(rs.getString(1))) {
				return false;
			}
			if ("Y".equals(rs.getString(2))) {
				return true;
			}
			// The first statement is closed before its variables take the second one, so the
			// finally block closes the second.
			DbUtils.close(rs, stmt);
			// The general stock uses -1, compared with nvl(SLPP.CUSTOMER_ID, -1); an unknown
			// customer number also gives -1 and so falls back to the standard locations of the
			// general stock.
			long customerID = customerRelated ? getCustomerIDForNumber(customerNo) : -1;
			stmt = Transaction.getConnection().prepareStatement("select SLPP.STOCKROOMLOCATION_ID"
					+ " from STANDARDLOCATIONPERPRODUCT SLPP, STOCKROOMLOCATION SL, STOCKROOMLOCATION SLTO"
					+ " where SLTO.STOCKROOMLOCATION_ID = ? and SL.STOCKROOM_ID = SLTO.STOCKROOM_ID and SLPP.STOCKROOMLOCATION_ID = SL.STOCKROOMLOCATION_ID"
					+ " and SLPP.PRODUCT_ID = ? and nvl(SLPP.ACTIVE, 'Y') = 'Y' and nvl(SLPP.CUSTOMER_ID, -1) = ?"
					+ " and (nvl(SLPP.DEFINEPERSIZE, 'N') = 'N' or exists (select 1 from STANDARDLOCATIONPERSIZE SLPS"
					+ " where SLPS.STANDARDLOCATIONPERPRODUCT_ID = SLPP.STANDARDLOCATIONPERPRODUCT_ID and SLPS.SIZEDEFINITION_ID = ?))");
			stmt.setLong(1, locationID);
			stmt.setLong(2, productID);
			stmt.setLong(3, customerID);
			stmt.setLong(4, sizeID);
			rs = stmt.executeQuery();
			boolean defined = false;
			while (rs.next()) {
				if (rs.getLong(1) == locationID) {
					return true;
				}
				defined = true;
			}
			// Rows were found but none was this location, so false; no rows at all means the
			// product has no standard location here, so true.
			return !defined;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * True when the product in the size is on stock on more than one location.
	 */
	@Override
	public boolean isStoredInMultipleLocation(long productId, long sizeId) throws ServerArchipelException {
		// Counts across every stock room, owner and grade. A row counts when its three quantities
		// add up above 0, and a NULL in any of them makes the sum NULL, so that row does not
		// count.
		return selectLong("select count(distinct SQ.STOCKROOMLOCATION_ID) from STOCKQUANTITY SQ"
				+ " join STOCKRESERVATIONPERGRADE SRG on SRG.STOCKRESERVATIONPERGRADE_ID = SQ.STOCKRESERVATIONPERGRADE_ID"
				+ " join STOCKDEFINITIONPERITEM SDI on SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID"
				+ " where SDI.PRODUCT_ID = ? and SDI.SIZEDEFINITION_ID = ? and (SQ.QTYUNIQUE + SQ.QTYNONUNIQUE + SQ.QTYUNIQUEWITHMODIFICATIONS) > 0", 0, productId,
				sizeId) > 1;
	}

	/**
	 * The conditions selecting the stock of a product, size and grade (or, without a grade, the new
	 * or used grades) of the general stock or of a customer (customerID above 0) in a stock room, on
	 * the definitions (SDI) and reservations (SRG, grades QG); the values are added to values.
	 */
	private static String getStockConditions(long stockRoomID, long customerID, long productID, long sizeID, long gradeID, boolean isNew,
			List<Object> values) {
		// Adds stock room, product and size first, in the order of their placeholders. A customer
		// ID of 0 or less selects the general stock; without a grade, isNew picks the new grades,
		// or the used ones where NEWGARMENT is NULL or 'N', which needs the QG join in the query.
		StringBuilder sql = new StringBuilder(" and SDI.STOCKROOM_ID = ? and SDI.PRODUCT_ID = ? and SDI.SIZEDEFINITION_ID = ?");
		values.add(stockRoomID);
		values.add(productID);
		values.add(sizeID);
		if (customerID > 0) {
			sql.append(" and SDI.CUSTOMER_ID = ?");
			values.add(customerID);
		} else {
			sql.append(" and SDI.CUSTOMER_ID is null");
		}
		if (gradeID > 0) {
			sql.append(" and SRG.QUALITYGRADE_ID = ?");
			values.add(gradeID);
		} else {
			sql.append(isNew ? " and QG.NEWGARMENT = 'Y'" : " and nvl(QG.NEWGARMENT, 'N') = 'N'");
		}
		return sql.toString();
	}

	/**
	 * The quantity of a product, size and grade (or of the new or used grades) of the general stock
	 * or of a customer that is in transit out of the stock room (transitIn false: shipped on stock
	 * transfers from it and not yet accepted, rejected or cancelled) or into it (transitIn true);
	 * uniqueMode 2 counts uniquely coded goods, otherwise the others; with purchasing only
	 * transfers made for purchase order lines count.
	 */
	@Override
	public long getTransitInOut(long stockRoomID, long customerID, long productID, long sizeID, long gradeID, boolean isNew, boolean transitIn,
			int uniqueMode, boolean purchasing) throws ServerArchipelException {
		// The first four values follow the fixed placeholders in the SQL: stock room, product,
		// size and the uniquely coded flag (1 for unique mode 2, else 0); the optional customer
		// and grade come after them. Each line counts what is still on its way: shipped 10,
		// accepted 4, rejected 1, cancelled 0 gives 5.
		List<Object> values = new ArrayList<>();
		values.add(stockRoomID);
		values.add(productID);
		values.add(sizeID);
		values.add(uniqueMode == 2 ? 1 : 0);
		StringBuilder sql = new StringBuilder("select nvl(sum(STL.QTYSHIPPED - STL.QTYACCEPTED - STL.QTYREJECTED - STL.QTYCANCELLED), 0)"
				+ " from STOCKTRANSFERLINE STL join STOCKTRANSFERHEADER STH on STH.STOCKTRANSFERHEADER_ID = STL.STOCKTRANSFERHEADER_ID"
				+ " join QUALITYGRADE QG on QG.QUALITYGRADE_ID = STL.QUALITYGRADE_ID where nvl(STH.ACCEPTED, 'N') = 'N'");
		// Transit in is keyed on the destination stock room of the header, transit out on its
		// source stock room.
		sql.append(transitIn ? " and STH.STOCKROOM_ID = ?" : " and STH.SOURCESTOCKROOM_ID = ?");
		sql.append(" and STL.PRODUCT_LINK_ID = ? and STL.SIZEDEFINITION_LINK_ID = ? and STL.UNIQUELYCODED = ?");
		if (customerID > 0) {
			sql.append(" and STL.CUSTOMER_LINK_ID = ?");
			values.add(customerID);
		} else {
			sql.append(" and STL.CUSTOMER_LINK_ID is null");
		}
		if (gradeID > 0) {
			sql.append(" and STL.QUALITYGRADE_ID = ?");
			values.add(gradeID);
		} else {
			sql.append(isNew ? " and QG.NEWGARMENT = 'Y'" : " and nvl(QG.NEWGARMENT, 'N') = 'N'");
		}
		if (purchasing) {
			sql.append(" and STL.PURCHASEORDERLINE_ID is not null");
		}
		// A total below 0 is clamped to 0.
		return Math.max(0, selectLong(sql.toString(), 0, values.toArray()));
	}

	/**
	 * The quantity of a product, size and grade (or of the new or used grades) of the general stock
	 * or of a customer in the stock room that is picked on pick lists not yet confirmed completely;
	 * uniqueMode is the stock type of the pick list lines (2 unique, 0 non-unique goods). With
	 * purchasing only what was picked for purchase orders counts, which pick lists don't hold: 0.
	 */
	@Override
	public long getPicked(long stockRoomID, long customerID, long productID, long sizeID, long gradeID, boolean isNew, int uniqueMode, boolean purchasing)
			throws ServerArchipelException {
		// Returns 0 with purchasing before any query is run.
		if (purchasing) {
			return 0;
		}
		List<Object> values = new ArrayList<>();
		String conditions = getStockConditions(stockRoomID, customerID, productID, sizeID, gradeID, isNew, values);
		// The stock type placeholder comes last in the SQL, after all those of the conditions, so
		// its value goes last.
		values.add(uniqueMode);
		// Sums QTYPICKED over pick list lines not confirmed completely, a NULL confirmation
		// counting as not confirmed, and clamps a negative total to 0.
		return Math.max(0, selectLong("select nvl(sum(PLL.QTYPICKED), 0) from PICKLISTLINE PLL"
				+ " join STOCKRESERVATIONPERGRADE SRG on SRG.STOCKRESERVATIONPERGRADE_ID = PLL.STOCKRESERVATIONPERGRADE_ID"
				+ " join STOCKDEFINITIONPERITEM SDI on SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID"
				+ " join QUALITYGRADE QG on QG.QUALITYGRADE_ID = SRG.QUALITYGRADE_ID where nvl(PLL.CONFIRMEDCOMPLETELY, 'N') = 'N'" + conditions
				+ " and PLL.STOCKTYPE = ?", 0, values.toArray()));
	}

	// ---- the value of the stock

	/**
	 * The average purchase price that the goods of the stock reservation per grade are valued at:
	 * the last one recorded for their product, size, grade and owner in the stock rooms managed by
	 * the business unit that manages their stock room; 0 without one.
	 */
	@Override
	public double determineCurrentAveragePurchasePrice(long prodId) throws SQLException {
		// The parameter is bound as the stock reservation per grade ID. The average price rows are
		// matched on product, size, grade and customer (NULL on both sides counts as equal) and
		// may come from any stock room with the same managing business unit, both NULL again
		// counting as equal. The rows are ordered by newest transaction date, then highest ID, and
		// only the first is read. SQL errors are thrown to the caller rather than handed to the
		// exception handler.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement("select SVA.AVGPURCHASEPRICE from STOCKRESERVATIONPERGRADE SRG"
					+ " join STOCKDEFINITIONPERITEM SDI on SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID"
					+ " join STOCKROOM SR on SR.STOCKROOM_ID = SDI.STOCKROOM_ID"
					+ " join STOCKVALUEAVGPP SVA on SVA.PRODUCT_LINK_ID = SDI.PRODUCT_ID and SVA.SIZEDEFINITION_LINK_ID = SDI.SIZEDEFINITION_ID"
					+ " and SVA.QUALITYGRADE_ID = SRG.QUALITYGRADE_ID and nvl(SVA.CUSTOMER_LINK_ID, -1) = nvl(SDI.CUSTOMER_ID, -1)"
					+ " join STOCKROOM SRA on SRA.STOCKROOM_ID = SVA.STOCKROOM_ID and nvl(SRA.MANAGEDBYBU_ID, -1) = nvl(SR.MANAGEDBYBU_ID, -1)"
					+ " where SRG.STOCKRESERVATIONPERGRADE_ID = ? order by SVA.TRANSACTIONDATE desc, SVA.STOCKVALUEAVGPP_ID desc");
			stmt.setLong(1, prodId);
			rs = stmt.executeQuery();
			// A NULL price reads as 0 through getDouble.
			return rs.next() ? rs.getDouble(1) : 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The value per piece of goods taken from the FIFO valuation of the stock reservation per
	 * grade: the pieces on stock taken oldest first for the quantity (all pieces on stock for none);
	 * 0 without pieces on stock.
	 */
	private double getFifoPieceValue(long srgID, int quantity) throws ServerArchipelException {
		// Walks the incoming rows (transaction type 1) that still have stock, oldest first, and
		// stops once the quantity is reached; when the stock is short of the quantity, the average
		// is taken over what there is. Example: 4 pieces at 10 then 6 at 12; quantity 5 takes 4 x
		// 10 + 1 x 12 = 52, so 10.4; quantity 0 takes all 10 pieces, 112, so 11.2.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select PIECEVALUE, QTYACTUALSTOCK from STOCKVALUEFIFO where STOCKRESERVATIONPERGRADE_ID = ?"
					+ " and TRANSACTIONTYPE = 1 and QTYACTUALSTOCK > 0 order by TRANSACTIONDATE, STOCKVALUEFIFO_ID");
			stmt.setLong(1, srgID);
			rs = stmt.executeQuery();
			double value = 0;
			long pieces = 0;
			while (rs.next() && (quantity <= 0 || pieces < quantity)) {
				long take = quantity <= 0 ? rs.getLong(2) : Math.min(rs.getLong(2), quantity - pieces);
				value += take * rs.getDouble(1);
				pieces += take;
			}
			return pieces > 0 ? value / pieces : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public StockValueDTO getProductValue(ArrayList arr, long productId) throws ServerArchipelException {
		// Keeps the valuation methods given in the list, except where a method is 0.
		return getProductValue(arr, productId, false);
	}

	/**
	 * The value of the goods listed (ProductSizeQuality: the stock reservation per grade, its
	 * valuation method and the quantity): valued by FIFO (method 1) or by the average purchase price
	 * (method 2), the price per piece over all of them weighed by their quantities; goods valued at a
	 * standard price (method 0) add nothing. The valuation method of the result is that of the
	 * first. With readGradeMethod the valuation method is read from the quality grade of each
	 * reservation instead of the list. productId is not used: the reservations give the products.
	 */
	@Override
	public StockValueDTO getProductValue(ArrayList arr, long productId, boolean readGradeMethod) throws ServerArchipelException {
		// Returns an empty DTO for a null or empty list. Each entry is valued per piece by FIFO
		// for its quantity or by the average purchase price, and weighed by its quantity with a
		// minimum of 1, so an entry of quantity 0 counts as one piece. Example: FIFO price 10 for
		// 3 pieces and average price 16 for 1 piece give (30 + 16) / 4 = 11.5.
		StockValueDTO dto = new StockValueDTO();
		if (arr == null || arr.isEmpty()) {
			return dto;
		}
		double value = 0;
		long pieces = 0;
		boolean first = true;
		for (Object o : arr) {
			ProductSizeQuality psq = (ProductSizeQuality) o;
			int method = psq.getValuationMethod();
			// The method of the grade replaces that of the entry; when the reservation is not
			// found the method becomes 0 and the entry adds nothing.
			if (readGradeMethod || method == 0) {
				long graded = selectLong("select QG.STOCKVALUATIONMETHOD from STOCKRESERVATIONPERGRADE SRG join QUALITYGRADE QG"
						+ " on QG.QUALITYGRADE_ID = SRG.QUALITYGRADE_ID where SRG.STOCKRESERVATIONPERGRADE_ID = ?", 0, psq.getStockReservationPerGrade_ID());
				method = (int) graded;
			}
			// The method of the first entry is set even when that entry then adds nothing to the
			// value.
			if (first) {
				dto.setStockValuationMethod(method);
				first = false;
			}
			double price;
			if (method == 1) {
				price = getFifoPieceValue(psq.getStockReservationPerGrade_ID(), psq.getQuantity());
			} else if (method == 2) {
				try {
					price = determineCurrentAveragePurchasePrice(psq.getStockReservationPerGrade_ID());
				} catch (SQLException e) {
					ExceptionHandlerServer.handle(e);
					price = 0;
				}
			} else {
				continue;
			}
			// A FIFO entry of quantity 0 was valued over all its pieces on stock but still weighs
			// as one piece.
			long quantity = Math.max(1, psq.getQuantity());
			value += price * quantity;
			pieces += quantity;
		}
		// Without any valued piece the price is 0.
		dto.setCalculationPrice(pieces > 0 ? value / pieces : 0);
		return dto;
	}

	@Override
	public ArrayList getAllProductsPerStockRoom(long stockRoomId, boolean isSerialized, long grade, SelectionCriteria criteria, boolean getNotDeletedOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsPerStockRoom");
	}

	@Override
	public PersistentObject getProductPerStockRoom(long stockRoomId, boolean isSerialized, long prodId, long sizeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductPerStockRoom");
	}

	@Override
	public ArrayList getAllSizesPerStockRoom(ArrayList products, boolean isSerialized) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizesPerStockRoom");
	}

	@Override
	public long getActualStock(long prodId, long stkRoomId, long gradeId, long sizeId, boolean isSerialized) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActualStock");
	}

	@Override
	public ArrayList getAllStockRoomsServiceOneBUForCombo(BusinessUnit bu) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsServiceOneBUForCombo");
	}

	@Override
	public ArrayList getAllStockRoomsServicedByUserGroupAndStockroomForCombo(long userGroupId, long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsServicedByUserGroupAndStockroomForCombo");
	}

	@Override
	public ArrayList<StockRoom> getAllStockRoomsServicedByBUForCombo(BusinessUnit bu, boolean addEmptyOne, boolean serviced) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsServicedByBUForCombo");
	}

	@Override
	public long getActualStockPerStandardLocation(long productId, long stockRoomId, boolean isUnique, long gradeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActualStockPerStandardLocation");
	}

	@Override
	public int canDeleteStockRoomSupplier(long stockRoomId, long supplierId) throws ServerArchipelException {
		throw new UnsupportedOperationException("canDeleteStockRoomSupplier");
	}

	@Override
	public ArrayList getStockRoomSuppliersPerProduct(long stockRoomId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockRoomSuppliersPerProduct");
	}

	@Override
	public long getAvailableStock(long prodId, boolean isUnique, long stkId, long grdId, int dllgrd, boolean includeOrder, boolean dlbs, boolean hasiloc, long sizeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableStock");
	}

	@Override
	public long getAvailableStock(long prodId, boolean isUnique, long stkId, long grdId, int dllgrd, boolean checkOrdered, boolean checkPicked, boolean checkAllocated, long sizeId, int days, boolean purchasing) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableStock");
	}

	@Override
	public DTOPhysicalStockAndReservedStock getPhysicalAndReservedStock(long productId, boolean isDefective, WorkOrderLine workOrderLine, long stockRoomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPhysicalAndReservedStock");
	}

	@Override
	public StockRoom getDefaultStockroomForReturnEmblem(long productID, long buId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDefaultStockroomForReturnEmblem");
	}

	@Override
	public Long getTotalAvailableStock(long templateid, long stockroomid) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTotalAvailableStock");
	}

	@Override
	public StockRoom getStockRoomWithHigherPriorityForWOL(long orderedQty, long prodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockRoomWithHigherPriorityForWOL");
	}

	@Override
	public ArrayList getAllStockRoomsServicedByUserGroupForCombo(long userGroupId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsServicedByUserGroupForCombo");
	}

	@Override
	public ArrayList getAllStockRoomsServicedByUserGroupForCombo(long userGroupId, BusinessUnit businessObject) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsServicedByUserGroupForCombo");
	}

	@Override
	public ArrayList getAllStockRoomsServicedByOrManagedByBU(long userGroupId, BusinessUnit businessObject) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsServicedByOrManagedByBU");
	}

	@Override
	public void removeLocationTypeStockroom(long locationTypeStockRoomID, long stockroomID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeLocationTypeStockroom");
	}

	@Override
	public LocationTypePerStockroom getLocationTypeStockroom(long stockroomId, long locationTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLocationTypeStockroom");
	}

	@Override
	public ArrayList getAvailableLocationTypesStockroom(long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableLocationTypesStockroom");
	}

	@Override
	public ArrayList getAllLocationTypesPerStockroom(long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLocationTypesPerStockroom");
	}

	@Override
	public ArrayList getAllLocationTypesPerStockroom(long stockroomId, boolean addEmpty) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLocationTypesPerStockroom");
	}

	@Override
	public long insertUpdateLocationType(PersistentObject locationSubType, long locationTypeID, boolean isNew, boolean addAtFirst) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertUpdateLocationType");
	}

	@Override
	public ArrayList getAllLocationTypesStockroom(long locId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLocationTypesStockroom");
	}

	@Override
	public boolean existDefectItemsInStock(long loctnTypId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existDefectItemsInStock");
	}

	@Override
	public boolean canDeleteStockRoomLocationType(long locationTypeStockRoomID, long stockroomID) throws ServerArchipelException {
		throw new UnsupportedOperationException("canDeleteStockRoomLocationType");
	}

	@Override
	public ArrayList getAllStockRoomsByPriorities(SelectionCriteria criteria, BusinessUnit bu, boolean notDeletedOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsByPriorities");
	}

	@Override
	public ArrayList getAllStockRoomsLinkedToPlantAndUserForCombo(String businessUnitCode, String plantCode, long userGroupId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsLinkedToPlantAndUserForCombo");
	}

	@Override
	public long getAllocations(long prodId, long stkId, long grdId, long sizeId, long locationId, boolean isSerialized, boolean includeOrder, boolean included) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllocations");
	}

	@Override
	public ArrayList getAllStockRoomsLinkedToPlant(Plant plant, int productDLBS) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsLinkedToPlant");
	}

	@Override
	public ArrayList getAllStockRoomsTOM(int type, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsTOM");
	}

	@Override
	public StockRoom getDefaultStockroomForPLPC(long plantId, long locationOriginID,long customerStylePLPCID, long customerCustomerId, long gradeId, boolean mandatory) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDefaultStockroomForPLPC");
	}

	@Override
	public StockRoom getDefaultStockroomForPLPC(long plantId, long locationOriginID,long customerStylePLPCID, long customerCustomerId, long gradeId, boolean mandatory, long uom) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDefaultStockroomForPLPC");
	}

	@Override
	public ArrayList getAllStockRoomsServicedByBUForCustomerProduct(long businessUnitID,long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsServicedByBUForCustomerProduct");
	}

	@Override
	public StockRoom getCodeAndName(long customerStyleId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCodeAndName");
	}

	@Override
	public ArrayList getAllStockLabels(boolean forCombo, long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockLabels");
	}

	@Override
	public void updateStockLabels(ArrayList modified) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStockLabels");
	}

	@Override
	public ArrayList getEmptyStockLabels(boolean forCombo, long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEmptyStockLabels");
	}

	@Override
	public boolean isAutoPrintStockReceptionSticker(long business_unit_stockroom_id, String user_group_code, int product_type, boolean isKanban) throws ServerArchipelException {
		throw new UnsupportedOperationException("isAutoPrintStockReceptionSticker");
	}

	@Override
	public long getMinCustomerLinkID() throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinCustomerLinkID");
	}

	@Override
	public ArrayList getAllStockRoomsManagedByBU(BusinessUnit bu) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsManagedByBU");
	}

	@Override
	public boolean supplierProductDefined(long supplier_id, long product_id) throws ServerArchipelException {
		throw new UnsupportedOperationException("supplierProductDefined");
	}

	@Override
	public ArrayList<StockLabels> getAutoPrintPerStockroom(long stockroomID, String code) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAutoPrintPerStockroom");
	}

	@Override
	public ArrayList getStockRoomAreaCodes(long stockRoomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockRoomAreaCodes");
	}

	@Override
	public long getDefaultStockRoomIDForPickListForPlant(long plantId, long userGroupId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDefaultStockRoomIDForPickListForPlant");
	}

	@Override
	public ArrayList getStockRoomsForPickListForPlant(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockRoomsForPickListForPlant");
	}

	@Override
	public ArrayList getProdPerStockRoomDefineSupp(long stockRoomId, boolean isSerialized, long grade, SelectionCriteria criteria, long supplierId, boolean getOnlyNotDeleted) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProdPerStockRoomDefineSupp");
	}

	@Override
	public ArrayList getAllSizesPerStockPerNewUsedDefSupp(ArrayList productsId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizesPerStockPerNewUsedDefSupp");
	}

	@Override
	public boolean existsLowerGradeRequest(long productId, boolean isSerialized, WorkOrderLine wol, long stockroomId, ArrayList<Long> gradesChecked) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsLowerGradeRequest");
	}

	@Override
	public ArrayList<StockroomOOSActions> getAllStockroomOOSActions(long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockroomOOSActions");
	}

	@Override
	public ArrayList getEmptyStockroomOOSActions(long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEmptyStockroomOOSActions");
	}

	@Override
	public ArrayList<OOSRestriction> getAllRestrictions(long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRestrictions");
	}

	@Override
	public void updateStockroomOOSActions(List oosActions, boolean checkWithSave) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStockroomOOSActions");
	}

	@Override
	public void resetPOBoxQuantityCorrections(long stockroomId) throws SQLException {
		throw new UnsupportedOperationException("resetPOBoxQuantityCorrections");
	}

	@Override
	public void recalculatePrWoLinks() throws SQLException {
		throw new UnsupportedOperationException("recalculatePrWoLinks");
	}

	@Override
	public long getStockroomOOSRestrictionForOOSAction(long stockroomId, long oosAction) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockroomOOSRestrictionForOOSAction");
	}

	@Override
	public long getStockroomLegalEntity(long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockroomLegalEntity");
	}

	@Override
	public DTOStockRoom getStockroomInfoForWOReplenishment(long stockRoomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockroomInfoForWOReplenishment");
	}

	@Override
	public ArrayList<StockroomOOSActions> getAllStockroomOOSActionsWithoutAdvancedPurchasing(long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockroomOOSActionsWithoutAdvancedPurchasing");
	}

	@Override
	public ArrayList loadStockRoomForScreen(StockRoom stockRoom) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadStockRoomForScreen");
	}

	@Override
	public int getSupplyChainPerGradeCategory(long gradeCategoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSupplyChainPerGradeCategory");
	}

	@Override
	public StockRoom getOrderingStockRoomForCustomer(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOrderingStockRoomForCustomer");
	}

	@Override
	public List<ProductPerStock> getAllSizesNotInStockPerNewUsedDefSuppForExistingProduct(long prodId, long suppId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizesNotInStockPerNewUsedDefSuppForExistingProduct");
	}

	@Override
	public List<Long> getAllStockRoomsManagedByBUPerPlant(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomsManagedByBUPerPlant");
	}

	/**
	 * The stock rooms not deleted, by code, with the business unit that manages them.
	 */
	@Override
	public List<MSLStockRoomDTO> getAllStockroomsForMSL() throws ServerArchipelException {
		// Reuses selectStockRooms with no values or criteria; a NULL DELETED counts as not
		// deleted, and a stock room without a managing business unit gets -1 as its business unit
		// ID.
		List<MSLStockRoomDTO> list = new ArrayList<>();
		for (StockRoom stockRoom : selectStockRooms("select " + COLUMNS + " from STOCKROOM SR where nvl(SR.DELETED, 'N') = 'N' order by SR.CODE", null)) {
			MSLStockRoomDTO dto = new MSLStockRoomDTO();
			dto.setId(stockRoom.getID());
			dto.setCode(stockRoom.getCode());
			dto.setDescription(stockRoom.getName());
			dto.setBusinessUnitId(stockRoom.getManagedByBU() != null ? stockRoom.getManagedByBU().getID() : -1);
			list.add(dto);
		}
		return list;
	}

	@Override
	public List<StockRoomLocation> getActualStockPerStandardLocation(List<StockRoomLocation> locations, long productId, String isUnique, long stockRoomId, long sizeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActualStockPerStandardLocation");
	}

	@Override
	public boolean hasStockRoomsRegisteredForPickingFromStock(long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasStockRoomsRegisteredForPickingFromStock");
	}
}
