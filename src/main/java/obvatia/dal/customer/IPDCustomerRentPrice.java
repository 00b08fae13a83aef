/*
 * Persistence delegate for CustomerRentPrice. It adds a copy of prices from one customer to
 * another and a coefficient update applied per partner contract.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerRentPrice;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDCustomerRentPrice extends IPersistenceDelegate<CustomerRentPrice>{

    /**
     * Copies the prices from custumer_ID_Source to custumer_ID_Target
     * @param custumer_ID_Source
     * @param custumer_ID_Target
     * @throws ServerArchipelException
     */
     public java.util.List<CustomerRentPrice> copyCustomerRentPrice(long custumer_ID_Source, long custumer_ID_Target) throws ServerArchipelException;

     /**
      * Keyed by partner contract ID rather than customer ID, unlike the copy method above.
      */
     public void updateCustomerRentPriceCoefficient (long partnerContractID, double coefficient) throws ServerArchipelException ;

}
