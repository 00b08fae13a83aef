/*
 * Declares lookups over client invoice categories on top of the generic persistence delegate,
 * keyed by product and size or by customer; each reports failure as ServerArchipelException.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.ClientInvoiceCategory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDClientInvoiceCategory extends IPersistenceDelegate<ClientInvoiceCategory> {
    /**
     * The list is a raw ArrayList, so callers must cast its elements.
     */
    public ArrayList getAllClientsPerClientInvoiceCategory(long _productID, long _sizeID) throws ServerArchipelException;
    public ArrayList<ClientInvoiceCategory> getAllClientInvoiceCategoryForWeb(long _customerID, boolean _onlyActive) throws ServerArchipelException;
    public boolean hasDefaultCategory(long _customerID) throws ServerArchipelException;
}
