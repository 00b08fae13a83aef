/*
 * Declares reservation access for work order line emblems and extends IPersistenceDelegate
 * directly instead of IPDPOChild. Reads go by emblem, by work order or by a list of line IDs, and
 * writes remove or update reservations either one at a time or as batch lists.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrderLineEmblemReservation;
import obvatia.bl.issueworkordersinbatch.DTOWoLineEmblemReservations;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDWorkOrderLineEmblemReservation extends	IPersistenceDelegate<WorkOrderLineEmblemReservation> {

	public int getQuantityReserved(long workOrderLineEmblemId)throws ServerArchipelException;

	public void removeWorkOrderLineEmblemReservation(WorkOrderLineEmblemReservation woler) throws ServerArchipelException;

	public ArrayList getCollectionForEmblemReservation(long workOrderLineEmblemId)	throws ServerArchipelException;

	public boolean existsWorkOrderLineEmblemReservationForWorkorder(long workOrderId)throws ServerArchipelException;
	
	/**
	 * Declares no exceptions, so implementations cannot throw checked exceptions from it, unlike
	 * every other member here.
	 */
	public void deleteWorkOrderLineEmblemReservationForStockReservationPerGradeId(long gradeId);

	public List<DTOWoLineEmblemReservations> getEmblemReservationsPerWorkOrderLine(List<Long> workOrderLineIDList)throws ServerArchipelException;
	
	public void deleteWorkOrderLineEmbReservationInBatch(List<WorkOrderLineEmblemReservation> wolerLines) throws ServerArchipelException;
	
	public void updateWorkOrderLineEmbReservationQtyInBatch(List<WorkOrderLineEmblemReservation> wolerLines) throws ServerArchipelException;

}
