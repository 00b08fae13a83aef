package obvatia.dal.scan;

import obvatia.bl.scan.BatchJobContent;
import obvatia.bl.scan.CustomerProcessListDetail;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence Delegate for Batch Job Content
 */
public interface IPDBatchJobContent extends IPDPOChild<BatchJobContent> {

    /**
     * Takes a batch job content id and answers with a String rather than a boolean. Callers should
     * read the returned text, not just test it.
     */
    String useAtAnotherWorkstation(long id) throws ServerArchipelException;

    /**
     * The lookup is bounded by the storage date as well as the department and batch number.
     */
    String getOtherBatchLinkedToDepartment(long departmentNumber, long batchNumber, Date storageDate) throws ServerArchipelException;

    /**
     * Results are limited to one delivery note on one storage date.
     */
    List<BatchJobContent> getAllBatchJobContentsForDeliveryNote(long deliveryNoteId, Date storageDate) throws ServerArchipelException;

    ArrayList getAllBatchJobContentsForDepartment(long deleveryPointId) throws ServerArchipelException;

    /**
     * @return the most recent date or null if nothing found
     * @throws ServerArchipelException
     */
    Date getPlannedDeliveryDate(long WEARERNUMBER, long INVENTORY, long DEPARTMENTID) throws ServerArchipelException;

    /**
     * Release Batch when Canceled without confimiting all items and despatch date
     *
     * @param batchID - Batch id
     * @throws ServerArchipelException - Exception
     */
    void releaseBatch(long batchID) throws ServerArchipelException;

    /**
     * The list is untyped. Callers must cast its elements themselves.
     */
    public ArrayList getAllBatchJobContentsForCPL(CustomerProcessListDetail customerProcessDetail)
            throws ServerArchipelException;

    /**
     * Check if is present another different batchJobContent on the same Batch
     *
     * @param batchJobContentId - batchJobContent id
     * @return true if at least another batchJobContent is present
     * @throws ServerArchipelException
     */
    boolean hasAnotherBatchJobContent(long batchJobContentId) throws ServerArchipelException;

    /**
     * Get total number of new Batches
     *
     * @param date date
     * @param depotId depot id
     * @return int
     * @throws ServerArchipelException
     */
    int getNumberOfNewBatches(Date date, long depotId) throws ServerArchipelException;
}
