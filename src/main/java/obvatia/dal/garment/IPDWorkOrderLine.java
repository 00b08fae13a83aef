/*
 * Declares the data access operations for work order lines on top of the inherited
 * IPDPOChild<WorkOrderLine> contract, with records keyed almost entirely by long IDs. The members
 * fall into groups: modification records, links to purchase requests and purchase order lines,
 * expected and shipping date updates, filled, ordered and cancelled quantity updates, invoicing
 * and credit-note line lookups, and the issue-work-orders-in-batch queries driven by
 * SelectionCriteria. Only createOrStore works on a caller-supplied PreparedStatement and declares
 * SQLException; every other method declares ServerArchipelException. Many lookups return a raw
 * ArrayList or List, so callers must cast the elements themselves.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.garment.DTOWorkOrderLineApproval;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineModification;
import obvatia.bl.issueworkordersinbatch.DTOPurchaseInfo;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.IPDPOChild;
import obvatia.dto.DTONumber;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.contract.DTOProductListPerCustomer;
import obvatia.dto.issueworkordersinbatch.DTOIssueWorkOrdersInBatch;
import obvatia.dto.issueworkordersinbatch.DTOIssueWorkOrdersInBatchDetails;
import obvatia.dto.webx.WorkOrderLineRouteCheckInDTO;
import obvatia.dto.wof.response.WorkOrderFulfillmentDTO;
import obvatia.dto.wof.response.WorkOrderFulfillmentModificationDTO;
import obvatia.dto.wof.response.WorkOrderLineDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binding the type parameter to WorkOrderLine gives the inherited IPDPOChild operations this
 * entity type, and the members below add line-specific access beside them.
 */
public interface IPDWorkOrderLine extends IPDPOChild<WorkOrderLine> {
	
	/**
	 * The caller owns stmt and the JDBC transaction; this method only uses the statement,
	 * so SQLException reaches the caller unwrapped. It returns the ID of the line; sysUserID is the
	 * user who changes it.
	 */
	public long createOrStore(PreparedStatement stmt,long sysUserID,PersistentObject po,long woId,boolean insertAuditTrail) throws SQLException;
	
	/**
	 * Takes the same three values as updateWorkOrderLineModification: line ID, short modification
	 * type and modificationId. getUniqueWorkOrderLineModification reads by the line ID and short
	 * type, so callers must use the same type codes across all three.
	 */
	public void createWorkOrderLineModification(long workOrderLineId, short type,long modificationId)	throws ServerArchipelException ;
	
	public void updateWorkOrderLineModification(long workOrderLineId,short modificationType,long modificationId) throws ServerArchipelException;
	
	/**
	 * Takes a work order line ID, like the create and update methods.
	 */
	public WorkOrderLineModification getUniqueWorkOrderLineModification(long workOrderLineID, short modificationType) throws ServerArchipelException;
	
	/**
	 * Because the parameter is a raw ArrayList, the compiler does not check that its elements are
	 * WorkOrderLineModification objects, unlike the typed list that loadAllModifications returns.
	 */
	public void storeAllModifications(long workOrderLineId,ArrayList modifications)throws ServerArchipelException;
	
	/**
	 * Takes the filled quantity alone; updateQuantityFilledAndCompletionDate takes the same
	 * arguments, and its facility-services variant also takes the completion date from the caller.
	 */
	public void updateQuantity(long workOrderLineId,int quantityFilled) throws ServerArchipelException;
	
	/**
	 * A second overload is keyed by work order ID, web user and stock ID. This form instead takes
	 * a line ID, a business unit, the customerItemBankOnly flag and an int type, and both forms
	 * return a raw ArrayList.
	 */
	public ArrayList loadAllForIssue(long workOrderLineId, long businessUnitId, long webUserId,boolean customerItemBankOnly, int type) throws ServerArchipelException;
	
	public ArrayList <WorkOrderLineModification> loadAllModifications(long workOrderLineID) throws ServerArchipelException;
	
