package obvatia.dal.garment;

import obvatia.bl.garment.PurchaseRequest;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/**
 * Persistence delegate for purchase requests.
 */
public interface IPDPurchaseRequest extends IPersistenceDelegate<PurchaseRequest> {
    /**
     * Deletes every record matching the criteria, so wide criteria remove many rows.
     */
    void deleteRecords(SelectionCriteria selectionCriteria) throws ServerArchipelException;

    /**
     * Retrieves the last update lock and fills in the information update by/update date and update reason in the actual PurchaseRequest, if lock_PR
     * Else releases the lock, if lock_PR = false
     */
    public void setLockAndGetUpdateInfo(boolean lock_PR) throws ServerArchipelException;
}
