/*
 * Persistence for AccessRightsList, adding one query that returns typed UserAccessRightsList
 * entries for a single user group ID.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AccessRightsList;
import obvatia.bl.applicationaccess.UserAccessRightsList;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDAccessRightsList extends IPersistenceDelegate<AccessRightsList> {

	ArrayList<UserAccessRightsList> getAllForUserGroup(long userGroupID) throws ServerArchipelException;

}