	/**
	 * Besides the work order, product and size IDs, the boolean PO flag is part of the request;
	 * the raw ArrayList result leaves the element type to the caller's cast.
	 */
	public ArrayList getReservationsPerWorkOrderLine(long businessUnitId,boolean PO,long workOrderId,long productId,long sizeId) throws ServerArchipelException;
	
	public boolean isPriorityFound(long workOrderId,int Priority) throws ServerArchipelException;
	
	public void updateWorkOrders(long workOrder, long newWorkOrderId,long stockRoomId,long customerId,long deliveryPointId,int type) throws ServerArchipelException;
	
	/**
	 * Takes only the line ID, while updatePurchaseRequest also needs the request ID and a
	 * quantity.
	 */
	public void clearPurchaseRequestInfo(long workOrderLineId) throws ServerArchipelException;
	
	/**
	 * Takes only the line ID, while updatePurchaseOrderLine also needs the purchase order line ID.
	 */
	public void clearPurchaseOrderLineInfo(long workOrderLineId) throws ServerArchipelException;
	
	/**
	 * There are two overloads. This one filters by processing business unit, replacement flags,
	 * quotation type and origin criteria and returns a typed list; the next one filters by web
	 * user and supplier and returns a raw ArrayList.
	 */
	public ArrayList<WorkOrderLine> getPurchaseWorkOrderLines(long processingBusinessUnit,boolean returnReplacements,boolean replacements,int quotationType,SelectionCriteria origins) throws ServerArchipelException ;
	
	public ArrayList getPurchaseWorkOrderLines(long webUserId,long supplierId) throws ServerArchipelException ;
	
	/**
	 * Unlike the two-argument updateExpectedDate further down, this overload also carries the
	 * ordered quantity. The java.sql.Date parameters in this interface map to SQL DATE values.
	 */
	public void updateExpectedDate(long workOrderLineId, Date expectedDate,int quantityOrdered) throws ServerArchipelException;
	
	/**
	 * Takes a work order ID rather than a line ID; updateExpectedDateForAll has the same parameter
	 * types.
	 */
	public void updateExpectedDateForWorkOrder(long workOrderId, Date expectedDate) throws ServerArchipelException;
	
	public void updateInternalShippingDateForWorkOrder(long workOrderId, Date shippingDate) throws ServerArchipelException;
	
	/**
	 * Returns an int, while updatePurchaseOrderLine returns nothing; the quantity travels with the
	 * request ID.
	 */
	public int updatePurchaseRequest(long workOrderLineId, long purchaseRequestId, int quantity)throws ServerArchipelException;
	
	public void updatePurchaseOrderLine(long workOrderLineId, long purchaseOrderLineId) throws ServerArchipelException;
	
	public ArrayList getWOLForPRGeneration(SelectionCriteria selectionCriteria,boolean returnLineId) throws ServerArchipelException;
	
	public ArrayList<WorkOrderLine> getCollectionWithWOInfo(SelectionCriteria selectionCriteria)throws ServerArchipelException;
	
	public ArrayList<WorkOrderLine> getCollectionForWEB(long webUserId,WebLanguagesDTO webLanguage)throws ServerArchipelException;
	
	/**
	 * Passes the old product and size, the new product, size and grade, and oldCombinedProductId
	 * in one call; the raw ArrayList result has no declared element type.
	 */
	public ArrayList changeFinishingMethod(long workOrderLineId,long oldCombinedProductId,long newProductId, long newSizeId, long newGradeId,long oldProductId,long oldSizeId)throws ServerArchipelException;

	public void updateSubstituteQuantity(long workOrderLineId, int substitutedQuantity) throws ServerArchipelException;
	
	public WorkOrderLine getWorkOrderLineForReplacement(long woId,long wearerId, long productId, long sizeId,long gradeId) throws ServerArchipelException;
	
