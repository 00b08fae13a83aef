package obvatia.dal.ors;

import obvatia.bl.ors.ShipmentListLineORPack;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.garment.DTOShipmentListLineORPack;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * 
 * Interface for the ShipmentListLineORPack PersistentObject class
 *
 */
public interface IPDShipmentListLineORPack extends IPersistenceDelegate<ShipmentListLineORPack> {
    
    /**
     * Gets the unique items for shipment list lines or.
     *
     * @param shipmentListLineIDList the shipment list line ids
     * @return the unique items for shipment list lines or
     * @throws ServerArchipelException the server archipel exception
     */
    public List<DTOShipmentListLineORPack> getUniqueItemsForShipmentListLinesOR(List<Long> shipmentListLineIDList)
            throws ServerArchipelException;

    /**
     * Gets the unique items for shipment list or.
     *
     * @param shipmentListID the shipment list id
     * @param color the color
     * @return the unique items for shipment list or
     * @throws ServerArchipelException the server archipel exception
     */
    public List<DTOShipmentListLineORPack> getUniqueItemsForShipmentListOR(long shipmentListID, int color)
            throws ServerArchipelException;

}
