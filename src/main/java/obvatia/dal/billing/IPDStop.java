package obvatia.dal.billing;

import obvatia.bl.applicationaccess.SendReportsByEmail;
import obvatia.bl.billing.DeliverySignature;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.billing.StopVO;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.callback.CallbackObject;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.delivery.DTORoute;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for Stop records; every lookup and update here reports database failures as
 * ServerArchipelException, except setStopsInactive which throws SQLException and
 * updateVisitAndTranvelMinutesForRC which throws Exception.
 */
public interface IPDStop extends IPersistenceDelegate<Stop>
{
   /**
    * Creates the stops of the given RouteControl; the RouteControl must already be stored, since
    * the stops are keyed by its id.
    */
   public void createStopsForRouteControl(RouteControl routeControlIn) throws ServerArchipelException;
   /**
    * checks whether an active stop exists for this routecontrol
    * @param routeControlId
    * @return
    * @throws ServerArchipelException
    */
   boolean existsActiveStop(long routeControlId) throws ServerArchipelException;
   
   /**
    * provides the stop, since or before which customer is active for an inactive stop
    * @param customerId
    * @return
    */
   public Stop getMoveOutStop(long customerId) throws ServerArchipelException; 
   
   /**
    * Returns an ArrayList rather than a List, so callers may rely on the concrete type; the
    * moveToNew flag selects a variant of the collection for the owner plant.
    */
   public ArrayList<Stop> getCollectionToAutoOrder(long ownerPlantId, boolean moveToNew) throws ServerArchipelException;

   public ArrayList<Stop> getStopsPerRouteStop(long routeId, long routeStopIn,long driverId) throws ServerArchipelException;

   /**
    * Overload that also narrows the result to one customer; the three-argument form covers every
    * customer of the route stop.
    */
   public ArrayList<Stop> getStopsPerRouteStop(long routeId, long routeStopIn,long driverId, long customerId) throws ServerArchipelException;

   public ArrayList<Stop> getAllMoveInStops(long driverId, java.sql.Date date) throws ServerArchipelException;

   public Stop getStopForCustomerForDate(long customerId, java.sql.Date date) throws ServerArchipelException;

   /**
    * Overload with an extra active flag; the two-argument form takes no such flag, so its active
    * handling is fixed by the implementation.
    */
   public Stop getStopForCustomerForDate(long testCustomerId, java.sql.Date testDate, boolean testActive) throws ServerArchipelException;

/**
 * 
 * @param testCustomerId
 * @param testDeliveryPointId
 * @param testPlant
 * @return returns only ACTIVE stops
 * @throws ServerArchipelException
 */
   public ArrayList<RouteStop> getStopListOfCustomerAndDeliveryPoint(long testCustomerId, long testDeliveryPointId, long testPlant, Date mindate, long invoicePlantId) throws ServerArchipelException;

   /**
    * Returns every stop of the customer in the plant, with no date filter.
    */
   public ArrayList<Stop> getStopsForCustomerAndPlant(long custId, long plantId) throws ServerArchipelException;

   public Stop getFirstStopForCostCenter(long deliveryLocationNumber, long customerId, long plantId) throws ServerArchipelException;

   public ArrayList<Stop> getStopsForASCIIOrderForm(long routeControlID, long languageID, int printOrderForm) throws ServerArchipelException;

   /**
    * The stops parameter is a raw ArrayList, so its element type is not checked at compile
    * time.
    */
   public ArrayList<Stop> getStopsForASCIIOrderForm(long routeControlID, long languageID, int printOrderForm, ArrayList stops) throws ServerArchipelException;

   /**
    * The dateFrom and dateUntill values bound the search; the int type filters the kind of stop.
    */
   public ArrayList<Stop> getStopsForCustomer(long custId, int type, Date dateFrom, Date dateUntill) throws ServerArchipelException;
/**
 * gets the list of stops belonging to the RouteControl
 * @param customerId
 * @param routeControlId
 * @param includeCancelled
 * @return
 * @throws ServerArchipelException
 */
public List<Stop> getStopsForCustomerInRouteControl(long customerId, long routeControlId, boolean includeCancelled) throws ServerArchipelException;
   
   /**
    * Returns a single Stop; when several match, the implementation decides which one counts as
    * first.
    */
   public Stop getFirstStopForDeliveryPoint(long customerId, long deliveryPointId, long plantId) throws ServerArchipelException;

   /**
    * Throws SQLException directly, unlike the other methods, so callers must handle it apart from
    * ServerArchipelException; progress is reported through the listener.
    */
   public void setStopsInactive(ProxyCallbackProgressListener list, Customer holidayCustomer, Date deliverDate) throws SQLException;
/**
 * returns the list of stops belonging to the RouteControl and depending on the timestamp(updateValuesOnExit)
 * @param routeControlIn
 * @param isDriverCheckinForForOrdercodeOnly
 * @param checkMilestone
 * @return
 * @throws ServerArchipelException
 */
   public ArrayList<Stop> loadStopInfoForHHT(RouteControl routeControlIn, boolean checkMilestone,  boolean isDriverCheckinForForOrdercodeOnly) throws ServerArchipelException;

