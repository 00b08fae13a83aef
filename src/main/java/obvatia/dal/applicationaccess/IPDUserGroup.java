/*
 * Declares persistence for UserGroup objects. It adds typed list queries per plant and for
 * workflow, a per-group boolean check, an update keyed by contract ID, a single long ID lookup,
 * and a list of ContractUserGroup objects.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.contract.ContractUserGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDUserGroup extends IPersistenceDelegate<UserGroup> {
    
    public ArrayList<UserGroup> getUserGroupsForPlant(long pPlantID) throws ServerArchipelException;
    
    public boolean isUserGroupAllowInvoicedTill(long pUserGroupID) throws ServerArchipelException;
    
    public void updateUserGroupToInactive(long pContractID) throws ServerArchipelException;
    
    public ArrayList<UserGroup> getUserGroupsForWorkflow() throws ServerArchipelException;
    
    public long getUserGroupIDForMUA() throws ServerArchipelException;
    
    public List<ContractUserGroup> getUserGroupsForContract() throws ServerArchipelException;
    
}
