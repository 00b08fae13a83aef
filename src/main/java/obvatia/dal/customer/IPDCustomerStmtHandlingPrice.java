package obvatia.dal.customer;

import obvatia.bl.customer.CustomerStmtHandlingPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence delegate for statement handling prices, handled as child records.
 */
public interface IPDCustomerStmtHandlingPrice extends IPDPOChild<CustomerStmtHandlingPrice> {
    /**
     * Method that returns the actual statement handling price for a given date
     * @param customerID customer id
     * @param onDate the date
     * @return IPOPrice
     * @throws ServerArchipelException
     */
    public IPOPrice getActualPrice(long customerID, Date onDate)throws ServerArchipelException;
}
