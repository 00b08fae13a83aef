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
     * Returns one Boolean flag per client category, for the given finishing method.
     */
    Boolean[] getAllUsedForOptionSelectedPerClientCategory(long customerID, long clientCategoryID, boolean invoicedToCustomer) throws ServerArchipelException;

}
