/*
 * Persistence-delegate contract for Address that adds a zip code existence check, a zip code
 * lookup by business unit, loading of delivery addresses into a caller-supplied map, and a tax
 * area lookup for an address.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Address;
import obvatia.bl.customer.AddressTaxArea;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.Map;

public interface IPDAddress extends IPersistenceDelegate<Address> {

    public boolean zipCodeExists(SelectionCriteria selcriteria) throws ServerArchipelException;

    public String getZipCodeBasedOnBusinessUnit(long businessUnit_id) throws ServerArchipelException;
    
    public void loadDeliveryAddressesById(Map<Long, Address> deliveryAddressesById) throws ServerArchipelException;

    public AddressTaxArea findAddressTaxArea(Address address) throws ServerArchipelException;

}
