/*
 * Persistence delegate for Grid. It adds a lookup by grid name and an update that links a grid id
 * to a grid view id.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Grid;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDGrid extends IPersistenceDelegate<Grid>
{
	public Grid findGridByName(String gridName) throws ServerArchipelException;
	public void updateDefaultGridView(long gridId, long gridViewId) throws ServerArchipelException;
}