	/**
	 * There are four getLinesToInvoiceForSalesCreditNotes overloads: by one work order ID with
	 * creditUnreturned and salesOrNonSales; by a list of work orders with an emblems flag; by a
	 * date range and work order ID list; and by work order ID with quotation and onlySales flags.
	 * All four take the business unit and customer objects and return a raw List.
	 */
	public List getLinesToInvoiceForSalesCreditNotes(BusinessUnit businessUnit,
			Customer customer, long workOrderId, boolean creditUnreturned,boolean salesOrNonSales) throws ServerArchipelException ;
	
	public List getLinesToInvoiceForSalesCreditNotes(BusinessUnit businessUnit,
			Customer customer, List workOrders,boolean emblems) throws ServerArchipelException ;

	/**
	 * The final modifiers here do not bind implementations, because final on a parameter is not
	 * part of a method's signature.
	 */
	public List getLinesToInvoiceForSalesCreditNotes(final BusinessUnit businessUnit,final Customer customer,final Date fromDate,final Date toDate,final boolean isCreditUnretured,final List workorderIds,final boolean isQuality) throws ServerArchipelException;

	public int getHighestPriorityReserved(long workOrderLineId) throws ServerArchipelException;
	
	/**
	 * Unlike most members, business unit, customer, consultant and delivery point arrive as
	 * Strings rather than long IDs, and the method returns an int.
	 */
	public int updateWorkOrderLineFromAxapta(long lineId, String buId, String custName, String consultantName, String deliveryPointName, Date startDate, Date endDate) throws ServerArchipelException;

	public boolean isSales(long workOrderId, long orderTypeId) throws ServerArchipelException;
	
	public WorkOrderLine getWorkOrderLineForRentalQuantityAdjustment (long lineId, long stockId) throws ServerArchipelException;

	public void updatePriceAndDiscount(WorkOrderLine line) throws ServerArchipelException ;
	
	public int getParentOrigin(long lineId) throws ServerArchipelException;

	public ArrayList getWorkOrderLinesForMountingOrder(final long mountingOrderId) throws ServerArchipelException ;

	public boolean existsWOsForPurchaseOrderHeaders(List<Long> purchaseOrderHeaderIds) throws ServerArchipelException;
	
	/**
	 * Five loadAll overloads grow one boolean at a time. This one takes woId and
	 * surpressExceptions, the next adds depth, and the following ones add insertAuditTrail, then
	 * evictable, then loadOnImportation, with surpressExceptions always last.
	 */
	public ArrayList loadAll(long woId, boolean surpressExceptions)throws ServerArchipelException ;
	
	public ArrayList getWOLsForRegisterStockMovements(long stockId)throws ServerArchipelException;

	public ArrayList loadAll(long parentId, boolean depth, boolean surpressExceptions)throws ServerArchipelException;

	public int updateIssuedQuantitiesForActiveStockPicking(long stockId) throws ServerArchipelException;

	public ArrayList getPurchaseWorkOrderLinesWebSrv(long webUserId) throws ServerArchipelException ;

	public ArrayList getSRGForPickedSN(long lineId) throws ServerArchipelException ;

	/**
	 * allocations is a raw ArrayList, so its element type is not checked when callers pass it.
	 */
	public boolean isWorkOrderLineLinkedToPickList(final long pickListLineId,final ArrayList allocations) throws ServerArchipelException ;

	public WorkOrderLine getStockDeliveryLine(long deliveryId, long productId, long sizeId, long gradeId) throws ServerArchipelException;

	/**
	 * wolc is a raw ArrayList, so the compiler does not check what elements callers put in it.
	 */
	public int updateQtyFilledForActiveStock(final ArrayList wolc) throws ServerArchipelException;
	
	public void removeWorkOrderlineReservationsForWOL(final long workOrderLineId) throws ServerArchipelException;

	/**
	 * Takes a work order ID, while getParentWOID takes a line ID; both return a long.
	 */
	public long getParentWONumber(final long workOrderId) throws ServerArchipelException;

