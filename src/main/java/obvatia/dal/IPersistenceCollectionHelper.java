package obvatia.dal;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.Collections;
import java.util.List;

/**
 * PersistenceDelegates could use an instance of this class to get helper collections, like grid collection, dynamic collection or search field collection
 * instead of should have overloaded their corresponding methods
 *  
 */
public interface IPersistenceCollectionHelper
{
	/**
	 * Gets the collection for grid.
	 * 
	 * @param sc
	 * @return the collection for grid
	 * @throws ServerArchipelException
	 */
	default List getCollectionForGrid(SelectionCriteria sc) throws ServerArchipelException
	{
		// The default yields an immutable empty list, so a delegate that does not override this
		// returns no rows and callers must not add to the result.
		return Collections.emptyList();
	}

	/**
	 * Dynamic get collection for grid
	 * 
	 * @param sc
	 * @return
	 * @throws ServerArchipelException
	 */
	default List dynamicGetCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		// Same empty, immutable default as the grid collection; override to supply a dynamically
		// built collection.
		return Collections.emptyList();
	}

	/**
	 * Gets the collection for search field.
	 * 
	 * @param sc
	 * @return the collection for search field
	 * @throws ServerArchipelException
	 */
	default List getCollectionForSearchField(SelectionCriteria sc) throws ServerArchipelException
	{
		// Empty, immutable default; a delegate without search field support returns nothing here.
		return Collections.emptyList();
	}
}
