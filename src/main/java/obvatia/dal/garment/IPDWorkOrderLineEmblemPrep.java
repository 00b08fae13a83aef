package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrderLineEmblemPrep;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Prepared emblem quantities, kept per emblem and stockroom.
 */
public interface IPDWorkOrderLineEmblemPrep extends IPDPOChild<WorkOrderLineEmblemPrep> {

	public int getQuantityPrepared(long receiveInStockHistoryID) throws ServerArchipelException;

	public boolean existsWorkOrderLineEmblemPrep(long workOrderLineEmblemId,long receiveInStockHistoryID) throws ServerArchipelException;

	/**
	 * If addition is true, qtyPrepared is added to the stored amount; if false, it replaces the
	 * stored amount.
	 */
	public void updateQtyPrepared(long workOrderLineEmblemId, long receiveInStockHistoryID,int qtyPrepared, boolean addition)	throws ServerArchipelException;

}
