package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UserGroupDialogAccess;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for UserGroupDialogAccess rows, stored as children of a user group.
 */
public interface IPDUserGroupDialogAccess extends IPDPOChild<UserGroupDialogAccess>
{
	/**
	 * Returns the dialog access rows for one user group; addMissingDialogs also creates the rows
	 * for implemented dialogs the group lacks.
	 */
	public ArrayList<UserGroupDialogAccess> loadAll(long userGroupId, boolean addMissingDialogs) throws ServerArchipelException;
}
