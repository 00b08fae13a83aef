package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.garment.DTOPhysicalStockAndReservedStock;
import obvatia.bl.garment.DTOStockRoom;
import obvatia.bl.garment.LocationTypePerStockroom;
import obvatia.bl.garment.OOSRestriction;
import obvatia.bl.garment.ProductPerStock;
import obvatia.bl.garment.StockLabels;
import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.garment.StockRoomSupplier;
import obvatia.bl.garment.StockValueDTO;
import obvatia.bl.garment.StockroomOOSActions;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.msl.MSLStockRoomDTO;
import obvatia.dto.plant.DTOBusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for StockRoom and related records: locations, suppliers, labels, OOS
 * actions and purchase requisition generation locks.
 */
public interface IPDStockRoom extends IPersistenceDelegate<StockRoom>{

	public ArrayList getAllProductsPerStockRoom(long stockRoomId, boolean isSerialized, long grade, SelectionCriteria criteria, boolean getNotDeletedOnly)throws ServerArchipelException;
    public PersistentObject getProductPerStockRoom(long stockRoomId, boolean isSerialized, long prodId, long sizeId)throws ServerArchipelException;
    public ArrayList getAllSizesPerStockRoom(ArrayList products, boolean isSerialized)throws ServerArchipelException;
	 /**
	  * The uniqueness flag is called isSerialized here and isUnique elsewhere; both are used for
	  * the same kind of unique-or-not selection.
	  */
	 public long getActualStock(long prodId, long stkRoomId, long gradeId, long sizeId, boolean isSerialized) throws ServerArchipelException;
	 public ArrayList getAllStockRoomsServiceOneBUForCombo(BusinessUnit bu) throws ServerArchipelException;
	 public ArrayList getAllStockRoomsServicedByUserGroupAndStockroomForCombo(long userGroupId, long businessUnitId) throws ServerArchipelException;
	 /**
	  * addEmptyOne adds a blank entry for combo boxes; serviced picks which stockroom relation to
	  * the business unit is used.
	  */
	 public ArrayList<StockRoom> getAllStockRoomsServicedByBUForCombo(BusinessUnit bu, boolean addEmptyOne, boolean serviced) throws ServerArchipelException;
	 public long getActualStockPerStandardLocation(long productId, long stockRoomId, boolean isUnique, long gradeId) throws ServerArchipelException;
	 public String getStockType(long stockRoomId) throws ServerArchipelException;
	 public void removeSupplier(long stockroomId, long supplierId) throws ServerArchipelException;
	 public int canDeleteStockRoomSupplier(long stockRoomId, long supplierId) throws ServerArchipelException;
	 public ArrayList getStockRoomSuppliersPerProduct(long stockRoomId, long productId) throws ServerArchipelException;
	 /**
	  * The short overload takes includeOrder, dlbs and hasiloc; the long one takes separate
	  * checkOrdered, checkPicked and checkAllocated flags plus days and purchasing. Values from
	  * the two can differ.
	  */
	 public long getAvailableStock(long prodId, boolean isUnique, long stkId, long grdId, int dllgrd, 
			 boolean includeOrder, boolean dlbs, boolean hasiloc, long sizeId) throws ServerArchipelException;
	 /**
	  * 
	  * @param prodId
	  * @param isUnique
	  * @param stkId
	  * @param grdId
	  * @param dllgrd
	  * @param checkOrdered
	  * @param checkPicked
	  * @param checkAllocated
	  * @param sizeId
	  * @param days select specified Days in and out on stock
	  * @param purchasing
	  * @return
	  * @throws ServerArchipelException
	  */ 
	 public long getAvailableStock(long prodId, boolean isUnique, long stkId, long grdId, int dllgrd, 
			 boolean checkOrdered, boolean checkPicked, boolean checkAllocated, long sizeId, int days, boolean purchasing ) throws ServerArchipelException;
	 /**
	  * 
	  * @param productId
	  * @param isDefective
	  * @param workOrderLine
	  * @param stockRoomId
	  * @return
	  * @throws ServerArchipelException
	  */
	 public DTOPhysicalStockAndReservedStock getPhysicalAndReservedStock(long productId, boolean isDefective, WorkOrderLine workOrderLine, long stockRoomId) throws ServerArchipelException; 
	 /**
	  * See if there is some Stock Room with Emblem, in order to set the default one when insert a new WO Line related to a customer which exists in Customer Emblem table 
	  * @param productID
	  * @param buId
	  * @param customerId
	  * @return StockRoom
	  * @throws ServerArchipelException
	  */
	 public StockRoom getDefaultStockroomForReturnEmblem(long productID, long buId, long customerId) throws ServerArchipelException;
	 /**
	  * This method get the total availableStock for template/sizes/grades in stockroom passed .
	  * WHM - Item Grid replenishment level
	  * @param templateid, stockroomid
	  * @return
	  * @throws ServerArchipelException
	  */
	 public Long getTotalAvailableStock(long templateid, long stockroomid)throws ServerArchipelException;
	 /**
	  * It considers alternate stockrooms too (and stockroom priority) - IT IS USED WHEN PRODUCTION IS RESPONSIBLE FOR CHANGE THE STK COL BY WOL
	  * @param orderedQty
	  * @param prodID
	  * @return
	  * @throws ServerArchipelException
	  */
	 public StockRoom getStockRoomWithHigherPriorityForWOL(long orderedQty, long prodID)throws ServerArchipelException;

