/*
 * Declares persistence for OrderedUsedORPack over IPersistenceDelegate<OrderedUsedORPack>. It
 * covers lookups and an undo keyed by customer and by a box label number read from a barcode,
 * email status updates, and a collection query for the web.
 */
package obvatia.dal.ors;

import obvatia.bl.customer.Language;
import obvatia.bl.ors.OrderedUsedORPack;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDOrderedUsedORPack extends IPersistenceDelegate<OrderedUsedORPack>
{
    public OrderedUsedORPack getOrderedUsedORPackForWebUser(long customerID, int boxLabelNumberFromBarcode)throws ServerArchipelException;
    public void undoOrderedUsedORPackForWeb(long orderedUsedPackID, long watcherCustomerID)throws ServerArchipelException;
    public void updateEmailStatus(ArrayList<OrderedUsedORPack> packsToUpdateEmail)throws ServerArchipelException;
    public long getORServicingBUId(long customerID)throws ServerArchipelException;
    public OrderedUsedORPack getOrderedUsedORPackIdForWebUser(long orderedUsedPackID, int boxLabelNumberFromBarcode, long watcherCustomerID)throws ServerArchipelException;

    /**
     * The Language parameter is named nl, but its type accepts any Language. The result is a typed
     * ArrayList of packs.
     */
    public ArrayList<OrderedUsedORPack> getCollectionForWeb(SelectionCriteria selectedCriteria, Language nl) throws ServerArchipelException;
}
