package obvatia.dal.scan;

import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemRoute;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Persistence delegate for unique item routes and stops.
 */
public interface IPDUniqueItemRoute extends IPersistenceDelegate<UniqueItemRoute> {

    /**
     * method that creates UniqueItemRoute if not exists and updates scanDate for InScan action
     *
     * @param ur
     * @throws ServerArchipelException
     */
    void createOrStoreInscan(UniqueItemRoute ur) throws ServerArchipelException;

    /**
     * The long parameter is unnamed in meaning; pass it as existing callers do.
     */
    UniqueItemRoute getUniqueItemRouteLastOutRoute(UniqueItemRoute ur, long i) throws ServerArchipelException;

    /**
     * Single-item overload; the list overload applies to a set of unique items.
     */
    void updateUniqueItemsForCancelOrMoveStop(long uniqueItemId, boolean cancelOrMove, long uniqueItemRouteSoiledOriginalRouteId, long uniqueItemRouteStopID, Date plannedDate, boolean cancel) throws ServerArchipelException;

    /**
     * Method that is used to cancel route and move stop for route that are not already cancelled with comments, updates all stops for that route with the rest of UIs on that route
     *
     * @param select             list of UniqueItems
     * @param isCancelOrMoveStop if true cancel stop, otherwise move stop
     * @param invalidRouteId
     * @param invalidStopId
     * @param replacementDescriptionValue
     * @param reactivateFutureOrderHeaders
     * @throws ServerArchipelException
     */
    void updateUniqueItemsForCancelOrMoveStop(ArrayList select, boolean isCancelOrMoveStop, long invalidRouteId, long invalidStopId, Date replacementDescriptionValue, boolean reactivateFutureOrderHeaders) throws ServerArchipelException;

    /**
     * Single-item overload of updateUniqueItemsForMoveStop.
     */
    void updateUniqueItemsForMoveStop(long uniqueItemId, long uniqueItemRouteStopID, long newRouteId, long newStopId, Date replacedExpirationDateValue) throws ServerArchipelException;

    /**
     * List overload taking a raw list of items.
     */
    void updateUniqueItemsForMoveStop(ArrayList collectUi, long uniqueItemRouteStopID, long newRouteId, long newStopId, Date replacedExpirationDateValue) throws ServerArchipelException;

    /**
     * Overload without addNrOfDays.
     */
    UniqueItemRoute determineDeliveryDateRouteClean(long customerId, long orderDeliveryTimeHour, long additionalDeliveryDays, long deliveryPoint, int placementSite, Date cleanDate, long scannedPlantId, long UniqueItemRouteStopInvalidSplitClean, String invalidRouteId, boolean checkForUpdateStops) throws ServerArchipelException;

    /**
     * addNrOfDays adds extra days to the delivery date calculation.
     */
    UniqueItemRoute determineDeliveryDateRouteClean(long customerId, long orderDeliveryTimeHour, long additionalDeliveryDays, long deliveryPoint, int placementSite, Date cleanDate, long scannedPlantId, long UniqueItemRouteStopInvalidSplitClean, String invalidRouteId, boolean checkForUpdateStops, int addNrOfDays) throws ServerArchipelException;

    /**
     * Soil counterpart working from fromDate and the routes of the customer or delivery point.
     */
    UniqueItemRoute determineDeliveryDateRouteSoil(long plantId, long customerID, long deliveryPointID, long plantDepartmentID, int placementSite, Date fromDate, long wearerID, long distributionPointID, String comment) throws ServerArchipelException;

    /**
     * Same as the overload above with the checkForUpdateStops switch.
     */
    UniqueItemRoute determineDeliveryDateRouteSoil(long plantId, long orderPickUpTime, long additionalPickUpDays, long pickUpPoint, int placementSite, Date inScanDate, long customerId, long wearerId, String comment, boolean checkForUpdateStops) throws ServerArchipelException;

    /**
     * Variant keyed by wearer unique id instead of wearer id.
     */
    UniqueItemRoute determineDeliveryDatePWBSoil(long plantId, long customerId, long pickUpTime, long pickUpPoint, Date inScanDate, long wearerUniqueId, String comment, boolean checkForUpdateStops) throws ServerArchipelException;

    /**
     * True when a route exists for the given unique item.
     */
    boolean existsUniqueItemRouteForUI(long uniqueId) throws ServerArchipelException;

    /**
     * Returns the return route info for the wearer's pickup date and distribution point.
     *
     * @param distributionPointId
     * @param inScanDate
     * @param wearerId
     * @return
     */
    UniqueItemRoute getReturnRouteInfoForPickUpDateAndDistributionPoint(long distributionPointId, Date inScanDate, long wearerId) throws ServerArchipelException;

    /**
     * Update plannedOutRouteInfo and plannedOutDate.
     *
     * @throws ServerArchipelException
     */
    void updatePlannedOutRouteAndDate(UniqueItem uniqueItem) throws ServerArchipelException;
}
