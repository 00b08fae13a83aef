package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.Batch;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.pwb.DTODelayedBatch;
import obvatia.dto.pwb.DTOProductInBatch;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface for the Batch persistence layer
 */
public interface IPDBatch extends IPersistenceDelegate<Batch> {
    
    // This is a method having a single parameter which is the ID of a Batch
    // and returns a List<DTOProductInBatch>
    public List<DTOProductInBatch> getProductsInBatch(long batchID) throws ServerArchipelException;

    // This is a method having 5 parameters: long plantDepartmentID, int year, int month int day, List<Integer> batchStatuses
    // and returns a List<Batch>.
    public List<Batch> getAllBatchesForTS(long plantDepartmentID, int year, int month, int day,
        List<Integer> batchStatuses) throws ServerArchipelException;

    // This is a method having 6 parameters: long plantDepartmentID, int year, int month int day,
    // List<Integer> batchStatuses, SelectionCriteria sc and
    // and returns a List<Batch>.
    public List<Batch> getAllBatchesForTS(long plantDepartmentID, int year, int month, int day,
        List<Integer> batchStatuses, SelectionCriteria sc) throws ServerArchipelException;

    // This is a method having 3 parameters  : boolean forward, int year and int month
    // and returns a long.
    public long getNextBatchNumber(boolean forward, int year, int month) throws ServerArchipelException;

    // This is a method having a single parameter which is a long
    // and returns an int.
    public int getCountDelNote(long batchID) throws ServerArchipelException;

    // This is a method having two parameters - the ID of a Batch and the ID of a unique residential item
    // and returns a boolean.
    public boolean isUIScannedInBatch(long batchID, long uniqueRIID) throws ServerArchipelException;

    // This is a method having 4 parameters: long batchID, int checkDigit, int year, long plantID
    // and returns Batch object.
    public Batch getBatchForLabelPrinting(long batchID, int checkDigit, int year, long plantID)
        throws ServerArchipelException;
        
     // This is a method having a single parameter - long plDepID
     //  and returns  Batch object.
    Batch getMaxBatchForLabelPrinting(long plDepID) throws ServerArchipelException; 

    // This is a method having three parameters - boolean forward, int year and int month
    // and returns a long.
    public long getNextAvailableBatchNumber(boolean forward, int year, int month) throws ServerArchipelException;

    // Updates the direct invoice time stamp.
    public void updateDirectInvoiceTimestamp(ArrayList batchIDs) throws ServerArchipelException;

    /**
     * Returns the batches of a plant department offered for scanning on the sort device.
     */
    public List<Batch> getAllBatchesForSortDeviceScan(long plantDepartmentID) throws ServerArchipelException;

    public boolean isBatchClosed(long batchID) throws ServerArchipelException; 
    
    /**
     * Tells whether the batch holds customers whose client status is in the given list, for
     * delivery note printing.
     */
    boolean existsCustomersInBatchForDeliveryNotePrinting(long batchID, List<Integer> allowedClientStatuses) throws ServerArchipelException;
          
    /**
     * Updates the batches of a plant department for batch card printing and returns the affected
     * batches.
     */
    ArrayList<Batch> updateBatchesForPrintBatchCards(long plantDepartmentID) throws ServerArchipelException;
    
   // This is a method having 1 parameters: SelectionCriteria sc
   // and returns a List<Batch>.
	List<Batch> getAllBatchesMinInfo(SelectionCriteria sc) throws ServerArchipelException;

	/**
	 * Tells whether the print document holds customers for whom customer stickers are printed.
	 */
	boolean existsCustomersInBatchForCustomerStickersPrinting(long documentHeaderID) throws ServerArchipelException;
    
    // This is a method having 8 parameters: long plantDepartmentID, int year, int month int day,
    // List<Integer> batchStatuses, SelectionCriteria sc and long plantID and boolean ignoreTimeStampFilter
    // and returns a List<Batch>.
    List<Batch> getAllBatchesForTS(long plantDepartmentID, int year, int month, int day,
        List<Integer> batchStatuses, SelectionCriteria sc, long plantID, boolean ignoreTimeStampFilter)
        throws ServerArchipelException;

    /**
     * Loads additional information into an already loaded batch.
     */
    public void loadExtraInfo(PersistentObject po) throws ServerArchipelException;
    
    /**
     * Tells whether customer stickers should be printed for the delivery note of the given
     * clients.
     */
    public boolean shouldPrintCustomerStickersForClientDeliveryNote(long printHeaderID, List<Long> clientIDs) throws ServerArchipelException;

    /**
     * Returns the batch the given user is currently scanning residential items into.
     */
    public Batch getCurrentBatchForResidentialItemScanning(long userID) throws ServerArchipelException ;
    
    /**
     * Returns the delayed pieces of a batch.
     */
    public List<DTODelayedBatch> getDelayedPiecesForBatch(long batchID) throws ServerArchipelException ;

}
