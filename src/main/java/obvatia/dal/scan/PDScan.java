/*
 * Maps Scan objects to rows of the SCAN table and answers counting and lookup queries over scans
 * and over the unique items of a wearer inventory. Writes go through bind, which fills the 28
 * non-key columns in the order of COLUMNS. create starts bind after the ID at position 2, and
 * store starts it at 1 and puts the ID after its last slot. loadInfo reads the same columns back
 * in the same order. The queries share selectLong, which binds its values by position and returns
 * the first column of the first row; firstScan builds on it to turn a selected SCAN_ID into a
 * loaded Scan. Counts over items fetch the in-circulation status ID, and where needed the
 * automatic flag IDs, from the application server cache on each call.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.Stay;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.product.TreatmentType;
import obvatia.bl.scan.CleanUpScanConfiguration;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.TransactionType;
import obvatia.bl.scan.TreatmentScan;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.issueworkordersinbatch.DTOAssignWOSelection;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the scans (table SCAN), with the counts of scans and of the items of
 * a wearer inventory that other parts ask for.
 */
@Repository
public class PDScan extends PersistenceDelegate<Scan> implements IPDScan {

	/**
	 * Column order here governs every statement: the constructor derives insert, update and select
	 * from it, bind writes in this order after SCAN_ID, and loadInfo reads in this order. A new
	 * column therefore has to be added at the same position in all three. Each comma is followed
	 * by a space, which the STORE derivation in the constructor relies on.
	 */
	private static final String COLUMNS = "SCAN_ID, BUSINESSUNIT_ID, PRIMARYID, SECONDARYID, UNIQUEITEM_LINK_ID, SCANTIMESTAMP, CUSTOMER_LINK_ID,"
			+ " WEAREREMPLOYMENT_LINK_ID, DISTRIBUTIONPOINT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, STAY_ID, PREVSTAY_ID, STATUS_ID, SCANSTATION,"
			+ " ISSUEDATE, TRANSACTIONTYPE_ID, DAYSLATE, REASONCODE_ID, ROUTE_ID, CUSTOMEROWNED, QUALITYGRADE_ID, YEAR, WEEK, DAYNO, BATCHNUMBER,"
			+ " TREATMENTTYPE_ID, SYSTEMUSER_ID, TIMESTAMP";

	/** The automatic flags that ask for an item back: decrease of the maximum inventory, replacement and substitute. */
	private static final int AUTO_FLAG_DECREASE_MAX_INVENTORY = 7;

	/**
	 * Looked up together with AUTO_FLAG_SUBSTITUTE in
	 * getNoOfUniqueItemNonPoolForBothReplacementFlag, where an item carrying either flag is
	 * counted.
	 */
	private static final int AUTO_FLAG_REPLACEMENT = 4;

	private static final int AUTO_FLAG_SUBSTITUTE = 12;

	/** What the items of a wearer inventory are counted from: its items in circulation. */
	private static final String ITEMS_OF_WEARER_INVENTORY = "select count(*) from UNIQUEITEM A, UNIQUEITEMNONPOOL C"
			+ " where C.UNIQUEITEM_ID = A.UNIQUEITEM_ID and A.STATUS_ID = ? and C.WEARERINVENTORY_ID = ? and nvl(C.FREEEXTRAGARMENT, 'N') = ?";

