/*
 * Declares the persistence contract for stock reservation per grade records, typed on
 * StockReservationPerGrade through the generic delegate it extends. Its methods look up
 * reservations by stock room, product, size, customer, location and quality grade, read reserved,
 * ordered, physical and to-order quantities, update reserved and ordered quantities, and list
 * reservations for move-stock, purchasing, replenishment and apparel-center work. Most methods
 * declare ServerArchipelException, but getQuantityOrdered and getQuantityToOrder declare
 * SQLException, and deleteStockReservationPerGrade declares no checked exception, so callers
 * handle failures differently per group. Several overload families (getSizesReserved,
 * getCollection, getStockReservationPerGrade, updateQtyOrderedDirectIssue) differ only in the
 * filters they accept.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.DTOStockReservationPerGradeForReplenishment;
import obvatia.bl.garment.OOSRestriction;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.SrpgApparelCenter;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementations also supply the inherited generic delegate operations, bound to
 * StockReservationPerGrade.
 */
public interface IPDStockReservationPerGrade extends IPersistenceDelegate<StockReservationPerGrade>{
	
	/**
	 * Takes the record as loaded from the database, typed as PersistentObject rather than
	 * StockReservationPerGrade.
	 */
	public void checkTimestampNoLocking(PersistentObject objectFromDB) throws ServerArchipelException;
	
	/**
	 * customerOwned and customerID pick the stock of the customer; a customerID of -1 or lower
	 * means general stock.
	 */
	public PersistentObject getStockReservationPerGrade(long stockRoomID, long productID,long sizeID,boolean customerOwned , long customerID, long qualityGradeID) throws ServerArchipelException;
	/**
	 * Returns a raw ArrayList, so callers cast each element; the signature does not fix the
	 * element type.
	 */
	public ArrayList getMixedStockReservationsPerGrade(long stockRoomID, long productID, long sizeID, boolean customerOwned, boolean customerRelated, long customerID, int priorityGrade, long unfinishedSizeID, boolean hasAlternativeSize, long workOrderLineID) throws ServerArchipelException;
	/**
	 * sizeID is the size; an alternativeSizeID of 0 or more is counted too.
	 */
	public long getNUQuantityOnStock(long prodId, long sizeID, long customerID, int priorityGrade, long stockRoomID, boolean customerOwned, long alternativeSizeID) throws ServerArchipelException;
	/**
	 * Takes the quantity as an int, while updateQtyNONUniqueReserved takes longs, so long values
	 * must be narrowed before this call.
	 */
	public void updateQtyNONUnique(long stockId, int qtyOrdered) throws ServerArchipelException;
	/**
	 * Adds nonUniqueQuantity and uniqueQuantity to what is reserved.
	 */
	public void updateQtyNONUniqueReserved(long stockReservationPerGradeID,long nonUniqueQuantity, long uniqueQuantity) throws ServerArchipelException;
	/**
	 * Keyed on a detail id, not a reservation id, and returns an int count.
	 */
	public int getAvailableNUQuantityForWO(long detailId) throws ServerArchipelException;
	/**
	 * Base form of the size-and-flag overload; the next overload adds a SelectionCriteria in front
	 * of the same parameters.
	 */
	public ArrayList getSizesReserved(long prodId, long stockRoomId, boolean includeIsSerialized, long sizeId, boolean checkOrdered)throws ServerArchipelException;
	/**
	 * Same parameters as the overload above, with a SelectionCriteria first to narrow the result
	 * further.
	 */
	public ArrayList getSizesReserved(SelectionCriteria criteria, long prodId, long stockRoomId, boolean includeIsSerialized, long sizeId, boolean checkOrdered)throws ServerArchipelException;
	/**
	 * Unlike the first overload, this one starts with the stock room, and the long after
	 * customerOwned is a customer id, not a size id.
	 */
	public ArrayList getSizesReserved(long stockRoomID, long productID, boolean customerOwned, long customerID, long sizeID, long qualityGradeID)throws ServerArchipelException;
	/**
	 * Extends the size form with grade, location and work order id in place of sizeId.
	 */
	public ArrayList getSizesReserved(long prodId, long stockRoomId, boolean includeIsSerialized, long grade, long locationId, long idwo, boolean checkOrdered)throws ServerArchipelException;
	/**
	 * Same as the overload above with a SelectionCriteria first.
	 */
	public ArrayList getSizesReserved(SelectionCriteria criteria, long prodId, long stockRoomId, boolean includeIsSerialized, long grade, long locationId, long idwo, boolean checkOrdered)throws ServerArchipelException;
	/**
	 * The getCollection family grows by one argument per overload: includeOrder, then resAndOrd,
	 * then a product list.
	 */
	public ArrayList getCollection(SelectionCriteria criteria, boolean isSerialized)throws ServerArchipelException;
	public ArrayList getCollection(SelectionCriteria criteria, boolean isSerialized, boolean includeOrder)throws ServerArchipelException;
	/**
	 * The overload further down adds a separate quantity after the ordered quantity.
	 */
	public void updateQtyOrderedDirectIssue(long stockId, int qtyOrdered, boolean isSerialized) throws ServerArchipelException;
	
