/*
 * Maps unique items between their objects and the UNIQUEITEM table, and answers the item searches
 * used by scanning, stock moves, conversions and route work. Writes go through bind, which fills
 * the 27 item columns in one fixed order, and the overridden hooks actionsAfterCreatePO and
 * actionsAfterStorePO then write the link record, wearer part, fixed information, flags and
 * secondary ID through the three injected delegates. Searches build SQL with placeholders and a
 * value list in matching order and hand both to selectItems. selectItems reads each row through
 * read, picks the pool or wearer subclass from POOLITEM, and loads wearer parts and details after
 * its result set is closed.
 */
package obvatia.dal.scan;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Stay;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Modification;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueBundle;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemFixedInfo;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.GarmentIDDTO;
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
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the unique items (table UNIQUEITEM; the secondary IDs in
 * SECONDARYUNIQUEITEM, the modifications in UNIQUEITEMMODIFICATION). Creating an item also creates
 * its link record, its wearer part (UniqueItemNonPool), its fixed information and its flags;
 * storing it also stores its fixed information when that was read and its flags as their dbFlag
 * says.
 */
@Repository
public class PDUniqueItem extends PersistenceDelegate<UniqueItem> implements IPDUniqueItem {

	/**
	 * The 27 columns after UNIQUEITEM_ID, in the one order that CREATE, STORE, SELECT, bind and
	 * read all depend on; adding, removing or moving a column means changing all five together.
	 */
	private static final String COLUMNS = "BUSINESSUNIT_ID, PRIMARYID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, CUSTOMER_ID, RELATEDCUSTOMER_ID,"
			+ " CUSTOMEROWNED, POOLITEM, STATUS_ID, PREVSTATUS_ID, STATUSCHANGEDATE, STAY_ID, PREVSTAY_ID, STAYCHANGEDATE, DISTRIBUTIONPOINT_ID,"
			+ " LASTDISTRIBUTIONPOINT_LINK_ID, LASTDELIVERYNOTENUMBER, WASHESTOTAL, REPAIRSTOTAL, LASTSCANDATE, LASTINSCANDATE, LASTOUTSCANDATE, BATCHNUMBER,"
			+ " CURRENTUNIQUEBUNDLE_ID, SYSTEMUSER_ID, TIMESTAMP";

	/** The item's columns, 29 with its ID first and its first secondary ID last. */
	private static final String SELECT = "select UI.UNIQUEITEM_ID, UI." + COLUMNS.replace(", ", ", UI.")
			+ ", (select min(SUI.SECONDARYID) from SECONDARYUNIQUEITEM SUI where SUI.UNIQUEITEM_ID = UI.UNIQUEITEM_ID)";

	/**
	 * One ID column, the 27 of COLUMNS and the secondary ID; a ColumnReader's extra columns
	 * therefore start at index COLUMN_COUNT + 1.
	 */
	private static final int COLUMN_COUNT = 29;

	/**
	 * Writes and reads the wearer part; this class calls it only for items that are
	 * UniqueItemNonPool.
	 */
	private IPDUniqueItemNonPool pdUniqueItemNonPool;

	/**
	 * Creates, stores and loads the fixed information, which is keyed by the item's own ID.
	 */
	private IPDUniqueItemFixedInfo pdUniqueItemFixedInfo;

	/**
	 * Stores and loads the item's flags by item ID.
	 */
	private IPDUniqueItemFlag pdUniqueItemFlag;

	/** Reads further columns of a row after the item's own ones. */
	private interface ColumnReader {
		/**
		 * Called on the same row right after read, so it may read only the columns a query appends
		 * after SELECT's 29.
		 */
		void read(ResultSet rs, UniqueItem item) throws SQLException;
	}

	/**
	 * CREATE has 28 placeholders, the ID and the 27 columns. STORE turns each comma of COLUMNS
	 * into " = ?," and adds the last " = ?", giving "BUSINESSUNIT_ID = ?, PRIMARYID = ?, ...
	 * TIMESTAMP = ?" with the ID as the 28th parameter. LOCK_AND_GET_UPD_INFO reads the last
	 * writer and time while locking the row for update.
	 */
	public PDUniqueItem() {
		CREATE = "insert into UNIQUEITEM (UNIQUEITEM_ID, " + COLUMNS + ") values (" + getParams(28) + ")";
		STORE = "update UNIQUEITEM set " + COLUMNS.replace(",", " = ?,") + " = ? where UNIQUEITEM_ID = ?";
		REMOVE = "delete from UNIQUEITEM where UNIQUEITEM_ID = ?";
		LOAD = SELECT + " from UNIQUEITEM UI where UI.UNIQUEITEM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEM where UNIQUEITEM_ID = ? for update";
	}

	// ---- create, store, load

