package obvatia.dal.customer;

import obvatia.bl.customer.CustomerStockChargeInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for customer stock charge settings.
 */
public interface IPDCustomerStockChargeInfo  extends IPersistenceDelegate<CustomerStockChargeInfo> {

    /**
     * Loads the stock charge info of a customer
     *
     * @param id customer id
     * @return CustomerStockChargeInfo The loaded Customer stock charge info
     * @throws ServerArchipelException If the load fails
     */
    public CustomerStockChargeInfo getCustomerStockChargeInfo(long id) throws ServerArchipelException;
    
    /**
     *  The method retrieves the stock charge type for the stock charge resource for specified customer.
     * @param customerID
     * @return stock charge type
     * @throws ServerArchipelException 
     */
    public int getStockChargeType(long customerID) throws ServerArchipelException;	
    
    
    /**
     * The method retrieves the stock charge fee type for the stock charge resource for specified customer.
     * @param customerID
     * @return stock charge fee type
     * @throws ServerArchipelException 
     */
     public int getStockChargeFeeType(long customerID) throws ServerArchipelException;
     
}
