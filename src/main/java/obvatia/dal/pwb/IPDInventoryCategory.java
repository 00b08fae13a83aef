/*
 * Declares inventory category queries beyond the generic persistence delegate: a criteria-driven
 * detailed listing and per-option usage flags.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.InventoryCategory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDInventoryCategory extends IPersistenceDelegate<InventoryCategory> {

    public ArrayList<InventoryCategory> getDetailedCollection(SelectionCriteria _criteria) throws ServerArchipelException;

    /**
     * Returns boxed Booleans, so an element can be null as well as true or false.
     */
    public Boolean[] getAllUsedForOptionSelected(long inventoryCategoryID, long _customerID) throws ServerArchipelException;
}
