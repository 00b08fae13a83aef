/*
 * Declares operations on Route data on top of the generic ones inherited from
 * IPersistenceDelegate<Route>, selected by plant, depot, customer, system user, route number and
 * driving day. Results come back as Route, RouteStop, Stop, BusinessUnit or DTO objects, typed
 * lists, or raw ArrayLists whose element type the signature does not fix, so callers must cast.
 * Every method declares ServerArchipelException. The day arrives in several forms across the
 * methods (String, java.sql.Date, long, byte or int), so each caller must match the form its
 * signature asks for.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.StockCountOrder;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOCode;
import obvatia.dto.DTONumber;
import obvatia.dto.customer.DTORouteInfo;
import obvatia.dto.delivery.DTOTSRouteInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDRoute extends IPersistenceDelegate<Route> {

    /**
     * Base of four overloads; the others add a depot, then a driving date or an activeOnly flag.
     * The day here is a String, not a Date.
     */
    public ArrayList getAllRoutesForDay(long plantId, String day) throws ServerArchipelException;

    public ArrayList getAllRoutesForDay(long plantId, long depotId, String day) throws ServerArchipelException;

    /**
     * Takes both a String day and a java.sql.Date driving date, so the weekday and the concrete
     * date are supplied separately.
     */
    public ArrayList getAllRoutesForDay(long plantId, long depotId, String day, Date drivingDate) throws ServerArchipelException;

    public ArrayList getAllRoutesForDay(long plantId, long depotId, String day, boolean activeOnly) throws ServerArchipelException;

    public ArrayList getAllRoutesForDayAndSystemUser(long plantId, long systemUserId, String day) throws ServerArchipelException;

    /**
     * Takes customer, depot and route ids with an onlyHomePlant flag and a java.sql.Date day,
     * unlike the String day of getAllRoutesForDay.
     */
    public ArrayList getAllRoutesForCustomerForDay(long plantId, long customerId, long depotId, long routeId, boolean onlyHomePlant, Date day) throws ServerArchipelException;

    public ArrayList getAllActiveRoutesForTS(long plantId, long systemUserId, long adminCompanyId, Date day) throws ServerArchipelException;

    public ArrayList getAllActiveCustomersForRoute(long routeId, long plantId, Date day) throws ServerArchipelException;

    public ArrayList getAllRoutesForCombo(long plntID, String drivingDay) throws ServerArchipelException;

    /**
     * Same parameter list as getAllRoutesForCombo; the two differ only by name.
     */
    public ArrayList getAllUniqueRoutesForCombo(long plntID, String drivingDay) throws ServerArchipelException;

    /**
     * Returns the base PersistentObject type rather than Route, so callers cast the result; the
     * day of week is a byte.
     */
    public PersistentObject getFirstRouteForCustomer(long customerID, long depotID, long plntID, byte dayOfWeek) throws ServerArchipelException;

    /**
     * Two overloads share this name but no parameter list. This one filters with maxDrvHours and
     * exDate as Strings and two int exclusion codes, and justHomePlant is a long, not a boolean.
     */
    public List<RouteStop> getCustomerRouteStopsToDeliver(Date dateOfDelivery,
                                                          long plantId,
                                                          long justHomePlant,
                                                          String maxDrvHours,
                                                          String exDate,
                                                          int excludedTransaction,
                                                          int excludeBUStopType) throws ServerArchipelException;

    /**
     * Selects by driver, vehicle, system user and location, plus a route number range from
     * firstRouteNo to lastRouteNo.
     */
    public List<RouteStop> getCustomerRouteStopsToDeliver(Date dateOfDelivery,
                                                          long plantId,
                                                          long justHomePlant,
                                                          long driverId,
                                                          long vehicleId,
                                                          long systemUserId,
                                                          long locationId,
                                                          long firstRouteNo,
                                                          long lastRouteNo) throws ServerArchipelException;

    public ArrayList getAllSoilCountRoutesFromRouteControls(Date day, long plant, String driver) throws ServerArchipelException;

    public ArrayList getAllRoutesFromRouteControls(SelectionCriteria oSelectCrit) throws ServerArchipelException;

    /**
     * Takes a typed list of DeliveryScheme with the criteria, though its own result is a raw
     * ArrayList.
     */
    public ArrayList getAllRoutesForSchemes(SelectionCriteria oSelectCrit, ArrayList<DeliveryScheme> oSchemes) throws ServerArchipelException;

    /**
     * Matches the next overload except that it has no drivingDate.
     */
    public RouteStop getRouteStopForCustomerAndDeliveryScheme(long routeId, long customerId, long stopNumber, long plntID, long routeStopTypeID, long scheme) throws ServerArchipelException;

    public RouteStop getRouteStopForCustomerAndDeliveryScheme(long routeId, long customerId, long stopNumber, long plntID, long routeStopTypeID, long scheme, Date drivingDate) throws ServerArchipelException;

    public Route getLastInRouteOfCustomer(long customerID, Date day, int fromRoute) throws ServerArchipelException;

    /**
     * Four overloads share this name. This one keys on typeOfMerchandise and a delivery point; the
     * other three all take fromRoute, plntID, justScheduled and drivingDay, and later ones add
     * considerHouseRoute and then excludeRouteStopId.
     */
    public ArrayList getLastInRouteAndRouteStopAndDateOfCustomer(long customerID, Date minDate, int typeOfMerchandise, long deliveryPointID) throws ServerArchipelException;

    public ArrayList getLastInRouteAndRouteStopAndDateOfCustomer(long customerID, Date minDate, int fromRoute, long plntID, boolean justScheduled, long drivingDay) throws ServerArchipelException;

    public ArrayList getAllDistinctRouteNumbersForCombo(long plntID) throws ServerArchipelException;

    public BusinessUnit getBusinessUnitForRoute(long routeID) throws ServerArchipelException;

    public BusinessUnit getInvoiceBusinessUnitForRoute(long routeID) throws ServerArchipelException;

    /**
     * The day is a long here, where other methods take a String, Date, byte or int.
     */
    public Route getRouteByNumberDayAndPlant(int number, long day, long plantID) throws ServerArchipelException;

    public void setPlantID(long plantID) throws ServerArchipelException;

    /**
     * Returns a typed ArrayList<Route>, unlike the raw lists of the getAllRoutesForDay overloads.
     */
    public ArrayList<Route> getAllRoutesValidForDay(long plantID, long drivingDay, String username, Date day) throws ServerArchipelException;

    public ArrayList getRoutesForPendingDeliveries(Date dueDate, long plantID, long depot) throws ServerArchipelException;

    public ArrayList getAllRoutesForCustomerAndDrivingDate(long customerID, Date day, boolean justForPlant) throws ServerArchipelException;

    public ArrayList getAllScansByRoute(SelectionCriteria oSelCrit) throws ServerArchipelException;

    public ArrayList getAllDrivenDaysForRouteNoAndPlant(int routeNo, long plantID) throws ServerArchipelException;

    public void loadInfoForCreateRouteControl(Route oRoute) throws ServerArchipelException;

    /**
     * Takes two plant ids (plantID and plantIDDM) and three separate usernames, for the route, the
     * driver and DM.
     */
    public ArrayList getAllRoutesForDayDistrictRouteManager(long plantID, long drivingDay, String usernameRoute, Date day, String usernameDriver, String usernameDM,
                                                            long customerID, long plantIDDM) throws ServerArchipelException;

    public Route getRouteByCustomerAndDeliveryDate(long customerID, Date deliveryDate) throws ServerArchipelException;

    public String getAllDrivingsDaysForCustAndPlant(long customerID, long plantID) throws ServerArchipelException;

    public Route getRouteIDForOutscanSortBatch(int routeNumber, long plantID, Date day) throws ServerArchipelException;

    public ArrayList getLastInRouteAndRouteStopAndDateOfCustomer(long customerID, Date minDate, int fromRoute, long plntID, boolean justScheduled, long drivingDay, boolean considerHouseRoute) throws ServerArchipelException;

    /**
     * Adds excludeRouteStopId to the parameters of the overload above it.
     */
    public ArrayList getLastInRouteAndRouteStopAndDateOfCustomer(long customerID, Date minDate, int fromRoute, long plntID, boolean justScheduled, long drivingDay, boolean considerHouseRoute, long excludeRouteStopId) throws ServerArchipelException;

    public ArrayList<RouteControl> getRoutesInfoForBagTag(long routeId, Date drivingDate, Route route, long plniD) throws ServerArchipelException;

    /**
     * Four getNextDateFrom methods each return a Stop and take a different pair of dates. The
     * first three identify the route by id; getNextDateFromMovedStops uses originalRouteNo plus
     * plntId instead.
     */
    public Stop getNextDateFromMovedOutStops(Date drivingDate, Date routeDate, long customerId, long routeId) throws ServerArchipelException;

    public Stop getNextDateFromMovedInStops(Date drivingDate, Date moveFromDate, long customerId, long routeId) throws ServerArchipelException;

    public Stop getNextDateFromMovedInOrManualStops(Date nextDateFromTouchpoint, Date drivingDate, long customerId, long routeId, int originalRouteNumber) throws ServerArchipelException;

    public Stop getNextDateFromMovedStops(Date drivingDate, Date originalDate, long customerId, int originalRouteNo, long plntId) throws ServerArchipelException;

    public String getRouteNumberAndDescriptioForScanDisplay(long custId, long plantID) throws ServerArchipelException;

    public boolean isRouteStopVisited(Date drivingDate, long customerId, long routeStopId) throws ServerArchipelException;

    public Route getRouteByRouteStop(long routeStopId) throws ServerArchipelException;

    /**
     * Returns a primitive long, so an absent route cannot come back as null.
     */
    public long getRouteIDByDateAndPlant(int routeNumber, Date drivingDate, long plantID) throws ServerArchipelException;

    /**
     * Changes both the plant and the depot of one route in a single call.
     */
    public void updatePlantIDAndDepotID(long routeID, long plantID, long depotID) throws ServerArchipelException;

    public Date getPreviousDrivingDateOfCurrentRouteID(long locatiID) throws ServerArchipelException;

    public List<DTOCode> getRouteCodeMasterList() throws ServerArchipelException;

    public DTONumber getRouteNumberAndDay(long routeId) throws ServerArchipelException;

    /**
     * routeCreationWasDone is a flag passed with the date; the result is a typed list of
     * DTOTSRouteInfo.
     */
    public List<DTOTSRouteInfo> getRoutesForSelection(Date date, boolean routeCreationWasDone) throws ServerArchipelException;

    public List<DTONumber> getRouteInfoForRouteNumberAndSortSequence(int routeNumber, String sort) throws ServerArchipelException;

    public ArrayList<Route> getRoutesForReportMatBulkPutUpList(long plantId, Date date) throws ServerArchipelException;

    /**
     * delayInDays is an int passed alongside routeDate, and the StockCountOrder is passed whole,
     * not by id.
     */
    public DTORouteInfo getScheduledRouteInfoForStockCount(StockCountOrder order, int delayInDays, Date routeDate) throws ServerArchipelException;

    public String getRouteCode(long routeId) throws ServerArchipelException;

    public long getOriginalRouteIDOfMovedInStop(long routeStopId) throws ServerArchipelException;

    public ArrayList<Route> getAllActiveRoutesForPlant(long plantId) throws ServerArchipelException;

    /**
     * Derives a primitive long route id from a sort batch id, a sort batch contents id and an
     * ocnId.
     */
    public long getRouteIDForSimulateInscan(long sortBatchId, long sortBatchContentsId, long ocnId) throws ServerArchipelException;

    /**
     * Unlike most methods here it takes no parameters, so the plant it checks is not given by the
     * caller.
     */
    public boolean hasHouseRouteOnCurrentPlant() throws ServerArchipelException;

    public List<Route> getRoutesForLinkToPlant(long systemUserId, long plantId, long routeId) throws ServerArchipelException;

    public RouteStop getRouteStopInfo(long customerId, long plantId, Date drivingDate) throws ServerArchipelException;

    /**
     * The day is an int dayOfWeek here, unlike the byte of getFirstRouteForCustomer.
     */
    public Route getRouteForDistributionPointAndDay(long distributionPointId, int dayOfWeek) throws ServerArchipelException;
}
