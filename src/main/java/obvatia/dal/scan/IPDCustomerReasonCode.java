/*
 * Declares the persistence contract for CustomerReason records that link customers to reason
 * codes. It has the same shape as the rag reason delegate, but it lists full Customer objects
 * instead of DTOs.
 */
package obvatia.dal.scan;

import obvatia.bl.customer.Customer;
import obvatia.bl.scan.CustomerReason;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDCustomerReasonCode extends IPersistenceDelegate<CustomerReason>{
    
     public boolean isCustomerReasonForCustomer(long customerID, long reasonCodeID)
             throws ServerArchipelException;
     
     public ArrayList <Customer> getAllCustomersForReasonCode(SelectionCriteria criteria)
             throws ServerArchipelException;
    
    /**
     * Takes a raw ArrayList, so callers must pass the element type the implementation expects
     * without any compiler help.
     */
    public void updateCustomerReasonCodes(ArrayList customerReasonCodes)
            throws ServerArchipelException;
    
    public void deleteCustomerReasonCodes(long customerID, long reasonCodeID)
             throws ServerArchipelException;
}
