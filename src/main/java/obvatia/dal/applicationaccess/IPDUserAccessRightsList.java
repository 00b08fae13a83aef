package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UserAccessRightsList;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Child delegate for per-user-group task access rights.
 */
public interface IPDUserAccessRightsList
	extends IPDPOChild<UserAccessRightsList>
{
	/**
	 * Stores and deletes operate on a whole list of access rights lists for one group; the lists
	 * are untyped.
	 */
	public void storeRecordsFromUserGroup(long pUserGroupID, ArrayList insItems) throws ServerArchipelException;
    
    public void deleteRecordsFromUserGroup(long userGroup_id, ArrayList delItems) throws ServerArchipelException;
    
    /**
     * Returns rights for one user and dialog code, keyed by String with Integer values.
     */
    public HashMap<String, Integer> getAccessRights(long userID, String dialogCode) throws ServerArchipelException;
	
}
