/*
 * Persistence delegate for ViewMiscFilter children. The read is keyed by a grid id while the bulk
 * delete is keyed by a grid view id, so the two are different keys.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ViewMiscFilter;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDViewMiscFilter extends IPDPOChild<ViewMiscFilter>
{
	public ArrayList<ViewMiscFilter> getViewMiscFiltersForGrid(long gridId) throws ServerArchipelException;

	public void deleteViewMiscFiltersForGridView(long gridViewId) throws ServerArchipelException;
}