	/**
	 * Takes the product code text and two more code fields as Strings, plus an optional product
	 * id.
	 */
	public ArrayList getAllProductsForMoveStockWithinStockroom(long stockroomId, String SKU,String description,String sku1,String sku2, int quantity, boolean isSerialized, boolean includeOrder, long prodId) throws ServerArchipelException;
	/**
	 * The reservations list is passed in by the caller alongside the code and size ranges.
	 */
	public ArrayList getCollectionForMoveStockWithinStockroomProcess(long stockroomId, long locationID, String minProductCode,String maxProductCode,String minSizeCode,String maxSizeCode, int stockGradeType, boolean customerRelated, boolean customerOwned, long relatedCustomerID, ArrayList reservations) throws ServerArchipelException;
	/**
	 * Keyed by stock definition per item and quality grade; returns PersistentObject, so callers
	 * cast to StockReservationPerGrade.
	 */
	public PersistentObject getStockReservationPerGrade(long stockDefinitionPerItemID, long qualityGradeID) throws ServerArchipelException;
	public ArrayList getProductsInStockForGrid(SelectionCriteria criteria) throws ServerArchipelException;
	/**
	 * The destroyed-detail flag is passed as an int, not a boolean.
	 */
	public ArrayList getStockReservationPerGradeForApparelCenter(ArrayList arr, int dllIsDestroyedDtl) throws ServerArchipelException;
	/**
	 * Update qty Ordered direct issue
	 * @param stockIdDtl
	 * @param qtyOrdrd
	 * @param quantity
	 * @param isSerialized
	 * @throws ServerArchipelException
	 */
	public void updateQtyOrderedDirectIssue(long stockIdDtl, int qtyOrdrd, int quantity, boolean isSerialized) throws ServerArchipelException;
	/**
	 * Returns the percentage as an int.
	 */
	public int getProductPercentageForSRPG(long stockRdId) throws ServerArchipelException;
	public StockReservationPerGrade getStockReservationPerGradeFirstLocation(long prodId,long locationId) throws ServerArchipelException;
	/**
	 * Chooses unique or non unique by isNotUnique, whereas updateQtyOrderedDirectIssue chooses by
	 * isSerialized; check the flag's sense before passing it.
	 */
	public void updateQtyOrdered(long stockRsId, int qtyOrdrd, boolean isNotUnique) throws ServerArchipelException;
	public ArrayList<SrpgApparelCenter> getStockReservationPerGradeForPickedOrdersAC(ArrayList<Long> productIds) throws ServerArchipelException;
	public QualityGrade getSRGQuality(long stockReservationPerGradeID) throws ServerArchipelException;
	/**
	 * Carries a loggedCust id and a fromKAnban int alongside the work order and location filters.
	 */
	public ArrayList getMixedStockReservationsPerGradePerLocation(long productId, long stockRoomId, long gradeId, boolean isSerialized, boolean recursion, long locationId, int fromKAnban, long idWO, boolean checkOrdered, long loggedCust) throws ServerArchipelException;
	public SizeDefinition getSRGSize(long stockId) throws ServerArchipelException;
	/**
	 * Adds resAndOrd to the includeOrder overload.
	 */
	public ArrayList getCollection(SelectionCriteria criteria,boolean isSerialized, boolean includeOrder, boolean resAndOrd) throws ServerArchipelException;
	/**
	 * The external form adds checkoutOfGrade and countSDIOrders, which the internal form below
	 * lacks.
	 */
	public ArrayList getSDIListForPurchasingExternal(int type, long stockRoomId, int fromUnit, int toUnit, boolean checkoutOfGrade, SelectionCriteria criteria, boolean countSDIOrders) throws ServerArchipelException;
	public ArrayList getSDIListForPurchasingInternal(int type, long stockRoomId, int fromUnit, int toUnit, SelectionCriteria criteria) throws ServerArchipelException;
	/**
	 * Adds a product list to the resAndOrd overload.
	 */
	public ArrayList getCollection(SelectionCriteria criteria,boolean isSerialized, boolean includeOrder, boolean resAndOrd, ArrayList productsWONotNewLocation) throws ServerArchipelException;
	/**
	 * isSerialized is a boxed Boolean here, unlike the primitive flags elsewhere in this
	 * interface.
	 */
	public boolean checkOutOfService(long productId, long stockRoomId, long gradeId, long sizeId, Boolean isSerialized, long locationId) throws ServerArchipelException;
	/**
	 * Same filters as checkOutOfService plus an OOS action code, returning the matching
	 * restriction.
	 */
	public OOSRestriction getRestrictionForOOSAction(long productId, long stockRoomId, long gradeId, long sizeId, Boolean isSerialized, long locationId, long oosActionCode)throws ServerArchipelException;
	/**
	 * This method and the next two share one signature and differ only in which quantity they
	 * return.
	 */
	public long getQtyReserved(StockReservationPerGrade srg, int quantity, boolean dtlWhmIntegrated, int entityType) throws ServerArchipelException;
	public long getQtyReservedAlreadyOrdered(StockReservationPerGrade srg, int quantity, boolean dtlWhmIntegrated, int entityType) throws ServerArchipelException;
	public long getPhysicalOnStock(StockReservationPerGrade srg, int quantity, boolean dtlWhmIntegrated, int entityType) throws ServerArchipelException;
		
