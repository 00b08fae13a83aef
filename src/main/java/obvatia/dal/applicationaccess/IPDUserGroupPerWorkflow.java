/*
 * Persistence delegate for links between user groups and workflows. It adds removal of one link by
 * workflow id and user group id, and a lookup of all links for one workflow id.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UserGroupPerWorkflow;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDUserGroupPerWorkflow extends IPDPOChild<UserGroupPerWorkflow>
{
	public void removeUserGroupPerWorkflow(long workflowID, long userGroupID) throws ServerArchipelException;

	public ArrayList<UserGroupPerWorkflow> getUserGroupsPerWorkflow(long workflowId) throws ServerArchipelException;
}