	/**
	 * findSalesEmployee and findSalesEmployeeForCredit have the same parameter list, so only the
	 * choice of method separates the sale case from the credit case.
	 */
	public Employee findSalesEmployee(long rentalQuantityAdjustmentID, long customerID, long productId, long sizeDefinitionID, long finishingMethodID, int salesEmployeeNumber) throws ServerArchipelException;
	
	public Employee findSalesEmployeeForCredit(long rentalQuantityAdjustmentID, long customerID, long productId, long sizeDefinitionID, long finishingMethodID, int salesEmployeeNumber) throws ServerArchipelException;
	
	public long getOutstandingQuantitiesForCancelWOL(long woId) throws ServerArchipelException;

	public List<Long> getWorkOrderIDsPerPurchaseOrderIDs(long purchaseOrderHeaderId) throws ServerArchipelException;

	public ArrayList getWorkOrderIDsForReport(long pickListId, String reportClassName,ArrayList args) throws ServerArchipelException;

	public long getParentWOID(long lineId) throws ServerArchipelException;
	
	public ArrayList<Long> getOtstandingWorkOrderLineIDs (long wearerEmploymentID, long productId, long sizeDefinitionID) throws ServerArchipelException ;
		
	/**
	 * Takes the work order object rather than its ID and returns a WorkOrderLine, so the caller
	 * gets back the line the call produced.
	 */
	public WorkOrderLine createOrUpdateWOLForPushOrder(WorkOrder wo, int qty, long productId,long sizeId, long gradeId,long colorId, boolean productCheck, long stockId) throws ServerArchipelException;
	
	public ArrayList<WorkOrderLine> getLinesForPushNU(final long workOrderLineId, final long stockId)throws ServerArchipelException;

	public ArrayList loadAll(long parentId, boolean depth,	boolean insertAuditTrail, boolean surpressExceptions)throws ServerArchipelException;

	public ArrayList loadAll(long parentId, boolean depth,	boolean insertAuditTrail, boolean evictable, boolean surpressExceptions)throws ServerArchipelException;

	public ArrayList loadAll(long parentId, boolean depth,	boolean insertAuditTrail, boolean evictable, boolean loadOnImportation,boolean surpressExceptions)throws ServerArchipelException;

	/**
	 * There are two getLinesToInvoiceForSalesOrder overloads. This one filters by a work order ID,
	 * an emblems flag, an activity list and a date range; the other takes activityLines, an
	 * isQuality flag and a single invoicing date.
	 */
	public ArrayList getLinesToInvoiceForSalesOrder(final BusinessUnit businessUnit,final Customer customer,long workOrderId,boolean emblems,ArrayList<CustomerActivities> activities,final Date fromDate,final Date toDate) throws ServerArchipelException ;

	public ArrayList getLinesWithEmblemsAttachedToInvoiceForSalesOrder(final BusinessUnit businessUnit,final Customer customer, final ArrayList workOrders,long salesOrderId) throws ServerArchipelException;

	public ArrayList getLinesToInvoiceForSalesOrder(final BusinessUnit businessUnit,final Customer customer,final ArrayList activityLines,final boolean isQuality, final Date invoicingDate) throws ServerArchipelException ;

	public boolean existsWorkOrderLineModification(long workOrderLineId) throws ServerArchipelException;

	/**
	 * Takes woloId and a purchase request line ID and returns an int, like updatePurchaseRequest,
	 * which also passes a quantity.
	 */
	public int updateWOLPurchaseRequest(long woloId, long purchaseRequestLineId)throws ServerArchipelException;

	public void updateWOLPurchaseOrderLine(long workOrderLineId, long longValue) throws ServerArchipelException;

	public boolean existsUniqueWorkOrderLineForPR(long purchaseRequestLineId) throws ServerArchipelException;

	public int getDifferenceToPickForWorkOrderLine(final long workOrderLineId, final int quantityToPick,final long stockId, final long pickListAssignId) throws ServerArchipelException;

