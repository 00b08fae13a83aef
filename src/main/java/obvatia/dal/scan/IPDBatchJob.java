package obvatia.dal.scan;

import obvatia.bl.scan.BatchJob;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Persistence Delegate for Batch Job
 */
public interface IPDBatchJob extends IPersistenceDelegate<BatchJob> {
    /**
     * Retrieve next batch number for type in the plant
     *
     * @param batchType - batch type
     * @param plantId - plant id
     * @return - batchnumber
     * @throws ServerArchipelException - Exception
     */
    public long getNextFreeBatchNumber(int batchType, long plantId) throws ServerArchipelException;

    /**
     * Retrieve the first free batch job
     *
     * @param plantId - plant id
     * @param businessUnitId - business unit id
     * @return first free batch job
     * @throws ServerArchipelException
     */
    public BatchJob getFirstFreeBatchJob(long plantId, long businessUnitId) throws ServerArchipelException;

    /**
     * Set attribute plantStoreId
     *
     * @param plantId - plant id
     * @throws ServerArchipelException
     */
    public void setPlantID(long plantId) throws ServerArchipelException;

    /**
     * Cleanup the batchJob entries that are not closed properly
     *
     * @throws ServerArchipelException
     */
    public void cleanUpNotUsedAndNotClosedBatchJobs() throws ServerArchipelException;

    /**
     * Returns an ArrayList with all batchjobs
     *
     * @param sc - selection criteria
     * @return ArrayList
     * @throws ServerArchipelException - Exception
     */
    public ArrayList<BatchJob> loadAllBatchJobs(SelectionCriteria sc) throws ServerArchipelException;

    /**
     * Check if is present a batchContent in status NEW or IN PROGRESS
     *
     * @param batchJobId - batchJob id
     * @return true if such a batchContent is present
     * @throws ServerArchipelException
     */
    public boolean hasBatchJobContentsNewOrInProgress(long batchJobId) throws ServerArchipelException;
}
