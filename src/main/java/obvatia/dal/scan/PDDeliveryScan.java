/*
 * Maps delivery scans to rows of DELIVERYSCAN and back through JDBC. The constructor fills the
 * inherited SQL statements. create and store bind the fourteen non-key columns through bind, in
 * the column order of CREATE and STORE, and loadInfo and the finders rebuild objects through read
 * from the column order of SELECT. A missing reference is written as NULL and read back as a null
 * object, or as -1 for the packing note and route control IDs. The finders share a select helper
 * running on the connection from Transaction, and one of them uses a correlated subquery against
 * DELIVERYSCANEXTRAINFO.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.scan.DeliveryScan;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.customer.DTORouteDeliveryDateInfo;
import obvatia.dto.delivery.DTODeliveryScan;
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

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the delivery scans (table DELIVERYSCAN).
 */
@Repository
public class PDDeliveryScan extends PersistenceDelegate<DeliveryScan> implements IPDDeliveryScan {

	/**
	 * Positions 1 to 15 in this column list are what read expects; column 1 is the scan's ID,
	 * which select passes to the constructor instead of read filling it.
	 */
	private static final String SELECT = "select DELIVERYSCAN_ID, BUSINESSUNIT_ID, UNIQUEITEM_LINK_ID, SCANTIMESTAMP, CUSTOMER_LINK_ID, WEAREREMPLOYMENT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, PACKINGNOTE_ID, ROUTECONTROL_ID, TOTALNUMBEROFPIECES, CHARGEWASHING, SYSTEMUSER_ID, TIMESTAMP"
			+ " from DELIVERYSCAN";

