/*
 * Declares the persistence contract for UniqueItemFixedInfo. It adds single-field updates keyed by
 * an item or fixed-info id, bulk loss-charge updates over WearerInventory lists, and purchase-info
 * lookups. The four purchase-info getters return void and take a UniqueItemFixedInfo as their
 * first argument, so anything they produce reaches the caller only through that object or through
 * stored data. Each method can throw ServerArchipelException.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.UniqueItemFixedInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

public interface IPDUniqueItemFixedInfo extends IPersistenceDelegate<UniqueItemFixedInfo>
{
    public void updateLastIssueDate(long uniqueItemFixedInfoID, Date lastIssueDate) throws ServerArchipelException;

    public void updateLossChargeDate(long uniqueItemFixedInfoID, Date lossChargeDate) throws ServerArchipelException;

    public void updateStockRoomLocation(long currentUniqueItemID, long stockroomlocation) throws ServerArchipelException;

    /**
     * Returns the general PersistentObject type, so callers cast to the concrete class they
     * expect.
     */
    public PersistentObject getUniqueItemForLossCharge(long uniqueItemId) throws ServerArchipelException;

    public void updateRewashEmployeeID(long unique_item_id, long currentEmployeeID) throws ServerArchipelException;

    /**
     * Three overloads share this name: one takes only a chargedForLoss flag, one a java.sql.Date
     * plus lossDecided, and one a date, lossDecided and a further boolean, so the argument list
     * picks the variant.
     */
    public void updateLossInvoiceLine(List<WearerInventory> notScannedOnsite, boolean chargedForLoss) throws ServerArchipelException;

    public void updateLossInvoiceLine(List<WearerInventory> notScannedOnsite, Date invoiceDate, boolean lossDecided) throws ServerArchipelException;

    void updateLossInvoiceLine(List<WearerInventory> notScannedOnsite, Date readyForReturnDate, boolean lossDecided, boolean EM) throws ServerArchipelException;

    boolean checkOutOfService(long uniqueItemID) throws ServerArchipelException;

    void getFIFOPurchaseInfoViaWO(UniqueItemFixedInfo uniqueItemFixedInfo, long workOrderId, long singleContractGarmentId, long customerId, long productId, long systemCompanyId, Date date) throws ServerArchipelException;

    void getPurchaseInfoDirectViaWOL(UniqueItemFixedInfo uniqueItemFixedInfo, long workOrderLineId, Date issueDate) throws ServerArchipelException;

    void getOldestFIFOPurchaseInfo(UniqueItemFixedInfo uniqueItemFixedInfo, long customerId, long usedOnSingleContractGarmentGroupOrProductID, long systemCompanyId, long usedOnCustomerID, Date workOrderLineFeedbackDate) throws ServerArchipelException;

    void getDefaultSupplierPurchaseInfo(UniqueItemFixedInfo uniqueItemFixedInfo, long usedOnSingleContractGarmentID, long usedOnSingleGarmentID, long systemCompanyId, Date workOrderLineFeedbackDate) throws ServerArchipelException;

	void resetChargedForLossInvoiceLine(List<WearerInventory> notScannedOnsite, double amount) throws ServerArchipelException;

	public void updateRemark(long uniqueItemId, String remark) throws ServerArchipelException;

	/**
	 * The damage link takes a whole InvoiceLine, while the loss-charge link takes only the invoice
	 * line id; both take the unique items as Strings.
	 */
	public void setDamageInvoiceLink(InvoiceLine invoiceLine, List<String> linkUniqueItems) throws ServerArchipelException;
	
	public void setLossChargeInvoiceLink(long invoiceLineId,  List<String> linkUniqueItems) throws ServerArchipelException;

	void resetChargedForLossInvoiceLineForReturnedItems(List<WearerInventory> processedReturnedInventoryItems) throws ServerArchipelException;
	
	long getQualityGradeForUniqueItem(long uniqueItemId) throws ServerArchipelException;

	/**
	 * Takes the whole list in one call for a batch insert, rather than one insert per object.
	 */
	void insertAllUniqueItemFixedInfoInBatch(List<UniqueItemFixedInfo> uFIList) throws ServerArchipelException;
}