	@Override
	public long create(PreparedStatement stmt, UniqueItem po, long sysUserID) throws Exception {
		// The new ID is set on po before binding, so both the return value and the later
		// actionsAfterCreatePO see it.
		po.setID(getTableNextID(Transaction.getConnection(), "UNIQUEITEM"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueItem po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 27 and returns 28, the index of the WHERE placeholder. Zero
		// updated rows means the item's row is gone; that is raised as an SQLException carrying
		// NO_DATA_FOUND instead of passing silently.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 27 columns from index on and returns the next free index: create starts at 2 and
	 * gets 29, store starts at 1 and gets 28. Every reference goes through setID, so a null object
	 * becomes -1 and then NULL. The last two columns take sysUserID and the current time, not the
	 * values held by po.
	 */
	private static int bind(PreparedStatement stmt, int index, UniqueItem po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getBusinessUnit() != null ? po.getBusinessUnit().getID() : -1);
		stmt.setString(index++, po.getPrimaryID());
		setID(stmt, index++, po.getProduct() != null ? po.getProduct().getID() : -1);
		setID(stmt, index++, po.getSizeDefinition() != null ? po.getSizeDefinition().getID() : -1);
		setID(stmt, index++, po.getFinishingMethod() != null ? po.getFinishingMethod().getID() : -1);
		// The comparison is by reference: when the customer is the very same object as the related
		// customer, or is null, CUSTOMER_ID is written as NULL and only RELATEDCUSTOMER_ID is
		// filled.
		Customer atCustomer = po.getCustomer() != po.getRelatedCustomer() ? po.getCustomer() : null;
		setID(stmt, index++, atCustomer != null ? atCustomer.getID() : -1);
		setID(stmt, index++, po.getRelatedCustomer() != null ? po.getRelatedCustomer().getID() : -1);
		// Stored as "Y" or "N"; read turns only "Y" back into true.
		stmt.setString(index++, po.isCustomerOwned() ? "Y" : "N");
		stmt.setInt(index++, po.getPoolItem());
		setID(stmt, index++, po.getStatus() != null ? po.getStatus().getID() : -1);
		setID(stmt, index++, po.getPrevStatus() != null ? po.getPrevStatus().getID() : -1);
		stmt.setTimestamp(index++, po.getStatusChangeDate());
		setID(stmt, index++, po.getStay() != null ? po.getStay().getID() : -1);
		setID(stmt, index++, po.getPrevStay() != null ? po.getPrevStay().getID() : -1);
		stmt.setTimestamp(index++, po.getStayChangeDate());
		// The distribution point is held as a plain ID; 0 or -1 is written as NULL.
		setID(stmt, index++, po.getDistributionPointID());
		setID(stmt, index++, po.getLastDistributionPoint() != null ? po.getLastDistributionPoint().getID() : -1);
		stmt.setLong(index++, po.getLastDeliveryNoteNumber());
		stmt.setInt(index++, po.getWashesTotal());
		stmt.setInt(index++, po.getRepairsTotal());
		stmt.setTimestamp(index++, po.getLastScanDate());
		stmt.setTimestamp(index++, po.getLastInScanDate());
		stmt.setTimestamp(index++, po.getLastOutScanDate());
		stmt.setString(index++, po.getBatchNumber());
		setID(stmt, index++, po.getUniqueBundle() != null ? po.getUniqueBundle().getID() : -1);
		stmt.setLong(index++, sysUserID);
		// The write time is always the current time, so two writes of the same object leave
		// different TIMESTAMP values.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the item refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// Both 0 and -1 mean no record, so every ID of 0 or less is written as NULL.
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * Creates the item's link record (UNIQUEITEM_LINK, with the item's ID), its wearer part, fixed
	 * information, flags and secondary ID.
	 */
	@Override
	protected void actionsAfterCreatePO(UniqueItem po) throws ServerArchipelException {
		// The link record takes the item's own ID as its ID, so the two IDs always agree for items
		// created here.
		execute("insert into UNIQUEITEM_LINK (UNIQUEITEM_LINK_ID, UNIQUEITEM_ID, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?)", po.getID(), po.getID(), getSysUserID(),
				new Timestamp(System.currentTimeMillis()));
		// Only wearer items get a UNIQUEITEMNONPOOL row; pool items have none.
		if (po instanceof UniqueItemNonPool) {
			pdUniqueItemNonPool.create((UniqueItemNonPool) po);
		}
		UniqueItemFixedInfo fixedInfo = po.getUniqueItemFixedInfo();
		if (fixedInfo != null) {
			// The fixed information shares the item's ID, so it must be set before the fixed
			// information is created.
			fixedInfo.setID(po.getID());
			pdUniqueItemFixedInfo.create(fixedInfo);
		}
		// Null or empty flag lists create nothing.
		if (po.getAllUniqueItemFlags() != null && !po.getAllUniqueItemFlags().isEmpty()) {
			pdUniqueItemFlag.storeAll(po.getID(), po.getAllUniqueItemFlags(), true);
		}
		// Done last, once the item row exists, because the secondary ID row refers to the item's
		// ID.
		createSecondaryID(po);
	}

	@Override
	protected void actionsAfterStorePO(UniqueItem po) throws ServerArchipelException {
		// Fixed information without a timestamp is skipped, so an object built only from the
		// item's ID, like the one loadInfo and selectItems set, is never written back.
		UniqueItemFixedInfo fixedInfo = po.getUniqueItemFixedInfo();
		if (fixedInfo != null && fixedInfo.getTimestamp() != null) {
			fixedInfo.setID(po.getID());
			pdUniqueItemFixedInfo.store(fixedInfo);
		}
		// Unlike in create, the flags are passed on even when null or empty; what that does is up
		// to the flag delegate.
		pdUniqueItemFlag.storeAll(po.getID(), po.getAllUniqueItemFlags());
		// Only adds a new secondary ID; secondary IDs already recorded for the item stay in place.
		createSecondaryID(po);
	}

	/**
	 * Records the secondary ID of the item when the item does not have it yet.
	 */
	private void createSecondaryID(UniqueItem po) throws ServerArchipelException {
		// Null or blank IDs are skipped, and the count makes the insert happen once per item and
		// ID even when the item is stored many times.
		if (po.getSecondaryID() != null && !po.getSecondaryID().trim().isEmpty()
				&& selectLong("select count(*) from SECONDARYUNIQUEITEM where UNIQUEITEM_ID = ? and SECONDARYID = ?", 0, po.getID(), po.getSecondaryID()) == 0) {
			execute("insert into SECONDARYUNIQUEITEM (UNIQUEITEM_ID, SECONDARYID, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?)", po.getID(), po.getSecondaryID(),
					getSysUserID(), new Timestamp(System.currentTimeMillis()));
		}
	}

	/**
	 * Reads the item's record; an item without fixed information gets one with the item's ID, to be
	 * read by its own delegate.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, UniqueItem po) throws Exception {
		// A missing row raises NO_DATA_FOUND. Only the item row is read here; when no fixed
		// information is held, an object carrying just the item's ID is set so callers always find
		// one.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
		if (po.getUniqueItemFixedInfo() == null) {
			po.setUniqueItemFixedInfo(new UniqueItemFixedInfo(po.getID()));
		}
	}

	/**
	 * Fills po from columns 2 to 29 of SELECT; column 1 is not read, so the caller must have given
	 * po its ID. Referenced records become objects holding only their ID, and a NULL ID column
	 * becomes a null reference.
	 */
	private static UniqueItem read(ResultSet rs, UniqueItem po) throws SQLException {
		long id;
		po.setBusinessUnit((id = id(rs, 2)) > 0 ? new BusinessUnit(id) : null);
		po.setPrimaryID(rs.getString(3));
		po.setProduct((id = id(rs, 4)) > 0 ? new Product(id) : null);
		po.setSizeDefinition((id = id(rs, 5)) > 0 ? new SizeDefinition(id) : null);
		po.setFinishingMethod((id = id(rs, 6)) > 0 ? new FinishingMethod(id) : null);
		po.setCustomer((id = id(rs, 7)) > 0 ? new Customer(id) : null);
		po.setRelatedCustomer((id = id(rs, 8)) > 0 ? new Customer(id) : null);
		// NULL or any other value than "Y" reads as false.
		po.setCustomerOwned("Y".equals(rs.getString(9)));
		po.setPoolItem(rs.getInt(10));
		po.setStatus((id = id(rs, 11)) > 0 ? new Status(id) : null);
		po.setPrevStatus((id = id(rs, 12)) > 0 ? new Status(id) : null);
		po.setStatusChangeDate(rs.getTimestamp(13));
		po.setStay((id = id(rs, 14)) > 0 ? new Stay(id) : null);
		po.setPrevStay((id = id(rs, 15)) > 0 ? new Stay(id) : null);
		po.setStayChangeDate(rs.getTimestamp(16));
		po.setDistributionPointID(id(rs, 17));
		po.setLastDistributionPoint((id = id(rs, 18)) > 0 ? new DistributionPoint(id) : null);
		po.setLastDeliveryNoteNumber(rs.getLong(19));
		po.setWashesTotal(rs.getInt(20));
		po.setRepairsTotal(rs.getInt(21));
		po.setLastScanDate(rs.getTimestamp(22));
		po.setLastInScanDate(rs.getTimestamp(23));
		po.setLastOutScanDate(rs.getTimestamp(24));
		po.setBatchNumber(rs.getString(25));
		po.setUniqueBundle((id = id(rs, 26)) > 0 ? new UniqueBundle(id) : null);
		// The last writer and write time, as bind stored them.
		po.setSystemUserID(rs.getLong(27));
		po.setTimestamp(rs.getTimestamp(28));
		// The subquery in SELECT gives the smallest secondary ID, so with several recorded only
		// that one is loaded.
		po.setSecondaryID(rs.getString(29));
		return po;
	}

	/**
	 * The ID in the column, -1 for NULL.
	 */
	private static long id(ResultSet rs, int index) throws SQLException {
		// getLong yields 0 for NULL, so wasNull tells them apart: a NULL column gives -1, a stored
		// 42 gives 42.
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	/**
	 * Reads the fixed information (when the item has it), the flags and the modifications of the
	 * item.
	 */
	@Override
	public void loadDetails(UniqueItem po) throws ServerArchipelException {
		// The count keeps an item without a fixed information row from being loaded; such an item
		// keeps what it already holds.
		if (selectLong("select count(*) from UNIQUEITEMFIXEDINFO where UNIQUEITEM_ID = ?", 0, po.getID()) > 0) {
			UniqueItemFixedInfo fixedInfo = new UniqueItemFixedInfo(po.getID());
			pdUniqueItemFixedInfo.loadInfo(fixedInfo);
			po.setUniqueItemFixedInfo(fixedInfo);
		}
		// Replaces the item's flags with those the flag delegate reads.
		po.setAllUniqueItemFlags(pdUniqueItemFlag.loadAll(po.getID(), true));
		ArrayList<Modification> modifications = new ArrayList<>();
		// Modifications come back in SEQUENCENUMBER order and hold only their IDs.
		for (long modificationID : selectIDs("select MODIFICATION_ID from UNIQUEITEMMODIFICATION where UNIQUEITEM_ID = ? order by SEQUENCENUMBER", po.getID())) {
			modifications.add(new Modification(modificationID));
		}
		po.setAllUniqueItemModifications(modifications);
	}

	@Override
	public ArrayList<UniqueItem> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Only the criteria give conditions here, so values stays empty and the criteria's
		// variables are bound from index 1. Items come back ordered by primary ID, without
		// details.
		String where = getSQLWhere(sc);
		List<Object> values = new ArrayList<>();
		return selectItems("", " from UNIQUEITEM UI" + (where != null ? " where " + where : "") + " order by UI.PRIMARYID", values, sc, null, false);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to qualified UI columns for the criteria; any other name is returned
		// unchanged and used as the column expression as it stands.
		switch (property) {
		case "primaryID":
			return "UI.PRIMARYID";
		case "businessUnit":
			return "UI.BUSINESSUNIT_ID";
		case "product":
			return "UI.PRODUCT_ID";
		case "sizeDefinition":
			return "UI.SIZEDEFINITION_ID";
		case "status":
			return "UI.STATUS_ID";
		case "stay":
			return "UI.STAY_ID";
		case "poolItem":
			return "UI.POOLITEM";
		case "relatedCustomer":
			return "UI.RELATEDCUSTOMER_ID";
		default:
			return property;
		}
	}

	/**
	 * The items that SELECT with the given further columns and from clause finds (the values and
	 * then the conditions of sc bound in order): a UniqueItemNonPool for a wearer's item (POOLITEM 2)
	 * with its wearer part, a UniqueItemPool for the others; with details their details as well.
	 */
	private <T extends UniqueItem> ArrayList<T> selectItems(String columns, String from, List<Object> values, SelectionCriteria sc, ColumnReader reader,
			boolean details) throws ServerArchipelException {
		ArrayList<UniqueItem> items = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + columns + from);
			// The given values take placeholders 1 to n in list order, so callers must add them in
			// the order their placeholders appear in the SQL.
			for (int i = 0; i < values.size(); i++) {
				stmt.setObject(i + 1, values.get(i));
			}
			// The criteria's variables follow the given values, starting at n + 1.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(values.size() + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 10 is POOLITEM; 2 gives a wearer item, any other value a pool item.
				UniqueItem item = rs.getInt(10) == 2 ? new UniqueItemNonPool(rs.getLong(1)) : new UniqueItemPool(rs.getLong(1));
				read(rs, item);
				if (reader != null) {
					reader.read(rs, item);
				}
				items.add(item);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// The per-item queries run only after the result set and statement are closed. The wearer
		// part is loaded only when its row exists, so a wearer item without one keeps its
		// defaults.
		for (UniqueItem item : items) {
			if (item instanceof UniqueItemNonPool && uniqueItemNonPoolExists(item.getID())) {
				pdUniqueItemNonPool.loadInfo((UniqueItemNonPool) item);
			}
			// With details the fixed information is loaded only when its row exists, as in
			// loadDetails; without them each item gets an object holding its own ID.
			if (details) {
				loadDetails(item);
			} else if (item.getUniqueItemFixedInfo() == null) {
				item.setUniqueItemFixedInfo(new UniqueItemFixedInfo(item.getID()));
			}
		}
		// The cast is not checked; each caller picks T to match the kind of item its query
		// returns.
		@SuppressWarnings("unchecked")
		ArrayList<T> result = (ArrayList<T>) items;
		return result;
	}

	// ---- searches

	@Override
	public ArrayList<Long> getAllUniqueItemIDsPerWearerInventory(long wearerInventoryID) throws ServerArchipelException {
		// IDs of the wearer items in one wearer inventory, ascending.
		return selectIDs("select UNIQUEITEM_ID from UNIQUEITEMNONPOOL where WEARERINVENTORY_ID = ? order by UNIQUEITEM_ID", wearerInventoryID);
	}

	@Override
	public long getUniqueItemID(String primaryID, long businessUnitID) throws ServerArchipelException {
		// Searches by primary ID only, within the given business unit, over pool and wearer items
		// alike.
		return getUniqueItemID(primaryID, true, false, true, false, businessUnitID);
	}

	@Override
	public long getUniqueItemID(String idCode, boolean inBusinessUnit, boolean poolItemsOnly, boolean byPrimaryID, boolean bySecondaryID)
			throws ServerArchipelException {
		// Within a business unit the session's current one is used; otherwise -1 is passed and the
		// SQL does not use it.
		return getUniqueItemID(idCode, inBusinessUnit, poolItemsOnly, byPrimaryID, bySecondaryID,
				inBusinessUnit ? getSession().getCurrentBusinessUnit().getID() : -1);
	}

	@Override
	public long getUniqueItemID(String idCode, boolean inBusinessUnit, boolean poolItemsOnly, boolean byPrimaryID, boolean bySecondaryID, long businessUnitID)
			throws ServerArchipelException {
		// With neither ID kind requested nothing can match, so -1 is returned without a query.
		if (!byPrimaryID && !bySecondaryID) {
			return -1;
		}
		List<Object> values = new ArrayList<>();
		// min gives the lowest matching ID, and with no match it yields NULL, which selectLong
		// turns into -1. Searching both kinds in business unit 3 builds "... where (UI.PRIMARYID =
		// ? or UI.UNIQUEITEM_ID in (...)) and UI.BUSINESSUNIT_ID = ?" with values idCode, idCode,
		// 3.
		StringBuilder sql = new StringBuilder("select min(UI.UNIQUEITEM_ID) from UNIQUEITEM UI where (");
		if (byPrimaryID) {
			sql.append("UI.PRIMARYID = ?");
			values.add(idCode);
		}
		if (bySecondaryID) {
			sql.append(byPrimaryID ? " or " : "").append("UI.UNIQUEITEM_ID in (select SUI.UNIQUEITEM_ID from SECONDARYUNIQUEITEM SUI where SUI.SECONDARYID = ?)");
			values.add(idCode);
		}
		sql.append(")");
		if (inBusinessUnit) {
			sql.append(" and UI.BUSINESSUNIT_ID = ?");
			values.add(businessUnitID);
		}
		if (poolItemsOnly) {
			// Pool items are those with POOLITEM 1.
			sql.append(" and UI.POOLITEM = 1");
		}
		return selectLong(sql.toString(), -1, values.toArray());
	}

	@Override
	public ArrayList<UniqueItemNonPool> getItemsForRecordLostCustomer(long customerID) throws ServerArchipelException {
		// Wearer items of the given customer's wearers that have the in-circulation status, each
		// with its details, ordered by primary ID.
		return selectItems("", " from UNIQUEITEM UI join UNIQUEITEMNONPOOL UINP on UINP.UNIQUEITEM_ID = UI.UNIQUEITEM_ID"
				+ " join WEAREREMPLOYMENT WE on WE.WEAREREMPLOYMENT_ID = UINP.WEAREREMPLOYMENT_ID join WEARER W on W.WEARER_ID = WE.WEARER_ID"
				+ " where W.CUSTOMER_ID = ? and UI.STATUS_ID = ? order by UI.PRIMARYID", Arrays.<Object>asList(customerID, getStatusInCirculationID()), null, null, true);
	}

	@Override
	public boolean uniqueItemNonPoolExists(long uniqueItemID) throws ServerArchipelException {
		// True when the item has a wearer part row.
		return selectLong("select count(*) from UNIQUEITEMNONPOOL where UNIQUEITEM_ID = ?", 0, uniqueItemID) > 0;
	}

	/**
	 * The conditions of a move of stock on the items' product and size codes, grade (1 new, 2 used,
	 * else both), relation to a customer and ownership, with their values added to values.
	 */
	private static String getMoveStockConditions(String minProductCode, String maxProductCode, String minSizeCode, String maxSizeCode, int stockGrade,
			boolean customerRelated, boolean customerOwned, List<Object> values) {
		// Each condition adds its value to values at the moment it adds its placeholder, keeping
		// both in the same order. Empty or null codes leave that side of the range open: only a
		// minimum product code "A" gives " and P.CODE >= ?" with value "A".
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
		// Grade 1 keeps new garments only; grade 2 treats a NULL NEWGARMENT, or no quality grade
		// at all through the left join, as used; any other grade adds no condition.
		if (stockGrade == 1) {
			sql.append(" and QG.NEWGARMENT = 'Y'");
		} else if (stockGrade == 2) {
			sql.append(" and nvl(QG.NEWGARMENT, 'N') = 'N'");
		}
		// Customer-related moves match the ownership flag, NULL counting as "N"; other moves take
		// only items without a related customer.
		if (customerRelated) {
			sql.append(" and nvl(UI.CUSTOMEROWNED, 'N') = ?");
			values.add(customerOwned ? "Y" : "N");
		} else {
			sql.append(" and UI.RELATEDCUSTOMER_ID is null");
		}
		return sql.toString();
	}

	/**
	 * Appends product and size codes as columns 30 and 31 after SELECT's 29. The inner join with
	 * UNIQUEITEMFIXEDINFO keeps only items whose fixed information has a stockroom location; the
	 * single placeholder is the stockroom ID.
	 */
	private static final String STOCK_ITEMS = ", P.CODE, SD.CODE from UNIQUEITEM UI join UNIQUEITEMFIXEDINFO UIF on UIF.UNIQUEITEM_ID = UI.UNIQUEITEM_ID"
			+ " join STOCKROOMLOCATION SL on SL.STOCKROOMLOCATION_ID = UIF.STOCKROOMLOCATION_ID join PRODUCT P on P.PRODUCT_ID = UI.PRODUCT_ID"
			+ " join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = UI.SIZEDEFINITION_ID left join QUALITYGRADE QG on QG.QUALITYGRADE_ID = UIF.QUALITYGRADE_ID"
			+ " where SL.STOCKROOM_ID = ?";

	/**
	 * Writes the codes into the product and size objects that read created; this needs non-null
	 * IDs in both columns, which the inner joins on PRODUCT and SIZEDEFINITION give for joined
	 * rows.
	 */
	private static final ColumnReader STOCK_CODES = (rs, item) -> {
		item.getProduct().setCode(rs.getString(COLUMN_COUNT + 1));
		item.getSizeDefinition().setCode(rs.getString(COLUMN_COUNT + 2));
	};

	@Override
	public ArrayList<UniqueItem> getInfoForMoveStockWithinStockRoom(long locationID, String minProductCode, String maxProductCode, String minSizeCode,
			String maxSizeCode, int stockGrade, boolean customerRelated, boolean customerOwned, long relatedCustomerID, List<Long> uniqueItemIDs,
			long stockroomID) throws ServerArchipelException {
		// Values follow the placeholders: stockroom, location when given, the move conditions'
		// codes and ownership, the related customer, then the item IDs.
		List<Object> values = new ArrayList<>();
		values.add(stockroomID);
		StringBuilder sql = new StringBuilder(STOCK_ITEMS);
		// A location of 0 or less searches the whole stockroom.
		if (locationID > 0) {
			sql.append(" and SL.STOCKROOMLOCATION_ID = ?");
			values.add(locationID);
		}
		sql.append(getMoveStockConditions(minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockGrade, customerRelated, customerOwned, values));
		// The related customer is compared by ID here, while the ownership flag comes from
		// getMoveStockConditions.
		if (customerRelated) {
			sql.append(" and UI.RELATEDCUSTOMER_ID = ?");
			values.add(relatedCustomerID);
		}
		if (uniqueItemIDs != null && !uniqueItemIDs.isEmpty()) {
			// A non-empty ID list narrows the search to those items, its IDs appended to values in
			// list order.
			sql.append(" and ").append(prepareConditionsForSqlInSplitted("UI.UNIQUEITEM_ID", uniqueItemIDs.size()));
			values.addAll(uniqueItemIDs);
		}
		sql.append(" order by P.CODE, SD.CODE, UI.PRIMARYID");
		return selectItems("", sql.toString(), values, null, STOCK_CODES, false);
	}

	@Override
	public ArrayList<UniqueItem> getUniqueItemForProcessUniqueStock(long minStockroomID, long maxStockroomID, long minLocationID, long maxLocationID,
			String minProductCode, String maxProductCode, String minSizeCode, String maxSizeCode, int stockGrade, boolean customerRelated,
			boolean customerOwned, long customerNo, boolean overflowLocation, boolean changeCustomerRelated, boolean changeCustomerOwned,
			long changeCustomerNo, boolean generalStock) throws ServerArchipelException {
		// The search runs only on the source, the minimum stockroom and minimum location, and the
		// location must match exactly. The maximum stockroom and location are the target that each
		// found item is checked against.
		List<Object> values = new ArrayList<>();
		values.add(minStockroomID);
		StringBuilder sql = new StringBuilder(STOCK_ITEMS + " and SL.STOCKROOMLOCATION_ID = ?");
		values.add(minLocationID);
		sql.append(getMoveStockConditions(minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockGrade, customerRelated, customerOwned, values));
		if (customerRelated) {
			// The customer is given by customer number and turned into its ID by the subquery.
			sql.append(" and UI.RELATEDCUSTOMER_ID = (select C.CUSTOMER_ID from CUSTOMER C where C.CUSTOMERNUMBER = ?)");
			values.add(customerNo);
		}
		sql.append(" order by P.CODE, SD.CODE, UI.PRIMARYID");
		ArrayList<UniqueItem> items = selectItems("", sql.toString(), values, null, STOCK_CODES, false);
		// A target location of -1 skips the check. Otherwise it must belong to the target
		// stockroom, be active (NULL counts as active) and have the requested overflow setting
		// (NULL counts as "N").
		boolean locationFits = maxLocationID == -1 || selectLong("select count(*) from STOCKROOMLOCATION where STOCKROOMLOCATION_ID = ? and STOCKROOM_ID = ?"
				+ " and nvl(ACTIVE, 'Y') = 'Y' and nvl(OVERFLOWLOCATION, 'N') = ?", 0, maxLocationID, maxStockroomID, overflowLocation ? "Y" : "N") > 0;
		// The outcome per item is written into repairsTotal: 1 when the target location does not
		// fit, 2 when the target stockroom does not serve the item's business unit, 0 otherwise.
		// An item without a business unit gets 0 once the location fits. One query runs per item
		// for the servicing check.
		for (UniqueItem item : items) {
			if (!locationFits) {
				item.setRepairsTotal(1);
			} else if (item.getBusinessUnit() != null && selectLong("select count(*) from STOCKROOMSSERVICINGBU where STOCKROOM_ID = ? and BUSINESSUNIT_ID = ?", 0,
					maxStockroomID, item.getBusinessUnit().getID()) == 0) {
				item.setRepairsTotal(2);
			} else {
				item.setRepairsTotal(0);
			}
		}
		return items;
	}

	@Override
	public long getProductForUniqueItem(long uniqueItemID) throws ServerArchipelException {
		// -1 when the item does not exist or has no product.
		return selectLong("select PRODUCT_ID from UNIQUEITEM where UNIQUEITEM_ID = ?", -1, uniqueItemID);
	}

	@Override
	public void insertModificationsFromNonUniqueItemForSmartBarcode(long uniqueItemID, long wearerInventoryID) throws ServerArchipelException {
		// Copies the wearer inventory's modifications to the item with the same sequence numbers,
		// skipping numbers the item already has, so a repeated call adds nothing twice. The five
		// values follow the placeholders: item, user, time, inventory, item.
		execute("insert into UNIQUEITEMMODIFICATION (UNIQUEITEM_ID, SEQUENCENUMBER, MODIFICATION_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " select ?, WIM.SEQUENCENUMBER, WIM.MODIFICATION_ID, ?, ? from WEARERINVENTORYMODIFICATION WIM where WIM.WEARERINVENTORY_ID = ?"
				+ " and not exists (select 1 from UNIQUEITEMMODIFICATION UIM where UIM.UNIQUEITEM_ID = ? and UIM.SEQUENCENUMBER = WIM.SEQUENCENUMBER)",
				uniqueItemID, getSysUserID(), new Timestamp(System.currentTimeMillis()), wearerInventoryID, uniqueItemID);
	}

	@Override
	public ArrayList<UniqueItem> getAllUniqueItemsForConversionItemsOwned(long customerID, long businessUnitID, int convertItems, String customerOwned,
			String minProduct, String maxProduct, boolean allProducts, String minSize, String maxSize, boolean allSizes, String minFinishingMethod,
			String maxFinishingMethod, boolean allFinishingMethods, long minWearerNumber, long maxWearerNumber, boolean allWearers, String minFunction,
			String maxFunction, boolean allFunctions, boolean activeWearersOnly) throws ServerArchipelException {
		// Mode 1 converts wearer items, reached through their wearer part, wearer employment and
		// wearer; any other value converts pool items related to the customer.
		boolean personalized = convertItems == 1;
		List<Object> values = new ArrayList<>();
		StringBuilder sql = new StringBuilder(" from UNIQUEITEM UI join PRODUCT P on P.PRODUCT_ID = UI.PRODUCT_ID"
				+ " join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = UI.SIZEDEFINITION_ID left join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = UI.FINISHINGMETHOD_ID");
		if (personalized) {
			sql.append(" join UNIQUEITEMNONPOOL UINP on UINP.UNIQUEITEM_ID = UI.UNIQUEITEM_ID join WEAREREMPLOYMENT WE on WE.WEAREREMPLOYMENT_ID = UINP.WEAREREMPLOYMENT_ID"
					+ " join WEARER W on W.WEARER_ID = WE.WEARER_ID left join WEARERFUNCTION WF on WF.WEARERFUNCTION_ID = WE.WEARERFUNCTION_ID where W.CUSTOMER_ID = ?");
		} else {
			sql.append(" where UI.POOLITEM = 1 and UI.RELATEDCUSTOMER_ID = ?");
		}
		// The customer ID fills the first placeholder in both branches.
		values.add(customerID);
		sql.append(" and UI.BUSINESSUNIT_ID = ? and UI.STATUS_ID = ? and nvl(UI.CUSTOMEROWNED, 'N') = ?");
		// customerOwned is compared as given with the ownership column, NULL counting as "N", so
		// it must be "Y" or "N".
		values.addAll(Arrays.asList(businessUnitID, getStatusInCirculationID(), customerOwned));
		// Because of the left joins, a range on finishing method or wearer function leaves out
		// items with no such record, as BETWEEN on NULL is never true.
		appendRange(sql, values, "P.CODE", minProduct, maxProduct, allProducts);
		appendRange(sql, values, "SD.CODE", minSize, maxSize, allSizes);
		appendRange(sql, values, "FM.CODE", minFinishingMethod, maxFinishingMethod, allFinishingMethods);
		if (personalized) {
			appendRange(sql, values, "W.WEARERNUMBER", minWearerNumber, maxWearerNumber, allWearers);
			appendRange(sql, values, "WF.CODE", minFunction, maxFunction, allFunctions);
			if (activeWearersOnly) {
				// Active wearers have no inactive date or one still in the future.
				sql.append(" and (W.DATEINACTIVE is null or W.DATEINACTIVE > sysdate)");
			}
		}
		// Wearer items are sorted per wearer number, pool items per product and size; every item
		// is loaded with its details.
		sql.append(personalized ? " order by W.WEARERNUMBER, P.CODE, UI.PRIMARYID" : " order by P.CODE, SD.CODE, UI.PRIMARYID");
		return selectItems("", sql.toString(), values, null, null, true);
	}

	/**
	 * Adds the condition that the column lies between min and max, unless all values are taken.
	 */
	private static void appendRange(StringBuilder sql, List<Object> values, String column, Object min, Object max, boolean all) {
		// Adds an inclusive BETWEEN, both bounds bound as given; with all set nothing is added.
		// For "P.CODE", "A", "C" it adds " and P.CODE between ? and ?" with values "A" and "C".
		if (!all) {
			sql.append(" and ").append(column).append(" between ? and ?");
			values.add(min);
			values.add(max);
		}
	}

	@Override
	public void updateReplacementWoForUI(long workOrderID, long uniqueItemID) throws ServerArchipelException {
		// Sets the replacement work order on the wearer part row along with writer and time; with
		// no such row nothing changes.
		execute("update UNIQUEITEMNONPOOL set REPLACEMENTWORKORDER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEITEM_ID = ?", workOrderID, getSysUserID(),
				new Timestamp(System.currentTimeMillis()), uniqueItemID);
	}

	@Override
	public UniqueItem getUniqueItemByIDCodeCheckForORBU(long businessUnitID, String idCode, boolean bySecondaryID, boolean overAllBusinessUnits,
			boolean poolItemsOnly, boolean inCirculationOnly) throws ServerArchipelException {
		List<Object> values = new ArrayList<>();
		// Matches the primary ID, and the secondary IDs when bySecondaryID is set.
		StringBuilder sql = new StringBuilder(" from UNIQUEITEM UI where (UI.PRIMARYID = ?");
		values.add(idCode);
		if (bySecondaryID) {
			sql.append(" or UI.UNIQUEITEM_ID in (select SUI.UNIQUEITEM_ID from SECONDARYUNIQUEITEM SUI where SUI.SECONDARYID = ?)");
			values.add(idCode);
		}
		sql.append(")");
		if (!overAllBusinessUnits) {
			sql.append(" and UI.BUSINESSUNIT_ID = ?");
			values.add(businessUnitID);
		}
		if (poolItemsOnly) {
			sql.append(" and UI.POOLITEM = 1");
		}
		if (inCirculationOnly) {
			sql.append(" and UI.STATUS_ID = ?");
			values.add(getStatusInCirculationID());
		}
		// This placeholder comes last in the SQL, so its value is added last. Items in the given
		// business unit sort first, then by ID: a code found as item 7 in unit 3 and item 5 in
		// unit 1 gives item 7 when called for unit 3.
		sql.append(" order by case when UI.BUSINESSUNIT_ID = ? then 0 else 1 end, UI.UNIQUEITEM_ID");
		values.add(businessUnitID);
		List<UniqueItem> items = selectItems("", sql.toString(), values, null, null, true);
		// Unlike getUniqueItemID, a missing item raises an exception rather than returning a
		// marker value.
		if (items.isEmpty()) {
			throw new ServerArchipelException("Unique item " + idCode + " not found");
		}
		return items.get(0);
	}

	@Override
	public long getStatusInCirculationID() throws ServerArchipelException {
		// Uses the current session's locale.
		return getStatusInCirculationID(getSession());
	}

	@Override
	public long getStatusInCirculationID(Session session) throws ServerArchipelException {
		// The status ID is looked up in the application server cache for type "UI" and code "20"
		// in the session's locale.
		return appServerCache.getStatusID("UI", "20", session.getLocale());
	}

	/** The route controls' wearers' items in circulation, per route control and wearer inventory. */
	private static final String RA_GARMENTS = "select distinct RC.ROUTECONTROL_ID, UINP.WEARERINVENTORY_ID, W.WEARER_ID, UI.PRIMARYID from ROUTECONTROL RC"
			+ " join ROUTESTOP RS on RS.ROUTE_ID = RC.ROUTE_ID and (RS.DATEINACTIVE is null or RS.DATEINACTIVE > RC.DRIVINGDATE)"
			+ " join WEARER W on W.CUSTOMER_ID = RS.CUSTOMER_ID join WEAREREMPLOYMENT WE on WE.WEARER_ID = W.WEARER_ID"
			+ " join UNIQUEITEMNONPOOL UINP on UINP.WEAREREMPLOYMENT_ID = WE.WEAREREMPLOYMENT_ID join UNIQUEITEM UI on UI.UNIQUEITEM_ID = UINP.UNIQUEITEM_ID"
			+ " where UI.STATUS_ID = ? and RC.ROUTECONTROL_ID = ?";

	@Override
	public ArrayList<GarmentIDDTO> getAllGartmentIDsForRA(List<RouteControl> routeControls) throws ServerArchipelException {
		// No wearer limit applies here; rows are ordered by primary ID.
		return selectGarmentIDs(routeControls, RA_GARMENTS + " order by UI.PRIMARYID", null, Integer.MAX_VALUE);
	}

	@Override
	public ArrayList<GarmentIDDTO> getAllGarmentIDsPerWearerInvetoryForRA(List<RouteControl> routeControls, Date date, int maxWearers) throws ServerArchipelException {
		// Adds a third placeholder: wearers still active on the given date are kept. A limit of 0
		// or less means no limit; ordering by wearer keeps each wearer's rows together.
		return selectGarmentIDs(routeControls, RA_GARMENTS + " and (W.DATEINACTIVE is null or W.DATEINACTIVE >= ?) order by W.WEARER_ID, UINP.WEARERINVENTORY_ID, UI.PRIMARYID",
				date, maxWearers > 0 ? maxWearers : Integer.MAX_VALUE);
	}

	/**
	 * Runs the query once per route control and collects every row in one list, in route control
	 * order.
	 */
	private ArrayList<GarmentIDDTO> selectGarmentIDs(List<RouteControl> routeControls, String sql, Date date, int maxWearers) throws ServerArchipelException {
		ArrayList<GarmentIDDTO> garmentIDs = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The one prepared statement is reused; its parameters are bound again for each route
			// control.
			for (RouteControl routeControl : routeControls) {
				stmt.setLong(1, getStatusInCirculationID());
				stmt.setLong(2, routeControl.getID());
				if (date != null) {
					stmt.setDate(3, date);
				}
				rs = stmt.executeQuery();
				List<Long> wearers = new ArrayList<>();
				while (rs.next()) {
					long wearerID = rs.getLong(3);
					// The limit counts distinct wearers per route control: with a limit of 2 and
					// wearer rows 10, 10, 11, 12, the rows of 10 and 11 are kept and reading stops
					// at 12. It keeps whole wearers only when rows of a wearer come together, as
					// in the per-wearer ordering.
					if (!wearers.contains(wearerID)) {
						if (wearers.size() >= maxWearers) {
							break;
						}
						wearers.add(wearerID);
					}
					GarmentIDDTO garmentID = new GarmentIDDTO();
					garmentID.setRouteControlID(rs.getLong(1));
					garmentID.setWearerInventoryID(rs.getLong(2));
					garmentID.setGarmentID(rs.getString(4));
					garmentIDs.add(garmentID);
				}
				// Each route control's result set is closed before the next query runs.
				DbUtils.close(rs);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return garmentIDs;
	}

	@Override
	public UniqueItemNonPool getUniqueItemInfoForOnsiteDeliveryScan(String idCode, long routeControlID) throws ServerArchipelException {
		// Only wearer items (POOLITEM 2) with the given primary ID; an item whose wearer's
		// customer is on the route control's route sorts first, then the lowest ID. Null means no
		// such item.
		List<UniqueItem> items = selectItems("", " from UNIQUEITEM UI where UI.PRIMARYID = ? and UI.POOLITEM = 2 order by case when exists (select 1"
				+ " from ROUTECONTROL RC join ROUTESTOP RS on RS.ROUTE_ID = RC.ROUTE_ID join WEARER W on W.CUSTOMER_ID = RS.CUSTOMER_ID"
				+ " join WEAREREMPLOYMENT WE on WE.WEARER_ID = W.WEARER_ID join UNIQUEITEMNONPOOL UINP on UINP.WEAREREMPLOYMENT_ID = WE.WEAREREMPLOYMENT_ID"
				+ " where RC.ROUTECONTROL_ID = ? and UINP.UNIQUEITEM_ID = UI.UNIQUEITEM_ID) then 0 else 1 end, UI.UNIQUEITEM_ID",
				Arrays.<Object>asList(idCode, routeControlID), null, null, true);
		if (items.isEmpty()) {
			return null;
		}
		// The POOLITEM 2 condition means selectItems built a UniqueItemNonPool, so the cast holds.
		UniqueItemNonPool item = (UniqueItemNonPool) items.get(0);
		// A missing employment is replaced by one with ID 0, so the returned item always has an
		// employment object.
		WearerEmployment employment = item.getWearerEmployment() != null ? item.getWearerEmployment() : new WearerEmployment(0);
		if (employment.getID() > 0) {
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				// Adds the wearer with its customer, and the employment's distribution point, as
				// objects holding only IDs.
				stmt = Transaction.getConnection().prepareStatement("select W.WEARER_ID, W.CUSTOMER_ID, WE.DISTRIBUTIONPOINT_ID from WEAREREMPLOYMENT WE"
						+ " join WEARER W on W.WEARER_ID = WE.WEARER_ID where WE.WEAREREMPLOYMENT_ID = ?");
				stmt.setLong(1, employment.getID());
				rs = stmt.executeQuery();
				if (rs.next()) {
					Wearer wearer = new Wearer(rs.getLong(1));
					wearer.setCustomer(new Customer(rs.getLong(2)));
					employment.setWearer(wearer);
					employment.setDistributionPoint(new DistributionPoint(rs.getLong(3)));
				}
			} catch (SQLException e) {
				ExceptionHandlerServer.handle(e);
			} finally {
				DbUtils.close(rs, stmt);
			}
		}
		item.setWearerEmployment(employment);
		return item;
	}

	@Override
	public int countUniqueItemsServiceQty(long customerID, long productID, long sizeDefinitionID, long finishingMethodID, boolean active)
			throws ServerArchipelException {
		// Inactive lines count no items.
		if (!active) {
			return 0;
		}
		// Counts in-circulation pool items of the customer, product and size. A finishing method
		// of 0 or less is turned into -1 so it matches items whose FINISHINGMETHOD_ID is NULL
		// through nvl: passing 0 counts only items without one.
		return (int) selectLong("select count(*) from UNIQUEITEM UI where UI.POOLITEM = 1 and UI.RELATEDCUSTOMER_ID = ? and UI.PRODUCT_ID = ?"
				+ " and UI.SIZEDEFINITION_ID = ? and nvl(UI.FINISHINGMETHOD_ID, -1) = ? and UI.STATUS_ID = ?", 0, customerID, productID, sizeDefinitionID,
				finishingMethodID > 0 ? finishingMethodID : -1, getStatusInCirculationID());
	}

	@Override
	public String getPrimaryOrSecondaryID(long uniqueItemID, boolean primary) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(primary ? "select PRIMARYID from UNIQUEITEM where UNIQUEITEM_ID = ?"
					: "select min(SECONDARYID) from SECONDARYUNIQUEITEM where UNIQUEITEM_ID = ?");
			stmt.setLong(1, uniqueItemID);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	// ---- statements

	private long selectLong(String sql, long defaultValue, Object... values) throws ServerArchipelException {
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
				return rs.wasNull() ? defaultValue : value;
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return defaultValue;
	}

	/**
	 * The first column of every row, in the order the SQL sorts them; empty when nothing matches.
	 */
	private ArrayList<Long> selectIDs(String sql, Object... values) throws ServerArchipelException {
		ArrayList<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}

	/**
	 * Binds the values by position with setObject and runs one update; the affected row count is
	 * not looked at.
	 */
	private void execute(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
