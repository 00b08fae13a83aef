package obvatia.dal.customer;

import obvatia.bl.customer.CustomerSpecialChargePrice;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for customer special charge prices.
 */
public interface IPDCustomerSpecialChargePrice extends IPersistenceDelegate<CustomerSpecialChargePrice> {   
  /**
   * Method that verify if exist special charge for customer
   * @param customerID 
   * @return boolean true if exist record 
   * @throws ServerArchipelException
   */
   public boolean existsCustomerSpecialChargePrice (long customerID) throws ServerArchipelException;
}
