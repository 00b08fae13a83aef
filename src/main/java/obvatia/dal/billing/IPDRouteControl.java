/*
 * Declares the persistence contract for RouteControl records. It builds on IPersistenceDelegate
 * typed to RouteControl, so callers get the inherited generic operations plus these lookups,
 * updates, locks and status queries, keyed mostly by route control id, route id, plant id and
 * driving date. The interface holds no state. Every member reports failure through
 * ServerArchipelException except processFillRouteStatusControl, which throws SQLException. Several
 * members return raw ArrayList, and several come as overloads that differ only by trailing flags
 * or ids.
 */
package obvatia.dal.billing;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.garment.VStockRoomPerRoute;
import obvatia.bl.plant.Employee;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.billing.DTOInvoiceHeaderDetails;
import obvatia.dto.billing.DTORouteControlPackingStatus;
import obvatia.dto.bpa.response.BPARouteControlDTO;
import obvatia.dto.customer.DTORouteDeliveryDateInfo;
import obvatia.dto.delivery.DTORouteInfoForAssignToRoute;
import obvatia.dto.pa.PARouteControlDTO;
import obvatia.dto.tla.TLARouteInfoDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fixing the generic parameter to RouteControl means every inherited delegate operation works on
 * RouteControl objects without casts.
 */
public interface IPDRouteControl extends IPersistenceDelegate<RouteControl>{
	
	   boolean canInvoiceForBU(long routeControlId, long businessUnitId) throws ServerArchipelException;
	   /**
	    * This is the first of three overloads: this base form takes route id and driving date, the
	    * next adds forceCreate, and the last adds updateLastDrivingDate. The signatures do not fix
	    * what the shorter forms use for the missing flags.
	    */
	   RouteControl getRouteControlForRouteAndDate(long routeId,Date drivingDate) throws ServerArchipelException;
	   RouteControl getRouteControlForRouteAndDate(long routeId,Date drivingDate, boolean forceCreate) throws ServerArchipelException;
	   RouteControl getRouteControlForRouteAndDate(long routeId, Date drivingDate, boolean forceCreate, boolean updateLastDrivingDate) throws ServerArchipelException;

