package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UserGroupPerUserDefinedRpt;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate linking user groups to user-defined reports, handled as child records.
 */
public interface IPDUserGroupPerUserDefinedRpt extends IPDPOChild<UserGroupPerUserDefinedRpt>
{
	/**
	 * Removes the link of the report parentID and the user group userGroupID.
	 */
	public void removeUserGroupPerUserDefinedRpt(long parentID, long userGroupID) throws ServerArchipelException;
}