   /**
    * The int status codes and the includeCancelled flag filter the result for the given driving
    * date and owner plant.
    */
   public ArrayList<Stop> getAllStopsForExternalRouteOptimization(java.sql.Date drivingDate, int routeStatus, int stopStatus, boolean includeCancelled, long ownerPlantId) throws ServerArchipelException;

   /**
    * Looks up a stop by its driving date time and stop number rather than by stop id.
    */
   public Stop getStopForOptimizingStatusImport(long drivingDateTime, int stopNumber) throws ServerArchipelException;

   /**
    * All three values are passed as long, including the status.
    */
   public void updateStopForInscan(long inscantime, long containerCount, long status) throws ServerArchipelException;

   public void updateStopsForCompleteSoilCount(long count) throws ServerArchipelException;

   public ArrayList<Stop> getStopsForVisits(SelectionCriteria selectionCriteria, StandardDelivery standardDel, Customer customer, long customerId) throws ServerArchipelException;

   public ArrayList<Stop> getStatusFromStopsForDateField(long customerId, long drivingDate, int stopStatus, long routeControlStatus) throws ServerArchipelException;

   public ArrayList<Stop> getStatusFromStopsForDateField(long customerId, long drivingDate, int stopStatus, boolean moved, long routeControlStatus) throws ServerArchipelException;

   /**
    * Returns ArrayList<?>, so callers must cast the elements; the five-argument overload returns
    * ArrayList<Stop>.
    */
   public ArrayList<?> getCollection(SelectionCriteria selection, boolean moved, long routeControlStatus, boolean activeCustomer) throws ServerArchipelException;

   public ArrayList<Stop> getStopsForPendingDeliveries(Date orderDate, long customerId, long custLanguage) throws ServerArchipelException;

   public void unlinkFromStop(long orderId, String applicationCode) throws ServerArchipelException;

   /**
    * Overload that takes a list of stops; the parameter is named stopId but holds Stop objects.
    */
   public void unlinkFromStop(ArrayList<Stop> stopId, String applicationCode) throws ServerArchipelException;

   public ArrayList<Stop> getStopsForLinkOrdersToRouteControl(ArrayList<Long> routeStatusControlIDs) throws ServerArchipelException;

   public Stop getMoveOutStopForLinkOrdersToRouteStatusControl(long stopId) throws ServerArchipelException;

   /**
    * Returns the id of the active stop as a long, not a Stop.
    */
   public long getActiveStop(long custId, Date deliveryDate, long stopNumber, long plantId) throws ServerArchipelException;
   public Stop getStopForCustomerForRoute(long customerId, long plantId, long connectionTypeId, long status, int type, long id) throws ServerArchipelException;
   /**
    * Overload for the customer and route on the given date, without a delivery point.
    */
   public Stop getStopForCustomerForRoute(long customerID, long routeID, Date deliveryDate) throws ServerArchipelException;
   public void createStopSignature(DeliverySignature dSignature) throws ServerArchipelException;

   /**
    * Declares plain Exception, so callers must catch Exception and not just
    * ServerArchipelException.
    */
   public void updateVisitAndTranvelMinutesForRC(long routeControlId) throws Exception;

   public ArrayList<Stop> getStopDeliveryNotesForExportPDS(RouteControl rc) throws ServerArchipelException;

   public void updateStopForMovedRouteStop(long drivingDate) throws ServerArchipelException;

   /**
    * The deliveryDate is a long, while currDate is a java.sql.Date.
    */
   public void createStopForCustomer(CallbackObject packingNoteCallBk, long plant, Date currDate, long deliveryDate) throws ServerArchipelException;

   public ArrayList<Stop> getAllStopsForConsignmentNoteGeneration(long nextUndeliveredDate, Date drivingdate) throws ServerArchipelException;
   /**
    * Overload taking int customer and plant ids, where most methods here use long ids.
    */
   public ArrayList<Stop> getAllStopsForConsignmentNoteGeneration(int custId, int plantId, Date drivingDate) throws ServerArchipelException;

   public DeliverySignature getMostRecentDelivSignature(long stopId, long plantId, boolean isSelectedOnly) throws ServerArchipelException;

   public void removeStops(ArrayList<Stop> stopForRemovingCol) throws ServerArchipelException;
   /**
    * Applies one status code to every stop in the list.
    */
   public void updateStopsStatus(ArrayList<Stop> stopsForUpdating, int statusCode) throws ServerArchipelException;

