package obvatia.dal.customer;

import obvatia.bl.customer.CustomerLabelLayoutPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

/**
 * Persistence delegate for customer label layout prices, handled as child records.
 */
public interface IPDCustomerLabelLayoutPrice extends IPDPOChild<CustomerLabelLayoutPrice> {
    /**
     * Returns the actual price for a given label type
     * @param customerID
     * @param onDate
     * @param labelType
     * @return IPOPrice
     * @throws ServerArchipelException
     */
    public IPOPrice getActualPrice(long customerID, Date onDate, int labelType) throws ServerArchipelException;

    /**
     * Returns the actual price for a given label type
     * @param customerID
     * @param onDate
     * @param labelType
     * @param onlyBase if true return the base price which has no label layout type
     * @return IPOPrice
     * @throws ServerArchipelException
     */
    public IPOPrice getActualPrice(long customerID, Date onDate, int labelType, boolean onlyBase) throws ServerArchipelException;

    /**
     * Looks up the price for one specific label layout instead of the base price.
     */
    public IPOPrice getActualPrice(long customerID, Date onDate, int labelType, int labelLayoutID) throws ServerArchipelException;

    /**
     * isAfterPrepDate is passed on to the lookup along with the label layout.
     */
    public IPOPrice getActualPrice(long customerID, Date onDate, int labelType, int labelLayoutID, boolean isAfterPrepDate) throws ServerArchipelException;

    public List<CustomerLabelLayoutPrice> loadAll(long customerID, int labelType) throws ServerArchipelException;

    /**
     * Narrows loadAll to a single label layout.
     */
    public List<CustomerLabelLayoutPrice> loadAll(long customerID, int labelType, int labelLayoutID) throws ServerArchipelException;

    /**
     * Takes a customer partner id, not a customer id.
     */
    public void removeCustomerLabelLayoutPriceForFuture(long customerPartnerID) throws ServerArchipelException;

    public List<CustomerLabelLayoutPrice> getCollectionForInvoice(long customerID, Date onDate) throws ServerArchipelException;
}
