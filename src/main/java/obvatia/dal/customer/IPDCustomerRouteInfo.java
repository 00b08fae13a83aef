/*
 * Persistence delegate for CustomerRouteInfo, using only the inherited generic operations.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerRouteInfo;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCustomerRouteInfo extends IPersistenceDelegate<CustomerRouteInfo> {
}
