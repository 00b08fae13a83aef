package obvatia.dal.scan;

import obvatia.bl.scan.ActiveStockDelivery;
import obvatia.bl.scan.BulkPutUpRouteView;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Persistence Delegate for ActiveStockDelivery
 */
public interface IPDActiveStockDelivery extends IPersistenceDelegate<ActiveStockDelivery> {
    /**
     * update quantity requested, per Active Stock Delivery
     *
     * @param id ID for Active Stock Delivery to be updated
     * @throws ServerArchipelException exception
     */
    void updateQuantityRequested(long id) throws ServerArchipelException;

    /**
     * remove all lines with zero quantities
     *
     * @param routeId Id of the route
     * @throws ServerArchipelException exception
     */
    void removeAllZeroQuantities(long routeId) throws ServerArchipelException;

    /**
     * remove all lines with zero quantities for a particular route
     *
     * @param routeID Id of the route
     * @throws ServerArchipelException exception
     */
    void removeAllZeroQuantitiesPerRoute(long routeID) throws ServerArchipelException;

    /**
     * Return all the information for the Mat Label
     *
     * @param productId product id
     * @param sizeId    size id
     * @param routeId   route id
     * @param hiveId    hive id
     * @return ArrayList with all the info to fill the Mat Label
     * @throws ServerArchipelException exception
     */
    ArrayList getInfoForMatLabel(long productId, long sizeId, long routeId, long hiveId) throws ServerArchipelException;

    /**
     * This function fill an array containig all active stock deliveries which must be outscanned alternative
     * procedure, for a particular route
     *
     * @param routeId Id of the route
     * @return array list containing ProductListLine type elements
     * @throws ServerArchipelException exception
     */
    ArrayList getAllForActiveOutscanAlternativeProcedure(long routeId) throws ServerArchipelException;

    /**
     * This function fill an array with the Active Stock Deliveries that should be scanned
     * by bulk out
     *
     * @return array of Active Stock Deliveries
     * @throws ServerArchipelException exception
     */
    ArrayList getAllForOutscanBulkByRoute(SelectionCriteria sc) throws ServerArchipelException;

    /**
     * Add missing active stock delivery.
     * ActiveStockDelivery with entireLocationPickup set to TRUE which are missing in ACTIVESTOCKDELIVERY table but
     * the location id exists in ACTIVESTOCKLOCATIONCONTENT for the route with status LOADING.
     *
     * @param plantId optional plant code
     * @throws ServerArchipelException exception
     */
    void addMissingActiveStockDeliveryForOutscanBulk(ArrayList plantId) throws ServerArchipelException;

    /**
     * This function fill an array with the Routes that should be scanned
     * by bulk out
     *
     * @return array of routes
     * @throws ServerArchipelException exception
     */
    ArrayList<BulkPutUpRouteView> loadRoutesForOutscanBulkByRoute(ArrayList<Long> plantsArrayList) throws ServerArchipelException;

    /**
     * This function fill an array with the product that for the route chosen in the filter
     * that should be scanned by bulk out
     *
     * @return array of routes
     * @throws ServerArchipelException exception
     */
    ArrayList loadProductsForOutscanBulkByRoute(long routeId) throws ServerArchipelException;


    /**
     * check for a particular route that all the active stock delivered are correctly put up
     *
     * @param routeId route id
     * @return boolean value indicating if the route is completed or not
     * @throws ServerArchipelException exception
     */
    boolean isRouteCompleted(long routeId) throws ServerArchipelException;

    /**
     * This function loads the Route that should be scanned
     * by bulk out
     *
     * @return route
     * @throws ServerArchipelException exception
     */

    BulkPutUpRouteView loadRouteForOutscanBulkByRoute(long routeId) throws ServerArchipelException;

    /**
     * Get an ActiveStockDelivery based on product and packer workstation and demand route. This is used when
     * scanning on routecontrol the packers packages on the preferred active stock. If not found will return null.
     *
     * @param productId product id
     * @param packInWorkstation packer
     * @param demandRoute demand route
     * @return ActiveStockDelivery
     * @throws ServerArchipelException exception
     */
    ActiveStockDelivery getDeliveryByProductForPackers(long productId, long packInWorkstation, long demandRoute) throws ServerArchipelException;

    /**
     * Get an ActiveStockDelivery based on product and size and route for full load status control. If not found will
     * return a new ActiveStockDelivery object stripped of its id number.
     *
     * @param productId product id
     * @param sizeId combo id
     * @param demandRoute demand route
     * @param myProducts product plant query
     * @return ActiveStockDelivery
     * @throws ServerArchipelException exception
     */
    ActiveStockDelivery getDeliveryByProductSizeRoute(long productId, long sizeId, long demandRoute, ArrayList myProducts) throws ServerArchipelException;

    /**
     * Load all routes that have been driven or are currently being driven for full load status control
     *
     * @param startDate start date
     * @param endDate end date
     * @param processType process type
     * @return ActiveStockDeliveryForFullLoadStatusArrayList
     * @throws ServerArchipelException exception
     */
    ArrayList loadAllRoutesForFullLoadStatusControl(java.sql.Date startDate, java.sql.Date endDate, int processType) throws ServerArchipelException;

    /**
     * Load all product groups with active stock deliveries for full load status control
     *
     * @param startDate start date
     * @param endDate end date
     * @return ActiveStockDeliveryForFullLoadStatusArrayList with just product groups
     * @throws ServerArchipelException exception
     */
    ArrayList loadAllProductGroupsForFullLoadStatusControl(java.sql.Date startDate, java.sql.Date endDate, SelectionCriteria sc) throws ServerArchipelException;

    /**
     * Load all products with active stock deliveries for full load status control
     *
     * @param startDate start date
     * @param endDate end date
     * @return ActiveStockDeliveryForFullLoadStatusArrayList with just products
     * @throws ServerArchipelException
     */
    ArrayList loadAllProductsForFullLoadStatusControl(java.sql.Date startDate, java.sql.Date endDate, SelectionCriteria sc) throws ServerArchipelException;

    /**
     * Load all active stock deliveries on a given route for full load status control
     *
     * @param route route id
     * @param sc Selection criteria containing the attributes which can be used to order the collection
     * @return ActiveStockDeliveryForFullLoadStatusArrayList with just products
     * @throws ServerArchipelException exception
     */
    ArrayList loadAllRouteProductsForFullLoadStatusControl(long route, SelectionCriteria sc) throws ServerArchipelException;

    /**
     * Load the list of products that can be used as a substitute for a BulkPuraway product.
     *
     * @param idBulkProduct contains the comboId ( productRouteSchede )
     * @return ActiveStockDelivery
     * @throws ServerArchipelException exception
     */
    public ActiveStockDelivery getActiveStockForSubstitute(long idBulkProduct) throws ServerArchipelException;

}
