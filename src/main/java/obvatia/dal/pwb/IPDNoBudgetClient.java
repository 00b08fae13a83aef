package obvatia.dal.pwb;

import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.pwb.NoBudgetClient;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for clients that have no budget, managed as children of a parent object.
 */
public interface IPDNoBudgetClient extends IPDPOChild<NoBudgetClient>{
    
    /**
     * Filters by client, customer and department together.
     */
    public ArrayList<NoBudgetClient> getAllNoBudgetClient(long clientID, long customerID, long departmentID) throws ServerArchipelException;
    
    /**
     * Puts all clients in NoBudgetClient
     * @param _newCustomerBudgetDef 
     * @throws obvatia.exceptions.ServerArchipelException 
     */
    public void updateClientsAfterNewCustomerBudgetDefinition(CustomerBudgetDefinition _newCustomerBudgetDef) throws ServerArchipelException;
    
    /**
     * Tells whether a no-budget row exists for the customer budget definition and client.
     */
    public boolean existsNoBudgetClientForCustomerBudgetDef(long customerbudgetDefId, long clientID) throws ServerArchipelException;
    
}