	public ArrayList<Long> getWorkOrderLineIDs(SelectionCriteria selectionCriteria) throws ServerArchipelException;
	
	public boolean linkedToPurchReqOrPurchOrder(final long workOrderLineId,final long productDocumentId, final boolean linkedToPR, final boolean linkedToPO, final boolean linkedToOpenPO) throws ServerArchipelException;

	public WorkOrderLine getWOLForCancelPO(long workOrderLineId,long productDocumentId, long productDocumentLineId,boolean linkedToPO, long stockId)throws ServerArchipelException;

	public ArrayList loadAllForIssue(long workOrderId, long webUserId,long stockId) throws ServerArchipelException;

	public List getLinesToInvoiceForSalesCreditNotes(BusinessUnit businessUnit,Customer customer, long workOrderId, boolean creditUnreturned,boolean quotation, boolean onlySales)throws ServerArchipelException ;

	public long getProcessingBusinessUnitForWOL(long lineId)throws ServerArchipelException;

	public int calculateWOLPrewash(long woLineId, Date prewashDate, long garmentsIn,long garmentsOut, long autoInspGarmentsIn, long autoInspGarmentsOut) throws ServerArchipelException;

	public long getBackOrderQtyForWOL(long workOrderLineId) throws ServerArchipelException;

	public boolean isWOLLinkedToPurchaseRequisition(long workOrderLineId) throws ServerArchipelException;

	/**
	 * Replenishment lines come from three methods. This one builds from a purchase requisition,
	 * work order, quantity and quarantine ID; createWOLForReplenishment takes a prepared
	 * WorkOrderLine; loadWOLForReplenishment looks one up by work order, product and size.
	 */
	public WorkOrderLine createWOLReplenishmentForPurchaseRequisition(PurchaseRequisition pr, WorkOrder wo,int replenishmentQty, long quarantineId) throws ServerArchipelException;

	public WorkOrderLine createWOLForReplenishment(WorkOrderLine line) throws ServerArchipelException;

	public WorkOrderLine loadWOLForReplenishment(long workOrderId, long productId, long sizeId) throws ServerArchipelException;

	public void updateQuantityOrdered(long workOrderLineId, int quantityOrdered) throws ServerArchipelException;

	/**
	 * Takes a WorkOrderLine object, while updateReasonCodeForWebX takes a
	 * WorkOrderLineRouteCheckInDTO instead.
	 */
	public void updateReasonCode(WorkOrderLine wol) throws ServerArchipelException;

	public boolean createWorkOrderLineModifications(long woid, long affectedProductId, long affectedSizeId, long affectedGradeId, long stockId) throws ServerArchipelException;

	public WorkOrderLine createWOLForInternalPO(long sorid,long pOSRPId, long sizeId, long productId,long grade,long sizeRelPId, String comment, int matchingPercentage, String size, int quantity) throws ServerArchipelException;

	public WorkOrderLine getWorkOrderLineForPOL(long workOrderId,	long productId, long sizeId, PurchaseOrderLine POL)	throws ServerArchipelException;

	public void updateQuantityFilledAndCompletionDate(long workOrderLineID,int quantityFilled) throws ServerArchipelException;

	public List<WorkOrderLine> getWOLInfoForPOConfirmationForAdvancedPurchasing(long buId, int type) throws ServerArchipelException;

	public void updateExpectedDateForAdvancedPurchasing(long wolId, Date date) throws ServerArchipelException;

	public List<WorkOrderLine> getWOLInfoForExpectedDateForCustomerService(long wolId,long salesOrganisationId) throws ServerArchipelException;

	public void updateInternalShippingDateAndExpectedDeliveryDate(long wolId,Date shippingDate,Date expectedDeliveryDate) throws ServerArchipelException;

	public void updateCancelledQuantity(long workOrderLineID, int quantityCancelled) throws ServerArchipelException;

	public int getOrderedQuantity(long wolId) throws ServerArchipelException;
	
	public int getMaxReplenishmentSeq(long purchaseOrderLineId)throws ServerArchipelException;
	
