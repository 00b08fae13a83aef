/*
 * Declares persistence for CustomerInterface records. It adds operations that take a Plant and a
 * Customer, updates keyed by id, and store or load calls on a PersistentObject. Some methods throw
 * the checked ServerArchipelException and others the broad Exception, so callers must handle both.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerInterface;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCustomerInterface
        extends IPersistenceDelegate<CustomerInterface> {

    public void changeChainAndNationalAccount(CustomerInterface ci, Plant plant, Customer customer) throws ServerArchipelException;

    /**
     * The name starts with a capital letter, so that exact spelling must be used when calling or
     * implementing it.
     */
    public void AddChainAndNationalAccount(CustomerInterface customerInterface) throws ServerArchipelException;

    public void exportCustomerInterface(Plant aPlant, Customer aCustomer, CustomerInterface aCustIf, String stcmtxt) throws ServerArchipelException;

    /**
     * Declares plain Exception and takes the base PersistentObject type, so neither the error type
     * nor the argument type is narrowed at compile time.
     */
    public void storeOnUniqueIndex(PersistentObject ci) throws Exception;

    public void loadInfoOnRecNum(PersistentObject ci) throws Exception;

    /**
     * Returns an int, unlike the void updates around it. The customer id comes before the bill
     * customer id.
     */
    public int updateBillCust(long customerId, long billCustomerId) throws Exception;

    public void updatePlantForCustomer(String plantCode, long customerId)
            throws ServerArchipelException;

    public void updateStatusForCRMI(long id, String status, long userId, int type)
            throws ServerArchipelException;
    
}
