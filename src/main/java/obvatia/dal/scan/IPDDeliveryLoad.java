/*
 * Declares the persistence contract for DeliveryLoad records. It covers lookups of loads in
 * progress, loads per customer, resort detail and site, lot status changes such as closing, and
 * completeness and quantity checks. Some methods take a lot id and others a delivery load id, and
 * both are plain long values. Callers must pass the id each parameter names, because the compiler
 * cannot tell them apart.
 */
package obvatia.dal.scan;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.scan.DeliveryLoad;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.scan.DTODeliveryLotMonitor;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDDeliveryLoad extends IPersistenceDelegate<DeliveryLoad>{

    /**
     * Keyed by a delivery load code rather than an id and returns an ArrayList, so several loads
     * can come back for one code.
     */
    public ArrayList <DeliveryLoad> getDeliveryLoadCodesInProgress(long deliveryLoadCode) 
            throws ServerArchipelException;

    /**
     * Takes a lot id and a barcode string, and returns bare sequence number strings instead of
     * DeliveryLoad objects.
     */
    public ArrayList <String> getDeliveryLoadSequenceNumberInProgress(long lotId,String barcode) 
            throws ServerArchipelException;
    
    /**
     * The abstract modifier here and on the other methods is implicit for interface methods and
     * has no effect.
     */
    public abstract boolean existsOpenLot(long lotId, long customerId, long siteID)
            throws ServerArchipelException;
    
    public abstract void updateDeliveryLoadStatus(long lot)
            throws ServerArchipelException;
    
    public void closeLot(long id)throws ServerArchipelException;

    public void callInitializeDeliveryLoad(long customerId)
            throws ServerArchipelException;
    
    public List <DeliveryLoad> getDeliveryLotList(DTODeliveryLotMonitor dIB)
            throws ServerArchipelException;

    public ArrayList <Customer> getDeliveryLoadCustomers(long resortDetailID) 
            throws ServerArchipelException;
    
    public ArrayList <DeliveryPoint> getDeliveryPointsForCustomer(long customerID, long resortsDetailID)
            throws ServerArchipelException;
    
    public ArrayList <DeliveryLoad> getDeliveryLoadCodes(long customerID, long resortDetailID, long siteID)
            throws ServerArchipelException;
    
    /**
     * This lookup and the one below both take a single load id and return one DeliveryLoad. They
     * are separate methods so each caller can pick the variant its name describes.
     */
    public DeliveryLoad getDeliveryLoadDetailsForTempGarmentAssignment(long delLoadID)
            throws ServerArchipelException;
    
    public DeliveryLoad getDeliveryLoadCustomerDetails(long deliveryLoadId)
             throws ServerArchipelException;
    
    public abstract boolean isAllQuantityDelivered(long lotId, long customerId)            throws ServerArchipelException;
    
    public abstract boolean isDeliveryLoadCompleted(long deliveryLoadId)
             throws ServerArchipelException;
    
    /**
     * Both check point scan lookups, this one and the WI variant at the end, take only a customer
     * id and return a single DeliveryLoad.
     */
    public abstract DeliveryLoad getDeliveryLoadForCheckPointScan(long customerId)
            throws ServerArchipelException;
    
    /**
     * Takes a unique item id and a content id, not a delivery load id.
     */
    public abstract boolean hasEnoughOnDeliveryLoad(long uniqueItemId, long contentId)
            throws ServerArchipelException;
    
    public abstract DeliveryLoad getDeliveryLoadForCheckPointScanWI(long customerId)
            throws ServerArchipelException;
}
