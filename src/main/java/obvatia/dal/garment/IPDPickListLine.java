package obvatia.dal.garment;

import obvatia.bl.garment.PickListLine;
import obvatia.bl.garment.PickListLineLocation;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: PDPOChild - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for PickListLine</i>
 * Persistence delegate for class PickListLine
 */
public interface IPDPickListLine extends IPDPOChild<PickListLine> {
    /**
     * pickQuantity is passed in so the lookup can work with the quantity still to pick.
     */
    ArrayList<PickListLineLocation> getCollectionForAllowedLocations(long ID_PickListLineLocation, int pickQuantity) throws ServerArchipelException;
    /**
     * suggested selects whether a suggested line is requested for the unique item.
     */
    PickListLine getRequestedPickListLineForUniqueItem(long ID_PickList, long ID_UniqueItem, int pickQuantity, boolean suggested)throws ServerArchipelException;
    /**
     * A line is unique per product model, stockroom, size and mounting flag.
     */
    PickListLine getUnique(long productModelID, long ID_Stockroom, int ID_Size, boolean isMountingOrder)throws ServerArchipelException;
    /**
     *  what: get the PickListLines to mount products
     * @return
     * @throws ServerArchipelException
     */
    ArrayList<PickListLine> getQuantitiesForMountingOrder(long orderID) throws ServerArchipelException;

    /**
     *  what: get the pickListLines with their quantities for stock picking confirm operation
     * @param ID_Stock
     * @param IDItemBatch
     * @return
     * @throws ServerArchipelException
     */
    ArrayList<Integer> getPickedQuantitiesForStockDelivery(long ID_Stock,long IDItemBatch)throws ServerArchipelException;
    /**
     * what: get the last created line number
     * @param pickListID
     * @return
     * @throws ServerArchipelException
     */
    long getMaxLineNumber(long pickListID)throws ServerArchipelException;

    /**
     * what: delete the PickList line for a stock reservation per granted grade
     * @param gradeGrantedId
     */
    void deletePickListLineForStockReservationPerGradeId(long gradeGrantedId);
}