	/**
	 * CREATE takes the ID first and STORE takes it last, which is why create binds the fields from
	 * index 2 while store binds the ID at the index bind returns.
	 */
	public PDDeliveryScan() {
		CREATE = "insert into DELIVERYSCAN (DELIVERYSCAN_ID, BUSINESSUNIT_ID, UNIQUEITEM_LINK_ID, SCANTIMESTAMP, CUSTOMER_LINK_ID, WEAREREMPLOYMENT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, PACKINGNOTE_ID, ROUTECONTROL_ID, TOTALNUMBEROFPIECES, CHARGEWASHING, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(15) + ")";
		STORE = "update DELIVERYSCAN set BUSINESSUNIT_ID = ?, UNIQUEITEM_LINK_ID = ?, SCANTIMESTAMP = ?, CUSTOMER_LINK_ID = ?, WEAREREMPLOYMENT_LINK_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, PACKINGNOTE_ID = ?, ROUTECONTROL_ID = ?, TOTALNUMBEROFPIECES = ?, CHARGEWASHING = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DELIVERYSCAN_ID = ?";
		REMOVE = "delete from DELIVERYSCAN where DELIVERYSCAN_ID = ?";
		LOAD = SELECT + " where DELIVERYSCAN_ID = ?";
		// Locks the row for the rest of the transaction and reads the user and time columns that
		// bind rewrites on every insert and update.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYSCAN where DELIVERYSCAN_ID = ? for update";
	}

	/**
	 * Draws a new ID from getTableNextID on the transaction's connection and sets it on the object
	 * before binding, so the caller gets it both as the return value and on po; the update count
	 * is not checked here.
	 */
	@Override
	public long create(PreparedStatement stmt, DeliveryScan po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "DELIVERYSCAN"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, DeliveryScan po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 14 and returns 15, the position of the ID in the where clause
		// of STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update count of 0 means no row has this ID; it is reported as an SQLException
		// carrying NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the fourteen non-key values from index onward and returns the next free index. Linked
	 * objects go through setID, so a null link or one whose ID is 0 or less becomes NULL.
	 * SYSTEMUSER_ID and TIMESTAMP come from the given user and this JVM's current time, not from
	 * the object.
	 */
	private static int bind(PreparedStatement stmt, int index, DeliveryScan po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getBusinessUnit());
		setID(stmt, index++, po.getUniqueItemLink());
		// The scan time is the object's own value, unlike the TIMESTAMP column that this method
		// sets to the current time.
		stmt.setTimestamp(index++, po.getScanTimeStamp());
		setID(stmt, index++, po.getCustomerLink());
		setID(stmt, index++, po.getWearerEmploymentLink());
		setID(stmt, index++, po.getProductLink());
		setID(stmt, index++, po.getSizeDefinitionLink());
		setID(stmt, index++, po.getFinishingMethod());
		setID(stmt, index++, po.getPackingNoteID());
		setID(stmt, index++, po.getRouteControlID());
		stmt.setInt(index++, po.getTotalNumberOfPieces());
		// Only Y and N are ever written; read treats anything but Y, NULL included, as false.
		stmt.setString(index++, po.isChargeWashing() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Example: a null customer link becomes -1 and is bound as NULL, while a link with ID 42 is
	 * bound as 42.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// Zero also counts as no reference, which matches read: a NULL link column comes back from
		// getLong as 0 and gives a null object.
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * Turns a NULL column into -1 for the packing note and route control IDs, which the object
	 * keeps as plain numbers rather than linked objects.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DeliveryScan po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// A missing row becomes an SQLException with NO_DATA_FOUND, the same signal store
			// uses; only the first row is read.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Rebuilds the object from columns 2 to 15. Each link column yields a new object holding only
	 * the ID, or null when the column is 0 or less, NULL included because getLong reports NULL as
	 * 0.
	 */
	private static DeliveryScan read(ResultSet rs, DeliveryScan po) throws SQLException {
		po.setBusinessUnit(rs.getLong(2) > 0 ? new BusinessUnit(rs.getLong(2)) : null);
		po.setUniqueItemLink(rs.getLong(3) > 0 ? new UniqueItemLink(rs.getLong(3)) : null);
		po.setScanTimeStamp(rs.getTimestamp(4));
		po.setCustomerLink(rs.getLong(5) > 0 ? new CustomerLink(rs.getLong(5)) : null);
		po.setWearerEmploymentLink(rs.getLong(6) > 0 ? new WearerEmploymentLink(rs.getLong(6)) : null);
		po.setProductLink(rs.getLong(7) > 0 ? new ProductLink(rs.getLong(7)) : null);
		po.setSizeDefinitionLink(rs.getLong(8) > 0 ? new SizeDefinitionLink(rs.getLong(8)) : null);
		// FinishingMethod is created whatever the column holds, so a NULL column gives one with ID
		// 0, which setID writes back as NULL on the next store.
		po.setFinishingMethod(new FinishingMethod(rs.getLong(9)));
		po.setPackingNoteID(getID(rs, 10));
		po.setRouteControlID(getID(rs, 11));
		po.setTotalNumberOfPieces(rs.getInt(12));
		// Only the exact string Y gives true; N, NULL or any other value gives false.
		po.setChargeWashing("Y".equals(rs.getString(13)));
		po.setSystemUserID(rs.getLong(14));
		po.setTimestamp(rs.getTimestamp(15));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<DeliveryScan> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		// values are bound from position 1 and the conditions of sc follow them; with two values,
		// as in getDeliveryScanWithNoExtraInfo, the criteria would start at index 3.
		ArrayList<DeliveryScan> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID from column 1 goes to the constructor, and read then fills the remaining
				// fields from columns 2 to 15.
				result.add(read(rs, new DeliveryScan(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Failures while preparing, binding or reading all go to
			// ExceptionHandlerServer.handle, and finally closes the result set and statement
			// either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<DeliveryScan> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Ordered by scan time rather than ID, so scans come back in the order they were made,
		// with ties left in whatever order the database gives.
		return select(SELECT + (where != null ? " where " + where : "") + " order by SCANTIMESTAMP", where != null ? sc : null);
	}

	/**
	 * The latest delivery scan of the item with the route control that has no on-site information
	 * (DELIVERYSCANEXTRAINFO) yet, or null.
	 */
	@Override
	public DeliveryScan getDeliveryScanWithNoExtraInfo(long uniqueItemID, long routeControlID) throws ServerArchipelException {
		// The alias DS is appended after the from clause of SELECT so the subquery can refer to
		// the outer row. A scan counts as having extra info only when a DELIVERYSCANEXTRAINFO row
		// shares its business unit, unique item link and scan timestamp. A NULL in any of these
		// never compares equal in SQL, so such a scan always passes the not exists test.
		List<DeliveryScan> scans = select(SELECT + " DS where UNIQUEITEM_LINK_ID = ? and ROUTECONTROL_ID = ? and not exists (select 1 from DELIVERYSCANEXTRAINFO E"
				+ " where E.BUSINESSUNIT_ID = DS.BUSINESSUNIT_ID and E.UNIQUEITEM_LINK_ID = DS.UNIQUEITEM_LINK_ID and E.SCANTIMESTAMP = DS.SCANTIMESTAMP)"
				+ " order by SCANTIMESTAMP desc", null, uniqueItemID, routeControlID);
		// Descending order puts the newest scan first; if two scans share that time, which one
		// comes first depends on the database.
		return scans.isEmpty() ? null : scans.get(0);
	}

	@Override
	public void setDeliveryScansToProcess(long customerID, long packingNoteID, long deliveryNoteID, long productID, long itemTypeID, long locationID) throws ServerArchipelException {
		throw new UnsupportedOperationException("setDeliveryScansToProcess");
	}

	@Override
	public List<DeliveryScan> getDeliveryScansForDeliveryNote(long customerID, long habitatID, long stopID, long wearerID, long unitProductID, long locationID, boolean passive, boolean selfService, boolean activeProduct, long colourID, boolean siteID, java.sql.Date outscanDate, long garmentID, long fromUniqueItemID, int numDeliveryNumbersS, int deliveryNoteIDA, java.util.ArrayList<Long> deliveryNoteIDS, boolean onlyNotSortedBasket, long reasonCodeForDeliveryID, SelectionCriteria selectionCritera, boolean isNotDeliveryNote, long consignedById) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryScansForDeliveryNote");
	}

	@Override
	public void deleteAllDeliveryScansConectedToUniqueItem(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteAllDeliveryScansConectedToUniqueItem");
	}

	@Override
	public void deleteAllDeliveryScansConectedToUniqueItem(long deliveryScansID, long deliveryScansPackingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteAllDeliveryScansConectedToUniqueItem");
	}

	@Override
	public ArrayList getDeliveryScansStatusNotAssigned(long wearerID, long productID, long colourID, long locationID, long sortedForDispatch) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryScansStatusNotAssigned");
	}

	@Override
	public PersistentObject getDeliveryScanInfoForDispatchCards(long unitProductID, long deliveryLocationID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryScanInfoForDispatchCards");
	}

	@Override
	public int getNoOfGarmentsInLocker(long lockerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfGarmentsInLocker");
	}

	@Override
	public int getNoOfLockers(long delLocID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfLockers");
	}

	@Override
	public int restoreAllForCancelPackingNote(long productID, long delLocID) throws ServerArchipelException {
		throw new UnsupportedOperationException("restoreAllForCancelPackingNote");
	}

	@Override
	public void removeAllForPackingNote(long packNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeAllForPackingNote");
	}

	@Override
	public int getRealDeliveredQty(long customerID, long largeGarmentId, long productID, long ragReasonId, long colourID, boolean forAdjustmentKeepRealQty, List deliveryScans) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRealDeliveredQty");
	}

	@Override
	public ArrayList getOutstandingRecords(long garmentID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOutstandingRecords");
	}

	@Override
	public void deleteOrUpdateDeliveryScansFromOutscanSortBatch(long productID, Timestamp oldSellDate, int qtyHired) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteOrUpdateDeliveryScansFromOutscanSortBatch");
	}

	@Override
	public ArrayList getDeliveryScansPerWearerToInvoice(ArrayList garmentToInvoiceIDs, long customerID, Customer cust) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryScansPerWearerToInvoice");
	}

	@Override
	public List<DeliveryScan> getDeliveryScansForWorkOrder(long customerID, long AccountID, boolean deliveredOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryScansForWorkOrder");
	}

	@Override
	public void setDeliveryScansToProcess(long customerID, long packingNoteID, long deliveryNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("setDeliveryScansToProcess");
	}

	@Override
	public ArrayList getOutstandingRecordsForRouteControl(long accountID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOutstandingRecordsForRouteControl");
	}

	@Override
	public void updateRouteControlOnly(DeliveryScan deliveryScan) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteControlOnly");
	}

	@Override
	public void cleanUpDeliveryScans(PlantProcess plantProcess, int numberOfMonths) throws ServerArchipelException {
		throw new UnsupportedOperationException("cleanUpDeliveryScans");
	}

	@Override
	public List<DeliveryScan> getAllDeliveryScansForRestoreORPacks(long productID, int qtyHire) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveryScansForRestoreORPacks");
	}

	@Override
	public void createOrUpdateDeliveryScansFromOutscanSortBatch(UniqueItem item) throws ServerArchipelException {
		throw new UnsupportedOperationException("createOrUpdateDeliveryScansFromOutscanSortBatch");
	}

	@Override
	public long getDeliveryScanCountForNoDeliveryReason(long orderLineID, long reasonID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryScanCountForNoDeliveryReason");
	}

	@Override
	public void updateDeliveryScansForCancelOrMoveStop(long deliveryLoadId, long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveryScansForCancelOrMoveStop");
	}

	@Override
	public void updateDeliveryScansForCancelOrMoveStop(ArrayList lines, long oldStopID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveryScansForCancelOrMoveStop");
	}

	@Override
	public int updateDeliveryScansForRejectedOutscanSortBatch(UniqueItem uniqueItem, DeliveryScan delScanForUniqueItem) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveryScansForRejectedOutscanSortBatch");
	}

	@Override
	public void setDeliveryScansToProcess(long customerID, long packingNoteID, long deliveryNoteID, long productID, long itemTypeID, long locationID, Date dateRangeFrom) throws ServerArchipelException {
		throw new UnsupportedOperationException("setDeliveryScansToProcess");
	}

	@Override
	public void deleteOrUpdateDeliveryScansFromRepairOrTreatmentScan(long productID, int fromHabitatLocation, long intoHabitatLocation) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteOrUpdateDeliveryScansFromRepairOrTreatmentScan");
	}

	@Override
	public void updatePNDeliveryScans(ArrayList pnkeys, long deliveryNoteID, boolean sortedForDispatchForLockerLots) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePNDeliveryScans");
	}

	@Override
	public DeliveryScan makeDeliveryScan(UniqueItem uniqueItem) throws ServerArchipelException {
		throw new UnsupportedOperationException("makeDeliveryScan");
	}

	@Override
	public Date getDeliveryDateForDeliveryNoteOnDeliveryScans(long delNote, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryDateForDeliveryNoteOnDeliveryScans");
	}

	@Override
	public void removeDeliveryScanNoPackingNote(long deliveryScanID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeDeliveryScanNoPackingNote");
	}

	@Override
	public void deleteDeliveryscanDuplicates(long customerID, long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteDeliveryscanDuplicates");
	}

	@Override
	public boolean existsDeliveryScanforProduct(long oldCust, long oldPackNoteID, long productID, long newCust) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDeliveryScanforProduct");
	}

	@Override
	public ArrayList getCollectionForGDTransSendToGD(SelectionCriteria critera) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForGDTransSendToGD");
	}

	@Override
	public boolean isUniqueItemDelivered(long wotkOrderID, long planningID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isUniqueItemDelivered");
	}

	@Override
	public DeliveryScan getOldestDSnotOnDN(String sequenceNumber, long bllingBureauID, Date fromDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOldestDSnotOnDN");
	}

	@Override
	public void updateDS_Outscannodelivery(long deliveryScanID, long userID, Timestamp scanDate, int bureauID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDS_Outscannodelivery");
	}

	@Override
	public boolean existsDeliveryScanForPackingNoteAndUniqueItem(long packingNoteID, String uniqueItemCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDeliveryScanForPackingNoteAndUniqueItem");
	}

	@Override
	public boolean existsDeliveryScanForFreeCleanChange(long deliveryScanID, Timestamp SortDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDeliveryScanForFreeCleanChange");
	}

	@Override
	public void deleteAllDeliveryScansConectedToUniqueItem(long deliveryScanID, long deliveryScansPackingNoteID, boolean keepTypeScan) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteAllDeliveryScansConectedToUniqueItem");
	}

	@Override
	public boolean isFromStock(long deliveryScanID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isFromStock");
	}

	@Override
	public void batchInsertDeliveryScans(List<DeliveryScan> deliveryScans) throws ServerArchipelException {
		throw new UnsupportedOperationException("batchInsertDeliveryScans");
	}

	@Override
	public boolean existsWearerEmploymentForDeliveryScan(long employmentID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsWearerEmploymentForDeliveryScan");
	}

	@Override
	public ArrayList<DeliveryScan> getAllDeliveryScansForBatchAndDistributionPoint(long workOrderID, long planningID, long qtyLeft) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveryScansForBatchAndDistributionPoint");
	}

	@Override
	public ArrayList<DeliveryScan> getAllDeliveryScansForBatchAndDistributionPoint(long workOrderID, long planningID, long qtyLeft, boolean returnReceivedGarmentRequestOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveryScansForBatchAndDistributionPoint");
	}

	@Override
	public DeliveryScan getDeliveryScanForPackingNoteAndUniqueItem(long packingNoteID, long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryScanForPackingNoteAndUniqueItem");
	}

	@Override
	public boolean existsDeliveryScanForChildCustomerPackingNotes(long packingNoteID, int uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDeliveryScanForChildCustomerPackingNotes");
	}

	@Override
	public boolean existsDeliveryScanForLinkedCustomerPackingNoteAndUniqueItem(long productType, String productCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDeliveryScanForLinkedCustomerPackingNoteAndUniqueItem");
	}

	@Override
	public ArrayList<DTODeliveryScan> getAllNotProcessedDeliveryScans(int contractLineID, SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllNotProcessedDeliveryScans");
	}

	@Override
	public ArrayList<DTODeliveryScan> getAllNotProcessedProducts(int contractLineID, SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllNotProcessedProducts");
	}

	@Override
	public void deleteDeliveryScanForBatch(long stopID, String productCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteDeliveryScanForBatch");
	}

	@Override
	public List<DeliveryScan> getDeliveryScansForGarmentDN(long customerID, long wearerID, long productSiteID, long productSiteDestID, long mapID, java.sql.Date fromDate, long zoneID, long regionID, int totalPoints, int pickedPoints, List<Long> consumerIDS, long accountID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryScansForGarmentDN");
	}

	@Override
	public void deleteDuplicateNotProcessedDeliveryScans(long productSiteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteDuplicateNotProcessedDeliveryScans");
	}

	@Override
	public boolean existsDeliveryScanOrScanForPackingNoteAndUniqueItem(long packingNoteID, String uniqueItemCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDeliveryScanOrScanForPackingNoteAndUniqueItem");
	}

	@Override
	public DTORouteDeliveryDateInfo getDeliveryScanForUniqueItem(String uniqueItemCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryScanForUniqueItem");
	}

	@Override
	public void deleteDeliveryScansForCancelPackingNote(long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteDeliveryScansForCancelPackingNote");
	}

	@Override
	public ArrayList<DeliveryScan> getDeliveryScansForUniqueItemDeliveryLoad(long itemCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryScansForUniqueItemDeliveryLoad");
	}

	@Override
	public boolean existsScanRecordProduct(long customerID, long uniqueItemId, long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsScanRecordProduct");
	}

	@Override
	public ArrayList<Long> getUniqueItemIdForDeliveryScanPackingNote(long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemIdForDeliveryScanPackingNote");
	}

	@Override
	public void updateRouteControlOnlyForStops(ArrayList<Stop> updateablestops) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteControlOnlyForStops");
	}

	@Override
	public void deleteEnhancedCleanroomBatchDeliveryScan(long uniqueItemId, String packingNote) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteEnhancedCleanroomBatchDeliveryScan");
	}
}