	   /**
	    * Takes a single id; lockRouteControls, declared further down, takes a list of ids for the
	    * same kind of operation.
	    */
	   void lockRouteControl(long routeControlId) throws ServerArchipelException;
       /**
        * Takes two boolean filters, invoicedPN and cancelledPN, together with plant and business
        * unit ids, and answers only yes or no, not a count.
        */
       boolean hasRouteControlPackingNotes(long routeControlId, long plantId, boolean invoicedPN, boolean cancelledPN, long businessUnitId) throws ServerArchipelException;
	   void updateRouteControlAfterCancelInvoice(RouteControl routeControl) throws ServerArchipelException;
       void updateStatusOfRouteControlAfterProcessingNote(PackingNote packingNote) throws ServerArchipelException;
       /**
        * Another updateRouteControlPackingStatus takes a whole RouteControl and returns a
        * DTORouteControlPackingStatus. This form takes the id and the new status as a plain int
        * and returns nothing.
        */
       void updateRouteControlPackingStatus(long routeControlId, int packingStatus) throws ServerArchipelException;
	   /**
	    * The return is a raw ArrayList, so the signature does not fix the element type and callers
	    * cast each element. Unlike getOutstandingNotInvoicedRecords, this form also takes a
	    * regionId.
	    */
	   ArrayList getOutstandingRecords(long clientId, long plantId, long regionId) throws ServerArchipelException; 
	   ArrayList getOutstandingNotInvoicedRecords(long clientId, long plantId) throws ServerArchipelException; 
	   List<RouteControl> getAvailableRouteControl(SelectionCriteria selectionCriteria) throws ServerArchipelException;
	   boolean isRouteControlNotImportedFromPocketPC(long rcId) throws ServerArchipelException;
	   List<RouteControl> getRouteControlforPDA(long routeID, long plantID) throws ServerArchipelException;
       /**
        * The status int and both booleans travel together in one call, so a caller sets all three
        * values at once.
        */
       void updateMarkTransfer( long routeControlID, int status,  boolean markedForTransfer, boolean transferredFromPDA) throws ServerArchipelException;
       ArrayList getNotCompletePackingRouteControls( long plantID) throws ServerArchipelException;
       RouteControl getRCForOptimizingStatus(long routeControlID, Date drivingDate) throws ServerArchipelException;
       void updateExportDate(long routeControlID) throws ServerArchipelException;
       /**
        * Both the argument and the result are raw ArrayLists, so neither element type is checked
        * by the compiler.
        */
       ArrayList getCollectionFromVStockRoomPerRoute(ArrayList routeControlList) throws ServerArchipelException;
       public void updateRouteControlSortingStatus(ArrayList sortingList, int sortingStatus) throws ServerArchipelException;
       public RouteControl getRouteForMoveInvoice(long routeId, Date packingNoteReference, long innerBUId) throws ServerArchipelException;
       /**
        * The first parameter name is roueControlID, as declared; the method also takes plant id
        * and driving date and returns a primitive long id.
        */
       public long getBusinessUnitIDForRouteControl(long roueControlID, long plantID,Date  drivingDate) throws ServerArchipelException;
       public ArrayList getCollectionForSettleWebCatalogRoutes(SelectionCriteria selectionCriteria) throws ServerArchipelException;
       /**
        * An overload further down adds businessUnitId, isSpecialOrder and isInvoiced and drops
        * routeControlId.
        */
       public ArrayList<RouteControl> getAllRouteControlsForSpecialOrders(SelectionCriteria selectionCriteria, long plantID, long routeControlId) throws ServerArchipelException;
       VStockRoomPerRoute getRouteFromVStockRoomPerRoute(long routeId, Date drivingDate) throws ServerArchipelException;
       VStockRoomPerRoute getRouteFromVStockRoomPerRouteControl(long routeControlID) throws ServerArchipelException;
       public List<RouteControl> getImportedRouteControls(SelectionCriteria selectionCriteria) throws ServerArchipelException;
       public RouteControl loadRouteControlMinInfo(long routeControlId) throws ServerArchipelException;
       public RouteControl getImportedRouteControlInfo(long routeId) throws ServerArchipelException;
       public RouteControl getRouteControlForOutscanSortBatch( Date drivingDate, long routeId, long plantId) throws ServerArchipelException;
       /**
        * The stock room is passed as a String, not as an id, and the result is a double.
        */
       public double getMileagePrevDay(String stockRoom, Date drivingDate1) throws ServerArchipelException;
       /**
        * The boolean decrease selects the direction of the packing status change for the given
        * RouteControl.
        */
       public void updatePackingStatusForRouteControlAfterMovedIN_OUT_CANCEL_Stop(RouteControl routeControl, boolean decrease) throws ServerArchipelException;
       public Date getLastVisitedOnDate(long inventoryId) throws ServerArchipelException;
       ArrayList<RouteControl> getAllRouteControlsForSpecialOrders(SelectionCriteria selectionCriteria, long plantId, long businessUnitId, boolean isSpecialOrder, boolean isInvoiced) throws ServerArchipelException; 
       void updatePackingStatusAfterPNProcessing(ArrayList<Long> rcIds) throws ServerArchipelException;
       /**
        * This overload adds a workstationId to the same list of route control ids taken by the
        * form above.
        */
       void updatePackingStatusAfterPNProcessing(ArrayList<Long> rcIds, long workstationId) throws ServerArchipelException;
       public ArrayList<RouteControl> getRouteControlForBagTransferStatusControl(SelectionCriteria selectionCriteria,int excludeStatus, int bagTransferStatus) throws ServerArchipelException;
       public ArrayList<RouteControl> getRouteControlsForRouteRangeAndDate(long startRouteID, long endRouteID, Date packingNoteReference) throws ServerArchipelException;
       void completeRouteForOutscanBulk(long routeId)throws ServerArchipelException;
       /**
        * Takes a raw ArrayList of route controls plus a showPrompts flag.
        */
       public void updateAllRouteControlsForOutscanBulk(ArrayList routeControlList, boolean showPrompts)  throws ServerArchipelException ;
	public void updateNotConnectedNotes(long routeControlId) throws ServerArchipelException;
	public ArrayList<RouteControl> getRoutesForCheckInScreen(SelectionCriteria selectionCriteria) throws ServerArchipelException;
    public ArrayList getCollectionForRouteDistrictManagerCombo(SelectionCriteria selectionCriteria) throws ServerArchipelException;
	 public ArrayList<Customer> getAllCustomerForRC(List<RouteControl> routeControlList) throws ServerArchipelException ;
	 /**
	  * This overload adds onlyActiveCustomers; the shorter form takes only the list of route
	  * controls.
	  */
	 public ArrayList<Customer> getAllCustomerForRC(List<RouteControl> routeControlList, boolean onlyActiveCustomers) throws ServerArchipelException ;