	public PDScan() {
		// The insert asks getParams for 29 parameters: one for SCAN_ID and one for each of the 28
		// values that bind supplies.
		CREATE = "insert into SCAN (" + COLUMNS + ") values (" + getParams(29) + ")";
		// Drops SCAN_ID, meaning everything up to the first comma and the space after it, and
		// turns each remaining comma into " = ?,". The result is "BUSINESSUNIT_ID = ?, PRIMARYID =
		// ?, ... TIMESTAMP = ?", with 28 set placeholders and the key as the 29th.
		STORE = "update SCAN set " + COLUMNS.substring(COLUMNS.indexOf(',') + 2).replace(",", " = ?,") + " = ? where SCAN_ID = ?";
		LOAD = "select " + COLUMNS + " from SCAN where SCAN_ID = ?";
		REMOVE = "delete from SCAN where SCAN_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SCAN where SCAN_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Scan po, long sysUserID) throws Exception {
		// The ID from getTableNextID for SCAN is stored on the scan before binding, so the
		// caller's object carries its new key and the same value is returned. bind then fills
		// positions 2 to 29.
		po.setID(getTableNextID(Transaction.getConnection(), "SCAN"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, Scan po, long sysUserID) throws Exception {
		// bind fills positions 1 to 28 and returns 29, which becomes the position of the key in
		// the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update that touches no row means no scan has that ID. It is raised as an SQLException
		// whose vendor code is NO_DATA_FOUND, the same error loadInfo raises for a missing row.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 28 non-key columns from position index onward and returns the position after the
	 * last one, which lets create put SCAN_ID before them and store put it after them.
	 * SYSTEMUSER_ID and TIMESTAMP are set to the writing user and the current time on every create
	 * or store.
	 */
	private static int bind(PreparedStatement stmt, int index, Scan po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getBusinessUnit());
		stmt.setString(index++, po.getPrimaryID());
		stmt.setString(index++, po.getSecondaryID());
		setID(stmt, index++, po.getUniqueItemLink());
		// A scan without a scan time is written with the current time, so the column is filled
		// even when the caller left it empty.
		stmt.setTimestamp(index++, po.getScanTimestamp() != null ? po.getScanTimestamp() : new Timestamp(System.currentTimeMillis()));
		setID(stmt, index++, po.getCustomerLink());
		setID(stmt, index++, po.getWearerEmploymentLink());
		setID(stmt, index++, po.getDistributionPointLink());
		setID(stmt, index++, po.getProductLink());
		setID(stmt, index++, po.getSizeDefinitionLink());
		setID(stmt, index++, po.getStay());
		setID(stmt, index++, po.getPrevStay());
		setID(stmt, index++, po.getStatus());
		stmt.setString(index++, po.getScanStation());
		stmt.setDate(index++, po.getIssueDate() != null ? new Date(po.getIssueDate().getTime()) : null);
		setID(stmt, index++, po.getTransactionType());
		stmt.setInt(index++, po.getDaysLate());
		setID(stmt, index++, po.getReasonCode());
		setID(stmt, index++, po.getRoute());
		// The boolean is stored as Y or N; loadInfo reads only Y back as true.
		stmt.setString(index++, po.isCustomerOwned() ? "Y" : "N");
		setID(stmt, index++, po.getQualityGrade());
		stmt.setInt(index++, po.getYear());
		stmt.setInt(index++, po.getWeek());
		stmt.setInt(index++, po.getDayNo());
		stmt.setString(index++, po.getBatchnumber());
		setID(stmt, index++, po.getTreatmentType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the scan refers to, NULL for none.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// An object whose ID is 0 or negative counts as not yet saved and is written as NULL, just
		// like no object. loadInfo turns NULL back into a null reference, so such a link comes
		// back as null.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Scan po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is SCAN_ID, which the scan already holds, so reading starts at 2 and
			// follows the order of COLUMNS.
			int index = 2;
			// For each foreign key the long is read first and wasNull is checked straight after,
			// because getLong gives 0 for NULL. A NULL becomes a null reference; any other value
			// becomes a new object that holds only the ID, not its loaded data.
			long id = rs.getLong(index++);
			po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
			po.setPrimaryID(rs.getString(index++));
			po.setSecondaryID(rs.getString(index++));
			id = rs.getLong(index++);
			po.setUniqueItemLink(rs.wasNull() ? null : new UniqueItemLink(id));
			po.setScanTimestamp(rs.getTimestamp(index++));
			id = rs.getLong(index++);
			po.setCustomerLink(rs.wasNull() ? null : new CustomerLink(id));
			id = rs.getLong(index++);
			po.setWearerEmploymentLink(rs.wasNull() ? null : new WearerEmploymentLink(id));
			id = rs.getLong(index++);
			po.setDistributionPointLink(rs.wasNull() ? null : new DistributionPointLink(id));
			id = rs.getLong(index++);
			po.setProductLink(rs.wasNull() ? null : new ProductLink(id));
			id = rs.getLong(index++);
			po.setSizeDefinitionLink(rs.wasNull() ? null : new SizeDefinitionLink(id));
			id = rs.getLong(index++);
			po.setStay(rs.wasNull() ? null : new Stay(id));
			id = rs.getLong(index++);
			po.setPrevStay(rs.wasNull() ? null : new Stay(id));
			id = rs.getLong(index++);
			po.setStatus(rs.wasNull() ? null : new Status(id));
			po.setScanStation(rs.getString(index++));
			po.setIssueDate(rs.getDate(index++));
			id = rs.getLong(index++);
			po.setTransactionType(rs.wasNull() ? null : new TransactionType(id));
			po.setDaysLate(rs.getInt(index++));
			id = rs.getLong(index++);
			po.setReasonCode(rs.wasNull() ? null : new ReasonCode(id));
			id = rs.getLong(index++);
			po.setRoute(rs.wasNull() ? null : new Route(id));
			// Any value other than Y, NULL included, reads as false.
			po.setCustomerOwned("Y".equals(rs.getString(index++)));
			id = rs.getLong(index++);
			po.setQualityGrade(rs.wasNull() ? null : new QualityGrade(id));
			po.setYear(rs.getInt(index++));
			po.setWeek(rs.getInt(index++));
			po.setDayNo(rs.getInt(index++));
			po.setBatchnumber(rs.getString(index++));
			id = rs.getLong(index++);
			po.setTreatmentType(rs.wasNull() ? null : new TreatmentType(id));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps a Scan property name used in selection criteria to its SCAN column. For item and
		// customer, both the object name and the link name give the link column. Any other name is
		// returned unchanged and is used in SQL as written.
		switch (property) {
		case "businessUnit":
			return "BUSINESSUNIT_ID";
		case "uniqueItem":
		case "uniqueItemLink":
			return "UNIQUEITEM_LINK_ID";
		case "transactionType":
			return "TRANSACTIONTYPE_ID";
		case "scanTimestamp":
			return "SCANTIMESTAMP";
		case "customer":
		case "customerLink":
			return "CUSTOMER_LINK_ID";
		case "primaryID":
			return "PRIMARYID";
		case "batchnumber":
			return "BATCHNUMBER";
		default:
			return property;
		}
	}

	/**
	 * A number that the query (values bound in order) selects; 0 when it selects none.
	 */
	private long selectLong(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Values are bound with setObject in array order from position 1, so callers list them
			// in the order their placeholders appear in the SQL.
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			// Only the first column of the first row is read. A count(*) query gives exactly one
			// row, while an ID query with no match gives 0. A NULL in that column also reads as 0.
			return rs.next() ? rs.getLong(1) : 0;
		} catch (SQLException e) {
			// The SQL error goes to the handler. If the handler returns instead of throwing, 0 is
			// given back, which callers cannot tell apart from an empty result.
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The ID of the status of the unique items in circulation.
	 */
	private long getStatusInCirculationID() throws ServerArchipelException {
		return appServerCache.getStatusID("UI", "20", getSession().getLocale());
	}

	private long getAutoFlagID(int autoFlagType) {
		// Returns -1 when there is no cache or the cache has no flag of that type. The queries
		// still bind that -1 as a FLAG_ID, so the flag condition stays in the SQL instead of being
		// dropped.
		Flag flag = appServerCache != null ? appServerCache.getAutoFlag(autoFlagType) : null;
		return flag != null ? flag.getID() : -1L;
	}

	/**
	 * The scans of the transaction type made today in the business unit of the session (all, for a
	 * session without one); for a customer ID above 0 only those of that customer.
	 */
	@Override
	public long getDayTotal(int scanType, long customerID) throws ServerArchipelException {
		// Today starts at midnight in the JVM's default time zone, and there is no upper bound, so
		// the count covers every scan from that moment on. The values list grows in step with the
		// appended conditions, which keeps bind order equal to placeholder order. For example,
		// scan type 5, a session unit with ID 3 and customer 8 give [5, today 00:00, 3, 8].
		List<Object> values = new ArrayList<>(List.of(scanType, Timestamp.valueOf(LocalDate.now().atStartOfDay())));
		StringBuilder sql = new StringBuilder("select count(*) from SCAN where TRANSACTIONTYPE_ID = ? and SCANTIMESTAMP >= ?");
		if (getSession() != null && getSession().getCurrentBusinessUnit() != null) {
			sql.append(" and BUSINESSUNIT_ID = ?");
			values.add(getSession().getCurrentBusinessUnit().getID());
		}
		if (customerID > 0) {
			sql.append(" and CUSTOMER_LINK_ID = ?");
			values.add(customerID);
		}
		return selectLong(sql.toString(), values.toArray());
	}

	@Override
	public long getNrOfScansPerPlant(long plantID) throws ServerArchipelException {
		// Scans carry a business unit, not a plant, so the join counts the scans of every unit
		// whose PLANT_ID is the given plant. The inner join leaves out scans that have no unit.
		return selectLong("select count(*) from SCAN S join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = S.BUSINESSUNIT_ID where BU.PLANT_ID = ?", plantID);
	}

	@Override
	public int callCleanUpProcedure(boolean onlyWeeklyTimers, long customerId, Date cleanUpEndDate, long usageId, int plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("callCleanUpProcedure");
	}

	@Override
	public ArrayList<CleanUpScanConfiguration> getCleanUpScanConfigurations(int scanType, int usage, long woUsedCustomerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanUpScanConfigurations");
	}

	@Override
	public long getNoOfScansPerCleanroomBatch(long uniqueItemId, String uniqueItemID, String batchNumber) throws ServerArchipelException {
		// Counts the scans whose item link is the numeric ID and whose batch number equals the
		// given one.
		return selectLong("select count(*) from SCAN where UNIQUEITEM_LINK_ID = ? and BATCHNUMBER = ?", uniqueItemId, batchNumber);
	}

	@Override
	public long getNoOfUniqueItemNonPoolForReplacementFlag(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfUniqueItemNonPoolForReplacementFlag");
	}

	@Override
	public long getNoOfUniqueItemNonPool_ChargedForLoss(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfUniqueItemNonPool_ChargedForLoss");
	}

	@Override
	public void loadInfoForTreatmentScan(Scan po) throws ServerArchipelException {
		// Treatment scans get no extra columns here; this is the plain inherited load of the scan
		// by its ID.
		loadInfo(po);
	}

	@Override
	public Timestamp getlastScanForUniqueItem(long uniqueItemId) throws ServerArchipelException {
		Scan scan = getLastChronologicalScan(uniqueItemId);
		// Gives null when the item has no scan; otherwise it gives the time of the scan that
		// getLastChronologicalScan picks.
		return scan != null ? scan.getScanTimestamp() : null;
	}

	@Override
	public Scan getlastScanForUniqueItemInCleanroomBatch(long uniqueItemId, String batchNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getlastScanForUniqueItemInCleanroomBatch");
	}

	/**
	 * The items in circulation of the wearer inventory (the parameter is its ID) that carry the
	 * automatic flag of the decrease of the maximum inventory; freeOfCharge counts the free extra
	 * garments instead of the others.
	 */
	@Override
	public int getNoOfUniqueItemNonPoolForFlag(long wearerInventoryID, boolean freeOfCharge) throws ServerArchipelException {
		// Binds the status, the inventory and the Y/N free-garment value for the shared base
		// query, then the flag ID for the appended exists clause. Because it uses exists, an item
		// is counted once even if it carries the flag more than once.
		return (int) selectLong(ITEMS_OF_WEARER_INVENTORY + " and exists (select 1 from UNIQUEITEMFLAG UIF where UIF.UNIQUEITEM_ID = A.UNIQUEITEM_ID"
				+ " and UIF.FLAG_ID = ?)", getStatusInCirculationID(), wearerInventoryID, freeOfCharge ? "Y" : "N",
				getAutoFlagID(AUTO_FLAG_DECREASE_MAX_INVENTORY));
	}

	@Override
	public int getNoOfNonUniqueItemForFlag(long customerID, boolean active) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfNonUniqueItemForFlag");
	}

	@Override
	public void deleteCancelledScanFromOSB(long createUniqueItemOnScan) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteCancelledScanFromOSB");
	}

	@Override
	public ArrayList getScanHistory(long uniqueItemId, int trnPassCtr) throws ServerArchipelException {
		throw new UnsupportedOperationException("getScanHistory");
	}

	@Override
	public void updateTransactionForLastScan(long parsePackingNoteID, long packingNoteLineID, long productID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTransactionForLastScan");
	}

	@Override
	public TreatmentScan getTreatmentScanInfo(long transactionTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTreatmentScanInfo");
	}

	@Override
	public ArrayList getTreatmentScanCharacteristics(long checkResultCharacteristicId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTreatmentScanCharacteristics");
	}

	@Override
	public long getNoOfUniqueItemNonPoolForReplacementFlag(long customerID, boolean automatic, Boolean chargeForLostItem, boolean forInvoice)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfUniqueItemNonPoolForReplacementFlag");
	}

	/**
	 * The items in circulation of the wearer inventory (the first parameter is its ID) that carry
	 * the replacement or the substitute flag; assigned counts only those a replacement work order
	 * line is assigned to, else only those without; freeOfCharge (when not null) counts the free
	 * extra garments or the others.
	 */
	@Override
	public long getNoOfUniqueItemNonPoolForBothReplacementFlag(long wearerInventoryID, boolean assigned, Boolean freeOfCharge)
			throws ServerArchipelException {
		// assigned only changes the SQL text, choosing "> 0" or "= 0"; nvl makes an item with no
		// replacement line count as unassigned. Using exists with in (?, ?) counts an item once
		// even when it carries both flags.
		String sql = "select count(*) from UNIQUEITEM A, UNIQUEITEMNONPOOL C where C.UNIQUEITEM_ID = A.UNIQUEITEM_ID"
				+ " and A.STATUS_ID = ? and C.WEARERINVENTORY_ID = ? and nvl(C.REPLACEMENTWORKORDERLINE_ID, 0) " + (assigned ? "> 0" : "= 0")
				+ " and exists (select 1 from UNIQUEITEMFLAG UIF where UIF.UNIQUEITEM_ID = A.UNIQUEITEM_ID and UIF.FLAG_ID in (?, ?))";
		// With freeOfCharge null, no free-garment condition is appended and four values are bound.
		// Otherwise a fifth placeholder is added at the end, so its Y or N goes last. Example:
		// assigned false and freeOfCharge TRUE give "= 0" and bind status, inventory, replacement
		// flag, substitute flag, then Y.
		if (freeOfCharge == null) {
			return selectLong(sql, getStatusInCirculationID(), wearerInventoryID, getAutoFlagID(AUTO_FLAG_REPLACEMENT), getAutoFlagID(AUTO_FLAG_SUBSTITUTE));
		}
		return selectLong(sql + " and nvl(C.FREEEXTRAGARMENT, 'N') = ?", getStatusInCirculationID(), wearerInventoryID, getAutoFlagID(AUTO_FLAG_REPLACEMENT),
				getAutoFlagID(AUTO_FLAG_SUBSTITUTE), freeOfCharge ? "Y" : "N");
	}

	@Override
	public long getNoOfNonUniqueItemForBothReplacementFlag(long customerID, boolean automaticReplacements, Boolean chargedForLoss)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfNonUniqueItemForBothReplacementFlag");
	}

