package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrderLineReplacement;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for replacement entries of work order lines.
 */
public interface IPDWorkOrderLineReplacement extends	IPersistenceDelegate<WorkOrderLineReplacement> {
	
	/**
	 * Overwrites product, size and grade when the replacement is issued.
	 */
	public void updateWorkOrderLineReplacementForIssue(long workOrderLineReplacementId,long uniqueItemToBeReplacedId,long newUniqueItemId,long wearerInvetoryId) throws ServerArchipelException;
	
}