	public void updateRouteControlWorkstationLock(long rcId, boolean copyLock)throws ServerArchipelException;
    public void assignManualInvoicesToRouteControl(RouteControl rc, RouteStop rs)throws ServerArchipelException;
    /**
     * The route control ids arrive as one String, not a list, and the signature does not fix how
     * that String is laid out.
     */
    void updateRouteControlPocketPcStatus(String rcIds, int pdaStatus) throws ServerArchipelException;
	void updateRouteControlEmailCNTUsageRpt(long routeControlId, int status) throws ServerArchipelException;
	void updateEmailCNTUsageRpt(long routeControlId, boolean emailed) throws ServerArchipelException;
	/**
	 * Takes a whole list of route controls and returns one boolean for the batch.
	 * calculateDnNotLinkedForOneRoute handles a single RouteControl and returns nothing.
	 */
	boolean calculateDnNotLinked(ArrayList<RouteControl> routeControlList) throws ServerArchipelException;
	void updatePackingStatusAfterPNReduce(ArrayList<Long> rcIds) throws ServerArchipelException;
	boolean existsPickUpContainersForThisDateAndCustomer(Date drivingDate1, long clientId) throws ServerArchipelException;
	List<Customer> getAllCustomerForNonMovedOutOrCancelledStopsForRouteControl(RouteControl rc) throws ServerArchipelException;
	public ArrayList<RouteControl> getCollectionForSampleInvoices(long routeId, long businessUnitId, long plantId, long regionId, Date packingNoteRef) throws ServerArchipelException;
	public int getRouteControlExportedToPDAStatus(long routeControlId) throws ServerArchipelException;
	Date getRouteControlDateFromMovedStop(long routeStopId) throws ServerArchipelException;
	boolean isRouteControlSettled(long routeControlId) throws ServerArchipelException;
	List<PARouteControlDTO> getRouteControlListForPA(long routeId,long plantID) throws ServerArchipelException;
	long  getRouteIDForRouteControl(long routeControlId) throws ServerArchipelException;
	DTORouteDeliveryDateInfo getRouteInfoForRouteControl(long routeControlId) throws ServerArchipelException ;
	void updateRouteControlReturnStatus(long routeControlId, int status) throws ServerArchipelException;
	List<RouteControl> getRouteControlWithPAStatusImported(Date drivingDate1, long stockRoomID, long plantID) throws ServerArchipelException;
	public List<BPARouteControlDTO> getRouteControlsForBPA(long routeId,long plantId, long bulkPackDepartmentId) throws ServerArchipelException ;
	/**
	 * This is the only member that throws SQLException rather than ServerArchipelException.
	 * Because SQLException is checked, callers must handle or declare it separately.
	 */
	int processFillRouteStatusControl(PlantProcess plantProcess) throws SQLException;
	boolean isRouteControlSettledOrInProgress(long routeControlId) throws ServerArchipelException;
	long getRouteIDForRouteControlBulkPackingID(long routeControlBulkPackingID) throws ServerArchipelException;
	TLARouteInfoDTO getRouteBasicInfoForTLA(long routeControlId) throws ServerArchipelException;
	List<DTORouteInfoForAssignToRoute> getRoutesForAssignToRoute(long routeId,long plantID ,Date packingNoteRefDate) throws ServerArchipelException;
	/**
	 * The two booleans, international and oneOffOrdering, go with the id, and the result is a
	 * primitive long.
	 */
	long getRouteControlForPreviousWeek(long routeControlId, boolean international, boolean oneOffOrdering) throws ServerArchipelException;
	Date getDrivingDate(long routeControlId) throws ServerArchipelException;
	void createRouteControlInternalBU(long routeId) throws ServerArchipelException;
	/**
	 * The route control is identified by a String together with a driving date, not by a numeric
	 * id.
	 */
	RouteControl getNextRouteControlByCode(String routeControl, Date drivingDate) throws ServerArchipelException;
	DTORouteControlPackingStatus updateRouteControlPackingStatus(RouteControl rc) throws ServerArchipelException;
	List<RouteControl> getAllRouteControlsForCreditInvoiceAutomatic(long routeId, long customerId, Date drivingDateFrom, boolean hrNotchecked) throws ServerArchipelException;
	/**
	 * The boxed Long return type permits null, so a caller that unboxes it without a check can hit
	 * a NullPointerException. The same applies to the house-route-checked variant below.
	 */
	Long getNextAvailableDateToBeCreditedWithHouseRouteUnchecked(long routeId, long customerId) throws ServerArchipelException;
	Long getNextAvailableDateToBeCreditedWithHouseRouteChecked(long routeId, long customerId) throws ServerArchipelException;
	void updateSettlementStatusNotStartedUsingTheBatchID(long batchId) throws ServerArchipelException;
	ArrayList<RouteControl> getAllRouteControlsForCreditInvoiceAutomaticHouseRouteNotChecked(long routeId, long customerId, Date drivingDateFrom) throws ServerArchipelException;
	/**
	 * Takes no parameters, so the implementation alone decides which route controls are returned.
	 */
	List<RouteControl> getAllRCsForAutomaticSettlementForCurrentPlant() throws ServerArchipelException;
	boolean hasCustomerAnUnsettledGeneratedInvoiceOnARouteOnRA(long customerID) throws ServerArchipelException;
    /**
     * This overload adds an increment flag to the PackingNote-only form declared earlier.
     */
    public void updateStatusOfRouteControlAfterProcessingNote(PackingNote  packingNote, boolean increment) throws ServerArchipelException;
	void loadSalesNoteCustomerList(RouteControl rc, long plantID) throws ServerArchipelException;
	List<BPARouteControlDTO> getRouteControlsForStepPacking(long routeId, long plantId, int mode) throws ServerArchipelException;
	RouteControl getRouteControlInfoForMarkReadyForTransfer(long routeControlId) throws ServerArchipelException;
	void calculateDnNotLinkedForOneRoute(RouteControl rc) throws ServerArchipelException;
	List<Long> getVirtualRouteControlsIDsList(long mainRouteControlId) throws ServerArchipelException;
	/**
	 * The map is keyed by RouteControl objects, so lookups rely on RouteControl's equals and
	 * hashCode.
	 */
	Map<RouteControl,Integer> getNumberZeroStopsForCombinedRoute(long routeId) throws ServerArchipelException;
	RouteControl getMainRouteControlForRouteList(long mainRouteId) throws ServerArchipelException;
	Map<Long, Integer> getNumberZeroStopsRoute(List<Long> routeIds)throws ServerArchipelException;
	/**
	 * The result is a Set, so each route control id appears at most once.
	 */
	Set<Long> getRouteControlsForVirtualOrMainRoute(long routeId) throws ServerArchipelException;
	boolean isVirtualRoute(long routeId) throws ServerArchipelException;
	List<RouteControl> getSettledRouteControlsForAutoGeneration() throws ServerArchipelException;
	RouteControl getRouteControlMinimalInfoForVertexTax(long routeId) throws ServerArchipelException;
	List<DTOInvoiceHeaderDetails> getInvoicesWithRouteControlStatus(List<Long> ids)throws ServerArchipelException;
	RouteControl getRouteControlMinInfoForOneOffOrdering(long routeControlId) throws ServerArchipelException;
	boolean existRoutesAlreadySettled(List<Long> routeControlIds) throws ServerArchipelException;
	List<BPARouteControlDTO> getRouteControlsForBPAPackByStop(long routeId, long plantID, long customerId) throws ServerArchipelException;
	Employee getDriverEmployeeFromRouteControl(long routeControlId) throws ServerArchipelException;
	void updateBulkPutUpGeneratedTs(RouteControl rc) throws ServerArchipelException;
	Timestamp getBulkPutUpTimestampOneWeekEarlier(RouteControl rc)throws ServerArchipelException;
	void updateSettlementStatus(List<Long> rcIds, int settlementStatus) throws ServerArchipelException;
	List<RouteControl> getRouteControls(List<Long> rcIds) throws ServerArchipelException;
	RouteControl getRouteControlForNextWeek(long routeControlId) throws ServerArchipelException;
	void checkRouteControlAlreadyCreatedAndLoadInfo(RouteControl rc) throws ServerArchipelException;
	boolean existsDifferentRouteControlForRouteAndDrivingDate(long routeControlId, long routeId, Date drivingDate)  throws ServerArchipelException;
	List<RouteControl> getAllPreviousWeekRCsForAutomaticSettlementForCurrentPlant() throws ServerArchipelException;
	List<RouteControl> getRouteControlsWithAttachedInvoiceForCustomer(long customerId, List<Long> invoiceIds)throws ServerArchipelException;
	boolean existsCustomerAndDeliveryPointForRouteControl(long routeControlId, long customerId, long deliveryPointId)throws ServerArchipelException;
	/**
	 * Returns an int, while getUpdatedSettlementStatus just below reads a status back separately
	 * for the same id.
	 */
	int updateSettlementStatusWithTimeout(long routeControlId, int toStatus)throws ServerArchipelException;
	int getUpdatedSettlementStatus(long routeControlId)throws ServerArchipelException;
	/**
	 * This is the list form of lockRouteControl.
	 */
	void lockRouteControls(List<Long> rcIds) throws ServerArchipelException;
    public ArrayList<RouteControl> getRouteControlForDeliveryDateAndCustomers(Date packingNoteReference, List<Long> customerIDs) throws ServerArchipelException;
	/**
	 * Unlike the other members, this one takes java.util.Date. A java.sql.Date is a subclass of
	 * it, so callers can pass either.
	 */
	public List<Long> getCustomersBusinessUnitIDsFromRoute(long routeId,java.util.Date drivingDate) throws ServerArchipelException;
	/**
	 * The result is a primitive long, not a boxed Long, so it cannot be null.
	 */
	long getNextRouteControlForCustomer(long customerId) throws ServerArchipelException;
	
}
