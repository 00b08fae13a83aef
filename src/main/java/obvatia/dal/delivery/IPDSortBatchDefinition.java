/*
 * Persistence contract for SortBatchDefinition objects that adds two operations: a check whether
 * any definitions exist, and an ordering of sequence numbers on the detail records of one batch
 * ID.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.SortBatchDefinition;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDSortBatchDefinition extends IPersistenceDelegate<SortBatchDefinition>{
   public boolean existsSortBatchDefinitions() throws ServerArchipelException;
   public void autoOrderSequenceNumberOnSortBatchDefinitionDetailRecordsForSortBatch(long sortBatchDefinitionID) throws ServerArchipelException;
   
}
