package obvatia.dal.scan;

import obvatia.bl.scan.DeliveryLoadDetailScan;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for DeliveryLoadDetailScan records.
 */
public interface IPDDeliveryLoadDetailScan extends IPersistenceDelegate<DeliveryLoadDetailScan>{

    /**
     * Scoped by delivery load id, so a scan of the item on any detail of the load counts.
     */
    public abstract boolean isItemAlreadyScannedOnDeliveryLot(long uniqueItemID, long deliveryLoadID)
            throws ServerArchipelException;
    
}
