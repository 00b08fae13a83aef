/*
 * Declares the persistence contract for CustomerRagReason links between a customer and a rag
 * reason. It offers a membership check for one pair, a listing of customers as DTOs, a bulk update
 * and a delete keyed by the customer and reason pair.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.CustomerRagReason;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.customer.DTOCustomerForRagReason;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDCustomerRagReason extends IPersistenceDelegate<CustomerRagReason>{
    public boolean isCustomerRagReasonForCustomer(long customerID, long ragRasonID)
            throws ServerArchipelException;
    
    public ArrayList <DTOCustomerForRagReason> getAllCustomersForRagReason(SelectionCriteria criteria)
            throws ServerArchipelException;
    
    /**
     * The argument is a raw ArrayList, so the compiler does not check what its elements are.
     */
    public void updateCustomerRagReasons(ArrayList customerRagReasons)
            throws ServerArchipelException;
    
    public void deleteCustomerRagReasons(long customerID, long ragReasonID)
             throws ServerArchipelException;
}
