package obvatia.dal.customer;

import obvatia.bl.customer.CustomerWashPrice;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence delegate for customer wash prices.
 */
public interface IPDCustomerWashPrice extends IPersistenceDelegate<CustomerWashPrice> {

    /**
     *@param customerID
     *@param garmentTypeID
     *@param valuationGroupID
     *@param washID
     *@return true - if the customer has the price with the CostOfGoodsAmount <> null
     * @throws ServerArchipelException
     */
    public boolean isOnlyCOGWashPrice(long customerID, long garmentTypeID, long valuationGroupID, long washID) throws ServerArchipelException;
    
    /**
     * Checks the price type for the same key used by isOnlyCOGWashPrice.
     */
    public boolean isWashPriceType(long customerID, int priceType,long garmentTypeID, long valuationGroupID, long washID) throws ServerArchipelException ;

    /**
     * Copies from customer copyFrom to customer copyTo.
     */
    public java.util.List<CustomerWashPrice> copyCustomerWashPrice(long copyFrom, long copyTo) throws ServerArchipelException;
}
