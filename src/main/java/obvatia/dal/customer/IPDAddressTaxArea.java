/*
 * Persistence-delegate contract for AddressTaxArea with no operations of its own.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.AddressTaxArea;
import obvatia.dal.IPersistenceDelegate;

public interface IPDAddressTaxArea extends IPersistenceDelegate<AddressTaxArea> {

}
