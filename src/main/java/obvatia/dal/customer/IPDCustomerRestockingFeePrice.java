package obvatia.dal.customer;

import obvatia.bl.customer.CustomerRestockingFeePrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence delegate for customer restocking fee prices, handled as child records.
 */
public interface IPDCustomerRestockingFeePrice extends IPDPOChild<CustomerRestockingFeePrice>{

    /**
     * Method that returns the actual restocking fee price for a given date
     * @param customerID customer id
     * @param onDate the date
     * @return IPOPrice
     * @throws ServerArchipelException
     */
     public IPOPrice getActualPrice(long customerID, Date onDate)throws ServerArchipelException;
}
