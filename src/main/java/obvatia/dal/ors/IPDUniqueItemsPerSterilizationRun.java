package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.ors.UniqueItemsPerSterilizationRun;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * <p>Title: IPDUniqueItemsPerSterilizationRun</p>
 * <p>Description: interface for IPersistenceDelegate implementations of the
 * UniqueItemsPerSterilizationRun scan class scan classes</p>
 */
public interface IPDUniqueItemsPerSterilizationRun extends
        IPersistenceDelegate<UniqueItemsPerSterilizationRun> {

    /**
     * Removes an object.
     *
     * @param removedObject the removed object
     * @throws ServerArchipelException the server archipel exception
     */
    void removeObject(PersistentObject removedObject)
            throws ServerArchipelException;

    /**
     * stores the id code for the sterilization run.
     *
     * @param idCode the id code
     * @param sterilizationRun the sterilization run
     * @param Workstation the workstation
     * @return UniqueItemsPerSterilizationRun
     * @throws ServerArchipelException the server archipel exception
     */
    UniqueItemsPerSterilizationRun storeIDCodePerSterilizationRun(String idCode, SterilizationRun sterilizationRun, Workstation Workstation) throws ServerArchipelException;
    
    /**
     * gets the qty of the unique items for the sterilization run.
     *
     * @param sterilizationRun the sterilization run
     * @param step the step
     * @param warehouseID the warehouse id
     * @param itemID the item id
     * @return number of unique items
     * @throws ServerArchipelException the server archipel exception
     */
    public int getQtyIDCodesPerSterilizationRun(SterilizationRun sterilizationRun, long step, long warehouseID, long itemID) throws ServerArchipelException;
    
    /**
     * destroys the connection
     * @param uniqueItemID
     * @param codeUniqItmPerBatchFlowID
     * @param batchFlowID
     * @param employeeID
     * @param destructionReasonID
     * @throws ServerArchipelException
     */
    public void disconnectUniqueItem(long uniqueItemID, long codeUniqItmPerBatchFlowID, long batchFlowID, long employeeID, long destructionReasonID) throws ServerArchipelException ;
}
