package obvatia.dal.customer;

import obvatia.bl.customer.CustomerStockChargePrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence delegate for customer stock charge prices, handled as child records.
 */
public interface IPDCustomerStockChargePrice extends IPDPOChild<CustomerStockChargePrice> {

    /**
     * Method that returns the actual stock charge price for a given date
     * @param customerID customer id
     * @param onDate the date
     * @return IPOPrice
     * @throws ServerArchipelException
     */
    public IPOPrice getActualPrice(long customerID,Date onDate)throws ServerArchipelException;
}
