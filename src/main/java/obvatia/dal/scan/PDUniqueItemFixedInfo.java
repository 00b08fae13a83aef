/*
 * Writes and reads the fixed information of unique items, one record per item keyed by the item's
 * own ID rather than a generated one. The fifteen columns in COLUMNS build the insert, update and
 * load statements, and bind and loadInfo follow that order position by position. Optional
 * references such as supplier, currency or quality grade are written as NULL when absent and read
 * back as null references.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.Currency;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.product.Supplier;
import obvatia.bl.scan.UniqueItemFixedInfo;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the fixed information of the unique items (table
 * UNIQUEITEMFIXEDINFO, one record per item, keyed by the item's ID).
 */
@Repository
public class PDUniqueItemFixedInfo extends PersistenceDelegate<UniqueItemFixedInfo> implements IPDUniqueItemFixedInfo {

	/**
	 * The order here is shared by CREATE, STORE and LOAD; bind and loadInfo use positions, so
	 * moving a column here means changing both.
	 */
	private static final String COLUMNS = "PURCHASEDATE, SUPPLIER_ID, CURRENCY_ID, REASONCODE_ID, HISTREPLACEMENTPRICEFIRSTUSE, HISTREPLACEMENTPRICELASTUSE,"
			+ " FIRSTISSUEDATE, LASTISSUEDATE, DAYSINCIRCPREVISSUE, ENDDATEFULLRENT, QUALITYGRADE_ID, STOCKROOMLOCATION_ID, REMARK, SYSTEMUSER_ID, TIMESTAMP";

