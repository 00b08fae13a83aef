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
     * Returns true if a standard delivery of a consumption point of the
     * customer uses the transport article of one of the 
     * passed articles list.
     * 
     * @param customerID customer id
     * @param articles list of customer transport articles
     * @return true if a standard delivery of a consumption point of the
     * customer uses the transport article of one of the 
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
