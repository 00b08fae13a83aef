/*
 * Declares persistence for ShipmentListOR via IPersistenceDelegate. It covers loading a list and
 * its details, counting lines, completing and closing a list, receive checks that return
 * DTOShipmentListLineOR rows, and a test for whether a unique item is on a list. Every method can
 * throw ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.ShipmentListOR;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.garment.DTOShipmentListLineOR;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDShipmentListOR extends IPersistenceDelegate<ShipmentListOR> {
	
	public void loadShipmentListORDetails(ShipmentListOR sl, boolean loadDetailsToo) throws ServerArchipelException;
	
	public int getNumberOfLinesOnShipmentListOR(long shipmentListId) throws ServerArchipelException;
	
	public ShipmentListOR loadShipmentListORForClose(long shipmentListId)    throws ServerArchipelException;
	
	/**
	 * completeShipmentListOR and closeShipmentListOR are separate void operations keyed by a long
	 * id; this interface does not fix an order between them.
	 */
	public void completeShipmentListOR(long iShipmentListId) throws ServerArchipelException;
	
	public boolean isListCompletelyReceived(long shipmentListId) throws ServerArchipelException;
	
	/**
	 * Returns a typed List of DTOShipmentListLineOR rather than the ShipmentListOR objects used by
	 * the other loads here.
	 */
	public List<DTOShipmentListLineOR> getShipmentListLinesToReceive(long shipmentListId) throws ServerArchipelException; 
	
	public void closeShipmentListOR(long shipmentListORId) throws ServerArchipelException;

	public long getShipmentListNumber(long shipmentListId) throws ServerArchipelException;

	public boolean isUniqueItemOnShipmentList(long uniqueItemId, long shipmentListId) throws ServerArchipelException;
	
}
