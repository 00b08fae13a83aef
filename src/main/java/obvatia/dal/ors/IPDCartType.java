/*
 * Declares CartType persistence on top of IPersistenceDelegate<CartType>. Both extra queries take
 * a SelectionCriteria and return a raw ArrayList whose elements callers must cast.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.CartType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Common interface for persisting CartType.
 * 
 */

public interface IPDCartType extends IPersistenceDelegate<CartType>
{
    public ArrayList getCollectionForCartsTable(SelectionCriteria selection) throws ServerArchipelException;
    public ArrayList getAllCartTypesForComboBox(SelectionCriteria selection) throws ServerArchipelException;
}
