/*
 * Reads and writes the UNIQUEITEMNONPOOL part of a wearer's item and runs a few lookups and one
 * update on the item's tables. create and store share bind, which writes the ten COLUMNS in order
 * and stamps the user and current time. A null timestamp on po is the sign that the item's own
 * record is still unread; loadInfo then reads it through pdUniqueItem before it copies this part's
 * references and sequence numbers. The lookups go through selectLong, which falls back to a
 * default when the query gives no row or a NULL value.
 */
package obvatia.dal.scan;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.scan.IUniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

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
 * The persistence delegate of the items of wearers: the part of the item in UNIQUEITEMNONPOOL
 * (keyed by the item's ID). Loading reads the item's own record (UNIQUEITEM) first unless it was
 * read already; creating and storing write the UNIQUEITEMNONPOOL part only.
 */
@Repository
public class PDUniqueItemNonPool extends PersistenceDelegate<UniqueItemNonPool> implements IPDUniqueItemNonPool {

	/**
	 * Ten columns, in the order bind sets them and loadInfo reads them (result columns 2 to 11);
	 * the constructor builds both the insert and the update text from this list.
	 */
	private static final String COLUMNS = "WEAREREMPLOYMENT_ID, WEARERINVENTORY_ID, FREEEXTRAGARMENT, REPLACEMENTWORKORDER_ID, REPLACEMENTWORKORDERLINE_ID,"
			+ " STARTRENTFROM, IDCODESEQUENCENUMBER, GARMENTSEQUENCENUMBER, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Delegate of the item's UNIQUEITEM record; loadInfo and loadDetails call it, so it must be
	 * set before either runs.
	 */
	private IPDUniqueItem pdUniqueItem;

	public PDUniqueItemNonPool() {
		// 11 placeholders are the item's ID first, then the ten COLUMNS.
		CREATE = "insert into UNIQUEITEMNONPOOL (UNIQUEITEM_ID, " + COLUMNS + ") values (" + getParams(11) + ")";
		// Each comma becomes " = ?," and " = ?" closes the list, which gives ten assignments and
		// the key as placeholder 11, where store binds the ID.
		STORE = "update UNIQUEITEMNONPOOL set " + COLUMNS.replace(",", " = ?,") + " = ? where UNIQUEITEM_ID = ?";
		REMOVE = "delete from UNIQUEITEMNONPOOL where UNIQUEITEM_ID = ?";
		LOAD = "select UNIQUEITEM_ID, " + COLUMNS + " from UNIQUEITEMNONPOOL where UNIQUEITEM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMNONPOOL where UNIQUEITEM_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueItemNonPool po, long sysUserID) throws Exception {
		// No ID is drawn here: po must already carry the ID of its UNIQUEITEM record, which
		// becomes the key of this record.
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueItemNonPool po, long sysUserID) throws Exception {
		// bind fills 1 to 10 and returns 11, the placeholder of the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means the record is gone; that is raised as an SQLException with
		// NO_DATA_FOUND as vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the ten COLUMNS from index on and returns the next free index; absent references pass
	 * -1, which setID writes as NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, UniqueItemNonPool po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getWearerEmployment() != null ? po.getWearerEmployment().getID() : -1);
		setID(stmt, index++, po.getWearerInventory() != null ? po.getWearerInventory().getID() : -1);
		// Stored as Y or N; loadInfo reads anything other than Y, NULL included, as false.
		stmt.setString(index++, po.isFreeExtraGarment() ? "Y" : "N");
		setID(stmt, index++, po.getReplacementWorkOrder() != null ? po.getReplacementWorkOrder().getID() : -1);
		setID(stmt, index++, po.getReplacementWorkOrderLine() != null ? po.getReplacementWorkOrderLine().getID() : -1);
		// The three numbers are bound with setInt as they are, zero included, so unlike the
		// references they are never written as NULL.
		stmt.setInt(index++, po.getStartRentFrom());
		stmt.setInt(index++, po.getIdCodeSequenceNumber());
		stmt.setInt(index++, po.getGarmentSequenceNumber());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the item refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueItemNonPool po) throws Exception {
		// With a timestamp already set, the item's own record is taken as read and its query is
		// skipped; without one, that record is loaded first, and a failure there ends the load
		// before this part is queried.
		if (po.getTimestamp() == null) {
			pdUniqueItem.loadInfo(po);
		}
		// The item's ID keys both tables, so the same ID selects this part.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Columns 10 and 11 (user and timestamp of this part) are selected but not copied, so
			// po's user and timestamp stay as they were before this query; wasNull after each
			// getLong turns a NULL reference into null.
			long id = rs.getLong(2);
			po.setWearerEmployment(rs.wasNull() ? null : new WearerEmployment(id));
			id = rs.getLong(3);
			po.setWearerInventory(rs.wasNull() ? null : new WearerInventory(id));
			po.setFreeExtraGarment("Y".equals(rs.getString(4)));
			id = rs.getLong(5);
			po.setReplacementWorkOrder(rs.wasNull() ? null : new WorkOrder(id));
			id = rs.getLong(6);
			po.setReplacementWorkOrderLine(rs.wasNull() ? null : new WorkOrderLine(id));
			// NULL sequence numbers read as 0.
			po.setStartRentFrom(rs.getInt(7));
			po.setIdCodeSequenceNumber(rs.getInt(8));
			po.setGarmentSequenceNumber(rs.getInt(9));
		}
	}

	/**
	 * The fixed information, flags and modifications of the item, as the item's delegate reads them.
	 */
	@Override
	public void loadDetails(UniqueItemNonPool po) throws ServerArchipelException {
		// The details come from the item's delegate alone; this part adds none.
		pdUniqueItem.loadDetails(po);
	}

	/**
	 * The customer of the wearer the item is issued to, -1 for none.
	 */
	@Override
	public long getCustomerForUINP(long uniqueItemID) throws ServerArchipelException {
		// The inner joins drop the row when the item has no wearer employment or the employment
		// has no matching wearer; selectLong then returns -1, as it also does for a NULL customer.
		return selectLong("select W.CUSTOMER_ID from UNIQUEITEMNONPOOL UINP join WEAREREMPLOYMENT WE on WE.WEAREREMPLOYMENT_ID = UINP.WEAREREMPLOYMENT_ID"
				+ " join WEARER W on W.WEARER_ID = WE.WEARER_ID where UINP.UNIQUEITEM_ID = ?", -1, uniqueItemID);
	}

	/**
	 * The next sequence number of the ID code in the business unit: one above the highest that the
	 * items of the business unit with that ID code have, 1 for the first.
	 */
	@Override
	public int getNextIdCodeSequenceNumber(String primaryID, long businessUnitID) throws ServerArchipelException {
		// The aggregate gives one row even when no item matches; its max is then NULL, nvl makes
		// it 0, and the result is 1. With items numbered 1, 2 and 4 the result is 5, so gaps are
		// not reused. The long is narrowed to int.
		return (int) selectLong("select nvl(max(UINP.IDCODESEQUENCENUMBER), 0) + 1 from UNIQUEITEM UI"
				+ " join UNIQUEITEMNONPOOL UINP on UINP.UNIQUEITEM_ID = UI.UNIQUEITEM_ID where UI.PRIMARYID = ? and UI.BUSINESSUNIT_ID = ?", 1, primaryID, businessUnitID);
	}

	/**
	 * Stores what an on-site delivery scan changes on the item: its previous status and stay, its
	 * new stay with the time it changed, and the time of its last scan.
	 */
	@Override
	public void updateUniqueItemNonPoolForOnSiteDelivery(UniqueItemNonPool uniqueItem) throws ServerArchipelException {
		// Writes to UNIQUEITEM, the item's own table, not to UNIQUEITEMNONPOOL, and uses none of
		// this delegate's CRUD texts, so it prepares and closes its own statement.
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("update UNIQUEITEM set PREVSTATUS_ID = ?, PREVSTAY_ID = ?, STAY_ID = ?, STAYCHANGEDATE = ?,"
					+ " LASTSCANDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEITEM_ID = ?");
			// An absent previous status, previous stay or stay is written as NULL through setID.
			setID(stmt, 1, uniqueItem.getPrevStatus() != null ? uniqueItem.getPrevStatus().getID() : -1);
			setID(stmt, 2, uniqueItem.getPrevStay() != null ? uniqueItem.getPrevStay().getID() : -1);
			setID(stmt, 3, uniqueItem.getStay() != null ? uniqueItem.getStay().getID() : -1);
			stmt.setTimestamp(4, uniqueItem.getStayChangeDate());
			stmt.setTimestamp(5, uniqueItem.getLastScanDate());
			// The user comes from the inherited getSysUserID, and the timestamp is the time of
			// this write, as bind stamps it for the CRUD texts.
			stmt.setLong(6, getSysUserID());
			stmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(8, uniqueItem.getID());
			// No row updated means the item is gone; the SQLException thrown here is caught just
			// below, so it goes through the same ExceptionHandlerServer.handle path as a driver
			// failure.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Closes the statement whether the update succeeded, found no row or failed.
			DbUtils.close(stmt);
		}
	}

	/**
	 * Returns the first column of the first row of a query that yields one number; values are
	 * bound in order from placeholder 1 with setObject, so their Java types decide how they are
	 * sent.
	 */
	private long selectLong(String sql, long defaultValue, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			// Rows after the first are ignored.
			if (rs.next()) {
				long value = rs.getLong(1);
				// getLong gives 0 for NULL, so wasNull is what separates a stored 0 from no value.
				return rs.wasNull() ? defaultValue : value;
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached when the query gives no row, or when handle returns after a failure.
		return defaultValue;
	}

	@Override
	public ArrayList getAvailableSequencesWI(long receptacleInventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableSequencesWI");
	}

	@Override
	public ArrayList getUsedSequencesWI(long receptacleInventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUsedSequencesWI");
	}

	@Override
	public void moveGarmentToOriginalCustomer(PlantProcess plantProcess, ABSResourceBundle absResourceBundle) throws ServerArchipelException {
		throw new UnsupportedOperationException("moveGarmentToOriginalCustomer");
	}

	@Override
	public ArrayList getUniqueItemsForOutscanWorkOrdersInBatch(long wearerInventoryId, long wearerId, long customerId, long productGroupId, long productId, ArrayList workOrderIds, ArrayList workOrderActionTypes, Date scanDateFrom, Date scanDateTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemsForOutscanWorkOrdersInBatch");
	}

	@Override
	public long getOneUniqueItemNonPoolForReplacementWorkOrderLine(long winvId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOneUniqueItemNonPoolForReplacementWorkOrderLine");
	}

	@Override
	public Timestamp isPosibleToScan(long wearerInventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPosibleToScan");
	}

	@Override
	public void updateChargedForLoss(List uniqueItems, List replacedUniqueItem, Date decreaseMaxUntill, boolean stopTheDelete) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateChargedForLoss");
	}

	@Override
	public int updateChargedForLossToNo(long uniqueItemNonPoolId, boolean noMaxIncrease, double amountPerPieceDefaultCurrency) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateChargedForLossToNo");
	}

	@Override
	public void updateChargedForLossDecreaseMaxInv(List wearerInventories, Date decreaseMaxUntill, boolean stopTheDelete) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateChargedForLossDecreaseMaxInv");
	}

	@Override
	public ArrayList<IUniqueItem> getReplacedItemsForWorkOrder(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getReplacedItemsForWorkOrder");
	}

	@Override
	public int getNrOfReturnedItems(long wearerInventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNrOfReturnedItems");
	}

	@Override
	public void updateByAddingToWashesThisIssue(long primaryID, int nrOfUniqueItemForPieceAdjustment) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateByAddingToWashesThisIssue");
	}

	@Override
	public boolean existsUINPForWearer(long wearerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsUINPForWearer");
	}

	@Override
	public boolean existsUINPForWearerCreatedByTheReplaceProcess(String codeCanBeUsedForReplace, long wearerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsUINPForWearerCreatedByTheReplaceProcess");
	}

	@Override
	public List<DTOCode> getAllPrimaryIdsLinkedToWearerInventory(long wearerInventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPrimaryIdsLinkedToWearerInventory");
	}

	@Override
	public void updateUniqueIemChargeForLoss(List<String> identityCodeIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueIemChargeForLoss");
	}

	@Override
	public boolean isChargedForLossAndHasReplacement(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("isChargedForLossAndHasReplacement");
	}

	@Override
	public void updateUniqueChargedForLossWhenCustomerIsGarmentNotChargeLoss(InvoiceHeader wearerInvoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueChargedForLossWhenCustomerIsGarmentNotChargeLoss");
	}

	@Override
	public int resetChargedForLossFlagForReturnedItems(long wearerInventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("resetChargedForLossFlagForReturnedItems");
	}

	@Override
	public void resetChargedForLossFlag(List<WearerInventory> wearerInventoryList, boolean chargedForLoss, int averageWearerGarmentDuration, Date permanentUitilDate, boolean sendWarnings, int minNr) throws ServerArchipelException {
		throw new UnsupportedOperationException("resetChargedForLossFlag");
	}

	@Override
	public void insertAllUniqueItemNonPoolInBatch(List<UniqueItemNonPool> uniqueItemNonPoolCollection) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertAllUniqueItemNonPoolInBatch");
	}
}
