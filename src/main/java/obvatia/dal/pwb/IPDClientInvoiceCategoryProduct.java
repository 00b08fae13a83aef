/*
 * Declares data access for the links between client invoice categories and products, extending the
 * child-object delegate contract with removal and product lookups.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.ClientInvoiceCategoryProduct;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDClientInvoiceCategoryProduct extends IPDPOChild<ClientInvoiceCategoryProduct> {
    
    /**
     * Takes the category plus product, size and finishing method IDs, so the link is named by all
     * four together.
     */
    public void removeClientInvoiceCategoryProduct(long clientInvoiceCategoryID,long productID,long sizeID,long finishingMethodID) throws ServerArchipelException;
    
    /**
     * CLIENT INVOICE CATEGORY
     * @param _productID
     * @param _customerID
     * @return 
     */
    public ArrayList getAllAvailableProductsPerClientInvoiceCategory(long _productID, long _customerID) throws ServerArchipelException;

    /**
     * Returns an int rather than a boolean, and is keyed by client instead of by category.
     */
    public int getClientInvoiceCategoryProductSelfPaid(long _clientID, long _productID, long _sizeID, long _finishingMethodID) throws ServerArchipelException;
    
}
