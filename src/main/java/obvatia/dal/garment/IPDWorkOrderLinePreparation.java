/*
 * Declares access to the prepared quantities of work order lines, on top of
 * IPDPOChild<WorkOrderLinePreparation>. Records are addressed by line ID together with a
 * receive-in-stock history ID, and the forIssue flag appears on both the quantity reads and
 * updateQtyPrepared.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrderLinePreparation;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDWorkOrderLinePreparation extends IPDPOChild<WorkOrderLinePreparation>  {

	int getQuantityPrepared(boolean forIssue,long workOrderLineId) throws ServerArchipelException;

	boolean existsWorkOrderLinePreparation(long workOrderLineId,long receiveInStockHistoryID) throws ServerArchipelException;

	/**
	 * The addition flag comes with each quantity, so callers choose on every call how the quantity
	 * is applied.
	 */
	void updateQtyPrepared(long workOrderLineId,long receiveInStockHistoryID, int quantity,boolean addition,boolean forIssue) throws ServerArchipelException;

	List<WorkOrderLinePreparation> getWorkOrderLinePreparationsForIssueSDO(long workOrderLineID, long receiveInStockHistoryID)	throws ServerArchipelException;

	void updateQtyFilled(long workOrderLineID, long receiveInStockHistoryID, int quantityFilled)throws ServerArchipelException;

	public int getQuantityPreparedNotIssued(boolean forIssue,long workOrderLineId)	throws ServerArchipelException;
	
	boolean existsWorkOrderLinePreparationToIssueForWorkOrder(long workOrderId)throws ServerArchipelException;

}
