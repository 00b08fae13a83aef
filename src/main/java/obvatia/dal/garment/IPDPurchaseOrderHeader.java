/*
 * Declares the persistence contract for PurchaseOrderHeader: the generic operations of
 * IPersistenceDelegate, plus header lookups, status updates and export helpers. Many methods take
 * a single long purchase order id. Every method except processImportContractPurchaseOrder reports
 * failures as ServerArchipelException. Several collection methods return a raw ArrayList or List,
 * so the element type is fixed only by the implementation.
 */
package obvatia.dal.garment;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.garment.OrderPriority;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.WorkOrder;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface IPDPurchaseOrderHeader extends IPersistenceDelegate<PurchaseOrderHeader> {
    /**
     * Takes a java.sql.Date, which carries no time of day, and returns an int.
     */
    int getNextBatchNr(Date date) throws ServerArchipelException;

    /**
     * Has the same shape as getNoWearersForPurchaseOrder below: both take one long id and return
     * an int. They are separate methods, so an implementation may answer them differently.
     */
    int getNoWearers(long poId) throws ServerArchipelException;

    int getNoWearersForPurchaseOrder(long purchaseOrderId) throws ServerArchipelException;

    String getBuyerCodeForPurchaseOrder(long purchaseOrderId) throws ServerArchipelException;

    boolean hasGarmentsDirectEmbroidery(long purchaseOrderId) throws ServerArchipelException;

    /**
     * Returns a raw ArrayList selected by batch number and export date. The compiler does not
     * check element types, so callers cast each element themselves.
     */
    ArrayList getExportedPurchaseOrders(int exportBatchNumber, Date exportDate) throws ServerArchipelException;

    ArrayList getStockRoomCollection(long businessUnitId, long plantId, boolean withInventoryAdjustmentHistoryCode) throws ServerArchipelException;

    ArrayList getWorkOrderCollection(long purchaseOrderId) throws ServerArchipelException;

    boolean hasPlantCompanyConnected(long plantId) throws ServerArchipelException;

    /**
     * Takes and returns raw ArrayLists, so neither the input lines nor the result elements are
     * type-checked at compile time.
     */
    ArrayList checkIfExistsPOLWithoutTaxCodes(ArrayList purchaseOrderLines) throws ServerArchipelException;

    ArrayList getPOHForPosExport() throws ServerArchipelException;

    long findUniqueByNumberAndBusinessUnit(long purchaseOrderNumber, long businessUnitId) throws ServerArchipelException;

    void updatePOHForPosExport(long systemTransactionId) throws ServerArchipelException;

    void processStockDelivery(PlantProcess plantProcess) throws ServerArchipelException;

    PurchaseOrderHeader getPOHForStockTransHeader(WorkOrder workOrder) throws ServerArchipelException;

    int getPOHType(long purchaseOrderId) throws ServerArchipelException;

    boolean checkPurchaseOrderForSupplier(long supplierId, Date purchaseOrderDate, Date receptionDate) throws ServerArchipelException;

    PurchaseOrderHeader getPOHMinimalInfoForPOLine(long polId) throws ServerArchipelException;

    boolean isSupplierInactive(long supplierId) throws ServerArchipelException;

    WorkOrder getSDOForPurchaseOrder(long purchaseOrderId) throws ServerArchipelException;

    /**
     * Returns a double for one employee, narrowed by the int period and week together with the
     * Date the caller passes as today.
     */
    double getApprovedPOAmountPerPeriodEmployee(long employeeId, int period, Date today, int week) throws ServerArchipelException;

    /**
     * Takes no arguments and throws SQLException instead of ServerArchipelException, so callers
     * must handle a different checked exception here.
     */
    void processImportContractPurchaseOrder() throws SQLException;

    /**
     * Returns an int, while the purchase order ids taken elsewhere in this interface are long.
     */
    int getPurchaseOrder(InvoiceLine invoiceLine) throws ServerArchipelException;

    /**
     * Calls a stored procedure CreatePOS to create POH from BatchlessPurchaseLine
     */
    public void callCreatePOS(long poHeaderId) throws ServerArchipelException;

    /**
     * Returns a java.sql.Date compatible with Advanced.ConfirmDate(), the date when the purchase order with this id was confirmed.
     * This Date is taken out of the date Date and time Timestamp that is returned by FindByPrimaryKey()
     * As there may be more than one date (due to errors), the first possible date is retrieved.
     */
    Date getConfirmDateForPurchaseOrder(long poHeaderId) throws ServerArchipelException;

    PurchaseOrderHeader getPOHForPurchaseRequisition(PurchaseRequisition purchaseRequisition, OrderPriority orderPriority, long plantId) throws ServerArchipelException;

    PurchaseOrderHeader getPOHMinimalStockroomInfoForPOLine(long polId) throws ServerArchipelException;

    public void updateEDIPurchasingOrderHeaderAndLines(long purchaseOrderHeaderId) throws ServerArchipelException;

    PurchaseOrderHeader getMinPurchaseOrderInfo(long purchaseOrderHeaderId) throws ServerArchipelException;

    boolean hasAllPOLinesCancelled(long purchaseOrderHeaderId) throws ServerArchipelException;

    void updateStatusToCancelled(long pohId) throws ServerArchipelException;

    /**
     * Returns a typed List of PurchaseOrderHeader, unlike the raw List returned by
     * dynamicGetCollectionForPurchaseOrderTable below.
     */
    List<PurchaseOrderHeader> getPurchaseOrderNumbersForWorkOrder(long workOrderId) throws ServerArchipelException;

    List dynamicGetCollectionForPurchaseOrderTable(SelectionCriteria criteria) throws ServerArchipelException;

    void updateStatusToExported(long pohId) throws ServerArchipelException;

    StockRoom getPOHShipToStockroom(long purchaseOrderId) throws ServerArchipelException;
}