	public PDUniqueItemFixedInfo() {
		// Sixteen placeholders: the item ID followed by the fifteen columns.
		CREATE = "insert into UNIQUEITEMFIXEDINFO (UNIQUEITEM_ID, " + COLUMNS + ") values (" + getParams(16) + ")";
		// Replacing each comma with " = ?," turns "PURCHASEDATE, SUPPLIER_ID" into "PURCHASEDATE =
		// ?, SUPPLIER_ID", and the appended " = ?" covers the last column, TIMESTAMP; that gives
		// fifteen set placeholders with the item ID as the sixteenth.
		STORE = "update UNIQUEITEMFIXEDINFO set " + COLUMNS.replace(",", " = ?,") + " = ? where UNIQUEITEM_ID = ?";
		REMOVE = "delete from UNIQUEITEMFIXEDINFO where UNIQUEITEM_ID = ?";
		LOAD = "select UNIQUEITEM_ID, " + COLUMNS + " from UNIQUEITEMFIXEDINFO where UNIQUEITEM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMFIXEDINFO where UNIQUEITEM_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueItemFixedInfo po, long sysUserID) throws Exception {
		// No ID is generated here: the object must already carry its item's ID, which this record
		// shares.
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueItemFixedInfo po, long sysUserID) throws Exception {
		// bind starts at 1 and returns 16, the placeholder of the item ID in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			// No updated row means the item has no fixed information record yet.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, UniqueItemFixedInfo po, long sysUserID) throws SQLException {
		stmt.setDate(index++, po.getPurchaseDate());
		// Each reference goes through setID, so a missing object and one without a stored ID both
		// end up as NULL.
		setID(stmt, index++, po.getSupplier());
		setID(stmt, index++, po.getCurrency());
		setID(stmt, index++, po.getReasonCode());
		stmt.setDouble(index++, po.getHistReplacementPriceFirstUse());
		stmt.setDouble(index++, po.getHistReplacementPriceLastUse());
		stmt.setDate(index++, po.getFirstIssueDate());
		stmt.setDate(index++, po.getLastIssueDate());
		stmt.setInt(index++, po.getDaysInCircPrevIssue());
		stmt.setDate(index++, po.getEndDateFullRent());
		setID(stmt, index++, po.getQualityGrade());
		setID(stmt, index++, po.getStockRoomLocation());
		stmt.setString(index++, po.getRemark());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server time when binding, whatever the object holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of the record the object refers to, NULL when it refers to none.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// An ID of 0 or less counts as no reference; for example a supplier object with ID 0 is
		// written as NULL and is read back by loadInfo as a null supplier.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueItemFixedInfo po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// LOAD puts UNIQUEITEM_ID first, so each field sits one column after its place in
			// COLUMNS; SUPPLIER_ID, second in COLUMNS, is read from column 3.
			po.setPurchaseDate(rs.getDate(2));
			long id = rs.getLong(3);
			// getLong gives 0 for NULL, so wasNull must be checked right after each getLong,
			// before id is reused for the next reference.
			po.setSupplier(rs.wasNull() ? null : new Supplier(id));
			id = rs.getLong(4);
			po.setCurrency(rs.wasNull() ? null : new Currency(id));
			id = rs.getLong(5);
			po.setReasonCode(rs.wasNull() ? null : new ReasonCode(id));
			// Prices and the day count are read as primitives, so a NULL in the database comes
			// back as 0.
			po.setHistReplacementPriceFirstUse(rs.getDouble(6));
			po.setHistReplacementPriceLastUse(rs.getDouble(7));
			po.setFirstIssueDate(rs.getDate(8));
			po.setLastIssueDate(rs.getDate(9));
			po.setDaysInCircPrevIssue(rs.getInt(10));
			po.setEndDateFullRent(rs.getDate(11));
			id = rs.getLong(12);
			po.setQualityGrade(rs.wasNull() ? null : new QualityGrade(id));
			id = rs.getLong(13);
			po.setStockRoomLocation(rs.wasNull() ? null : new StockRoomLocation(id));
			po.setRemark(rs.getString(14));
			// The last two columns hold the user and time of the latest write, as bind sets them.
			po.setSystemUserID(rs.getLong(15));
			po.setTimestamp(rs.getTimestamp(16));
		}
	}

	@Override
	public void updateLastIssueDate(long uniqueItemFixedInfoID, Date lastIssueDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLastIssueDate");
	}

	@Override
	public void updateLossChargeDate(long uniqueItemFixedInfoID, Date lossChargeDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLossChargeDate");
	}

	@Override
	public void updateStockRoomLocation(long currentUniqueItemID, long stockroomlocation) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStockRoomLocation");
	}

	@Override
	public PersistentObject getUniqueItemForLossCharge(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemForLossCharge");
	}

	@Override
	public void updateRewashEmployeeID(long unique_item_id, long currentEmployeeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRewashEmployeeID");
	}

	@Override
	public void updateLossInvoiceLine(List<WearerInventory> notScannedOnsite, boolean chargedForLoss) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLossInvoiceLine");
	}

	@Override
	public void updateLossInvoiceLine(List<WearerInventory> notScannedOnsite, Date invoiceDate, boolean lossDecided) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLossInvoiceLine");
	}

	@Override
	public void updateLossInvoiceLine(List<WearerInventory> notScannedOnsite, Date readyForReturnDate, boolean lossDecided, boolean EM) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLossInvoiceLine");
	}

	@Override
	public boolean checkOutOfService(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkOutOfService");
	}

	@Override
	public void getFIFOPurchaseInfoViaWO(UniqueItemFixedInfo uniqueItemFixedInfo, long workOrderId, long singleContractGarmentId, long customerId, long productId,
			long systemCompanyId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFIFOPurchaseInfoViaWO");
	}

	@Override
	public void getPurchaseInfoDirectViaWOL(UniqueItemFixedInfo uniqueItemFixedInfo, long workOrderLineId, Date issueDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPurchaseInfoDirectViaWOL");
	}

	@Override
	public void getOldestFIFOPurchaseInfo(UniqueItemFixedInfo uniqueItemFixedInfo, long customerId, long usedOnSingleContractGarmentGroupOrProductID,
			long systemCompanyId, long usedOnCustomerID, Date workOrderLineFeedbackDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOldestFIFOPurchaseInfo");
	}

	@Override
	public void getDefaultSupplierPurchaseInfo(UniqueItemFixedInfo uniqueItemFixedInfo, long usedOnSingleContractGarmentID, long usedOnSingleGarmentID,
			long systemCompanyId, Date workOrderLineFeedbackDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDefaultSupplierPurchaseInfo");
	}

	@Override
	public void resetChargedForLossInvoiceLine(List<WearerInventory> notScannedOnsite, double amount) throws ServerArchipelException {
		throw new UnsupportedOperationException("resetChargedForLossInvoiceLine");
	}

	@Override
	public void updateRemark(long uniqueItemId, String remark) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRemark");
	}

	@Override
	public void setDamageInvoiceLink(InvoiceLine invoiceLine, List<String> linkUniqueItems) throws ServerArchipelException {
		throw new UnsupportedOperationException("setDamageInvoiceLink");
	}

	@Override
	public void setLossChargeInvoiceLink(long invoiceLineId, List<String> linkUniqueItems) throws ServerArchipelException {
		throw new UnsupportedOperationException("setLossChargeInvoiceLink");
	}

	@Override
	public void resetChargedForLossInvoiceLineForReturnedItems(List<WearerInventory> processedReturnedInventoryItems) throws ServerArchipelException {
		throw new UnsupportedOperationException("resetChargedForLossInvoiceLineForReturnedItems");
	}

	@Override
	public long getQualityGradeForUniqueItem(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQualityGradeForUniqueItem");
	}

	@Override
	public void insertAllUniqueItemFixedInfoInBatch(List<UniqueItemFixedInfo> uFIList) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertAllUniqueItemFixedInfoInBatch");
	}
}
