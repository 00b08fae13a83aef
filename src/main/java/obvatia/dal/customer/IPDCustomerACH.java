package obvatia.dal.customer;

import obvatia.bl.customer.CustomerACH;
import obvatia.dal.IPersistenceDelegate;

/**
 * Persistence delegate for CustomerACH business object. The interface that declares the methods that
 * each Persistence Delegate class for the CustomerACH business object must implement.
 */
public interface IPDCustomerACH extends IPersistenceDelegate<CustomerACH> {

}
