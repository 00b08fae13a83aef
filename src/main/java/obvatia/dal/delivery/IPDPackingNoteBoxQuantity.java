package obvatia.dal.delivery;

import obvatia.bl.delivery.PackingNoteBoxQuantity;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Delegate for the per-product quantities in packing note boxes.
 */
public interface IPDPackingNoteBoxQuantity extends IPersistenceDelegate<PackingNoteBoxQuantity> {

    /**
     * fetchSize, criteria and gevondenCount control how many rows are loaded and which ones.
     */
    ArrayList<PackingNoteBoxQuantity> loadAllDeliveryBoxesForDeliveryNote(long packingNoteId, int fetchSize, SelectionCriteria criteria, int gevondenCount) throws ServerArchipelException;

    /**
     * Despite its name, the second key is a product ID, not a box label number as in
     * IPDPackingNoteBox.
     */
    PackingNoteBoxQuantity loadBoxLabelWithNumber(long packingNoteId, long productID) throws ServerArchipelException;

    /**
     * Increase the quantity when a box label is delivered for a certain packing note box, or
     * if the (deleted) quantity has to be changed or added to.
     *
     * @param packingNoteItemID the nid for the packing_note_item table
     * @param packingNoteBoxID  if 0 or -1, then no entry in the packingNoteBoxTable
     * @param numberOfItems     number of items that have to be add to the quantities
     */
    void updateBoxQuantityForPNLAndPNB(long packingNoteItemID, long packingNoteBoxID, long numberOfItems, long packingNoteID, boolean newExchange) throws ServerArchipelException;

    /**
     * The sum is returned as a double.
     */
    double getPackingNoteBoxQuantitySum(long packingNoteID) throws ServerArchipelException;
}
