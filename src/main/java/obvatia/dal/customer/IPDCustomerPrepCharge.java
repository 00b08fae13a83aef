package obvatia.dal.customer;

import obvatia.bl.customer.CustomerPrepCharge;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence delegate for customer prep charges, handled as child records.
 */
public interface IPDCustomerPrepCharge extends IPDPOChild<CustomerPrepCharge> {

    /**
     * Method that returns the actual price for a given prep charge type
     * @param customerID 
     * @param onDate
     * @param prepChargeTypeID
     * @return IPOPrice
     * @throws ServerArchipelException
     */
    public IPOPrice getActualPrice(long customerID,Date onDate,long prepChargeTypeID)throws ServerArchipelException;

    /**
     * Takes a customer partner id, not a customer id.
     */
    public void removeCustomerPrepChargeForFuture(long customerPartnerID) throws ServerArchipelException;
}
