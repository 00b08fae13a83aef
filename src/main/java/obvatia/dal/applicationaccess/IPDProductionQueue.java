/*
 * Declares persistence for ProductionQueue objects. It adds a status update taking an int code, a
 * cleanup keyed by workstation ID, and a per-workstation query returning typed
 * ProductionQueueCustomerDTO objects from the REST DTO package.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ProductionQueue;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.ProductionQueueCustomerDTO;

import java.util.List;

public interface IPDProductionQueue extends IPersistenceDelegate<ProductionQueue> {
    
    /**
     * The status is a plain int, so this signature does not limit which values callers may pass.
     */
    public void updateProductionQueueStatus(long pProductionQueueId, int pStatus) throws ServerArchipelException;
    
    public void cleanUpOldProductionQueues(long workstationID) throws ServerArchipelException;
    
    /**
     * With isInitialLoad true, the entry in progress is returned too, ahead of today's new ones.
     */
    public List<ProductionQueueCustomerDTO> getProductionQueuesForWorkstation(long pWorkstationId, boolean isInitialLoad)
			throws ServerArchipelException;
    
}