   public Stop getStopForContainerShippingScan(long customerID, long deliveryPointID, Date deliveryDate) throws ServerArchipelException;

   public void processScanBagTag(long routeControlId) throws ServerArchipelException;
   public void quitScanBagTag(Date drivingDate, long plantId) throws ServerArchipelException;

   /**
    * Overload with both testCustomerId and customerId parameters plus a routeControlId.
    */
   public Stop getStopForCustomerForDate(long testCustomerId, Date testDate, boolean testActive, long routeControlId, long customerId) throws ServerArchipelException;

   /**
    * Overload with retStop and extraStop flags; the four-argument form takes neither.
    */
   public void createStopForCustomer(CallbackObject packingNoteCallBk, long plant, Date currDate, long deliveryDate, boolean retStop, boolean extraStop) throws ServerArchipelException;

   public Stop getNextAvailableStopForCustomerForDate(long testCustomerId,          Date testDate, long ownerPlantId) throws ServerArchipelException;
   /**
    * Returns the id of a stop as a long, not a Stop.
    */
   public long getOriginalMovedOutStop(long routeControlId) throws ServerArchipelException;
   /**
    * Returns the id of a stop as a long, not a Stop.
    */
   public long getFinalMovedInStop(long stopId) throws ServerArchipelException;

   public String getRouteDescAndRCDrivingDateForStop(long stopId) throws ServerArchipelException;
   public ArrayList<Stop> getStopsForMoveStopLogging(Date dateFrom, long hhtId, String orderCodes, int companyId, boolean fromTimeStamp) throws ServerArchipelException;
   public ArrayList<Stop> getStopNumberAndRouteForDelDateCustDelPoint(Date deliveryDate, long customerId, long connectionTypeId, boolean activeOnly) throws ServerArchipelException;
   /**
    * The delPointId is an int, while the other id parameters in this interface are long.
    */
   public boolean isStopMovedOutForDrivingDate(long customerId, int delPointId, Date testDate) throws ServerArchipelException;

   public ArrayList<Stop> getMovedInStopsPerRouteControl(long routeControlId, long customerId, long plantId)throws ServerArchipelException;

   public ArrayList<Stop> getNormalOrMovedInStopsPerRouteControl(long routeControlId, long customerId, long plantId)throws ServerArchipelException;

   /**
    * Although the name mentions a route control, the only parameter is a customer id.
    */
   public boolean existsMovedStopsForRouteControl(long customerId) throws ServerArchipelException;

   public ArrayList<Stop> getInactiveStopsForInactiveCustomers(RouteControl routeControl, long customerId, boolean moved) throws ServerArchipelException;

   public ArrayList<Stop> getStopsPerRouteForCheckInScreen(SelectionCriteria selectionCriteria) throws ServerArchipelException;

   public Stop getFirstStopForRouteControlAndCustomer(long routeControlId, long customerId) throws ServerArchipelException;

   public Stop getCustomerForStop(long stopId) throws ServerArchipelException;

   public void updateStopsForReplacedPerson(long personToReplaceId, long newPersonId) throws ServerArchipelException;

   /**
    * The stopsToRemoveCol is a raw ArrayList, so its element type is not checked.
    */
   public void deleteStopsForCustomer(Date drivingDate, long customerId, ArrayList stopsToRemoveCol) throws ServerArchipelException;

   /**
    * Overload with an extra deliveryPointID argument, added after the date.
    */
   public Stop getStopForCustomerForRoute(long customerID, long routeID, Date deliveryDate, long deliveryPointID) throws ServerArchipelException;

   /**
    * Same as the four-argument getCollection plus isHoldingActive, but typed as ArrayList<Stop>.
    */
   public ArrayList<Stop> getCollection(SelectionCriteria selection, boolean moved, long routeControlStatus, boolean activeCustomer, boolean isHoldingActive) throws ServerArchipelException;

   public Stop getStopForCDN(RouteControl routeControl, ClientDeliveryNote clientDeliveryNote) throws ServerArchipelException;

   public void updateEmailStatusForStops(long routeControlId) throws ServerArchipelException;

/**
 * Returns true when the route control has stops whose email status calls for a PDF to be created.
 */
public boolean hasRCStopsWithEmailStatusNeedsToCreatePDF(long routeControlId) throws ServerArchipelException;

public void updateAllStopsWithReasonCode(long rcId) throws ServerArchipelException;
   /**
    * returns the list of stops having CAG > LAG and start date + 7 days < today
    * that are not already handed in for the Containers Usage Report
    * @param plantID
    * @return
    * @throws ServerArchipelException
    */
  public ArrayList<SendReportsByEmail.POEmailEntity> getStopsForContainerUsageReport(long plantID) throws ServerArchipelException;
  
