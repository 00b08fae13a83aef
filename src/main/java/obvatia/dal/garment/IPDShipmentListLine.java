/*
 * Declares persistence for ShipmentListLine as an IPDPOChild. It covers loading lines and related
 * work orders per shipment list, a bulk update over a list of lines, lookups that map Long or
 * DTONumber lists to lists of Long ids, and a transport unit number query.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.ShipmentListLine;
import obvatia.dal.IPDPOChild;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDShipmentListLine extends IPDPOChild<ShipmentListLine>{

	public ArrayList loadAllWithWOExtraInfo(long shipmentListId) throws ServerArchipelException ;
	
	/**
	 * Adds only an int defaultSortType to the one-argument overload.
	 */
	public ArrayList loadAllWithWOExtraInfo(long shipmentListId,int defaultSortType) throws ServerArchipelException ;

	public ArrayList loadRelatedWorkOrders(long shipmentListId, long iShipmentListLineId) throws ServerArchipelException;

	public void updateShipmentListLineDNGenerated(ArrayList shipmentListLines)  throws ServerArchipelException;

	/**
	 * Takes a list of Long line ids plus a department id and a plant id, and returns a List<Long>.
	 */
	public List<Long> getShipmentListLineForDepartment(List<Long> shipmentListLineIds, long workOrderDeliveryDepartmentId, long plantId) throws ServerArchipelException;

	public List<Long> getShipmentListLineListFromShipmentListWorkOrderLine(List<DTONumber> dtoNumberList) throws ServerArchipelException;
	
	/**
	 * IPDShipmentListLineOR declares a method with the same name and signature.
	 */
	public int getNewTransportUnitNumber(long shipmentListId) throws ServerArchipelException; 
	
}
