package obvatia.dal.garment;

import obvatia.bl.garment.ConfirmPickedItems;
import obvatia.bl.garment.PickListLineLocation;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: PDPOChild - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for PickListLineLocation</i>
 * Persistence delegate for class PickListLineLocation
 */
public interface IPDPickListLineLocation extends IPDPOChild<PickListLineLocation> {
    /**
     * With loadInfo the location found is loaded; otherwise it holds only its id.
     */
    PickListLineLocation getUnique(long ID_PickListLine, long stockRoomLocationID, boolean loadInfo)throws ServerArchipelException;
    /**
     * Takes a pick list ID. orderForTable sorts by picking sequence and location; otherwise by
     * product, size and grade.
     */
    ArrayList<ConfirmPickedItems> getCollectionForConfirmPickedItems(long pickListId, boolean orderForTable)throws ServerArchipelException;
    boolean isPickListNonUnique(long ID_PickList)throws ServerArchipelException;
}