  /**
    * sets the content of the Containers Usage Report PDF to the Containers Usage Report table in the Stop to be the same as the one in the PackingNoteCallback
    * @param stopId
    * @param fileName
    * @throws ServerArchipelException
    */
  public void updateStopForPDFCntUsageReportGeneration(long stopId, String fileName) throws ServerArchipelException;
  
  /**
   * checks whether the stop has manual stops
   * @param routeStopId
   * @param stopId
   * @return
   * @throws ServerArchipelException
   */
  boolean existsManualStopForRouteStop(long routeStopId, long stopId) throws ServerArchipelException;
  
  /**
   * checks whether the Route Control has only Pick Up stops
   * @param routeControlId
   * @return
   * @throws ServerArchipelException
   */
  public boolean routeControlHasOnlyPickUpStops(long routeControlId) throws ServerArchipelException;
  
  /**
   * Takes value objects and returns the matching Stop objects.
   */
  public ArrayList<Stop> getStopsForMaps(ArrayList<StopVO> stopCollVOin) throws ServerArchipelException;
  
  /**
   * provides the CurrentAddress if still valid or the Address (if CurrentAddress is not valid anymore)
   * @return
   * @throws ServerArchipelException
   */
  Address getStopAddressCoordinates(long stopId) throws ServerArchipelException;
  
  /**
   * The dateFrom and dateTill values bound the check for the customer in the plant.
   */
  boolean existsStopForCustomer(long customerId, long plantId, Date dateFrom, Date dateTill) throws ServerArchipelException;
  
  /**
   * provides the collection of Invoice Headers of the customer for the stop
   * @param customerId
   * @param stopId
   * @return
   * @throws ServerArchipelException
   */
  ArrayList<InvoiceHeader> getInvoiceHeadersForChangePO(long customerId, long stopId) throws ServerArchipelException;
  
  /**
   * gets the Route Stop Code for the stop defined by stopId,
   * taking the RoutePlant into account
   * @param stopId
   * @return
   * @throws ServerArchipelException
   */
  String getRouteStopCode(long stopId) throws ServerArchipelException;
  
  /**
   * Returns customer ids as Long values, filtered by initialCharacter.
   */
  List<Long> getCustomerBySortSequence(long routeControlID, String initialCharacter) throws ServerArchipelException;
  /**
   * returns true if there is a Packing Note generated from this Stop ID
   * @param stopId
   * @return
   * @throws ServerArchipelException
   */
  boolean existsPackingnoteForStopID(long stopId) throws ServerArchipelException;

  /**
   * Returns routes as DTOs rather than persistent objects.
   */
  List<DTORoute> getNewRoutesForMovingInvoiceInRouteCheckIn(long stopId, Date drivingDate) throws ServerArchipelException;

  /**
   * Returns a java.time.LocalDate, although the drivingDate argument is passed as a long.
   */
  LocalDate getMaxDateToMoveInvoice(Stop stopIn, String routeCode, long drivingDate)throws ServerArchipelException;
  /**
   * provides the stop information for the route control
   * @param routeControlId
   * @return
   * @throws ServerArchipelException
   */
  Stop getStopInfoForRouteControl(long routeControlId) throws ServerArchipelException;
   /**
   * provides the stop used for the garment delivery logging
   * @param stopId
   * @return
   * @throws ServerArchipelException
   */
  Stop getStopForGarmentDeliveryLogging(long stopId) throws ServerArchipelException;
  /**
   * gets the Stop Number for the stop
   * @param stopId
   * @return
   * @throws ServerArchipelException
   */
  int getStopNumberForStopID(long stopId) throws ServerArchipelException;
  /**
   * gets the last Driving Date that was after the Delivery Date and that has ReceivedCntCount > 0 in the Container Usage Report
   * that is, the last Driving Date on which a container has been left
   * @param customerId
   * @param drivingDate
   * @return
   * @throws ServerArchipelException
   */
  Date getLastDrivingDateAfterContainerDeliveryPerCustomer(long customerId, Date drivingDate) throws ServerArchipelException;
  
  /**
   * Returns value objects rather than Stop instances.
   */
  List<StopVO> getNotVisitedStops(long routeControlId)throws ServerArchipelException;
  
   /**
    * Returns the highest stop number for the route control as an int.
    */
   int getMaxStopNumberOfRouteControl(long routeControlId) throws ServerArchipelException;
   
	/**
	 * Load the geolocation of the stop
	 * 
	 * @param stopIn
	 */
	public void loadStopForGPSTransactions(Stop stopIn) throws ServerArchipelException;

	/***
	 * Gets the list of stops for RouteControl and Status Normal or Moved In
	 * 
	 * @param routeControlId
	 * @return return the list of Stops with active Stops
	 **/
	public List<Stop> getStopsForRouteControlAndStatusNormalOrMovedIn(long routeControlId) throws ServerArchipelException;

}
