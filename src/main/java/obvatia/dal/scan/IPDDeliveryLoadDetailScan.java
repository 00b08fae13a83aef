package obvatia.dal.scan;

import obvatia.bl.scan.DeliveryLoadDetailScan;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for DeliveryLoadDetailScan records.
 */
public interface IPDDeliveryLoadDetailScan extends IPersistenceDelegate<DeliveryLoadDetailScan>{

    /**
     * Scoped by detail id so that the same item is caught twice on one lot.
     */
    public abstract boolean isItemAlreadyScannedOnDeliveryLot(long uniqueItemID, long deliveryLoadID)
            throws ServerArchipelException;
    
}
