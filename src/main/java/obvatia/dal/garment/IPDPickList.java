/*
 * Declares persistence operations for pick lists: building them from a view or from a pick list
 * pool, finding the one for a picking scan at a workstation, assigning one to a mobile device,
 * cancelling, updating status after issue and reading lines with stock. Many methods take or
 * return a raw ArrayList, so the element types are not fixed by this interface.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.PickList;
import obvatia.bl.garment.PickListLine;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Persistence delegate for class PickList
 */
public interface IPDPickList extends IPersistenceDelegate<PickList> {
    /**
     * The selection criteria arrive as a raw ArrayList here, unlike the SelectionCriteria object
     * that getCollectionForCombo takes.
     */
    ArrayList getCollectionFromVCreatePickList(ArrayList selectionCriteria) throws ServerArchipelException;
    ArrayList getCollectionForCombo(SelectionCriteria selectionCriteria) throws ServerArchipelException;

    PickList getPickListForPickingScan(long ID_Workstation, boolean mountingMode) throws ServerArchipelException;
    int isPickListCompletelyConfirmed(long ID_PickList) throws ServerArchipelException;
    int getAllPickListOrdersProcessed(ArrayList pickListIDs, ArrayList otherIdsAndCodes) throws ServerArchipelException;
    ArrayList getAllPickListsToPrintForRouteStatusControls(ArrayList orderIDs) throws ServerArchipelException;
    ArrayList getPickListsForMoveStops(long ID_Route) throws ServerArchipelException;
    /**
     * This overload takes only the route; a second getAllPickListsProcessed adds a purchase order
     * flag for the same route.
     */
    boolean getAllPickListsProcessed(long ID_Route) throws ServerArchipelException;
    /**
     * allIdsToPrint is a single String that carries several IDs, passed with the workstation,
     * transfer and pool IDs; the result is one PickList.
     */
    PickList generateUniqueOptimizedPickListFromPool(long IdWorkStation, long IdTransfer, String allIdsToPrint, long IdPickListPool) throws ServerArchipelException ;
    ArrayList getPickListInfoForAssignPDA(long ID_PickList) throws ServerArchipelException;
    void updatePickListAfterAssignToPDA(long id, long ID_MobileDevice)throws ServerArchipelException;
    void updatePickListAfterCancel(long id)throws ServerArchipelException;
    void updateInProcessAtWorkstation(PickList pickList, boolean increase, boolean isOrder)throws ServerArchipelException;
    ArrayList getPickListLinesItemsActiveStock(long ID_PickList)throws ServerArchipelException;
    ArrayList<PickListLine> getPickListLinesItemsFromStock(long ID_PickList)throws ServerArchipelException;
    void updatePickListStatusAfterIssue(long ID_PickList)throws ServerArchipelException;
    ArrayList<PickList> getCollectionForSearchField(SelectionCriteria selectionCriteria) throws ServerArchipelException;
    boolean getAllPickListsProcessed(long ID_Route,boolean isPurchaseOrder) throws ServerArchipelException;
    boolean isPrintPickListFromPDA(long ID_PickList)throws ServerArchipelException;
    /**
     * This shares its name with the single-argument getPickListLinesItemsFromStock, but it takes a
     * stock ID and a stock reservation flag and returns a raw ArrayList instead of typed
     * PickListLine elements.
     */
    ArrayList getPickListLinesItemsFromStock(long ID_Stock, boolean stockreservation)throws ServerArchipelException;
    long getWONumberForPL(long ID_PickList)throws ServerArchipelException;
    int getAlreadyAllocatedQty(long ID_PickList, int ID_Size)throws ServerArchipelException;
    public void processCompletePickingEmpty(long ID_PickList) throws  ServerArchipelException;
}
