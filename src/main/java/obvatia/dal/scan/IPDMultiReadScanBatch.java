/*
 * Declares the persistence operations for MultiReadScanBatch on top of IPersistenceDelegate typed
 * to that class. Each operation is keyed by numeric ids, mostly a batch id, and returns an int or
 * a long. The five callMultiReadScanProcessing methods declare plain Exception and the rest
 * declare ServerArchipelException, so callers need different catch clauses.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.MultiReadScanBatch;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.Map;

public interface IPDMultiReadScanBatch extends IPersistenceDelegate<obvatia.bl.scan.MultiReadScanBatch>
{
    public int deleteMultiReadBatchesConnectedTo(long connectedId) throws ServerArchipelException;

    public int callMultiReadScanProcessingForOnSiteInventory(long batchId) throws Exception;

    public int callMultiReadScanProcessingForCounts(long businessUnitId, int countType) throws Exception;

    public int callMultiReadScanProcessingForSendToLaundry(long batchUserId) throws Exception;

    public int callMultiReadScanProcessingForReceiveFromLaundry(long batchUserId) throws Exception;

    /**
     * The only method here returning a long rather than an int.
     */
    public long doStackCheckProcessing(long batchId, int stackCheckNumber, int processType) throws ServerArchipelException;

    public int doCompleteBundleOutscan(long batchId) throws ServerArchipelException;

    public int doCompleteBundleReceiveScan(long batchId) throws ServerArchipelException;

    public int doUpPhaseProcessing(long batchId) throws ServerArchipelException;

    /**
     * The only method taking a map, and linesToInvoice maps Strings to Strings, so the caller must
     * pass any numeric data in it as text.
     */
    public int doMultiReadProcedure(int procedure, long batchId, int itemCount, int lastValidSlot, Map<String, String> linesToInvoice) throws ServerArchipelException;

    public int getVirtualNumber(long batchId) throws ServerArchipelException;

    public int doMultiReadProcedureUnattended(long batchId, int procedure) throws ServerArchipelException;

    public int callMultiReadScanProcessingForLockerFeeding(long batchId) throws Exception;

	/**
	 * <p>Validates the stack check of the given batch
     * @param batchId number
     * @param processing number
     * @return int
     * @throws obvatia.exceptions.ServerArchipelException
     */
    public int doStackCheckValidation(long batchId, int processing) throws ServerArchipelException;
}
