package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.GridView;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for GridView.
 */
public interface IPDGridView extends IPersistenceDelegate<GridView>
{
	/**
	 * Returns the views of a grid owned by the given user; a negative ownerID returns all views.
	 */
	public ArrayList<GridView> getGridViewsForGrid(long gridId, long ownerID) throws ServerArchipelException;
	/**
	 * Returns all views of a grid, with no user group filter.
	 */
	public ArrayList<GridView> getAllGridViewsForGrid(long gridId) throws ServerArchipelException;
	/**
	 * Returns the last view of a grid.
	 */
	public GridView getLastGridView(long gridId) throws ServerArchipelException;
	/**
	 * Returns the user's personal views of a grid that are not shared.
	 */
	public ArrayList<GridView> getPersonalNonSharedGridViews(long gridId, long ownerID) throws ServerArchipelException;
	/**
	 * Finds a view of the grid by its description, among the session user's views.
	 */
	public GridView findGridViewByName(String description, long gridID) throws ServerArchipelException;
}