	/**
	 * The customer owned items in circulation of the wearer inventory (the first parameter is its
	 * ID); freeOfCharge counts the free extra garments instead of the others.
	 */
	@Override
	public int getNoOfUniqueItemsCustomerOwned(long wearerInventoryID, Boolean freeOfCharge) throws ServerArchipelException {
		// A null freeOfCharge is taken as false, so it counts the items that are not free extra
		// garments. The appended CUSTOMEROWNED placeholder comes after the three of the base
		// query, so the literal Y is bound fourth.
		return (int) selectLong(ITEMS_OF_WEARER_INVENTORY + " and A.CUSTOMEROWNED = ?", getStatusInCirculationID(), wearerInventoryID,
				Boolean.TRUE.equals(freeOfCharge) ? "Y" : "N", "Y");
	}

	@Override
	public boolean isStockInventoryAlreadyScanned(String inventoryCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("isStockInventoryAlreadyScanned");
	}

	@Override
	public void updateScanForOnSiteScan(String uniqueItemCode, long customerID, Timestamp scanDate, long scanType, long employeeId, String pdaDescription)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateScanForOnSiteScan");
	}

	@Override
	public long getNoOfNonUniqueItemForReplacementFlag(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfNonUniqueItemForReplacementFlag");
	}

	@Override
	public List<Scan> getCollectionForWNC(long businessUnit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForWNC");
	}

	@Override
	public boolean ExistsIssueScanPool(long scanId) throws ServerArchipelException {
		throw new UnsupportedOperationException("ExistsIssueScanPool");
	}

	@Override
	public String getSortStringFromDB(long orgID, long userID, long userScreenID, boolean sortReceive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSortStringFromDB");
	}

	@Override
	public void callImportSoilScan(Plant plant, String importFile) throws SQLException {
		throw new UnsupportedOperationException("callImportSoilScan");
	}

	@Override
	public void updateBatchNumberForScan(long scanId, String batchNumber) throws ServerArchipelException {
		// Sets the BATCHNUMBER of the scan with this ID through the inherited updateColumn instead
		// of a full store.
		updateColumn("SCAN", "BATCHNUMBER", scanId, batchNumber);
	}

	/**
	 * The latest scan of the item by scan time, or null.
	 */
	@Override
	public Scan getLastChronologicalScan(long uniqueItemId) throws ServerArchipelException {
		// Ordering by SCAN_ID as well breaks ties between scans with the same time: with IDs 10
		// and 12 at one instant, 12 is returned. selectLong reads only the first row.
		return firstScan("select SCAN_ID from SCAN where UNIQUEITEM_LINK_ID = ? order by SCANTIMESTAMP desc, SCAN_ID desc", uniqueItemId);
	}

	/**
	 * The first scan of the item after the time, or null.
	 */
	@Override
	public Scan getNextChronologicalScan(Timestamp scanDateTime, long uniqueItemId) throws ServerArchipelException {
		// The comparison is strict, so a scan at exactly the given time is not taken as the next
		// one. Among later scans the earliest time wins, then the lowest ID.
		return firstScan("select SCAN_ID from SCAN where UNIQUEITEM_LINK_ID = ? and SCANTIMESTAMP > ? order by SCANTIMESTAMP, SCAN_ID", uniqueItemId,
				scanDateTime);
	}

	private Scan firstScan(String sql, Object... values) throws ServerArchipelException {
		// selectLong gives 0 when no row matches, and that becomes null. Otherwise a second query
		// through the inherited loadInfo fills the scan from its row, so the result holds every
		// column, not just the ID.
		long id = selectLong(sql, values);
		if (id <= 0) {
			return null;
		}
		Scan scan = new Scan(id);
		loadInfo(scan);
		return scan;
	}

	@Override
	public void updateNextUniqueItemScan(long nextUniqueItemScanID, long scanId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNextUniqueItemScan");
	}

	@Override
	public void batchInsertScans(ArrayList<Scan> toInsert, long loggedUserId) throws ServerArchipelException {
		// Each scan is created on its own through the inherited create, in list order, and gets
		// its ID as it is inserted. The statements are not batched.
		for (Scan scan : toInsert) {
			create(scan);
		}
	}

	@Override
	public boolean existsLaterScan(long previousScanID, Timestamp pdaScanTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsLaterScan");
	}

	@Override
	public List<Timestamp> getLastThreeRewashesForUniqueItem(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastThreeRewashesForUniqueItem");
	}

	@Override
	public void createScanForPNContainerContentUIForUnloadScan(long deliveryScanID, Timestamp scanTimestamp, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("createScanForPNContainerContentUIForUnloadScan");
	}

	@Override
	public void updateScansORPacksForCancelPackingNote(long packNoteScanId, long custID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateScansORPacksForCancelPackingNote");
	}

	@Override
	public void updateScansForCancelPackingNote(long packNoteScanId, long custID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateScansForCancelPackingNote");
	}

	@Override
	public void updateScansforDeleteDeliveryScansForCancelPackingNote(long PackingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateScansforDeleteDeliveryScansForCancelPackingNote");
	}

	@Override
	public Customer getLastScannedCustomer(long deliveryContainerId, String deliveryContainerCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastScannedCustomer");
	}

	@Override
	public long getLastSystemUserIDThatMarkedAnUniqueItemAsSortedByRouteControlBulkPackingID(long bulkPackingId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastSystemUserIDThatMarkedAnUniqueItemAsSortedByRouteControlBulkPackingID");
	}

	@Override
	public long getLastSystemUserIDThatMarkedAnUniqueItemAsSortedByUniqueID(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastSystemUserIDThatMarkedAnUniqueItemAsSortedByUniqueID");
	}

	@Override
	public long getLastOnSiteSoilScanPDA(long pdaId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastOnSiteSoilScanPDA");
	}

	@Override
	public void createScanFlagForIDA(long uniqueItemId, long scanId) throws ServerArchipelException {
		throw new UnsupportedOperationException("createScanFlagForIDA");
	}

	@Override
	public boolean existsInscanAfterLastOutscanForUniqueItem(String uniqueItemCode, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsInscanAfterLastOutscanForUniqueItem");
	}

	@Override
	public boolean existsInscanForGivenScanTimestamp(String uniqueItemCode, long customerId, Timestamp scanTimestamp) throws ServerArchipelException {
		// True when any scan has exactly this code as PRIMARYID, this customer link and exactly
		// this scan time. The transaction type is not checked, so any kind of scan matches.
		return selectLong("select count(*) from SCAN where PRIMARYID = ? and CUSTOMER_LINK_ID = ? and SCANTIMESTAMP = ?", uniqueItemCode, customerId,
				scanTimestamp) > 0;
	}

	@Override
	public boolean isPDASoilTransactionProcessed(long pdaId, String uniqueItemCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPDASoilTransactionProcessed");
	}

	@Override
	public List<Long> getListOfScanTimestampsToLongForID(String uniqueItemCode, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getListOfScanTimestampsToLongForID");
	}

	@Override
	public long getNoOfUniqueItemNonPoolWithoutAutomaticReplacementFlags(long usedIDOnItemForCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfUniqueItemNonPoolWithoutAutomaticReplacementFlags");
	}

	@Override
	public long getNoOfNonUniqueItemWithoutAutomaticReplacementFlags(long usedIDOnItemForCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfNonUniqueItemWithoutAutomaticReplacementFlags");
	}

	@Override
	public void insertAllScansForUniqueItemListForIssue(List<Long> uniqueItemIds, DTOAssignWOSelection screenSelection) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertAllScansForUniqueItemListForIssue");
	}

	@Override
	public void insertAllScansForUniqueItemListForOutScan(List<Long> uniqueItemIds, boolean isForIssuePool) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertAllScansForUniqueItemListForOutScan");
	}

	@Override
	public void insertAllScansForUniqueItemListForIssuePool(List<Long> uniqueItemIds, DTOAssignWOSelection screenSelection) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertAllScansForUniqueItemListForIssuePool");
	}
}
