package obvatia.dal.pwb;

import obvatia.bl.pwb.PresortBatch;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Persistence delegate for presort batches, which are keyed by customer and batch type.
 */
public interface IPDPresortBatch extends IPersistenceDelegate<PresortBatch>{
    
 /**
 * returns the ID of the presort batch for the customer and batch type
 * batchtype = b presort bins, batch type c presort boxes
 * @param customerID
 * @param batchType boxes or bins
 * @return
 * @throws ServerArchipelException
 */
public long getUniquePresortBatch(long customerID, int batchType)throws ServerArchipelException;
    
    /**
     * update the presort batch for customer that is not close
     * @param customerID
     * @throws ServerArchipelException
     */
    public void updatePresortBatches(long customerID, int batchType, int batchStatus) throws ServerArchipelException ;
    
    /**
    * check if the last presort batch created today is closed
    * batchtype = b presort bins, batch type c presort boxes
    * @param customerID
    * @param batchType boxes or bins
    * @return
    * @throws ServerArchipelException
    */
   public boolean isPresortBatchClosed(long customerID, int batchType)throws ServerArchipelException;
    
   /**
   * presort is defined for this customer/batchtype if at least one repository for batchtype
   * is linked to a client of this customer
   * @param customerID
   * @param batchType
   * @return
   * @throws ServerArchipelException
   */
  public boolean isPresortDefinedForCustomer(long customerID, int batchType)throws ServerArchipelException;
  
  /**
   * True when the customer has at least one batch of this type that is not yet closed.
   */
  public boolean existPresortBatchesNotClosed(long customerID, int batchType)throws ServerArchipelException;
  
 /**
  * close the presort batch for the customer and batch type
  * @param customerID
  * @param batchType
  * @throws ServerArchipelException
  */
 public void closePresortBatch(long customerID, int batchType) throws ServerArchipelException;
 
 /**
  * Overload of closePresortBatch; the extra flag decides whether reservations are checked while
  * closing.
  */
 public void closePresortBatch(long customerID, int batchType, boolean _checkReservations) throws ServerArchipelException;
 
 /**
  * Sets the RDN-created value on the customer's batch of the given type.
  */
 public void updatePresortBatchRDNCreated(long customerID, int batchType, int RDNCreated)throws ServerArchipelException;
 
 /**
  * Returns the delivery date of a closed batch, looked up by batch ID.
  */
 public Date getDeliveryDateForClosedPresortBatch(long presortBatchID) throws ServerArchipelException;
 
 /**
  * Returns an int rather than a boolean, so callers must compare it against the implementation's
  * values.
  */
 public int existsPresortNotClosedWithRDNGenerated(long customerID, int loadboxesval)throws ServerArchipelException;
 
 /*
 Return collection that contains data for PresortBatch object and the moment it was closed,
 based on the given customer ID
 */
 public ArrayList getPresortBatchDetails(long pCustomerId) throws ServerArchipelException;
 
}
