/*
 * Persistence delegate for ViewColumn children, adding a bulk delete of the columns of one grid
 * view id.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ViewColumn;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDViewColumn extends IPDPOChild<ViewColumn>
{
	public void deleteViewColumnsForGridView(long gridViewId) throws ServerArchipelException;
}