	 /**
	  * The BusinessUnit overload narrows the result to that unit in addition to the user group.
	  */
	 public ArrayList getAllStockRoomsServicedByUserGroupForCombo(long userGroupId) throws ServerArchipelException;
	 public ArrayList getAllStockRoomsServicedByUserGroupForCombo(long userGroupId, BusinessUnit businessObject) throws ServerArchipelException;
	 /**
	  * Returns only whether goods are reserved in the stock room; the product and size code ranges
	  * narrow the match.
	  */
	 public boolean getReservationForStock(long stockRoomId, String minProductCode, String maxProductCode, String minSizeCode, String maxSizeCode, int stockGrade, boolean customerRelated, boolean customerOwned, long customerNo) throws ServerArchipelException;
	 /**
	  * The one-argument form leaves work order checking to the implementation's default; use the
	  * two-argument form to control it.
	  */
	 public StockQuantity decreaseUniqueStock(long stockQuantityId) throws ServerArchipelException;
	 public StockQuantity decreaseUniqueStock(long stockQuantityId, boolean check_wo) throws ServerArchipelException;
	 /**
	  * The long flag list must keep its order because several adjacent booleans share a type and
	  * can be swapped silently.
	  */
	 public ArrayList getProductsForProcessNonUniqueStock(long stockroomId, long maxStockroomID, long minLocationID, long maxLocationID, String minProductCode, String maxProductCode, String minSizeCode,String maxSizeCode, int stockGrade, 
			 boolean customerRelated, boolean customerOwned, long customerNo, boolean overflowLocation, boolean changeCustomerRelated, boolean changeCustomerOwned, long changeCustomerNo)throws ServerArchipelException;
	 public boolean isValidLocation(long productID, long sizeID, long locationDescId, boolean customerRelated, long customerNo)throws ServerArchipelException;
	 public boolean isStoredInMultipleLocation(long productId, long sizeId)throws ServerArchipelException;
	 /**
	  * Same parameters as getProductsForProcessNonUniqueStock; returns the stock reservations per
	  * grade instead of the definitions.
	  */
	 public ArrayList getStockResForProcessNonUniqueStock(long stockroomId, long maxStockroomID, long minLocationID, long maxLocationID, String minProductCode, String maxProductCode,
			 String minSizeCode, String maxSizeCode, int stockGrade, boolean customerRelated, boolean customerOwned, long customerNo, 
			 boolean overflowLocation, boolean changeCustomerRelated, boolean changeCustomerOwned, long changeCustomerNo)throws ServerArchipelException;
	 public ArrayList getAllStockRoomsServicedByOrManagedByBU(long userGroupId, BusinessUnit businessObject) throws ServerArchipelException;
	 
