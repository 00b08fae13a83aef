package obvatia.dal.customer;

import obvatia.bl.customer.CustomerServiceCostsPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence delegate for customer service cost prices, handled as child records.
 */
public interface IPDCustomerServiceCostsPrice extends IPDPOChild<CustomerServiceCostsPrice> {

    /**
     * Method that returns the actual service costs price for a given date
     * @param customerID customer id
     * @param onDate the date
     * @return IPOPrice
     * @throws ServerArchipelException
     */
    public IPOPrice getActualPrice(long customerID, Date onDate)throws ServerArchipelException;
    
    /**
     * Narrows the lookup to one price type.
     */
    public IPOPrice getActualPrice(long customerID, Date onDate, int priceType) throws ServerArchipelException;

}
