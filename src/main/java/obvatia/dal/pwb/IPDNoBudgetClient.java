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
     * Filters by customer, client and customer budget definition together.
     */
    public ArrayList<NoBudgetClient> getAllNoBudgetClient(long clientID, long _clientID, long departmentID) throws ServerArchipelException;
    
    /**
     * Puts all clients in NoBudgetClient
     * @param _newCustomerBudgetDef 
     * @throws obvatia.exceptions.ServerArchipelException 
     */
    public void updateClientsAfterNewCustomerBudgetDefinition(CustomerBudgetDefinition _newCustomerBudgetDef) throws ServerArchipelException;
    
    /**
     * Tells whether any no-budget client exists for the customer and budget definition.
     */
    public boolean existsNoBudgetClientForCustomerBudgetDef(long _customerID, long clientID) throws ServerArchipelException;
    
}
