package obvatia.dal.customer;

import obvatia.bl.customer.CustomerTransportArticle;
import obvatia.bl.customer.TransportArticle;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for customer transport articles, handled as child records.
 */
public interface IPDCustomerTransportArticle extends IPDPOChild<CustomerTransportArticle> {
    /**
     * Returns true if it exists a customer transport article definition for
     * the customer business partner having as consumption point one of the 
     * passed articles list.
     * 
     * @param customerID customer id
     * @param articles list of consumption points
     * @return true if it exists a customer transport article definition for
     * the customer business partner having as consumption point one of the 
     * passed articles list
     * @throws ServerArchipelException
     */
    public boolean existsTransportArticleForConsumptionPoint(long customerID, ArrayList articles) throws ServerArchipelException;
    /**
     * Provides the default transport article
     * @param customerID
     * @param defaultTransportArticleID
     * @return
     * @throws ServerArchipelException
     */
    public TransportArticle getDefaultCustomerTransportArticle(long customerID, long defaultTransportArticleID) throws ServerArchipelException;
}