	public List<WorkOrderLine> getReplenishmentForPOHOrderingStockroom(long id) throws ServerArchipelException;

	public void updateStartRentDateForWorkOrder(long workOrderId,Date startRentingDate,boolean onlyPlanned) throws ServerArchipelException;

	public WorkOrderLine getWorkOrderLineForStockroomShippingScan(long woId,long productId, long sizeId, long stockId) throws ServerArchipelException;

	public void updateExpectedDate(long wolId, Date expectedDate) throws ServerArchipelException;
	
	public void updateInternalShippingDate(long wolId, Date shippingDate) throws ServerArchipelException;

	public List<DTOWorkOrderLineApproval> getCollectionForApproval(SelectionCriteria canonicalSelectionCriteria, boolean checkDiffConsultant) throws ServerArchipelException;

	public boolean areAllWorkOrderLinesApproved(long workOrderId) throws ServerArchipelException;
	
	public long getCorrectedQty(long workOrderLineId) throws ServerArchipelException;
	
	public String getLinkedWOLForPurchaseRequest(long purchaseRequestLineId) throws ServerArchipelException;

	/**
	 * Returns ArrayList<Object>, so callers still cast each element despite the type argument; the
	 * workOrders list is passed in typed.
	 */
	public ArrayList<Object> getWorkOrderIDsForGarmentPickListReport(long pickListId,ArrayList<WorkOrder> workOrders) throws ServerArchipelException;

	public List<WorkOrderLineRouteCheckInDTO> getWorkOrderLinesForWebOrdersTab(long dscPtId, SelectionCriteria selectionCriteria, String nameOfTable, long plpcId) throws ServerArchipelException;

	/**
	 * A second overload further down adds an isCompleted flag.
	 */
	public long getPlpcIdFromWorkOrderLineId(long workOrderLineId) throws ServerArchipelException;

	public void updateReasonCodeForWebX(WorkOrderLineRouteCheckInDTO workOrderLineToBeUpdated)throws ServerArchipelException;

	/**
	 * The annotation silences the raw-type warning for this declaration only; the other raw List
	 * and ArrayList members here are not annotated.
	 */
	@SuppressWarnings("rawtypes")
	public List dynamicGetCollectionForWOSC(SelectionCriteria sc) throws ServerArchipelException;

	public long getPlpcIdFromWorkOrderLineId(long workOrderLineId, boolean isCompleted)throws ServerArchipelException;

	public boolean shouldPrintNameLabel(long workOrderLineId) throws ServerArchipelException;

	public int getIssueAsForWorkOrderLineList(long workOrderId, Date fillDate)throws ServerArchipelException;

	public List<WorkOrderFulfillmentDTO> getWOLReservationListOnPickListForWorkOrder(long workOrderId)throws ServerArchipelException;

	public List<WorkOrderFulfillmentDTO> getWOLPreparationListForWorkOrder(long workOrderId)throws ServerArchipelException;

	public boolean existsWorkOrderLineReservationToIssueForWorkOrder(long workOrderId)throws ServerArchipelException;

	public List<WorkOrderLineDTO> getWorkOrderLineList(long workOrderId)throws ServerArchipelException;

	/**
	 * Takes a list of line IDs and returns a map with Long keys and a list of modification DTOs
	 * per key, so one call serves many lines. getPurchaseInfoForWOL and
	 * loadWorkOrderLinesForAvailabilityCalculation take the same kind of ID list.
	 */
	public Map<Long, List<WorkOrderFulfillmentModificationDTO>> getRequestedWorkOrderLineModifications(List<Long> woLineIds)throws ServerArchipelException;

	/**
	 * A single int value accompanies the whole ID list.
	 */
	public void updateAvailabilityForWorkOrderLines(List<Long> woLineIds,int noStcokOnReservation) throws ServerArchipelException;

	public long getTotalQuantityOrderedForWo(long woId) throws ServerArchipelException;