	/**
	 * Declares SQLException rather than ServerArchipelException, so callers catch it separately.
	 */
	public long getQuantityOrdered(StockDefinitionPerItem sdi, StockReservationPerGrade srg, long woId, long woActivityId, long customerServiceLevelPerWO, long sizeDLBSlongge, long gradeDLBS) throws SQLException;
	/**
	 * Also declares SQLException, like getQuantityOrdered.
	 */
	public long getQuantityToOrder(StockDefinitionPerItem sdi, StockReservationPerGrade srg) throws SQLException;
	
	/**
	 * Returns a typed list of replenishment DTOs, unlike the raw lists elsewhere.
	 */
	public ArrayList<DTOStockReservationPerGradeForReplenishment> getSRGListForWOReplenishment(long stockRoomId, int multiple, boolean isSerialized) throws ServerArchipelException;
	
	/**
	 * Builds a reservation from a stock definition per item and a purchase requisition and returns
	 * it.
	 */
	public StockReservationPerGrade createSRGForPurchaseRequisition(StockDefinitionPerItem sdi, PurchaseRequisition non) throws ServerArchipelException;
	
	public StockReservationPerGrade getStockReservationPerGradeForOneOffOrdering(long prodId, long grade, long stockRoomId, long sizeId) throws ServerArchipelException;
	
	/**
	 * Adds a location to the product, size and grade lookup.
	 */
	public StockReservationPerGrade getStockReservationPerGradeForFacilityServicesType4(long locationID, long stockRoomID, long productID, long sizeId, long qualityGradeID) throws ServerArchipelException;
	
	/**
	 * Declares no checked exception, unlike the other update and delete methods here.
	 */
	public void deleteStockReservationPerGrade(long stockReservationPerGradeId);
		
	/***** update all SRG reserved ***********************************/
	public void updateAllSRGQtyReserved(Map<Long, List<Long>> mapData) throws ServerArchipelException;
	
	/***** update all SRGQtyReserved for non unique ***********************************/
	public void updateAllSRGNonUniqueQtyReserved(Map<Long, Long> mapData) throws ServerArchipelException;
}
