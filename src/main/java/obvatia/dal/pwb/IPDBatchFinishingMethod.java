/*
 * Persistence contract for the finishing methods of a batch. Beyond the generic delegate
 * operations, it reads an outscan status for batches and moves finishing methods to in-progress or
 * completed per workstation. It also creates missing ones and checks whether a batch may be
 * closed.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.BatchFinishingMethod;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Interface for the BatchFinishingMethod persistence layer.
 */
public interface IPDBatchFinishingMethod extends IPersistenceDelegate<BatchFinishingMethod> {
    
    /**
     * Takes a list of batch IDs but returns one int status for the whole list.
     */
    public int getOutscanStatusForBatches(List<Long> batchIDs) throws ServerArchipelException;

    public void setCurrentFinishingMethodsToInProgress(long batchID, long workStationIDFromSession, long finishingMethodID, int newBatchStatus)
            throws ServerArchipelException;
    
    public boolean canCloseBatch(long batchID) throws ServerArchipelException;
   
    public boolean isBatchClosedForThisWorkstation(long batchID, long currentWorkstationID) throws ServerArchipelException ;
    
    public boolean isFinishingMethodAllowedOnCurrentPlantDepartment(long currentOutscanMethodID, long currentPlDepID) throws ServerArchipelException;
    
    public void markAllFinishingMethodsAsCompleted(long batchID) throws ServerArchipelException;
    
    public void setBatchFinishingMethodsToCompleted(long batchID, long workstationID) throws ServerArchipelException;
    
     public void createBatchFinishingMethodsIfNotExists(long batchID, long workstationID) throws ServerArchipelException ;
    
   
}
