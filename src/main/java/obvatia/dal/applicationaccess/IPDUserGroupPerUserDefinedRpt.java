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
	 * Removes the link identified by the pair of user group id and report id.
	 */
	public void removeUserGroupPerUserDefinedRpt(long userGroupId, long userGroupID) throws ServerArchipelException;
}
