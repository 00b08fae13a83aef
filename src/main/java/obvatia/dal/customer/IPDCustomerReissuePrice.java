package obvatia.dal.customer;

import obvatia.bl.customer.CustomerReissuePrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence delegate for customer reissue prices, handled as child records.
 */
public interface IPDCustomerReissuePrice extends IPDPOChild<CustomerReissuePrice> {

    /**
     * Method that returns the actual price
     * @param customerID customer id
     * @param onDate the date
     * @return CustomerReissuePrice
     * @throws ServerArchipelException
     */
   public CustomerReissuePrice getActualPrice(long customerID,Date onDate)throws ServerArchipelException;
}
