/*
 * Declares RouteStop operations on top of the child-object contract IPDPOChild<RouteStop>,
 * selecting stops by customer, plant, route, route number, delivery point and date. Besides
 * lookups it declares writes: inactivating stops, ending standard deliveries, creating permanent
 * stops and updating minutes or stop numbers. Results are RouteStop, Route, Stop or DeliveryPoint
 * objects, typed lists, or raw ArrayLists the caller must cast. Every method declares
 * ServerArchipelException except two: prepareStatementRouteStopsForRouteInfoExport declares
 * Exception and callOnlineRouteChange declares SQLException.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.RouteAssistantTransaction;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.SortBatchDefinitionContentDTO;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDRouteStop extends IPDPOChild<RouteStop> {

    /**
     * Accepts the base PersistentObject type, so the signature does not tie the owner it is asked
     * about to one class.
     */
    public int getMaxSequenceNumber(PersistentObject po) throws ServerArchipelException;

    public RouteStop getRouteStopForCustomerForDate(long custID, Date minDate, long scheduleFrequency, long deliverySchemeID) throws ServerArchipelException;

    /**
     * Takes the last invoice date, an InvoiceFrequency and an automaticInvoice flag.
     * getRouteStopsAtCustomersToInvoice takes only the RouteControl, the BusinessUnit and a
     * direct-invoicing flag.
     */
    public ArrayList<RouteStop> getRouteStopsAtCustomersToInvoiceForDirectUS(RouteControl rc,
                                                                             Date lastInvoiceDate,
                                                                             BusinessUnit bu,
                                                                             InvoiceFrequency invF,
                                                                             boolean automaticInvoice) throws ServerArchipelException;

    public ArrayList<RouteStop> getRouteStopsAtCustomersToInvoice(RouteControl rc, BusinessUnit bu, boolean currentDirectInvoicing) throws ServerArchipelException;

    public ArrayList<RouteStop> getRouteStopsAtCustomersToConsignment(long plantId) throws ServerArchipelException;

    /**
     * Same as the overload above with a day added to the plant id.
     */
    public ArrayList<RouteStop> getRouteStopsAtCustomersToConsignment(long plantId, Date day) throws ServerArchipelException;

    public RouteStop getFirstRouteStopForCustomer(long customerID, Date drivingDay) throws ServerArchipelException;

    public ArrayList<RouteStop> getRouteStopForCustomerForGarments(long customerID, long plantID) throws ServerArchipelException;

    /**
     * Adds an activeOnly flag to the overload above.
     */
    public ArrayList<RouteStop> getRouteStopForCustomerForGarments(long customerID, long plantID, boolean activeOnly) throws ServerArchipelException;

    /**
     * Three overloads build up: routeNumber alone, then activeOnly, then getStopsForWorkers. A
     * customer-only overload further down returns the same typed list.
     */
    public ArrayList<RouteStop> getRouteStopForCustomer(long customerID, long plantID, int routeNumber) throws ServerArchipelException;

    public ArrayList<RouteStop> getRouteStopForCustomer(long customerID, long plantID, int routeNumber, boolean activeOnly) throws ServerArchipelException;

    public ArrayList<RouteStop> getRouteStopForCustomer(long customerID, long plantID, int routeNumber, boolean activeOnly, boolean getStopsForWorkers) throws ServerArchipelException;

    public RouteStop getRouteStopForCustomerForRoute(long customerID, long routeID) throws ServerArchipelException;

    public RouteStop getRouteStopForCustomerForRouteActiveOnDate(long customerID, long routeID, Date minDate) throws ServerArchipelException;

    public int getNumberOfPrintedSoilTickets(long customerID, long plantID, int routeNumber) throws ServerArchipelException;

    public boolean isRouteStopDefinedForAnotherCustomer(long customerID, long plantID, int routeNumber) throws ServerArchipelException;

    /**
     * Returns a long rather than a boolean. The overload below has the same ids without isNew.
     */
    public long isRouteStopDefinedForCustomer(long customerID, long plantID, int routeNumber, boolean isNew) throws ServerArchipelException;

    public long isRouteStopDefinedForCustomer(long customerID, long plantID, int routeNumber) throws ServerArchipelException;

    public boolean isRouteStopDefinedForRoute(long routeID) throws ServerArchipelException;

    public boolean existsOtherStopsWithGarmentDeliveryDays(long customerID, long stopID) throws ServerArchipelException;

    public ArrayList getRouteStopsForCustomerAndRoute(long customerID, long routeID) throws ServerArchipelException;

    public int getNoOfRouteStopsForCustomerAndDay(long customerID, long routeID, long scheduleFreq) throws ServerArchipelException;

    public int getNoOfRouteStopsForCustomer(long customerID, long plantID, long routeID) throws ServerArchipelException;

    /**
     * Adds an alsoMarkedForEndPermanentStandard flag to the same three ids as the overload above.
     */
    public int getNoOfRouteStopsForCustomer(long customerID, long plantID, long routeID, boolean alsoMarkedForEndPermanentStandard) throws ServerArchipelException;

    public String getRouteListInstructions(long stopID) throws ServerArchipelException;

    public ArrayList getRouteStopsForCustomerAndPlant(long customerID, long plantID) throws ServerArchipelException;

    public boolean hasRouteStopsForCustomerAndRoute(long customerID, long routeID) throws ServerArchipelException;

    public List<SortBatchDefinitionContentDTO> getAllSortBatchDefinitionsContents(long sortBatchDefinitionId) throws ServerArchipelException;

    public ArrayList getContentsPerSortBatch(long sortBatchDefinition) throws ServerArchipelException;

    public ArrayList getAllRouteStopsForCustomerForDay(long businessUnitId, long plantId, long routeId, long customerId, Date drivingDay) throws ServerArchipelException;

    public DeliveryPoint getBussHrsPerStop(Stop oStop) throws ServerArchipelException;

    /**
     * Like the overload above, but also takes a delivery point id; both return a DeliveryPoint for
     * a Stop.
     */
    public DeliveryPoint getBussHrsPerStop(Stop oStop, long deliveryPointId) throws ServerArchipelException;

    public RouteStop getRouteStopForRouteInfoExport(long routeNo, int driverPosition) throws ServerArchipelException;

    /**
     * Hands the caller a JDBC PreparedStatement rather than loaded objects, and declares the broad
     * Exception, so callers must handle any checked exception.
     */
    public PreparedStatement prepareStatementRouteStopsForRouteInfoExport() throws Exception;

    public ArrayList getCustomersForRoute(long routeId) throws ServerArchipelException;

    public ArrayList<DeliveryScheme> getDeliverySchemePerStop(long routeStopId) throws ServerArchipelException;

    /**
     * Three overloads share this name. The second adds activeOnly. The third takes an int customer
     * number, a plant, a business unit and a whole DeliveryPoint, and returns a raw ArrayList
     * instead of one RouteStop.
     */
    public RouteStop getRouteStopForCustRouteDelPoint(long customerID, long routeID, long deliveryPointID) throws ServerArchipelException;

    /**
     * Takes the same stop and permanent-standard start and end dates as addRouteStops, plus
     * isActiveStop.
     */
    public boolean isAllowedStopNumber(RouteStop oCurrentRouteStop, Date permanentStandardStartDate, Date permanentStandardEndDate, boolean isActiveStop) throws ServerArchipelException;

    public void addRouteStops(RouteStop oCurrentRouteStop, Date permanentStandardStartDate, Date permanentStandardEndDate) throws ServerArchipelException;

    public ArrayList getStopsToBeCancelled(RouteStop oRouteStop) throws ServerArchipelException;

    public ArrayList loadAll(long oldPlantId, boolean activeStandardStopsOnly) throws ServerArchipelException;

    public ArrayList  getFutureStops(RouteStop oCurrentRouteStop) throws ServerArchipelException;

    public void endStandardDeliveries(RouteStop oRouteStop) throws ServerArchipelException;

    public void createNewPermanentRouteStop(RouteAssistantTransaction oTrans) throws ServerArchipelException;

    public RouteStop getMovedRouteStopForInscan(long custId, Date drivingDate) throws ServerArchipelException;

    public List<Stop> getStopsSatusBring(List<RouteControl> lRouteControl, boolean foundSortBatch) throws ServerArchipelException;

    public RouteStop getRouteStopForReturnRoute(RouteStop oStop) throws ServerArchipelException;

    public boolean checkIfExistsRouteStop(int routeNumber, Date day, long customerId, long routeId, int sequenceNr) throws ServerArchipelException;

    /**
     * Same as the overload above without routeId and sequenceNr.
     */
    public boolean checkIfExistsRouteStop(int routeNumber, Date date, long customerId) throws ServerArchipelException;

    public void inactivateRouteStop(long routeStopId) throws ServerArchipelException;

    /**
     * The other inactivation form, by route id plus a callDate instead of one route stop id.
     */
    public void inactivateRouteStop(long routeId, Date callDate) throws ServerArchipelException;

    public Route getMinRouteForCustomer(long customerId, Date date) throws ServerArchipelException;

    public RouteStop getRouteStopForCustRouteDelPoint(long customerId, long routeId, long deliveryPointId, boolean activeOnly) throws ServerArchipelException;

    public ArrayList getCustomerAndDeliverySchemesForDateField(long deliverySchemeTypeId) throws ServerArchipelException;

    public void updateRouteStopForReplacedPerson(long routeStopId, long personId) throws ServerArchipelException;

    /**
     * Takes fourteen positional parameters, several of them ints and Strings next to each other
     * (routeNumber, callHours, stopType, sundayMovedOfDay, skipDateMethod), so swapped arguments
     * compile unnoticed. Results come back as a Map keyed by Integer with Object values the caller
     * must cast.
     */
    public Map<Integer, Object> callOnlineRouteChange(Date fromDate, Date toDate, long customerId, String customerName, int routeNumber, long routeId, String routeName, int callHours, String customerAddress, int stopType, long businessUnitId, int sundayMovedOfDay, String sundayReason, int skipDateMethod) throws SQLException;

    public ArrayList getRouteStopForCustRouteDelPoint(int customerNo, long plantId, long businessUnitId, DeliveryPoint dp) throws ServerArchipelException;

    /**
     * routeStop is a long id, not a RouteStop object; both minute values are set in one call.
     */
    public void updateTravelAndServiceMinutes(long routeStop, int newStandardDrivingMinutes, int newTotalServiceMinutes) throws ServerArchipelException;
    
    public ArrayList<RouteStop> getRouteStopsForRouteControlCreation(long plantId) throws ServerArchipelException;
    
    /**
     * Returns a short, so the value is bounded to -32768 through 32767.
     */
    public short getFirstUniqueSequence(long routeId, int routeNumber) throws ServerArchipelException;

    public ArrayList<RouteStop> getRouteStopForCustomer(long customerId) throws ServerArchipelException;

    public ArrayList<Stop> getCollectionForMaps(SelectionCriteria oSelCrit) throws ServerArchipelException;

    /**
     * fromDeletedWeight is a long, while the other two settings are booleans.
     */
    public ArrayList<RouteStop> getRouteStopsAtCustomersToDeliver(RouteControl rc, long fromDeletedWeight, boolean currentDirectInvoicing, boolean excludeInactiveContacts) throws ServerArchipelException;

    /**
     * customerId is an int here, while oldCustomerId and cusmaId are longs.
     */
    public boolean checkIfExistsActiveRouteStop(int customerId, Date endDate, long oldCustomerId, long cusmaId, int sequenceNr) throws ServerArchipelException;

    public String getActiveRouteListInstructions(long routeId, Date drivingDate) throws ServerArchipelException;
    
    /**
     * Returns a List rather than an ArrayList. It takes the same RouteControl, last invoice date,
     * BusinessUnit and InvoiceFrequency as getRouteStopsAtCustomersToInvoiceForDirectUS, without
     * the automaticInvoice flag.
     */
    public List<RouteStop> getRouteStopsForChecksInInvoiceDirectUS(RouteControl rc,
                                                                  Date lastInvoiceDate,
                                                                  BusinessUnit bu,
                                                                  InvoiceFrequency invF) throws ServerArchipelException;

  /**
   * Takes lists of plant and customer ids, so one call covers many of each.
   */
  public List<RouteStop> getRouteStopForLabels(List<Long> plantIds, List<Long> customerIds) throws ServerArchipelException;
  public boolean isCustomerAlreadyInvoicedOnDate(long customerId, Date drivingDate) throws ServerArchipelException;
  public Route getCustomerRoute(long customerId) throws ServerArchipelException;
  public int getNumberOfPrintedSoilTicketsForStop(long routeStopId) throws ServerArchipelException;
    /**
     * Takes a from and a to route stop id, a change date and the system user id, and returns
     * nothing.
     */
    public void updateStopNumberForFutureRouteControls(long rsFromId, long rsToId, Date changeDate, long systemUserId) throws ServerArchipelException;
}
