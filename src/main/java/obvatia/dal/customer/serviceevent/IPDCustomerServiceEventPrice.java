/*
 * Declares the customer-specific service event price lookups on top of the parent-child
 * persistence contract IPDPOChild; PDCustomerServiceEventPrice implements it with JDBC and returns
 * plain lists, a single active price or a map keyed by event type.
 */
package obvatia.dal.customer.serviceevent;

import obvatia.bl.customer.serviceevent.CustomerServiceEventPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

public interface IPDCustomerServiceEventPrice extends IPDPOChild<CustomerServiceEventPrice> {
    
    List<CustomerServiceEventPrice> getCustomerSpecificServiceEventPricesForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException;
 
    List<CustomerServiceEventPrice> loadCustomerServiceEventPricesForType(int eventType, long customerId) throws ServerArchipelException;

    /**
     * The implementation returns null when no price of that type is active on the date.
     */
    CustomerServiceEventPrice getActivePriceFromCustomerSpecific(long customerId, int eventType, Date date) throws ServerArchipelException;
    
    Map<Integer, CustomerServiceEventPrice> getAllActivePricesFromCustomerSpecificPerEventType(long customerId, Date startDate) throws ServerArchipelException;
}
