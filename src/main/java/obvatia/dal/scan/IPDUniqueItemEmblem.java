/*
 * Declares the persistence contract for UniqueItemEmblem, adding a criteria-based typed lookup and
 * two bulk operations over lists of Long ids, each of which can throw ServerArchipelException.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.UniqueItemEmblem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDUniqueItemEmblem extends IPersistenceDelegate<UniqueItemEmblem>
{
    public ArrayList<UniqueItemEmblem> getCollectionForUI(SelectionCriteria criteria) throws ServerArchipelException;

    void removeEmblemTemplateLineLink(List<Long> idsToRemove) throws ServerArchipelException;

    void insertUniqueItemEmblems(List<Long> uniqueItemIds) throws ServerArchipelException;
}