	 /********************************S T O C K R O O M   L O C A T I O N    T Y P E*************************************************************/
	public void removeLocationTypeStockroom(long locationTypeStockRoomID, long stockroomID) throws ServerArchipelException;
	/**
	 * Returns a single link for this stockroom and location type pair.
	 */
	public LocationTypePerStockroom getLocationTypeStockroom(long stockroomId, long locationTypeID) throws ServerArchipelException;
	public ArrayList getAvailableLocationTypesStockroom(long stockroomId) throws ServerArchipelException;
	public ArrayList getAllLocationTypesPerStockroom(long stockroomId) throws ServerArchipelException;
	public ArrayList getAllLocationTypesPerStockroom(long stockroomId, boolean addEmpty) throws ServerArchipelException;
	public boolean isBUServicingStockroom(long stockroomId, long buId) throws ServerArchipelException;
	/**
	 * isNew decides between insert and update; addAtFirst affects placement. The returned long is
	 * the resulting id.
	 */
	public long insertUpdateLocationType(PersistentObject locationSubType, long locationTypeID, boolean isNew, boolean addAtFirst) throws ServerArchipelException;
	public ArrayList getAllLocationTypesStockroom(long locId) throws ServerArchipelException;
	public boolean existDefectItemsInStock(long loctnTypId)throws ServerArchipelException;
	public boolean canDeleteStockRoomLocationType(long locationTypeStockRoomID, long stockroomID) throws ServerArchipelException;
	
	/**
	 * If return an array with objects StockRoom or Null if not find any.
	 * @param criteria
	 * @param bu
	 * @param notDeletedOnly
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllStockRoomsByPriorities(SelectionCriteria criteria, BusinessUnit bu, boolean notDeletedOnly) throws ServerArchipelException;
	/**
	 * Business unit and plant are passed as codes, not ids, unlike most lookups here.
	 */
	public ArrayList getAllStockRoomsLinkedToPlantAndUserForCombo(String businessUnitCode, String plantCode, long userGroupId) throws ServerArchipelException;
	public StockValueDTO getProductValue(ArrayList arr, long productId) throws ServerArchipelException;
	/**
	 * The two-argument overload calls with no readGradeMethod flag given; the implementation decides the
	 * default.
	 */
	public StockValueDTO getProductValue(ArrayList arr, long productId, boolean readGradeMethod) throws ServerArchipelException;
	
	/**
	 * 
	 * @param stockRoomID
	 * @param customerID
	 * @param productID
	 * @param sizeId
	 * @param gradeID
	 * @param isNew
	 * @param transitIn
	 * @param uniqueMode
	 * @param purchasing
	 * @return
	 * @throws ServerArchipelException
	 */
	public long getTransitInOut(long stockRoomID, long customerID, 
							long productID, long sizeId, long gradeID, boolean isNew, boolean transitIn, int uniqueMode, boolean purchasing)throws ServerArchipelException;
	/**
	 * Takes no transitIn flag, unlike getTransitInOut: it counts what is picked in the stock
	 * room.
	 */
	public long getPicked(long stockRoomID, long customerID, long productID, 
							long sizeId, long gradeID, boolean isNew, int uniqueMode, boolean purchasing)throws ServerArchipelException;
	/**
	 * includeOrder and included are adjacent booleans; swapping them compiles silently.
	 */
	public long getAllocations(long prodId, long stkId, long grdId, long sizeId, long locationId, boolean isSerialized, boolean includeOrder, boolean included)throws ServerArchipelException;
	public List<StockRoomSupplier> getAllSuppliers(long stockroomId) throws ServerArchipelException;
	
