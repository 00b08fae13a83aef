package obvatia.dal.customer;

import obvatia.bl.customer.CommunicationMethod;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for CommunicationMethod business object. The interface that declares the
 * methods that each Persistence Delegate class for the CommunicationMethod business object must
 * implement.
 */
public interface IPDCommunicationMethod extends IPersistenceDelegate<CommunicationMethod> {
    /**
     * Loads the order form communication method code.
     * 
     * @param customerID is the customer id to used for load
     * @return commnication method code for order forms
     * @throws ServerArchipelException
     */
    public String getCommunicationMethodCodeForPrintingOrderForms(long customerID) throws ServerArchipelException;
    
    /**
     * Loads the communication method defined for One off Ordering
     * @return the communication method for One off Ordering
     * @throws ServerArchipelException
     */
    public CommunicationMethod getCommunicationMethodForOneOffOrdering() throws ServerArchipelException;
}
