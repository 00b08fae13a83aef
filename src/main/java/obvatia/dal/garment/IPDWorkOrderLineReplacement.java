package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrderLineReplacement;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for replacement entries of work order lines.
 */
public interface IPDWorkOrderLineReplacement extends	IPersistenceDelegate<WorkOrderLineReplacement> {
	
	/**
	 * Records newUniqueItemId on the work order line as the replacement of
	 * uniqueItemToBeReplacedId, or of an unreplaced item of the wearer inventory.
	 */
	public void updateWorkOrderLineReplacementForIssue(long workOrderLineId,long uniqueItemToBeReplacedId,long newUniqueItemId,long wearerInvetoryId) throws ServerArchipelException;
	
}
