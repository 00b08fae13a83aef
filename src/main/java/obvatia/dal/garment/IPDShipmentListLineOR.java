package obvatia.dal.garment;

import obvatia.bl.garment.ShipmentListLineOR;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Child delegate for ShipmentListLineOR.
 */
public interface IPDShipmentListLineOR extends IPDPOChild<ShipmentListLineOR>{
	
	public ArrayList<ShipmentListLineOR> loadAllForTransportUnit(long shipmentListId, int transportUnitNumber) throws ServerArchipelException;
	
	/**
	 * Looks up the line holding one unique item within a specific list.
	 */
	public ShipmentListLineOR getShipmentListLineORForUniqueItem(long uniqueItemId, long shipmentListORId) throws ServerArchipelException;

	public int getNewTransportUnitNumber(long shipmentListId) throws ServerArchipelException;
	
	/**
	 * The method name is spelled "ge" and is kept as written. It takes only the line id.
	 */
	public ShipmentListLineOR geShipmentListLineORForORPackDetails(long shipmentListLineORID) throws ServerArchipelException;
	
	/**
	 * Checks whether the unique item was shipped from the producing to the delivery business unit.
	 */
	public boolean existsShipmentListLineORForBUs(long uniqueItemID, long producingBuID, long deliveryBuID) throws ServerArchipelException;
	
}