	/**
	 * Selects all Stockrooms  which HasPriorityForBusinessUnit
	 * @param businessUnitID
	 * @return StockRoom
	 * @throws ServerArchipelException
	 */
	public StockRoom getStockRoomWithHighestPriorityForBusinessUnit(long businessUnitID) throws ServerArchipelException;
	/**
	 * isBUManagedByStockroom takes the business unit id first; isBUServicingStockroom takes the
	 * stockroom id first.
	 */
	public boolean isBUManagedByStockroom(long buId, long stockroomId) throws ServerArchipelException;
	/**
	 * Returns the stockroom password as a plain String.
	 */
	public String getStockroomPassword(long stockroomId) throws ServerArchipelException;
	/**
	 * productDLBS is an int flag passed to the lookup as given.
	 */
	public ArrayList  getAllStockRoomsLinkedToPlant(Plant plant, int productDLBS) throws ServerArchipelException;
	public ArrayList getAllStockRoomsTOM(int type, long productId) throws ServerArchipelException;
	/**
	 * 
	 * @param plantId
	 * @param locationOriginID
	 * @param customerStylePLPCID
	 * @param customerCustomerId
	 * @param gradeId
	 * @param mandatory
	 * @return
	 * @throws ServerArchipelException
	 */
	public StockRoom getDefaultStockroomForPLPC(long plantId, long locationOriginID,long customerStylePLPCID,
			 long customerCustomerId, long gradeId, boolean mandatory)throws ServerArchipelException;
	/**
	 * Overload that adds a unit of measure; the six-argument form leaves it to the implementation.
	 */
	public StockRoom getDefaultStockroomForPLPC(long plantId, long locationOriginID,long customerStylePLPCID,
			 long customerCustomerId, long gradeId, boolean mandatory, long uom) throws ServerArchipelException;
	
	/**
	 * Get stockrooms on BU and for one specific Customer Product.
	 * 
	 * @param businessUnitID
	 * @param productId
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllStockRoomsServicedByBUForCustomerProduct(long businessUnitID,long productId)throws ServerArchipelException;
	
	/**
	 * Looked up by customer style id, not by stockroom id.
	 */
	public StockRoom getCodeAndName(long customerStyleId) throws ServerArchipelException;
    public ArrayList getAllStockLabels(boolean forCombo, long stockroomId) throws ServerArchipelException;
    public ArrayList<Long> getStockRoomPrintingStickers(boolean isAddOnReader) throws ServerArchipelException;
    /**
     * Package-visible by declaration only; interface methods are public anyway.
     */
    void fillTable(long maxId, long stockroomId) throws ServerArchipelException;
    void updateStockLabels(ArrayList modified) throws ServerArchipelException;
	public ArrayList getEmptyStockLabels(boolean forCombo, long stockroomId) throws ServerArchipelException;
	/**
	 * The business unit stockroom id takes the stockroom position; a product type int and Kanban
	 * flag choose the auto-print rule.
	 */
	public boolean isAutoPrintStockReceptionSticker(long business_unit_stockroom_id, String user_group_code, int product_type, boolean isKanban) throws ServerArchipelException;
	public long getPlantForStockroom(long business_unit_stockroom_id) throws ServerArchipelException;
	/**
	 * It will get only (min) CustomerDLBChangeID to get CustomerInform for Report
	 * @return
	 */
	public long getMinCustomerLinkID()throws ServerArchipelException;
	public ArrayList getAllStockRoomsManagedByBU(BusinessUnit bu) throws ServerArchipelException;
	public boolean supplierProductDefined(long supplier_id, long product_id) throws ServerArchipelException;
	public ArrayList<StockLabels> getAutoPrintPerStockroom(long stockroomID, String code) throws ServerArchipelException;
	
	 public ArrayList getStockRoomAreaCodes(long stockRoomId) throws ServerArchipelException;
	 
	 /**
	  * The default stockroom (IDSTKIDDCTLDFL = 1) for Pick List is the first stockroom in the list of stockrooms plant related where 
	  * AuthInd=1 and IDBUSNNTPLANT=parameter(plant id) 
	  * @param plantId
	  * @param userGroupId
	  * @return
	  * @throws ServerArchipelException
	  */
	 public long getDefaultStockRoomIDForPickListForPlant(long plantId, long userGroupId) throws ServerArchipelException;
	 public ArrayList getStockRoomsForPickListForPlant(long plantId) throws ServerArchipelException;
	 
