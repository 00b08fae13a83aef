package obvatia.dal.garment;

import obvatia.bl.garment.ShipmentListLineOR;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Child delegate for ShipmentListLineOR.
 */
public interface IPDShipmentListLineOR extends IPDPOChild<ShipmentListLineOR>{
	
	public ArrayList<ShipmentListLineOR> loadAllForTransportUnit(long shipmentListId, int iTransportUnit) throws ServerArchipelException;
	
	/**
	 * Looks up the line for one OR pack detail within a specific list.
	 */
	public ShipmentListLineOR getShipmentListLineORForUniqueItem(long uniqueItemId, long shipmentListId) throws ServerArchipelException;

	public int getNewTransportUnitNumber(long shipmentListId) throws ServerArchipelException;
	
	/**
	 * The method name is spelled "ge" and is kept as written. It takes only the pack detail id.
	 */
	public ShipmentListLineOR geShipmentListLineORForORPackDetails(long shipmentListLineORID) throws ServerArchipelException;
	
	/**
	 * Checks both business units within a plant.
	 */
	public boolean existsShipmentListLineORForBUs(long uniqueItemID, long producingBuID, long deliveryBuID) throws ServerArchipelException;
	
}
