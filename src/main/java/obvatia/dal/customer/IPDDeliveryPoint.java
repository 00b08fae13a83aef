/*
 * Declares the data-access contract for DeliveryPoint records and inherits the child-object
 * operations of IPDPOChild typed on DeliveryPoint. Its methods take customer, department,
 * distribution point, route, route stop, container type, wearer, web customer or person IDs. They
 * return DeliveryPoint objects, raw ArrayLists, ID lists, an Address or DeliveryPointDTO lists,
 * and a few of them write updates. Every declared method can throw ServerArchipelException, so
 * callers must handle or propagate it. The interface imposes no shared state and no call order;
 * both are left to the implementing class.
 */
package obvatia.dal.customer;

import obvatia.bl.billing.RouteTransaction;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.dal.IPDPOChild;
import obvatia.dto.ra.DeliveryPointDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDDeliveryPoint extends IPDPOChild<DeliveryPoint> {

    /**
     * The raw ArrayList return leaves the element type unfixed, so callers must cast each element.
     * The overload below adds a show_inactive flag and returns ArrayList<DeliveryPoint> instead.
     */
    public ArrayList getInfoCollection(long p_customerID, String p_sBy) throws ServerArchipelException;

    public ArrayList<DeliveryPoint> getInfoCollection(long p_customerID, String p_sBy, boolean show_inactive) throws ServerArchipelException;

    public void loadMainCustomerInfo(DeliveryPoint p_scheme) throws ServerArchipelException;

    public ArrayList<DeliveryPoint> getCollectionForMainCustomerDeliveryPoints(long mainCustomerID, SelectionCriteria SC) throws ServerArchipelException;

    public ArrayList getDeliveryPointsForContainerStickerInAdvance(long p_customerID, long p_deptID, long p_distribPointID, long p_routeID, long p_containerTypeID, boolean p_useActiveDelPoints) throws ServerArchipelException;

    public ArrayList getDeliveryPointOverview(long p_customerID, int p_archOrderFormType) throws ServerArchipelException;

    public boolean existsDeliveryPointOverview(long p_customerID, int p_archOrderFormType) throws ServerArchipelException;

    /**
     * Although the name begins with exists, the method returns a long rather than a boolean, so
     * callers get a numeric value instead of a yes/no answer.
     */
    public long existsDeliveryPoint(long p_customerID, String p_code) throws ServerArchipelException;

    public DeliveryPoint getDeliveryPointForRoutePlanningInfoExport(long p_routeStopID) throws ServerArchipelException;

    public DeliveryPoint getFirstDEliveryPoint(long p_customerID) throws ServerArchipelException;

    public ArrayList getMainCustDelPointForDelPoint(long p_customerID, String p_customerNumber) throws ServerArchipelException;

    public ArrayList getDeliveryPointForWebCustomer(long p_customerID, long p_webCustomerID) throws ServerArchipelException;

    public DeliveryPoint getDeliveryPointForDistribPoint(long p_DistribPointID) throws ServerArchipelException;

    public void updateDeliveryPointForReplacedPerson(long fromPerson, long toPerson) throws ServerArchipelException;

    /**
     * Takes the delivery point ID, a route ID and a RouteTransaction together, so callers must
     * supply the route context alongside the IDs.
     */
    public void updateGPSCoordinates(long p_DeliveryPointID, long p_routeID, RouteTransaction route) throws ServerArchipelException;

    /**
     * Takes a list of department IDs and returns DeliveryPointDTO objects rather than
     * DeliveryPoint business objects, unlike most other queries here.
     */
    public List<DeliveryPointDTO> getAllDeliveryPointsForRA(List<Long> allActiveDepartmentsIDs) throws ServerArchipelException;

    void inactivateAllContainerUsageReportsByEmail(long deliveryPointID) throws ServerArchipelException;

    public DeliveryPoint getDeliveryPointWithDeliveryAddressDetails(long delID) throws ServerArchipelException;

    public DeliveryPoint getOnlyUniqueDeliveryPoint(long customerID) throws ServerArchipelException;

    public Address getDeliveryPointAddressCoordinates(long deliviryPointId) throws ServerArchipelException;

    public boolean existsDeliveryPointForDistributionPoints(long customerID, long departmentID, long distribPointID, long contID, long containerTypeID, long deliveryPointID) throws ServerArchipelException;

    void updateLockerFeedScanDeliveryPoint(long deliveryPointID, boolean lockerFeedBaseScan) throws ServerArchipelException;
    
    /**
     * Takes a customer, a from/to person pair and container category and type IDs, and returns
     * only IDs rather than loaded DeliveryPoint objects.
     */
    public List<Long> getDeliveryPointsInRange(long customerId, long fromPerson, long toPerson, long contCatId, long containerTypeId) throws ServerArchipelException;

    DeliveryPoint getDeliveryPointForWearerEmployment(long wearerId) throws ServerArchipelException;

    List<DeliveryPoint> getActiveDeliveryPointForDepartment(long departmentId) throws ServerArchipelException;
	
	void loadGPSInfo(DeliveryPoint scheme) throws ServerArchipelException;
	
	public List<Long> getDeliveryPointsForCustomer(long customerId) throws ServerArchipelException;

}
