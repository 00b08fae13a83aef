package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LastUsedGridView;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for LastUsedGridView.
 */
public interface IPDLastUsedGridView extends IPersistenceDelegate<LastUsedGridView>
{
	/**
	 * Returns the view the user last used on one grid.
	 */
	public LastUsedGridView getLastUsedGridViewForGrid(long gridId, long userId) throws ServerArchipelException;
	/**
	 * True when the grid view is the last used view of any user.
	 */
	public boolean existsLastUsedGridView(long gridViewId) throws ServerArchipelException;
}
