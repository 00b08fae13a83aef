/*
 * Declares data access for products within inventory categories on the child-object delegate
 * contract: unlinking, availability listing, a copy between two categories and an existence check.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.InventoryCategoryProduct;
import obvatia.callback.CallbackObject;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.Hashtable;

public interface IPDInventoryCategoryProduct extends IPDPOChild<InventoryCategoryProduct> {
    
    public void removeInventoryCategoryProduct(long inventoryCategoryID,long productID) throws ServerArchipelException;
    
    /**
     * _allIsAllowed is an int, not a boolean, and is the same parameter the copy operation below
     * takes.
     */
    public ArrayList getAllAvailableProductsPerInventoryCategory(long _productID, long _sizeID, long _customerID, int _allIsAllowed) throws ServerArchipelException;

    /**
     * Both category IDs are scoped by one _customerID, and the CallbackObject is handed in with
     * them; _overwriteFinishingMethods and _allIsAllowed travel alongside.
     */
    public void copyProductsFromInventoryCategory(CallbackObject callbackObject, long _sourceInventoryCategoryID, long _destinationInventoryCategoryID, long _customerID, boolean _overwriteFinishingMethods,int _allIsAllowed) throws ServerArchipelException;
    
    public boolean existsInventoryCategoryForProduct(long _productID)throws ServerArchipelException;
    
     /**
     * Return a hashtable based on customerID and inventoryCategoryID combination 
     * to retrieve all product, size and finishing method ID.
     * @param _customerID
     * @param _inventoryCategoryID
     * @return
     * @throws ServerArchipelException 
     */
    public Hashtable getAllInventoryCategoryUseForInvoicingPerCustomer(long _customerID, long _inventoryCategoryID) throws ServerArchipelException;
}
