/*
 * Declares the persistence contract for DeliveryLoadDetail lines under a DeliveryLoad. It offers
 * lookups by load and unique item, by load and wearer, by detail and sort position, and by load
 * id, plus an outscan acceptance check and a route id lookup.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.DeliveryLoadDetail;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDDeliveryLoadDetail extends IPersistenceDelegate<DeliveryLoadDetail>{

    public boolean acceptUniqueItemForOutscan(long deliveryLoadId, long itemId)
            throws ServerArchipelException;
    
    public abstract DeliveryLoadDetail getDeliveryLoadDetailByDeliveryLoadAndUniqueItem(long deliveryLoadId, long uniqueItemId)
            throws ServerArchipelException;
    
    /**
     * Searches by string codes for the item, site and lot plus a numeric customer id, unlike the
     * id-based lookups around it.
     */
    public abstract List <DeliveryLoadDetail> getDeliveryLots(String itemCode, long customerId, String siteCode,
            String lotCode)
            throws ServerArchipelException;
    
    public abstract DeliveryLoadDetail getDeliveryLoadDetailForConfirmSortPosition(long deliveryLoadDetailId, long sortPositionId)
            throws ServerArchipelException;
    
    public abstract List <DeliveryLoadDetail> getDeliveryLoadDetails(long id)
            throws ServerArchipelException;
    
     public DeliveryLoadDetail getDeliveryLoadDetailForWearerInventory(long deliveryLoadId, long wearerId)
             throws ServerArchipelException;
    
    /**
     * Returns a primitive long, so there is no null result: a missing route can only show up as
     * some chosen value or as the exception.
     */
    public long getRouteIDForDeliveryLoadDetail(long deliveryLoadDetailId)
            throws ServerArchipelException;


}
