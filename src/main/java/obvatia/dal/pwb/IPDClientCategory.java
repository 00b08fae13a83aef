package obvatia.dal.pwb;

import obvatia.bl.pwb.ClientCategory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Persistence delegate for client categories.
 */
public interface IPDClientCategory extends IPersistenceDelegate<ClientCategory> {

    ArrayList <ClientCategory> getDetailedCollection(SelectionCriteria sc) throws ServerArchipelException;

    /**
     * Returns one Boolean flag per invoicing option used by the customer's inventory categories in
     * the given client category.
     */
    Boolean[] getAllUsedForOptionSelectedPerClientCategory(long customerID, long clientCategoryID, boolean invoicedToCustomer) throws ServerArchipelException;

}
