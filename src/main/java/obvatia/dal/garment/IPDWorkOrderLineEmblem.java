/*
 * Declares data access for the emblems on work order lines, on top of
 * IPDPOChild<WorkOrderLineEmblem>. Queries take line or work order IDs, while the two batch
 * members take whole collections: a list of lines for creation and a map for issued quantities.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineEmblem;
import obvatia.dal.IPDPOChild;
import obvatia.dto.wof.response.WorkOrderFulfillmentEmblemDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Map;

public interface IPDWorkOrderLineEmblem extends IPDPOChild<WorkOrderLineEmblem> {

	boolean existsEmblemsDirectEmbroidery(long workOrderLineId) throws ServerArchipelException ;

	List<WorkOrderLineEmblem> loadAllWO(long workOrderId) throws ServerArchipelException;

	public long getBackOrderQtyForWOLE(long workOrderLineId)	throws ServerArchipelException;

	public WorkOrder getWorkOrderOriginAndStockRoom(long orderId)throws ServerArchipelException;

	public int getOrderedQuantity(long workOrderLineEmblemId)throws ServerArchipelException;

	boolean existEmblemsForWorkOrderLine(long workOrderLineId) throws ServerArchipelException;
	
	public Map<Long, List<WorkOrderFulfillmentEmblemDTO>> getWorkOrderLineEmblems(List<Long> workOrderLineIds)throws ServerArchipelException;
	
	public void createAllLines(List<WorkOrderLine> lines) throws ServerArchipelException;
	
	/**
	 * Keys are WorkOrderLine objects, so if the map hashes them, lookups rely on WorkOrderLine's
	 * equals and hashCode.
	 */
	public void updateWorkOrderLineEmbQtyIssuedInBatch(Map<WorkOrderLine, Integer> workOrderLineEmbToBeUpdated) throws ServerArchipelException;
	
}