	public void updateExpectedDateForAll(long woId, Date expectedDate) throws ServerArchipelException;

	public List<WorkOrderLine> loadWorkOrderLinesForAvailabilityCalculation(List<Long> wolIds) throws ServerArchipelException;
	
	public WorkOrderLine getWorkOrderLineForFacilityServices(long workOrderId,long productCategoryId, long sizeDefinitionID,long finishingMethodID) throws ServerArchipelException;

	public void updateQuantityFilledAndCompletionDateForFacilityServices(long workOrderLineID,int quantityFilled,Date completionDate) throws ServerArchipelException;

	public WorkOrderLine getMinimumInfoForReplacementPerWol(long workOrderLineId) throws ServerArchipelException;

	/**
	 * Takes the whole WorkOrder rather than a list of lines; IPDWorkOrderLineEmblem.createAllLines
	 * takes a List<WorkOrderLine> instead.
	 */
	public void createAllLines(WorkOrder workOrder) throws ServerArchipelException;
	
	public WorkOrderLine getWorkOrderLineBasedOnOldWearerInventory(long wearerInventoryID) throws ServerArchipelException;
	
	/**
	 * The issue-work-orders-in-batch queries that follow all take a SelectionCriteria. They return
	 * typed lists of products, product groups, size definitions, grades, lines, detail rows,
	 * customers, delivery points, departments and wearers.
	 */
	public List<DTOIssueWorkOrdersInBatch> getProductsForIssueWorkOrdersInBatch(SelectionCriteria sc) throws ServerArchipelException;
	
	public List<ProductGroup> getProductGroupsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException;
	
	public List<SizeDefinition> getSizeDefinitionsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException;
	
	public List<QualityGrade> getGradesLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException;
	
	/**
	 * The issuePool flag has two writing counterparts: updateWorkOrderLinesQtyFilledInBatch and
	 * updateWorkOrderLinesQtyFilledInBatchForIssuePool, which take the same List<WorkOrderLine>
	 * type.
	 */
	public List<WorkOrderLine> getWOLForIssueWorkOrdersInBatch(SelectionCriteria sc, boolean issuePool) throws ServerArchipelException;

	public void updateWorkOrderLinesQtyFilledInBatch(List<WorkOrderLine> wolToBeUpdated) throws ServerArchipelException;
	
	public List<DTOIssueWorkOrdersInBatchDetails> getWorkOrderLineListForDetailsScreen(SelectionCriteria sc) throws ServerArchipelException;
	
	public List<Customer> getCustomersLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException;
	
	public List<DeliveryPoint> getDeliveryPointsLinkedToWorkOrders(SelectionCriteria canonicalSelectionCriteria) throws ServerArchipelException;
	
	public List<Department> getDepartmentsLinkedToWorkOrders(SelectionCriteria canonicalSelectionCriteria) throws ServerArchipelException;
	
	public List<Wearer> getWearersLinkedToWorkOrders(SelectionCriteria canonicalSelectionCriteria) throws ServerArchipelException;

	public void updateWorkOrderLinesQtyFilledInBatchForIssuePool(List<WorkOrderLine> workOrderLineToBeUpdated) throws ServerArchipelException;
	
	/**
	 * Keys are Long here but DTOProductListPerCustomer in the pool variant below. If the returned
	 * map hashes its keys, lookups by a DTO depend on that class's equals and hashCode.
	 */
	public Map<Long, DTONumber> getLabelLayoutForIssueWorkOrdersInBatchForPersonalizedGarments(SelectionCriteria canonicalSelectionCriteria) throws ServerArchipelException;
	
	public Map<DTOProductListPerCustomer, DTONumber> getLabelLayoutForIssueWorkOrdersInBatchForPool(SelectionCriteria canonicalSelectionCriteria) throws ServerArchipelException;
	
	public Map<Long, DTOPurchaseInfo> getPurchaseInfoForWOL(List<Long> woLineIds)throws ServerArchipelException;

}