	 /*******************************PR GENERATION METHODS******************************************/
	 /**
	  * Get the current locking workstation details
	  * @return
	  * @throws ServerArchipelException
	  */
	 public Workstation getPRGenLockingWorkstation(long stockroomId, long currentWstId)throws ServerArchipelException;
	 /**
	  * Release the current stockroom for PR's Gen
	  * @param stockroomId
	  * @throws ServerArchipelException
	  */
	 public void releaseStockRoomForPRGeneration(long stockroomId)throws ServerArchipelException;
	 /**
	  * Determines if stock items will put into stock directy by picking method 
	  * @param stockroomId
	  * @return boolean value
	  * @throws ServerArchipelException
	  */
	 public boolean isStockRegisterPicking(long stockroomId) throws ServerArchipelException;
	 public ArrayList getProdPerStockRoomDefineSupp(long stockRoomId, boolean isSerialized, long grade, SelectionCriteria criteria, long supplierId, boolean getOnlyNotDeleted)throws ServerArchipelException;
	 public ArrayList getAllSizesPerStockPerNewUsedDefSupp(ArrayList productsId)throws ServerArchipelException;
	 public boolean existsLowerGradeRequest (long productId, boolean isSerialized, WorkOrderLine wol, long stockroomId, ArrayList<Long> gradesChecked)throws ServerArchipelException;
	 public ArrayList<StockroomOOSActions> getAllStockroomOOSActions(long stockroomId)throws ServerArchipelException;
	 public ArrayList getEmptyStockroomOOSActions(long stockroomId)throws ServerArchipelException;
	 public ArrayList<OOSRestriction> getAllRestrictions(long stockroomId)throws ServerArchipelException;
	 public void updateStockroomOOSActions(List oosActions, boolean checkWithSave) throws ServerArchipelException;
	 /**
	  * These three methods throw SQLException instead of ServerArchipelException.
	  */
	 public void resetPOBoxQuantityCorrections(long stockroomId)throws SQLException;
	 public void recalculatePrWoLinks() throws SQLException;
	 public double determineCurrentAveragePurchasePrice(long prodId) throws SQLException;
	 public long getStockroomOOSRestrictionForOOSAction(long stockroomId, long oosAction) throws ServerArchipelException;

	 public long getStockroomLegalEntity(long stockroomId) throws ServerArchipelException;
	 public DTOStockRoom getStockroomInfoForWOReplenishment(long stockRoomId) throws ServerArchipelException;
	 public ArrayList<StockroomOOSActions> getAllStockroomOOSActionsWithoutAdvancedPurchasing(long stockroomId)throws ServerArchipelException;
	 /**
	  * locationType is an int code while most ids here are long.
	  */
	 boolean hasCheckInLocation(long stockroomId, int locationType) throws ServerArchipelException;
	 public ArrayList loadStockRoomForScreen(StockRoom stockRoom) throws ServerArchipelException;
	 /**
	  * Declared without public; interface methods are public regardless.
	  */
	 int getSupplyChainPerGradeCategory(long gradeCategoryId)throws ServerArchipelException;

	 public StockRoom getOrderingStockRoomForCustomer(long customerId)throws ServerArchipelException;
	 public DTOBusinessUnit getManagedByBUForStockRoom(long stockroomId)throws ServerArchipelException;
     public List<ProductPerStock> getAllSizesNotInStockPerNewUsedDefSuppForExistingProduct(long prodId, long suppId) throws ServerArchipelException;
	 
     /********************************MSL*********************************************************************************/
     long getStockRoomByCode(String val) throws ServerArchipelException;  

     public List<Long> getAllStockRoomsManagedByBUPerPlant(long plantId) throws ServerArchipelException;
     public List<MSLStockRoomDTO> getAllStockroomsForMSL() throws ServerArchipelException;
     
 	 /**
 	  * The uniqueness flag is a String here, not a boolean as in the other
 	  * getActualStockPerStandardLocation overload. The passed locations list is also the return
 	  * type.
 	  */
 	 public List<StockRoomLocation> getActualStockPerStandardLocation(List<StockRoomLocation> locations, long productId, String isUnique, long stockRoomId, long sizeId) throws ServerArchipelException;
 	 
 	 public boolean hasStockRoomsRegisteredForPickingFromStock(long stockroomId)throws ServerArchipelException;
}
