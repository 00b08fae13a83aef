/*
 * Declares child-record access for ClientCategoryInventory through IPDPOChild rather than
 * IPersistenceDelegate. It adds a SelectionCriteria collection query and lookups keyed by
 * inventory category.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.ClientCategoryInventory;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDClientCategoryInventory extends IPDPOChild<ClientCategoryInventory> {

    ArrayList getDetailedCollection(SelectionCriteria sc)
            throws ServerArchipelException;

    ArrayList getAllClientCategoriesPerInvenotryCategory(long inventoryCategoryID)
            throws ServerArchipelException;

    boolean hasInventoriesLinked(long inventoryCategoryID)
            throws ServerArchipelException;

    /**
     * Needs both the customer inventory category ID and the product ID, so the answer applies to
     * that pair only.
     */
    boolean hasProductsAlreadyLinkedToClientCategory(long customerInventoryCategoryID, long productID)
            throws ServerArchipelException;

}
